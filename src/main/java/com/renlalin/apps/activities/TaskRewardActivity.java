/*
 * Sends a coin credit for a named task and, on a 200 status, stores the new video count and shows
 * the server's message in a dialog. Its OK stores the new total and finishes the screen, so every
 * successful game ends there. Errors only toast or log and leave the screen open.
 */
package com.renlalin.apps.activities;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renlalin.apps.R;

import app.api.model.TaskInfo;
import app.client.api.ApiService;
import app.util.AppHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A small game screen that earns task coins, as the scratch card does: the credit is requested
 * with addTaskCoins, and the server's message is shown in a dialog whose OK stores the new total
 * and closes the screen.
 */
public abstract class TaskRewardActivity extends ProgressActivity {

    /**
     * Requests the credit, stores the video count and shows the reward dialog on success.
     */
    public void addCoinsOfTask(int taskCoin, final String taskName) {
        // The amount travels as given, followed by a fixed 0 and the task name shown as the dialog
        // title.
        Call<TaskInfo> call = AppHelper.getClient().create(ApiService.class).addTaskCoins(
                AppHelper.getIntPref(this, "userId", 0),
                AppHelper.getStringPref(this, "securityToken", ""),
                AppHelper.getStringPref(this, "versionName", ""),
                AppHelper.getIntPref(this, "versionCode", 0),
                taskCoin, 0, taskName);
        showProgressDialog();
        call.enqueue(new Callback<TaskInfo>() {
            @Override
            public void onResponse(Call<TaskInfo> call, Response<TaskInfo> response) {
                dismissProgressDialog();
                if (!response.isSuccessful()) {
                    Toast.makeText(TaskRewardActivity.this, getString(R.string.error) + response.errorBody(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getStatus() == 200) {
                    // The video count is saved as soon as the credit succeeds, before the user
                    // confirms the dialog.
                    AppHelper.setIntPref(TaskRewardActivity.this, "videoCount", response.body().getVideoCount());
                    showRewardDialog(response.body(), taskName);
                } else {
                    Toast.makeText(TaskRewardActivity.this, getString(R.string.error) + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TaskInfo> call, Throwable t) {
                dismissProgressDialog();
                Log.e("response", t.toString());
            }
        });
    }

    public void showRewardDialog(final TaskInfo taskInfo, String titleName) {
        // Skipped when the screen is already finishing, and then neither the total is stored nor
        // the screen closed here.
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(titleName)
                    .setMessage(taskInfo.getShowMsg())
                    .setCancelable(false)
                    .setPositiveButton("ok", (dialog, which) -> {
                        // The total is saved only when OK is pressed; the dialog cannot be
                        // cancelled, so OK is its only way out.
                        AppHelper.setStringPref(this, "totalUserAmount", taskInfo.getUserAmount());
                        dialog.dismiss();
                        finish();
                    })
                    .show();
        }
    }
}
