/*
 * Handles the reply to the request that CreateSmallAccountListener sends when the user confirms a
 * new sub-account. Both outcomes dismiss the loading dialog and the confirm dialog, and both can
 * show a message.
 */
package com.c3733.sdk.core.login2;

import android.content.DialogInterface;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ToastUtil;

final class CreateSmallAccountCallback extends HttpCallback {
    private CreateSmallAccountListener clickListener;
    private final DialogInterface dialog;

    CreateSmallAccountCallback(CreateSmallAccountListener clickListener, DialogInterface dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public final void onError(int code, String msg) {
        LoadingDialogUtil.dismiss();
        dialog.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public final void onResponse(ApiResponse response) {
        LoadingDialogUtil.dismiss();
        // Only on success does it call onShow on the owning GameEntryView, which loads
        // SdkApi.loadAppConfig again. The server message is toasted only when it is non-empty.
        if (response.isSuccess()) {
            clickListener.owner.onShow();
        }
        String msg = response.getMsg();
        if (!CoreUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
        dialog.dismiss();
    }

}
