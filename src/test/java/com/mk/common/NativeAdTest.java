/*
 * Drives the native-ad calls the game makes on MKActivity's static methods and checks the layouts
 * those calls leave in MKActivity's static fields and in the frame, the first child of the
 * activity's content view. Each test shows ads and runs idle() before it inspects visibility, ad
 * text, SDK log lines and the calls recorded in GameCalls.calls. Setting the remove-ads flag on
 * MKGooglePay stops showing, appearing and refreshing. The number of ad loads is counted from the
 * HkAdSdk log tag. The ad text names the unit that each position loaded.
 */
package com.mk.common;

import static jalleDor.FreecellAdConstants.NativeAdPos_FreeTheme;
import static jalleDor.FreecellAdConstants.NativeAdPos_daily_whenHideMenu;
import static jalleDor.FreecellAdConstants.NativeAdPos_newGame_daily;
import static jalleDor.FreecellAdConstants.NativeAdPos_newGame_randomAndWinningDeal;
import static jalleDor.FreecellAdConstants.NativeAdPos_randomAndWinningDeal_whenHideMenu;
import static jalleDor.FreecellAdConstants.NativeAdPos_setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cardmaster.klondike.solitaire.classic.R;
import com.mk.plugin.MKGooglePay;

import java.time.Duration;

import jalleDor.JalleDorLayout.FreecellNativeAdLayout;
import jalleDor.caches.FreecellNativeCacheUtils;

import org.cocos2dx.cpp.GameCalls;
import org.cocos2dx.cpp.StartedAppTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Native ads as the game asks for them through MKActivity, over the Hawk ad SDK stand-in.
 */
public class NativeAdTest extends StartedAppTest {

	/**
	 * The order matters: the first test pairs each entry with the unit at the same index. Indices
	 * 2 and 3, the two new-game positions, are the half-screen ones.
	 */
	private static final String[] POSITIONS = {NativeAdPos_FreeTheme, NativeAdPos_setting,
			NativeAdPos_newGame_randomAndWinningDeal, NativeAdPos_newGame_daily,
			NativeAdPos_daily_whenHideMenu, NativeAdPos_randomAndWinningDeal_whenHideMenu};

	/** Each position: its ad unit, whether it takes the half screen and logs as a big ad. */
	@Test
	public void showNativeAdShowsTheAdOfEachPosition() {
		// Same order as POSITIONS, so index 0 (NativeAdPos_FreeTheme) expects
		// unit_freetheme_native.
		String[] units = {"unit_freetheme_native", "unit_setting_native", "unit_new_game_native",
				"unit_daily_new_game_native", "unit_daily_game_native", "unit_game_native"};
		for (int i = 0; i < POSITIONS.length; i++) {
			// Cleared for each position so that the load log checked below belongs to this
			// position alone.
			ShadowLog.clear();
			MKActivity.showNativeAd(POSITIONS[i]);
			idle();
			FreecellNativeAdLayout layout = layoutAt(POSITIONS[i]);
			assertSame(frame(), layout.getParent());
			// True only for i = 2 and i = 3, NativeAdPos_newGame_randomAndWinningDeal and
			// NativeAdPos_newGame_daily.
			boolean half = i == 2 || i == 3;
			// A half-screen container is recognised by its LinearLayout.LayoutParams. The position
			// name is the failure message, so a failing case names itself.
			assertEquals(POSITIONS[i], half, layout.nativeAdContainer.getLayoutParams() instanceof LinearLayout.LayoutParams);
			assertSame(layout.mAdView, layout.nativeAdContainer.getChildAt(0));
			// NativeViewBuild fills tv_ad_content with String.valueOf of the loaded ad, so the
			// text shows which unit was loaded.
			assertEquals("Sponsored · " + units[i], adText(layout));
			assertTrue(logged(half ? "nativeBigAd_loadSuccess" : "nativeSmallAd_loadSuccess"));
		}
	}

