/*
 * Set on the panel dialog on the hide-float paths, replacing the caller's listener until show().
 */
package com.c3733.sdk.core.floatview.binding;

import android.content.DialogInterface;

final class PanelDismissListener implements DialogInterface.OnDismissListener {

    PanelDismissListener(FloatPanelView floatPanelView) {

    }

    @Override
    public final void onDismiss(DialogInterface dialog) {

    }
}
