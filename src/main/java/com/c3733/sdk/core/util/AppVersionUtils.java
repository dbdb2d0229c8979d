/*
 * Static helpers over PackageManager, intents and InputMethodManager. The version getters share
 * packageInfo, which turns a missing package into null, so callers get 0 or "" instead of an
 * exception. Both keyboard helpers end in hideSoftInput, which skips the call when the service or
 * the token is missing.
 */
package com.c3733.sdk.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * Installed package versions and small system actions (media scan, e-mail, keyboard).
 */
public final class AppVersionUtils {

    private AppVersionUtils() {
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            // Flags 0 asks only for the basic package fields, which include the version.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The installed version code of the package, or 0 when it is not installed. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        // Reads the int versionCode field, deprecated in newer APIs in favour of a long version
        // code.
        return info == null ? 0 : info.versionCode;
    }

    /** The installed version name of the package, or "" when it is not installed. */
    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        // versionName can be null even for an installed package; both cases map to "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Asks the media scanner to add the file, so it shows up in the gallery. */
    @SuppressWarnings("deprecation")
    public static void scanFile(Context context, String path) {
        // The path becomes a file: URI, and the scanner is told about this one file only.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(path))));
    }

    /** Opens the mail app on a new message to the address. */
    public static void sendEmail(Context context, String to, String subject, String body) {
        // ACTION_SENDTO with a mailto: URI limits the choice to apps that handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
        }
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing without a window token, as with a view not attached to a window.
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /** Hides the keyboard from the focused view, or from the window when nothing has focus. */
    public static void hideActivitySoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(activity, view.getWindowToken());
    }
}
