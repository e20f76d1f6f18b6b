// Stand-in for the AppLovin SDK, which can't be had here: a plain grey 50dp bar reading "Ad".
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends TextView {

    /**
     * The size argument is ignored here. The SDK sizes its view from it.
     */
    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setMinHeight(Math.round(50 * density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        setText("Ad");
    }

    /** There is no ad network here: the bar just stays shown. */
    public void loadNextAd() {
        setVisibility(View.VISIBLE);
    }
}
