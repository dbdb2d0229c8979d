/*
 * Reads the game package's versionName and versionCode from the PackageManager on the first
 * getInstance and caches them for the life of the process; this needs the Context that
 * GameSDK.init sets.
 */
package com.c3733.sdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util.Logger;

/**
 * The version of the game's package the SDK runs in.
 */
public final class AppInfo {
    private static AppInfo instance;

    public String versionName = "";
    public int versionCode;

    public static AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
            try {
                Context context = GameSDK.defaultSDK().getContext();
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                instance.versionName = info.versionName;
                instance.versionCode = info.versionCode;
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return instance;
    }
}
