/*
 * Robolectric tests for the HomePage splash screen. A tap on R.id.ll must start JokesList with the
 * zoom enter and exit animations. The timed switch must start JokesList only while ActivityManager
 * reports HomePage as the top activity of the running task.
 */
package com.symevia.santabanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	@Test
	public void tapOnSplashOpensListWithZoom() {
		HomePage home = Robolectric.setupActivity(HomePage.class);
		home.findViewById(R.id.ll).performClick();
		ShadowActivity shadow = shadowOf(home);
		// getNextStartedActivity takes the intent off the shadow's queue, so it can be read only
		// once.
		assertEquals(JokesList.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.anim.zoom_enter, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.zoom_exit, shadow.getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void timerOpensListOnlyWhileSplashIsOnTop() throws Exception {
		assertEquals(JokesList.class.getName(), afterTimer(HomePage.class).getNextStartedActivity().getComponent().getClassName());
		assertNull(afterTimer(JokesList.class).getNextStartedActivity());
	}

	/**
	 * Sets up a fake running task whose top activity is top, then sleeps in real time before
	 * idling the main looper so that queued work runs. The first check in
	 * timerOpensListOnlyWhileSplashIsOnTop shows that 4 s is enough, which gives the null in the
	 * second case its meaning.
	 */
	private static ShadowActivity afterTimer(Class<?> top) throws InterruptedException {
		HomePage home = Robolectric.setupActivity(HomePage.class);
		RunningTaskInfo task = new RunningTaskInfo();
		task.topActivity = new ComponentName(home, top);
		shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		Thread.sleep(4000);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(home);
	}
}
