/*
 * Runs the launch screen: it counts launches, gets runtime permissions, then shows splash ads
 * before opening HomeActivity. The chain is: permission dialog or showSplashOrHome, then a primary
 * SplashAD, then on no ad a backup SplashAD, then on no ad a local image with a five-second
 * countdown. hasResumed ties leaving to the lifecycle: goHomeIfResumed starts home only while the
 * screen is resumed, and otherwise it marks the flag so the next onResume starts home.
 * waitingForPermission carries the round trip through the system settings page. Each path ends by
 * starting HomeActivity and finishing this screen, or by finishing on refusal.
 */
package com.evlaria.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.evlaria.ad.AdWebActivity;
import com.evlaria.application.App;
import com.evlaria.common.util.Analytics;
import com.evlaria.common.util.PermissionUtil;
import com.evlaria.common.util.Prefs;
import com.sweeperforwechat.android.R;

import java.util.HashMap;

/**
 *
 * 应用启动界面
 *
 *
 */
public class LauncherActivity extends BaseActivity {

    // 布局参数定义, 请尽量使用RelativeLayout或者FrameLayout。
    // 如果使用LinearLayout, 请设置android:gravity="center_horizontal"
    private FrameLayout splashContainer;

    // 设置一个变量来控制当前开屏页是否可以跳转，当开屏广告为普链类广告时，点击会打开一个广告落地页，此时开发者还不能打开自己的App主页。当从广告落地页返回以后，
    // 才可以跳转到开发者自己的App主页；当开屏广告是App类广告时只会下载App。
    private boolean hasResumed;

    /**
     * One label serves all three ad paths, both as the countdown text and as the skip control
     * handed to SplashAD.
     */
    private TextView skipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        context = LauncherActivity.this;

        splashContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);

        // The count is read before it is incremented, so firstLaunch is true only when the stored
        // count was 0; on the first run it reads 0 and stores 1.
        long launchCount = Prefs.getLong("launch_count");
        App.firstLaunch = launchCount == 0;
        Prefs.putLong("launch_count", launchCount + 1);

        // The dialog appears only when permissions are needed and missing; otherwise the ad chain
        // starts at once.
        if (PermissionUtil.needsPermission() && !PermissionUtil.hasPermissions(this)) {
            // 开启权限提示框
            showPermissionDialog();

        } else {
            showSplashOrHome();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PermissionUtil.clearCallback();
        // Leaving during the fallback countdown must not open home later.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Clearing the flag means an ad dismissed while a landing page is in front only marks
     * hasResumed, instead of opening home behind that page.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hasResumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtil.handleResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is set only by the granted action registered after the settings page opens. On
        // return the permissions are checked again: granted continues the launch and anything else
        // finishes. The flag is then cleared so later resumes skip this check.
        if (waitingForPermission) {
            if (PermissionUtil.hasPermissions(context)) {
                // Get permission from settings
                showSplashOrHome();

            } else {
                // No permission, or failed to get permission from settings
                finish();
            }
            waitingForPermission = false;
        }

        // For example: a landing page opens and onPause clears the flag, then the ad is dismissed
        // and goHomeIfResumed sets it, then the user returns and this branch opens home.
        if (hasResumed) {
            goHomeIfResumed();
        }
        hasResumed = true;
    }


    Context context;

    boolean waitingForPermission;


    CountDownTimer countDownTimer;

    /**
     * When the splash switch is off, no ad is fetched and home opens directly.
     */
    final void showSplashOrHome() {
        if (Analytics.isSplashEnabled()) {
            // Splash ads enabled
            loadSplashAdPrimary();

        } else {
            // No splash, no ad, go home
            startActivity(new Intent(context, HomeActivity.class));
            finish();
        }
    }

    /**
     * Used by both SplashAD listeners and the fallback image click.
     */
    private void goHomeIfResumed() {
        if (hasResumed) {
            startActivity(new Intent(context, HomeActivity.class));
            finish();
        } else {
            hasResumed = true;
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through grant, which requests permissions,
     * or cancel, which finishes.
     */
    private void showPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(R.string.permission_dialog_content)
                .setPositiveButton(R.string.grant, (dialog, which) -> {
                    requestPermissions();
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }

    /**
     * Asks for storage and phone state under request code 100. On denial the app settings page
     * opens, and the registered actions either set waitingForPermission for onResume to check or
     * finish on the denied path.
     */
    final void requestPermissions() {
        PermissionUtil.requestPermissions(this, 100,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        showSplashOrHome();
                    }

                    @Override
                    public void onPermissionDenied() {
                        PermissionUtil.openAppSettings(context);
                        PermissionUtil.setGrantedAction(() -> waitingForPermission = true);
                        PermissionUtil.setDeniedAction(dialog -> finish());
                    }
                });
    }


    /**
     * The first ad source in the chain. Dismissal goes through goHomeIfResumed, and a missing ad
     * falls through to the backup source.
     */
    private void loadSplashAdPrimary() {

        // 拉取广告的超时时长，单位毫秒
        int fetchDelay = 3000;

        SplashADListener adListener = new SplashADListener() {
            @Override
            public void onADClicked() {

            }

            @Override
            public void onADDismissed() {
                goHomeIfResumed();
            }

            @Override
            public void onNoAD(AdError adError) {
                loadSplashAdBackup();
            }

            @Override
            public void onADPresent() {
                skipView.setVisibility(View.VISIBLE);
                HashMap<String, String> data = new HashMap<>();
                data.put("id", "1");
                // The "id" value 1 marks this source in both events; the backup source sends 2.
                Analytics.logEvent("push_okkaiping", data);
                Analytics.logEvent("show_okkaiping", data);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Remaining time is rounded to whole seconds; for example 2600 ms becomes 2.6 and
                // shows 3.
                skipView.setText(String.format(getString(R.string.click_to_skip), Math.round(millisUntilFinished / 1000f)));
            }
        };

        // 拉取开屏广告
        new SplashAD(this, splashContainer,
                skipView, App.getResString(R.string.APP_ID), App.getResString(R.string.SPLASH_ID_1), adListener, fetchDelay);
    }

    /**
     * Same listener shape as the primary source, but with SPLASH_ID_2, and a missing ad falls
     * through to the local fallback image.
     */
    private void loadSplashAdBackup() {

        // 拉取广告的超时时长，单位毫秒
        int fetchDelay = 3000;

        SplashADListener adListener = new SplashADListener() {
            @Override
            public void onADClicked() {

            }

            @Override
            public void onADDismissed() {
                goHomeIfResumed();
            }

            @Override
            public void onNoAD(AdError adError) {
                showFallbackAd();
            }

            @Override
            public void onADPresent() {
                skipView.setVisibility(View.VISIBLE);
                HashMap<String, String> data = new HashMap<>();
                data.put("id", "2");
                Analytics.logEvent("push_okkaiping", data);
                Analytics.logEvent("show_okkaiping", data);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                skipView.setText(String.format(getString(R.string.click_to_skip), Math.round(millisUntilFinished / 1000f)));
            }
        };

        // 拉取开屏广告
        new SplashAD(this, splashContainer,
                skipView, App.getResString(R.string.APP_ID), App.getResString(R.string.SPLASH_ID_2), adListener, fetchDelay);

    }

    /**
     * The last step in the chain: a local image shown for up to 5000 ms with a tick every 980 ms.
     * On a tick at 4020 ms the label shows 4. When the timer finishes it opens home directly,
     * without checking hasResumed.
     */
    private void showFallbackAd() {

        ImageView imageView = findViewById(R.id.iv_ad);
        imageView.setVisibility(View.VISIBLE);

        Analytics.logEvent("show_okkaiping_lianka");

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("click_okkaiping_lianka");
                // Cancelling first stops onFinish from starting home a second time.
                countDownTimer.cancel();
                goHomeIfResumed();
                // Home is requested before the ad page, and this screen finishes only if it is
                // resumed.
                AdWebActivity.start(context, "https://h5.ads.example/?key=YOUR_SPLASH_AD_KEY");
            }
        });

        countDownTimer = new CountDownTimer(5000, 980) {

            @Override
            public void onTick(long millisUntilFinished) {
                skipView.setText(String.format(getString(R.string.click_to_skip), Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onFinish() {
                startActivity(new Intent(context, HomeActivity.class));
                finish();
            }

        };
        skipView.setVisibility(View.VISIBLE);
        skipView.setOnClickListener(v -> {
            // Cancelling first stops onFinish from starting home a second time.
            countDownTimer.cancel();
            startActivity(new Intent(context, HomeActivity.class));
            finish();
        });

        // The timer starts only after both click handlers are set, so they always see a non-null
        // countDownTimer.
        countDownTimer.start();

    }

}
