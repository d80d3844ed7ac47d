/*
 * Records each call that would reach the game's native side as one string in a shared static list.
 * It does so through Robolectric shadows of the classes declaring those methods, listed in
 * StartedAppTest's @Config. StartedAppTest clears the list before each test, so tests can compare
 * it whole, in call order, against the calls expected.
 */
package org.cocos2dx.cpp;

import com.mk.common.MKActivity;
import com.mk.common.MKTimePickerDialog;

import java.util.ArrayList;
import java.util.List;

import jalleDor.NativeApi;
import jalleDor.caches.FreecellInterstitialCachePool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the game's C++ core: shadows of the classes that declare native methods record each call
 * that would reach the game, as "method arg arg".
 */
public class GameCalls {

	/**
	 * The list keeps every recorded call in the order made; tests compare it whole with equals or
	 * toString.
	 */
	public static final List<String> calls = new ArrayList<String>();

	private static void record(String... call) {
		// The parts are joined with single spaces, so ("nativeOnGooglePayPurchase", id, "success")
		// becomes "nativeOnGooglePayPurchase <id> success", and a null part is written as "null".
		calls.add(String.join(" ", call));
	}

	@Implements(NativeApi.class)
	public static class NativeApiShadow {
		@Implementation
		protected static void nativeCanReceiveAward(String adPosStr) {
			record("nativeCanReceiveAward", adPosStr);
		}

		@Implementation
		protected static void nativeNoRewardVideoAd(String adPosStr) {
			record("nativeNoRewardVideoAd", adPosStr);
		}

		@Implementation
		protected static void nativeHasRewardVideoAd(String adPosStr) {
			record("nativeHasRewardVideoAd", adPosStr);
		}

		@Implementation
		protected static void nativeOnNativeAdClicked() {
			record("nativeOnNativeAdClicked");
		}

		@Implementation
		protected static void nativeOnResponseQueryIsPurchase(String productId, String purchaseResult) {
			record("nativeOnResponseQueryIsPurchase", productId, purchaseResult);
		}

		@Implementation
		protected static void nativeOnGooglePayPurchase(String productId, String purchaseToken) {
			record("nativeOnGooglePayPurchase", productId, purchaseToken);
		}
	}

	@Implements(MKActivity.class)
	public static class MKActivityShadow extends ShadowActivity {
		@Implementation
		protected static void removeAllAdResetPopMenuBg() {
			record("removeAllAdResetPopMenuBg");
		}
	}

	@Implements(FreecellInterstitialCachePool.class)
	public static class InterstitialShadow {
		@Implementation
		protected static void nativeOnShowAutoCollectInterstitialAd() {
			record("nativeOnShowAutoCollectInterstitialAd");
		}

		@Implementation
		protected static void nativeOnShowOtherInterstitialAd() {
			record("nativeOnShowOtherInterstitialAd");
		}
	}

	@Implements(MKTimePickerDialog.class)
	public static class TimePickerShadow {
		/**
		 * Hour and minute are recorded as the strings the dialog passes.
		 */
		@Implementation
		protected static void nativeOnClickTimePickerOK(String hour, String minute) {
			record("nativeOnClickTimePickerOK", hour, minute);
		}
	}
}
