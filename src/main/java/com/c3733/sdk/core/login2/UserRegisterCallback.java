/*
 * Receives the reply to a username registration. The loading dialog is dismissed first on both
 * paths. Errors are logged with their code and message, but the user sees only a generic failure
 * toast. A successful reply becomes an AccountInfo with fields a, b and d from the reply and the
 * submitted name and password, which is handed on to RegisterSuccessTask.
 */
package com.c3733.sdk.core.login2;

import android.util.Log;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;

final class UserRegisterCallback extends HttpCallback {
    final RegisterView registerView;
    private final String username;
    private final String password;

    UserRegisterCallback(RegisterView registerView, String username,
                         String password) {
        this.registerView = registerView;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onError(int errorCode, String message) {
        Log.i("3733", "user register failure：" + errorCode + "-" + message);
        LoadingDialogUtil.dismiss();
        this.registerView.showToast("注册失败");
    }

    @Override
    public final void onResponse(ApiResponse response) {
        LoadingDialogUtil.dismiss();
        if (response.isSuccess()) {
            try {
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.id = response.getStringValue("a");
                accountInfo.mobile = response.getStringValue("b");
                accountInfo.token = response.getStringValue("d");
                accountInfo.channel = CoreUtils.getChannel(this.registerView.getContext());
                // A new account is always recorded as unbound, and key c is not read.
                accountInfo.isBinded = false;
                accountInfo.name = this.username;
                accountInfo.password = this.password;
                // The password is unmasked before the task is posted, so it shows as plain text by
                // the time the deferred image capture runs.
                this.registerView.passwordField.setTransformationMethod(null);
                this.registerView.owner.post(new RegisterSuccessTask(this, accountInfo));
            } catch (Exception ex) {
                Logger.error(ex);
                this.registerView.showToast("数据异常");
            }
        } else {
            this.registerView.showToast(response.getMsg());
        }
    }
}
