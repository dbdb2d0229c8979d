/*
 * Wraps an AlertDialog so a caller-supplied view is shown full-screen with custom window
 * attributes. The constructor creates the dialog at once; the first show(view) installs the view
 * and applies size, dim, fullscreen and translucent-status settings, then sets shown. Later show()
 * calls only redisplay the same dialog and ignore the view passed in. setDimAmount() is held until
 * first show, or applied directly once shown.
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog包装类，主要是为了自定义window属性
 */

public final class DialogWrapper {
    private Dialog dialog;
    private Window window;
    private int width;
    private int height;
    /**
     * Becomes true after the first show(), which switches both show() and setDimAmount() to their
     * later-call paths.
     */
    private boolean shown = false;
    private float dimAmount = 0.5f;

    public DialogWrapper(Context context) {
        this(context, true);
    }

    public DialogWrapper(Context context, boolean cancelable) {
        this(context, cancelable, null);
    }

    /**
     * The context must be an Activity, or the cast below throws ClassCastException; that
     * activity's theme is switched to a fullscreen no-title black theme before the dialog is built
     * from it.
     */
    public DialogWrapper(Context context, boolean cancelable, DialogInterface.OnKeyListener listener) {
        ((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog = new AlertDialog.Builder(context).create();
        window = dialog.getWindow();
        dialog.setCancelable(cancelable);
        dialog.setOnKeyListener(listener);
        // Both stay MATCH_PARENT because nothing here changes them, so the window always fills the
        // screen.
        width = WindowManager.LayoutParams.MATCH_PARENT;
        height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    public final DialogWrapper setWindowAnimation(int anim) {
        window.setWindowAnimations(anim);
        return this;
    }

    public final DialogWrapper setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
        return this;
    }

    public final void dismiss() {
        dialog.dismiss();
    }

    /**
     * Before the first show, the value is only stored and later written into the window
     * attributes; after that it goes to the window straight away.
     */
    public final void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        if (shown) {
            window.setDimAmount(dimAmount);
        }
    }

    public final void setOnDismissListener(DialogInterface.OnDismissListener callback) {
        dialog.setOnDismissListener(callback);
    }

    @SuppressLint("InlinedApi")
    public final void show(View contentView) {
        // On a repeated call the contentView argument is unused; the first view set stays in
        // place.
        if (shown) {
            dialog.show();
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            dialog.show();
            // The view is set after show() so it replaces the layout the AlertDialog installs when
            // first shown.
            dialog.setContentView(contentView);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Size, dim and the fullscreen flag are merged into the current attributes and written
            // back in one setAttributes() call, keeping any other existing flags.
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = width;
            attrs.height = height;
            attrs.dimAmount = dimAmount;
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attrs);
            // 透明状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            shown = true;
        }
    }

    public final boolean isShowing() {
        return dialog.isShowing();
    }
}
