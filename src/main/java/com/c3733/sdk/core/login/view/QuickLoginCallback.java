/*
 * Wraps the real login callback for QuickLoginView: errors and responses both go to one private
 * handler, which drops the answer once the page is cancelled, passes a success on and otherwise
 * returns to the login page with the message.
 */
package com.c3733.sdk.core.login.view;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.util.ToastUtil;

/**
 * The auto-login's answer: a login goes on as from the login page; a failure returns to it.
 */
final class QuickLoginCallback extends HttpCallback {
    private final QuickLoginView page;
    private final HttpCallback login;

    QuickLoginCallback(QuickLoginView page, HttpCallback login) {
        this.page = page;
        this.login = login;
    }

    @Override
    public void onError(int code, String msg) {
        // An error has no response, so null sends it down the failure branch.
        onResponse(null, msg);
    }

    @Override
    public void onResponse(ApiResponse response) {
        onResponse(response, response.getMsg());
    }

    private void onResponse(ApiResponse response, String msg) {
        // Checked first, so an answer arriving after the player left the page neither logs in nor
        // moves pages.
        if (page.cancelled) {
            return;
        }
        if (response != null && response.isSuccess()) {
            login.onResponse(response);
        } else {
            page.backToLogin();
            ToastUtil.show(msg);
        }
    }
}
