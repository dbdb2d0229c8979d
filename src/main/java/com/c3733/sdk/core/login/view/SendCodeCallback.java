/*
 * Routes a code request's result back to the page that asked. A transport error or a refused
 * request undoes the countdown that the page started before sending.
 */
package com.c3733.sdk.core.login.view;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.util.ToastUtil;

/**
 * The answer to a code request of an SmsCodePage: the server's message, or the page freed again.
 */
final class SendCodeCallback extends HttpCallback {
    private final SmsCodePage page;

    SendCodeCallback(SmsCodePage page) {
        this.page = page;
    }

    @Override
    public void onError(int code, String msg) {
        page.sendFailed(msg);
    }

    @Override
    public void onResponse(ApiResponse response) {
        // On success nothing on the page changes, so the countdown started in onClick keeps the
        // button blocked.
        if (response.isSuccess()) {
            ToastUtil.show(response.getMsg());
        } else {
            page.sendFailed(response.getMsg());
        }
    }
}
