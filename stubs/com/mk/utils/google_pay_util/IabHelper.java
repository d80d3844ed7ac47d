/*
 * Stand-in for Google Play's in-app billing service and its IabHelper client. Billing is not
 * rebuilt: this helper answers unpaid. A purchase fails with no Purchase unless a test's own call
 * to pay() has paid for that sku first; it then succeeds once and the sku is owned until it is
 * consumed. Owned and paid skus are kept in the app's preferences, as Play keeps a user's
 * purchases. Answers arrive later, on the main thread.
 */
package com.mk.utils.google_pay_util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

	private static final String TAG = "IabHelper";
	private static final String STORE = "iab_stand_in";
	private static final String OWNED = "owned";
	private static final String PAID = "paid";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public IabHelper(Context context, String base64PublicKey) {
		mContext = context.getApplicationContext();
	}

	/** A test's own call: pays for sku, so that its next purchase flow succeeds. */
	public static void pay(Context context, String sku) {
		edit(context.getApplicationContext(), PAID, sku, true);
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		Log.d(TAG, "startSetup");
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData)
			throws IabAsyncInProgressException {
		final boolean paid = skus(mContext, PAID).contains(sku);
		Log.d(TAG, "launchPurchaseFlow " + sku + (paid ? ": paid" : ": not paid"));
		if (paid) {
			edit(mContext, PAID, sku, false);
			edit(mContext, OWNED, sku, true);
		}
		answer(new Runnable() {
			@Override
			public void run() {
				if (paid) {
					listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
				} else {
					listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
				}
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener)
			throws IabAsyncInProgressException {
		final Inventory inventory = new Inventory(skus(mContext, OWNED));
		Log.d(TAG, "queryInventoryAsync");
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
			throws IabAsyncInProgressException {
		edit(mContext, OWNED, purchase.getSku(), false);
		Log.d(TAG, "consumeAsync " + purchase.getSku());
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeFinished(purchase, new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
			}
		});
	}

	/** No purchase flow waits on an activity result here, so none is taken. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "handleActivityResult " + requestCode + ": not pending");
		return false;
	}

	public void flagEndAsync() {
		Log.d(TAG, "flagEndAsync");
	}

	public void dispose() throws IabAsyncInProgressException {
		Log.d(TAG, "dispose");
		mHandler.removeCallbacksAndMessages(null);
	}

	public void disposeWhenFinished() {
		Log.d(TAG, "disposeWhenFinished");
	}

	private void answer(Runnable answer) {
		mHandler.post(answer);
	}

	private static Set<String> skus(Context context, String kind) {
		return context.getSharedPreferences(STORE, Context.MODE_PRIVATE)
				.getStringSet(kind, new HashSet<String>());
	}

	private static void edit(Context context, String kind, String sku, boolean add) {
		Set<String> skus = new HashSet<String>(skus(context, kind));
		if (add) {
			skus.add(sku);
		} else {
			skus.remove(sku);
		}
		context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putStringSet(kind, skus).commit();
	}
}
