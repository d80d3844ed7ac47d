/*
 * Wraps IabHelper in-app billing. initGooglePay builds the shared static helper from a key
 * resource and starts setup, and setup later sets m_googlePay_available. launchPurchaseFlow and
 * queryPurchaseItem do their billing work on the UI thread and report back to native code through
 * NativeApi on the GL thread. Purchases and queries go ahead only once that flag is true, so
 * initGooglePay must have run and finished successfully first. Coin SKUs are consumed after
 * purchase, remove-ads SKUs are not, and a query that finds a remove-ads SKU owned records it in
 * ProduceId_removeAds_hasPurchase.
 */
package com.mk.plugin;

import android.util.Log;

import com.cardmaster.klondike.solitaire.classic.R;
import com.mk.common.MKActivity;
import com.mk.common.MKSystem;
import com.mk.common.MKUtils;
import com.mk.utils.google_pay_util.IabHelper;
import com.mk.utils.google_pay_util.IabResult;
import com.mk.utils.google_pay_util.Inventory;
import com.mk.utils.google_pay_util.Purchase;

import jalleDor.NativeApi;

public class MKGooglePay {

    public static String TAG = "Freecell MKGooglePay";

    /**
     * Null until initGooglePay runs and again after dispose; launchPurchaseFlow creates a new one
     * when it finds it null.
     */
    public static IabHelper mGooglePayHelper = null;
    /**
     * 获取是否有购买资格
     **/
    public static boolean m_googlePay_available = false;
    /**
     * 用于接收购买成功到界面后续的处理
     **/
    public static int m_requestCode = 10001;
    /**
     * Only queryPurchaseItem sets this, and only to true, when a remove-ads SKU is owned; nothing
     * here resets it.
     */
    public static boolean ProduceId_removeAds_hasPurchase = false;

