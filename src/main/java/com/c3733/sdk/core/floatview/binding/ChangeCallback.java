/*
 * Used by AccountPage and PasswordPage after they show the loading dialog. Every answer, error or
 * response, first closes that dialog, and each dialog's follow-up comes in as a Runnable so one
 * class serves both changes.
 */
package com.c3733.sdk.core.floatview.binding;

import com.c3733.sdk.core.dialog.ActionDialogView;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ToastUtil;

/**
 * The answer to a change made in a personal-center dialog: on success the server's message shows,
 * the dialog closes and onSuccess runs; otherwise the dialog stays open with the message.
 */
final class ChangeCallback extends HttpCallback {
    private ActionDialogView page;
    private final Runnable onSuccess;

    ChangeCallback(ActionDialogView page, Runnable onSuccess) {
        this.page = page;
        this.onSuccess = onSuccess;
    }

    @Override
    public final void onError(int code, String msg) {
        LoadingDialogUtil.dismiss();
        page.shakeWithToast(msg);
    }

    @Override
    public final void onResponse(ApiResponse response) {
        LoadingDialogUtil.dismiss();
        if (response.isSuccess()) {
            ToastUtil.show(response.getMsg());
            // The page is dismissed before onSuccess runs, so a follow-up such as the password
            // logout happens with the dialog already gone.
            page.dismiss();
            onSuccess.run();
        } else {
            page.shakeWithToast(response.getMsg());
        }
    }
}
