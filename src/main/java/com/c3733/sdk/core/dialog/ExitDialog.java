/*
 * Shows the exit confirmation as a fixed-size, non-cancelable dialog built from this layout. The
 * views are built in initViews() and wired in bindListeners(): title, corner close button,
 * divider, message and a guide/exit button row. The guide button opens a related app or its
 * download page and leaves the dialog open; close and the back key dismiss it and call
 * onBackGame(); exit calls onExit() and then finishes the Activity and kills the process. A single
 * Dialog is created on the first show() and reused on later calls.
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.AppVersionUtils;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.network.ServerConfig;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;
import com.c3733.sdk.listener.OnExitListener;

/**
 * 简介： 退出提示框
 */
@SuppressLint("ResourceAsColor")
public final class ExitDialog extends ScalableRelativeLayout implements DialogInterface.OnKeyListener {
    private ImageView closeButton;
    private TextView titleView;
    private TextView messageView;
    private Button guideButton;
    private Button exitButton;

    private Dialog dialog;
    private OnExitListener exitListener;
    /**
     * True until the first onWindowFocusChanged() call, so the initial focus event is not
     * forwarded to the Activity.
     */
    private boolean initialFocus = true;

    public ExitDialog(Context context) {
        super(context);
    }

    public final void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            // Not cancelable, so the back key does not cancel the dialog by itself; onKey()
            // handles back instead and reports it as a return to the game.
            dialog.setCancelable(false);
            dialog.setOnKeyListener(this);
            dialog.show();
            // The content is set after show() so it replaces the AlertDialog's own layout; size is
            // 540 by 400 in scaleTo750 units.
            dialog.setContentView(this, new RelativeLayout.LayoutParams(
                    scaleTo750(540), scaleTo750(400)));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            dialog.show();
        }
    }

    @Override
    protected final void initViews(Context context) {
        // The bottom padding lifts the ALIGN_PARENT_BOTTOM button row 28 scaled px above the panel
        // edge.
        setPadding(0, 0, 0, scaleTo750(28));
        setBackgroundDrawable(CoreUtils.roundedDrawable(Color.WHITE, scaleTo750(5)));
        // 添加标题
        titleView = CoreUtils.createTextView(context, "退出提示", 0xff333333, scaleTo750(32));
        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParam.topMargin = scaleTo750(33);
        titleParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(titleView, titleParam);
        // 添加关闭按钮
        closeButton = CoreUtils.createImageView(context, "close");
        // A 66-unit touch target with 17 units of padding on every side leaves a 32-unit image
        // area (66 - 2*17).
        closeButton.setPadding(scaleTo750(17), scaleTo750(17), scaleTo750(17), scaleTo750(17));
        RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(
                scaleTo750(66), scaleTo750(66));
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(closeButton, closeParam);
        // 添加分隔线
        View lineView = new View(context);
        lineView.setBackgroundColor(0xffe5e5e5);
        RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, scaleTo750(1));
        // The divider has no anchor rule; the fixed 98-unit top margin puts it under the title,
        // whose top margin is 33.
        lineParam.topMargin = scaleTo750(98);
        addView(lineView, lineParam);
        // 添加消息
        messageView = CoreUtils.createTextView(context, "确认要退出游戏？", 0xff000000, scaleTo750(36));
        // The message has no vertical rule either; the 160-unit top padding is what pushes its
        // text below the divider.
        messageView.setPadding(0, scaleTo750(160), 0, scaleTo750(120));
        RelativeLayout.LayoutParams messageParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(messageView, messageParam);
        // 添加底部按钮
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setPadding(scaleTo750(24), 0, scaleTo750(24), 0);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, scaleTo750(80));
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(buttonLayout, layoutParam);
        // 游戏攻略
        guideButton = new Button(context);
        guideButton.setPadding(0, 0, 0, 0);
        guideButton.setTextColor(0xffFFFFFF);
        guideButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(28));
        guideButton.setText("游戏攻略");
        guideButton.setGravity(Gravity.CENTER);
        guideButton.setBackgroundDrawable(CoreUtils.createStyledBackground());
        LinearLayout.LayoutParams guideParam = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        guideParam.weight = 1;
        guideParam.rightMargin = scaleTo750(11);
        // Equal weights on zero widths split the row in half; the 11- and 12-unit inner margins
        // set the gap between the buttons.
        buttonLayout.addView(guideButton, guideParam);
        // 退出游戏
        exitButton = new Button(context);
        exitButton.setPadding(0, 0, 0, 0);
        exitButton.setTextColor(0xff767575);
        exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(28));
        exitButton.setText("退出游戏");
        exitButton.setGravity(Gravity.CENTER);
        exitButton.setBackgroundDrawable(CoreUtils.outlinedBackground(0xffe5e5e5, 0xffe5e5e5));
        LinearLayout.LayoutParams exitParam = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        exitParam.weight = 1;
        exitParam.leftMargin = scaleTo750(12);
        buttonLayout.addView(exitButton, exitParam);
    }

    public final void setOnExitListener(OnExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    protected final void initData(Context context) {

    }

    @Override
    protected final void beforeInit(Context context) {
        ((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    protected final void bindListeners() {
        guideButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // This branch never dismisses, so the exit dialog stays open while the other app or the
        // download page opens.
        if (v == guideButton) {
            if (CoreUtils.isAppInstalled(GameSDK.defaultSDK().getContext(), "com.a3733.gamebox")) {
                // With the package installed but a version code below 1070, the app is only opened
                // and a toast asks for an upgrade; newer versions are opened through a scheme that
                // carries the configured gameId.
                if (AppVersionUtils.getVersionCode(getContext(), "com.a3733.gamebox") < 1070) {
                    CoreUtils.openGameBox();
                    ToastUtil.show("请升级到最新版3733游戏盒");
                } else {
                    CoreUtils.openGameBoxScheme(getContext(), AppConfig.getInstance().gameId);
                }
            } else {
                // When the app is not installed, ServerConfig.getDownloadUrl() is opened instead.
                CoreUtils.openIntentUrl(GameSDK.defaultSDK().getContext(), ServerConfig.getDownloadUrl(), null);
            }
        } else {
            // Every click other than the guide button dismisses first, so the listener callbacks
            // run with the dialog already closed.
            dialog.dismiss();
            if (v == closeButton) {
                if (exitListener != null) exitListener.onBackGame();
            } else if (v == exitButton) {
                // The listener is told before the Activity is finished, so it can still do its own
                // cleanup.
                if (exitListener != null) exitListener.onExit();
                // 退出APP,释放资源
                Context context = getContext();
                // Finishing and killing happen only for a live Activity; when the context is not
                // an Activity or is already finishing, onExit() is the only effect.
                if (context != null && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing()) {
                        activity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            }
        }
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the key-down of back is handled, so the matching key-up and all other keys return
        // false and go on to the dialog's normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dialog.dismiss();
            if (exitListener != null) exitListener.onBackGame();
            handled = true;
        }
        return handled;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Focus gains after the first one are passed on to the Activity, which otherwise would not
        // hear them while this dialog sits over its window; losses are not forwarded.
        if (!initialFocus && hasFocus) {
            ((Activity) getContext()).onWindowFocusChanged(hasFocus);
        }
        // Cleared on the first call whatever hasFocus is, so only that very first event is
        // skipped.
        initialFocus = false;
        super.onWindowFocusChanged(hasFocus);
    }
}
