/*
 * Checks what a started app has set up: the application type, the content view, static keys and
 * helpers, the analytics session and the first screen hit. It then feeds a battery broadcast and
 * checks the percent, and tears the activity down to see the billing helper and the battery
 * receiver released.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;
import com.mk.common.MKActivity;
import com.mk.common.MKSystem;
import com.mk.plugin.MKGooglePay;
import com.og.common.BaseApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The app's start. Run alone with -Drobolectric.logging=stdout to read the app's log.
 */
public class AppStartTest extends StartedAppTest {

	@Test
	public void startsAndStops() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
		assertSame(activity, MKActivity.getInstance());
		assertEquals("placeholder_umeng_appkey", MKActivity.umengkey);
		assertEquals("placeholder_channel", MKActivity.umengchannel);
		assertEquals("placeholder_af_appkey", MKActivity.AFKEY);
		assertNotNull(MKGooglePay.mGooglePayHelper);
		assertNotNull(MKActivity.alarmTask);
		assertTrue(FlurryAgent.isSessionActive());
		// gaHit polls the analytics database for up to about ten seconds, because hits are written
		// on another thread.
		assertTrue(gaHit("t=screenview", "cd=MKActivity~resume"));

		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", 37).putExtra("scale", 50));
		idle();
		assertEquals(74, MKSystem.getBatteryPercent());
		assertTrue(batteryReceiverRegistered());

		// Going through pause, stop and destroy must clear the billing helper and unregister the
		// battery receiver.
		controller.pause().stop().destroy();
		assertNull(MKGooglePay.mGooglePayHelper);
		assertFalse(batteryReceiverRegistered());
	}

	private static boolean batteryReceiverRegistered() {
		// The receiver counts as registered if any registered filter holds the battery action.
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED)) {
				return true;
			}
		}
		return false;
	}
}
