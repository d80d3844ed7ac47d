/*
 * Schedules local pushes as database rows paired with AlarmManager alarms. Each add or update
 * writes through OGSdkPushDataDao first and arms an alarm via setAlarm only if that write
 * succeeds. setAlarm packs the row into a broadcast for MKPushBroadcastReceiver, keyed by the row
 * id. Cancelling rebuilds that same intent to disarm the alarm and clears any notification posted
 * under the id. restartAll and restartAlarm re-arm stored rows, recomputing each trigger from the
 * current time, and calculateAlarm maps an hour and minute to the next matching clock moment.
 */
package com.og.unite.extension;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.util.Log;

import com.og.unite.data.OGSdkPushData;
import com.og.unite.db.OGSdkPushDataDao;

import java.util.Calendar;
import java.util.List;

import org.cocos2dx.cpp.MKPushBroadcastReceiver;

public class OGSdkPushServiceCenter extends OGSDKExtensionAbstract{
	
    /**
     * Action of the alarm broadcast; OGSDK_PUSH_ROW_DATA is the extra key for the marshalled row
     * bytes.
     */
    public static final String OGSDK_PUSH_ACTION = "OGSDK_PUSH_ACTION";
    public static final String OGSDK_PUSH_ROW_DATA = "OGSDK_PUSH_ROW_DATA";
	
	private static String TAG = "[PushServiceCenter]";

	private static OGSdkPushServiceCenter mInstance;

	private OGSdkPushServiceCenter() {

	}

	/**
	 * Lazily creates the single shared instance on first call.
	 */
	public static OGSdkPushServiceCenter getInstance() {
		if (mInstance == null) {
			mInstance = new OGSdkPushServiceCenter();
		}
		return mInstance;
	}

	/**
	 * TYPE_DELAY fires startAfter seconds after scheduling. Returns the new row id, or -1 if the
	 * insert or the alarm fails. After an alarm failure the row stays stored.
	 */
	public int addDelayTask(Context context, long startAfter, long interval, int icon, String ticker, String title, String msg, String actPath, String actExtra) {
		OGSdkPushData data = new OGSdkPushData();
		data.setType(OGSdkPushData.TYPE_DELAY);
		data.setStartAfter(startAfter);
		data.setInterval(interval);
		data.setIcon(icon);
		data.setTicker(ticker);
		data.setTitle(title);
		data.setMsg(msg);
		data.setActPath(actPath);
		data.setActExtra(actExtra);

		// The DAO's long row id is narrowed to int; -1 is treated as a failed insert, and then no
		// alarm is set.
		int ret = (int) OGSdkPushDataDao.getInstance(context).insert(data);
		Log.d("[addDelayTask]", ""+ret);
		if (ret != -1) {
			boolean isSuccess = setAlarm(context, data, false);
			Log.d("[addDelayTask]", ""+ret+isSuccess);
			if (isSuccess == false) {
				ret = -1;
			}else{
				Log.v(TAG,"OGSdkPushServiceCenter-->addDelayTask push task " + data);
			}
		}
		return ret;
	}

	/**
	 * TYPE_AT_TIME fires at a clock time. An hour of 24 or more means that time on the next day. fromto
	 * is stored as both actExtra and fromto.
	 */
	public int addTimeTask(Context context, int hour, int minute, long interval, int icon, String ticker, String title, String msg, String actPath, String actExtra,String fromto) {

		OGSdkPushData data = new OGSdkPushData();
		data.setType(OGSdkPushData.TYPE_AT_TIME);
		data.setHour(hour);
		data.setMinute(minute);
		data.setInterval(interval);
		data.setIcon(icon);
		data.setTicker(ticker);
		data.setTitle(title);
		data.setMsg(msg);
		data.setActPath(actPath);
		data.setActExtra(fromto);
		data.setFromto(fromto);

		int ret = (int) OGSdkPushDataDao.getInstance(context).insert(data);
		Log.v(TAG,"OGSdkPushServiceCenter-->addTimeTask push task 0 " + data);

		// If the alarm cannot be set, -1 is returned but the inserted row is kept, so restartAll
		// or restartAlarm can arm it later.
		if (ret != -1) {
			Log.v(TAG,"OGSdkPushServiceCenter-->addTimeTask push task 1 " + data);
			boolean isSuccess = setAlarm(context, data, false);
			if (isSuccess == false) {
				Log.v(TAG,"OGSdkPushServiceCenter-->addTimeTask push task 2 " + data);
				return -1;
			}else{
				Log.v(TAG,"OGSdkPushServiceCenter-->addTimeTask push task3 " + data);
			}
		}
		Log.v(TAG,"OGSdkPushServiceCenter-->addTimeTask push task4 " + data);

		return ret;
	}

