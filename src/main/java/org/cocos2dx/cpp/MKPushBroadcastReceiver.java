/*
 * Handles push SDK broadcasts: it posts a notification for push messages, restarts all push
 * services after boot or screen unlock, and logs an analytics event when a push is cancelled. The
 * work runs in an AsyncTask off the main thread, while goAsync keeps the broadcast open until
 * pendingResult.finish at the end of doInBackground.
 */
package org.cocos2dx.cpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.mk.common.MKSystem;
import com.mk.common.MKUtils;
import com.og.unite.extension.Cocos2dxNotification;
import com.og.unite.extension.OGSdkPushServiceCenter;

public class MKPushBroadcastReceiver extends BroadcastReceiver {
	public static String TAG = "Freecell receiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final String intentAction = intent.getAction();
		Log.d(TAG, "onReceive intent action = " + intentAction);
		
		// goAsync must be called inside onReceive; it keeps the broadcast alive after onReceive
		// returns, until finish is called from the background task.
		final PendingResult pendingResult = goAsync();

		AsyncTask<String, Integer, String> asyncTask = new AsyncTask<String, Integer, String>() {
			@Override
			protected String doInBackground(String... params) {
				if (intentAction.equals("OGSDK_PUSH_ACTION")) {		
					String packageName = context.getPackageName();
					// The ticker text comes from the "notifyType" extra, while the title and
					// notification id are fixed.
					String notifyticker = intent.getStringExtra("notifyType");					
					String notifytitle = "Classic Solitaire:Klondike";
					String notifyMsg = intent.getStringExtra("message");
					String fromto = intent.getStringExtra("fromto");
					int notifyid = 2;
					
					Log.v(TAG, "notifyticker = " + notifyticker);
					Cocos2dxNotification.doNotify(context, packageName, fromto, notifyticker, notifytitle, notifyMsg, notifyid);
				} else {
					if("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
						Log.d(TAG, "phone open....");
						// Boot and unlock both restart every push service.
						OGSdkPushServiceCenter.getInstance().restartAll(context);
					} else if("android.intent.action.USER_PRESENT".equals(intentAction)){
						Log.d(TAG, "phone jiesuo....");
						OGSdkPushServiceCenter.getInstance().restartAll(context);
					} else if ("OGSDK_CANCEL_PUSH".equals(intentAction)) {
						String jumpPos = intent.getStringExtra("jumpPos");
						Log.d("Freecell cancel", "OGSDK_CANCEL_PUSH jumpPos = " + jumpPos);
						// Cancel events are logged only when reporting is enabled, and only for
						// the two known jumpPos values; other values are ignored.
						if(MKSystem.getIsReportEvent()) {
							if("Days".equals(jumpPos)) {
								MKUtils.logEvent(context, "push_days_cancel");
							} else if("DailyChange".equals(jumpPos)) {
								MKUtils.logEvent(context, "push_daily_cancel");
							}
						}
					}
				}	
				
				// Each branch, including unknown actions, reaches this call, which ends the
				// broadcast.
				pendingResult.finish();
				return "";
			}
		};
		asyncTask.execute();
	}
}
