/*
 * Receives the reply to a one-key registration request started by RegisterView.switchToOneKey. It
 * always dismisses the loading dialog first. On success it writes the server-generated account
 * name from key a into the view's package-visible username field and leaves the password field
 * untouched. Failures and missing data are shown as toasts.
 */
package com.c3733.sdk.core.login2;

import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;

final class OneKeyRegisterCallback extends HttpCallback {
    private RegisterView registerView;

    OneKeyRegisterCallback(RegisterView registerView) {
        this.registerView = registerView;
    }

    @Override
    public final void onError(int errorCode, String message) {
        LoadingDialogUtil.dismiss();
        this.registerView.showToast(message);
    }

    @Override
    public final void onResponse(ApiResponse response) {
        LoadingDialogUtil.dismiss();
        if (response.isSuccess()) {
            try {
                String tempAccount = response.getStringValue("a");
                this.registerView.usernameField.setText(tempAccount);
            } catch (Exception ex) {
                Logger.error(ex);
                this.registerView.showToast("数据异常");
            }
        } else {
            this.registerView.showToast(response.getMsg());
        }
    }
}
