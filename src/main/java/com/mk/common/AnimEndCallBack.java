/*
 * Callback that AnimUtils.flip runs once the second half of its flip ends.
 */
package com.mk.common;

public interface AnimEndCallBack {
	void animEndCallBack();
}
