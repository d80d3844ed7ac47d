/*
 * Keeps the game's interstitial ads loaded and shows them on request. cacheOneFreecellInterstitial
 * fills the shared slot on the UI thread. showInsterstitialAd shows it and restarts the refresh
 * timer, and a failed show also starts a reload. loadAutoCollectInterstitial and
 * showAutoCollectInterstitialAd do the same for the autoCollect slot. interstitialAdEnum starts as
 * StartGame and picks the event names; each successful show notifies the game on the GL thread.
 */
package jalleDor.caches;

import android.content.Context;
import android.util.Log;

import com.cardmaster.klondike.solitaire.classic.R;
import com.hawk.android.adsdk.ads.HkAdListener;
import com.hawk.android.adsdk.ads.HkInterstitialAd;
import com.mk.common.MKActivity;
import com.mk.common.MKSystem;
import com.mk.common.MKUtils;
import com.mk.plugin.MKGooglePay;

import jalleDor.FreecellInterstitialAdEnum;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Two static slots: insterstitialAd for the shared interstitial, refilled after every show, and
 * passGameInterstitial for autoCollect, cleared after its show or a failed load. Neither loads
 * once remove-ads is purchased.
 */
public class FreecellInterstitialCachePool {

    public static String TAG = "[Freecell 插屏缓存]";
    public static HkInterstitialAd insterstitialAd = null;
    public static HkInterstitialAd passGameInterstitial = null ;
    /**
     * Read when an event fires, not when the ad loaded, so its value at callback time decides the
     * event name.
     */
    public static FreecellInterstitialAdEnum interstitialAdEnum = FreecellInterstitialAdEnum.StartGame;

