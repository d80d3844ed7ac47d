/*
 * Declares callbacks into the game's native code. Java ad and purchase handlers call these static
 * methods to report rewards, rewarded-video cache state, native ad clicks and purchase results.
 */
package jalleDor;

public class NativeApi {

    //广告回调
    public static native void nativeCanReceiveAward(String adPosStr); // 可以发放奖励

    public static native void nativeNoRewardVideoAd(String adPosStr); // 没有激励视频广告缓存

    public static native void nativeHasRewardVideoAd(String adPosStr); // 有激励视频广告缓存

    // 原生广告
    public static native void nativeOnNativeAdClicked();
    // google pay
    public static native void nativeOnResponseQueryIsPurchase(String productId,String purchaseResult); // 查询商品是否已经购买
    public static native void nativeOnGooglePayPurchase(String productId, String purchaseToken); // 购买凭证

}
