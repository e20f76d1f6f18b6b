package com.renlalin.apps.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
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

/**
 * Shows one offer's details, loaded by the "offerId" intent extra, and lets the user start the
 * offer by opening the action URL returned on submit.
 */
public class OfferDetailsActivity extends AppCompatActivity {
    public offerInstalInstrcutionAdapter offerInstalInstrcutionAdapter;
    public RecyclerView recycle_instruction;
    public TextView tv_menu;
    private Menu menu;
    public CollapsingToolbarLayout collapsingToolbar;
    public ProgressDialog progressDialog;
    public String offerId;

    /**
     * Sends the stored user id, security token and version with the offer id; missing preferences
     * are sent as 0 or "". The blocking, non-cancelable dialog stays until ProductDetailsCallback
     * dismisses it.
     */
    private void getProductDetails(String offerId) {
        Call<OfferDetailsResponse> call = AppHelper.getClient().create(ApiService.class).getOfferDetails(getSharedPreferences("com.renlalin", 0).getInt("userId", 0),
                getSharedPreferences("com.renlalin", 0).getString("securityToken", ""),
                getSharedPreferences("com.renlalin", 0).getString("versionName", ""),
                getSharedPreferences("com.renlalin", 0).getInt("versionCode", 0),
                offerId);
        // No dialog is attached to a finishing window; progressDialog then keeps whatever it held
        // before.
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.ads_progressdialog_message));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        call.enqueue(new ProductDetailsCallback(this, offerId));
    }

    /**
     * Submits the offer. Body status 200 opens the returned action URL; any other status shows the
     * server message after the generic error text.
     */
    final void offerSubmit(String offerId) {
        Call<ActionResponse> call = AppHelper.getClient().create(ApiService.class).clickOffer(getSharedPreferences("com.renlalin", 0).getInt("userId", 0),
                getSharedPreferences("com.renlalin", 0).getString("securityToken", ""),
                getSharedPreferences("com.renlalin", 0).getString("versionName", ""),
                getSharedPreferences("com.renlalin", 0).getInt("versionCode", 0),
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
                dismissProgressDialog();
                // No body: an HTTP error status, or a success with nothing in it.
                if (response.body() == null) {
                    Toast.makeText(OfferDetailsActivity.this, getString(R.string.ads_error_message)+response.code(), Toast.LENGTH_SHORT).show();
                } else if (response.isSuccessful()) {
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
                Log.e("response1", throwable.toString());
            }
        });
    }

    /**
     * The null check covers lifecycle hooks that run before any request has created a dialog, and
     * isShowing makes repeated calls harmless.
     */
    final void dismissProgressDialog() {
        ProgressDialog progressDialog2 = progressDialog;
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Needs onCreateOptionsMenu to have run first, since menu is null until then.
     */
    final void hideOption(int i) {
        menu.findItem(i).setVisible(false);
    }

    final void showOption(int i) {
        menu.findItem(i).setVisible(true);
    }

    private void startWebview(String str) {
        Uri parse = Uri.parse(str);
        if (!str.startsWith("http://") && !str.startsWith("https://")) {
            parse = Uri.parse("http://" + parse);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, parse);
        // Opens only if some app handles ACTION_VIEW for this URI; otherwise nothing happens and
        // no message is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    public void onCreate(Bundle bundle) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(1);
        super.onCreate(bundle);
        setContentView(R.layout.activity_offer_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra becomes "0", and details are still requested for that id.
            offerId = String.valueOf(intent.getIntExtra("offerId", 0));
            getProductDetails(offerId);
        }
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        final CollapsingToolbarLayout collapsingToolbar2 = collapsingToolbar;
        // A single space keeps the expanded header visually untitled until OffsetChangeListener
        // sets "Offer Details" on collapse.
        collapsingToolbar2.setTitle(" ");
    }

    /**
     * The search item is reused as a badge that shows currency plus amount. It stays hidden until
     * the app bar fully collapses, and tv_menu is written by OffsetChangeListener.
     */
    public boolean onCreateOptionsMenu(Menu menu2) {
        menu = menu2;
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem findItem = menu.findItem(R.id.action_search);
        MenuItemCompat.setActionView(findItem, R.layout.nav_cart_layout);
        tv_menu = (TextView) ((RelativeLayout) MenuItemCompat.getActionView(findItem)).findViewById(R.id.action_bar_notif_text);
        hideOption(R.id.action_search);
        return super.onCreateOptionsMenu(menu2);
    }

    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * The dialog is dismissed in onPause, onStop and onDestroy, so it never outlives the visible
     * screen.
     */
    public void onPause() {
        dismissProgressDialog();
        super.onPause();
    }

    public void onStop() {
        dismissProgressDialog();
        super.onStop();
    }

    /**
     * Up acts like Back and returns to the previous screen.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
