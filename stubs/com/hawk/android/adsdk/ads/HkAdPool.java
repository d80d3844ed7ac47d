/*
 * Stand-in for the Hawk ad SDK's native ad pool. power() loads the asked number of native ads for
 * each unit; HkNativeAdFactory hands them out. While the pool is paused it loads nothing, and
 * recoverAll() loads what was left waiting.
 */
package com.hawk.android.adsdk.ads;

import android.content.Context;
import android.util.Log;

import com.hawk.android.adsdk.ads.mediator.HawkAdRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HkAdPool {

	private static final Map<String, LinkedList<HKNativeAd>> sPooledAds = new HashMap<String, LinkedList<HKNativeAd>>();

	private final Context mContext;
	private final List<HKNativeAd> mWaiting = new ArrayList<HKNativeAd>();
	private boolean mPaused = false;

	public HkAdPool(Context context) {
		mContext = context;
	}

	public void power(HawkAdRequest request, String[] adUnitIds, int[] counts) {
		for (int i = 0; i < adUnitIds.length; i++) {
			for (int n = 0; n < counts[i]; n++) {
				HKNativeAd ad = new HKNativeAd(mContext, adUnitIds[i]);
				synchronized (sPooledAds) {
					LinkedList<HKNativeAd> ads = sPooledAds.get(adUnitIds[i]);
					if (ads == null) {
						ads = new LinkedList<HKNativeAd>();
						sPooledAds.put(adUnitIds[i], ads);
					}
					ads.add(ad);
				}
				mWaiting.add(ad);
			}
		}
		Log.d(HkMobileAds.TAG, "pool power, " + mWaiting.size() + " ads to load");
		loadWaiting();
	}

	public void pauseAll() {
		mPaused = true;
		Log.d(HkMobileAds.TAG, "pool paused");
	}

	public void recoverAll() {
		mPaused = false;
		Log.d(HkMobileAds.TAG, "pool recovered");
		loadWaiting();
	}

	private void loadWaiting() {
		if (mPaused) {
			return;
		}
		for (HKNativeAd ad : mWaiting) {
			ad.loadAd();
		}
		mWaiting.clear();
	}

	/** Takes a pooled ad of this unit, or null when the pool holds none. */
	static HKNativeAd take(String adUnitId) {
		synchronized (sPooledAds) {
			LinkedList<HKNativeAd> ads = sPooledAds.get(adUnitId);
			return ads == null ? null : ads.poll();
		}
	}
}
