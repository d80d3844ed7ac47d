/*
 * Sends a named event as a Google Analytics hit with category "Action" and the event name as the
 * action, gated by MKSystem's reporting flag. logEvent reaches the application through the
 * MKActivity instance, and logEventC reaches it through a given Context. Both then send on the
 * default tracker held by BaseApplication.
 */
package com.mk.plugin;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mk.common.MKActivity;
import com.mk.common.MKSystem;
import com.og.common.BaseApplication;

public class MKGoogleAnalytics {
    private static final String TAG = "[FreeCell GoogleAnaly]";
    public static void logEvent(String str) {
        if (MKSystem.getIsReportEvent()) {
            Log.d(TAG, TAG + str);
            BaseApplication application = (BaseApplication) MKActivity
                    .getInstance().getApplication();
            Tracker mTracker = application.getDefaultTracker();

            mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
                    .setAction(str).build());
        }
    }
    public static void logEventC(Context context,String str){
        if (MKSystem.getIsReportEvent()) {
            Log.d(TAG, TAG + str);
            // The cast needs the app's Application class to be a BaseApplication; any other class
            // makes it throw ClassCastException.
            BaseApplication application = (BaseApplication) context
                    .getApplicationContext();
            Tracker mTracker = application.getDefaultTracker();

            mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
                    .setAction(str).build());
        }
    }
}
