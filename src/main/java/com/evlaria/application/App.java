/*
 * Keeps the Application instance in a static field when it is created, so utilities with no
 * context of their own can reach resources, preferences and system services through getContext and
 * getResString. firstLaunch is a flag shared with the splash switch in Analytics.
 */
package com.evlaria.application;

import android.app.Application;
import android.content.Context;

/**
 * The application: holds the context that the static utilities use.
 */
public class App extends Application {

    /** Set by LauncherActivity: true while the app runs for the first time. */
    public static boolean firstLaunch;

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    public static String getResString(int resId) {
        return instance.getString(resId);
    }
}
