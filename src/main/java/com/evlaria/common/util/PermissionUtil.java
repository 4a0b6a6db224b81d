/*
 * Keeps one pending permission request in static fields. requestPermissions stores the code and
 * callback and asks the system. The activity must then pass its onRequestPermissionsResult
 * arguments to handleResult, which answers only that code. openAppSettings shows a dialog that
 * cannot be dismissed, and its buttons run whatever actions setGrantedAction and setDeniedAction
 * have stored by the time of the tap. clearCallback drops the callback and both actions together.
 */
package com.evlaria.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.sweeperforwechat.android.R;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Runtime permissions: asks the system, hands its answer to the kept callback and, after a
 * denial, sends the user to the app's settings page.
 */
public class PermissionUtil {

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * Only one request is kept at a time: a second call overwrites the code and callback of the
     * first, so the first callback is never answered.
     */
    private static int requestCode;
    private static PermissionCallback callback;
    private static Runnable grantedAction;
    private static DialogInterface.OnCancelListener deniedAction;

    /** The system has runtime permissions. */
    public static boolean needsPermission() {
        // API level 23 is where runtime permissions begin.
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * True only when both external storage writing and phone state are granted; the permissions
     * actually requested are chosen by the caller of requestPermissions.
     */
    public static boolean hasPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        PermissionUtil.requestCode = requestCode;
        PermissionUtil.callback = callback;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Runs the kept callback for its own request code; all granted or denied. */
    public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for another request code, or results arriving after clearCallback, are ignored.
        if (callback == null || requestCode != PermissionUtil.requestCode) {
            return;
        }
        // An empty result array counts as denied. Otherwise a single denial denies the whole
        // request, so [granted, denied] calls onPermissionDenied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied();
        }
    }

    /**
     * Asks the user to grant the permissions in the app's settings page. The actions set after
     * this call run when the user answers.
     */
    public static void openAppSettings(Context context) {
        // Because the dialog cannot be cancelled by back or an outside tap, one of its two buttons
        // always gives the answer.
        new AlertDialog.Builder(context)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(R.string.permission_settings_content)
                .setPositiveButton(R.string.go_to_settings, (dialog, which) -> {
                    // The granted action runs before the settings page opens.
                    if (grantedAction != null) {
                        grantedAction.run();
                    }
                    // Opens this package's details page in the system settings, where the user can
                    // grant the permissions by hand.
                    context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null)));
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (deniedAction != null) {
                        // The stored cancel listener receives this dialog, but it is called from
                        // the negative button rather than from a cancel.
                        deniedAction.onCancel(dialog);
                    }
                })
                .setCancelable(false)
                .show();
    }

    public static void setGrantedAction(Runnable action) {
        grantedAction = action;
    }

    public static void setDeniedAction(DialogInterface.OnCancelListener action) {
        deniedAction = action;
    }

    /**
     * requestCode is left unchanged, but with callback null handleResult returns early for every
     * result.
     */
    public static void clearCallback() {
        callback = null;
        grantedAction = null;
        deniedAction = null;
    }
}
