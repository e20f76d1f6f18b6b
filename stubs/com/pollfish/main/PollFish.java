// Stand-in for the Pollfish SDK, which can't be had here: there is never a survey to give, so
// show() tells the activity given to initWith() onPollfishSurveyNotAvailable() if it listens.
package com.pollfish.main;

import android.app.Activity;

import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;

import java.lang.ref.WeakReference;

public class PollFish {
    private static WeakReference<Activity> activity;

    private PollFish() {
    }

    /** No survey server is asked here, so the key and modes are not kept. */
    public static class ParamsBuilder {
        public ParamsBuilder(String apiKey) {
        }

        public ParamsBuilder releaseMode(boolean releaseMode) {
            return this;
        }

        public ParamsBuilder rewardMode(boolean rewardMode) {
            return this;
        }

        public ParamsBuilder build() {
            return this;
        }
    }

    public static void initWith(Activity act, ParamsBuilder params) {
        activity = new WeakReference<>(act);
    }

    public static void show() {
        Activity act = activity == null ? null : activity.get();
        if (act instanceof PollfishSurveyNotAvailableListener) {
            ((PollfishSurveyNotAvailableListener) act).onPollfishSurveyNotAvailable();
        }
    }
}
