/*
 * Shows an Android time picker on behalf of the Cocos2d-x game and passes the chosen time to
 * native code through nativeOnClickTimePickerOK. getTime separately formats a Date as text.
 */
package com.mk.common;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MKTimePickerDialog {
	private static String TAG = "[Freecell time dialog]";
	/**
	 * Builds the dialog on the UI thread, starting at the current time in 12-hour mode. The picked
	 * time is sent to native code on the GL thread as unpadded decimal strings, so 7:05 arrives as
	 * "7" and "5".
	 */
	public static void showTimePickerDialog_old(String title) 
	{
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);
		MKActivity.getInstance().runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				TimePickerDialog timeDialog = 
					new TimePickerDialog(MKActivity.getInstance(), new TimePickerDialog.OnTimeSetListener() 
					{
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay, int minute)
							{		
								((Cocos2dxActivity)MKActivity.getInstance()).runOnGLThread(new Runnable(){
									@Override
									public void run()
									{
										nativeOnClickTimePickerOK(""+hourOfDay,""+minute);
									}								
								});
							}
					}, hour, minute, false);
				timeDialog.show();
			}
		});
	}
	public static void showTimePickerDialog(String title)
	{
	}

	public static native void nativeOnClickTimePickerOK(String hour, String minute);
	
	public static String getTime(Date date) 
	{
		// HH gives a 24-hour clock. The default locale and time zone apply because none is set.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}
}
