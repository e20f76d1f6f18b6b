/*
 * Shows the details of one offer and lets the user start it. onCreate turns the integer "offerId"
 * extra into a string and requests that offer's details; ProductDetailsCallback fills the screen
 * when the reply arrives. Both requests send userId, securityToken, versionName and versionCode
 * from the "com.renlalin" shared preferences, and both show the same non-cancelable progress
 * dialog. The start button calls offerSubmit through SubmitClickListener, which opens the returned
 * action URL in another app. The options menu is kept in a field so OffsetChangeListener can show
 * or hide the search item as the app bar collapses.
 */
package com.renlalin.apps.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.renlalin.apps.R;
import com.renlalin.apps.adapter.offerInstalInstrcutionAdapter;

import app.api.model.ActionResponse;
import app.api.model.OfferDetailsResponse;
import app.client.api.ApiService;
import app.util.AppHelper;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class OfferDetailsActivity extends AppCompatActivity {
    /**
     * Stays null until a successful details reply; ProductDetailsCallback creates and assigns it.
     */
    public offerInstalInstrcutionAdapter offerInstalInstrcutionAdapter;
    public RecyclerView recycle_instruction;
    /**
     * Text view inside the search item's custom action view; OffsetChangeListener writes the
     * currency and amount into it.
     */
    public TextView tv_menu;
    /**
     * Null until onCreateOptionsMenu runs, so hideOption and showOption must not be called before
     * then.
     */
    private Menu menu;
    public CollapsingToolbarLayout collapsingToolbar;
    /**
     * One field serves both requests; starting a second request replaces the reference to the
     * first dialog.
     */
    public ProgressDialog progressDialog;
    /**
     * String form of the intent extra; it is "0" when the extra is absent.
     */
    public String offerId;

    private void getProductDetails(String offerId) {
        Call<OfferDetailsResponse> call = AppHelper.getClient().create(ApiService.class).getOfferDetails(getSharedPreferences("com.renlalin", MODE_PRIVATE).getInt("userId", 0),
                getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("securityToken", ""),
                getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("versionName", ""),
                getSharedPreferences("com.renlalin", MODE_PRIVATE).getInt("versionCode", 0),
                offerId);
        // The request is still enqueued when the activity is finishing; only the dialog is
        // skipped.
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.ads_progressdialog_message));
            progressDialog.show();
            // The user cannot dismiss the dialog, so only dismissProgressDialog closes it, on a
            // reply or a lifecycle exit.
            progressDialog.setCancelable(false);
        }
        call.enqueue(new ProductDetailsCallback(this, offerId));
    }

    final void offerSubmit(String offerId) {
        Call<ActionResponse> call = AppHelper.getClient().create(ApiService.class).clickOffer(getSharedPreferences("com.renlalin", MODE_PRIVATE).getInt("userId", 0),
                getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("securityToken", ""),
                getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("versionName", ""),
                getSharedPreferences("com.renlalin", MODE_PRIVATE).getInt("versionCode", 0),
                offerId);
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.ads_progressdialog_message));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        call.enqueue(new Callback<ActionResponse>() {
            @Override
            public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                // The dialog closes first, whatever the outcome.
                dismissProgressDialog();
                // No body: an HTTP error status, or a success with nothing in it.
                if (response.body() == null) {
                    // The HTTP code is appended to the error text, so a 404 shows the message
                    // followed by 404.
                    Toast.makeText(OfferDetailsActivity.this, getString(R.string.ads_error_message)+response.code(), Toast.LENGTH_SHORT).show();
                } else if (response.isSuccessful()) {
                    // This is the status field inside the body, separate from the HTTP status;
                    // only 200 opens the action URL.
                    if (response.body().getStatus() == 200) {
                        startWebview(response.body().getActionUrl());
                    } else {
                        Toast.makeText(OfferDetailsActivity.this, getString(R.string.ads_error_message)+response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ActionResponse> call, Throwable throwable) {
                dismissProgressDialog();
                // A network failure here is only logged, and the user sees no toast.
                Log.e("response1", throwable.toString());
            }
        });
    }

    final void dismissProgressDialog() {
        // Both checks let every lifecycle method and reply call this, even before any dialog
        // exists or after it has closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    final void hideOption(int i) {
        menu.findItem(i).setVisible(false);
    }

    final void showOption(int i) {
        menu.findItem(i).setVisible(true);
    }

    private void startWebview(String url) {
        Uri uri = Uri.parse(url);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            uri = Uri.parse("http://" + uri);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no installed app can handle the URI, nothing starts and the user gets no message.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    public void onCreate(Bundle bundle) {
        // Window features must be requested before the content view is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.activity_offer_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        if (intent != null) {
            // getIntExtra falls back to 0, so a missing extra still triggers a request for offer
            // "0".
            offerId = String.valueOf(intent.getIntExtra("offerId", 0));
            getProductDetails(offerId);
        }
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // A blank title keeps the expanded toolbar empty until OffsetChangeListener sets a title
        // on collapse.
        collapsingToolbar.setTitle(" ");
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem findItem = menu.findItem(R.id.action_search);
        // The search item's action view is replaced with the nav_cart_layout view, and the text
        // inside it is kept in tv_menu.
        MenuItemCompat.setActionView(findItem, R.layout.nav_cart_layout);
        tv_menu = MenuItemCompat.getActionView(findItem).findViewById(R.id.action_bar_notif_text);
        // Hidden at first; it is shown only while the app bar is fully collapsed.
        hideOption(R.id.action_search);
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    public void onPause() {
        dismissProgressDialog();
        super.onPause();
    }

    public void onStop() {
        dismissProgressDialog();
        super.onStop();
    }

    public boolean onSupportNavigateUp() {
        // The Up arrow behaves like the back button, so the previous screen resumes.
        onBackPressed();
        return true;
    }
}
