package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.internal.FacebookInitProvider;
import com.mk.common.MKActivity;
import com.mk.plugin.MKGooglePay;
import com.og.unite.db.OGSdkDBManager;
import com.og.unite.db.OGSdkPushDataDao;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;

import jalleDor.caches.FreecellInterstitialCachePool;
import jalleDor.caches.FreecellNativeCacheUtils;
import jalleDor.caches.FreecellRewardVideoCachePool;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a device does: BaseApplication (made by Robolectric), the install-time
 * permissions granted, Facebook's init provider created, then AppActivity through create, start
 * and resume. The app's static state outlives a test, so it is reset first. Robolectric's clock,
 * which the instrumented packages read, is set to the real time, so the app sees one clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameCalls.NativeApiShadow.class, GameCalls.MKActivityShadow.class,
		GameCalls.InterstitialShadow.class, GameCalls.TimePickerShadow.class})
public abstract class StartedAppTest {

	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;

	@Before
	public void startApp() throws Exception {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		GameCalls.calls.clear();
		if (MKActivity.alarmTask != null) {
			MKActivity.alarmTask.cancel();
			MKActivity.alarmTask = null;
		}
		for (Field field : MKActivity.class.getFields()) {
			if (field.getType() == jalleDor.JalleDorLayout.FreecellNativeAdLayout.class) {
				field.set(null, null);
			}
		}
		MKGooglePay.ProduceId_removeAds_hasPurchase = false;
		MKGooglePay.m_googlePay_available = false;
		FreecellInterstitialCachePool.insterstitialAd = null;
		FreecellInterstitialCachePool.passGameInterstitial = null;
		FreecellRewardVideoCachePool.rewardVedioAd = null;
		FreecellRewardVideoCachePool.canReceiveAward = false;
		setStatic(OGSdkPushDataDao.class, "mInstance", null);
		setStatic(OGSdkDBManager.class, "mInstance", null);
		setStatic(FreecellNativeCacheUtils.class, "mHkAdPool", null);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		Robolectric.setupContentProvider(FacebookInitProvider.class,
				"com.cardmaster.klondike.solitaire.classic.FacebookInitProvider");
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	/** Runs what is waiting on the main thread, the "GL thread" and the SDKs' callbacks included. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the app logged this analytics event (MKUtils.logEvent logs each through MKFlurry). */
	protected static boolean logged(String event) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.equals("[FreeCell MKFlurry]" + event)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether Google Analytics stored a hit holding every part given. It stores hits in its local
	 * database on its own thread, so this waits for them a while.
	 */
	protected static boolean gaHit(String... parts) throws InterruptedException {
		File db = RuntimeEnvironment.getApplication().getDatabasePath("google_analytics_v4.db");
		for (int wait = 0; wait < 100; wait++) {
			if (db.exists()) {
				try (SQLiteDatabase hits = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
						Cursor cursor = hits.rawQuery("select hit_string from hits2", null)) {
					while (cursor.moveToNext()) {
						if (Arrays.stream(parts).allMatch(cursor.getString(0)::contains)) {
							return true;
						}
					}
				}
			}
			Thread.sleep(100);
		}
		return false;
	}

	/** The alarm set for the push row with this id, or null. */
	protected static ScheduledAlarm alarm(int id) {
		for (ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getRequestCode() == id) {
				return alarm;
			}
		}
		return null;
	}

	/** The time the given number of days from now, at hour:minute:00 local time. */
	protected static long daysOnAt(int days, int hour, int minute) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, days);
		day.set(Calendar.HOUR_OF_DAY, hour);
		day.set(Calendar.MINUTE, minute);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}

	protected static void clearAlarms() {
		AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
			manager.cancel(alarm.operation);
		}
	}

	protected static ShadowAlarmManager alarmManager() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
