/*
 * Displays fixed app name text and a version read from preferences; Up behaves like Back.
 */
package com.renlalin.apps.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renlalin.apps.R;

import app.util.AppHelper;

/**
 * Shows the app's name and the version stored at start.
 */
public class AppInfoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
        getSupportActionBar().setTitle("App Info");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tv_version)).setText("Version " + AppHelper.getStringPref(this, "versionName", ""));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
