/*
 * Game-side login outcome: a LoginCallback on success, or a cancel that carries no data.
 */
package com.c3733.sdk.listener;

public interface OnLoginListener {
    void loginSuccess(LoginCallback callback);

    void loginCancel();
}
