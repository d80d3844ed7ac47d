package com.mk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.og.unite.extension.OGSdkPushServiceCenter;

/**
 * Started by MKActivity.startNtfsService: sets the stored push alarms again. It is not bound.
 */
public class PushService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("Freecell PushService", "restart all push alarms");
		OGSdkPushServiceCenter.getInstance().restartAll(this);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
