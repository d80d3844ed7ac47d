/*
 * Covers interstitial and rewarded video ads through FreecellInterstitialCachePool,
 * FreecellRewardVideoCachePool and MKActivity. Most shows first load an ad, and a later show
 * displays it and loads a fresh one. idle() lets the SDK's load and show callbacks run, and the
 * native calls that reach the game are checked in GameCalls.calls. The position a show is asked
 * for picks the ad unit, the interstitial kind and the event names that are logged.
 */
package jalleDor.caches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hawk.android.adsdk.ads.HKRewardVedioAd;
import com.hawk.android.adsdk.ads.HkInterstitialAd;
import com.mk.common.MKActivity;

import java.util.Arrays;
import java.util.TimerTask;

import jalleDor.AlarmTask;
import jalleDor.FreecellAdConstants;
import jalleDor.FreecellInterstitialAdEnum;

import org.cocos2dx.cpp.GameCalls;
import org.cocos2dx.cpp.StartedAppTest;
import org.junit.Test;

/**
 * Interstitial and rewarded video ads over the Hawk ad SDK stand-in.
 */
public class InterstitialAndRewardTest extends StartedAppTest {

	@Test
	public void interstitialIsLoadedFirstThenShown() {
		MKActivity.showInterstitialAd(FreecellAdConstants.InterstitialAdPos_replay);
		// The first show only starts a load, so nothing reaches the game before idle().
		assertTrue(GameCalls.calls.isEmpty());
		idle();
		assertTrue(FreecellInterstitialCachePool.insterstitialAd.isLoaded());
		HkInterstitialAd shown = FreecellInterstitialCachePool.insterstitialAd;
		// The alarm task is kept here so the test can show that displaying an ad replaces it with
		// a new one.
		TimerTask timer = MKActivity.alarmTask;

		MKActivity.showInterstitialAd(FreecellAdConstants.InterstitialAdPos_EnterForeGround);
		idle();
		assertEquals("[nativeOnShowOtherInterstitialAd]", GameCalls.calls.toString());
		assertNotSame(timer, MKActivity.alarmTask);
		assertTrue(logged("InterstitialAd_enterForeground_show"));
		assertTrue(logged("InterstitialAd_enterForeground_closed"));
		// A fresh ad is loaded for the next show.
		assertNotSame(shown, FreecellInterstitialCachePool.insterstitialAd);
		assertTrue(FreecellInterstitialCachePool.insterstitialAd.isLoaded());
	}

	/** Null and not-loaded ads start a new load and show nothing. */
	@Test
	public void interstitialNotReadyIsLoadedAgain() {
		// Setting the kind directly gives the failure events their EnterForeGround prefix.
		FreecellInterstitialCachePool.interstitialAdEnum = FreecellInterstitialAdEnum.EnterForeground;
		FreecellInterstitialCachePool.showInsterstitialAd();
		HkInterstitialAd loading = FreecellInterstitialCachePool.insterstitialAd;
		assertNotNull(loading);
		assertTrue(logged("EnterForeGround_showInterstitialAd_failed_isNull"));
		// There is no idle() in between, so the first ad has not loaded yet; this show logs
		// notLoaded and replaces it with a new load.
		FreecellInterstitialCachePool.showInsterstitialAd();
		assertNotSame(loading, FreecellInterstitialCachePool.insterstitialAd);
		assertTrue(logged("EnterForeGround_showInterstitialAd_failed_notLoaded"));
		idle();
		assertTrue(GameCalls.calls.isEmpty());
	}