	/**
	 * Overwrites a stored row by id and re-arms its alarm. Only id, startAfter, icon, ticker,
	 * title, msg, actPath and actExtra are set here, so the type, hour, minute, interval and
	 * fromto that setAlarm sees are those of a fresh OGSdkPushData. Returns the affected-row
	 * count: 0 when no row matched, in which case no alarm is set, or -1 if the alarm fails.
	 */
	public int update(Context context, int id, long startAfter, int icon, String ticker, String title, String msg, String actPath, String actExtra) {

		OGSdkPushData data = new OGSdkPushData();
		data.setId(id);
		data.setStartAfter(startAfter);
		data.setIcon(icon);
		data.setTicker(ticker);
		data.setTitle(title);
		data.setMsg(msg);
		data.setActPath(actPath);
		data.setActExtra(actExtra);
		int effectRows = OGSdkPushDataDao.getInstance(context).update(data);
		if (effectRows > 0) {
			boolean isSuccess = setAlarm(context, data, false);
			if (isSuccess == false) {
				effectRows = -1;
			}else{
				Log.v(TAG,"OGSdkPushServiceCenter-->update push task " + data);
			}
		}

		return effectRows;
	}

	/**
	 * 取消任务
	 * 
	 * @param context
	 * @param id
	 */
	public void cancel(Context context, int id) {

		// The row is read before it is deleted because cancelAlarm needs its id and fields to
		// rebuild the alarm intent; an unknown id gives null, which cancelAlarm ignores, and
		// delete still runs.
		OGSdkPushData data = OGSdkPushDataDao.getInstance(context).query(id);

		cancelAlarm(context, data);
		OGSdkPushDataDao.getInstance(context).delete(id);

	}

	/**
	 * Leaves the database untouched; it only disarms the alarm and removes any notification posted
	 * under the row id.
	 */
	public void cancelAlarm(Context context, OGSdkPushData data) {
		if (data != null) {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			setAlarm(context, data, true);// 取消闹钟
			notificationManager.cancel(data.getId());// 取消显示

			Log.v(TAG,"OGSdkPushServiceCenter-->cancelAlarm push task " + data);
		}
	}

	/**
	 * 取消所有通知
	 */
	public void cancelAll(Context context) {
		// Every alarm is disarmed before the rows are removed in one deleteAll call; a null list
		// skips both steps.
		List<OGSdkPushData> datas = OGSdkPushDataDao.getInstance(context).queryAll();
		if (datas != null) {
			for (OGSdkPushData data : datas) {
				cancelAlarm(context, data);
			}
			OGSdkPushDataDao.getInstance(context).deleteAll(datas);
		}
	}

	/**
	 * 重新开启所有通知
	 */
	public void restartAll(Context context) {
		// Re-arms every stored row. A TYPE_DELAY row is rescheduled startAfter seconds from now,
		// not from when it was first added, and a TYPE_AT_TIME row for its next clock time. The
		// results of setAlarm are not checked.
		List<OGSdkPushData> datas = OGSdkPushDataDao.getInstance(context).queryAll();
		if (datas != null) {
			Log.v(TAG,"OGSdkPushServiceCenter-->restartAll  datas.size =  " + datas.size());
			for (OGSdkPushData data : datas) {
				Log.d(TAG,TAG+"---> "+data.toString());
				setAlarm(context, data, false);
			}
		}
	}
	/**
	 * 重新开启通知
	 */
	public void restartAlarm(Context context,String type) {
		// Re-arms only rows whose ticker equals type, leaving other alarms as they are.
		List<OGSdkPushData> datas = OGSdkPushDataDao.getInstance(context).queryAll();
		if (datas != null) {
			Log.v(TAG,"OGSdkPushServiceCenter-->restartAlarm  datas.size =  " + datas.size());
			for (OGSdkPushData data : datas) {
				if(data.getTicker().equals(type)){
					Log.d(TAG, "OGSdkPushServiceCenter-->restartAlarm type="+type+" data="+data.toString());
					setAlarm(context, data, false);
				}
			}
		}
	}