    /**
     * Setup is asynchronous: the helper exists as soon as this returns, but m_googlePay_available
     * changes only when onIabSetupFinished is called.
     */
    public static void initGooglePay() {
        String base64EncodedPublicKey = MKGooglePay.connectBase64Key();
        mGooglePayHelper = new IabHelper(MKActivity.getInstance(),
                base64EncodedPublicKey);
        Log.d(TAG, "Freecell initGooglePay base64EncodedPublicKey = "
                + base64EncodedPublicKey);
        mGooglePayHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Freecell initGooglePay startSetup result = "
                        + result);
                // A failed setup leaves the flag false, so later purchase and query calls skip the
                // helper without any callback to native code.
                if (!result.isSuccess()) {

                    MKSystem.showToast("MKGooglePay startSetup Problem setting up In-app Billing: "
                            + result.isSuccess());
                    m_googlePay_available = false;
                } else {
                    MKSystem.showToast("MKGooglePay startSetup Problem setting up In-app Billing: "
                            + result.isSuccess());
                    m_googlePay_available = true;
                }
            }
        });
    }

    /**
     * Releases the billing service and clears the field, so the next launchPurchaseFlow builds a
     * new helper; if none was created, only the null assignment runs.
     */
    public static void dispose() throws IabHelper.IabAsyncInProgressException {
        // 关闭服务
        if (mGooglePayHelper != null)
            mGooglePayHelper.dispose();
        mGooglePayHelper = null;
    }

    /**
     * Reads the public key from a string resource through the MKActivity instance; initGooglePay
     * hands it to IabHelper.
     */
    public static String connectBase64Key() {
        String base64EncodedPublicKey = MKActivity.getInstance().getString(
                R.string.google_pay_app_id);
        return base64EncodedPublicKey;
    }

    /**
     * Builds the purchase listener and starts the purchase on the UI thread; the outcome reaches
     * native code later as nativeOnGooglePayPurchase(sku, "success") or (sku, "failed").
     */
    public static void launchPurchaseFlow(final String sku) {
        MKSystem.showToast("Freecell launchPurchaseFlow,sku = " + sku);
        Log.d(TAG, "Freecell launchPurchaseFlow,sku = " + sku);

        MKActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 监听物品兑换反馈,结果传递给c接口
                final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result,
                                                      final Purchase purchase) {

                        Log.d(TAG, "Error purchasing: " + result
                                + " purchase.sku="
                                + (purchase == null ? "null" : purchase.getSku()));

                        // A failure with no Purchase object sends nothing to native code; only a
                        // failure that carries a purchase reports "failed" for that SKU.
                        if (result.isFailure()) {
                            if (purchase != null) {
                                ((MKActivity) MKActivity.getInstance())
                                        .runOnGLThread(new Runnable() {
                                            public void run() {
                                                Log.d(TAG, "Error purchasing: pass ");
                                                MKUtils.logEvent(MKActivity.getInstance(),"sku["+ purchase.getSku()+ "]purchaseFailed");
                                                NativeApi.nativeOnGooglePayPurchase(purchase.getSku(), "failed");
                                            }
                                        });
                            }
                        }

                        else if (purchase.getSku().equals(
                                MKActivity.getInstance().getString(
                                        R.string.freecell_coin1999))
                                || purchase.getSku().equals(
                                MKActivity.getInstance().getString(
                                        R.string.freecell_coin8999))) {
                            // The two coin SKUs, freecell_coin1999 and freecell_coin8999, are
                            // consumed on the UI thread. The consume result is only logged as an
                            // analytics event. Success is posted to native code separately below,
                            // without waiting for consumption to finish.
                            MKActivity.getInstance().runOnUiThread(
                                    new Runnable() {
                                        public void run() {
                                            try {
                                                // consumeAsync can throw when another async
                                                // operation is running; the catch only logs, so that
                                                // coin purchase stays unconsumed.
                                                mGooglePayHelper
                                                        .consumeAsync(
                                                                purchase,
                                                                new IabHelper.OnConsumeFinishedListener() {

                                                                    @Override
                                                                    public void onConsumeFinished(
                                                                            Purchase purchase,
                                                                            IabResult result) {
                                                                        Log.d(TAG,
                                                                                "purchasing consumeAsync coin"
                                                                                        + result);
                                                                        if(result.isSuccess()){MKUtils.logEvent(MKActivity.getInstance(),"sku["+ purchase.getSku()+ "]consumeAsyncSuccess");}
                                                                        else{MKUtils.logEvent(MKActivity.getInstance(),"sku["+ purchase.getSku()+ "]consumeAsyncFailed");}

                                                                    }
                                                                });
                                            } catch (Exception e) {
                                                Log.d(TAG,
                                                        "err consumeAsync coin ");
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                            ((MKActivity) MKActivity.getInstance())
                                    .runOnGLThread(new Runnable() {
                                        // Posted to the GL thread so the native callback runs on
                                        // the game's rendering thread. The post is independent of
                                        // the consume request above, so the two have no fixed
                                        // order.
                                        public void run() {
                                            Log.d(TAG,
                                                    "nativeOnGooglePayPurchase coin purchasing");
                                            MKUtils.logEvent(MKActivity.getInstance(),"sku["+ purchase.getSku()+ "]purchaseSuccess");
                                            NativeApi.nativeOnGooglePayPurchase(purchase.getSku(), "success");
                                        }
                                    });

                        } else if (purchase.getSku().equals(
                                MKActivity.getInstance().getString(
                                        R.string.freecell_RemoveAds))
                                || purchase.getSku().equals(
                                MKActivity.getInstance().getString(
                                        R.string.freecell_RemoveAdsCoin2299))) {
                            ((MKActivity) MKActivity.getInstance())
                                    .runOnGLThread(new Runnable() {
                                        // Remove-ads SKUs are reported as success but never
                                        // consumed, so they stay owned and later inventory queries
                                        // find them. A successful purchase matching none of the
                                        // four SKU resources gets no callback at all.
                                        public void run() {
                                            Log.d(TAG,
                                                    "nativeOnGooglePayPurchase once purchasing");
                                            MKUtils.logEvent(MKActivity.getInstance(),"sku["+ purchase.getSku()+ "]purchaseSuccess");
                                            NativeApi.nativeOnGooglePayPurchase(purchase.getSku(),"success");}

                                    });

                        }

                    }

                };


                // When the helper is null, a new one is created and its setup is started. Whether
                // the purchase goes ahead on this same call depends on m_googlePay_available at
                // this moment, because setup reports back asynchronously.
                try {
                    if (mGooglePayHelper == null) {
                        Log.d(TAG,
                                "Freecell mGooglePayHelper == null launchPurchaseFlow,sku = "
                                        + sku);
                        initGooglePay();
                    }
                    if (m_googlePay_available) {

                        Log.d(TAG,
                                "Freecell m_googlePay_available == true launchPurchaseFlow,sku = "
                                        + sku);
                        // flagEndAsync clears the helper's pending-operation mark so
                        // launchPurchaseFlow is not rejected as already in progress.
                        mGooglePayHelper.flagEndAsync();
                        Log.d(TAG,
                                "Freecell flagEndAsync pass launchPurchaseFlow,sku = "
                                        + sku);
                        // m_requestCode (10001) marks this request among activity results, and the
                        // last argument is the developer payload "product = " followed by the SKU.
                        mGooglePayHelper.launchPurchaseFlow(MKActivity.getInstance(),
                                sku, m_requestCode, mPurchaseFinishedListener,
                                "product = " + sku);
                    }

                } catch (Exception e) {
                    // Any exception from setup or launch is only logged; native code gets no
                    // purchase callback in that case.
                    Log.d(TAG,
                            "Freecell IabAsyncInProgressException launchPurchaseFlow,sku = "
                                    + sku);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the billing inventory whether sku is owned. Native code gets
     * nativeOnResponseQueryIsPurchase(sku, "success") when it is, and "failed" when it is not or
     * when the query fails.
     */
    public static void queryPurchaseItem(final String sku) {
        MKSystem.showToast("查询商品是否购买:  sku = " + sku);
        MKActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 查询商品是否购买的反馈结果变会给c接口
                final IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

                    @Override
                    public void onQueryInventoryFinished(IabResult result,
                                                         Inventory inventory) {

                        if (result.isFailure()) {
                            Log.d(TAG, "query111 sku = " + sku
                                    + " failed! result = " + result);
                            ((MKActivity) MKActivity.getInstance())
                                    .runOnGLThread(new Runnable() {
                                        public void run() {
                                            NativeApi.nativeOnResponseQueryIsPurchase(sku, "failed");
                                        }
                                    });
                        } else if (inventory != null) {
                            // hasPurchase checks only the items listed in the returned inventory,
                            // so a coin SKU that was already consumed reads as not owned.
                            boolean status = inventory.hasPurchase(sku);

                            if (status) {
                                // Only the two remove-ads SKUs update the static flag; every owned
                                // SKU still gets the "success" reply.
                                if (sku.equals(MKActivity.getInstance()
                                        .getString(R.string.freecell_RemoveAds))
                                        || sku.equals(MKActivity
                                        .getInstance()
                                        .getString(
                                                R.string.freecell_RemoveAdsCoin2299))) {
                                    // 具有购买过的资格
                                    ProduceId_removeAds_hasPurchase = true;
                                }
                                ((MKActivity) MKActivity.getInstance())
                                        .runOnGLThread(new Runnable() {
                                            public void run() {
                                                NativeApi
                                                        .nativeOnResponseQueryIsPurchase(
                                                                sku, "success");
                                            }
                                        });
                            } else {
                                ((MKActivity) MKActivity.getInstance())
                                        .runOnGLThread(new Runnable() {
                                            public void run() {
                                                NativeApi
                                                        .nativeOnResponseQueryIsPurchase(
                                                                sku, "failed");
                                            }
                                        });
                            }
                        } else {
                            // A successful query with a null inventory sends nothing to native
                            // code, so the caller gets no answer for this SKU.
                            Log.d(TAG, "query sku = " + sku+ " inventory==null");
                        }
                    }
                };

                try {
                    // If billing setup has not succeeded, the query is skipped and native code
                    // gets no answer; unlike launchPurchaseFlow, no re-initialization is tried.
                    if (m_googlePay_available) {
                        mGooglePayHelper.queryInventoryAsync(mGotInventoryListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
