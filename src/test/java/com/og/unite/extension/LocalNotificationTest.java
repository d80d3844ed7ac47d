/*
 * Follows local notifications from the game's MKSystem calls to the screen. Each call stores push
 * rows through OGSdkPushDataDao and sets one alarm per row, keyed by the row id as the request
 * code. Firing an alarm posts a notification through Cocos2dxNotification and sets the ticker's
 * alarm again. Boot, user-present broadcasts and PushService set stored alarms anew. rows()
 * filters stored rows by ticker, assertFiresAt() compares an alarm's trigger to the minute, and
 * centrePixel() reads a drawable's middle colour.
 */
package com.og.unite.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardmaster.klondike.solitaire.classic.R;
import com.mk.common.MKActivity;
import com.mk.common.MKSystem;
import com.mk.service.PushService;
import com.og.unite.data.OGSdkPushData;
import com.og.unite.db.OGSdkPushDataDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.StartedAppTest;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Local notifications as the game sets them through MKSystem, and as the alarms deliver them.
 */
public class LocalNotificationTest extends StartedAppTest {

	@Before
	public void receiverWorkRunsAtOnce() {
		// MKPushBroadcastReceiver works in an AsyncTask; run it inline so tests see its result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void setCommonNotificationKeepsOneRowAndAlarmPerTicker() {
		// The same ticker set twice must still leave a single "Days" row; "days" maps to the
		// "Days" ticker and "daily" to "DailyChange".
		MKSystem.setCommonNotification("9", "30", "msg", "days", "toDaily");
		MKSystem.setCommonNotification("9", "30", "msg", "days", "toDaily");
		OGSdkPushData days = rows("Days").get(0);
		assertEquals(1, rows("Days").size());
		assertEquals("9:30 toDaily", days.getHour() + ":" + days.getMinute() + " " + days.getFromto());
		long now = System.currentTimeMillis();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm(days.getId()).triggerAtTime);
		// The trigger must fall within the next 86,400,000 ms (one day) and at exactly 9:30:00
		// local time.
		assertTrue(at.getTimeInMillis() > now && at.getTimeInMillis() <= now + 86400000L);
		assertEquals("9:30:0", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE) + ":" + at.get(Calendar.SECOND));

		// The second "daily" call replaces the first rather than adding a row, so hour 20 becomes
		// 21.
		MKSystem.setCommonNotification("20", "0", "msg", "daily", "toDailyBox");
		MKSystem.setCommonNotification("21", "0", "msg", "daily", "toDailyBox");
		assertEquals(1, rows("DailyChange").size());
		assertEquals(21, rows("DailyChange").get(0).getHour());

		// "-days" and "-daily" only cancel, each its own ticker.
		MKSystem.setCommonNotification("", "", "", "-days", "");
		assertEquals(0, rows("Days").size());
		assertNull(alarm(days.getId()));
		assertEquals(1, rows("DailyChange").size());
		MKSystem.setCommonNotification("", "", "", "-daily", "");
		// An empty table makes queryAll() return null, not an empty list, which is why rows()
		// checks for null.
		assertNull(OGSdkPushDataDao.getInstance(activity).queryAll());
		assertTrue(alarmManager().getScheduledAlarms().isEmpty());
	}

	@Test
	public void daysAndDailyChangeNotificationsStartAndStop() {
		// "3" means a single "Days" row whose alarm fires three days on at 18:00.
		MKSystem.startDaysNotifition(activity, "3");
		assertFiresAt(rows("Days"), 3, 18, 0);
		MKSystem.stopDaysNotification();
		assertNull(OGSdkPushDataDao.getInstance(activity).queryAll());

		MKSystem.startDailyChangeNotifition("9", "15");
		assertFiresAt(rows("DailyChange"), 1, 9, 15);
		MKSystem.stopDailyChangeNotification();
		assertEquals(0, rows("DailyChange").size());
		// Stopping "DailyChange" leaves the "Days" row and its alarm as they were.
		assertFiresAt(rows("Days"), 3, 18, 0);

		// This drops the "Days" row and stores a "DailyChange" row delayed 86400 seconds, which is
		// one day.
		MKSystem.delayOneDaysDailyChangeNotification(activity);
		assertEquals(0, rows("Days").size());
		assertEquals(86400, rows("DailyChange").get(0).getStartAfter());

		// initSqliteForPush starts "Days" only on an empty table or when a "Days" row is stored.
		MKActivity.initSqliteForPush("2");
		// A "DailyChange" row is stored and no "Days" row is, so neither start condition holds and
		// nothing is added.
		assertEquals(0, rows("Days").size());
		MKSystem.clearDataBace(activity);
		assertNull(OGSdkPushDataDao.getInstance(activity).queryAll());
		assertTrue(alarmManager().getScheduledAlarms().isEmpty());
		// Now the table is empty, so "2" starts "Days" two days on at 18:00.
		MKActivity.initSqliteForPush("2");
		assertFiresAt(rows("Days"), 2, 18, 0);
	}

	@Test
	public void firedAlarmPostsTheNotificationAndSetsItsTickerAgain() throws Exception {
		// "#128512#" is code point 0x1F600, which lies above 0xFFFF, so it becomes the two UTF-16
		// chars D83D DE00 asserted below.
		MKSystem.setCommonNotification("9", "30", "Hi#128512#", "days", "toDaily");
		int id = rows("Days").get(0).getId();
		// Sending the alarm's PendingIntent delivers it as the alarm manager would; idle() then
		// lets the receiver's posted work run.
		alarm(id).operation.send();
		idle();

		Notification posted = notificationManager().getNotification(2);
		View view = posted.contentView.apply(activity, null);
		assertEquals("Classic Solitaire:Klondike", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("Hi\uD83D\uDE00", ((TextView) view.findViewById(R.id.tv_info)).getText().toString());
		assertTrue(logged("push_days_send"));
		// After firing, the ticker's alarm is set again, so exactly one alarm remains scheduled.
		assertEquals(1, alarmManager().getScheduledAlarms().size());
		// A tap opens AppActivity with the click action and the row's jump position, result and
		// "to" value as extras; LaunchTest checks how the activity reads them.
		Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("NOTIFICATION_CLICKNOTIFICATION Days ok toDaily", tap.getAction() + " "
				+ tap.getStringExtra("jumpPos") + " " + tap.getStringExtra("result") + " " + tap.getStringExtra("fromto"));

		// The delete intent is the one Android sends when the notification is cleared; the
		// receiver logs it as a cancel.
		posted.deleteIntent.send();
		idle();
		assertTrue(logged("push_days_cancel"));

		// Each broadcast must restore the row's alarm on its own, so the alarms are cleared before
		// each one.
		for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_USER_PRESENT}) {
			clearAlarms();
			activity.sendBroadcast(new Intent(action));
			idle();
			assertTrue(action, alarm(id) != null);
		}
	}

	/** The style follows "to"; "#NNN#" parts become the character of that code point. */
	@Test
	public void customViewStyleFollowsToAndTurnsCodesIntoCharacters() {
		// Each row gives a "to" value, then the background and icon centre colours and the info
		// text colour, as ARGB hex from Integer.toHexString. The null row is the fallback style.
		String[][] styles = {
				{"toDaily", "ffcdefc0", "ff3cb043", "ff0b2704"},
				{"toCoinTask", "ff6b4a0a", "fff2c230", "ffffffff"},
				{"toCheckIn", "ff1c3a6b", "ff3a7bef", "ffffffff"},
				{"toDailyBox", "ff4a1c5e", "ffc050e0", "ffffffff"},
				{null, "fff6d5c8", "fff08040", "ff210606"}};
		for (String[] style : styles) {
			// In "a#65#b#x#", 65 becomes 'A', while "#x#" holds no number and keeps only the x,
			// giving "aAbx".
			Cocos2dxNotification.sendNotification_customView(activity, style[0], "Days", "T", "a#65#b#x#", 4);
			Notification posted = notificationManager().getNotification(4);
			assertEquals(style[0], shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("fromto"));
			View view = posted.contentView.apply(activity, null);
			assertEquals(style[1], centrePixel(view, R.id.iv_bg));
			assertEquals(style[2], centrePixel(view, R.id.iv_icon));
			TextView info = view.findViewById(R.id.tv_info);
			assertEquals(style[3], Integer.toHexString(info.getCurrentTextColor()));
			assertEquals("aAbx", info.getText().toString());
		}
	}

	@Test
	public void pushServiceSetsStoredAlarmsAgain() {
		MKSystem.startDaysNotifition(activity, "3");
		// Clearing the alarms first means only the service can have set the alarm checked below.
		clearAlarms();
		MKActivity.startNtfsService();
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		// startCommand runs onStartCommand as the system would after the start request read above.
		Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
		assertTrue(alarm(rows("Days").get(0).getId()) != null);
	}

	@Test
	public void systemViewNotificationIsPosted() throws Exception {
		// The system layout puts title and text in the extras and uses the jump position as the
		// ticker text.
		Cocos2dxNotification.sendNotification_systemView(activity, "toCheckIn", "DailyChange", "Title", "Info", 5);
		Notification posted = notificationManager().getNotification(5);
		assertEquals("Title Info DailyChange", posted.extras.getString(Notification.EXTRA_TITLE) + " "
				+ posted.extras.getString(Notification.EXTRA_TEXT) + " " + posted.tickerText);
		// Each notification keeps its own tap.
		Cocos2dxNotification.sendNotification_systemView(activity, "toDaily", "Days", "Title", "Info", 6);
		// Posting notification 6 must not overwrite notification 5's tap, so each keeps its own
		// "to" extra.
		assertEquals("toCheckIn", shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("fromto"));
		assertEquals("toDaily", shadowOf(notificationManager().getNotification(6).contentIntent).getSavedIntent().getStringExtra("fromto"));
	}

	/**
	 * Collects the stored rows whose ticker matches exactly; a null table result gives an empty
	 * list.
	 */
	private List<OGSdkPushData> rows(String ticker) {
		List<OGSdkPushData> rows = new ArrayList<OGSdkPushData>();
		List<OGSdkPushData> stored = OGSdkPushDataDao.getInstance(activity).queryAll();
		if (stored != null) {
			for (OGSdkPushData row : stored) {
				if (row.getTicker().equals(ticker)) {
					rows.add(row);
				}
			}
		}
		return rows;
	}

	/** The one delay row's alarm fires the given number of days on, at hour:minute. */
	private static void assertFiresAt(List<OGSdkPushData> rows, int days, int hour, int minute) {
		assertEquals(1, rows.size());
		long at = alarm(rows.get(0).getId()).triggerAtTime;
		// Cutting the trigger down to the minute drops drift in seconds and millis, so …:15:42.300
		// compares as …:15:00.000. Comparing Dates makes a failure readable.
		assertEquals(new Date(daysOnAt(days, hour, minute)), new Date(at - at % 60000));
	}

	private static String centrePixel(View view, int imageId) {
		ImageView image = view.findViewById(imageId);
		// The cast assumes the image holds a BitmapDrawable; the middle pixel is taken with
		// integer halving of width and height.
		android.graphics.Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// Integer.toHexString drops leading zeros, which is why opaque colours read as eight
		// digits starting with "ff".
		return Integer.toHexString(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
	}

	private ShadowNotificationManager notificationManager() {
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
	}
}
