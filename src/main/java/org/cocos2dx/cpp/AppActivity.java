package org.cocos2dx.cpp;

import com.mk.common.MKActivity;

/**
 * The launcher activity; notification taps open it too.
 */
public class AppActivity extends MKActivity {
}
