/*
 * Stand-in for the Hawk ad SDK's interstitial listener: every callback is empty, callers override
 * the ones they need.
 */
package com.hawk.android.adsdk.ads;

public class HkAdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedLoad(int errcode) {
	}

	public void onAdShowed() {
	}

	public void onAdClicked() {
	}

	public void onAdClosed() {
	}
}
