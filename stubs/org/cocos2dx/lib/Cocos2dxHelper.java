/*
 * Stand-in for the Java side of the Cocos2d-x engine (Cocos2dxHelper): it keeps the running
 * Cocos2dxActivity and its package name for the static helpers the game calls.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

	private static Activity sActivity = null;
	private static String sPackageName;

	public static void init(final Activity activity) {
		sActivity = activity;
		sPackageName = activity.getApplicationInfo().packageName;
	}

	public static Activity getActivity() {
		return sActivity;
	}

	public static String getCocos2dxPackageName() {
		return sPackageName;
	}
}
