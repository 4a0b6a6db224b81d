/*
 * Base of the app's screens that reports each page's resume and pause to the analytics SDK.
 * Subclasses that override onResume or onPause must call super to keep these reports.
 */
package com.evlaria.view.activity;

import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports each page's session to the analytics SDK.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
