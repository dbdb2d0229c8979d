/*
 * Embeds the SDK in a minimal game Activity and records every SDK callback as a string in
 * received, in arrival order, so a driver can read what the game heard. onCreate fills MetaData
 * and calls init, and only initSuccess leads on to login, so a failed init never opens the login
 * dialog. pay, logout and exit are called from outside after login, each through the GameSDK
 * singleton. onResume and onPause pass the Activity's visibility to the SDK.
 */
package com.c3733.example;

import android.app.Activity;
import android.os.Bundle;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnPayListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.listener.OnLoginListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A game as it embeds the SDK: init when it starts, then login; it passes on its resume and pause,
 * and calls pay, logout and exit from its own menus.
 */
public class ExampleGameActivity extends Activity {
    /** What the game received from the SDK, in order. */
    public final List<String> received = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MetaData metaData = new MetaData();
        metaData.appid = 1001;
        metaData.agentid = "default";
        metaData.clientId = 1;
        metaData.clientKey = "example-client-key";
        // init keeps this Activity, so the login, pay and exit dialogs all open over it; GameSDK
        // delivers the listener's result on the main thread.
        GameSDK.defaultSDK().init(this, metaData, new OnInitListener() {
            @Override
            public void initSuccess() {
                received.add("initSuccess");
                // Login is requested only here and by explicit calls, so the login dialog can
                // appear only after a successful init.
                login();
            }

            @Override
            public void initFailure(String msg) {
                received.add("initFailure: " + msg);
            }
        });
    }

    /** The game asks the player to log in: after init, and again after a logout. */
    public void login() {
        GameSDK.defaultSDK().login(new OnLoginListener() {
            @Override
            public void loginSuccess(LoginCallback callback) {
                // mem_id follows the colon with no space, e.g. loginSuccess:42 for member 42.
                received.add("loginSuccess:" + callback.mem_id);
            }

            @Override
            public void loginCancel() {
                // Also heard after a logout, because CoreApi.logout calls loginCancel on the last
                // login listener.
                received.add("loginCancel");
            }
        });
    }

    /** The player leaves the account from the game's menu; the login listener hears loginCancel. */
    public void logout() {
        // Does nothing when no account is logged in, so a second logout adds nothing to received.
        GameSDK.defaultSDK().logout();
    }

    /** The player presses back on the game's screen: the SDK asks whether to leave. */
    public void exit() {
        GameSDK.defaultSDK().exit(new OnExitListener() {
            @Override
            public void onExit() {
                received.add("onExit");
            }

            @Override
            public void onBackGame() {
                received.add("onBackGame");
            }
        });
    }

    /** The player buys a product; the SDK's pay screen takes it from here. */
    public void pay(double amount, String product) {
        // serverid, roleid and attach are fixed, and the product name doubles as its description,
        // e.g. pay(6, "60钻石") sends amount 6 with both fields "60钻石".
        PayParams params = new PayParams();
        params.amount = amount;
        params.productname = product;
        params.productdesc = product;
        params.serverid = "1";
        params.roleid = "1";
        params.attach = "example";
        GameSDK.defaultSDK().pay(params, new OnPayListener() {
            @Override
            public void paySuccess(String msg) {
                received.add("paySuccess: " + msg);
            }

            @Override
            public void payError(String msg) {
                received.add("payError: " + msg);
            }

            @Override
            public void payCancel() {
                received.add("payCancel");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK restarts play time only while an account is logged in.
        GameSDK.defaultSDK().onResume();
    }

    @Override
    protected void onPause() {
        // The SDK stops play time before the Activity's own pause runs.
        GameSDK.defaultSDK().onPause();
        super.onPause();
    }
}
