/*
 * Exercises OGSdkPushServiceCenter directly. It adds delay and time tasks, updates and cancels
 * them, and checks both the stored rows and the alarms set from them. The alarm for a row is found
 * by its id as the PendingIntent's request code, and the fired intent carries the row itself as a
 * marshalled Parcel. A further test pins down when a time task fires.
 */
package com.og.unite.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;

import com.og.unite.data.OGSdkPushData;
import com.og.unite.db.OGSdkPushDataDao;

import java.util.Calendar;

import org.cocos2dx.cpp.StartedAppTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

/**
 * Push tasks stored in pushdatatb (OGSdkPushDataDao over OGSdkDBManager) and set as alarms.
 */
public class PushServiceCenterTest extends StartedAppTest {

	private final OGSdkPushServiceCenter center = OGSdkPushServiceCenter.getInstance();

	@Test
	public void tasksAreStoredAndSetAsAlarms() {
		OGSdkPushDataDao dao = OGSdkPushDataDao.getInstance(activity);
		// An empty table and a missing id leave no cursor open.
		int open = ShadowCloseGuard.getErrors().size();
		assertNull(dao.queryAll());
		assertNull(dao.query(1));
		assertEquals(open, ShadowCloseGuard.getErrors().size());

		long before = System.currentTimeMillis();
		int delayId = center.addDelayTask(activity, 3600, 0, 7, "Days", "title", "msg", "path", "extra");
		OGSdkPushData delay = dao.query(delayId);
		assertEquals(OGSdkPushData.TYPE_DELAY, delay.getType());
		assertEquals(3600, delay.getStartAfter());
		assertEquals("Days title msg path", delay.getTicker() + " " + delay.getTitle() + " " + delay.getMsg() + " " + delay.getActPath());
		// The delay is given in seconds, so 3600 must put the trigger at least 3,600,000 ms after
		// the start.
		assertTrue(alarm(delayId).triggerAtTime >= before + 3600000L);

		int timeId = center.addTimeTask(activity, 9, 30, 0, 7, "DailyChange", "title", "msg", "", "", "toDaily");
		OGSdkPushData time = dao.query(timeId);
		assertEquals("toDaily toDaily", time.getActExtra() + " " + time.getFromto());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm(timeId).triggerAtTime);
		assertEquals("9:30", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));

		// The alarm carries the row as a marshalled Parcel, read back in writeToParcel's order.
		Intent fired = shadowOf(alarm(timeId).operation).getSavedIntent();
		byte[] bytes = fired.getByteArrayExtra(OGSdkPushServiceCenter.OGSDK_PUSH_ROW_DATA);
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(bytes, 0, bytes.length);
		parcel.setDataPosition(0);
		// The toString comparison fails if any field is read back in another order than it was
		// written.
		assertEquals(time.toString(), new OGSdkPushData(parcel).toString());

		// Update returns 1, one row changed; the delay of 60 seconds now triggers before the old
		// 3600-second mark.
		assertEquals(1, center.update(activity, delayId, 60, 7, "Days", "t2", "m2", "", ""));
		assertEquals("t2 m2 60", dao.query(delayId).getTitle() + " " + dao.query(delayId).getMsg() + " " + dao.query(delayId).getStartAfter());
		assertTrue(alarm(delayId).triggerAtTime < before + 3600000L);

		center.cancel(activity, delayId);
		assertNull(dao.query(delayId));
		assertNull(alarm(delayId));
		// Only the time task's row is left.
		assertEquals(1, dao.queryAll().size());

		center.cancelAll(activity);
		assertNull(dao.queryAll());
		assertTrue(alarmManager().getScheduledAlarms().isEmpty());
	}

	@Test
	public void restartSetsStoredAlarmsAgain() {
		int days = center.addDelayTask(activity, 60, 0, 7, "Days", "t", "m", "", "");
		int daily = center.addDelayTask(activity, 60, 0, 7, "DailyChange", "t", "m", "", "");
		clearAlarms();
		// Restarting by ticker sets alarms only for rows with that ticker, so "DailyChange" stays
		// unset.
		center.restartAlarm(activity, "Days");
		assertTrue(alarm(days) != null && alarm(daily) == null);
		clearAlarms();
		center.restartAll(activity);
		assertEquals(2, alarmManager().getScheduledAlarms().size());
	}

	/** The next-day rule: the same minute or an earlier time is tomorrow, as is any hour past 23. */
	@Test
	public void timeTasksFireAtTheNextSuchTime() {
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		// A time equal to now, to the minute, is not in the future, so it fires tomorrow.
		assertEquals(daysOnAt(1, hour, minute), trigger(hour, minute));
		assertEquals(daysOnAt(1, 0, 0), trigger(0, 0));
		// Hour 47 is 24 plus 23 and lands on tomorrow at 23:59.
		assertEquals(daysOnAt(1, 23, 59), trigger(24 + 23, 59));
	}

	private long trigger(int hour, int minute) {
		// Each call stores a new "Days" row and returns that row's trigger time.
		return alarm(center.addTimeTask(activity, hour, minute, 0, 7, "Days", "t", "m", "", "", "toDaily")).triggerAtTime;
	}
}
