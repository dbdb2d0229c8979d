/*
 * Game-side payment outcome: success or error, each with a message, or a cancel with none.
 */
package com.c3733.sdk.listener;

public interface OnPayListener {
    void paySuccess(String msg);

    void payError(String msg);

    void payCancel();
}
