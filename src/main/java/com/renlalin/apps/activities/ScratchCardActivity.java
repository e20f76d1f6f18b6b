/*
 * Shows a scratch card over a random number from 1 to 10 and plays a preloaded AppLovin rewarded
 * video once more than 60% of the card is cleared. When the video closes after being fully
 * watched, addCoinsOfTask sends a coin request with the user values from the "com.renlalin"
 * preferences, taskId and taskName. On body status 200 it stores the returned video count and
 * shows a reward dialog whose OK button saves the user amount and closes the activity. "Scratch
 * again" restarts the activity for a new card, and a banner ad loads at creation. The progress
 * dialog is dismissed by each callback and by onStop, onPause and onDestroy.
 */
package com.renlalin.apps.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.renlalin.apps.R;
import com.renlalin.apps.utils.ScratchCard;

import java.util.Random;

import app.util.AppHelper;
import app.client.api.ApiService;
import app.api.model.TaskInfo;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class ScratchCardActivity extends AppCompatActivity {
    private TextView codeTxt;
    private ScratchCard mScratchCard;
    /**
     * Drawn once per instance in initializeWigets, so it stays fixed until the activity restarts.
     */
    public int randomNum;
    /**
     * Sent as the task id in addCoinsOfTask; nothing in this class reassigns it.
     */
    public int taskId = 0;
    public ProgressDialog progressDialog;
    public String taskName = "Scratch Rewards";
    public TextView tv_scratch_again;


    private AppLovinIncentivizedInterstitial myIncent;
    /**
     * Written when playback ends and read when the ad is hidden; false until a playback reports a
     * full view.
     */
    private boolean videoWatched;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_scratch_card);
        // Must run before handleListeners, which attaches listeners to the views this looks up.
        initializeWigets();
        handleListeners();
        getBannerAds();
    }

    private void handleListeners() {

        mScratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {

            @Override
            public void onScratch(ScratchCard scratchCard, float visiblePercent) {
                // execute the task if more than 60% cleared
                if (visiblePercent > 0.6) {
                    playRewarded();
                }
            }
        });

        tv_scratch_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarting gives a new instance, so the number is drawn again, the card is
                // covered again and a new ad is preloaded.
                finish();
                startActivity(getIntent());
            }
        });
    }

    private void initializeWigets() {
        // Preloading at creation gives the ad time to load before the user clears 60% of the card.
        myIncent = AppLovinIncentivizedInterstitial.create(this);
        myIncent.preload(null);
        randomNum = getRandomNumber();
        codeTxt = findViewById(R.id.scratch_text);
        tv_scratch_again = findViewById(R.id.text_scratch_again);
        mScratchCard = findViewById(R.id.scratch_card);
        // Concatenating with an empty string turns the int into text, e.g. 7 becomes "7".
        codeTxt.setText("" + randomNum);
        getSupportActionBar().setTitle("Scratch Card");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }


    private void addCoinsOfTask(final int id, final String name) {
        // The fifth argument is sent as a fixed 0, and the preference reads default to 0 or ""
        // when a key is missing.
        Call<TaskInfo> call = AppHelper.getClient().create(ApiService.class).addTaskCoins(
                getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getInt("userId", 0),
                getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getString("securityToken", ""),
                getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getString("versionName", ""),
                getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getInt("versionCode", 0),
                0,
                id,
                name);


        // Same guard as elsewhere: a finishing activity gets no progress dialog, which
        // dismissProgressDialog tolerates.
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(ScratchCardActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        call.enqueue(new Callback<TaskInfo>() {
            @Override
            public void onResponse(Call<TaskInfo> call, Response<TaskInfo> response) {
                dismissProgressDialog();

                if (response != null) {
                    // A non-2xx response shows the error text followed by the HTTP code and reads
                    // no body.
                    if (!response.isSuccessful()) {
                        Toast.makeText(ScratchCardActivity.this, getString(R.string.error) + response.code(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (response.body().getStatus() == 200) {
                        // The video count is saved before the dialog, so it is stored even when
                        // the activity is finishing and no dialog appears.
                        AppHelper.setIntPref(ScratchCardActivity.this, "videoCount", response.body().getVideoCount());
                        showRewardDialog(response.body(), name);
                    } else {
                        Toast.makeText(ScratchCardActivity.this,
                                getString(R.string.error) + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ScratchCardActivity.this, getString(R.string.error) + response.errorBody(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TaskInfo> call, Throwable t) {
                dismissProgressDialog();

                Log.e("response", t.toString());
                Toast.makeText(ScratchCardActivity.this, getString(R.string.error) + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void playRewarded() {
        // When the ad is not ready nothing happens and the scratch listener stays, so the next
        // scratch event past 60% tries again.
        if (myIncent.isAdReadyToDisplay()) {
            // One ad for one card: scratching on plays no more.
            mScratchCard.setOnScratchListener(null);
            myIncent.show(this, null, new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd ad) {
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                    // fullyWatched is false when the video is closed early, which stops the coin
                    // request in adHidden.
                    videoWatched = fullyWatched;
                }
            }, new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    // Preloads the next ad, then requests coins if the video was watched to the end.
                    myIncent.preload(null);
                    if (videoWatched) {
                        addCoinsOfTask(taskId, taskName);
                    }

                }
            });
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public int getRandomNumber() {
        Random r = new Random();
        // nextInt(10) gives 0 to 9, and adding 1 shifts this to 1 to 10; the field is also set as
        // a side effect.
        randomNum = r.nextInt(10) + 1;
        return randomNum;
    }

    @Override
    public void onStop() {
        // Dismissed on stop as well as on pause and destroy, so no path leaves the dialog up.
        dismissProgressDialog();
        super.onStop();
    }

    @Override
    public void onPause() {
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * INVISIBLE hides the card but keeps its space, so the number below shows without the layout
     * shifting.
     */
    public final void scratch(boolean clear) {
        if (clear)
            mScratchCard.setVisibility(View.INVISIBLE);
        else
            mScratchCard.setVisibility(View.VISIBLE);
    }


    public void showRewardDialog(final TaskInfo taskInfo, String titleName) {
        // If the activity is finishing, no dialog appears and the amount in taskInfo is not
        // stored.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog cannot be cancelled, so pressing OK is the only way to close it,
                    // and that is where the amount is saved.
                    AppHelper.setStringPref(ScratchCardActivity.this, "totalUserAmount", taskInfo.getUserAmount());
                    dialog.dismiss();
                    finish();
                }
            });

            builder.setTitle(titleName);
            builder.setMessage(taskInfo.getShowMsg());
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    public void getBannerAds() {
        // The banner is built in code, given full width and wrap height, added to the laout_banner
        // container and then asked to fetch its ad.
        AppLovinAdView adView = new AppLovinAdView( AppLovinAdSize.BANNER,this);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(params);
        //Appending the banner to the linear layout
        LinearLayout adViewContainer = findViewById(R.id.laout_banner);
        adViewContainer.addView(adView);
        adView.loadNextAd();
    }
}
