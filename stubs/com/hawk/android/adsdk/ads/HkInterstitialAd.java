/*
 * Stand-in for the Hawk ad SDK's interstitial ad. A load is served when the device has a connected
 * network; show() plays a loaded ad once: onAdShowed, then onAdClosed.
 */
package com.hawk.android.adsdk.ads;

import android.content.Context;
import android.util.Log;

import com.hawk.android.adsdk.ads.mediator.HawkAdRequest;

public class HkInterstitialAd {

	private final Context mContext;
	private String mAdUnitId;
	private HkAdListener mListener = new HkAdListener();
	private boolean mLoaded = false;

	public HkInterstitialAd(Context context) {
		mContext = context;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListner(HkAdListener listener) {
		mListener = listener;
	}

	public void loadAd(HawkAdRequest request) {
		final boolean served = HkMobileAds.isNetworkConnected(mContext);
		Log.d(HkMobileAds.TAG, "interstitial loadAd " + mAdUnitId + (served ? ": served" : ": no network"));
		HkMobileAds.callBack(new Runnable() {
			@Override
			public void run() {
				mLoaded = served;
				if (served) {
					mListener.onAdLoaded();
				} else {
					mListener.onAdFailedLoad(HkMobileAds.ERROR_CODE_NETWORK);
				}
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (!mLoaded) {
			Log.d(HkMobileAds.TAG, "interstitial show " + mAdUnitId + ": not loaded");
			return;
		}
		mLoaded = false;
		Log.d(HkMobileAds.TAG, "interstitial show " + mAdUnitId);
		HkMobileAds.callBack(new Runnable() {
			@Override
			public void run() {
				mListener.onAdShowed();
				mListener.onAdClosed();
			}
		});
	}
}
