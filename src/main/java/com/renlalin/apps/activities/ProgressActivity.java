/*
 * Base for API screens: it shows a blocking loading dialog, closes it on pause, and maps Up to
 * Back. Subclasses call showProgressDialog before a request and dismissProgressDialog in both
 * callbacks.
 */
package com.renlalin.apps.activities;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.renlalin.apps.R;

/**
 * A screen that waits for the API behind a progress dialog the user cannot cancel; Up acts like
 * Back.
 */
public abstract class ProgressActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;

    public void showProgressDialog() {
        // Showing a dialog on a finishing activity would fail, so then nothing is shown.
        if (!isFinishing()) {
            // Each call makes a new dialog and keeps only the newest in the field.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
    }

    public void dismissProgressDialog() {
        // Safe to call twice or before any show; callbacks that arrive after onPause find it
        // already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        // Closing here keeps the dialog from staying attached while the screen is paused or being
        // left.
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
