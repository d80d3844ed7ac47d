/*
 * Calls the MKSystem and MKTimePickerDialog helpers against shadowed system services and checks
 * what reaches the device: intents, dialogs, clipboard, toasts, SMS parts and calls to the game.
 * Facts are first put into the shadows (telephony, storage, connectivity, package manager); then
 * each helper's return value or side effect is compared with them. Started activities are taken
 * one at a time through nextStarted. SMS sending goes through the PhoneSms shadow, which this
 * class installs for one test only.
 */
package com.mk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.cocos2dx.cpp.GameCalls;
import org.cocos2dx.cpp.StartedAppTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device and system helpers the game calls through MKSystem and MKTimePickerDialog.
 */
public class SystemHelpersTest extends StartedAppTest {

	@Test
	public void deviceAndAppFacts() throws Exception {
		assertEquals(Build.MODEL, MKSystem.getDeviceModel());
		assertEquals("com.cardmaster.klondike.solitaire.classic", MKSystem.getPackageName());
		assertEquals(Build.VERSION.RELEASE, MKSystem.getSystemVersion());
		assertEquals("1.2.0", MKSystem.getAppVersion());
		// The first line of /proc/meminfo is the total in kB. Digits only, divided by 1024, gives
		// MB; for example 8192000 kB gives 8000.
		String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).replaceAll("\\D", "");
		assertEquals(Integer.parseInt(memTotal) / 1024, MKSystem.getTotalMemory());

		// Granted before the shadow values are set, because the four telephony getters below need
		// this permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setLine1Number("5550100");
		phone.setSubscriberId("310150123456789");
		phone.setDeviceId("490154203237518");
		phone.setNetworkOperatorName("Carrier");
		// In order: the line number, the subscriber id (IMSI), the device id (IMEI) and the
		// operator name, joined with single spaces.
		assertEquals("5550100 310150123456789 490154203237518 Carrier", MKSystem.getPhoneNumber() + " "
				+ MKSystem.getMobileIMSI() + " " + MKSystem.getMobileIMEI() + " " + MKSystem.getMobileOperatorName());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 100 blocks in total, 20 free and 10 available. Capacity uses the available count times
		// the shadow's 4096-byte blocks: 10 × 4096 = 40960 bytes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 10);
		assertTrue(MKSystem.hasExternalStorage());
		assertEquals(10 * 4096L, MKSystem.getExternalStorageCapacity());
		// Once the storage is no longer mounted, both helpers report none; capacity is 0 and no
		// exception is thrown.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(MKSystem.hasExternalStorage());
		assertEquals(0, MKSystem.getExternalStorageCapacity());

