/*
 * Forwards an Android dialog cancel to the owning BaseDialog's onCancel() hook; the
 * DialogInterface passed in is ignored.
 */
package com.c3733.sdk.core.dialog;

import android.content.DialogInterface;

/**
 * 描述： 对话框取消监听器
 */

final class DialogCancelListener implements DialogInterface.OnCancelListener {

    private BaseDialog dialog;

    DialogCancelListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.dialog.onCancel();
    }
}
