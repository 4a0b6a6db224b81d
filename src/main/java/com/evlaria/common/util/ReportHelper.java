/*
 * Logs the home clean-button event, attaching the data map when one is given and no data when it
 * is null.
 */
package com.evlaria.common.util;

import java.util.HashMap;

/**
 * Reports a tap on home's clean button.
 */
public class ReportHelper {

    public static void report(HashMap<String, String> data) {
        if (data == null) {
            Analytics.logEvent("shouye_click_qingli");
        } else {
            Analytics.logEvent("shouye_click_qingli", data);
        }
    }
}
