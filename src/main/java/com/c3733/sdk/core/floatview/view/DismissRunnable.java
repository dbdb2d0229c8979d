/*
 * Shows the shared loading dialog when run; MessageView posts it with a delay after a share tap.
 */
package com.c3733.sdk.core.floatview.view;

import com.c3733.sdk.core.util.LoadingDialogUtil;

final class DismissRunnable implements Runnable {

    DismissRunnable(MessageView owner) {

    }

    @Override
    public void run() {
        LoadingDialogUtil.show();
    }
}
