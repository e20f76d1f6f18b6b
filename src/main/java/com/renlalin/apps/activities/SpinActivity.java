/*
 * Runs a prize wheel. onCreate fills twelve segments, the spin button turns the wheel to a random
 * segment, and when the wheel reports the chosen segment the activity shows a rewarded video. Only
 * a fully watched video leads to addCoinsOfTask, which sends the segment's coin value to the
 * server. A status 200 reply stores the video count and opens a dialog whose OK button stores the
 * new user amount and closes the screen. The loading dialog is dismissed in the network callbacks
 * and in onPause, onStop and onDestroy, so it does not outlive the visible activity.
 */
package com.renlalin.apps.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.renlalin.mylibrary.LuckyWheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.util.AppHelper;
import app.client.api.ApiService;
import app.api.model.TaskInfo;
import app.feature.wheel.model.PielItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpinActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    private AppLovinIncentivizedInterstitial myIncent;

    /**
     * Segments given to the wheel; addCoinsOfTask parses the selected segment's text as an
     * integer, so every text must stay a plain integer.
     */
    public List<PielItem> data = new ArrayList<>();
    /**
     * Sent as the rewards argument and raised by one each time a rewarded ad closes, watched or
     * not.
     */
    public int taskId = 0;
    public String taskName = "Spin Rewards";
    /**
     * Set by the wheel listener before the ad plays, and read when coins are requested.
     */
    private int selectedIndex;
    /**
     * Set from the playback listener's fullyWatched flag and read when the ad is hidden.
     */
    private boolean videoWatched;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);

        getSupportActionBar().setTitle("Spin Wheel");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        myIncent = AppLovinIncentivizedInterstitial.create( this );
        myIncent.preload( null );

        AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, this);
        adView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout) findViewById(R.id.container)).addView(adView);
        adView.loadNextAd();

        final LuckyWheelView luckyWheelView = findViewById(R.id.luckyWheel);

        // Twelve segments in two alternating colors. Five of the twelve indices carry "10", so a
        // uniformly random index lands on 10 coins with probability 5/12.
        PielItem item = new PielItem();
        item.text = "10";
        item.color = 0xFF0038B3;
        data.add(item);

        item = new PielItem();
        item.text = "12";
        item.color = 0xFFFDC53E;
        data.add(item);

        item = new PielItem();
        item.text = "10";
        item.color = 0xFF0038B3;
        data.add(item);

        item = new PielItem();
        item.text = "14";
        item.color = 0xFFFDC53E;
        data.add(item);

        item = new PielItem();
        item.text = "10";
        item.color = 0xFF0038B3;
        data.add(item);

        item = new PielItem();
        item.text = "16";
        item.color = 0xFFFDC53E;
        data.add(item);

        item = new PielItem();
        item.text = "25";
        item.color = 0xFF0038B3;
        data.add(item);

        item = new PielItem();
        item.text = "18";
        item.color = 0xFFFDC53E;
        data.add(item);

        item = new PielItem();
        item.text = "10";
        item.color = 0xFF0038B3;
        data.add(item);

        item = new PielItem();
        item.text = "14";
        item.color = 0xFFFDC53E;
        data.add(item);

        item = new PielItem();
        item.text = "10";
        item.color = 0xFF0038B3;
        data.add(item);

        item = new PielItem();
        item.text = "16";
        item.color = 0xFFFDC53E;
        data.add(item);


        luckyWheelView.setData(data);


        luckyWheelView.setRound(5);

        // With touch off, the spin button is the way to turn the wheel.
        luckyWheelView.setTouchEnabled(false);

        findViewById(R.id.spinButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = getRandomIndex();
                // The second argument, nextInt() * 3 % 2, is -1, 0 or 1 because Java's remainder
                // keeps the sign: 5 gives 15 % 2 = 1, -5 gives -1 and 4 gives 0. Overflow in the
                // product does not change that range.
                luckyWheelView.pielView.rotateTo(index, new Random().nextInt() * 3 % 2, true);
            }
        });

        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                // Stored because the ad callbacks run later, and addCoinsOfTask needs the segment
                // at that point.
                selectedIndex = index;
                playRewarded();
            }
        });


    }
    /**
     * Uniform over all segments, which is 0 to 11 with the twelve built in onCreate.
     */
    private int getRandomIndex() {
        Random r = new Random();
        return r.nextInt(data.size());
    }
    /**
     * Returns 15 through 24.
     */
    private int getRandomRound() {
        Random r = new Random();
        return r.nextInt(10) + 15;
    }

    /**
     * Reads credentials from shared preferences, then sends the selected segment's coin value with
     * the rewards and task name. A non-cancelable loading dialog is shown unless the activity is
     * finishing.
     */
    private void addCoinsOfTask(int rewards, String taskName) {
        ApiService service = AppHelper.getClient().create(ApiService.class);

        // Example: a selected segment with text "18" sends 18 coins.
        int spinIndexCoin = Integer.parseInt(data.get(selectedIndex).text);

        Call<TaskInfo> call;

        int userId = getSharedPreferences("com.renlalin", MODE_PRIVATE).getInt("userId", 0);
        String securityToken = getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("securityToken", "");
        String versionName = getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("versionName", "");
        int versionCode = getSharedPreferences("com.renlalin", MODE_PRIVATE).getInt("versionCode", 0);

        call = service.addTaskCoins(userId, securityToken, versionName, versionCode, spinIndexCoin, rewards, taskName);

        if (!SpinActivity.this.isFinishing()) {
            progressDialog = new ProgressDialog(SpinActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        call.enqueue(new Callback<TaskInfo>() {
            @Override
            public void onResponse(Call<TaskInfo> call, Response<TaskInfo> response) {
                dismissProgressDialog();

                if (response != null) {
                    // An HTTP reply outside the success range shows the status code and stops.
                    if (!response.isSuccessful()) {
                        Toast.makeText(SpinActivity.this, SpinActivity.this.getString(R.string.somethingWentWrong) + response.code(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (response.body().getStatus() == 200) {

                        // Only a status 200 body updates videoCount and shows the reward dialog;
                        // other statuses toast the server's message.
                        AppHelper.setIntPref(SpinActivity.this, "videoCount", response.body().getVideoCount());

                        showRewardDialog(response.body(), taskName);

                    } else {
                        Toast.makeText(SpinActivity.this, SpinActivity.this.getString(R.string.somethingWentWrong) + response.body().getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SpinActivity.this, SpinActivity.this.getString(R.string.somethingWentWrong) + response.errorBody(),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TaskInfo> call, Throwable t) {
                dismissProgressDialog();
                // A transport failure is only logged, so the user sees the loading dialog close
                // and nothing else.
                Log.e("response", t.toString());
            }
        });
    }

    private void dismissProgressDialog() {
        // The dialog exists only if a request started while the activity was not finishing, and it
        // may already be closed, hence both checks.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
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

    @Override
    public void onStop() {
        dismissProgressDialog();
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void playRewarded() {
        // With no ad loaded, nothing happens: no video plays and no coins are requested.
        if (myIncent.isAdReadyToDisplay()) {
            myIncent.show(this, null, new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                    videoWatched = fullyWatched;
                }
            }, new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {

                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {

                    // preload the next incentivized ad; the coins need the video watched to the end
                    myIncent.preload( null );
                    // Coins depend on the last playback report, so a partly watched video gives
                    // none.
                    if (videoWatched) {
                        addCoinsOfTask(taskId,taskName);
                    }
                    // Raised after every hidden ad, so the next request carries the next number.
                    taskId++;

                }
            });
        }
    }


    /**
     * Shows the server's message under the task name. The dialog cannot be cancelled, so OK is the
     * way out, and OK stores the amount from the server before closing the activity.
     */
    public void showRewardDialog(final TaskInfo taskInfo, String taskName) {
        // Skipped while finishing, so no dialog is attached to a closing window.
        if (!SpinActivity.this.isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppHelper.setStringPref(SpinActivity.this, "totalUserAmount", taskInfo.getUserAmount());
                    dialog.dismiss();
                    SpinActivity.this.finish();
                }
            });
            alertDialogBuilder.setTitle(taskName);
            alertDialogBuilder.setMessage(taskInfo.getShowMsg());
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.create().show();
        }
    }

}
