/*
 * Stand-in for the Hawk ad SDK's rewarded video ad. A load is served when the device has a
 * connected network; show() plays a loaded video to its end once: onAdShow,
 * onRewardedVideoCompleted, then onAdClosed.
 */
package com.hawk.android.adsdk.ads;

import android.content.Context;
import android.util.Log;

public class HKRewardVedioAd {

	private final Context mContext;
	private final String mAdUnitId;
	private RewardVedioAdListener mListener = null;
	private boolean mLoaded = false;

	public HKRewardVedioAd(Context context, String adUnitId) {
		mContext = context;
		mAdUnitId = adUnitId;
	}

	public void setAdListener(RewardVedioAdListener listener) {
		mListener = listener;
	}

	public void loadAd() {
		final boolean served = HkMobileAds.isNetworkConnected(mContext);
		Log.d(HkMobileAds.TAG, "reward video loadAd " + mAdUnitId + (served ? ": served" : ": no network"));
		HkMobileAds.callBack(new Runnable() {
			@Override
			public void run() {
				mLoaded = served;
				if (mListener == null) {
					return;
				}
				if (served) {
					mListener.onAdLoaded();
				} else {
					mListener.onAdFailedLoad(HkMobileAds.ERROR_CODE_NETWORK);
				}
			}
		});
	}

	public boolean isAdLoaded() {
		return mLoaded;
	}

	public void show() {
		if (!mLoaded) {
			Log.d(HkMobileAds.TAG, "reward video show " + mAdUnitId + ": not loaded");
			return;
		}
		mLoaded = false;
		Log.d(HkMobileAds.TAG, "reward video show " + mAdUnitId);
		HkMobileAds.callBack(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onAdShow();
					mListener.onRewardedVideoCompleted();
					mListener.onAdClosed();
				}
			}
		});
	}
}
