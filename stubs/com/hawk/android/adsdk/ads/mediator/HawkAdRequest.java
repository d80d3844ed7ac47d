/*
 * Stand-in for the Hawk ad SDK's ad request: the pool is asked with one, and this stand-in needs
 * no parameters from it.
 */
package com.hawk.android.adsdk.ads.mediator;

public class HawkAdRequest {
}
