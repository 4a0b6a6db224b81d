/*
 * Drives LauncherActivity under Robolectric through its first-launch permission dialogs and its
 * later-launch splash ad, checking which activity each path starts next. Each test starts the
 * activity with launch(), answers dialogs with click(), and fakes the system's permission answer
 * in answer() with request code 100. Countdowns are run by advancing main-looper time with
 * idleFor. The SplashAD serving flag is static, so it is reset after every test.
 */
package com.evlaria.view.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evlaria.ad.AdWebActivity;
import com.evlaria.common.util.PermissionUtil;
import com.evlaria.common.util.Prefs;
import com.qq.e.ads.splash.SplashAD;
import com.sweeperforwechat.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private static final String[] PERMISSIONS = {WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Without this reset, a test that turns ads on would leave them on for every test that runs
     * after it, since the flag outlives the test instance.
     */
    @After
    public void stopServing() {
        SplashAD.serveBlankAds(false);
    }

    private ActivityController<LauncherActivity> launch() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        // setup() only runs the lifecycle up to resumed, so idling is what runs work posted during
        // it, such as the stub ad request.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Grant in the app's dialog, then the system's answer. */
    private void answer(LauncherActivity activity, boolean granted) {
        // The app's own dialog must be accepted first, because only then does the activity request
        // the permissions, with 100 as the code the result must carry back.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        if (granted) {
            // Granting in the shadow application as well keeps later checks, such as the one on
            // return from settings, in line with the reported result.
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        int result = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[]{result, result});
    }

    private static String next(android.app.Activity activity) {
        // Pops the next intent from the shadow's queue, so a second call sees the one after it,
        // and null means nothing more was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchAsksForPermissionsThenGoesHome() {
        LauncherActivity activity = launch().get();
        answer(activity, true);
        assertEquals(HomeActivity.class.getName(), next(activity));
        // The first launch that reaches home leaves the stored count at 1.
        assertEquals(1L, Prefs.getLong("launch_count"));
    }

    @Test
    public void denialSendsToSettingsAndTheReturnChecksAgain() {
        ActivityController<LauncherActivity> controller = launch();
        LauncherActivity activity = controller.get();
        answer(activity, false);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Coming back from settings without a grant makes the activity check again and, still
        // denied, finish.
        controller.pause().resume();
        assertTrue(activity.isFinishing());

        // Resets the count so the second launch takes the first-launch path again.
        Prefs.putLong("launch_count", 0L);
        controller = launch();
        activity = controller.get();
        answer(activity, false);
        click(AlertDialog.BUTTON_POSITIVE);
        // Consumes the settings intent so that next() below sees only what the resume starts.
        shadowOf(activity).getNextStartedActivity();
        shadowOf(app).grantPermissions(PERMISSIONS);
        controller.pause().resume();
        assertEquals(HomeActivity.class.getName(), next(activity));
    }

    @Test
    public void cancelClosesTheApp() {
        LauncherActivity activity = launch().get();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        activity = launch().get();
        answer(activity, false);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionResultsOfOtherRequestsOrPartlyGrantedAreNotAGrant() {
        List<String> calls = new ArrayList<>();
        PermissionUtil.requestPermissions(launch().get(), 7, PERMISSIONS, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                calls.add("granted");
            }

            @Override
            public void onPermissionDenied() {
                calls.add("denied");
            }
        });
        int granted = PackageManager.PERMISSION_GRANTED;
        // 100 is not the pending request's code, so this result reaches no callback, which the
        // ordered list proves.
        PermissionUtil.handleResult(100, PERMISSIONS, new int[]{granted, granted});
        PermissionUtil.handleResult(7, PERMISSIONS, new int[]{granted, PackageManager.PERMISSION_DENIED});
        // The callback stays registered after the partial denial, so this full grant for code 7
        // still reaches onPermissionGranted.
        PermissionUtil.handleResult(7, PERMISSIONS, new int[]{granted, granted});
        assertEquals("[denied, granted]", calls.toString());
    }

    @Test
    public void laterLaunchWithoutAdsShowsTheFallbackUntilHome() {
        // A count of 1 with permissions already held skips the dialog and goes straight to the ad
        // request.
        Prefs.putLong("launch_count", 1L);
        shadowOf(app).grantPermissions(PERMISSIONS);
        LauncherActivity activity = launch().get();
        // The stub answers onNoAD, so the fallback image shows with a countdown starting at 5.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_ad).getVisibility());
        assertEquals("点击跳过 5", ((TextView) activity.findViewById(R.id.skip_view)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(HomeActivity.class.getName(), next(activity));

        ActivityController<LauncherActivity> left = launch();
        // Destroying the activity before five seconds pass must stop its countdown, so no home
        // start is left.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(next(left.get()));
    }

    @Test
    public void servedAdCountsDownAndItsEndGoesHome() {
        SplashAD.serveBlankAds(true);
        Prefs.putLong("launch_count", 1L);
        shadowOf(app).grantPermissions(PERMISSIONS);
        LauncherActivity activity = launch().get();
        TextView skip = activity.findViewById(R.id.skip_view);
        // After 2 s of the stub's 5000 ms timer, a tick reports about 3000 ms left, which shows as
        // 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("点击跳过 3", skip.getText().toString());
        // Four more seconds pass the five-second end, so onFinish dismisses the ad and the
        // activity goes home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(HomeActivity.class.getName(), next(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_ad).getVisibility());
    }

    @Test
    public void adPageLoadsTheGivenAddress() {
        LauncherActivity activity = launch().get();
        AdWebActivity.start(activity, "https://ads.example/page");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AdWebActivity page = Robolectric.buildActivity(AdWebActivity.class, intent).setup().get();
        // Relies on the page having set the WebView as the content root's first child.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://ads.example/page", shadowOf(webView).getLastLoadedUrl());
    }
}
