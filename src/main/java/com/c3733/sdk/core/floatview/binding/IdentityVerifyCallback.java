/*
 * Handles the server's answer to the real-name request sent from IdentityVerifyView.onConfirm.
 * Success sets the shared auth status, refreshes the account and closes the dialog. An error or
 * failed response keeps the dialog open and shakes it with the message.
 */
package com.c3733.sdk.core.floatview.binding;

import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.util.LoadingDialogUtil;

final class IdentityVerifyCallback extends HttpCallback {
    private IdentityVerifyView identityView;

    IdentityVerifyCallback(IdentityVerifyView identityView) {
        this.identityView = identityView;
    }

    @Override
    public final void onError(int code, String msg) {
        LoadingDialogUtil.dismiss();
        identityView.shakeWithToast(msg);
    }

    @Override
    public final void onResponse(ApiResponse response) {
        LoadingDialogUtil.dismiss();
        if (response.isSuccess()) {
            // The value 1 is the only auth status this callback writes.
            UserInfo.getInstance().authStatus = 1;
            IdentityVerifyView.refreshAccount(identityView);
            identityView.dismiss();
        } else {
            identityView.shakeWithToast(response.getMsg());
        }
    }
}
