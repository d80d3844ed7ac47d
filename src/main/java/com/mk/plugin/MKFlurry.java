/*
 * Forwards a named event to Flurry and the debug log, only while MKSystem reports event reporting
 * as on.
 */
package com.mk.plugin;

import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.mk.common.MKSystem;

public class MKFlurry {
    private static final String TAG = "[FreeCell MKFlurry]";
    public static void logEvent(String str) {
        if (MKSystem.getIsReportEvent()) {
            Log.d(TAG, TAG + str);
            FlurryAgent.logEvent(str);
        }
    }
}
