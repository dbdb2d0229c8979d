/*
 * Keeps the game's OnInitListener in a static field and reports the init result to it. On success
 * it first starts the notice and game-info loads through SdkApi, then notifies the game. Either
 * method does nothing when no listener is set.
 */
package com.c3733.sdk.utils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.listener.OnInitListener;

/**
 * The init result's way to the game.
 */
public final class SDKUtil {
    private static OnInitListener initListener;

    private SDKUtil() {
    }

    /**
     * Must be set before init finishes, because a result that was already reported is not
     * replayed. Null silences both outcomes.
     */
    public static void setInitListener(OnInitListener listener) {
        initListener = listener;
    }

    /**
     * Loads the notice and the game info, then tells the game.
     */
    public static void initSuccess() {
        // Both loads start before the game's initSuccess. InitTest expects /api/game/read only
        // after the initSuccess entry appears.
        SdkApi.loadNotice(GameSDK.defaultSDK().getActivityContext());
        SdkApi.loadGameInfo();
        if (initListener != null) {
            initListener.initSuccess();
        }
    }

    public static void initFailure(String msg) {
        if (initListener != null) {
            initListener.initFailure(msg);
        }
    }
}
