// Stand-in for the AppLovin SDK, which can't be had here: a rewarded ad that is ready once preloaded;
// show() reports adDisplayed at once, then adHidden posted on the main looper (the user closing it),
// and the ad must be preloaded again before the next show().
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinIncentivizedInterstitial {
    private static final AppLovinAd AD = new AppLovinAd() {
    };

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

    /** The reward and playback listeners are ignored (the app passes null). */
    public void show(Context context, Object rewardListener, Object playbackListener,
            final AppLovinAdDisplayListener displayListener) {
        if (!ready) {
            return;
        }
        ready = false;
        if (displayListener == null) {
            return;
        }
        displayListener.adDisplayed(AD);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                displayListener.adHidden(AD);
            }
        });
    }
}
