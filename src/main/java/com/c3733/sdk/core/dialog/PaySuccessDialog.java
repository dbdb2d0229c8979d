/*
 * Shows a non-cancelable payment-success notice with a single button back to the game. show()
 * creates the AlertDialog on first use and reshows it afterwards, sizing this layout to 550 by 300
 * units on the 750-based scale. A click on the button reports the stored message through
 * CoreApi.paySuccess, closes the dialog and then calls the PayHost with onComplete(false).
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.pay.PayHost;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

/**
 * 支付成功弹窗
 */
@SuppressLint("ResourceAsColor")
public final class PaySuccessDialog extends ScalableRelativeLayout {

    private TextView titleView;

    private TextView backButton;

    private PayHost payCallback;

    /**
     * Default text passed to CoreApi.paySuccess; setMessage changes it only if called before the
     * button is clicked.
     */
    private String message = "支付成功";

    /**
     * Created by the first show(); onClick relies on it existing.
     */
    private Dialog dialog;

    public PaySuccessDialog(Context context, PayHost callback) {
        super(context);

        payCallback = callback;
    }

    /**
     * 显示充值成功弹窗
     */
    public final void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setCancelable(false);
            dialog.show();
            // Set after show() so the AlertDialog's own layout does not replace this view.
            dialog.setContentView(this, new RelativeLayout.LayoutParams(scaleTo750(550), scaleTo750(300)));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            dialog.show();
        }
    }

    @Override
    protected final void initViews(Context context) {
        // The top padding of 86 positions the title, while the divider and the button are anchored
        // to the bottom instead.
        setPadding(0, scaleTo750(86), 0, 0);
        setBackgroundDrawable(CoreUtils.roundedDrawable(0xffffffff, scaleTo750(5)));
        //创建标题
        titleView = CoreUtils.createTextView(context, "充值成功", 0xff000000, scaleTo750(36));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(titleView, layoutParams);

        //创建分割线
        View v = new View(context);
        v.setBackgroundColor(0xffe5e5e5);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(1));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The divider sits 90 above the bottom, just over the 89-tall button, so the 1-unit line
        // lies directly above it.
        layoutParams.bottomMargin = scaleTo750(90);
        addView(v, layoutParams);

        //创建关闭按钮
        backButton = CoreUtils.createTextView(context, "返回游戏", 0xffff6905, scaleTo750(30));
        backButton.setPadding(0, 0, 0, 0);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(89));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(backButton, layoutParams);
    }

    /**
     * The context must be an Activity for this theme cast.
     */
    @Override
    protected final void beforeInit(Context context) {
        ((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    protected final void initData(Context context) {

    }

    @Override
    protected final void bindListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Reports the message, closes the dialog, then tells the host; onComplete always receives
        // false here.
        CoreApi.paySuccess(message);
        dialog.dismiss();
        payCallback.onComplete(false);
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
