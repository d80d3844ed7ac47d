/*
 * Provides event, update and feedback entry points that all return without doing anything; the
 * reporting check in the one-argument logEvent has an empty body.
 */
package com.mk.plugin;

import com.mk.common.MKSystem;

import java.util.HashMap;

public class MKUmeng {
    public static void logEvent(String str) {
        if (MKSystem.getIsReportEvent()) {
        }
    }

    public static void logEvent(String str1, String str2) {
    }

    public static void logEvent(String str, HashMap<String, String> hashMap) {
    }

    public static void updatePackage() {
    }

    public static void forceUpdatePackage() {
    }

    public static void showFeedback() {
    }
}
