/*
 * Retry button of SmallAccountView's load-failure dialog: it closes that dialog, then calls onShow
 * to request the sub-account list again.
 */
package com.c3733.sdk.core.login2;

import android.content.DialogInterface;

final class RetryListDialogListener implements DialogInterface.OnClickListener {

    private SmallAccountView view;

    RetryListDialogListener(SmallAccountView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        view.onShow();
    }
}
