/*
 * Builds a view that loads and shows one pooled native ad for a given position string. The
 * constructor maps the position to a layout type, inflates the matching XML and takes an ad object
 * from the SDK pool by sdkId. It then sets a listener and starts loading. On load, showAd clears
 * the container, asks NativeViewBuild for the ad view and adds it. Load failures and clicks are
 * logged per position, and some work is posted to the game's GL thread. If the pool gives no ad,
 * only the empty layout remains.
 */
package jalleDor.JalleDorLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cardmaster.klondike.solitaire.classic.R;
import com.hawk.android.adsdk.ads.HKNativeAd;
import com.hawk.android.adsdk.ads.HkNativeAdFactory;
import com.hawk.android.adsdk.ads.mediator.HkNativeAdListener;
import com.mk.common.MKActivity;
import com.mk.common.MKSystem;
import com.mk.common.MKUtils;

import jalleDor.FreecellAdConstants;
import jalleDor.FreecellNativeAdPosEnum;
import jalleDor.NativeApi;
import jalleDor.view.NativeViewBuild;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FreecellNativeAdLayout extends LinearLayout{

    private String TAG = "Freecell 聚合原生sdk";
    private HKNativeAd mHKNativeAd = null;
    /**
     * Holds the view NativeViewBuild returned in the last showAd call; it stays null until an ad
     * loads, or if building returned null.
     */
    public View mAdView = null;
    /**
     * Set once in the constructor; it picks the inflated XML and is passed on to NativeViewBuild
     * in showAd.
     */
    private FreecellNativeAdPosEnum type;
    private Context mContext;

    /**
     * The big_ad_container view inside whichever layout was inflated; showAd clears it and adds
     * the ad view to it.
     */
    public FrameLayout nativeAdContainer;

    private String juheSDKID;
    private String adPosStr;

    /**
     * Delegates with null attributes, for creating the view from code rather than from XML.
     */
    public FreecellNativeAdLayout(Context context, String sdkId, final String adPosStr) {
        this(context, null, sdkId, adPosStr);
    }

    public FreecellNativeAdLayout(final Context context, AttributeSet attrs, String sdkId, final String adPosStr) {
        super(context, attrs);
        Log.d("Freecell ","FreecellNativeAdLayout " + adPosStr);
        juheSDKID = sdkId;
        this.adPosStr = adPosStr;
        mContext = context;

        //xml选择
        if (FreecellAdConstants.NativeAdPos_newGame_daily.equals(this.adPosStr)) {
            // The two new-game positions get the half layout; every other string, null included,
            // ends as Banner, since equals on a constant returns false for null.
            type = FreecellNativeAdPosEnum.half;
        }else if (FreecellAdConstants.NativeAdPos_newGame_randomAndWinningDeal.equals(this.adPosStr)) {
            type = FreecellNativeAdPosEnum.half;
        }else if (FreecellAdConstants.NativeAdPos_daily_whenHideMenu.equals(this.adPosStr)) {
            type = FreecellNativeAdPosEnum.Banner;
        }else if (FreecellAdConstants.NativeAdPos_randomAndWinningDeal_whenHideMenu.equals(this.adPosStr)) {
            type = FreecellNativeAdPosEnum.Banner;
        }else if (FreecellAdConstants.NativeAdPos_setting.equals(this.adPosStr)) {
            type = FreecellNativeAdPosEnum.Banner;
        }else {
            // 剩下的就是底部
            type = FreecellNativeAdPosEnum.Banner;
        }

        // 加载xml
        if (type == FreecellNativeAdPosEnum.Banner) {
            // attachToRoot is true, so the inflated views become children of this LinearLayout and
            // findViewById below can reach them.
            LayoutInflater.from(context).inflate(R.layout.activity_native, this, true);
        }
        else if (type == FreecellNativeAdPosEnum.DailyPopMenu){
            LayoutInflater.from(context).inflate(R.layout.activity_ad_half_daily_pos_native, this, true);
        }
        else {
            LayoutInflater.from(context).inflate(R.layout.activity_ad_half_pos_native, this, true);
        }
        // The same id is looked up whichever of the three layouts was inflated.
        nativeAdContainer = findViewById(R.id.big_ad_container);

        // 1.从广告池中获取一个HKNativeAd对象。
        mHKNativeAd = HkNativeAdFactory.getAdPoolInstance(context, sdkId);

        // Without a pooled ad the constructor stops here: no listener, no total-time event and no
        // load.
        if (mHKNativeAd == null) {
            Log.e(TAG, TAG + "get native ad from pool failed,sdkId = " + sdkId);
            return;
        }

         //可以有选择的配置HkNativeAdListener回调
        mHKNativeAd.setNativeAdListener(new HkNativeAdListener() {
            @Override
            public void onNativeAdLoaded(Object obj) {

                Log.e(TAG, TAG + "load native ad success,sdkId = " + juheSDKID);
                // showAd runs before the success event, so the event is logged whatever showAd
                // returns.
                showAd(obj);
                // The two new-game positions count as big ads; every other position counts as
                // small.
                if (FreecellAdConstants.NativeAdPos_newGame_randomAndWinningDeal.equals(adPosStr)
                        || FreecellAdConstants.NativeAdPos_newGame_daily.equals(adPosStr)) {
                    MKUtils.logEvent(MKActivity.getInstance(),"nativeBigAd_loadSuccess");
                }else {
                    MKUtils.logEvent(MKActivity.getInstance(),"nativeSmallAd_loadSuccess");
                }
                MKSystem.showToast("native ad load success");
            }

            @Override
            public void onNativeAdFailed(int error) {
                Log.d(TAG, "error code is : " + error);
                ((Cocos2dxActivity)MKActivity.getInstance()).runOnGLThread(new Runnable() {
                    public void run() {
                       // Runs through runOnGLThread; it is the same reset that showAd posts before
                       // adding a new view.
                       MKActivity.removeAllAdResetPopMenuBg();
                    }
                });
                if (FreecellAdConstants.NativeAdPos_newGame_randomAndWinningDeal.equals(adPosStr)
                        || FreecellAdConstants.NativeAdPos_newGame_daily.equals(adPosStr)) {
                    MKUtils.logEvent(MKActivity.getInstance(),"nativeBigAd_loadFailed");
                }else {
                    MKUtils.logEvent(MKActivity.getInstance(),"nativeSmallAd_loadFailed");
                }
                MKSystem.showToast("ad load has failed,error code is:" + error + " sdkId = " + juheSDKID);
            }

            @Override
            public void onAdClick() {
                // 广告点击时上报运营
                if (FreecellAdConstants.NativeAdPos_newGame_randomAndWinningDeal.equals(adPosStr)
                        || FreecellAdConstants.NativeAdPos_newGame_daily.equals(adPosStr)) {
                    MKUtils.logEvent(MKActivity.getInstance(),"nativeBigAd_clicked");
                }else {
                    MKUtils.logEvent(MKActivity.getInstance(),"nativeSmallAd_clicked");
                }
                MKSystem.showToast("native ad click");

                // 隐藏菜单时的banner被点击，通知游戏层
                if (FreecellAdConstants.NativeAdPos_randomAndWinningDeal_whenHideMenu.equals(adPosStr) ||
                        FreecellAdConstants.NativeAdPos_daily_whenHideMenu.equals(adPosStr)) {

                    ((Cocos2dxActivity)MKActivity.getInstance()).runOnGLThread(new Runnable() {
                        // 这里开始进入openGl的线程
                        public void run() {
                            // Reached only for the two hide-menu banner positions, and always run
                            // on the GL thread.
                            NativeApi.nativeOnNativeAdClicked();
                        }
                    });
                }
            }
        });

        // Logged once for each construction that got a pooled ad, only when event reporting is on,
        // and before loadAd is called.
        if (MKSystem.getIsReportEvent()) {
            MKUtils.logEvent(MKActivity.getInstance(),"native_Ad_loadTotalTime");
        }

        // The outcome arrives through the listener set above: onNativeAdLoaded or
        // onNativeAdFailed.
        mHKNativeAd.loadAd();

    }

    /**
     * Returns false when there is no ad or the ad reports it is not loaded; otherwise returns
     * true, even when NativeViewBuild gives back null and nothing is added.
     */
    private boolean showAd(final Object obj) {
        boolean result = false;
        if (mHKNativeAd!=null) {
            if (mHKNativeAd != null && !mHKNativeAd.isLoaded()) {
                MKSystem.showToast("no native ad loaded!");
                result = false;
            }else {
                // 显示之前，先清空容器
                if (nativeAdContainer != null) {
                    // Clearing first keeps only the newest ad view in the container; the matching
                    // game-side reset is posted to the GL thread.
                    nativeAdContainer.removeAllViews();

                    ((Cocos2dxActivity)MKActivity.getInstance()).runOnGLThread(new Runnable() {
                        public void run() {
                            MKActivity.removeAllAdResetPopMenuBg();
                        }
                    });
                }

                // Built with the application context, and passed type, so the view's shape follows
                // the position mapping from the constructor.
                mAdView =  NativeViewBuild.createAdView(mContext.getApplicationContext(), mHKNativeAd, obj,type);
                // 不为空的话显示。
                if (mHKNativeAd != null) {
                    if (mAdView != null) {
                        nativeAdContainer.addView(mAdView);
                    }
                    result = true;
                }else {
                    ((Cocos2dxActivity)MKActivity.getInstance()).runOnGLThread(new Runnable() {
                        public void run() {
                            MKActivity.removeAllAdResetPopMenuBg();
                        }
                    });
                    result = false;
                }
            }
        }else {
            result = false;
        }
        return  result;
    }

    /**
     * Declared native, so its body is supplied outside Java through JNI.
     */
    public static native void nativeOnShowADLayer();

}
