/*
 * Fetches the quiz categories from the API and shows them in a vertical list. onCreate binds the
 * RecyclerView and then starts the request, sending user and app-build values read from the
 * "com.renlalin" shared preferences. A progress dialog that cannot be cancelled stays up while the
 * call runs, and each callback and onPause/onDestroy dismiss it. On body status 200 the category
 * list, an allowed flag and a wait time go into a new QuizCategoryAdapter; otherwise a toast shows
 * the server message. A returning result with request code 103 restarts the activity, so the list
 * is fetched again.
 */
package com.renlalin.apps.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlalin.apps.R;
import com.renlalin.apps.adapter.QuizCategoryAdapter;

import java.util.ArrayList;

import app.util.AppHelper;
import app.client.api.ApiService;
import app.api.model.QuizCategoriesResponse;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class QuizCategoryActivity extends AppCompatActivity {

    /**
     * Bound in onCreate before the request starts, so the callback can attach the adapter to it.
     */
    public RecyclerView recyclerView;

    /**
     * Null until the first request; lifecycle methods and both callbacks share it through
     * dismissProgressDialog.
     */
    public ProgressDialog progressDialog;
    public ArrayList<QuizCategoriesResponse.QuizCategory> quizCatList = null;
    public QuizCategoryAdapter quizCategoryAdapter;

    /**
     * The null and isShowing checks let this run from any path, even when no dialog was created
     * because the activity was finishing.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        // Removes the dialog so it is not left showing over a paused activity.
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 103 reloads, whatever the result code; finish plus startActivity with
        // the same intent gives a fresh instance whose onCreate fetches the list again.
        if (requestCode==103){
            finish();
            startActivity(getIntent());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_categories);
        getSupportActionBar().setTitle(getString(R.string.action_quiz));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        recyclerView = findViewById(R.id.recycler_view_quiz_categories);

        // Called last so recyclerView is already bound when a response arrives.
        getLatestJobs();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * A value missing from the "com.renlalin" preferences is sent as 0 or "".
     */
    private void getLatestJobs() {
        Call<QuizCategoriesResponse> call = AppHelper.getClient().create(ApiService.class).getQuizCategories(
                getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getInt("userId", 0),
                getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getString("securityToken", ""),
                getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getString("versionName", ""),
                getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getInt("versionCode", 0),
                getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getString("userFrom", ""));
        // A finishing activity gets no dialog; progressDialog then keeps its old value, which
        // dismissProgressDialog tolerates.
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(QuizCategoryActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
            // Back cannot hide it, so only the callbacks or lifecycle methods remove it.
            progressDialog.setCancelable(false);
        }
        call.enqueue(new Callback<QuizCategoriesResponse>() {
            @Override
            public void onResponse(Call<QuizCategoriesResponse> call, Response<QuizCategoriesResponse> response) {
                // Dismissed first, so every outcome, including the catch branch, ends with no
                // dialog.
                dismissProgressDialog();
                try {
                    // Only a 2xx HTTP response is read; otherwise the callback ends after the
                    // dismiss.
                    if (response.isSuccessful()) {
                        // The body's own status is separate from the HTTP status: an HTTP 200
                        // whose body status is, say, 401 goes to the toast branch.
                        if (response.body().getStatus() == 200) {
                            quizCatList = (ArrayList<QuizCategoriesResponse.QuizCategory>) response.body().getCategories();
                            // The allowed flag and wait time from the same body go to the adapter
                            // along with the list.
                            boolean isQuizAllowed=response.body().isQuizAllowed();
                            int waitingTime=response.body().getWaitTime();
                            quizCategoryAdapter = new QuizCategoryAdapter(quizCatList, QuizCategoryActivity.this,isQuizAllowed,waitingTime);
                            // Layout manager, animator and adapter are set on each successful
                            // response, replacing any earlier adapter.
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(QuizCategoryActivity.this);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(quizCategoryAdapter);
                        } else {
                            Toast.makeText(QuizCategoryActivity.this, getString(R.string.error) + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (NullPointerException e) {
                    Toast.makeText(QuizCategoryActivity.this, getString(R.string.error) + e, Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<QuizCategoriesResponse> call, Throwable t) {
                dismissProgressDialog();
                try {
                    // The Throwable's toString, its class name plus message, is appended to the
                    // error text.
                    Toast.makeText(QuizCategoryActivity.this, getString(R.string.error) + t, Toast.LENGTH_SHORT).show();
                } catch (NullPointerException e) {
                    Toast.makeText(QuizCategoryActivity.this, getString(R.string.error) + e, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
