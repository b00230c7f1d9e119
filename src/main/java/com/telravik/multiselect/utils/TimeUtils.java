/*
 * Formats a file's last-modified time as a "yyyy-MM-dd" date string, and returns the epoch date
 * "1970-01-01" when the file does not exist.
 */
package com.telravik.multiselect.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static String timeFormat(long timestamp, String format) {
        // A new formatter is built on every call with a fixed locale, so the output does not
        // depend on the device's locale setting.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return simpleDateFormat.format(new Date(timestamp));
    }

    private static String formatPhotoDate(long time) {
        return timeFormat(time, "yyyy-MM-dd");
    }

    public static String formatPhotoDate(String path) {
        File file = new File(path);
        if (file.exists()) {
            return formatPhotoDate(file.lastModified());
        }
        return "1970-01-01";
    }
}
