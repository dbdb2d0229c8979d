/*
 * Handles the reply to a login step on behalf of a LoginRequest owner. If the owner's pending
 * request targets /login.php, the reply goes straight to the owner's callback. Otherwise a
 * successful reply becomes an AccountInfo, the stored credentials are copied into it, and
 * CoreApi.loginSuccess is told. The pending request is then resent with the new token added to its
 * JSON body. Errors and unsuccessful replies reach the owner's callback as onError.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.model.AccountInfo;

import org.json.JSONException;

final class LoginSuccessCallback extends HttpCallback {

    private LoginRequest owner;
    private final AccountInfo loginInfo;

    LoginSuccessCallback(LoginRequest owner, AccountInfo loginInfo) {
        this.owner = owner;
        this.loginInfo = loginInfo;
    }

    @Override
    public final void onError(int code, String message) {
        if (owner.callback != null) {
            owner.callback.onError(code, message);
        }
    }

    @Override
    public final void onResponse(ApiResponse data) {
        // A null request also takes the else branch, which then records the login but resends
        // nothing.
        if (owner.request != null && owner.request.getUrl().endsWith("/login.php")) {
            if (owner.callback != null) {
                owner.callback.onResponse(data);
            }
        } else {
            if (data.isSuccess()) {
                try {
                    AccountInfo info = new AccountInfo(data);
                    // These four fields come from the login attempt, not from the server reply, so
                    // the stored account keeps them.
                    info.name = loginInfo.name;
                    info.password = loginInfo.password;
                    info.member = loginInfo.member;
                    info.loginType = loginInfo.loginType;

                    CoreApi.loginSuccess(info);

                    if (this.owner.request != null) {
                        String body = this.owner.request.getBodyText();
                        // This runs only after loginSuccess, so the resent body carries the token
                        // from this reply.
                        body = CoreUtils.addParamToJson(body, info.token);
                        this.owner.request.setBody(body);
                        this.owner.request.start();
                    }
                } catch (Exception e) {
                    Logger.error(e);
                    if (owner.callback != null) {
                        owner.callback.onError(-1, "数据异常");
                    }
                }
            } else {
                if (owner.callback != null) {
                    owner.callback.onError(-1, "请求失败");
                }
            }
        }
    }
}
