/*
 * Posted to the main looper by ChargePTBJsInterface.login. It shows a confirm dialog asking
 * whether to log in again. ReloginConfirmListener handles confirm by logging out, and
 * ReloginCancelListener handles cancel by dismissing the charge view.
 */
package com.c3733.sdk.core.floatview;

import android.content.Context;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util.LoadingDialogUtil;

final class ReloginPrompt implements Runnable {

    ChargePTBJsInterface owner;

    ReloginPrompt(ChargePTBJsInterface owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameSDK gameSDK = GameSDK.defaultSDK();
        // An activity context is used because a dialog needs an activity window to attach to.
        Context context = gameSDK.getActivityContext();
        //登录过期提示框
        LoadingDialogUtil.showConfirm(context, "提示", "登录失效，是否重新登录？", new ReloginConfirmListener(this), new ReloginCancelListener(this));
    }
}
