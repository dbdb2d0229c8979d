/*
 * Central SDK state, held in statics: the logged-in account, the float ball, and the game's latest
 * login and pay listeners. GameSDK.init calls create, which makes the instance and registers a
 * receiver, so an "action.logout" broadcast from anywhere ends up in logout. login and pay store
 * the game's listener before opening their UI, and the UI reports back through the static
 * loginSuccess, paySuccess, payError and payCancel. logout undoes a login in a fixed order: it
 * clears UserInfo and the account, stopping play time, turns off auto-login, removes the float,
 * and then tells the game's login listener.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.floatview.FloatWidget;
import com.c3733.sdk.core.floatview.FloatWidgetController;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.model.SdkConfig;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.pay.PayHost;
import com.c3733.sdk.core.timing.PlayTimeTracker;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPayListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

/**
 * The SDK's state between the game's calls: its config and the logged-in account. The instance
 * exists once GameSDK.init has run.
 */
public final class CoreApi {
    private static CoreApi coreApi;
    /**
     * Non-null exactly while an account is logged in; logout's early return and GameSDK.onResume
     * both test it.
     */
    private static AccountInfo userInfo;
    private static FloatWidget floatWidget;
    private static OnPayListener payListener;
    private static OnLoginListener loginListener;

    /** "action.logout", sent by the float, the pages' bridges and the expired-session prompts. */
    private static final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            coreApi.logout();
        }
    };

    private CoreApi() {
    }

    public static void create() {
        coreApi = new CoreApi();
        // Unregistering first keeps a repeated create from registering the same receiver twice.
        LightBroadcastManager.getInstance().unregisterReceiver(logoutReceiver);
        LightBroadcastManager.getInstance().registerReceiver(logoutReceiver, new IntentFilter("action.logout"));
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
        // A login only starts play time; only a null account, meaning logout, stops and resets it.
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
        // Only the latest listener is kept, and logout reports loginCancel to it.
        loginListener = listener;
        new LoginView(activity).setLoginListener(listener).show();
    }

    /**
     * Puts the float ball over the game's Activity, in place of any earlier one.
     */
    public static void showFloat() {
        // The earlier float is removed first, so at most one float is on screen.
        if (floatWidget != null) {
            floatWidget.remove();
        }
        // The float is attached to the Activity that GameSDK.init stored, not to whichever
        // Activity is in front.
        floatWidget = new FloatWidgetController((Activity) GameSDK.defaultSDK().getActivityContext());
        floatWidget.show();
        floatWidget.showTool();
    }

    /**
     * Logs the account out: the float goes, auto-login is off so that the next login opens the
     * login page, and the game's login listener hears loginCancel. Without an account it does
     * nothing, so "action.logout" sent after a logout tells the game once.
     */
    public void logout() {
        // Without this guard, a repeated "action.logout" would make the game hear loginCancel
        // again.
        if (userInfo == null) {
            return;
        }
        UserInfo.reset();
        loginSuccess(null);
        // With auto_login false, the next login shows the login page instead of signing in at
        // once.
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "auto_login", false);
        if (floatWidget != null) {
            floatWidget.remove();
            floatWidget = null;
        }
        if (loginListener != null) {
            // Called last, so the listener sees the SDK already fully logged out.
            loginListener.loginCancel();
        }
    }

    /**
     * A failed init leaves no session.
     */
    public void initFailure() {
        // Clearing the token keeps later requests from using a session from before the failed
        // init.
        getSDKParam().token = null;
    }

    /**
     * The game's pay call: the order is submitted and the pay screen opens on it over the activity.
     * The result reaches the listener through paySuccess, payError or payCancel.
     */
    public void pay(Activity activity, PayParams payParams, OnPayListener listener) {
        // Only the latest pay listener is kept; the static callbacks report to whichever was set
        // last and do nothing before any pay call.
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
