/*
 * Hosts a custom view in an AlertDialog that is created on the first show() and reused afterwards.
 * The constructor builds a transparent root with a container centred in it, 620 scaled px wide;
 * subclasses add their panel through addContentView(). Back-key or outside-touch cancel reaches
 * the empty onCancel() hook through DialogCancelListener, and every dismissal calls the optional
 * DialogDismissCallback through onDismiss().
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.c3733.sdk.core.CoreUtils;

/**
 * 描述： 弹框父类
 */

@SuppressLint("ResourceAsColor")
public class BaseDialog implements DialogInterface.OnDismissListener {
    private Dialog dialog;
    private DialogDismissCallback dismissCallback;
    /**
     * Kept for subclasses and used to create the AlertDialog in show().
     */
    protected Context context;
    private RelativeLayout contentRoot;
    private FrameLayout container;

    public BaseDialog(Context context) {
        this.context = context;
        contentRoot = new RelativeLayout(context);
        contentRoot.setBackgroundColor(Color.TRANSPARENT);

        container = new FrameLayout(context);
        // The width is fixed in scaled px and the height follows the content, and CENTER_IN_PARENT
        // keeps the panel in the middle of the transparent root.
        LayoutParams params = new LayoutParams(CoreUtils.scaleToPx(620), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentRoot.addView(container, params);
    }

    public final void addContentView(View contentView, FrameLayout.LayoutParams params) {
        container.addView(contentView, params);
    }

    public final void setDismissCallback(DialogDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Safe to call before show(): with no dialog created yet it does nothing, and no dismiss
     * callback fires.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Empty hook, reached only when the dialog is cancelled; onDismiss() still runs afterwards, so
     * the dismiss callback fires on cancel as well.
     */
    public void onCancel() {

    }

    public final void show() {
        if (dialog == null) {
            // Lazy creation means the same Dialog and the same contentRoot are reused on every
            // later show(); the view tree is never rebuilt.
            dialog = new AlertDialog.Builder(context).create();
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogCancelListener(this));
            dialog.setOnDismissListener(this);
            dialog.show();
            // The content is set after show() because an AlertDialog sets up its own layout when
            // first shown, which would replace a view set earlier.
            dialog.setContentView(contentRoot, new RelativeLayout.LayoutParams(
                    CoreUtils.scaleToPx(620), WindowManager.LayoutParams.WRAP_CONTENT));
            // Clearing FLAG_ALT_FOCUSABLE_IM lets text fields in the content bring up the soft
            // keyboard, and the input mode asks for it to be visible.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setDimAmount(0.4f);
        } else {
            // A reshow repeats only the keyboard settings; size, fullscreen, gravity and the 0.4
            // dim stay from the first call.
            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Always reports the back press as consumed after closing the dialog.
     */
    public final boolean handleBackPressed() {
        dismiss();
        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissCallback != null) {
            dismissCallback.onDismissed();
        }
    }
}
