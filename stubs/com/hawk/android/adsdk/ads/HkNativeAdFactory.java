/*
 * Stand-in for the Hawk ad SDK's native ad factory: an ad of the unit from the pool when it holds
 * one, else a new one; null for an empty unit id.
 */
package com.hawk.android.adsdk.ads;

import android.content.Context;
import android.util.Log;

public class HkNativeAdFactory {

	public static HKNativeAd getAdPoolInstance(Context context, String adUnitId) {
		if (adUnitId == null || adUnitId.length() == 0) {
			Log.d(HkMobileAds.TAG, "getAdPoolInstance: no ad unit id");
			return null;
		}
		HKNativeAd ad = HkAdPool.take(adUnitId);
		Log.d(HkMobileAds.TAG, "getAdPoolInstance " + adUnitId + (ad == null ? ": new ad" : ": pooled ad"));
		return ad == null ? new HKNativeAd(context, adUnitId) : ad;
	}
}
