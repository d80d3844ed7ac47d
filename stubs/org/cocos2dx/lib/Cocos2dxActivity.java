/*
 * Stand-in for the Java side of the Cocos2d-x engine (Cocos2dxActivity). The engine's renderer and
 * the C++ game are not part of this project: this activity only gives the game's layer a
 * FrameLayout and runs "GL thread" work on the main thread, as no GL thread exists here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

	private static final String TAG = "Cocos2dxActivity";

	protected FrameLayout mFrameLayout = null;

	private final Handler mGLHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this);
		mFrameLayout = new FrameLayout(this);
		setContentView(mFrameLayout);
		Log.d(TAG, "content view ready");
	}

	public void runOnGLThread(final Runnable pRunnable) {
		mGLHandler.post(pRunnable);
	}
}
