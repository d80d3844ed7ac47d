/*
 * Static helpers that the Cocos2d-x game side calls to reach Android services: device and app
 * info, connectivity, telephony, SMS, clipboard, storage, a shared progress dialog, battery level
 * and local push notifications. Many methods fetch the current activity from Cocos2dxHelper or
 * MKActivity on each call, so that activity must exist when they run. UI work is posted with
 * runOnUiThread, and the progress dialog field is only read and written inside those posted
 * runnables. The notification methods go through OGSdkPushServiceCenter and OGSdkPushDataDao and
 * tell entries apart by the tickers "Days" and "DailyChange". Several of them call clearDataBace
 * before adding a task, so the order of calls decides which tasks are left.
 */
package com.mk.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.og.common.BaseApplication;
import com.og.unite.data.OGSdkPushData;
import com.og.unite.db.OGSdkPushDataDao;
import com.og.unite.extension.OGSdkPushServiceCenter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class MKSystem {

	public static String getDeviceModel(){
		return Build.MODEL;
	}
	
	public static String getPackageName(){
		return Cocos2dxHelper.getCocos2dxPackageName();
	}

	public static String getSystemVersion(){
		return Build.VERSION.RELEASE;
	}
	
	/**
	 * Falls back to "1.0.0" when the package lookup throws, for example NameNotFoundException. The
	 * lookup uses the Cocos2d-x package name, not the activity's own.
	 */
	public static String getAppVersion(){
		String version = "1.0.0";
		try
		{
			PackageManager packageManager = Cocos2dxHelper.getActivity().getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(MKSystem.getPackageName(), 0);
			version = packInfo.versionName;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	public static void shutDown(){
		BaseApplication.getInstance().exit();
	}
	
	public static void showSuspensionBall(){
	}
	
	/**
	 * Looks for the key in the application's manifest meta-data first, and only when it is absent
	 * there in the launching activity's meta-data. Values go through toString, so a numeric entry
	 * comes back as its decimal text. Returns an empty string when the key is in neither place or
	 * a lookup throws.
	 */
	public static String getMetaData(String key){
		String value = "";
		
		try{
			Activity activity = Cocos2dxHelper.getActivity();
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			if (info != null && info.metaData != null && info.metaData.get(key) != null){
				value = info.metaData.get(key).toString();
			}
			else{
				ActivityInfo ai = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
				if(ai != null && ai.metaData != null && ai.metaData.get(key) != null){
					value = ai.metaData.get(key).toString();
				}
			}
		}catch(Exception  e){
			e.printStackTrace();
		}
		
		return value;
	}
	
	public static String getMacAddress(){
		return "";
	}
	
	public static void openBrowser(String url){
		Uri uri=Uri.parse(url);
		Cocos2dxHelper.getActivity().startActivity(new Intent(Intent.ACTION_VIEW,uri));
	}
	
	/**
	 * Reports whether a Wi-Fi network is available, not whether one is connected. Returns false
	 * when the device has no Wi-Fi NetworkInfo at all.
	 */
	public static boolean isWifiAvailable(){
		ConnectivityManager connectivityManager=(ConnectivityManager) Cocos2dxHelper.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo activeInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (activeInfo == null || !activeInfo.isAvailable()) 
        {  
            return false;  
        }  
        
        return true;  
	}
	
	/**
	 * Same check as isWifiAvailable, applied to the mobile data network.
	 */
	public static boolean isMobileAvailable(){
		ConnectivityManager connectivityManager=(ConnectivityManager) Cocos2dxHelper.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo activeInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (activeInfo == null || !activeInfo.isAvailable()) 
        {  
            return false;  
        }  
        
        return true;  
	}
	
	/**
	 * Both the copy and the toast are posted to the UI thread. The SDK string is parsed to choose
	 * the ClipData API on Honeycomb and later, and the older setText call below that. The toast
	 * shows message centred on the screen after the copy.
	 */
	@SuppressWarnings("deprecation")
	public static void CopyToClipboard(final String text,final String message){
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				ClipboardManager cmb = (ClipboardManager) Cocos2dxHelper.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB){
					
					ClipData clip = ClipData.newPlainText(null, text);
					cmb.setPrimaryClip(clip);
					if(cmb.hasPrimaryClip()){
						cmb.getPrimaryClip().getItemAt(0).getText();
					}
				}else{  
					
					cmb.setText(text);
					if(cmb.hasText()){
						cmb.getText();
					}
				}  
							
				Toast t = Toast.makeText(MKActivity.getInstance(), message, Toast.LENGTH_SHORT);  
				t.setGravity(Gravity.CENTER, 0, 0);  
				t.show(); 	
			}
		});
	}
	
	/**
	 * Checks whichever network is currently the default. A null result means there is no active
	 * network, so the method returns false.
	 */
	public static boolean isNetworkAvailable(){
		ConnectivityManager connectivityManager=(ConnectivityManager) Cocos2dxHelper.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        if (activeInfo == null || !activeInfo.isAvailable()) 
        {  
            return false;  
        }  
        
        return true;  
	}

	/**
	 * Any exception from getLine1Number is swallowed, such as a SecurityException when the phone
	 * permission is missing, and the initial empty string is then returned.
	 */
	public static String getPhoneNumber(){
		TelephonyManager  tm = (TelephonyManager)Cocos2dxHelper.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		String strPhoneNumber = "";
		try
		{
			strPhoneNumber = tm.getLine1Number();
		}
		catch(Exception e)
		{}
		return strPhoneNumber;
	}
	
	
	/**
	 * Returns an empty string only when no TelephonyManager is available. Otherwise it passes
	 * through whatever getSubscriberId yields, and getMobileIMEI and getMobileOperatorName below
	 * work the same way.
	 */
	public static String getMobileIMSI() {

		TelephonyManager telephonyManager = (TelephonyManager) Cocos2dxHelper.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager == null ? "" : telephonyManager.getSubscriberId();
	}

	public static String getMobileIMEI() {

		TelephonyManager telephonyManager = (TelephonyManager) Cocos2dxHelper.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager == null ? "" : telephonyManager.getDeviceId();
	}
	
	public static String getMobileOperatorName() {

		TelephonyManager telephonyManager = (TelephonyManager) Cocos2dxHelper.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager == null ? "" : telephonyManager.getNetworkOperatorName();
	}
	
	/**
	 * True only in SIM_STATE_READY. Every other state, including the listed absent and locked
	 * states, gives false, and so does a missing TelephonyManager.
	 */
	public static boolean getSimCardState() {

		boolean bExist = false;
		TelephonyManager telMgr = (TelephonyManager) Cocos2dxHelper.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
	
		if (telMgr == null)
			return bExist;
		else {
			int simState = telMgr.getSimState();
			switch (simState) {
			case TelephonyManager.SIM_STATE_READY:
				bExist = true;
				break;
			case TelephonyManager.SIM_STATE_ABSENT:
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			case TelephonyManager.SIM_STATE_UNKNOWN:
			default:
				break;
			}
		}

		return bExist;
	}
 

	public static void makePhoneCall(String nPhoneNumber){
	}
	
	/**
	 * divideMessage splits the text into parts that each fit one SMS. Each part is sent as its own
	 * message with no sent or delivery intents, so no result reaches the caller.
	 */
	public static void sendSMS(String nPortNumber, String nMessageCode){
		SmsManager	 smsManager	   = SmsManager.getDefault();
		List<String> divideContents = smsManager.divideMessage(nMessageCode);
		for (String text : divideContents) 
		{
			smsManager.sendTextMessage(nPortNumber, null, text, null, null);
		}
	}
	
	
	// Reads the MemTotal line of /proc/meminfo and returns the value in MB
	public static int	getTotalMemory(){
		String content = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
			content = reader.readLine();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Only the first line of the file is read. The number sits between the colon and the first
		// 'k' of the kB unit. For "MemTotal:  3809356 kB" the trimmed text is 3809356, and integer
		// division by 1024 gives 3720.
		int beginIndex = content.indexOf(':');
		int endIndex = content.indexOf('k');
		return Integer.parseInt(content.substring(beginIndex + 1, endIndex).trim()) / 1024;
	}
	
	
	/**
	 * True only for the MEDIA_MOUNTED state. A read-only mount reports a different state and gives
	 * false.
	 */
	public static   boolean hasExternalStorage() { 
        String status = Environment.getExternalStorageState();
       return Environment.MEDIA_MOUNTED.equals(status);
    }

	 /**
	  * Returns the bytes currently free on external storage, not the total size, as available
	  * blocks times block size. For example, 1000 blocks of 4096 bytes give 4096000. Both factors
	  * are held as long, so large volumes do not overflow int. Returns 0 when storage is not
	  * mounted.
	  */
	 public static long getExternalStorageCapacity() {
        long freeSize = 0;   
        if (hasExternalStorage()) {   
            String sdcard = Environment.getExternalStorageDirectory().getPath();
            File file = new File(sdcard);
            StatFs statFs = new StatFs(file.getPath());
    		long availableBlocks = statFs.getAvailableBlocks();
    		long blockSize = statFs.getBlockSize();
            freeSize = availableBlocks * blockSize;
        }   
        return freeSize;   
	 }
	 
	/**
	 * Decodes the bytes as GBK and re-encodes them as UTF-8. Returns null if the input is null or
	 * the conversion throws.
	 */
	public static byte[] convertGBKToUTF8(byte[] result) {  
		byte[] returnStr = null;
		try {  
			returnStr = (new String(result, "GBK"))
					.getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnStr;
	 }  
	  
	 /**
	  * The reverse direction of convertGBKToUTF8, with the same null result on failure.
	  */
	 public static byte[] convertUTF8ToGBK(byte[] result) {  
		byte[] returnStr = null;
		try {  
			returnStr = (new String(result, "UTF-8"))
					.getBytes("GBK");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnStr;
	 }  
	
	/**
	 * The single dialog shown by startProgress and cleared by stopProgress. It is only touched
	 * inside runnables posted to the UI thread, so start and stop take effect in the order they
	 * were posted.
	 */
	private static ProgressDialog	s_progressDialog = null;
	public	static	void	startProgress(final String strLoading, 	final	int		bInteraction)		//停止交互
	{
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
			@Override
			public void run()				
			{						
				
				// Dismissing any dialog still open makes a second startProgress replace the first
				// instead of stacking on it.
				if (null != s_progressDialog)
				{
					s_progressDialog.dismiss();
				}
				
				s_progressDialog = ProgressDialog.show(Cocos2dxHelper.getActivity(), "", strLoading, true);			
				if (null != s_progressDialog)
				{
					// A bInteraction of 0 lets the user cancel the dialog with the back key. Any
					// other value keeps it on screen until stopProgress.
					s_progressDialog.setCancelable(0 == bInteraction ? true : false);
				}
			} 		
		});
		
	}
	
	public	static	void	stopProgress()			///界面画面 停止转动  
	{
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
			@Override
			public void run()				
			{	
				if (null != s_progressDialog)
				{
					s_progressDialog.dismiss();
					// Setting the field to null makes a repeated stopProgress do nothing.
					s_progressDialog = null;
				}
			}
		});
		
	}

	/**
	 * Scans every installed package and compares names ignoring case. Returns false when none
	 * matches or the package query throws.
	 */
	public static	boolean 	isAvilibleApp(String strPackageName)
	{
		Log.v("isAvilibleApp = %s",strPackageName);
		try
		{
			Context	ctAppContext 											= Cocos2dxHelper.getActivity();
			List<PackageInfo>	pinfo										= ctAppContext.getPackageManager().getInstalledPackages(0);
			for (int i = 0; i < pinfo.size(); i++)
			{
				if(pinfo.get(i).packageName.equalsIgnoreCase(strPackageName))			
				{
					return 		true;
				}		
			}
		} 
		catch (Exception e){}
		
		return false;
	}

	public static 	String	getExternalSdCardPath()	
	{
		return	null;
	}
	
	
	//复制数据到剪切板
	@SuppressWarnings("deprecation")
	public static void copyStrToClipboard(final String strCopy ,final String showMessage){
		// Same copy as CopyToClipboard, but it always uses ClipData, shows the toast at its
		// default position and takes the activity from MKActivity.
		MKActivity.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				android.content.ClipboardManager cmb = (android.content.ClipboardManager) MKActivity.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
					android.content.ClipData clip = android.content.ClipData.newPlainText(null, strCopy);
					cmb.setPrimaryClip(clip);
					if(cmb.hasPrimaryClip()){
						cmb.getPrimaryClip().getItemAt(0).getText();
					}

				Toast.makeText(MKActivity.getInstance(), showMessage, Toast.LENGTH_SHORT).show();
			}
		});

	}

	public static void openGooglePlay(){
		Log.d("Freecell ", "Freecell openGooglePlay");
		final String appPackageName = MKActivity.getInstance().getPackageName();
		try {
			Intent in = Cocos2dxHelper.getActivity().getPackageManager().getLaunchIntentForPackage("com.android.vending");
			if (in == null) {
				// Play Store not installed: starting the component below fails and falls back to the browser
				in = new Intent(Intent.ACTION_VIEW);
			}
			// setComponent replaces whatever target the launch intent had, so the listing URL for
			// this app's package name goes straight to the Play Store's URL handler activity.
			ComponentName comp = new ComponentName("com.android.vending","com.google.android.finsky.activities.LaunchUrlHandlerActivity");
			in.setComponent(comp);
			in.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
			Cocos2dxHelper.getActivity().startActivity(in);
		} catch (android.content.ActivityNotFoundException anfe) {
			Cocos2dxHelper.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}
	///////////////////////////////////////////////////////////////////////
	/**
	 * 下一次的普通本地推送通知
	 * @param context
	 * @param key
	 */
	public static void nextCommonNotification(Context context,String key){
		// Hands the caller's context and key to restartAlarm and does nothing else.
		OGSdkPushServiceCenter.getInstance().restartAlarm(context,key); 
	}

	/**
	 * For each of the markers "days" and "daily" found in extra, cancels every stored entry with
	 * the matching ticker. Unless the marker has a leading minus, it then schedules a new entry at
	 * the given hour and minute. Because "-days" also contains "days", a minus marker only
	 * cancels: extra "days,-daily" reschedules the Days reminder and removes the DailyChange one.
	 * hour and minute are parsed only when scheduling, so non-numeric text throws
	 * NumberFormatException at that point.
	 */
	public static void setCommonNotification(String hour,String minute,String msg,String extra,String fromto){
		Log.d("Freecell","setCommonNotification hour = "+hour+" minute="+minute+" msg="+msg+" extra="+extra+" extra="+fromto);
		if (extra.contains("days")){ //day
			List<OGSdkPushData>	daysDataList = OGSdkPushDataDao.getInstance(MKActivity.getInstance()).queryAll();
			if(daysDataList != null){
				for (OGSdkPushData ogSdkPushData : daysDataList) {
					if(ogSdkPushData.getTicker().equals("Days")){
						Log.d("Freecell","setCommonNotification del days data = "+ogSdkPushData.toString());
						OGSdkPushServiceCenter.getInstance().cancel(MKActivity.getInstance(), ogSdkPushData.getId());
					}
				}
			}
			if (!extra.contains("-days")) 
			{
				int nhour 	  = Integer.parseInt(hour);
				int nminute   = Integer.parseInt(minute);
				OGSdkPushServiceCenter.getInstance().addTimeTask(MKActivity.getInstance(), nhour,nminute, 0, 
						android.R.drawable.sym_def_app_icon, "Days", "Classic Solitaire:Klondike", msg, "", "",fromto);
			}
		}

		if (extra.contains("daily")) //daily
		{
			List<OGSdkPushData>	daysDataList = OGSdkPushDataDao.getInstance(MKActivity.getInstance()).queryAll();
			if(daysDataList != null){
				for (OGSdkPushData ogSdkPushData : daysDataList) {
					if(ogSdkPushData.getTicker().equals("DailyChange")){
						Log.d("Freecell","setCommonNotification del daily data = "+ogSdkPushData.toString());
						OGSdkPushServiceCenter.getInstance().cancel(MKActivity.getInstance(), ogSdkPushData.getId());
					}
				}
			}
			if (!extra.contains("-daily"))
			{
				int nhour 	  = Integer.parseInt(hour);
				int nminute   = Integer.parseInt(minute);
				OGSdkPushServiceCenter.getInstance().addTimeTask(MKActivity.getInstance(), nhour,nminute, 0, 
						android.R.drawable.sym_def_app_icon, "DailyChange", "Classic Solitaire:Klondike", msg, "", "",fromto);
			}
		}
	}


	/**
	 * 开启每日变化普通通知
	 */
	public static void startDailyChangeNotifition(String nhour,String nminute){
		// 每日基本推送配置
		clearDataBace(MKActivity.getInstance());
		Calendar now = Calendar.getInstance(); 
		now.setTimeInMillis(System.currentTimeMillis());
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute =now.get(Calendar.MINUTE);
		int second =now.get(Calendar.SECOND);
		// A non-numeric argument throws NumberFormatException here, after clearDataBace has
		// already run.
		int  targetHour= Integer.parseInt(nhour);
		int  targetMinute = Integer.parseInt(nminute);
		// delay = one day plus the difference between the target time of day and the current time of day
		long currentTime=hour*60*60+minute*60+second;
		long targetTime=targetHour*60*60+targetMinute*60;
		// At 20:00:00 with a target of 9:00 this gives 32400 - 72000 + 86400 = 46800 seconds,
		// which is 9:00 the next morning. At 8:00:00 it gives 3600 + 86400 = 90000, which skips
		// today's 9:00.
		long time = targetTime-currentTime+86400l;
		Log.d("Freecell ","startDailyChangeNotifition time = "+time);
		OGSdkPushServiceCenter.getInstance().addDelayTask(MKActivity.getInstance(), time, 0, android.R.drawable.sym_def_app_icon, "DailyChange", "Classic Solitaire:Klondike", "Let's finish Daily Challenge Now!",  "", "");
	}

	/**
	 * 关闭普通每日变化通知 数据库表每日变化清空
	 */
	public static void stopDailyChangeNotification(){
		// startDaysNotifition clears and schedules a 3-day Days reminder before the DailyChange
		// entries are cancelled below. Stopping the daily reminder therefore leaves that Days
		// reminder in place.
		startDaysNotifition(MKActivity.getInstance(),"3");
		List<OGSdkPushData>	pushDataList = OGSdkPushDataDao.getInstance(MKActivity.getInstance()).queryAll();
		
		for (OGSdkPushData pushData : pushDataList)
		{
			Log.d("Freecell stop notif", pushData.toString());
			
			if (pushData.getTicker().equals("DailyChange"))
			{
				// For each DailyChange entry, both its alarm and its stored notification are
				// cancelled.
				OGSdkPushServiceCenter.getInstance().cancelAlarm(MKActivity.getInstance(), pushData);
				OGSdkPushServiceCenter.getInstance().cancel(MKActivity.getInstance(), pushData.getId());
			}	 
		}
	}

	/**
	 * Clears first, then schedules DailyChange exactly 86400 seconds from now. That is one day
	 * after the current moment, not a fixed time of day.
	 */
	public static void delayOneDaysDailyChangeNotification(Context context)
	{
		clearDataBace(context);
		OGSdkPushServiceCenter.getInstance().addDelayTask(context, 86400L, 0, 
				android.R.drawable.sym_def_app_icon, "DailyChange", "Classic Solitaire:Klondike", "Let's finish Daily Challenge Now!",  "", "");
	}

	/**
	 * Called first by each method that adds a delay task: startDailyChangeNotifition,
	 * delayOneDaysDailyChangeNotification and startDaysNotifition.
	 */
	public static void clearDataBace(Context context){
		OGSdkPushServiceCenter.getInstance().cancelAll(context);
	}

	/**
	 * 开启几天未登录通知
	 * @param context
	 * @param days
	 */
	public static void startDaysNotifition(Context context,String days){
		clearDataBace(context);
		Calendar now = Calendar.getInstance(); 
		now.setTimeInMillis(System.currentTimeMillis());
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute =now.get(Calendar.MINUTE);
		int second =now.get(Calendar.SECOND);
		// A non-numeric days string throws NumberFormatException here, after clearDataBace has
		// already run.
		int  intdays= Integer.parseInt(days);
		// delay until 18:00 on the day that is the given number of days from today
		long dayslong = 86400l;
		long time = 0;
		// Both branches come to days * 86400 + (18 - hour) * 3600 - minute * 60 - second. At
		// 10:30:00 with days 3 that is 259200 + 28800 - 1800 = 286200. At 20:15:00 it is 259200 -
		// 8100 = 251100.
		if(hour <=18 ){
			for (int i = 0; i <intdays; i++) {
				time+=dayslong;
			} 
			time+=(18-hour)*60*60-minute*60-second;
		}else{
			for (int i = 0; i <intdays; i++) {
				time+=dayslong;
			} 
			time-=(hour-18)*60*60+minute*60+second;
		}
		Log.d("Freecell","time = "+time+",hour = "+hour+",days = "+days);
		OGSdkPushServiceCenter.getInstance().addDelayTask(context, time, 0, android.R.drawable.sym_def_app_icon, "Days", "Classic Solitaire:Klondike", "It ’s Solitaire time now, take a break and enjoy game.", "", "");
	}

	//关闭几天未登录通知
	public static void stopDaysNotification(){
		// Cancels the alarm and the stored notification of every Days entry and leaves DailyChange
		// entries alone.
		List<OGSdkPushData>	pushDataList = OGSdkPushDataDao.getInstance(MKActivity.getInstance()).queryAll();
		for (OGSdkPushData pushData : pushDataList) {
			Log.d("Freecell stop notif", pushData.toString());
			if (pushData.getTicker().equals("Days")) {
				OGSdkPushServiceCenter.getInstance().cancelAlarm(MKActivity.getInstance(), pushData);
				OGSdkPushServiceCenter.getInstance().cancel(MKActivity.getInstance(), pushData.getId());
			}	 
		}
	}
	//////////////////////////////////////////////////////////////////////
	private static int	mBatteryPercent = 50;
	/**
	 * registerBattery and unregisterBattery must use this same instance for unregistering to find
	 * it.
	 */
	private static	BroadcastReceiver	mBatteryReceiver = new BroadcastReceiver() { 
		@Override 
		public void onReceive(Context context, Intent intent){ 
			String	action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action))
			{
				int	level   = intent.getIntExtra("level", 50); 
				int	scale   = intent.getIntExtra("scale", 100);	
				// Integer percentage of level over scale: level 37 of scale 100 gives 37, and
				// level 180 of scale 200 gives 90. Missing extras default to 50 of 100, which also
				// gives 50.
				mBatteryPercent 		= level * 100/scale;
			}
		}
	};

	/////////////////////////电池的监听/////////////////////////////////////////////////////
	public static	void		registerBattery(){
		// Registers on the application context. ACTION_BATTERY_CHANGED is a sticky broadcast, so
		// the current level arrives right after registering.
		MKActivity.getInstance().getApplicationContext().registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)); 
	}	
	public	static	void	unregisterBattery (){
		// Call only after registerBattery, since unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		MKActivity.getInstance().getApplicationContext().unregisterReceiver(mBatteryReceiver); 
	}
	public	static	int		getBatteryPercent(){
		return		mBatteryPercent;
	}
	///////////////////////电池的监听///////////////////////////////////////////////////////

	public static boolean getIsReportEvent()
	{
		return true;
	}

	public static void openEmailNoAnnex(){

		String strMail = "feedback@mail.example";
		String FeedbackTxt = "玩家反馈";
		// ACTION_SENDTO with a mailto URI limits the handlers to mail apps and prefills the
		// recipient and subject.
		Intent data=new Intent(Intent.ACTION_SENDTO);
		//设置跳转的邮箱地址(发送给的邮箱地址)
		data.setData(Uri.parse("mailto:"+strMail));
		//邮件标题
		data.putExtra(Intent.EXTRA_SUBJECT,FeedbackTxt);

		MKActivity.getInstance().startActivity(data); //打开邮箱界面

	}

	public static void jumpToKeyBackActivity()
	{
		Intent intent = new Intent(MKActivity.getInstance(), KeyBackActivity.class);
		MKActivity.getInstance().startActivity(intent);
	}
	
	public static void showToast(String text)
	{
		MKActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
            }
        });
		
	}

	public static boolean getDebug()
	{
		return false;
	}


}
