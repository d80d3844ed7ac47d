/*
 * Logs named events to Facebook App Events when MKSystem allows reporting. logEvent builds its
 * logger from the MKActivity instance, while logEventC uses the application context of the given
 * Context.
 */
package com.mk.plugin;

import android.content.Context;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.mk.common.MKActivity;
import com.mk.common.MKSystem;

public class MKFacebook {
    private static final String TAG = "[FreeCell Facebook]";
    public static void logEvent(String str) {
        if (MKSystem.getIsReportEvent()) {
            Log.d(TAG, TAG + str);
            AppEventsLogger logger = AppEventsLogger.newLogger(MKActivity
                    .getInstance());
            logger.logEvent(str);
        }
    }
    public static void logEventC(Context context,String str){
        if (MKSystem.getIsReportEvent()) {
            Log.d(TAG, TAG + str);
            // A new logger is built on each call instead of being kept in a field.
            AppEventsLogger logger = AppEventsLogger
                    .newLogger(context.getApplicationContext());
            logger.logEvent(str);
        }
    }
}
