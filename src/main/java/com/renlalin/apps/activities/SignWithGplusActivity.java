/*
 * Launcher that records the app version, routes returning users straight to the main screen, and
 * otherwise starts Google sign-in. Before the tap, it starts reading the advertising id and the
 * install referrer. After sign-in it stores the profile fields, sends everything to the server in
 * one register request under a blocking dialog, and hands the response to SignInCallback.
 * handleReferrer splits the referrer into preference values that registration reads later.
 */
package com.renlalin.apps.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.installreferrer.api.InstallReferrerClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.renlalin.apps.MainActivity;
import com.renlalin.apps.R;

import app.api.model.SessionResponse;
import app.client.api.ApiService;
import app.client.signin.AdvertisingIdTask;
import app.client.signin.ReferrerListener;
import app.client.signin.SignInCallback;
import app.util.AppHelper;

import retrofit2.Call;

/**
 * Launcher. It stores the app's version, reads the advertising id and the install referrer, and
 * signs the user in with Google; the account is registered with the server, and SignInCallback
 * keeps the session. Once the profile screen has been reached ("flag" is 1) it opens MainActivity.
 */
public class SignWithGplusActivity extends AppCompatActivity {
    /**
     * Request code matched in onActivityResult to recognise the sign-in result.
     */
    public static final int RC_SIGN_IN = 9001;
    public InstallReferrerClient referrerClient;
    public ProgressDialog progressDialog;
    private GoogleSignInClient signInClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every API call sends these two, read from the preferences.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            AppHelper.setStringPref(this, "versionName", packageInfo.versionName);
            AppHelper.setIntPref(this, "versionCode", packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The check comes before setContentView, so returning users never see the sign-in layout.
        if (AppHelper.getIntPref(this, "flag", 0) == 1) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_sign_in);

        // Both lookups run asynchronously; registerUser reads "adverId" and the referrer keys with
        // empty defaults, so values not stored before the user signs in are sent empty.
        new AdvertisingIdTask(this).execute();
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new ReferrerListener(this));

        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(this, options);
        findViewById(R.id.sign_in_button).setOnClickListener(v ->
                startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // A cancelled or failed sign-in, or null data, yields an unsuccessful task and only a
            // toast.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                registerUser(task.getResult());
            } else {
                Toast.makeText(this, getString(R.string.error_msg) + "sign-in failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Keeps the account's name, email and photo for the More screen, then registers it.
     */
    private void registerUser(GoogleSignInAccount account) {
        Uri photoUrl = account.getPhotoUrl();
        AppHelper.setStringPref(this, "userName", account.getDisplayName());
        AppHelper.setStringPref(this, "userEmail", account.getEmail());
        // Storing null through putString removes the key, so later reads get their default.
        AppHelper.setStringPref(this, "userPic", photoUrl != null ? photoUrl.toString() : null);

        // Arguments are positional and must stay in ApiService.registerUser's parameter order.
        Call<SessionResponse> call = AppHelper.getClient().create(ApiService.class).registerUser(
                "android",
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                Build.MODEL,
                "google", account.getId(), account.getEmail(), account.getDisplayName(), photoUrl,
                AppHelper.getStringPref(this, "adverId", ""),
                AppHelper.getStringPref(this, "versionName", ""),
                AppHelper.getIntPref(this, "versionCode", 0),
                "",
                AppHelper.getStringPref(this, "utm_source", ""),
                AppHelper.getStringPref(this, "utm_medium", ""),
                AppHelper.getStringPref(this, "referrer", ""),
                account.getIdToken());
        // The dialog is stored in the field so hideProgress, which is public, can close it from
        // outside this class.
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        call.enqueue(new SignInCallback(this));
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Keeps the install referrer and its utm_source and utm_medium values, e.g.
     * "utm_source=friend&utm_medium=RL12ab"; the profile screen offers utm_medium as referral code.
     */
    public static void handleReferrer(SignWithGplusActivity activity, String referrer) {
        // The leading "?" makes the raw referrer parse as a query, e.g.
        // "utm_source=friend&utm_medium=RL12ab" yields "friend" and "RL12ab"; a missing parameter
        // yields null, which removes that key.
        Uri uri = Uri.parse("?" + referrer);
        AppHelper.setStringPref(activity, "referrer", referrer);
        AppHelper.setStringPref(activity, "utm_source", uri.getQueryParameter("utm_source"));
        AppHelper.setStringPref(activity, "utm_medium", uri.getQueryParameter("utm_medium"));
    }

    @Override
    public void onDestroy() {
        // Closing the dialog before destruction keeps it from outliving its window.
        hideProgress();
        super.onDestroy();
    }
}
