/*
 * Holds the game config parsed from the init response in one shared instance, plus a static RSA
 * key that is set separately. applyInitResponse must run before the fields are read; until then
 * they keep their defaults of empty strings, false and 0. It also passes ptb_rate to SdkConfig
 * and, when the tool is enabled, initialises SpeedController. getUuid returns a device id kept in
 * the sdk_config preferences.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.timing.SpeedController;
import com.c3733.sdk.utils.PreferenceHelper;

import java.util.UUID;

/**
 * The game's config as the init response gives it.
 */
public final class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private static String rsaKey;

    public boolean showNotice;
    public String gameId = "";
    /** "2": the game's servers are not open yet, see openTime. */
    public String serverStatus = "";
    /** Opening time in seconds. */
    public long openTime;
    public boolean toolEnabled;
    public String gameBoxUrl = "";

    public static AppConfig getInstance() {
        return instance;
    }

    public static void setRsaKey(String key) {
        rsaKey = key;
    }

    public static String getRsaKey() {
        return rsaKey;
    }

    public static void applyInitResponse(ApiResponse response) {
        // The flags are true only for exactly 1; any other value, including 2, reads as false.
        instance.showNotice = response.getIntValue("show_notice") == 1;
        instance.gameId = response.getStringValue("game_id");
        instance.serverStatus = response.getStringValue("server_status");
        // optLong gives 0 when open_time is missing.
        instance.openTime = response.getDataObject().optLong("open_time");
        instance.toolEnabled = response.getIntValue("tool_enabled") == 1;
        if (instance.toolEnabled) {
            // the speed tool's library is made ready before the float asks whether it is available
            SpeedController.getInstance().init();
        }
        instance.gameBoxUrl = response.getStringValue("game_box_url");
        // A rate of 0 or less leaves SdkConfig's existing rate in place, e.g. ptb_rate 10 sets it
        // and 0 keeps whatever was there.
        if (response.getIntValue("ptb_rate") > 0) {
            CoreApi.getSDKParam().ptbRate = response.getIntValue("ptb_rate");
        }
    }

    /**
     * This device's id for the server, made once and kept in the preferences.
     */
    public static String getUuid() {
        // Needs the Context that GameSDK.init sets.
        String uuid = PreferenceHelper.readString(GameSDK.defaultSDK().getContext(), "sdk_config", "uuid");
        // Null and empty both count as unset, so the first call makes and stores a random UUID and
        // every later call returns the stored one.
        if (uuid == null || uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "uuid", uuid);
        }
        return uuid;
    }
}
