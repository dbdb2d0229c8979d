/*
 * Handles the reset-password reply for ResetPasswordView. Every outcome dismisses the loading
 * dialog and shows a message, and every failure shakes the host dialog.
 */
package com.c3733.sdk.core.login2;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.timing.CountdownManager;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ToastUtil;

final class ResetPasswordCallback extends HttpCallback {
    private ResetPasswordView page;

    ResetPasswordCallback(ResetPasswordView page) {
        this.page = page;
    }

    @Override
    public final void onError(int code, String msg) {
        LoadingDialogUtil.dismiss();
        page.host.shakeDialog();
        ToastUtil.show(msg);
    }

    @Override
    public final void onResponse(ApiResponse response) {
        LoadingDialogUtil.dismiss();
        ToastUtil.show(response.getMsg());
        // On success the three inputs are cleared and the countdown is stopped before clearPages,
        // so neither an old code nor a running timer carries into the page's next use.
        if (response.isSuccess()) {
            page.phoneInput.setText("");
            page.codeInput.setText("");
            page.passwordInput.setText("");
            CountdownManager.getInstance().stop();
            page.host.clearPages();
        } else {
            page.host.shakeDialog();
        }
    }

}
