/*
 * TimerTask that, on each run, moves to the UI thread, drops the cached shared interstitial and
 * asks the cache pool to load a new one.
 */
package jalleDor;

import android.util.Log;

import com.mk.common.MKActivity;

import jalleDor.caches.FreecellInterstitialCachePool;

import java.util.TimerTask;

// 广告缓存任务
public class AlarmTask extends TimerTask{
    /**
     * 3300000 ms is 55 minutes.
     */
    public static int cacheDuration = 3300000; // 缓存时长（毫秒）

    @Override
    public void run() {
        MKActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("Freecell ","Freecell alarmTask run");
                FreecellInterstitialCachePool.insterstitialAd = null;
                FreecellInterstitialCachePool.cacheOneFreecellInterstitial();
            }
        });
    }
}
