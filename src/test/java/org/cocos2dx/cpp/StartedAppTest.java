package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.facebook.internal.FacebookInitProvider;
import com.mk.common.MKActivity;
import com.mk.plugin.MKGooglePay;
import com.og.unite.db.OGSdkDBManager;
import com.og.unite.db.OGSdkPushDataDao;

import java.lang.reflect.Field;

import jalleDor.caches.FreecellInterstitialCachePool;
import jalleDor.caches.FreecellNativeCacheUtils;
import jalleDor.caches.FreecellRewardVideoCachePool;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a device does: BaseApplication (made by Robolectric), the install-time
 * permissions granted, Facebook's init provider created, then AppActivity through create, start
 * and resume. The app's static state outlives a test, so it is reset first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedAppTest {

	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;

	@Before
	public void startApp() throws Exception {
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

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
