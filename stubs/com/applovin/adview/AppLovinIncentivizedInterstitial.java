// Stand-in for the AppLovin SDK, which can't be had here: a rewarded ad that is ready once preloaded;
// show() reports adDisplayed and the video's start at once, then its end and adHidden posted on the
// main looper (the user closing it), and the ad must be preloaded again before the next show().
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinIncentivizedInterstitial {
    private static final AppLovinAd AD = new AppLovinAd() {
    };

    /** Whether the user watches the next videos to the end; only a test sets it to false. */
    public static boolean watchedToEnd = true;

    private boolean ready;

    private AppLovinIncentivizedInterstitial() {
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    /** The load listener is ignored (the app passes null); the ad is ready at once. */
    public void preload(Object loadListener) {
        ready = true;
    }

    public boolean isAdReadyToDisplay() {
        return ready;
    }

    /** The reward listener is ignored (the app passes null); the playback listener may be null. */
    public void show(Context context, Object rewardListener, final AppLovinAdVideoPlaybackListener playbackListener,
            final AppLovinAdDisplayListener displayListener) {
        if (!ready) {
            return;
        }
        ready = false;
        // With a null display listener the ad is used up and nothing is reported. The SDK would
        // still show the ad.
        if (displayListener == null) {
            return;
        }
        displayListener.adDisplayed(AD);
        if (playbackListener != null) {
            playbackListener.videoPlaybackBegan(AD);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (playbackListener != null) {
                    playbackListener.videoPlaybackEnded(AD, watchedToEnd ? 100 : 40, watchedToEnd);
                }
                displayListener.adHidden(AD);
            }
        });
    }
}
