/*
 * Robolectric tests for JokesDisplay, always opened by clicking a row of a real JokesList. They
 * check the joke text, with "@" turned into line breaks; the hiding of prev at the first joke and
 * next at the last; paging through the whole list; the SMS and more-apps intents; and sharing to
 * Facebook. The Facebook answers arrive from another thread, so await polls the main looper until
 * a toast or dialog shows up. The static Facebook.wall is cleared before each test, and login
 * state lives in the "facebook-credentials" preferences.
 */
package com.symevia.santabanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class JokesDisplayTest {

	@Before
	public void clearWall() {
		Facebook.wall.clear();
	}

	@Test
	public void showsTheJokeWithLineBreaksAndHidesButtonsAtTheEnds() {
		JokesDisplay first = open(0);
		assertEquals(displayed(0), shown(first));
		// At the first joke there is nothing before it, so prev is hidden and next is shown; the
		// last joke mirrors this.
		assertEquals(View.GONE, first.prev.getVisibility());
		assertEquals(View.VISIBLE, first.next.getVisibility());
		JokesDisplay last = open(JokesList.jokes.length - 1);
		assertEquals(View.VISIBLE, last.prev.getVisibility());
		assertEquals(View.GONE, last.next.getVisibility());
	}

	@Test
	public void pagingGoesThroughEveryJokeAndBack() {
		JokesDisplay display = open(0);
		int last = JokesList.jokes.length - 1;
		// Starting at joke 0, last clicks of next reach the last joke, and prev must be visible
		// after every step.
		for (int i = 1; i <= last; i++) {
			display.next.performClick();
			assertEquals(View.VISIBLE, display.prev.getVisibility());
		}
		assertEquals(displayed(last), shown(display));
		assertEquals(View.GONE, display.next.getVisibility());
		for (int i = last - 1; i >= 0; i--) {
			display.prev.performClick();
			assertEquals(View.VISIBLE, display.next.getVisibility());
		}
		assertEquals(View.GONE, display.prev.getVisibility());
		assertEquals(displayed(0), shown(display));
	}

	@Test
	public void smsAndMoreAppsStartTheirIntents() {
		JokesDisplay display = open(2);
		display.sms.performClick();
		Intent sms = shadowOf(display).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("sms:", sms.getDataString());
		// The SMS body must be exactly the displayed text, including its leading line break.
		assertEquals(shown(display), sms.getStringExtra("sms_body"));
		shadowOf(display).clickMenuItem(R.id.menuitem);
		assertEquals("market://search?q=pub:Example Developer", shadowOf(display).getNextStartedActivity().getDataString());
	}

	@Test
	public void storedSessionAsksFirstAndPostsOnlyOnYes() throws InterruptedException {
		// The token is valid for another hour, so sharing asks for confirmation at once instead of
		// logging in.
		storeSession();
		JokesDisplay display = open(1);
		display.fb_connect.performClick();
		// Answering no must leave the wall empty; the second click shows a new dialog.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(Facebook.wall.isEmpty());
		display.fb_connect.performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		// The post is made off the main thread, so the test waits for its toast before checking
		// the wall.
		await(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(1, Facebook.wall.size());
		assertEquals(shown(display), Facebook.wall.get(0).getString("message"));
		assertEquals("Joke posted to your Facebook wall", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginStoresTheSessionAndNameThenAsks() throws InterruptedException {
		JokesDisplay display = open(1);
		display.fb_connect.performClick();
		// With no token, clicking logs in first. The dialog appears only after the greeting toast,
		// and it uses the name that was fetched.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Thank You Guest User for Logging In", ShadowToast.getTextOfLatestToast());
		assertNotNull(credentials().getString("access_token", null));
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(dialog.getMessage().toString().startsWith("Hi Guest User,"));
		answer(AlertDialog.BUTTON_POSITIVE);
		// Two toasts are expected: the greeting and the post confirmation.
		await(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(1, Facebook.wall.size());
	}

	@Test
	public void failuresAndBlankAnswersToast() throws InterruptedException {
		storeSession();
		JokesDisplay display = open(1);
		display.new LoginDialogListener().onCancel();
		assertEquals("Authentication with Facebook cancelled", ShadowToast.getTextOfLatestToast());
		display.new LoginDialogListener().onError(new DialogError("no network"));
		assertEquals("Authentication with Facebook failed", ShadowToast.getTextOfLatestToast());
		// Resetting sets the count to 0. The onFacebookError toast makes it 1, and the toast for
		// the empty post makes it 2, which is what the await below waits for.
		ShadowToast.reset();
		display.new LoginDialogListener().onFacebookError(new FacebookError("denied"));
		assertEquals("Authentication with Facebook failed", ShadowToast.getTextOfLatestToast());
		// An empty message must give "Blank response." and add nothing to the wall.
		display.postToWall("");
		await(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("Blank response.", ShadowToast.getTextOfLatestToast());
		assertTrue(Facebook.wall.isEmpty());
	}

	static JokesDisplay open(int row) {
		JokesList list = Robolectric.setupActivity(JokesList.class);
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// getView with a null convertView builds a fresh row, and clicking it is expected to start
		// JokesDisplay with that row's joke.
		rows.getAdapter().getView(row, null, rows).performClick();
		// The intent the list tried to start builds the display, so it gets exactly the extras and
		// state the row click set.
		return Robolectric.buildActivity(JokesDisplay.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/** A joke as JokesDisplay is meant to show it: each "@"-separated line after a line break. */
	private static String displayed(int joke) {
		// For example, "A@B" becomes "\nA\nB".
		return "\n" + JokesList.jokes[joke].replace("@", "\n");
	}

	private static String shown(JokesDisplay display) {
		return ((TextView) display.findViewById(R.id.text)).getText().toString();
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling runs the button's click work, which is queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the Facebook requests end on their own thread and the main thread run what they hand it. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls at most 200 times, 10 ms apart, for about 2 s in all. On a timeout it returns
		// without error, and the assertions that follow report the failure.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static SharedPreferences credentials() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("facebook-credentials", Context.MODE_PRIVATE);
	}

	private static void storeSession() {
		// The expiry is an absolute time in milliseconds, one hour after now.
		credentials().edit().putString("access_token", "stored").putLong("expires_in", System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS).commit();
	}
}
