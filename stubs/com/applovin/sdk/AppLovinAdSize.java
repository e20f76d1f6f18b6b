// Stand-in for the AppLovin SDK, which can't be had here: the one ad size the app uses.
package com.applovin.sdk;

public final class AppLovinAdSize {
    /**
     * Only BANNER exists, with no dimensions. The SDK defines several sizes, each with a width and
     * height.
     */
    public static final AppLovinAdSize BANNER = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
