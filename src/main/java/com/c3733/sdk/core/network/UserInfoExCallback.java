/*
 * Second step of the profile load. A successful response's data is merged into UserInfo as extra
 * fields, and the result is logged at debug level. Transport errors are passed through.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.model.UserInfo;

final class UserInfoExCallback extends HttpCallback {
    private final HttpCallback callback;

    UserInfoExCallback(HttpCallback httpCallback) {
        this.callback = httpCallback;
    }

    @Override
    public final void onError(int code, String msg) {
        if (this.callback != null) {
            this.callback.onError(code, msg);
        }
    }

    @Override
    public final void onResponse(ApiResponse response) {
        if (response.isSuccess()) {
            UserInfo.parseUserInfoExtra(response.getDataObject());
            Logger.debug(UserInfo.getInstance().toString());
        }
        // The caller, if any, gets the response whether or not it succeeded. Because this runs
        // after parsing, code reading UserInfo here already sees the extra fields.
        if (this.callback != null) {
            this.callback.onResponse(response);
        }
    }
}
