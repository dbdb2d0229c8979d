/*
 * Formats epoch milliseconds with the default locale.
 */
package com.c3733.sdk.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch times given in milliseconds, in the device's time zone.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** Nothing to prepare: each call builds its own formatter, so formatting is thread-safe. */
    public static void init() {
    }

    public static String format(long millis, String pattern) {
        // A new formatter on each call, because SimpleDateFormat keeps mutable state; an invalid
        // pattern throws IllegalArgumentException. Example: pattern "HH:mm" gives hours and
        // minutes only.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The date as "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }
}
