/*
 * Base for titled two-button dialogs that a subclass fills with its own middle content. The
 * constructor builds one rounded white panel from top to bottom: title, divider, a message strip
 * that starts at zero height, the subclass view from createContentView(), then a weighted
 * cancel/confirm row, and hands the panel to BaseDialog.addContentView(). Button clicks go through
 * ActionClickListener to the abstract onConfirm() or to onCancelClick(), which dismisses.
 * Subclasses use setMessage(), isTextEmpty() and shakeWithToast() to report input problems inside
 * the open dialog.
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.utils.LightBroadcastManager;

@SuppressLint("ResourceAsColor")
public abstract class ActionDialogView extends BaseDialog {
    /**
     * One shared listener serves both buttons; it tells them apart by comparing the clicked view
     * with confirmButton.
     */
    private View.OnClickListener clickListener = new ActionClickListener(this);
    private RelativeLayout contentLayout;
    private TextView titleView;
    private TextView messageView;
    private TextView cancelButton;
    /**
     * Protected so subclasses can change the confirm button; ActionClickListener also reads it to
     * decide which callback runs.
     */
    protected TextView confirmButton;

    public ActionDialogView(Context context) {
        super(context);
        contentLayout = new RelativeLayout(context);
        contentLayout.setPadding(0, 0, 0, CoreUtils.scaleToPx(40));
        contentLayout.setBackgroundDrawable(CoreUtils.roundedDrawable(Color.WHITE, CoreUtils.scaleToPx(5)));
        // 添加title
        titleView = new TextView(context);
        // Ids are taken from hashCode() so the RelativeLayout BELOW rules further down can name
        // each anchor view; views without an id could not be anchored.
        titleView.setId(titleView.hashCode());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoreUtils.scaleToPx(36));
        titleView.setTextColor(Color.BLACK);
        // getTitle() and createContentView() are called from this constructor, before the subclass
        // constructor body runs, so subclass fields are still at their defaults when these
        // overrides execute.
        titleView.setText(getTitle());
        titleView.setPadding(0, CoreUtils.scaleToPx(32), 0, CoreUtils.scaleToPx(38));
        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentLayout.addView(titleView, titleParam);
        // 添加分隔线
        View lineView = new View(context);
        lineView.setBackgroundColor(0xffd6d6d6);
        RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, CoreUtils.scaleToPx(1));
        lineParam.addRule(RelativeLayout.BELOW, titleView.getId());
        contentLayout.addView(lineView, lineParam);
        // 添加消息
        messageView = new TextView(context);
        messageView.setId(messageView.hashCode());
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoreUtils.scaleToPx(24));
        messageView.setSingleLine();
        messageView.setGravity(Gravity.CENTER);
        messageView.setBackgroundColor(0xaaf5f5f5);
        messageView.setTextColor(0xffff6905);
        // A height of zero keeps the message strip hidden until setMessage() gives it a real
        // height.
        RelativeLayout.LayoutParams messageParam = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        // The one-pixel offset places the strip just below the title, leaving the top of the
        // divider, which shares the same anchor, uncovered.
        messageParam.topMargin = 1;
        messageParam.addRule(RelativeLayout.BELOW, titleView.getId());
        contentLayout.addView(messageView, messageParam);
        // 添加内容子类视图
        View contentView = createContentView(context);
        contentView.setId(contentView.hashCode());
        RelativeLayout.LayoutParams contentParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParam.leftMargin = CoreUtils.scaleToPx(28);
        contentParam.rightMargin = CoreUtils.scaleToPx(28);
        contentParam.topMargin = CoreUtils.scaleToPx(40);
        // The subclass content is anchored below the message strip, so it shifts down when a
        // message appears.
        contentParam.addRule(RelativeLayout.BELOW, messageView.getId());
        contentLayout.addView(contentView, contentParam);
        // 添加底部按钮
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams contentLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, CoreUtils.scaleToPx(90));
        contentLayoutParam.addRule(RelativeLayout.BELOW, contentView.getId());
        contentLayoutParam.topMargin = CoreUtils.scaleToPx(20);
        contentLayoutParam.leftMargin = CoreUtils.scaleToPx(28);
        contentLayoutParam.rightMargin = CoreUtils.scaleToPx(28);
        contentLayout.addView(buttonLayout, contentLayoutParam);

        cancelButton = new TextView(context);
        cancelButton.setText("取消");
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoreUtils.scaleToPx(32));
        cancelButton.setTextColor(0xff333333);
        cancelButton.setGravity(Gravity.CENTER);
        // Cancel gets the grey outlined background and confirm the styled one; equal weights of 1
        // on zero widths split the row in half, with 14 scaled px of margin on each inner side.
        cancelButton.setBackgroundDrawable(CoreUtils.outlinedBackground(0xffd6d6d6, 0xffd6d6d6));
        LinearLayout.LayoutParams cancelParam = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        cancelParam.weight = 1;
        cancelParam.rightMargin = CoreUtils.scaleToPx(14);
        buttonLayout.addView(cancelButton, cancelParam);

        confirmButton = new TextView(context);
        confirmButton.setText("确定");
        confirmButton.setTextColor(0xffffffff);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoreUtils.scaleToPx(32));
        confirmButton.setBackgroundDrawable(CoreUtils.createStyledBackground());
        LinearLayout.LayoutParams okParam = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        okParam.weight = 1;
        okParam.leftMargin = CoreUtils.scaleToPx(14);
        buttonLayout.addView(confirmButton, okParam);
        // 设置点击监听事件
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        // 添加内容View
        contentLayout.setClickable(true);
        addContentView(contentLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns null for a null view rather than throwing, so isTextEmpty() can treat a missing
     * field like an empty one.
     */
    public static String getText(TextView textView) {
        return textView == null ? null : textView.getText().toString();
    }

    public abstract View createContentView(Context context);

    /**
     * Called for each confirm click; an implementation that wants the dialog closed must call
     * dismiss() itself, because nothing here dismisses on confirm.
     */
    public abstract boolean onConfirm();

    public abstract String getTitle();

    /**
     * Sets the text and also raises the strip from zero to scaleToPx(60); only the height is
     * changed, so passing an empty string still leaves a visible empty strip.
     */
    protected final void setMessage(String message) {
        messageView.setText(message);
        messageView.getLayoutParams().height = CoreUtils.scaleToPx(60);
    }

    // 文本为空时返回 true
    protected final boolean isTextEmpty(TextView textView) {
        return CoreUtils.isEmpty(getText(textView));
    }

    // 抖动内容并提示消息
    public final void shakeWithToast(String msg) {
        CoreUtils.shakeView(contentLayout);
        ToastUtil.show(msg);
    }

    /**
     * Default cancel behaviour closes the dialog; subclasses may override it to do more.
     */
    public void onCancelClick() {
        dismiss();
    }

    public final View getContentLayout() {
        return contentLayout;
    }

    /**
     * Sends an intent that carries nothing but this action string through the shared
     * LightBroadcastManager instance; receivers must register for exactly this string to get it.
     */
    public static void sendAccountRefresh() {
        LightBroadcastManager.getInstance().sendBroadcast(
                new Intent("action.3733sdk,account.refresh")
        );
    }
}
