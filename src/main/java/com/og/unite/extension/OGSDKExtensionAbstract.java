/*
 * Holds the Activity passed to setActivity; notify does nothing unless overridden.
 */
package com.og.unite.extension;

import android.app.Activity;

public abstract class OGSDKExtensionAbstract {
	
	protected Activity mActivity = null;

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void notify(int msgID, String strValue) {
	}
}
