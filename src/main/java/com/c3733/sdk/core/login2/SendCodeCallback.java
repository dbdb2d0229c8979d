/*
 * Handles the SMS-code reply for ResetPasswordView. On success only the server message is shown,
 * and the countdown started by onClick keeps going. On an error or an unsuccessful reply the
 * countdown is stopped, the send view turns orange again and the host dialog shakes.
 */
package com.c3733.sdk.core.login2;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.timing.CountdownManager;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ToastUtil;

final class SendCodeCallback extends HttpCallback {
    private ResetPasswordView page;

    SendCodeCallback(ResetPasswordView page) {
        this.page = page;
    }

    @Override
    public final void onError(int code, String msg) {
        LoadingDialogUtil.dismiss();
        page.sendCodeView.setTextColor(0xFFFF6905);
        page.sendCodeView.setEnabled(true);
        page.sendCodeView.setText("获取验证码");
        // Stopping the countdown lets onClick accept the next send, since it returns early while
        // the manager is running.
        CountdownManager.getInstance().stop();
        page.host.shakeDialog();
        ToastUtil.show(msg);
    }

    @Override
    public final void onResponse(ApiResponse response) {
        LoadingDialogUtil.dismiss();
        // A reply that arrives but reports failure gets the same recovery as an error: the colour
        // is reset, the dialog shakes and the countdown stops.
        if (!response.isSuccess()) {
            page.sendCodeView.setTextColor(0xFFFF6905);
            page.sendCodeView.setEnabled(true);
            page.host.shakeDialog();
            ToastUtil.show(response.getMsg());
            CountdownManager.getInstance().stop();
        } else {
            ToastUtil.show(response.getMsg());
        }
    }

}
