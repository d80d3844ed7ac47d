package com.mk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.mk.common.MKUtils;
import com.og.common.BaseApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.cocos2dx.cpp.StartedAppTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Events reach the real analytics SDKs, which keep them on the device while offline. The SDKs
 * keep their first app for the life of the JVM, so this class holds one test (surefire gives each
 * test class its own JVM).
 */
public class AnalyticsTest extends StartedAppTest {

	@Test
	public void eventsReachTheAnalyticsSdks() throws Exception {
		FacebookSdk.setIsDebugEnabled(true);
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		MKUtils.logEvent(activity, "level_won");
		assertTrue(gaHit("ec=Action", "ea=level_won"));
		assertTrue(facebookEvent("level_won"));
		assertTrue(logged("level_won"));

		MKGoogleAnalytics.logEvent("hint_used");
		assertTrue(gaHit("ec=Action", "ea=hint_used"));
		MKFacebook.logEvent("hint_used");
		assertTrue(facebookEvent("hint_used"));
		MKFlurry.logEvent("hint_used");
		assertTrue(ShadowLog.getLogsForTag("[FreeCell MKFlurry]").size() >= 2);
		MKAppsFlyer.logEvent("deal_started");
		assertTrue(storedUnder("files/AFRequestCache", "deal_started"));
		// Flurry was started with the manifest's FLURRY_APP_KEY.
		assertTrue(storedUnder("files/.fstreaming", "placeholder_flurry_app_key"));

		// The identity Flurry gets as user id: one UUID, kept.
		String identity = BaseApplication.getIdentity();
		assertEquals(identity, UUID.fromString(identity).toString());
		assertEquals(identity, BaseApplication.getIdentity());
		assertEquals(identity, activity.getSharedPreferences("sharedfile", 0).getString("identify", null));
	}

	private static boolean facebookEvent(String event) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
			if (item.msg.contains("\"_eventName\":\"" + event + "\"")) {
				return true;
			}
		}
		return false;
	}

	/** Whether a file under the app's data folder holds text; the SDKs write on their own threads. */
	private boolean storedUnder(String folder, String text) throws Exception {
		File root = new File(activity.getFilesDir().getParentFile(), folder);
		for (int wait = 0; wait < 100; wait++) {
			File[] files = root.listFiles();
			for (File file : files == null ? new File[0] : files) {
				if (file.isDirectory() ? storedUnder(folder + "/" + file.getName(), text)
						: new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains(text)) {
					return true;
				}
			}
			Thread.sleep(100);
		}
		return false;
	}
}
