/*
 * Stand-in for the Hawk ad SDK's native ad pool. power() stocks the asked number of native ads for
 * each unit and loads them; HkNativeAdFactory hands them out, and the pool loads a replacement for
 * each ad taken. While the pool is paused it loads nothing: the replacements wait for recoverAll().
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

	/** The pool that stocks each unit, by unit id. */
	private static final Map<String, HkAdPool> sPools = new HashMap<String, HkAdPool>();

	private final Context mContext;
	private final Map<String, LinkedList<HKNativeAd>> mStock = new HashMap<String, LinkedList<HKNativeAd>>();
	private final List<String> mWaiting = new ArrayList<String>();
	private boolean mPaused = false;

	public HkAdPool(Context context) {
		mContext = context;
	}

	public void power(HawkAdRequest request, String[] adUnitIds, int[] counts) {
		for (int i = 0; i < adUnitIds.length; i++) {
			synchronized (sPools) {
				sPools.put(adUnitIds[i], this);
			}
			mStock.put(adUnitIds[i], new LinkedList<HKNativeAd>());
			for (int n = 0; n < counts[i]; n++) {
				stock(adUnitIds[i]);
			}
		}
	}

	public void pauseAll() {
		mPaused = true;
		Log.d(HkMobileAds.TAG, "pool paused");
	}

	public void recoverAll() {
		mPaused = false;
		Log.d(HkMobileAds.TAG, "pool recovered, " + mWaiting.size() + " ads to load");
		while (!mWaiting.isEmpty()) {
			stock(mWaiting.remove(0));
		}
	}

	private void stock(String adUnitId) {
		if (mPaused) {
			mWaiting.add(adUnitId);
			return;
		}
		HKNativeAd ad = new HKNativeAd(mContext, adUnitId);
		mStock.get(adUnitId).add(ad);
		ad.loadAd();
	}

	/** Takes a stocked ad of this unit, or null when no pool stocks one. */
	static HKNativeAd take(String adUnitId) {
		HkAdPool pool;
		synchronized (sPools) {
			pool = sPools.get(adUnitId);
		}
		HKNativeAd ad = pool == null ? null : pool.mStock.get(adUnitId).poll();
		if (ad != null) {
			pool.stock(adUnitId);
		}
		return ad;
	}

	/** A newly initialised SDK has no pools yet. */
	static void clear() {
		synchronized (sPools) {
			sPools.clear();
		}
	}
}
