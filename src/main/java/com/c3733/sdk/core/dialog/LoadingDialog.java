/*
 * Shows a small spinner with a one-line message in its own AlertDialog. The first show() call
 * creates the dialog, applies the stored cancelable flag and registers this view as the dismiss
 * listener; later calls reuse the dialog. Each show() restarts a rotation animation on the icon.
 * When the dialog is dismissed, through dismiss() or by the user when it is cancelable, onDismiss
 * runs and stops the animation.
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

/**
 * 一个简单的加载等待弹窗
 */
@SuppressLint("ResourceAsColor")
public final class LoadingDialog extends ScalableRelativeLayout implements DialogInterface.OnDismissListener {

    private ImageView loadingIcon;

    private TextView messageView;

    private Dialog dialog;

    /**
     * Kept so that a value set before the first show() is applied when the dialog is created.
     */
    private boolean cancelable = false;

    /**
     * The context must be an Activity; the fullscreen theme is set on it after super(context).
     */
    public LoadingDialog(Context context) {
        super(context);
        ((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    public final void show() {
        if (dialog == null) {

            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setCancelable(cancelable);
            dialog.setOnDismissListener(this);
            dialog.show();

            // Set after show() so the AlertDialog's own layout, installed on first show, does not
            // replace this view.
            dialog.setContentView(this, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            dialog.show();
        }

        //启动加载图片旋转动画
        RotateAnimation animation =
                new RotateAnimation(0f, 359,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

        // The icon turns from 0 to 359 degrees about its centre. Linear interpolation at 1000 ms
        // per cycle gives a constant speed, and each cycle restarts at 0.
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);

        // Starting a new animation replaces the running one, so repeated show() calls do not stack
        // spins.
        loadingIcon.startAnimation(animation);
    }

    @Override
    protected final void initViews(Context context) {
        //创建半透明圆角背景
        setBackgroundDrawable(CoreUtils.roundedDrawable(0x88000000, dpToPx(5)));

        setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));

        //创建加载旋转图片
        loadingIcon = new ImageView(context);
        loadingIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        loadingIcon.setImageBitmap(ResourceUtils.getBitmap("waiting"));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(30), dpToPx(30));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(loadingIcon, layoutParams);

        //创建加载提示文字"TextView"
        messageView = new TextView(context);
        messageView.setTextSize(14);
        messageView.setTextColor(Color.WHITE);
        messageView.setSingleLine();
        messageView.setText("请稍后...");

        //设置居中
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 40 top margin puts the text under the 30-tall icon with about 10 of gap.
        layoutParams.topMargin = dpToPx(40);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(messageView, layoutParams);
    }

    public final void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    protected final void initData(Context context) {

    }

    public final void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;

        // Before the first show(), only the field is updated.
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * The dialog exists only after the first show(), so isShowing() and dismiss() expect show() to
     * have been called.
     */
    public final boolean isShowing() {
        return dialog.isShowing();
    }

    public final void dismiss() {
        dialog.dismiss();
    }

    @Override
    protected final void bindListeners() {

    }

    @Override
    public final void onClick(View v) {

    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Stops the spin whenever the dialog closes, however it was closed.
        loadingIcon.clearAnimation();
    }
}
