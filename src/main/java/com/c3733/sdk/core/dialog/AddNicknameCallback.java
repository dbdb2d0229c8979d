/*
 * Handles the server reply for adding an account nickname from NicknameDialog. Every outcome hides
 * the shared loading indicator and closes the dialog, errors are toasted, and only a successful
 * reply calls the host's onShow.
 */
package com.c3733.sdk.core.dialog;

import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.util.ToastUtil;

final class AddNicknameCallback extends HttpCallback {

    private NicknameDialog dialog;

    AddNicknameCallback(NicknameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        LoadingDialogUtil.dismiss();
        dialog.dismiss();
        ToastUtil.show(errorMsg);

    }

    @Override
    public final void onResponse(ApiResponse response) {
        LoadingDialogUtil.dismiss();
        if (response.isSuccess() && dialog.listener != null) {
            dialog.listener.onShow();
        }

        // A non-success reply still shows its non-empty message and closes the dialog.
        String tip = response.getMsg();
        if (!NicknameDialog.isEmptyText(tip)) {
            ToastUtil.show(tip);
        }

        dialog.dismiss();
    }
}
