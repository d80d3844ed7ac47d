/*
 * Stand-in for the Hawk ad SDK's native ad listener.
 */
package com.hawk.android.adsdk.ads.mediator;

public interface HkNativeAdListener {

	void onNativeAdLoaded(Object ad);

	void onNativeAdFailed(int error);

	void onAdClick();
}