		PackageInfo game = new PackageInfo();
		game.packageName = "com.Example.Game";
		shadowOf(activity.getPackageManager()).installPackage(game);
		// Found although the installed name differs in case, so the lookup ignores case.
		assertTrue(MKSystem.isAvilibleApp("com.example.game"));
		assertFalse(MKSystem.isAvilibleApp("com.example.other"));
	}

	/** Application meta-data first, then the activity's, "" when neither has the key. */
	@Test
	public void metaDataFallsBackToTheActivity() throws Exception {
		ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
		info.metaData = new Bundle();
		info.metaData.putString("FLURRY_APP_KEY", "activity value");
		info.metaData.putInt("ACTIVITY_ONLY", 7);
		shadowOf(activity.getPackageManager()).addOrUpdateActivity(info);
		// The activity also defines FLURRY_APP_KEY, but the application's value wins. The int 7,
		// stored only on the activity, comes back as the text "7".
		assertEquals("placeholder_flurry_app_key", MKSystem.getMetaData("FLURRY_APP_KEY"));
		assertEquals("7", MKSystem.getMetaData("ACTIVITY_ONLY"));
		assertEquals("", MKSystem.getMetaData("NOWHERE"));
	}

	@Test
	public void networkStateFollowsConnectivity() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, false));
		assertTrue(MKSystem.isWifiAvailable());
		assertFalse(MKSystem.isMobileAvailable());
		assertTrue(MKSystem.isNetworkAvailable());
		// WiFi is still recorded as connected, yet with no active network isNetworkAvailable
		// returns false, so it goes by the active network alone.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(MKSystem.isNetworkAvailable());
	}

	/** Only a READY SIM counts as present. */
	@Test
	public void simCardStates() {
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		// Each of these five states must report no usable SIM.
		int[] absent = {TelephonyManager.SIM_STATE_ABSENT, TelephonyManager.SIM_STATE_PIN_REQUIRED,
				TelephonyManager.SIM_STATE_PUK_REQUIRED, TelephonyManager.SIM_STATE_NETWORK_LOCKED,
				TelephonyManager.SIM_STATE_UNKNOWN};
		for (int state : absent) {
			phone.setSimState(state);
			assertFalse(MKSystem.getSimCardState());
		}
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		assertTrue(MKSystem.getSimCardState());
	}

	@Test
	public void textIsCopiedToTheClipboardWithAToast() {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Both copy helpers put their first argument as the clip's first item and show their
		// second argument as a toast.
		MKSystem.CopyToClipboard("ABC-123", "Copied");
		assertEquals("ABC-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied", ShadowToast.getTextOfLatestToast());
		MKSystem.copyStrToClipboard("DEF-456", "Done");
		assertEquals("DEF-456", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Done", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void browserStoreMailAndBackKey() {
		MKSystem.openBrowser("https://example.com/help");
		// Compared as URI strings, because Intent has no value equality.
		assertEquals(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/help")).toUri(0), nextStarted().toUri(0));

		MKSystem.openGooglePlay();
		Intent store = nextStarted();
		assertEquals("com.android.vending", store.getComponent().getPackageName());
		// The store intent targets the Play Store package and uses an https details page for the
		// app's own package.
		assertEquals("https://play.google.com/store/apps/details?id=com.cardmaster.klondike.solitaire.classic", store.getDataString());
		// Without the store app the same page opens in the browser.
		Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.cardmaster.klondike.solitaire.classic"));
		ResolveInfo browserApp = new ResolveInfo();
		browserApp.activityInfo = new ActivityInfo();
		browserApp.activityInfo.packageName = "com.example.browser";
		browserApp.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browser, browserApp);
		// With activity checking on, starting an intent that nothing resolves throws. The store
		// intent therefore fails, and the helper falls back to the http page that the registered
		// browser handles.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		MKSystem.openGooglePlay();
		assertEquals(browser.toUri(0), nextStarted().toUri(0));
		// Turned off again so that the later starts need no resolver.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		MKSystem.openEmailNoAnnex();
		MKActivity.showInterstitialAd_todo("any");
		// Both the mail helper and showInterstitialAd_todo start the same mail intent, so the loop
		// takes two.
		for (int mail = 0; mail < 2; mail++) {
			Intent email = nextStarted();
			assertEquals(Intent.ACTION_SENDTO + " mailto:feedback@mail.example 玩家反馈", email.getAction() + " "
					+ email.getDataString() + " " + email.getStringExtra(Intent.EXTRA_SUBJECT));
		}

		MKSystem.jumpToKeyBackActivity();
		Intent back = nextStarted();
		assertEquals(KeyBackActivity.class.getName(), back.getComponent().getClassName());
		// Building KeyBackActivity from the started intent shows that its onCreate moves the task
		// back and finishes.
		KeyBackActivity keyBack = Robolectric.buildActivity(KeyBackActivity.class, back).setup().get();
		assertTrue(shadowOf(keyBack).isTaskMovedToBack());
		assertTrue(keyBack.isFinishing());
	}

	@Test
	@Config(shadows = PhoneSms.class)
	public void longSmsGoesOutInParts() {
		// Fifty 9-character words plus 49 spaces make 499 characters, which split into 160, 160,
		// 160 and 19, that is 4 parts. Joined in order, the parts give the text back.
		String text = String.join(" ", java.util.Collections.nCopies(50, "Solitaire"));
		MKSystem.sendSMS("5550100", text);
		assertEquals(4, PhoneSms.sent.size());
		assertEquals(text, String.join("", PhoneSms.sent));
	}

	/** The phone's SMS service, which Robolectric lacks: 160-character parts, each sent recorded. */
	@Implements(SmsManager.class)
	public static class PhoneSms extends ShadowSmsManager {
		/**
		 * Collects, in order, each text handed to sendTextMessage.
		 */
		static final List<String> sent = new ArrayList<String>();

		@Implementation
		protected static SmsManager getDefault() {
			// Builds the manager through its (Context, int) constructor by reflection, passing
			// null and 1.
			return ReflectionHelpers.callConstructor(SmsManager.class,
					ReflectionHelpers.ClassParameter.from(Context.class, null), ReflectionHelpers.ClassParameter.from(int.class, 1));
		}

		@Implementation
		protected ArrayList<String> divideMessage(String text) {
			ArrayList<String> parts = new ArrayList<String>();
			// For 499 characters the parts start at 0, 160, 320 and 480; the last is cut at the
			// text's end by Math.min.
			for (int start = 0; start < text.length(); start += 160) {
				parts.add(text.substring(start, Math.min(text.length(), start + 160)));
			}
			return parts;
		}

		@Implementation
		@Override
		protected void sendTextMessage(String destination, String scAddress, String text, PendingIntent sent, PendingIntent delivered) {
			// Only the text is recorded; the destination and the pending intents are ignored.
			PhoneSms.sent.add(text);
		}
	}

	@Test
	public void progressDialogIsShownOnceAndStopped() {
		MKSystem.startProgress("Loading", 0);
		Dialog first = ShadowDialog.getLatestDialog();
		assertEquals("Loading", shadowOf((ProgressDialog) first).getMessage());
		assertTrue(shadowOf(first).isCancelable());
		// A second start dismisses the first dialog and shows a new one. Flag 0 gave a cancelable
		// dialog and flag 1 a non-cancelable one.
		MKSystem.startProgress("Saving", 1);
		Dialog second = ShadowDialog.getLatestDialog();
		assertNotSame(first, second);
		assertFalse(first.isShowing());
		assertFalse(shadowOf(second).isCancelable());
		MKSystem.stopProgress();
		assertFalse(second.isShowing());
	}

	@Test
	public void timePickerSendsTheChosenTimeToTheGame() {
		MKTimePickerDialog.showTimePickerDialog_old("Reminder");
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 5);
		picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The game receives the hour and the minute as set, without zero-padding; minute 5 stays
		// 5.
		assertEquals("[nativeOnClickTimePickerOK 7 5]", GameCalls.calls.toString());
		// getTime formats year-month-day and then 24-hour time with seconds, every field
		// zero-padded: hour 21, minute 7 and second 9 become 21:07:09.
		assertEquals("2026-03-04 21:07:09", MKTimePickerDialog.getTime(
				new GregorianCalendar(2026, Calendar.MARCH, 4, 21, 7, 9).getTime()));
	}

	private Intent nextStarted() {
		// Each call removes one intent from the application's queue of started activities.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