    public static void cacheOneFreecellInterstitial() {
        // After the remove-ads purchase nothing loads, and the slot keeps whatever it already
        // held.
        if (MKGooglePay.ProduceId_removeAds_hasPurchase) {return;}
        MKActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A loaded ad is kept. Any other ad, one still loading included, is discarded and
                // replaced by a new request.
                if (insterstitialAd != null && insterstitialAd.isLoaded()) {
                    return;
                }else {
                    insterstitialAd = null;
                }
                Context mContext = MKActivity.getInstance();
                final String interstitialSdkId = mContext.getString(R.string.freecell_enter_foreground_interstital);
                // Uses the enter-foreground ad unit string resource, whichever context later shows
                // this slot.
                insterstitialAd = new HkInterstitialAd(mContext);
                insterstitialAd.setAdUnitId(interstitialSdkId);

                insterstitialAd.setAdListner(new HkAdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        MKSystem.showToast("插屏加载成功" + interstitialSdkId);
                        MKUtils.logEvent(MKActivity.getInstance(),"InterstitialAd_loadSuccess");
                    }

                    @Override
                    public void onAdFailedLoad(int errcode) {
                        super.onAdFailedLoad(errcode);
                        MKSystem.showToast("插屏加载失败" + interstitialSdkId);
                        MKUtils.logEvent(MKActivity.getInstance(),"InterstitialAd_loadFailed");
                    }

                    @Override
                    public void onAdShowed() {
                        super.onAdShowed();
                        // The event suffix follows interstitialAdEnum at the moment the ad shows,
                        // not the moment it loaded.
                        if (interstitialAdEnum.equals(FreecellInterstitialAdEnum.EnterForeground)) {
                            MKUtils.logEvent(MKActivity.getInstance(),"InterstitialAd_enterForeground_show");
                        }else if (interstitialAdEnum.equals(FreecellInterstitialAdEnum.StartGame)){
                            MKUtils.logEvent(MKActivity.getInstance(),"InterstitialAd_StartGame_show");
                        }else {
                            MKUtils.logEvent(MKActivity.getInstance(),"InterstitialAd_other_show");
                        }

                        // Clearing first makes cacheOneFreecellInterstitial create a new request
                        // instead of testing this shown ad's loaded state.
                        insterstitialAd = null;
                        cacheOneFreecellInterstitial();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        if (interstitialAdEnum.equals(FreecellInterstitialAdEnum.EnterForeground)) {
                            MKUtils.logEvent(MKActivity.getInstance(),"InterstitialAd_enterForeground_clicked");
                        }else if (interstitialAdEnum.equals(FreecellInterstitialAdEnum.StartGame)){
                            MKUtils.logEvent(MKActivity.getInstance(),"InterstitialAd_StartGame_clicked");
                        }else {
                            MKUtils.logEvent(MKActivity.getInstance(),"InterstitialAd_other_clicked");
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (interstitialAdEnum.equals(FreecellInterstitialAdEnum.EnterForeground)) {
                            MKUtils.logEvent(MKActivity.getInstance(),"InterstitialAd_enterForeground_closed");
                        }else  if (interstitialAdEnum.equals(FreecellInterstitialAdEnum.StartGame)){
                            MKUtils.logEvent(MKActivity.getInstance(),"InterstitialAd_StartGame_closed");
                        }else {
                            MKUtils.logEvent(MKActivity.getInstance(),"InterstitialAd_other_closed");
                        }
                    }
                });
                if (! insterstitialAd.isLoaded()) {
                    insterstitialAd.loadAd(null);
                }
            }
        });
    }


    /***********显示插屏*************************/
    public static void showInsterstitialAd() {
        Log.d(TAG,TAG + "otherInterstitial");
        // Three outcomes. A loaded ad is shown and the timer restarts. A missing or unloaded ad is
        // dropped and a new load begins. In the EnterForeground case either outcome is logged.
        if (insterstitialAd != null) {
            if (insterstitialAd.isLoaded()) {
                // 重新开始缓存计时
                if (MKActivity.alarmTask != null){
                    MKActivity.alarmTask.cancel();
                    MKActivity.alarmTask = null;
                }
                MKActivity.startTimer();
                // The slot is not cleared here; onAdShowed clears it and starts the next load.
                insterstitialAd.show();
                if (interstitialAdEnum.equals(FreecellInterstitialAdEnum.EnterForeground)) {
                    MKUtils.logEvent(MKActivity.getInstance(),"EnterForeGround_showInterstitialAd_success");
                }
                ((Cocos2dxActivity)MKActivity.getInstance()).runOnGLThread(new Runnable() {
                    public void run() {
                        // The game is notified right after show() is called, without waiting for
                        // onAdShowed.
                        nativeOnShowOtherInterstitialAd();
                    }
                });
            }else {
                // An ad that exists but has not finished loading is thrown away, and its load
                // starts over.
                insterstitialAd = null;
                cacheOneFreecellInterstitial();
                if (interstitialAdEnum.equals(FreecellInterstitialAdEnum.EnterForeground)) {
                    MKUtils.logEvent(MKActivity.getInstance(),"EnterForeGround_showInterstitialAd_failed_notLoaded");
                }
                MKSystem.showToast("otherInterstitial not loaded");
            }
        }else {
            insterstitialAd = null;
            cacheOneFreecellInterstitial();
            if (interstitialAdEnum.equals(FreecellInterstitialAdEnum.EnterForeground)) {
                MKUtils.logEvent(MKActivity.getInstance(),"EnterForeGround_showInterstitialAd_failed_isNull");
            }
            MKSystem.showToast("otherInterstitial is null");
        }
    }


    /***********autoCollect*************************/
    public static HkInterstitialAd loadAutoCollectInterstitial() {
        // Returns null after purchase. An existing ad is returned while it loads or once loaded; a
        // failed load clears it, and so does showAutoCollectInterstitialAd.
        if (MKGooglePay.ProduceId_removeAds_hasPurchase) {
            return null;
        }else {
            // An existing ad is returned as is, loading or loaded, so repeated calls start no
            // second request.
            if (passGameInterstitial != null) {
                return passGameInterstitial;
            }else {
                Context mContext = MKActivity.getInstance();
                // Uses the pass-game ad unit, which is separate from the shared slot's unit.
                final String interstitialSdkId = mContext.getString(R.string.freecell_pass_game_interstital);
                HkInterstitialAd ad = new HkInterstitialAd(mContext);
                ad.setAdUnitId(interstitialSdkId);

                ad.setAdListner(new HkAdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        MKUtils.logEvent(MKActivity.getInstance(),"AutoCollect_loadSuccess");
                        MKSystem.showToast("插屏加载成功" + interstitialSdkId);
                    }

                    @Override
                    public void onAdFailedLoad(int errcode) {
                        super.onAdFailedLoad(errcode);
                        // A failed ad is dropped, so the next call loads a new one.
                        passGameInterstitial = null;
                        MKUtils.logEvent(MKActivity.getInstance(),"AutoCollect_loadFailed");
                        MKSystem.showToast("插屏加载失败" + interstitialSdkId);
                    }

                    @Override
                    public void onAdShowed() {
                        super.onAdShowed();

                        MKUtils.logEvent(MKActivity.getInstance(),"AutoCollect_show");
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        MKUtils.logEvent(MKActivity.getInstance(),"AutoCollect_clicked");
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        MKUtils.logEvent(MKActivity.getInstance(),"AutoCollect_closed");

                    }
                });
                if (!ad.isLoaded()) {
                    ad.loadAd(null);
                }
                passGameInterstitial = ad;
                return ad;
            }
        }
    }

    /**
     * Shows the autoCollect ad only if it is loaded. Otherwise it only logs, and unlike
     * showInsterstitialAd it starts no new load.
     */
    public static void showAutoCollectInterstitialAd() {
        Log.d(TAG,TAG + "AutoCollectInterstitial");
        if (passGameInterstitial != null) {
            if (passGameInterstitial.isLoaded()) {
                passGameInterstitial.show();
                ((Cocos2dxActivity)MKActivity.getInstance()).runOnGLThread(new Runnable() {
                    public void run() {
                        // Runs on the GL thread right after show() is called; the slot is cleared
                        // after this is posted.
                        nativeOnShowAutoCollectInterstitialAd();
                    }
                });

                // 已显示，置空以便下次重新加载
                passGameInterstitial = null;
            }else {
                Log.d(TAG,TAG + "AutoCollectInterstitial passGame not loaded");
            }
        }else if(passGameInterstitial == null){
            Log.d(TAG,TAG + "AutoCollectInterstitial passGame is null");
        }
    }

    /*
    插屏回调
    */
    public static native void nativeOnShowAutoCollectInterstitialAd();
    /**
     * Called on the GL thread by showInsterstitialAd after a show.
     * nativeOnShowAutoCollectInterstitialAd does the same for the autoCollect slot.
     */
    public static native void nativeOnShowOtherInterstitialAd();
}
