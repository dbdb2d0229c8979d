/*
 * First step of loading the user profile. On success it parses the data object into UserInfo, then
 * starts loadUserInfoEx with the caller's callback, so that callback is answered by the second
 * request. A failed response or transport error goes straight to the caller's callback, if there
 * is one.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.model.UserInfo;

final class UserInfoCallback extends HttpCallback {
    private final HttpCallback callback;

    UserInfoCallback(HttpCallback httpCallback) {
        this.callback = httpCallback;
    }

    @Override
    public final void onResponse(ApiResponse response) {
        if (response.isSuccess()) {
            UserInfo.parseUserInfo(response.getDataObject());
            SdkApi.loadUserInfoEx(this.callback);
        } else if (this.callback != null) {
            this.callback.onResponse(response);
        }
    }

    @Override
    public final void onError(int code, String msg) {
        if (this.callback != null) {
            this.callback.onError(code, msg);
        }
    }
}
