/*
 * Shows a web page whose URL and title come from the "url" and "title" intent extras. The page
 * loads in an in-app WebView with JavaScript enabled and the page fitted to the screen width.
 * Links that are followed stay inside the same WebView. Up navigation goes back.
 */
package com.renlalin.apps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.renlalin.apps.R;

public class OtherGameActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_other_games);
        Intent intent = getIntent();
        // Without an intent, the layout is shown but no page loads.
        if (intent != null) {
            String url = intent.getStringExtra("url");
            String title = intent.getStringExtra("title");
            WebView webView = findViewById(R.id.web_V);
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            // Together with the wide viewport, this zooms the page out so its full width fits the
            // screen.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setWebViewClient(new WebViewClient() {
                // Returning true after loading the link keeps navigation inside this WebView
                // instead of handing it to another app.
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    webView.loadUrl(url);
                    return true;
                }

                public void onPageFinished(WebView webView, String url) {
                }
            });
            webView.loadUrl(url);
        }
    }

    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
