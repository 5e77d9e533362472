/*
 * Runs the app the way a launcher would and prints the text of each screen instead of asserting
 * anything. It starts the package's launch activity, fakes a running task whose top activity is
 * HomePage, then waits and idles the main looper so the timed switch can start the next activity.
 * That activity is started too, and its text is printed.
 */
package com.symevia.santabanta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Starts the app as Android would, with Robolectric as the host, and prints each screen. Not a
 * test: run it with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the package's manifest, so this starts whichever activity
		// is declared as the entry point.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = start(launcher);

		// While the splash is in front, Android reports it as the top task.
		RunningTaskInfo task = new RunningTaskInfo();
		task.topActivity = new ComponentName(app, HomePage.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// The sleep has to outlast the splash delay. If nothing was started,
		// getNextStartedActivity gives null and the start call below throws.
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		start(shadowOf(home).getNextStartedActivity());
	}

	private static Activity start(Intent intent) throws Exception {
		// The class is loaded by name from the intent's component and must be an Activity
		// subclass.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("== " + type.getSimpleName());
		print(activity.findViewById(android.R.id.content));
		return activity;
	}

	private static void print(View view) {
		// AdapterView is tested first because it is also a ViewGroup. Its rows are built from the
		// adapter, so every row prints, not only those that were laid out.
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				print(list.getAdapter().getView(i, null, list));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		} else if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		}
	}
}
