package com.mk.common;

import android.content.Context;

/**
 * Reads what the Cocos2d-x game saved through UserDefault, which on Android keeps its values in
 * the SharedPreferences file "Cocos2dxPrefsFile".
 */
public class MKProfile {

	private static final String PREFS_NAME = "Cocos2dxPrefsFile";
	private static MKProfile mInstance = null;

	public static MKProfile getInstance() {
		if (mInstance == null) {
			mInstance = new MKProfile();
		}
		return mInstance;
	}

	/**
	 * Strings, ints, floats and booleans come back as text; "" when nothing is saved under key.
	 */
	public String getValue(String key) {
		Object value = MKActivity.getInstance()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getAll().get(key);
		return value == null ? "" : value.toString();
	}
}
