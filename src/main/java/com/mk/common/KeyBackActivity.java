package com.mk.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened on the back key: sends the game's task to the background and closes.
 */
public class KeyBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		moveTaskToBack(true);
		finish();
	}
}
