/*
 * Stand-in for the splash-ad SDK, which is not served here, and for its ad server, which is not
 * rebuilt. With no server every request answers onNoAD on the main thread. Only a test's own call
 * to serveBlankAds(true) makes it show a blank placeholder ad for five seconds, which the skip view
 * ends early.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private static boolean serving;

    public static void serveBlankAds(boolean serve) {
        serving = serve;
    }

    /** Starts the request at once. */
    public SplashAD(Activity activity, ViewGroup container, View skipView, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        // appId, posId and fetchDelay are ignored and onADClicked is never called here, while the
        // SDK picks the ad by the ids and uses fetchDelay as its fetch time limit.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!serving) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            container.addView(new View(activity));
            listener.onADPresent();
            CountDownTimer timer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    listener.onADTick(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    listener.onADDismissed();
                }
            }.start();
            skipView.setOnClickListener(v -> {
                timer.cancel();
                listener.onADDismissed();
            });
        });
    }
}
