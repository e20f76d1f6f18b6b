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

    public static class ParamsBuilder {
        private final String apiKey;
        private boolean releaseMode;
        private boolean rewardMode;

        public ParamsBuilder(String apiKey) {
            this.apiKey = apiKey;
        }

        public ParamsBuilder releaseMode(boolean releaseMode) {
            this.releaseMode = releaseMode;
            return this;
        }

        public ParamsBuilder rewardMode(boolean rewardMode) {
            this.rewardMode = rewardMode;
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
