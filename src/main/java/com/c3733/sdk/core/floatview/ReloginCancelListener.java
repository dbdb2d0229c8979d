/*
 * Negative button of the relogin dialog. It goes through ReloginPrompt to its ChargePTBJsInterface
 * and dismisses the ChargeView host, leaving the session as it is.
 */
package com.c3733.sdk.core.floatview;

import android.content.DialogInterface;

final class ReloginCancelListener implements DialogInterface.OnClickListener {

    private ReloginPrompt owner;

    ReloginCancelListener(ReloginPrompt owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.owner.host.dismiss();
    }
}
