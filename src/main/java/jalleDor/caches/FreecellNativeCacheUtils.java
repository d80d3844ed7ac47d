/*
 * Preloads native ads into one shared SDK pool and pauses or resumes that pool. cacheAllNativeAd
 * asks for one ad for each of two ad units. Only the first call builds and powers the pool; later
 * calls change nothing.
 */
package jalleDor.caches;

import android.content.Context;
import android.util.Log;

import com.cardmaster.klondike.solitaire.classic.R;
import com.hawk.android.adsdk.ads.HkAdPool;
import com.hawk.android.adsdk.ads.mediator.HawkAdRequest;
import com.mk.common.MKActivity;
import com.mk.plugin.MKGooglePay;

import java.util.Arrays;

public class FreecellNativeCacheUtils {

    private static String TAG = "Freecell NativeAdSdk ";
    private static HkAdPool mHkAdPool = null;

    public static void cacheAllNativeAd() {
        Log.d(TAG,TAG + "cacheAllNativeAd");
        final String[] sdk_id = new String[]{MKActivity.getInstance().getString(R.string.freecell_new_game_native),
                MKActivity.getInstance().getString(R.string.freecell_game_native)};
        // Parallel to sdk_id: the count at each index is how many ads are requested for the id at
        // that index, here one each.
        final int[] sdk_id_num = new int[] {1,1};

        cacheNativeAd(MKActivity.getInstance(),sdk_id,sdk_id_num);
    }

    public static void pauseAllNativeCache() {
        Log.d(TAG,TAG + "pauseAllNativeCache");
        // Does nothing until cacheNativeAd has created the pool.
        if (mHkAdPool != null) {
            mHkAdPool.pauseAll();
        }
    }

    public static void recoverAllNativeCache() {
        Log.d(TAG,TAG + "recoverAllNativeCache");
        if (mHkAdPool != null) {
            mHkAdPool.recoverAll();
        }
    }

    /** 原生广告 */
    public static void cacheNativeAd(Context context, String[] nativeSdkId, int[] nativeSdkIdNum) {

        // After the remove-ads purchase no pool is created; a pool made earlier is left as it is.
        if (MKGooglePay.ProduceId_removeAds_hasPurchase) {return;}
        Log.d(TAG,TAG + "nativeSdkId = " + Arrays.toString(nativeSdkId));

        // Only the first call builds the pool, so ids and counts passed later are ignored.
        if (mHkAdPool == null) {
            //1. 创建HkAdPool 实例
            mHkAdPool = new HkAdPool(context);
            //2. 创建HawkAdRequest,设置请求参数
            HawkAdRequest request = new HawkAdRequest();
            //3. 拉取广告
            mHkAdPool.power(request, nativeSdkId,nativeSdkIdNum);
        }
    }
}