	@Test
	public void failedLoadResetsTheMenuBackground() {
		// With no active network the load fails. The game is then asked to reset its popup menu
		// background, and the container stays empty.
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MKActivity.showNativeAd(NativeAdPos_newGame_daily);
		idle();
		assertTrue(GameCalls.calls.contains("removeAllAdResetPopMenuBg"));
		assertTrue(logged("nativeBigAd_loadFailed"));
		assertEquals(0, MKActivity.freecellNativeAdLayout_daily_newGame.nativeAdContainer.getChildCount());
	}

	@Test
	public void hideAndAppearFollowTheGameUntilRemoveAdsIsOwned() {
		MKActivity.showNativeAd(NativeAdPos_setting);
		MKActivity.showNativeAd(NativeAdPos_daily_whenHideMenu);
		idle();
		View setting = MKActivity.freecellNativeAdLayout_setting.nativeAdContainer;
		// Cleared so the next assertion sees only what hideNativeAd sends. Hiding sends exactly
		// one call.
		GameCalls.calls.clear();
		MKActivity.hideNativeAd(NativeAdPos_setting);
		idle();
		assertEquals(View.GONE, setting.getVisibility());
		assertEquals("[removeAllAdResetPopMenuBg]", GameCalls.calls.toString());
		// Checked with no idle() in between, so appearNativeAd and hideAllNativeAd change
		// visibility within the call itself.
		MKActivity.appearNativeAd(NativeAdPos_setting);
		assertEquals(View.VISIBLE, setting.getVisibility());
		MKActivity.hideAllNativeAd();
		assertEquals(View.GONE, setting.getVisibility());
		assertEquals(View.GONE, MKActivity.freecellNativeAdLayout_daily_game.nativeAdContainer.getVisibility());

		// Once this static flag is set, appearNativeAd leaves the hidden ad hidden, and
		// showNativeAd builds no layout at all for FreeTheme.
		MKGooglePay.ProduceId_removeAds_hasPurchase = true;
		MKActivity.appearNativeAd(NativeAdPos_setting);
		MKActivity.showNativeAd(NativeAdPos_FreeTheme);
		idle();
		assertEquals(View.GONE, setting.getVisibility());
		assertNull(MKActivity.freecellNativeAdLayout_freeTheme);
	}

	/** Shown when a draw beats the appear rate (0.3), clickable when a second is within 0.4. */
	@Test
	public void closeButtonFollowsTheTwoRatesAndHidesTheAd() {
		MKActivity.showNativeAd(NativeAdPos_setting);
		idle();
		FreecellNativeAdLayout layout = MKActivity.freecellNativeAdLayout_setting;
		View close = layout.mAdView.findViewById(R.id.btn_closeNativeAd);
		int shown = 0;
		int clickable = 0;
		// 2000 draws are expected to give about 1400 shown buttons (0.7) and about 560 clickable
		// ones (0.4 of 1400). The tolerance of 0.06 allows between 1280 and 1520 shown.
		for (int draw = 0; draw < 2000; draw++) {
			MKActivity.randomAppearCloseBtn(layout);
			if (close.getVisibility() == View.VISIBLE) {
				shown++;
				clickable += close.isClickable() ? 1 : 0;
			} else {
				// A hidden close button must never stay clickable.
				assertFalse(close.isClickable());
			}
		}
		assertEquals(0.7, shown / 2000.0, 0.06);
		assertEquals(0.4, clickable / (double) shown, 0.06);

		// The ad view's parent is nativeAdContainer, as the first test checks, and that parent is
		// what NativeViewBuild's close listener hides.
		close.performClick();
		assertEquals(View.GONE, layout.nativeAdContainer.getVisibility());
	}

	@Test
	public void newGamePositionsAreRebuiltOthersReused() {
		MKActivity.showNativeAd(NativeAdPos_newGame_daily);
		MKActivity.showNativeAd(NativeAdPos_setting);
		idle();
		FreecellNativeAdLayout newGame = MKActivity.freecellNativeAdLayout_daily_newGame;
		FreecellNativeAdLayout setting = MKActivity.freecellNativeAdLayout_setting;
		MKActivity.hideNativeAd(NativeAdPos_setting);
		MKActivity.showNativeAd(NativeAdPos_newGame_daily);
		MKActivity.showNativeAd(NativeAdPos_setting);
		idle();
		// A new-game position gets a fresh layout each time it is shown, and the old layout is
		// detached. The setting layout is the same object, made visible again after its hide.
		assertNotSame(newGame, MKActivity.freecellNativeAdLayout_daily_newGame);
		assertNull(newGame.getParent());
		assertSame(setting, MKActivity.freecellNativeAdLayout_setting);
		assertEquals(View.VISIBLE, setting.nativeAdContainer.getVisibility());
	}

