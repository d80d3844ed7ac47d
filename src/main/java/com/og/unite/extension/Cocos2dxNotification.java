/*
 * Posts a local notification with a custom layout chosen by push type. Tapping it opens
 * AppActivity, and dismissing it sends an OGSDK_CANCEL_PUSH broadcast. doNotify skips a null
 * context and hands off to sendNotification. For the Days and DailyChange tickers,
 * sendNotification first calls MKSystem.nextCommonNotification and, when reporting is on, logs an
 * event; it then calls sendNotification_customView. sendNotification_customView and the
 * standard-layout sendNotification_systemView each attach a tap intent and a dismiss intent, both
 * keyed by the notification id, and post under that id. The custom view alone turns '#'-delimited
 * numeric code points in the message into characters.
 */
package com.og.unite.extension;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.cardmaster.klondike.solitaire.classic.R;
import com.mk.common.MKConstants;
import com.mk.common.MKSystem;
import com.mk.common.MKUtils;

import org.cocos2dx.cpp.AppActivity;

public class Cocos2dxNotification {	

	public static String TAG = "Cocos2dxNotification ";	
	
	public static void doNotify(Context context,String from,String to,String ticker,String title,String info,int id)
	{	
		if(null != context)
			sendNotification(context,from, to, ticker, title, info,id);
	}
	
	private static void sendNotification(Context context,String from,String to,String ticker,String title,String info,int id) {

		// Only the tickers "Days" and "DailyChange" get the MKSystem call and the optional
		// analytics event; every ticker, these included, is then posted through the custom view.
		if("Days".equals(ticker)){
			MKSystem.nextCommonNotification(context, "Days");
			if(MKSystem.getIsReportEvent())
				MKUtils.logEvent(context, "push_days_send");
		}else if("DailyChange".equals(ticker)){
			MKSystem.nextCommonNotification(context, "DailyChange");
			if(MKSystem.getIsReportEvent())
				MKUtils.logEvent(context, "push_daily_send");
		}
		sendNotification_customView(context, to, ticker, title, info,id);
		Log.d(TAG, TAG+"donotify sendNotification success");
	}
	
	/**
	 * Standard-layout variant: title and info are shown as plain text with no '#' code-point
	 * decoding, and the same tap and dismiss intents as the custom view are attached.
	 */
	public static void sendNotification_systemView(Context context,String to,String ticker,String title,String info,int id){
		NotificationManager m_NotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder m_NotifiBuilder = new Notification.Builder(context);
		
		m_NotifiBuilder.setContentText(info);
		m_NotifiBuilder.setContentTitle(title);
		m_NotifiBuilder.setSmallIcon(R.mipmap.ic_launcher);
		m_NotifiBuilder.setTicker(ticker);				
		m_NotifiBuilder.setAutoCancel(true);
		m_NotifiBuilder.setWhen(System.currentTimeMillis());
		
		
		// Explicit intent to AppActivity. The action string marks a tap, and the extras carry
		// ticker as jumpPos, "ok" as result and to as fromto.
		Intent intent = new Intent(context,AppActivity.class);
		intent.setAction("NOTIFICATION_CLICKNOTIFICATION");
		intent.putExtra("jumpPos", ticker);
		intent.putExtra("result", "ok");
		intent.putExtra("fromto", to);
		// Keyed by id like the delete intent, so each notification keeps its own click action;
		// extras do not count toward a PendingIntent's identity, so a reposted id updates them.
		PendingIntent pIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		m_NotifiBuilder.setContentIntent(pIntent);
		
		// Implicit broadcast sent when the user dismisses the notification; it carries the same
		// keys as the tap intent, with result set to "cancel" instead of "ok".
		Intent intentCancel = new Intent("OGSDK_CANCEL_PUSH");		
		intentCancel.putExtra("jumpPos", ticker);
		intentCancel.putExtra("result", "cancel");
		intentCancel.putExtra("fromto", to);
	    // Only FLAG_ONE_SHOT is used here, so if a matching broadcast PendingIntent already exists
	    // for this id, it keeps the extras it was created with.
	    PendingIntent pIntentCancel = PendingIntent.getBroadcast(context, id, intentCancel, PendingIntent.FLAG_ONE_SHOT);
	    m_NotifiBuilder.setDeleteIntent(pIntentCancel);
				
		Notification notification = null;
		// build() exists from API 16; older devices fall back to the deprecated getNotification().
		if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
			notification = m_NotifiBuilder.build();
		}else{
			notification = m_NotifiBuilder.getNotification();
		}		
		// This assignment replaces every flag the builder set and leaves auto-cancel and the LED.
		notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
		// The pattern alternates off and on durations in milliseconds: start at once, buzz 1 s,
		// pause 1 s, buzz 1 s.
		notification.vibrate = new long[] {0, 1000, 1000, 1000 };
		
		notification.ledARGB = Color.GREEN;
		notification.ledOnMS = 1000; // 闪光时间，毫秒
		notification.ledOffMS = 1000;
		
