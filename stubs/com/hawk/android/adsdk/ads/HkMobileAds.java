/*
 * Stand-in for the Hawk ad SDK (HkMobileAds), an ad service that is not rebuilt here. It keeps
 * the app key and ad units it is given, and answers ad requests the way an ad network does: served
 * when the device has a connected network, an error code when it has none. Answers arrive later,
 * on the main thread.
 */
package com.hawk.android.adsdk.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;

public class HkMobileAds {

	static final String TAG = "HkAdSdk";
	/** The error code of a request made with no connected network. */
	static final int ERROR_CODE_NETWORK = 2;

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	private static String sAppKey = null;

	public static void initialize(Context context, String appKey, String... adUnitIds) {
		sAppKey = appKey;
		HkAdPool.clear();
		Log.d(TAG, "initialize appKey = " + appKey + ", units = " + Arrays.toString(adUnitIds));
	}

	public static boolean isInitConfigSuccess(Context context) {
		boolean success = sAppKey != null && sAppKey.length() > 0;
		Log.d(TAG, "isInitConfigSuccess = " + success);
		return success;
	}

	static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Runs an SDK callback later on the main thread, as the real SDK's callbacks arrive. */
	static void callBack(Runnable callback) {
		sMainHandler.post(callback);
	}
}
