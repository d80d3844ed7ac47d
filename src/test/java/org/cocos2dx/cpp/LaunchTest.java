/*
 * Starts AppActivity with intents as a notification tap or a plain launch would, and reads back
 * what MKActivity's static getters report to the game. It also checks that getOption reads values
 * of several types from the game's preferences file as strings.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mk.common.MKActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends StartedAppTest {

	@Test
	public void notificationTapHandsItsExtrasToTheGame() {
		Intent tap = new Intent(activity, AppActivity.class).setAction("NOTIFICATION_CLICKNOTIFICATION")
				.putExtra("result", "ok").putExtra("jumpPos", "Days").putExtra("fromto", "toDaily");
		// setup() runs create, start and resume with the tap intent, and the static getters then
		// return its extras.
		Robolectric.buildActivity(AppActivity.class, tap).setup();
		assertEquals("ok", MKActivity.getNtfResult());
		assertEquals("Days", MKActivity.getJumpPos());
		assertEquals("toDaily", MKActivity.getFromto());
		assertTrue(logged("push_days_ok"));

		// The "DailyChange" jump position logs the daily event instead of the days one.
		Robolectric.buildActivity(AppActivity.class, tap.putExtra("jumpPos", "DailyChange")).setup();
		assertTrue(logged("push_daily_ok"));

		// A plain launch leaves what the last tap gave.
		Robolectric.buildActivity(AppActivity.class).setup();
		// Static values outlive the activity, so the plain launch still reports the last tap's
		// values.
		assertEquals("DailyChange", MKActivity.getJumpPos());
		assertEquals("ok", MKActivity.getNtfResult());
	}

	@Test
	public void getOptionReadsWhatTheGameSaved() {
		activity.getSharedPreferences("Cocos2dxPrefsFile", 0).edit()
				.putString("sound", "on").putInt("level", 5).putBoolean("music", false).commit();
		assertEquals("on", MKActivity.getOption("sound"));
		// Int and boolean values come back as text, and a key never saved gives an empty string.
		assertEquals("5", MKActivity.getOption("level"));
		assertEquals("false", MKActivity.getOption("music"));
		assertEquals("", MKActivity.getOption("never_saved"));
	}
}
