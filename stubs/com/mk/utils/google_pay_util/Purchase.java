/*
 * Stand-in for the in-app billing client's Purchase: the sku that was bought.
 */
package com.mk.utils.google_pay_util;

public class Purchase {

	private final String mSku;

	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
