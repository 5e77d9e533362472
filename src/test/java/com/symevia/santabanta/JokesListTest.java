/*
 * Robolectric tests for JokesList. Its rows must match the raw santabanta file, split on "@@" with
 * line breaks removed and "@" dropped, and use the comic font; the ad slot must read "Ad". A row
 * click starts JokesDisplay and sets JokesAdapter.row_number. The menu opens the market search.
 * The rating prompt is driven by pause/resume cycles and by writing to the "apprater" preferences
 * AppRater reads.
 */
package com.symevia.santabanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.format.DateUtils;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class JokesListTest {

	@Test
	public void listsEveryJokeOfTheFileInOrder() throws Exception {
		JokesList list = Robolectric.setupActivity(JokesList.class);
		InputStream in = list.getResources().openRawResource(R.raw.santabanta);
		// Line breaks are removed before splitting, so a "@@" that spans a line break still
		// separates two jokes.
		String[] jokes = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\n", "").split("@@");
		ListView rows = (ListView) list.findViewById(R.id.listview);
		assertEquals(7, jokes.length);
		assertEquals(jokes.length, rows.getAdapter().getCount());
		for (int i = 0; i < jokes.length; i++) {
			TextView row = (TextView) rows.getAdapter().getView(i, null, rows);
			assertEquals(jokes[i].replace("@", ""), row.getText().toString());
			assertEquals(Typeface.createFromAsset(list.getAssets(), "fonts/comic.ttf"), row.getTypeface());
		}
		assertEquals("Ad", ((TextView) list.findViewById(R.id.adView)).getText().toString());
	}

	@Test
	public void rowOpensItsJoke() {
		JokesList list = Robolectric.setupActivity(JokesList.class);
		ListView rows = (ListView) list.findViewById(R.id.listview);
		rows.getAdapter().getView(3, null, rows).performClick();
		assertEquals(JokesDisplay.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// A second read is null, so one click started exactly one activity.
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals(3, JokesAdapter.row_number);
	}

	@Test
	public void moreAppsOpensTheMarketSearch() {
		JokesList list = Robolectric.setupActivity(JokesList.class);
		shadowOf(list).clickMenuItem(R.id.menuitem);
		Intent market = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pub:Example Developer", market.getDataString());
	}

	@Test
	public void rateDialogWaitsForTheDaysAndRateNowOpensTheMarket() {
		// setup() is counted as the first launch, and each pause/resume is expected to count one
		// more.
		ActivityController<JokesList> list = Robolectric.buildActivity(JokesList.class).setup();
		resume(list, 6);
		// 1 + 6 = 7 launches, but the first launch was just now, so the day limit keeps the dialog
		// away.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		firstLaunchDaysAgo(3);
		// The 8th launch comes 3 days after the first, which meets the >= test, so the dialog
		// shows.
		resume(list, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.symevia.santabanta", market.getDataString());
		// Clears the last dialog, so a null below proves that no new one was shown.
		ShadowAlertDialog.reset();
		resume(list, 1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateDialogWaitsForTheLaunchesAndNoThanksStopsIt() {
		ActivityController<JokesList> list = Robolectric.buildActivity(JokesList.class).setup();
		// This overwrites the first-launch time that setup() stored.
		firstLaunchDaysAgo(3);
		// 1 + 5 = 6 launches, one short of 7, so no dialog; the next launch is the 7th.
		resume(list, 5);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		resume(list, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.reset();
		resume(list, 3);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static void firstLaunchDaysAgo(int days) {
		// Backdates the first launch by the given number of whole days in milliseconds.
		RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
				.putLong("date_firstlaunch", System.currentTimeMillis() - days * DateUtils.DAY_IN_MILLIS).commit();
	}

	private static void resume(ActivityController<JokesList> list, int times) {
		for (int i = 0; i < times; i++)
			list.pause().resume();
	}
}
