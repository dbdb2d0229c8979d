/*
 * A Runnable queued through the owner's post by UserRegisterCallback after a successful
 * registration. It tries to save an image of the owner view and shows a toast only if
 * saveViewAsImage returned non-null. It logs in with the new account either way.
 */
package com.c3733.sdk.core.login2;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.model.AccountInfo;

final class RegisterSuccessTask implements Runnable {
    private final AccountInfo userInfo;
    private UserRegisterCallback callback;

    RegisterSuccessTask(UserRegisterCallback userRegisterCallback, AccountInfo accountInfo) {
        this.callback = userRegisterCallback;
        this.userInfo = accountInfo;
    }

    @Override
    public final void run() {
        // Saves an image of the view before logging in with the new account
        if (CoreUtils.saveViewAsImage(this.callback.registerView.owner) != null) {
            ToastUtil.show("截图已保存至相册");
        }
        this.callback.registerView.owner.handleLogin(this.userInfo);
    }
}
