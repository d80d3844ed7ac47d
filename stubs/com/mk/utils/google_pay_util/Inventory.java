/*
 * Stand-in for the in-app billing client's Inventory: the skus the user owns.
 */
package com.mk.utils.google_pay_util;

import java.util.HashSet;
import java.util.Set;

public class Inventory {

	private final Set<String> mOwnedSkus;

	Inventory(Set<String> ownedSkus) {
		mOwnedSkus = new HashSet<String>(ownedSkus);
	}

	public boolean hasPurchase(String sku) {
		return mOwnedSkus.contains(sku);
	}
}
