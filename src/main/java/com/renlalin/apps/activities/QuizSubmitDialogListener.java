/*
 * On SUBMIT, takes the right and wrong counts and sends them, together with the quiz token,
 * through the activity's submitQuiz.
 */
package com.renlalin.apps.activities;

import android.content.DialogInterface;

import app.util.AppHelper;

public class QuizSubmitDialogListener implements DialogInterface.OnClickListener {

    public final QuizNextClickListener nextListener;

    public QuizSubmitDialogListener(QuizNextClickListener nextListener) {
        this.nextListener = nextListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        int right = AppHelper.getIntPref(nextListener.loadCallback.quizActivity.context,"count",0);
        // Every question not counted as right is counted as wrong: 10 pages with a stored count of
        // 7 give 3 wrong.
        int wrong = nextListener.loadCallback.quizActivity.totalPages - right;
        String quizToken = nextListener.response.body().getQuizToken();
        nextListener.loadCallback.quizActivity.submitQuiz(nextListener.loadCallback.categoryId, quizToken, right, wrong);
    }
}
