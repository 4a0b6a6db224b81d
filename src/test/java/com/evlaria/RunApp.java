/*
 * Drives the whole app on Robolectric instead of a device. It seeds external storage, then builds
 * each activity through setup. A permission prompt is answered by hand, because Robolectric
 * records the request but does not answer it. A polling loop then runs main-thread work, follows
 * the next started activity and stops when home's progress bar is gone. The test fails if this
 * takes over a minute.
 */
package com.evlaria;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlaria.view.activity.HomeActivity;
import com.sweeperforwechat.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on Robolectric, which stands for the phone: mvn -q test -Dtest=RunApp
 * [-Dsdcard=DIR]. It copies DIR into the external storage, starts the launcher activity, answers the
 * permission dialogs as the person at the phone would, follows each activity that the app starts
 * and prints each screen's visible texts, until home's scan has finished.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class RunApp {

    @Test
    public void run() throws Exception {
        // Without the sdcard property, external storage starts empty and home's scan finds
        // nothing.
        String sdcard = System.getProperty("sdcard");
        if (sdcard != null) {
            copy(new File(sdcard).toPath(), Environment.getExternalStorageDirectory().toPath());
        }
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent starts whichever activity the manifest marks as launcher, so the run
        // begins where a tap on the icon would.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(intent);

        // Only the latest dialog is checked, and only if it is still showing after setup; with no
        // dialog the permission step is skipped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            print("dialog", texts(dialog.getWindow().getDecorView()));
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling runs the click's work, which should leave a permission request recorded on
            // the activity.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // Grants the permissions in the shadow application and delivers all-granted results to
            // the activity itself, so later permission checks pass too.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }

        // Polls for up to 60 seconds. Each round runs 100 ms of queued main-thread work, then
        // sleeps briefly so the background scan can post results.
        long deadline = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            // Each started intent becomes a new activity, and from then on only that activity is
            // watched.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = start(next);
            }
            // Home's progress bar turning GONE marks the end of the scan.
            if (activity instanceof HomeActivity && activity.findViewById(R.id.progressbar).getVisibility() == View.GONE) {
                print(activity.getClass().getSimpleName(), texts(activity.getWindow().getDecorView()));
                return;
            }
        }
        throw new AssertionError("home's scan did not finish");
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
        // Loads the component's class by reflection, so any activity of the app can be followed
        // without a list of them.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and makes the window visible, so the printed texts are
        // those of a shown screen.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        print(type.getSimpleName(), texts(activity.getWindow().getDecorView()));
        return activity;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Buttons are TextViews too, so their labels are printed. Hidden and empty texts are
        // skipped, and children follow their parent in depth-first order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void print(String screen, List<String> texts) {
        System.out.println("[" + screen + "] " + String.join(" | ", texts));
    }

    private static void copy(Path from, Path to) throws Exception {
        try (Stream<Path> paths = Files.walk(from)) {
            // Files.walk lists a directory before its contents, so each folder exists before its
            // files are copied. The first path is from itself, whose empty relative path maps onto
            // to.
            for (Path path : (Iterable<Path>) paths::iterator) {
                // Resolving the relative path as a string builds the target with to's own file
                // system.
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    // Files already at the target are overwritten.
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
