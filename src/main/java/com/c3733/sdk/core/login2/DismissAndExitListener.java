/*
 * Handles a dialog button for GameEntryView by closing the account dialog through its presenter
 * and then logging out, in that order.
 */
package com.c3733.sdk.core.login2;

import android.content.DialogInterface;

final class DismissAndExitListener implements DialogInterface.OnClickListener {

    private GameEntryView owner;

    DismissAndExitListener(GameEntryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.presenter.dismissAccountDialog();
        owner.presenter.logout();
    }
}
