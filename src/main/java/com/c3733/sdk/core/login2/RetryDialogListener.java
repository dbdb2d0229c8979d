/*
 * Retry button for GameEntryView: it dismisses the error dialog before calling onShow, so the new
 * attempt starts with that dialog gone.
 */
package com.c3733.sdk.core.login2;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {

    private GameEntryView owner;

    RetryDialogListener(GameEntryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.onShow();
    }
}
