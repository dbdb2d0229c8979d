/*
 * Thin static wrapper over SharedPreferences. Each call opens the named private file through prefs
 * and does one typed read or write, so callers pass the context, file and key every time. Reads
 * return the given default when the key is absent, with 0 and "" for the short overloads, and
 * writes always go through apply.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in the private SharedPreferences file named by {@code file}.
 */
public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    /**
     * MODE_PRIVATE limits the file to this app. getSharedPreferences caches one instance per file
     * name, so reopening it on every call does not reread the disk.
     */
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Like the other typed reads, this throws ClassCastException if the key holds another type,
     * for example a String stored where an int or boolean is read.
     */
    public static boolean readBoolean(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static int readInt(Context context, String file, String key) {
        return readInt(context, file, key, 0);
    }

    public static int readInt(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    public static long readLong(Context context, String file, String key, long defValue) {
        return prefs(context, file).getLong(key, defValue);
    }

    public static String readString(Context context, String file, String key) {
        return readString(context, file, key, "");
    }

    public static String readString(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    public static void write(Context context, String file, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate read sees the new value but a process kill can lose it.
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static void write(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static void write(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    /**
     * Writing a null value removes the key, so a later readString returns its default.
     */
    public static void write(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }
}
