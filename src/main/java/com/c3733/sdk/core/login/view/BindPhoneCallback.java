/*
 * Handles the answer to BindView's bind request. Both paths close the loading dialog BindView
 * opened; a failure toasts on the page and leaves it open. On success the phone is written to the
 * stored account from CoreApi, when there is one, and to UserInfo, the SMS countdown stops, the
 * server message shows and BindView closes the dialog.
 */
package com.c3733.sdk.core.login.view;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.timing.CountdownManager;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ToastUtil;

/**
 * The answer to BindView's bind request: a bound phone is kept on the logged-in account.
 */
final class BindPhoneCallback extends HttpCallback {
    private final BindView page;
    private final String phone;

    BindPhoneCallback(BindView page, String phone) {
        this.page = page;
        this.phone = phone;
    }

    @Override
    public void onError(int code, String msg) {
        LoadingDialogUtil.dismiss();
        page.showToast(msg);
    }

    @Override
    public void onResponse(ApiResponse response) {
        LoadingDialogUtil.dismiss();
        if (!response.isSuccess()) {
            page.showToast(response.getMsg());
            return;
        }
        AccountInfo account = CoreApi.getUserInfo();
        // With no stored account that update is skipped, but UserInfo still gets the phone.
        if (account != null) {
            account.mobile = phone;
            account.isBinded = true;
        }
        UserInfo.getInstance().mobile = phone;
        CountdownManager.getInstance().stop();
        ToastUtil.show(response.getMsg());
        page.onBound();
    }
}
