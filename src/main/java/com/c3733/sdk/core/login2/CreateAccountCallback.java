/*
 * Handles the reply to the create request sent from the add-sub-account confirm dialog. Every
 * outcome closes the loading dialog and the confirm dialog and shows the server's message. On
 * success it also reloads the list through the owning SmallAccountView's onShow.
 */
package com.c3733.sdk.core.login2;

import android.content.DialogInterface;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ToastUtil;

final class CreateAccountCallback extends HttpCallback {

    private CreateAccountDialogListener parent;
    private final DialogInterface dialog;

    CreateAccountCallback(CreateAccountDialogListener parent, DialogInterface dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onError(int code, String msg) {
        LoadingDialogUtil.dismiss();
        dialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onResponse(ApiResponse response) {
        LoadingDialogUtil.dismiss();
        // Success only triggers a reload, so the new sub-account appears once onShow's own request
        // returns.
        if (response.isSuccess()){
            parent.view.onShow();
        }
        String msg = response.getMsg();
        if (!CoreUtils.isEmpty(msg)){
            ToastUtil.show(msg);
        }
        dialog.dismiss();
    }
}
