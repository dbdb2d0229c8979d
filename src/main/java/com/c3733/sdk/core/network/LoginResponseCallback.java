/*
 * Passes a failed request to the owner's callback, if one is set, and on any response calls
 * owner.proceed() without checking whether the reply reports success.
 */
package com.c3733.sdk.core.network;

final class LoginResponseCallback extends HttpCallback {

    private LoginRequest owner;

    LoginResponseCallback(LoginRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(int code, String message) {
        if (owner.callback != null) {
            owner.callback.onError(code, message);
        }
    }

    @Override
    public final void onResponse(ApiResponse data) {
        owner.proceed();
    }
}
