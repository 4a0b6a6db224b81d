/*
 * Builds a market: URI for this app's package and starts it for a result under the caller's
 * request code. When no app store is installed it shows a short toast instead.
 */
package com.evlaria.lib.rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.sweeperforwechat.android.R;

/**
 * Opens this app's page in an app store.
 */
public class RateHelper {

    public static void rate(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.no_app_store, Toast.LENGTH_SHORT).show();
        }
    }
}
