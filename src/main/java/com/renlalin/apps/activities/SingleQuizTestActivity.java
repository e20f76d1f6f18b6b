/*
 * Runs a paged quiz for one category. onCreate resets the stored count and starts the quiz-start
 * request, and QuizLoadCallback then fills the question list and shows page 0. The next and
 * previous listeners move currentPage, and the submit dialog calls submitQuiz, which posts the
 * score, adds coins to the stored totals and closes the screen. As a Tracker it receives counter,
 * which raises the count kept in memory and in the "count" preference, and onAnswered, which
 * re-enables next. The helper classes read and write its fields directly.
 */
package com.renlalin.apps.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdSize;
import com.renlalin.apps.R;
import com.renlalin.apps.adapter.DemoAdapter;

import java.util.ArrayList;

import app.util.AppHelper;
import app.client.api.ApiService;
import app.client.api.Tracker;
import app.api.model.QuizResponse;
import app.api.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingleQuizTestActivity extends AppCompatActivity implements Tracker {

    public ProgressDialog progressDialog;
    /**
     * Zero-based index of the question on screen; the listeners change it, and toggleButtons and
     * generatePage read it.
     */
    int currentPage = 0;
    /**
     * One question per page; generatePage and the page count both rely on this.
     */
    public int ITEMS_PER_PAGE = 1;
    /**
     * Set from the question count when the quiz loads and stays 0 until then.
     */
    int totalPages = 0;
    public ArrayList<QuizResponse.QuizQuestion> arrayList;
    public RecyclerView recyclerView;
    public Button nextBtn, prevBtn;
    public DemoAdapter demoAdapter1;
    /**
     * count mirrors the "count" preference written in counter, and countplus is given the same
     * value each time.
     */
    public int count = 0, countplus;
    public Context context;
    public AppLovinIncentivizedInterstitial myIncent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_quiz_test);
        // Kept as a field because the helper listeners reach preferences through it.
        context = this;
        // a new quiz starts with no right answers, whatever an unsubmitted one left behind
        AppHelper.setIntPref(context,"count",0);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives category 0, which is still requested; the id travels as a
            // string.
            int categoryId = intent.getIntExtra("categoryId", 0);
            getQuizTest("" + categoryId);
        }

        myIncent = AppLovinIncentivizedInterstitial.create( this );
        myIncent.preload( null );

        // The buttons are looked up after the request is queued. This works because the reply is
        // delivered later on the main thread, after onCreate has returned.
        nextBtn = findViewById(R.id.next_btn);
        prevBtn = findViewById(R.id.prev_btn);
        // Page 0 has nothing before it, so previous starts disabled.
        prevBtn.setEnabled(false);

        AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, this);
        adView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout) findViewById(R.id.container)).addView(adView);
        adView.loadNextAd();


    }


    private void getQuizTest(String categoryId) {
        ApiService service = AppHelper.getClient().create(ApiService.class);

        // Account and app version values are read from shared preferences; missing ones fall back
        // to 0 or an empty string and are sent as they are.
        int userId = getSharedPreferences("com.renlalin", MODE_PRIVATE).getInt("userId", 0);
        String securityToken = getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("securityToken", "");
        String versionName = getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("versionName", "");
        int versionCode = getSharedPreferences("com.renlalin", MODE_PRIVATE).getInt("versionCode", 0);
        String userFrom = getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("userFrom", "");

        Call<QuizResponse> call = service.startQuiz(categoryId, userId, securityToken, versionName, versionCode, userFrom);

        // The dialog is only created while the activity is not finishing, and it is non-cancelable
        // so the user waits for the reply.
        if (!SingleQuizTestActivity.this.isFinishing()) {
            progressDialog = new ProgressDialog(SingleQuizTestActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        // categoryId is handed to the callback so it can reach submitQuiz later.
        call.enqueue(new QuizLoadCallback(this, categoryId));
    }

    /**
     * Sends the score for one quiz. On status 200 it adds five coins per right answer to the
     * stored coin total, stores the money value, resets the count, shows a rewarded ad if one is
     * ready and closes the activity.
     */
    final void submitQuiz(String categoryId, String quizToken, int right, int wrong) {

        ApiService service = AppHelper.getClient().create(ApiService.class);

        int userId = getSharedPreferences("com.renlalin", MODE_PRIVATE).getInt("userId", 0);
        String securityToken = getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("securityToken", "");
        String versionName = getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("versionName", "");
        int versionCode = getSharedPreferences("com.renlalin", MODE_PRIVATE).getInt("versionCode", 0);
        // Stored values for category, token, right and wrong answers take precedence over the
        // arguments, which are only used when those keys are absent.
        String category_Id = getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("categoryId", categoryId);
        String quiz_Token = getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("quizToken", quizToken);
        String right_answer = getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("rightAnswer", String.valueOf(right));
        String wrong_answer = getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("wrongAnswer", String.valueOf(wrong));
        String userFrom = getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("userFrom", "");

        Call<StatusResponse> call = service.submitQuiz(userId, securityToken, versionName, versionCode,
                category_Id, quiz_Token, right_answer, wrong_answer, userFrom);


        if (!SingleQuizTestActivity.this.isFinishing()) {
            progressDialog = new ProgressDialog(SingleQuizTestActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        call.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                progressDialog.dismiss();

                if (response != null) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()==200) {
                            String message = response.body().getMessage();
                            // each right answer is worth 5 coins
                            int rightCoins = right * 5;
                            // Requires totalUserCoins to already hold a decimal integer string,
                            // because parseInt throws otherwise.
                            int userCoins = Integer.parseInt(AppHelper.getStringPref(SingleQuizTestActivity.this,"totalUserCoins",""));
                            int sum=rightCoins+userCoins;
                            String totalCoins = String.valueOf(sum);
                            // 100 coins make one unit of amount: 7 right answers add 35 to a
                            // stored 120, giving 155 coins and an amount of 1.55.
                            Double totalAmount=sum/100.0;
                            AppHelper.setStringPref(SingleQuizTestActivity.this,"totalUserCoins",totalCoins);
                            AppHelper.setStringPref(SingleQuizTestActivity.this,"totalUserAmount",String.valueOf(totalAmount));
                            Toast.makeText(SingleQuizTestActivity.this, "Submit "+message+"lly.",
                                    Toast.LENGTH_SHORT).show();

                            // Cleared after a confirmed submit, so the stored count starts from
                            // zero again.
                            AppHelper.setIntPref(context,"count",0);

                            // The ad is shown only if it is already loaded; otherwise the screen
                            // closes without one.
                            if (myIncent.isAdReadyToDisplay()) {
                                myIncent.show(SingleQuizTestActivity.this, null, null, new AppLovinAdDisplayListener() {
                                    @Override
                                    public void adDisplayed(AppLovinAd appLovinAd) {

                                    }

                                    @Override
                                    public void adHidden(AppLovinAd appLovinAd) {

                                        // preload the next incentivized ad
                                        myIncent.preload( null );
                                    }
                                });
                            }

                            // Runs right after the ad call, whether or not an ad was shown.
                            finish();
                        } else {
                            Toast.makeText(SingleQuizTestActivity.this, SingleQuizTestActivity.this.getString(R.string.somethingWentWrong) + response.body().getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SingleQuizTestActivity.this, SingleQuizTestActivity.this.getString(R.string.somethingWentWrong) + response.errorBody(),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SingleQuizTestActivity.this, SingleQuizTestActivity.this.getString(R.string.somethingWentWrong) + response.errorBody(),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(SingleQuizTestActivity.this, SingleQuizTestActivity.this.getString(R.string.somethingWentWrong) + t,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    final void toggleButtons() {

        // Example with 10 pages: index 10 disables next, index 0 disables previous, and any index
        // from 1 to 9 enables both.
        if (currentPage == totalPages) {
            nextBtn.setEnabled(false);
            prevBtn.setEnabled(true);
        } else if (currentPage == 0) {

            prevBtn.setEnabled(false);
            nextBtn.setEnabled(true);
        } else if (currentPage >= 1 && currentPage <= totalPages) {
            nextBtn.setEnabled(true);
            prevBtn.setEnabled(true);

        }

    }

    /**
     * Builds the list for one page. With ITEMS_PER_PAGE at 1, fullPages equals totalPages and
     * lastPageSize is 0, so the second loop runs once and the page holds the question at index
     * pageNo. For 10 questions and page 3, startIndex is 4, the loop runs only for i = 4, and the
     * page is question 3.
     */
    public ArrayList<QuizResponse.QuizQuestion> generatePage(int pageNo) {

        int startIndex = (pageNo * (ITEMS_PER_PAGE)) + 1;
        int endIndex = totalPages;
        int fullPages = (endIndex / (ITEMS_PER_PAGE));
        int lastPageSize = endIndex % (ITEMS_PER_PAGE);
        ArrayList<QuizResponse.QuizQuestion> pageData = new ArrayList<QuizResponse.QuizQuestion>();

        // Only taken when the questions do not divide evenly into pages, which cannot happen while
        // ITEMS_PER_PAGE is 1.
        if (pageNo == fullPages && lastPageSize > 0) {
            for (int i = startIndex; i < startIndex + lastPageSize; i++) {
                pageData.add(arrayList.get(pageNo));
            }
        } else {
            for (int i = startIndex; i < startIndex + (ITEMS_PER_PAGE); i++) {
                pageData.add(arrayList.get(pageNo));
            }

        }
        return pageData;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void counter() {
        // Each call raises the count by one and writes it to the "count" preference, which the
        // final dialog and the submit step read.
        count = count + 1;
        countplus = count;
        AppHelper.setIntPref(context,"count",count);
    }

    @Override
    public void onAnswered() {
        // Re-enables next, which QuizNextClickListener turns off each time it shows a new page.
        nextBtn.setEnabled(true);
    }
}