		// Posting under an id that is already shown replaces that notification rather than adding
		// a second one.
		m_NotificationManager.notify(id, notification);
	}
	
	
	/**
	 * Builds the notification around a RemoteViews layout whose background, icon and text colors
	 * depend on the push type in to, after decoding code points in info.
	 */
	public static void sendNotification_customView(Context context,String to,String ticker,String title,String info,int id) {
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setAutoCancel(true);
		builder.setTicker(ticker);
		builder.setSmallIcon(R.mipmap.ic_launcher);
		
		
		Intent intent = new Intent(context,AppActivity.class);
		intent.setAction("NOTIFICATION_CLICKNOTIFICATION");
		intent.putExtra("jumpPos", ticker);
		intent.putExtra("result", "ok");
		intent.putExtra("fromto", to);
		// Keyed by id like the delete intent below; a reposted id gets the current extras.
		PendingIntent pIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pIntent);
		
		Intent intentCancel = new Intent("OGSDK_CANCEL_PUSH");		
		intentCancel.putExtra("jumpPos", ticker);
		intentCancel.putExtra("result", "cancel");
		intentCancel.putExtra("fromto", to);
	    PendingIntent pIntentCancel = PendingIntent.getBroadcast(context, id, intentCancel, PendingIntent.FLAG_ONE_SHOT);
	    builder.setDeleteIntent(pIntentCancel);

	    // 以#分隔，数字段按Unicode码点转换为emoji
	    String destText = "";
		// Example: "Play#9731#now" splits into "Play", "9731" and "now". Only the middle segment
		// parses, so the result is "Play", then the character with code point 9731, then "now",
		// with the '#' signs dropped. A segment that fails to parse, or a number toChars rejects
		// such as -1, is kept as written. An empty info gives one empty segment and so an empty
		// string.
		String[] srcTextArray = info.split("#");
		for (int i = 0; i < srcTextArray.length; i++) {
			try {
				int emojiInt = Integer.parseInt(srcTextArray[i]);
				String emoji = getEmijoByUnicode(emojiInt);
				destText += emoji;
			} catch (Exception e) {
				destText += srcTextArray[i];
			}
		}
		info = destText;
		
		
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_custom_view);
		rv.setTextViewText(R.id.tv_title, title);
		rv.setTextViewText(R.id.tv_info, info);
		// The four known push types pick their own artwork; the daily type and the fallback use
		// their own opaque text colors, the other three white. Any other to, null included, falls
		// through to the relax style.
		if (MKConstants.PushType_Daily.equals(to)) {// 每日礼物toDaily
			rv.setImageViewBitmap(R.id.iv_bg, BitmapFactory.decodeResource(context.getResources(), R.mipmap.notification_custom_daily_bg));
			rv.setImageViewBitmap(R.id.iv_icon, BitmapFactory.decodeResource(context.getResources(), R.mipmap.notification_custom_daily_icon));
			rv.setTextColor(R.id.tv_title, 0xFF0B2704);
			rv.setTextColor(R.id.tv_info, 0xFF0B2704);
		} else if (MKConstants.PushType_CoinTask.equals(to)) {// coin任务
			rv.setImageViewBitmap(R.id.iv_bg, BitmapFactory.decodeResource(context.getResources(), R.mipmap.notification_custom_cointask_bg));
			rv.setImageViewBitmap(R.id.iv_icon, BitmapFactory.decodeResource(context.getResources(), R.mipmap.notification_custom_cointask_icon));
			rv.setTextColor(R.id.tv_title, Color.WHITE);
			rv.setTextColor(R.id.tv_info, Color.WHITE);
		} else if (MKConstants.PushType_CheckIn.equals(to)) {// toCheckIn  签到
			rv.setImageViewBitmap(R.id.iv_bg, BitmapFactory.decodeResource(context.getResources(), R.mipmap.notification_custom_checkin_bg));
			rv.setImageViewBitmap(R.id.iv_icon, BitmapFactory.decodeResource(context.getResources(), R.mipmap.notification_custom_checkin_icon));
			rv.setTextColor(R.id.tv_title, Color.WHITE);
			rv.setTextColor(R.id.tv_info, Color.WHITE);
		} else if (MKConstants.PushType_DailyBox.equals(to)) {// toDailyBox 宝箱
			rv.setImageViewBitmap(R.id.iv_bg, BitmapFactory.decodeResource(context.getResources(), R.mipmap.notification_custom_dailybox_bg));
			rv.setImageViewBitmap(R.id.iv_icon, BitmapFactory.decodeResource(context.getResources(), R.mipmap.notification_custom_dailybox_icon));
			rv.setTextColor(R.id.tv_title, Color.WHITE);
			rv.setTextColor(R.id.tv_info, Color.WHITE);
		}else {// 其他：relax样式
			rv.setImageViewBitmap(R.id.iv_bg, BitmapFactory.decodeResource(context.getResources(), R.mipmap.notification_custom_relax_bg));
			rv.setImageViewBitmap(R.id.iv_icon, BitmapFactory.decodeResource(context.getResources(), R.mipmap.notification_custom_relax_icon));
			rv.setTextColor(R.id.tv_title, 0xFF210606);
			rv.setTextColor(R.id.tv_info, 0xFF210606);
		}
		// The custom layout becomes the collapsed view; no content title or text is set on the
		// builder, so the title and info appear only through the RemoteViews.
		builder.setContent(rv);

		Notification m_notification = null;
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			m_notification = builder.build();
		} else {
			m_notification = builder.getNotification();
		}
		// As in the system-view path, this drops the builder's flags and keeps auto-cancel and the
		// LED.
		m_notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

		// 获取通知管理器
		NotificationManager m_notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		m_notification.vibrate = new long[] {0,1000,1000,1000};
		m_notification.ledARGB = Color.GREEN;
		m_notification.ledOnMS = 1000;
		m_notification.ledOffMS = 1000;
		// 通知 第一个参数为Notification的id
		m_notificationManager.notify(id, m_notification);
	}
	
	public static String getEmijoByUnicode(int unicode) {
		// Character.toChars returns one char for a BMP code point and a surrogate pair above
		// U+FFFF; an invalid value throws IllegalArgumentException, which the caller catches to
		// keep the raw segment.
		return new String(Character.toChars(unicode));
	}
}
