/*
 * Reads and writes long values in one private preferences file named "prefs", opened through the
 * application context on each call.
 */
package com.evlaria.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlaria.application.App;

/**
 * The app's stored values.
 */
public class Prefs {

    private static SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /** The stored value, or 0 when the key was never stored. */
    public static long getLong(String key) {
        return preferences().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        // apply writes to disk in the background, while getLong sees the new value at once.
        preferences().edit().putLong(key, value).apply();
    }
}
