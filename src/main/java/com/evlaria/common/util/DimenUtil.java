/*
 * Converts dp to whole pixels by the app's display density, rounding to nearest: 2dp at density
 * 2.75 is 5.5, so 6.
 */
package com.evlaria.common.util;

import com.evlaria.application.App;

public class DimenUtil {

    /** Pixels for the screen's density. */
    public static int dpToPx(float dp) {
        return Math.round(dp * App.getContext().getResources().getDisplayMetrics().density);
    }
}
