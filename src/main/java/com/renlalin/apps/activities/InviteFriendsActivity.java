/*
 * Loads invite text and an invite URL, shows the text and enables sharing only once they arrive.
 * The share action sends both as plain text through the system chooser. Failed or non-200
 * responses leave the button disabled.
 */
package com.renlalin.apps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renlalin.apps.R;

import app.api.model.InviteResponse;
import app.client.api.ApiService;
import app.util.AppHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the invite text from the server; the share button sends it with the invite URL.
 */
public class InviteFriendsActivity extends ProgressActivity {
    public TextView tv_invite_text;
    public Button btn_share;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        getSupportActionBar().setTitle("Invite Friends");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tv_invite_text = findViewById(R.id.tv_invite_text);
        btn_share = findViewById(R.id.btn_share);
        // Sharing waits for the invite data.
        btn_share.setEnabled(false);
        getInviteData();
    }

    private void getInviteData() {
        // Same credential set as every other API call, read from preferences with 0 and empty
        // defaults.
        Call<InviteResponse> call = AppHelper.getClient().create(ApiService.class).getInviteData(
                AppHelper.getIntPref(this, "userId", 0),
                AppHelper.getStringPref(this, "securityToken", ""),
                AppHelper.getStringPref(this, "versionName", ""),
                AppHelper.getIntPref(this, "versionCode", 0));
        showProgressDialog();
        call.enqueue(new Callback<InviteResponse>() {
            @Override
            public void onResponse(Call<InviteResponse> call, Response<InviteResponse> response) {
                dismissProgressDialog();
                if (!response.isSuccessful()) {
                    Toast.makeText(InviteFriendsActivity.this, getString(R.string.error) + response.errorBody(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getStatus() == 200) {
                    // The invite text comes as separate lines, joined here with newlines.
                    final String inviteText = TextUtils.join("\n", response.body().getInviteText());
                    final String inviteUrl = response.body().getInviteTextUrl();
                    tv_invite_text.setText(inviteText);
                    btn_share.setEnabled(true);
                    // The listener is attached only after a successful load, so it always captures
                    // loaded text and URL.
                    btn_share.setOnClickListener(v -> {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // The shared message is the joined text with the URL on its own final
                        // line.
                        intent.putExtra(Intent.EXTRA_TEXT, inviteText + "\n" + inviteUrl);
                        startActivity(Intent.createChooser(intent, "Invite Friends"));
                    });
                } else {
                    Toast.makeText(InviteFriendsActivity.this, getString(R.string.error) + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<InviteResponse> call, Throwable t) {
                dismissProgressDialog();
                // After a network failure the button stays disabled, so leaving and reopening is
                // the only retry.
                Log.e("response", t.toString());
            }
        });
    }
}
