/*
 * Sends named events, with or without string data, to the analytics SDK through the application
 * context. It also decides from App.firstLaunch whether the splash ad shows.
 */
package com.evlaria.common.util;

import com.evlaria.application.App;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Events for the analytics SDK, and the splash switch.
 */
public class Analytics {

    public static void logEvent(String event) {
        MobclickAgent.onEvent(App.getContext(), event);
    }

    public static void logEvent(String event, HashMap<String, String> data) {
        MobclickAgent.onEvent(App.getContext(), event, data);
    }

    /** The first launch goes straight home; later launches show the splash ad. */
    public static boolean isSplashEnabled() {
        return !App.firstLaunch;
    }
}
