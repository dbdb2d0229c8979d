/*
 * Handles the reply to GameEntryView's status check. Both paths first dismiss the loading dialog
 * the view opened. Success hands the view's current item to its LoginHost through onUserInfo, and
 * other results show their message as a toast.
 */
package com.c3733.sdk.core.ui;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ToastUtil;

final class GameEntryCallback extends HttpCallback {
    private GameEntryView owner;

    GameEntryCallback(GameEntryView gameEntryView) {
        this.owner = gameEntryView;
    }

    @Override // com.c3733.sdk.core.network.HttpCallback
    public final void onError(int code, String msg) {
        LoadingDialogUtil.dismiss();
        // Error code -2 resets the host through onReset instead of showing the message.
        if (code == -2) {
            this.owner.gameController.onReset();
        } else {
            ToastUtil.show(msg);
        }
    }

    @Override // com.c3733.sdk.core.network.HttpCallback
    public final void onResponse(ApiResponse response) {
        LoadingDialogUtil.dismiss();
        if (response.isSuccess()) {
            this.owner.gameController.onUserInfo(this.owner.item);
        } else {
            ToastUtil.show(response.getMsg());
        }
    }
}
