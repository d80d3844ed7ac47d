/*
 * Records what triggered an interstitial, which selects its analytics event names.
 */
package jalleDor;

public enum FreecellInterstitialAdEnum {
    EnterForeground,
    StartGame
}
