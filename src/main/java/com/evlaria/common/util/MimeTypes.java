package com.evlaria.common.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * MIME types by file name extension.
 */
public class MimeTypes {

    /**
     * Keys are lower-case extensions without the dot; getMimeType lowercases before the lookup, so
     * new keys must be lower case too.
     */
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        String[][] types = {
                {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"}, {"gif", "image/gif"},
                {"bmp", "image/bmp"}, {"webp", "image/webp"},
                {"mp4", "video/mp4"}, {"3gp", "video/3gpp"}, {"mov", "video/quicktime"}, {"avi", "video/x-msvideo"},
                {"amr", "audio/amr"}, {"mp3", "audio/mpeg"}, {"wav", "audio/x-wav"}, {"aac", "audio/aac"},
                {"m4a", "audio/mp4"}, {"silk", "audio/silk"},
                {"pdf", "application/pdf"}, {"txt", "text/plain"}, {"doc", "application/msword"},
                {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"xls", "application/vnd.ms-excel"},
                {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"ppt", "application/vnd.ms-powerpoint"},
                {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
                {"zip", "application/zip"}, {"rar", "application/x-rar-compressed"},
                {"apk", "application/vnd.android.package-archive"},
        };
        // A repeated extension would replace the type stored for it earlier.
        for (String[] type : types) {
            TYPES.put(type[0], type[1]);
        }
    }

    /** The type for the name's extension in any case, or {@code *}/{@code *} when unknown. */
    public static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // Locale.US keeps the lowercasing independent of the device locale, so "VOICE.AMR" always
        // looks up "amr".
        String type = dot < 0 ? null : TYPES.get(fileName.substring(dot + 1).toLowerCase(Locale.US));
        return type == null ? "*/*" : type;
    }
}
