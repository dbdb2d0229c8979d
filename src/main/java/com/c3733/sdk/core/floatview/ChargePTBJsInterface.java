/*
 * Serves as the JavaScript bridge for the page shown in a ChargeView. Its getters answer at once
 * from CoreApi, AppConfig, AppInfo and Build. login() hands off to the main looper, where a
 * ReloginPrompt dialog either dismisses the host or starts a logout. Both close overloads dismiss
 * the host. goToGame chooses between the download page, the game box itself and a scheme link.
 */
package com.c3733.sdk.core.floatview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.AppInfo;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.AppVersionUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.floatview.view.ChargeView;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.model.RequestParams;
import com.c3733.sdk.core.network.ServerConfig;

public class ChargePTBJsInterface {

    ChargeView host;

    public ChargePTBJsInterface(ChargeView host) {
        this.host = host;
    }

    @JavascriptInterface
    public int getFrom() {
        // This is a constant source value. JavaScriptInterface.getFrom returns the same value as
        // the string "3".
        return 3;
    }

    @JavascriptInterface
    public String getModel() {
        return Build.MODEL;
    }

    @JavascriptInterface
    public String getToken() {
        Logger.debug("BOX.getToken()");
        AccountInfo info = CoreApi.getUserInfo();
        return info.token;
    }

    @JavascriptInterface
    public String getAuthInfo() {
        Logger.debug("BOX.getAuthInfo()");
        // The payload is built through RequestParams.toJson, with the test flag fixed at false.
        // JavaScriptInterface.getAuthInfo instead takes that flag from Logger.debugEnabled.
        RequestParams param = new RequestParams();
        param.setChannel(CoreApi.getSDKParam().agentId);
        param.setTest(false);
        AccountInfo info = CoreApi.getUserInfo();
        param.setToken(info.token);
        param.setUuid(AppConfig.getUuid());
        param.setVersionCode(AppInfo.getInstance().versionCode);
        return param.toJson();
    }

    @JavascriptInterface
    public void login() {
        Logger.debug("BOX.login()");
        // JavascriptInterface methods are called on a WebView background thread, so the dialog is
        // posted to the main looper before it is shown.
        new Handler(Looper.getMainLooper()).post(new ReloginPrompt(this));
    }

    @JavascriptInterface
    public void close(boolean cashSuccess) {
        host.dismiss();
    }

    @JavascriptInterface
    public void close() {
        host.dismiss();
    }

    @JavascriptInterface
    public void openInBrowser(String url) {
        Logger.debug("BOX.openInBrowser()");
        CoreUtils.openIntentUrl(GameSDK.defaultSDK().getContext(), url, null);
    }

    @JavascriptInterface
    public void makeGold() {
        CoreUtils.openGameBox();
    }

    @JavascriptInterface
    public void goToGame(String id) {
        Context context = GameSDK.defaultSDK().getContext();
        // Without an SDK context the call does nothing.
        if (context != null) {
            Logger.debug("goToGame", id);
            // Example: if the package is missing, the download URL opens. Version 1069 launches
            // the box and shows the upgrade toast. Version 1070 or higher opens
            // AppConfig.gameBoxUrl as a scheme.
            if (CoreUtils.isAppInstalled(context, "com.a3733.gamebox")) {
                int versionCode = AppVersionUtils.getVersionCode(context, "com.a3733.gamebox");
                // older game box versions are asked to upgrade instead of being opened by scheme
                if(versionCode < 1070) {
                    CoreUtils.openGameBox();
                    ToastUtil.show("请升级到最新版3733游戏盒");
                }else {
                    String scheme = AppConfig.getInstance().gameBoxUrl;
                    CoreUtils.openGameBoxScheme(context, scheme);
                }
            } else {
                String url = ServerConfig.getDownloadUrl();
                CoreUtils.openIntentUrl(context, url, null);
            }
        }
    }
}