	/**
	 * Builds one broadcast carrying the row plus its ticker, message and fromto, then cancels or
	 * sets the alarm for it. Returns false only when scheduling throws; the cancel path returns
	 * true.
	 */
	private boolean setAlarm(Context context, OGSdkPushData data, boolean isCancel) {
		boolean ret = true;

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		// Cancel works by rebuilding this intent: AlarmManager matches on action, target class and
		// request code, not extras, so rows sharing an id share one alarm.
		Intent intent = new Intent(OGSDK_PUSH_ACTION);
        // The whole row travels as a marshalled byte array rather than as a Parcelable extra.
        Parcel out = Parcel.obtain(); 
        data.writeToParcel(out, 0);  
        out.setDataPosition(0);  
        
        byte[] rowData = out.marshall();      
        out.recycle();
		intent.putExtra(OGSDK_PUSH_ROW_DATA, rowData);
		intent.putExtra("notifyType", data.getTicker());
		intent.putExtra("message", data.getMsg());
		intent.putExtra("fromto", data.getFromto());
		// 设置打开该进程，如果进程不存在则创建进程
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.setClass(context.getApplicationContext(), MKPushBroadcastReceiver.class);

		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this id so the new extras take
		// effect.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), data.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

		if (isCancel) {// 取消
			am.cancel(pendingIntent);
		} else {
			long hmInterval = data.getInterval() * 1000L;
			try {
				long triggerAtMillis;
				if (data.getType() == OGSdkPushData.TYPE_AT_TIME) {
					
					int _hour = data.getHour();
					int _minute = data.getMinute();
					
					boolean nextday = false;
					// An hour of 24 or more forces the next day: hour 25, minute 10 becomes 01:10
					// tomorrow, even if 01:10 today is still ahead.
					if (_hour >= 24) {
						nextday = true;
						_hour = _hour - 24;
					}
					triggerAtMillis = calculateAlarm(_hour, _minute, nextday);

					Log.v(TAG,"Freecell OGSdkPushServiceCenter-->setAlarm  hour="+_hour+" minute="+_minute+" nextday="+nextday);
				} else {
					long startAfter = data.getStartAfter();
					// startAfter is in seconds: 3600 sets the trigger one hour from now.
					triggerAtMillis = System.currentTimeMillis() + startAfter * 1000L;
				}
				// From API 23, setExactAndAllowWhileIdle lets the alarm fire in Doze. From API 19
				// to 22, setExact keeps the time exact because set became inexact there. Older
				// versions use set, which is exact on them.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					Log.v(TAG,"Freecell OGSdkPushServiceCenter-->setAlarm setExactAndAllowWhileIdle RTC_WAKEUP" + triggerAtMillis);
					am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
				} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					Log.v(TAG,"Freecell OGSdkPushServiceCenter-->setAlarm setExact RTC_WAKEUP" + triggerAtMillis);
					am.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
				} else {
					Log.v(TAG,"Freecell OGSdkPushServiceCenter-->setAlarm set RTC_WAKEUP" + triggerAtMillis);
					am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.w("", "OGSdkPushServiceCenter setAlarm-->Exception time = " + data.getHour() + ":" + data.getMinute());
				// An exception while scheduling is logged and turned into a false return.
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Returns the next local moment at h:m with zero seconds. At 14:30, h=9 m=0 and h=14 m=30 both
	 * give tomorrow, because the time has passed or is now; h=15 m=0 gives today at 15:00; nextday
	 * true always gives tomorrow.
	 */
	private static long calculateAlarm(int h, int m, boolean nextday) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		
		int curHour = c.get(Calendar.HOUR_OF_DAY);
		int curMinute = c.get(Calendar.MINUTE);
		
		if(h < curHour || (h == curHour && m <= curMinute) || nextday) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		
		// Hour and minute are set after any day shift, so an added day is kept.
		c.set(Calendar.HOUR_OF_DAY, h);
		c.set(Calendar.MINUTE, m);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		
		return c.getTimeInMillis();
	}

}
