/*
 * Stand-in for the Hawk ad SDK's rewarded video listener.
 */
package com.hawk.android.adsdk.ads;

public interface RewardVedioAdListener {

	void onAdLoaded();

	void onAdFailedLoad(int errcode);

	void onAdShow();

	void onRewardedVideoCompleted();

	void onAdClicked();

	void onAdClosed();
}
