/*
 * Handles the reply to the quiz-start request for SingleQuizTestActivity. On success it fills the
 * activity's question list and page count, shows page 0 in the RecyclerView and wires the next and
 * previous buttons; on any other outcome it shows an error toast. It writes straight into the
 * activity's fields, so the activity must have looked up its buttons before the reply arrives. The
 * next-button listener keeps the whole response so the submit step can later read its quiz token,
 * and categoryId is kept for that same submit call.
 */
package com.renlalin.apps.activities;

import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlalin.apps.R;
import com.renlalin.apps.adapter.DemoAdapter;

import java.util.ArrayList;

import app.api.model.QuizResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizLoadCallback implements Callback<QuizResponse> {
    public final SingleQuizTestActivity quizActivity;
    public final String categoryId;

    public QuizLoadCallback(SingleQuizTestActivity quizActivity, String categoryId) {
        this.quizActivity = quizActivity;
        this.categoryId = categoryId;
    }

    @Override
    public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
        // Dismissed first on every outcome, so the non-cancelable loading dialog never stays up
        // once a reply has come.
        quizActivity.progressDialog.dismiss();

        if (response.isSuccessful()) {
            // An HTTP success can still carry a failure status in the body; only 200 shows the
            // quiz, and any other status toasts the body's message.
            if (response.body().getStatus() == 200) {
                quizActivity.arrayList = (ArrayList<QuizResponse.QuizQuestion>) response.body().getQuestions();
                // With one question per page, the page count equals the question count, so 10
                // questions give pages 0 to 9.
                quizActivity.totalPages = quizActivity.arrayList.size();
                quizActivity.recyclerView = quizActivity.findViewById(R.id.simpleRecyclerView);
                quizActivity.demoAdapter1 = new DemoAdapter(quizActivity.generatePage(quizActivity.currentPage), quizActivity, quizActivity);
                RecyclerView.LayoutManager eLayoutManager = new LinearLayoutManager(quizActivity);
                quizActivity.recyclerView.setLayoutManager(eLayoutManager);
                quizActivity.recyclerView.setHasFixedSize(true);
                quizActivity.recyclerView.setItemAnimator(new DefaultItemAnimator());
                quizActivity.recyclerView.setAdapter(quizActivity.demoAdapter1);

                quizActivity.nextBtn.setOnClickListener(new QuizNextClickListener(this, response));
                quizActivity.prevBtn.setOnClickListener(new QuizPrevClickListener(this));
            } else {
                Toast.makeText(quizActivity, quizActivity.getString(R.string.somethingWentWrong) + response.body().getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(quizActivity, quizActivity.getString(R.string.somethingWentWrong) + response.errorBody(),
                    Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onFailure(Call<QuizResponse> call, Throwable t) {
        quizActivity.progressDialog.dismiss();
        Toast.makeText(quizActivity, quizActivity.getString(R.string.somethingWentWrong)
                + t, Toast.LENGTH_SHORT).show();
    }

}
