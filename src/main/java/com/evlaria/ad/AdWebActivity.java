/*
 * Opens a full-screen WebView on the URL passed to start under the "url" extra; BaseActivity
 * reports the page's session.
 */
package com.evlaria.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.evlaria.view.activity.BaseActivity;

/**
 * Shows an ad's page.
 */
public class AdWebActivity extends BaseActivity {

    public static void start(Context context, String url) {
        // The extra key here must match the one onCreate reads back.
        context.startActivity(new Intent(context, AdWebActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
