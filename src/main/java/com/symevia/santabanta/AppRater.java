/*
 * Counts app launches and asks the user to rate the app once enough launches and days have passed.
 * Each call to app_launched adds one to a launch counter kept in the private "apprater"
 * preferences and records the time of the first launch. When both thresholds are met and the user
 * has not opted out, it shows a three-button dialog. "Rate Now" and "No, thanks" set
 * dontshowagain, which blocks every later prompt; "Remind me later" leaves everything as it was.
 */
package com.symevia.santabanta;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.text.format.DateUtils;

/**
 * Counts the app's launches and, once it has been launched often enough over enough days, asks
 * the user to rate it in the market. "Rate Now" and "No, thanks" stop the asking for good.
 */
public class AppRater {
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;
	private final static String PREFS = "apprater";

	/**
	 * Every call counts one launch, even after the user has opted out. The context also hosts the
	 * dialog, so it has to be one that can show a window.
	 */
	public static void app_launched(final Context context)
	{
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);
		long date_firstlaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored 0 means no first launch has been recorded yet, so the first call stores the
		// current time and later calls keep it.
		if (date_firstlaunch == 0)
		{
			date_firstlaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstlaunch);
		}
		// Commits before the opt-out check, so the counter and the first date are saved even when
		// the method returns early.
		editor.commit();
		if (prefs.getBoolean("dontshowagain", false))
			return;

		// Both limits must hold. For example, a 7th launch 2 days after the first shows nothing,
		// but the 8th launch, once 3 × 86,400,000 ms have passed, shows the dialog.
		if (launch_count >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= date_firstlaunch + DAYS_UNTIL_PROMPT * DateUtils.DAY_IN_MILLIS)
		{
			String app_name = context.getString(R.string.app_name);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Rate " + app_name)
			.setMessage("If you enjoy " + app_name + ", please take a moment to rate it. Thanks for your support!")
			.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
					prefs.edit().putBoolean("dontshowagain", true).commit();
				}
			}).setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
				// Nothing is stored here, so the next launch prompts again, because both limits
				// are still met.
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			}).setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					prefs.edit().putBoolean("dontshowagain", true).commit();
				}
			});
			builder.create().show();
		}
	}
}
