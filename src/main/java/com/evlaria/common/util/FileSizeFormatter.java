/*
 * Turns a byte count into text, either joined by format or split into number and unit by
 * formatSizeWithUnit, which format builds on.
 */
package com.evlaria.common.util;

import java.util.Locale;

/**
 * A byte count as text in B, KB, MB or GB (1024 steps).
 */
public class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static class SizeText {
        public final String value;
        public final String unit;

        SizeText(String value, String unit) {
            this.value = value;
            this.unit = unit;
        }
    }

    public static String format(long size) {
        SizeText sizeText = formatSizeWithUnit(size);
        return sizeText.value + sizeText.unit;
    }

    public static SizeText formatSizeWithUnit(long size) {
        // Counts under 1024 stay whole bytes with no decimals, so 1023 gives "1023B".
        if (size < 1024) {
            return new SizeText(String.valueOf(size), UNITS[0]);
        }
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below it, stopping at GB. For example, 1572864 bytes
        // goes to 1536 and then 1.5, which gives "1.50MB". Sizes of 1024 GB or more stay in GB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device locale is.
        return new SizeText(String.format(Locale.US, "%.2f", value), UNITS[unit]);
    }
}
