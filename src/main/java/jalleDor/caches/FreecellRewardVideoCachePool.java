/*
 * Keeps one rewarded video ad in a static field, loads it, shows it on request, and tells the
 * native game layer whether an ad is ready and whether a reward was earned. cacheOneRewardVideoAd
 * drops the current ad, builds a new one with a listener and starts its load on the UI thread.
 * showRewardVideoAd shows that ad if it is loaded and otherwise only starts a new cache. When
 * playback completes the listener sets canReceiveAward; when the ad closes, the GL thread reports
 * that flag to native code, clears it and caches the next ad, so every close leads to a fresh
 * load. getRewardVideoPreLoadComplete checks readiness on the UI thread and answers through native
 * calls on the GL thread.
 */
package jalleDor.caches;

import android.util.Log;

import com.cardmaster.klondike.solitaire.classic.R;
import com.hawk.android.adsdk.ads.HKRewardVedioAd;
import com.hawk.android.adsdk.ads.RewardVedioAdListener;
import com.mk.common.MKActivity;
import com.mk.common.MKSystem;
import com.mk.common.MKUtils;

import jalleDor.NativeApi;

import org.cocos2dx.lib.Cocos2dxActivity;


public class FreecellRewardVideoCachePool {

    public static final String TAG = "Freecell adSdk";

    /**
     * The single cached ad; null means none has been built since the last reset, and a non-null ad
     * may still be loading or may have failed to load.
     */
    public static HKRewardVedioAd rewardVedioAd = null;

    /**
     * Set only by onRewardedVideoCompleted and read and cleared on the GL thread when the ad
     * closes, carrying the result from the end of playback to the close event.
     */
    public static boolean canReceiveAward = false;

    public FreecellRewardVideoCachePool() {

    }

    public static void cacheOneRewardVideoAd() {

        MKActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardVedioAd != null && rewardVedioAd.isAdLoaded()) {
                }
            }
        });

        Log.d(TAG, " cacheOneRewardVideoAd");
        // The old ad is released before a new one is built, so a load or show still running on it
        // no longer affects the field, though its listener still writes the shared flag.
        rewardVedioAd = null;

        // The ad unit id comes from a string resource.
        rewardVedioAd = new HKRewardVedioAd(MKActivity.getInstance(), MKActivity.getInstance().getString(R.string.freecell_rewardVideo));
        rewardVedioAd.setAdListener(new RewardVedioAdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG, "激励视频加载成功");
                MKUtils.logEvent(MKActivity.getInstance(), "rewardVideo_loadSuccess");
                MKSystem.showToast("激励视频加载成功");
            }

            @Override
            public void onAdFailedLoad(int errcode) {
                // No retry happens here: the failed ad stays in the field, so
                // getRewardVideoPreLoadComplete reports no ad and showRewardVideoAd replaces it.
                Log.e(TAG, "激励视频加载失败,errcode = " + errcode);
                MKUtils.logEvent(MKActivity.getInstance(), "rewardVideo_loadFailed");
                MKSystem.showToast("激励视频加载失败,errorcode = " + errcode);
            }

            @Override
            public void onAdShow() {
                Log.e(TAG, "激励视频开始展示");
                MKUtils.logEvent(MKActivity.getInstance(), "rewardVideo_show");
                MKSystem.showToast("激励视频开始展示");
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.e(TAG, "激励视频播放完成");
                canReceiveAward = true;
                MKUtils.logEvent(MKActivity.getInstance(), "rewardVideo_playCompleted");
                MKSystem.showToast("激励视频播放完成");
            }

            @Override
            public void onAdClicked() {
                Log.e(TAG, "激励视频点击");
                MKUtils.logEvent(MKActivity.getInstance(), "rewardVideo_clicked");
                MKSystem.showToast("激励视频点击");
            }

            @Override
            public void onAdClosed() {
                Log.e(TAG, "激励视频关闭");
                MKUtils.logEvent(MKActivity.getInstance(), "rewardVideo_closed");
                MKSystem.showToast("激励视频关闭");
                Log.d(TAG, "关闭激励视频广告");
                // report the reward result to the game and cache the next ad
                ((Cocos2dxActivity)MKActivity.getInstance()).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a player who watches to the end gets completed (flag true),
                        // then closed, which reports "true" and resets the flag; closing early
                        // reports "false". Only the true branch clears the flag, as it is already
                        // false in the other.
                        if (canReceiveAward) {
                            NativeApi.nativeCanReceiveAward("true");
                            canReceiveAward = false;
                            rewardVedioAd = null;
                            // No deep recursion: this runs later on the GL thread and only builds
                            // a new ad and listener.
                            cacheOneRewardVideoAd();

                        } else {
                            NativeApi.nativeCanReceiveAward("false");
                            rewardVedioAd = null;
                            cacheOneRewardVideoAd();
                        }
                    }
                });
            }
        });

        // loading happens on the UI thread and is skipped if the ad is already loaded. It loads the
        // ad built here, as the field may be cleared or replaced by then.
        final HKRewardVedioAd ad = rewardVedioAd;
        MKActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ad.isAdLoaded()) {
                    ad.loadAd();
                }

            }
        });
    }

    /**
     * Nothing is reported to native code here; the reward result arrives later through onAdClosed.
     * If no loaded ad exists the request only starts a load, and the new ad is not shown when it
     * finishes.
     */
    public static void showRewardVideoAd() {
        MKSystem.showToast("showRewardVideoAd");
        MKActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardVedioAd == null) {
                    Log.d("Freecell ", "rewardVedioAd is null");
                    cacheOneRewardVideoAd();
                } else {
                    if (rewardVedioAd.isAdLoaded()) {
                        rewardVedioAd.show();
                    } else {
                        Log.d("Freecell ", "rewardVedioAd is not loaded");
                        // An ad still loading counts as not loaded, so its load is discarded and
                        // restarted from scratch.
                        rewardVedioAd = null;
                        cacheOneRewardVideoAd();
                    }
                }

            }
        });
    }

    /**
     * The position string is passed back unchanged in either reply so native code can match the
     * answer to its request.
     */
    public static void getRewardVideoPreLoadComplete(final String rewardVideoPos){
        MKActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Debug toast of the ad and its load state.
                MKSystem.showToast("rewardVideo = " + rewardVedioAd + ", isLoaded = " + (rewardVedioAd != null && rewardVedioAd.isAdLoaded()));
                if (rewardVedioAd == null || !rewardVedioAd.isAdLoaded()) {
                //无激励视频广告
                    ((Cocos2dxActivity)MKActivity.getInstance()).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            NativeApi.nativeNoRewardVideoAd(rewardVideoPos);
                        }
                    });


                } else {
                //有激励视频广告
                    ((Cocos2dxActivity)MKActivity.getInstance()).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            NativeApi.nativeHasRewardVideoAd(rewardVideoPos);
                        }
                    });
                }
            }
        });
    }


}
