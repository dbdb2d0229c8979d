/*
 * Game-side callbacks for the init result, called by SDKUtil with success or a failure message.
 */
package com.c3733.sdk.listener;

public interface OnInitListener {
    void initSuccess();

    void initFailure(String msg);
}
