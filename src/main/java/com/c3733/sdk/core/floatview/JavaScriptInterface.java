/*
 * Serves as the JavaScript bridge for the FloatPanelView page. It answers identity, version and
 * auth queries and carries out navigation and UI actions. The Handler made in the constructor runs
 * posted work on the creating thread's looper. showToast, dismissLoadingDialog and close() post to
 * it through ToastRunnable, DismissLoadingRunnable and WindowCloseRunnable. Other methods run
 * directly on the JavaScript thread and use the host's context for intents.
 */
package com.c3733.sdk.core.floatview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.AppInfo;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.AppVersionUtils;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.floatview.binding.FloatPanelView;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.model.SdkConfig;
import com.c3733.sdk.core.network.ServerConfig;
import com.c3733.sdk.utils.LightBroadcastManager;

import org.json.JSONObject;

public class JavaScriptInterface {

    FloatPanelView host;
    private Handler handler;

    public JavaScriptInterface(FloatPanelView host) {
        this.host = host;
        // new Handler() binds to the looper of the thread creating this object, so construction
        // needs a thread with a looper.
        handler = new Handler();
    }

    @JavascriptInterface
    public String init() {
        // Always returns {"verify":1}; the catch only logs.
        JSONObject json = new JSONObject();
        try {
            json.put("verify", 1);
        } catch (Exception e) {
            Logger.error(e);
        }
        return json.toString();
    }

    @JavascriptInterface
    public int sdkVersionCode() {
        AppInfo appInfo = AppInfo.getInstance();
        return appInfo.versionCode;
    }

    @JavascriptInterface
    public String sdkVersionName() {
        AppInfo appInfo = AppInfo.getInstance();
        return appInfo.versionName;
    }

    @JavascriptInterface
    public String getAuthInfo() {
        JSONObject json = new JSONObject();
        // All puts share one try block, so an exception stops the later fields and returns the
        // partial object. isTest follows Logger.debugEnabled.
        try {
            SdkConfig sdkConfig = SdkConfig.getInstance();
            json.put("channel", CoreUtils.getCpsChannel(sdkConfig.agentId));
            json.put("isTest", Logger.debugEnabled);
            String token = getToken();
            json.put("token", token);
            String uuid = AppConfig.getUuid();
            json.put("uuid", uuid);
            AppInfo appInfo = AppInfo.getInstance();
            json.put("versionCode", appInfo.versionCode);
        } catch (Exception e) {
            Logger.error(e);
        }
        String result = json.toString();
        Logger.debug("getAuthInfo", result);
        return result;
    }

    @JavascriptInterface
    public String getToken() {
        AccountInfo info = CoreApi.getUserInfo();
        Logger.debug("getToken");
        // Returns an empty string when there is no user, so the auth JSON still keeps a token key.
        return info == null ? "" : info.token;
    }

    @JavascriptInterface
    public String getFrom() {
        Logger.debug("getFrom");
        // Same constant as ChargePTBJsInterface.getFrom, returned as a string.
        return "3";
    }

    @JavascriptInterface
    public String getModel() {
        Logger.debug("getModel");
        return Build.MODEL;
    }

    @JavascriptInterface
    public void goToGame(String id) {
        Context context = GameSDK.defaultSDK().getContext();
        if (context != null) {
            Logger.debug("goToGame", id);
            // Same three-way choice as ChargePTBJsInterface.goToGame: download page, game box plus
            // upgrade toast, or scheme link.
            if (CoreUtils.isAppInstalled(context, "com.a3733.gamebox")) {
                int versionCode = AppVersionUtils.getVersionCode(context, "com.a3733.gamebox");
                // older game box versions are asked to upgrade instead of being opened by scheme
                if (versionCode < 1070) {
                    CoreUtils.openGameBox();
                    ToastUtil.show("请升级到最新版3733游戏盒");
                } else {
                    String scheme = AppConfig.getInstance().gameBoxUrl;
                    CoreUtils.openGameBoxScheme(context, scheme);
                }
            } else {
                String url = ServerConfig.getDownloadUrl();
                CoreUtils.openIntentUrl(context, url, null);
            }
        }
    }

    @JavascriptInterface
    public void sendEmail(String address) {
        // Subject and body are passed as empty strings.
        AppVersionUtils.sendEmail(host.getContext(),address,"","");
    }

    @JavascriptInterface
    public void showToast(String msg) {
        // Posted so that ToastRunnable shows the toast on the handler's thread.
        handler.post(new ToastRunnable(this, msg));
    }

    @JavascriptInterface
    public void showLoadingDialog() {
        LoadingDialogUtil.show(host.getContext());
    }

    @JavascriptInterface
    public void showLoadingDialog(String msg) {
        LoadingDialogUtil.show(host.getContext(), msg);
    }

    @JavascriptInterface
    public void dismissLoadingDialog() {
        handler.post(new DismissLoadingRunnable(this));
    }

    @JavascriptInterface
    public void updateSession() {
    }

    @JavascriptInterface
    public void sendOpen(boolean isActive) {
    }

    @JavascriptInterface
    public void close(boolean isDirty) {
        host.hide();
    }

    @JavascriptInterface
    public void close() {
        Logger.debug("close window");
        // Posted to the handler's thread, where WindowCloseRunnable hides the host.
        handler.post(new WindowCloseRunnable(this));
    }

    @JavascriptInterface
    public void logout() {
        GameSDK gameSDK = GameSDK.defaultSDK();
        gameSDK.logout();
        // After the SDK logout, sends the same local "action.logout" broadcast as
        // DelayedLogoutRunnable.
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.logout"));
    }

    @JavascriptInterface
    public void openUrl(String url) {
        // A null location is passed on to CoreUtils.openIntentUrl.
        openUrl(url, null);
    }

    @JavascriptInterface
    public void openUrl(String url, String location) {
        CoreUtils.openIntentUrl(host.getContext(), url, location);
    }

    @JavascriptInterface
    public void openInBrowser(String url) {
        Logger.debug("openInBrowser", url);
        openUrl(url);
    }

    @JavascriptInterface
    public boolean checkInstall(String appName) {
        // appName is passed to isAppInstalled as a package name.
        return CoreUtils.isAppInstalled(host.getContext(), appName);
    }

    @JavascriptInterface
    public void openApp(String packageName) {
        try {
            PackageManager pm = host.getContext().getPackageManager();
            // getLaunchIntentForPackage returns null for a package that is missing or has no
            // launcher activity. The resulting NullPointerException is caught and shows the
            // not-found toast. FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not
            // an Activity.
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            host.getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show("未找到相关应用");
            Logger.error(e);
        }
    }
}
