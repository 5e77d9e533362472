/*
 * Robolectric tests for SCFacebookActivity, which is started with the message, partner, timing
 * text and offer URL as intent extras. They check three things: a stored token leads straight to a
 * post on the in-memory Facebook.wall; no token leads to a login first and then the post; and
 * cancelling login, pressing back and declining each finish the activity. Login state is shared
 * through the "facebook-credentials" preferences.
 */
package com.facebook.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SCFacebookActivityTest {

	/**
	 * wall is static and lives for the whole test process, so posts from an earlier test would
	 * change the size checks.
	 */
	@Before
	public void clearWall() {
		Facebook.wall.clear();
	}

	@Test
	public void storedSessionPostsTheMessageWithItsAttachmentAndCloses() {
		// The credentials are written before the activity starts, with an expiry of 0, and the
		// test expects a post without any login.
		credentials().edit().putString("access_token", "stored").putLong("expires_in", 0).commit();
		SCFacebookActivity activity = start("Great deal");
		// Runs the tasks queued on the main looper, where the post's callbacks and the toast are
		// handled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Facebook.wall.size());
		Bundle post = Facebook.wall.get(0);
		assertEquals("Great deal", post.getString("message"));
		// The attachment is compared as a string, so the key order matters as well as the values.
		// They come from the PartnerName, GetOn and OfferUrl extras.
		assertEquals("{\"name\":\"Shop\",\"caption\":\"Today\",\"properties\":{\"For more details click here\":"
				+ "{\"text\":\"Search more about this deal\",\"href\":\"http://shop.example/deal\"}}}", post.getString("attachment"));
		assertEquals("Message posted to your facebook wall!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutSessionLogsInThenPosts() {
		SCFacebookActivity activity = start("Great deal");
		// Right after create the login has not answered yet, so the activity must still be open.
		assertFalse(activity.isFinishing());
		// Idling lets the login answer arrive. The test then expects a saved token and exactly one
		// post.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(credentials().getString("access_token", null));
		assertEquals(1, Facebook.wall.size());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loginCancelBackAndDoNotShareClose() {
		// These paths never post, so the message is left empty.
		SCFacebookActivity cancelled = start("");
		cancelled.new LoginDialogListener().onCancel();
		assertEquals("Authentication with Facebook cancelled!", ShadowToast.getTextOfLatestToast());
		assertTrue(cancelled.isFinishing());
		SCFacebookActivity back = start("");
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(back.isFinishing());
		SCFacebookActivity declined = start("");
		// null is passed as the handler's argument, so this relies on doNotShare not reading it.
		declined.doNotShare(null);
		assertTrue(declined.isFinishing());
	}

	private static SCFacebookActivity start(String message) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SCFacebookActivity.class)
				.putExtra("facebookMessage", message).putExtra("PartnerName", "Shop").putExtra("GetOn", "Today")
				.putExtra("OfferUrl", "http://shop.example/deal");
		// Only create() runs, so each test sees the activity just after onCreate, without start or
		// resume.
		return Robolectric.buildActivity(SCFacebookActivity.class, intent).create().get();
	}

	private static SharedPreferences credentials() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("facebook-credentials", Context.MODE_PRIVATE);
	}
}
