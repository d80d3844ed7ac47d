/*
 * Application class that sets up crash reporting and keeps a static handle to itself. It
 * initializes the ad SDK only in the main process, which it finds by matching this process's name
 * against the package name. It also offers on-demand Flurry setup keyed by a per-install random
 * identity kept in shared preferences, a static list of live activities that exit() finishes
 * before ending the process, and a lazily created analytics tracker. getInstance() returns null
 * until onCreate has run, so initFlurry and any other helper relying on it must be called
 * afterwards.
 */
package com.og.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.cardmaster.klondike.solitaire.classic.R;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.hawk.android.adsdk.ads.HkMobileAds;
import com.mk.common.MKActivity;
import com.mk.common.MKSystem;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class BaseApplication extends MultiDexApplication {

	private static BaseApplication mInstance = null;
	public static final String buglyKey = "YOUR_BUGLY_APP_ID";
	
	/**
	 * Crash reporting starts before super.onCreate, so it is already active for the rest of
	 * startup. If getProcessName returns null (no process list, or no entry for this pid),
	 * equals(null) is false and the ad SDK is skipped.
	 */
	@Override
	public void onCreate() {
		CrashReport.initCrashReport(getApplicationContext(), buglyKey, false);
		super.onCreate();
		mInstance = this;
		String processName = getProcessName(this, android.os.Process.myPid());
		// the ad SDK is only initialized in the main process
		if(this.getPackageName().equals(processName)) {
			initHKADSDK();
		}
	}
	
	public static BaseApplication getInstance() {
		return mInstance;
	}
	
	public static void initFlurry() {
		// Does nothing unless MKSystem.getIsReportEvent() is true. The user id is set before
		// build() is called, and the context comes from getInstance(), so onCreate must already
		// have run.
		if(MKSystem.getIsReportEvent()) {
			String FLURRY_APP_KEY = MKSystem.getMetaData("FLURRY_APP_KEY");
			String identify = getIdentity();		
			FlurryAgent.setUserId(identify);//for userid
			// configure Flurry
			FlurryAgent.Builder builder = new FlurryAgent.Builder()
			        .withLogEnabled(true)//log on/off
			        .withCaptureUncaughtExceptions(true)
			        .withContinueSessionMillis(10)
			        .withLogEnabled(true)
			        .withListener(new FlurryAgentListener() {
			            @Override
			            public void onSessionStarted() {
			                Log.i("BUGLYTAG", TAG + "BUGLYTAG");
			            }
			        });
			 
			// init Flurry
			builder.build(BaseApplication.getInstance().getApplicationContext(), FLURRY_APP_KEY);
			Log.d(TAG, "baseApplication endidentify = " + identify
					+ ",getIndetify = " + getIdentity());
		}		
	}
	
	private static final String TAG = "[FreeCell Application]";
	/**
	 * Reads through MKActivity.getInstance(), so an MKActivity instance must already exist. When
	 * no stored id is found, a random UUID is generated and committed synchronously, and later
	 * reads return that stored value.
	 */
	public static String getIdentity() {
		SharedPreferences sharedpre = MKActivity.getInstance()
				.getSharedPreferences("sharedfile", Context.MODE_PRIVATE);
		String identify = sharedpre.getString("identify", "");

		if (identify == "") {
			Log.d(TAG, "create identify");
			SharedPreferences.Editor Ed = sharedpre.edit();
			identify = UUID.randomUUID().toString();
			Ed.putString("identify", identify);
			Ed.commit();
		}
		return identify;
	}
	
	private void initHKADSDK() {
		HkMobileAds.initialize(getApplicationContext(),
				getString(R.string.app_key),
				getString(R.string.freecell_game_native),
				getString(R.string.freecell_new_game_native),
				getString(R.string.freecell_new_game_interstital),
				getString(R.string.freecell_pass_game_interstital),
				getString(R.string.freecell_rewardVideo));
		HkMobileAds.isInitConfigSuccess(getApplicationContext());
	}
	
	/**
	 * Scans the running processes for the given pid and returns its name. It returns null when the
	 * system gives no list or when no entry matches.
	 */
	public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

	/**
	 * Static list of the activities passed to addActivity and not yet to removeActivity (each
	 * MKActivity from its onCreate to its onDestroy); exit() finishes whatever is still listed.
	 */
	private static List<Activity> mList = new LinkedList<Activity>();

	public static void addActivity(Activity activity) {
		mList.add(activity);
	}

	public static void removeActivity(Activity activity) {
		mList.remove(activity);
	}

	public void exit() {
		// System.exit(0) sits in finally, so the process ends even if finishing an activity
		// throws.
		try {
			for (Activity activity : mList) {
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}
	
	private Tracker mTracker;
	
	/**
	 * Synchronized so that concurrent first callers build only one tracker; later calls return the
	 * cached instance.
	 */
	public synchronized Tracker getDefaultTracker() {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(
					R.xml.global_tracker);
		}
		return mTracker;
	}
}
