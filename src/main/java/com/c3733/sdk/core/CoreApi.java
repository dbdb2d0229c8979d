package com.c3733.sdk.core;

import android.app.Activity;

import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.model.SdkConfig;
import com.c3733.sdk.listener.OnLoginListener;

/**
 * The SDK's state between the game's calls: its config and the logged-in account. The instance
 * exists once GameSDK.init has run.
 */
public final class CoreApi {
    private static CoreApi coreApi;
    private static AccountInfo userInfo;

    private CoreApi() {
    }

    public static void create() {
        coreApi = new CoreApi();
    }

    public static CoreApi getCoreApi() {
        return coreApi;
    }

    public static SdkConfig getSDKParam() {
        return SdkConfig.getInstance();
    }

    /**
     * The logged-in account, or null.
     */
    public static AccountInfo getUserInfo() {
        return userInfo;
    }

    /**
     * A null account logs out.
     */
    public static void loginSuccess(AccountInfo account) {
        userInfo = account;
    }

    /**
     * Opens the login dialog over the activity; the result reaches the listener.
     */
    public void login(Activity activity, OnLoginListener listener) {
        new LoginView(activity).setLoginListener(listener).show();
    }

    // the float ball: issue 6
    public static void showFloat() {
    }

    public void logout() {
        loginSuccess(null);
    }

    /**
     * A failed init leaves no session.
     */
    public void initFailure() {
        getSDKParam().token = null;
    }
}
