/*
 * Unit tests of the pure helpers: the unit changes at 1024 in FileSizeFormatter, and MIME lookup
 * follows the last extension in any case.
 */
package com.evlaria.common.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FormatRulesTest {

    @Test
    public void sizesChangeUnitAt1024() {
        assertEquals("0B", FileSizeFormatter.format(0));
        assertEquals("1023B", FileSizeFormatter.format(1023));
        assertEquals("1.00KB", FileSizeFormatter.format(1024));
        // 1536 KB is 1.5 MB, printed with two decimals.
        assertEquals("1.50MB", FileSizeFormatter.format(1536L * 1024));
        // 2L << 30 is 2147483648 bytes, which is two 1024-steps above KB.
        assertEquals("2.00GB", FileSizeFormatter.format(2L << 30));
        FileSizeFormatter.SizeText split = FileSizeFormatter.formatSizeWithUnit(3L << 20);
        assertEquals("3.00", split.value);
        assertEquals("MB", split.unit);
    }

    @Test
    public void mimeTypesFollowTheExtensionInAnyCase() {
        assertEquals("image/jpeg", MimeTypes.getMimeType("a.b.jpg"));
        assertEquals("audio/amr", MimeTypes.getMimeType("VOICE.AMR"));
        assertEquals("*/*", MimeTypes.getMimeType("data.xyz"));
        assertEquals("*/*", MimeTypes.getMimeType("README"));
    }
}
