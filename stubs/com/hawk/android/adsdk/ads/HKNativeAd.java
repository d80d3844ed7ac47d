/*
 * Stand-in for the Hawk ad SDK's native ad. A load is served when the device has a connected
 * network, and the loaded ad is its text; a view registered for interaction reports taps as ad
 * clicks.
 */
package com.hawk.android.adsdk.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.hawk.android.adsdk.ads.mediator.HkNativeAdListener;

public class HKNativeAd {

	private final Context mContext;
	private final String mAdUnitId;
	private HkNativeAdListener mListener = null;
	private String mLoadedAd = null;

	HKNativeAd(Context context, String adUnitId) {
		mContext = context;
		mAdUnitId = adUnitId;
	}

	public void setNativeAdListener(HkNativeAdListener listener) {
		mListener = listener;
	}

	public void loadAd() {
		final boolean served = HkMobileAds.isNetworkConnected(mContext);
		Log.d(HkMobileAds.TAG, "native loadAd " + mAdUnitId + (served ? ": served" : ": no network"));
		HkMobileAds.callBack(new Runnable() {
			@Override
			public void run() {
				if (served) {
					mLoadedAd = "Sponsored · " + mAdUnitId;
					if (mListener != null) {
						mListener.onNativeAdLoaded(mLoadedAd);
					}
				} else if (mListener != null) {
					mListener.onNativeAdFailed(HkMobileAds.ERROR_CODE_NETWORK);
				}
			}
		});
	}

	public boolean isLoaded() {
		return mLoadedAd != null;
	}

	public void registerViewForInteraction(View adView) {
		adView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(HkMobileAds.TAG, "native ad click " + mAdUnitId);
				if (mListener != null) {
					mListener.onAdClick();
				}
			}
		});
	}
}
