/*
 * Routes clicks from an ActionDialogView's two buttons: a click on its confirmButton calls
 * onConfirm(), and a click on any other view this listener is set on calls onCancelClick().
 */
package com.c3733.sdk.core.dialog;

import android.view.View;

/**
 * 描述： 点击事件监听
 */

final class ActionClickListener implements View.OnClickListener {

    private ActionDialogView dialog;

    ActionClickListener(ActionDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (v == dialog.confirmButton) {
            dialog.onConfirm();
        } else {
            dialog.onCancelClick();
        }
    }
}
