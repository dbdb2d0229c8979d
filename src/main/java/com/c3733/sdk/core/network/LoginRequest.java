/*
 * Holds a copy of a refused request and the original callback. When proceed runs, it first logs
 * the saved account in again, with a callback given this holder, unless there is no account or the
 * request is a login.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.model.AccountInfo;

/**
 * A request the server refused with -24 (session gone), waiting for init to be reloaded: then the
 * account logs in again and a copy of the request is sent.
 */
final class LoginRequest {
    final PostRequest request;
    final HttpCallback callback;

    LoginRequest(PostRequest request, ResponseHandler handler) {
        // Copied here, so the request that was sent and this pending one do not share an object.
        this.request = new PostRequest(request);
        this.callback = handler.callback;
    }

    /**
     * With no account logged in, or for a login itself, the copy is sent as it is.
     */
    void proceed() {
        AccountInfo account = CoreApi.getUserInfo();
        // A login request is never preceded by another login; it is simply sent again.
        if (account == null || request.getUrl().endsWith("/login.php")) {
            request.start();
        } else {
            // The stored name and password of the current account are reused for the new login.
            SdkApi.login(account.name, account.password, new LoginSuccessCallback(this, account));
        }
    }
}
