/*
 * Drives purchases and ownership queries through MKGooglePay and checks, in the list GameCalls
 * records, which results reach the game. Each test first has IabHelper.pay mark an item as paid if
 * it needs one. It then launches or queries the item and calls idle(), so that the main-looper
 * callbacks carrying the billing results run before anything is asserted.
 */
package com.mk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cardmaster.klondike.solitaire.classic.R;
import com.mk.common.MKActivity;
import com.mk.utils.google_pay_util.IabHelper;

import java.util.Arrays;
import java.util.Collections;

import jalleDor.FreecellAdConstants;
import jalleDor.caches.FreecellInterstitialCachePool;

import org.cocos2dx.cpp.GameCalls;
import org.cocos2dx.cpp.StartedAppTest;
import org.junit.Test;

/**
 * Billing through the IabHelper stand-in, which answers unpaid unless the test pays first.
 */
public class BillingTest extends StartedAppTest {

	@Test
	public void unpaidPurchaseReachesNothingToTheGame() {
		String coin = activity.getString(R.string.freecell_coin1999);
		MKGooglePay.launchPurchaseFlow(coin);
		// Without idle() the callbacks would not have run, and the empty-list check below would
		// pass even if a purchase were reported.
		idle();
		assertEquals(Collections.emptyList(), GameCalls.calls);
	}

	@Test
	public void paidCoinsAreReportedAndConsumed() {
		String coin = activity.getString(R.string.freecell_coin8999);
		IabHelper.pay(activity, coin);
		MKGooglePay.launchPurchaseFlow(coin);
		idle();
		// After its purchase the coin is consumed, as the log line checked below shows, so this
		// query answers "failed" while the purchase before it answered "success".
		MKGooglePay.queryPurchaseItem(coin);
		idle();
		assertEquals(Arrays.asList("nativeOnGooglePayPurchase " + coin + " success",
				"nativeOnResponseQueryIsPurchase " + coin + " failed"), GameCalls.calls);
		assertTrue(logged("sku[" + coin + "]consumeAsyncSuccess"));
	}

	@Test
	public void ownedRemoveAdsStopsTheAds() {
		String removeAds = activity.getString(R.string.freecell_RemoveAds);
		IabHelper.pay(activity, removeAds);
		MKGooglePay.launchPurchaseFlow(removeAds);
		idle();
		// The purchase flow alone leaves the remove-ads flag false; only the ownership query sets
		// it, as checked after the query below.
		assertFalse(MKGooglePay.ProduceId_removeAds_hasPurchase);
		MKGooglePay.queryPurchaseItem(removeAds);
		idle();
		assertEquals(Arrays.asList("nativeOnGooglePayPurchase " + removeAds + " success",
				"nativeOnResponseQueryIsPurchase " + removeAds + " success"), GameCalls.calls);
		assertTrue(MKGooglePay.ProduceId_removeAds_hasPurchase);

		// With the flag true, neither ad call builds anything, so the native layout and the
		// interstitial both stay null even after idle().
		MKActivity.showNativeAd(FreecellAdConstants.NativeAdPos_setting);
		MKActivity.showInterstitialAd(FreecellAdConstants.InterstitialAdPos_replay);
		idle();
		assertNull(MKActivity.freecellNativeAdLayout_setting);
		assertNull(FreecellInterstitialCachePool.insterstitialAd);
	}

	@Test
	public void purchaseBeforeSetupFinishedLaunchesNothing() {
		String coin = activity.getString(R.string.freecell_coin1999);
		IabHelper.pay(activity, coin);
		// Clearing the helper and the availability flag makes billing look unset even though the
		// coin is paid; after idle() the flag reads true again, yet nothing reached the game.
		MKGooglePay.mGooglePayHelper = null;
		MKGooglePay.m_googlePay_available = false;
		MKGooglePay.launchPurchaseFlow(coin);
		idle();
		assertTrue(MKGooglePay.m_googlePay_available);
		assertEquals(Collections.emptyList(), GameCalls.calls);
	}
}
