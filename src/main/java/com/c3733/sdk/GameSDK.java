/*
 * Singleton entry point through which the game reaches the SDK. init stores the game's Activity,
 * its application Context and the MetaData, which later calls and other SDK classes read back
 * through the getters. It also prepares CoreApi, SdkConfig and the heartbeat, and holds back the
 * server request until the splash is dismissed. login, pay and logout forward to the CoreApi
 * instance that CoreApi.create makes during init, so none of them may run before init. onResume
 * and onPause drive PlayTimeTracker, so play time counts only while the game is visible and logged
 * in.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.Context;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.dialog.ExitDialog;
import com.c3733.sdk.core.model.SdkConfig;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.timing.HeartbeatManager;
import com.c3733.sdk.core.timing.PlayTimeTracker;
import com.c3733.sdk.core.ui.SplashView;
import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnPayListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.utils.SDKUtil;

/**
 * What the game calls. init comes first, from the game's Activity on the main thread.
 */
public final class GameSDK {
    /**
     * Created eagerly when the class loads, so defaultSDK never returns null.
     */
    private static final GameSDK instance = new GameSDK();

    private Context context;
    private Activity activity;
    private MetaData metaData;

    private GameSDK() {
    }

    public static GameSDK defaultSDK() {
        return instance;
    }

    /**
     * Shows the splash, then loads the init config from the server; the result reaches the
     * listener on the main thread.
     */
    public void init(Activity activity, MetaData metaData, OnInitListener listener) {
        this.activity = activity;
        // The application Context outlives the Activity; AppConfig's preferences and AppInfo's
        // package lookup read it through getContext.
        this.context = activity.getApplicationContext();
        this.metaData = metaData;
        // The listener is stored before anything that might report to it.
        SDKUtil.setInitListener(listener);
        // Each init makes a fresh CoreApi, and create unregisters the logout receiver before
        // registering it, so it is registered only once.
        CoreApi.create();
        SdkConfig.getInstance();
        HeartbeatManager.getInstance().register(activity);
        // loadInitConfig runs only when the splash is dismissed, and is passed null.
        new SplashView(activity).setDismissListener(() -> SdkApi.loadInitConfig(null)).show();
    }

    /**
     * Opens the login dialog over the game's Activity, after init; the result reaches the listener.
     */
    public void login(OnLoginListener listener) {
        CoreApi.getCoreApi().login(activity, listener);
    }

    /**
     * Pays for what the params name, over the game's Activity; the player must be logged in. The
     * result reaches the listener on the main thread.
     */
    public void pay(PayParams payParams, OnPayListener listener) {
        CoreApi.getCoreApi().pay(activity, payParams, listener);
    }

    /**
     * From the game's Activity.onResume: play time counts again for the logged-in account.
     */
    public void onResume() {
        // After a logout the account is null, so resuming does not restart play time.
        if (CoreApi.getUserInfo() != null) {
            PlayTimeTracker.start();
        }
    }

    /**
     * From the game's Activity.onPause: play time stops counting.
     */
    public void onPause() {
        // Stops unconditionally; stopping when nothing is counting is the normal case after a
        // logout.
        PlayTimeTracker.stop();
    }

    /**
     * Logs the player out: the float goes and the game's login listener hears loginCancel; the
     * next login call opens the login dialog.
     */
    public void logout() {
        CoreApi.getCoreApi().logout();
    }

    /**
     * Asks the player, over the game's Activity, whether to leave the game; the answer reaches the
     * listener (onExit, then the Activity finishes, or onBackGame).
     */
    public void exit(OnExitListener listener) {
        // A new dialog is made on every call, tied to the Activity stored by init.
        ExitDialog dialog = new ExitDialog(activity);
        dialog.setOnExitListener(listener);
        dialog.show();
    }

    public Context getContext() {
        return context;
    }

    public Context getActivityContext() {
        return activity;
    }

    public MetaData getMetaData() {
        return metaData;
    }
}
