package com.c3733.sdk.core;

import android.app.Activity;

import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.floatview.FloatWidget;
import com.c3733.sdk.core.floatview.FloatWidgetController;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.model.SdkConfig;
import com.c3733.sdk.core.pay.PayHost;
import com.c3733.sdk.core.timing.PlayTimeTracker;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPayListener;
import com.c3733.sdk.params.PayParams;

/**
 * The SDK's state between the game's calls: its config and the logged-in account. The instance
 * exists once GameSDK.init has run.
 */
public final class CoreApi {
    private static CoreApi coreApi;
    private static AccountInfo userInfo;
    private static FloatWidget floatWidget;
    private static OnPayListener payListener;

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
     * A null account logs out. The play time is counted for the logged-in account.
     */
    public static void loginSuccess(AccountInfo account) {
        userInfo = account;
        if (account != null) {
            PlayTimeTracker.start();
        } else {
            PlayTimeTracker.stop();
            PlayTimeTracker.reset();
        }
    }

    /**
     * Opens the login dialog over the activity; the result reaches the listener.
     */
    public void login(Activity activity, OnLoginListener listener) {
        new LoginView(activity).setLoginListener(listener).show();
    }

    /**
     * Puts the float ball over the game's Activity, in place of any earlier one.
     */
    public static void showFloat() {
        if (floatWidget != null) {
            floatWidget.remove();
        }
        floatWidget = new FloatWidgetController((Activity) GameSDK.defaultSDK().getActivityContext());
        floatWidget.show();
        floatWidget.showTool();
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

    /**
     * The game's pay call: the order is submitted and the pay screen opens on it over the activity.
     * The result reaches the listener through paySuccess, payError or payCancel.
     */
    public void pay(Activity activity, PayParams payParams, OnPayListener listener) {
        payListener = listener;
        new PayHost(activity, payParams).pay();
    }

    public static void paySuccess(String msg) {
        if (payListener != null) {
            payListener.paySuccess(msg);
        }
    }

    public static void payError(String msg) {
        if (payListener != null) {
            payListener.payError(msg);
        }
    }

    public static void payCancel() {
        if (payListener != null) {
            payListener.payCancel();
        }
    }
}
