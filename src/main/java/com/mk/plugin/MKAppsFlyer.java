/*
 * Sends a named event to AppsFlyer for the MKActivity instance, only while MKSystem reports event
 * reporting as on, and writes a debug log line.
 */
package com.mk.plugin;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.mk.common.MKActivity;
import com.mk.common.MKSystem;

public class MKAppsFlyer {
    private static final String TAG = "[FreeCell MKAppsFlyer] ";
    public static void logEvent(String str) {
        if (MKSystem.getIsReportEvent()) {
            Log.d(TAG, TAG + str);
            AppsFlyerLib.getInstance().trackEvent(MKActivity.getInstance(),
                    str, null);
        }
    }
}
