/*
 * Wraps LoadingDialogUtil.dismiss in a Runnable so closing the loading dialog can be posted as a
 * task.
 */
package com.c3733.sdk.core.floatview;

import com.c3733.sdk.core.util.LoadingDialogUtil;

final class DismissLoadingRunnable implements Runnable {

    DismissLoadingRunnable(JavaScriptInterface owner) {
    }

    @Override
    public final void run() {
        LoadingDialogUtil.dismiss();
    }
}
