/*
 * Moves the quiz forward one page when next is pressed. Once it passes the last page, it shows the
 * final score dialog, whose SUBMIT button hands off to QuizSubmitDialogListener. It shares
 * currentPage, totalPages and the buttons with the activity through the load callback, and it
 * keeps the start response for the quiz token.
 */
package com.renlalin.apps.activities;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.renlalin.apps.adapter.DemoAdapter;

import app.util.AppHelper;

import retrofit2.Response;

import app.api.model.QuizResponse;

public class QuizNextClickListener implements View.OnClickListener {
    public final QuizLoadCallback loadCallback;
    public final Response<QuizResponse> response;

    public QuizNextClickListener(QuizLoadCallback loadCallback, Response<QuizResponse> response) {
        this.loadCallback = loadCallback;
        this.response = response;
    }

    @Override
    public void onClick(View v) {
        loadCallback.quizActivity.currentPage += 1;
        // Example with 5 pages: a press on page 3 moves to 4 and renders it, while a press on page
        // 4 moves to 5, fails this test and opens the dialog.
        if (loadCallback.quizActivity.totalPages > loadCallback.quizActivity.currentPage) {
            loadCallback.quizActivity.recyclerView.setAdapter(new DemoAdapter(loadCallback.quizActivity.generatePage(loadCallback.quizActivity.currentPage),
                    loadCallback.quizActivity, loadCallback.quizActivity));
            // Next stays off on a fresh page until the activity's onAnswered enables it again.
            loadCallback.quizActivity.nextBtn.setEnabled(false);
        } else {
            loadCallback.quizActivity.nextBtn.setEnabled(false);

            AlertDialog.Builder dialog = new AlertDialog.Builder(loadCallback.quizActivity);
            dialog.setTitle("Congratulations!!");
            dialog.setMessage("You have answered " + AppHelper.getIntPref(loadCallback.quizActivity.context,"count",0) + " out of " + loadCallback.quizActivity.totalPages + " questions in Quiz, Coins will be credit soon!!");

            dialog.setPositiveButton("SUBMIT", new QuizSubmitDialogListener(this));
            // Not cancelable, so SUBMIT is the only way out of the dialog.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
