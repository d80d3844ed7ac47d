package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mk.common.MKActivity;
import com.mk.common.MKSystem;
import com.mk.plugin.MKGooglePay;
import com.og.common.BaseApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start. Run alone with -Drobolectric.logging=stdout to read the app's log.
 */
public class AppStartTest extends StartedAppTest {

	@Test
	public void startsAndStops() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
		assertSame(activity, MKActivity.getInstance());
		assertNotNull(MKGooglePay.mGooglePayHelper);
		assertNotNull(MKActivity.alarmTask);

		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", 37).putExtra("scale", 50));
		idle();
		assertEquals(74, MKSystem.getBatteryPercent());

		controller.pause().stop().destroy();
		assertNull(MKGooglePay.mGooglePayHelper);
	}
}
