/*
 * Holds app-wide flags and notification key strings, plus two helpers: an empty-string test and an
 * event logger that sends one event name to Google Analytics, Facebook and Flurry in turn.
 */
package com.mk.common;

import android.content.Context;

import com.mk.plugin.MKFacebook;
import com.mk.plugin.MKFlurry;
import com.mk.plugin.MKGoogleAnalytics;

public class MKUtils {
    public static final boolean ISDEBUG = false;
    public final static String NOTIFICATION_CLICKNOTIFICATION = "NOTIFICATION_CLICKNOTIFICATION";
    public final static String NOTIFICATIONKEY_DailyChallenge = "DailyChange";
    public final static String NOTIFICATIONKEY_DAYS = "Days";

    public static final boolean isShowToast = ISDEBUG;
    public static final boolean REPORTALLEVENT = true;
    public static final boolean PUSHEVENTENABLE = true;
    /**
     * Null and zero-length strings count as empty, but " " has length 1, so it does not.
     */
    public static boolean isEmpty(String str){
        if(str==null || str.length()<=0)
            return true;
        return false;
    }

    public static void logEvent(Context context, String event){
        MKGoogleAnalytics.logEventC(context,event);
        MKFacebook.logEventC(context,event);
        MKFlurry.logEvent(event);
    }

}
