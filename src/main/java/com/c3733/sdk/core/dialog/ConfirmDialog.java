/*
 * Shows a white rounded panel with a title, a message, a confirm label and an optional cancel
 * label inside an AlertDialog that is created lazily. initViews builds the views, bindListeners
 * routes both buttons to this class's onClick, and the setters fill in text and listeners before
 * show(). onClick passes the click to the caller's DialogInterface.OnClickListener, with the
 * dialog and 0 as arguments, and decides whether the dialog closes.
 */
package com.c3733.sdk.core.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

public final class ConfirmDialog extends ScalableRelativeLayout {
	/**
	 * Built by the first show() and then reused. The cancelable field is read only at that moment
	 * and defaults to false.
	 */
	private Dialog dialog;
	private boolean cancelable;
	private TextView titleView;
	private TextView messageView;
	private TextView confirmView;
	private TextView cancelView;
	private DialogInterface.OnClickListener confirmListener;
	private DialogInterface.OnClickListener cancelListener;

	public ConfirmDialog(Context context) {
		super(context);
	}

	public final void show() {
		if (dialog == null) {
			AlertDialog tempDialog = new AlertDialog.Builder(getContext())
					.create();
			// The width matches BaseDialogView's 620 design-unit default, and the height wraps the
			// content. Showing before setContentView lets this view replace the alert's own
			// layout.
			tempDialog.setCancelable(cancelable);
			tempDialog.show();
			tempDialog.setContentView(this, new RelativeLayout.LayoutParams(
					CoreUtils.scaleToPx(620), ViewGroup.LayoutParams.WRAP_CONTENT));
			tempDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			tempDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			tempDialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			tempDialog.getWindow().setGravity(Gravity.CENTER);
			tempDialog.getWindow().setDimAmount(0.4f);
			dialog = tempDialog;
		} else {
			dialog.show();
		}
	}

	@Override
	protected final void initViews(Context context) {
		// 设置根视图
		setBackgroundDrawable(CoreUtils.roundedDrawable(Color.WHITE,
				scaleTo750(5)));
		// Horizontal padding is twice the vertical padding. The bottom has none because the
		// buttons carry their own padding.
		int padding = scaleTo750(20);
		setPadding(padding << 1, padding, padding << 1, 0);
		// 设置标题
		titleView = CoreUtils.createTextViewPx(context, "tvTitle", Color.BLACK,
				Gravity.CENTER_VERTICAL, true, scaleTo750(30));
		titleView.setPadding(0, padding, 0, padding >> 1);

		RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(titleView, titleViewParams);
		// 设置消息内容
		messageView = CoreUtils.createTextViewPx(context, "msg", Color.BLACK, Gravity.LEFT,
				false, scaleTo750(26));
		messageView.setPadding(0, padding >> 1, 0, 0);

		RelativeLayout.LayoutParams messageViewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The message sits below the title. Both buttons sit below the message, with confirm
		// aligned right and cancel placed to its left.
		messageViewParams.addRule(BELOW, titleView.getId());
		addView(messageView, messageViewParams);
		// 设置确认按钮
		confirmView = CoreUtils.createTextView(context, "确定", 0xFFFF6905,
				scaleTo750(26));
		confirmView.setPadding(padding << 1, padding << 1, padding, padding << 1);

		RelativeLayout.LayoutParams confirmViewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		confirmViewParams.addRule(ALIGN_PARENT_RIGHT);
		confirmViewParams.addRule(BELOW, messageView.getId());

		addView(confirmView, confirmViewParams);
		// 设置取消按钮
		cancelView = CoreUtils.createTextView(context, "取消", 0xFFFF6905,
				scaleTo750(26));
		cancelView.setPadding(padding << 1, padding << 1, padding << 1, padding << 1);
		// Cancel stays hidden until setOnCancelListener is called, so a plain dialog shows a
		// single confirm label.
		cancelView.setVisibility(View.GONE);

		RelativeLayout.LayoutParams cancelViewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		cancelViewParams.addRule(BELOW, messageView.getId());
		cancelViewParams.addRule(LEFT_OF, confirmView.getId());

		addView(cancelView, cancelViewParams);
	}

	@Override
	protected final void bindListeners() {
		// Relies on initViews having already created both labels.
		confirmView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	@Override
	protected final void initData(Context context) {

	}

	public final void setTitle(String text) {
		if (text == null) {
			// A null title hides the title view instead of setting empty text.
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(text);
		}
	}

	public final void setMessage(String message) {
		messageView.setText(message);
	}

	public final void setOnConfirmListener(String text,
			DialogInterface.OnClickListener onClickListener) {
		// Replaces the default confirm label text together with the listener.
		confirmView.setText(text);
		this.confirmListener = onClickListener;
	}

	public final void setOnCancelListener(String text,
			DialogInterface.OnClickListener onClickListener) {
		cancelView.setVisibility(View.VISIBLE);
		cancelView.setText(text);
		this.cancelListener = onClickListener;
	}

	public final void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	// ------------------------------------------------------------------------
	// 事件
	// ------------------------------------------------------------------------

	@Override
	public final void onClick(View v) {
		// When confirm has a listener, closing the dialog is left to that listener. Confirm
		// without a listener closes the dialog, as does cancel (after its listener runs) and any
		// other click.
		if (v == confirmView) {
			if (confirmListener != null) {
				// the confirm listener decides whether to close the dialog
				confirmListener.onClick(dialog, 0);
				return;
			}
		} else if (v == cancelView) {
			if (cancelListener != null) {
				cancelListener.onClick(dialog, 0);
			}
		}

		dialog.dismiss();
	}

}
