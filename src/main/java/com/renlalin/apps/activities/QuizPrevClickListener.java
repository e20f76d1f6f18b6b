/*
 * Moves the activity's shared page index back one and lets toggleButtons set both buttons for the
 * new index.
 */
package com.renlalin.apps.activities;

import android.view.View;

public class QuizPrevClickListener implements View.OnClickListener {
    public final QuizLoadCallback loadCallback;

    public QuizPrevClickListener(QuizLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onClick(View v) {
        loadCallback.quizActivity.currentPage -= 1;
        loadCallback.quizActivity.toggleButtons();
    }
}