	@Test
	public void positionsPickTheirAdUnit() {
		// Each row pairs a position with its ad unit. Three daily positions and the new-challenge
		// position share the daily_play unit, and an unknown position falls back to new_game.
		String[][] positions = {
				{FreecellAdConstants.InterstitialAdPos_replay, "unit_replay_interstitial"},
				{FreecellAdConstants.InterstitialAdPos_new_game, "unit_new_game_interstitial"},
				{FreecellAdConstants.InterstitialAdPos_daily_replay, "unit_daily_play_interstitial"},
				{FreecellAdConstants.InterstitialAdPos_daily_play, "unit_daily_play_interstitial"},
				{FreecellAdConstants.InterstitialAdPos_daily_play_again, "unit_daily_play_again_interstitial"},
				{FreecellAdConstants.InterstitialAdPos_newChallenge_play, "unit_daily_play_interstitial"},
				{FreecellAdConstants.InterstitialAdPos_winningDeal, "unit_winningdeal_interstitial"},
				{FreecellAdConstants.InterstitialAdPos_noAvailableHint, "unit_noavailablehint_interstitial"},
				{FreecellAdConstants.InterstitialAdPos_NewRecord_NewGame, "unit_newrecord_newgame_interstitial"},
				{FreecellAdConstants.InterstitialAdPos_EnterForeGround, "unit_enter_foreground_interstitial"},
				{"unknown", "unit_new_game_interstitial"}};
		for (String[] position : positions) {
			MKActivity.showInterstitialAd(position[0]);
			assertEquals(position[0], position[1], MKActivity.selectInterstitialSdkId);
			// Only the foreground position selects the EnterForeground kind; every other row
			// selects StartGame.
			assertEquals(position[0].equals(FreecellAdConstants.InterstitialAdPos_EnterForeGround)
					? FreecellInterstitialAdEnum.EnterForeground : FreecellInterstitialAdEnum.StartGame,
					FreecellInterstitialCachePool.interstitialAdEnum);
		}
	}

	/** A preload that failed with no network is dropped, so the next one loads a new ad. */
	@Test
	public void autoCollectIsPreloadedThenShownOnPassGame() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// Removing the active network makes the preload fail; the saved info is put back so the
		// next preload can succeed.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MKActivity.showInterstitialAd(FreecellAdConstants.InterstitialAdPos_autoCollect);
		idle();
		assertTrue(logged("AutoCollect_loadFailed"));
		shadowOf(connectivity).setActiveNetworkInfo(network);
		MKActivity.showInterstitialAd(FreecellAdConstants.InterstitialAdPos_autoCollect);
		idle();
		// The autoCollect position only preloads into passGameInterstitial; pass_game then shows
		// it and clears the field.
		assertTrue(FreecellInterstitialCachePool.passGameInterstitial.isLoaded());
		MKActivity.showInterstitialAd(FreecellAdConstants.InterstitialAdPos_pass_game);
		idle();
		assertNull(FreecellInterstitialCachePool.passGameInterstitial);
		assertEquals("[nativeOnShowAutoCollectInterstitialAd]", GameCalls.calls.toString());
		assertTrue(logged("AutoCollect_show"));
	}

	@Test
	public void alarmTaskReloadsTheInterstitial() {
		FreecellInterstitialCachePool.cacheOneFreecellInterstitial();
		idle();
		HkInterstitialAd old = FreecellInterstitialCachePool.insterstitialAd;
		// Running the task by hand does what its timer would, replacing the loaded interstitial
		// with a new one.
		new AlarmTask().run();
		idle();
		assertNotSame(old, FreecellInterstitialCachePool.insterstitialAd);
		assertTrue(FreecellInterstitialCachePool.insterstitialAd.isLoaded());
	}

	@Test
	public void rewardVideoIsReportedPlayedAndCachedAgain() {
		FreecellRewardVideoCachePool.cacheOneRewardVideoAd();
		// Asked before the load has finished, the pool answers nativeNoRewardVideoAd; asked again
		// after idle(), it answers nativeHasRewardVideoAd.
		FreecellRewardVideoCachePool.getRewardVideoPreLoadComplete("hint");
		idle();
		FreecellRewardVideoCachePool.getRewardVideoPreLoadComplete("hint");
		idle();
		HKRewardVedioAd played = FreecellRewardVideoCachePool.rewardVedioAd;
		FreecellRewardVideoCachePool.showRewardVideoAd();
		idle();
		assertEquals(Arrays.asList("nativeNoRewardVideoAd hint", "nativeHasRewardVideoAd hint",
				"nativeCanReceiveAward true"), GameCalls.calls);
		// Once played, the ad is replaced and another is already loaded.
		assertNotSame(played, FreecellRewardVideoCachePool.rewardVedioAd);
		assertTrue(FreecellRewardVideoCachePool.rewardVedioAd.isAdLoaded());
	}
}