	@Test
	public void removedAdsLeaveTheScreen() {
		for (String position : POSITIONS) {
			MKActivity.showNativeAd(position);
		}
		idle();
		FreecellNativeAdLayout setting = MKActivity.freecellNativeAdLayout_setting;
		MKActivity.removeNativeAd(NativeAdPos_setting);
		assertNull(MKActivity.freecellNativeAdLayout_setting);
		assertNull(setting.getParent());
		// Six layouts were added as direct children of the frame; removing setting leaves five.
		assertEquals(5, frame().getChildCount());

		// removeAllAd detaches every layout, clears every field and asks the game to reset its
		// menu background.
		MKActivity.removeAllAd();
		idle();
		for (String position : POSITIONS) {
			assertNull(position, layoutAt(position));
		}
		assertEquals(0, frame().getChildCount());
		assertTrue(GameCalls.calls.contains("removeAllAdResetPopMenuBg"));
	}

	/** The refresh loads the position's own ad unit and flips the new ad in over the old one. */
	@Test
	public void flushNativeAdFlipsInAFreshAd() {
		MKActivity.showNativeAd(NativeAdPos_daily_whenHideMenu);
		MKActivity.showNativeAd(NativeAdPos_randomAndWinningDeal_whenHideMenu);
		idle();
		FreecellNativeAdLayout daily = MKActivity.freecellNativeAdLayout_daily_game;
		FreecellNativeAdLayout notDaily = MKActivity.freecellNativeAdLayout_notDaily_game;
		MKActivity.flushNativeAd();
		// Read right after the call, before any idling, so the refresh view exists while the flip
		// is in progress.
		assertTrue(MKActivity.freecellNativeAdLayout_daily_game_flushView != null);
		// One second of main-looper time. AnimUtils.flip's two 300 ms halves total 600 ms, which
		// fits inside it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// When the refresh finishes, the refresh field is cleared, each old layout is detached,
		// and a new visible layout carrying its own position's unit takes its place.
		assertNull(MKActivity.freecellNativeAdLayout_daily_game_flushView);
		assertNotSame(daily, MKActivity.freecellNativeAdLayout_daily_game);
		assertNull(daily.getParent());
		assertSame(frame(), MKActivity.freecellNativeAdLayout_daily_game.getParent());
		assertEquals("Sponsored · unit_daily_game_native", adText(MKActivity.freecellNativeAdLayout_daily_game));
		assertEquals(View.VISIBLE, MKActivity.freecellNativeAdLayout_daily_game.nativeAdContainer.getVisibility());
		assertNotSame(notDaily, MKActivity.freecellNativeAdLayout_notDaily_game);
		assertEquals("Sponsored · unit_game_native", adText(MKActivity.freecellNativeAdLayout_notDaily_game));
	}

	/** With remove-ads owned, or the ads removed mid-flip, a refresh has no fresh ad to put in. */
	@Test
	public void flushWithoutAFreshAdLeavesTheAdsAsTheyAre() {
		MKActivity.showNativeAd(NativeAdPos_daily_whenHideMenu);
		MKActivity.showNativeAd(NativeAdPos_randomAndWinningDeal_whenHideMenu);
		idle();
		FreecellNativeAdLayout daily = MKActivity.freecellNativeAdLayout_daily_game;
		MKGooglePay.ProduceId_removeAds_hasPurchase = true;
		MKActivity.flushNativeAd();
		idle();
		assertSame(daily, MKActivity.freecellNativeAdLayout_daily_game);
		// No refresh view was added; the frame still holds only the two original layouts.
		assertEquals(2, frame().getChildCount());

		MKGooglePay.ProduceId_removeAds_hasPurchase = false;
		MKActivity.flushNativeAd();
		// The ads are removed while the flip is still pending, and afterwards nothing is put back
		// on screen.
		MKActivity.removeAllAd();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(MKActivity.freecellNativeAdLayout_daily_game);
		assertEquals(0, frame().getChildCount());
	}

