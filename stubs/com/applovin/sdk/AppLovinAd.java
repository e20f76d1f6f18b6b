// Stand-in for the AppLovin SDK, which can't be had here: an ad as the display listener sees it.
package com.applovin.sdk;

/**
 * Declares none of the ad getters that the SDK's interface has.
 */
public interface AppLovinAd {
}
