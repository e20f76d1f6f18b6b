// Stand-in for the AppLovin SDK, which can't be had here: told when an ad's video starts and ends,
// and whether it was watched to the end.
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd ad);

    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