	/** A recreated activity builds its own layouts instead of reusing those of the old one. */
	@Test
	public void recreatedActivityShowsItsOwnAds() {
		MKActivity.showNativeAd(NativeAdPos_setting);
		idle();
		// The activity field now points to the new instance, so frame() reads the new activity's
		// view tree.
		activity = controller.recreate().get();
		MKActivity.showNativeAd(NativeAdPos_setting);
		idle();
		assertSame(frame(), MKActivity.freecellNativeAdLayout_setting.getParent());
	}

	@Test
	public void clickOnAHideMenuAdReachesTheGame() {
		MKActivity.showNativeAd(NativeAdPos_setting);
		MKActivity.showNativeAd(NativeAdPos_randomAndWinningDeal_whenHideMenu);
		idle();
		GameCalls.calls.clear();
		MKActivity.freecellNativeAdLayout_setting.mAdView.performClick();
		idle();
		// A click on the setting ad is only logged. A click on the hide-menu ad is also passed to
		// the game as nativeOnNativeAdClicked.
		assertTrue(logged("nativeSmallAd_clicked"));
		assertTrue(GameCalls.calls.isEmpty());
		MKActivity.freecellNativeAdLayout_notDaily_game.mAdView.performClick();
		idle();
		assertEquals("[nativeOnNativeAdClicked]", GameCalls.calls.toString());
	}

	@Test
	public void nativeAdCacheCanPauseAndRecover() {
		FreecellNativeCacheUtils.cacheAllNativeAd();
		// Caching starts with one load for each of the two units checked here.
		assertEquals(1, loads("unit_new_game_native"));
		assertEquals(1, loads("unit_game_native"));
		FreecellNativeCacheUtils.pauseAllNativeCache();
		MKActivity.showNativeAd(NativeAdPos_newGame_randomAndWinningDeal);
		idle();
		// showNativeAd took the cached ad; its replacement waits while the cache is paused.
		assertEquals(2, loads("unit_new_game_native"));
		// Recovering issues the load that was held back, which takes the count from 2 to 3.
		FreecellNativeCacheUtils.recoverAllNativeCache();
		assertEquals(3, loads("unit_new_game_native"));
	}

	private static int loads(String unit) {
		int loads = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HkAdSdk")) {
			// The trailing colon keeps a unit from matching a longer unit name that starts with
			// it.
			loads += item.msg.startsWith("native loadAd " + unit + ":") ? 1 : 0;
		}
		return loads;
	}

	private ViewGroup frame() {
		// The frame is the first child of the content view; every ad layout is attached to it.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String adText(FreecellNativeAdLayout layout) {
		return ((TextView) layout.mAdView.findViewById(R.id.tv_ad_content)).getText().toString();
	}

	private static FreecellNativeAdLayout layoutAt(String position) {
		// The case labels are the constants' names, so this relies on each constant's value being
		// its own name. Anything unmatched, including
		// NativeAdPos_randomAndWinningDeal_whenHideMenu, falls through to the notDaily_game field.
		switch (position) {
			case "NativeAdPos_FreeTheme": return MKActivity.freecellNativeAdLayout_freeTheme;
			case "NativeAdPos_setting": return MKActivity.freecellNativeAdLayout_setting;
			case "NativeAdPos_newGame_randomAndWinningDeal": return MKActivity.freecellNativeAdLayout_notDaily_newGame;
			case "NativeAdPos_newGame_daily": return MKActivity.freecellNativeAdLayout_daily_newGame;
			case "NativeAdPos_daily_whenHideMenu": return MKActivity.freecellNativeAdLayout_daily_game;
			default: return MKActivity.freecellNativeAdLayout_notDaily_game;
		}
	}
}
