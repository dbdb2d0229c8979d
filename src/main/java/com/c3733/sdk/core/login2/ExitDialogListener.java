/*
 * Handles the exit button of SmallAccountView's load-failure dialog: it asks the presenter to
 * close the account dialog first, then to log out.
 */
package com.c3733.sdk.core.login2;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {

    private SmallAccountView view;

    ExitDialogListener(SmallAccountView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.presenter.dismissAccountDialog();
        view.presenter.logout();
    }
}
