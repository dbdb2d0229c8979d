/*
 * Shows a fixed-size panel asking whether to delete the account, with cancel and confirm buttons,
 * inside an AlertDialog 480 design units wide that is created lazily. Views are placed in a
 * RelativeLayout by top margins: a 160-unit message area, a divider, then two 240-unit buttons
 * that together fill the 480-unit width, with a 1-unit separator centred between them. Confirm
 * closes the dialog and then calls the ConfirmListener; cancel only closes it.
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

@SuppressLint("ResourceAsColor")
public final class DeleteAccountDialog extends ScalableRelativeLayout {
	private Dialog dialog;
	private TextView messageView;
	private Button cancelButton;
	private Button confirmButton;
	private ConfirmListener listener;

	public DeleteAccountDialog(Context context) {
		super(context);
	}

	/**
	 * Returns this so the listener can be set in a chain before showDialog().
	 */
	public final DeleteAccountDialog setListener(ConfirmListener listener) {
		this.listener = listener;
		return this;
	}

	public final void showDialog() {
		if (dialog == null) {
			Context context = getContext();
			AlertDialog tempDialog = new AlertDialog.Builder(context).create();
			// No setCancelable call is made, so the Dialog default applies and back can close the
			// dialog without calling the listener.
			tempDialog.show();

			LayoutParams lp = new LayoutParams(
					scaleTo750(480), LayoutParams.WRAP_CONTENT);

			tempDialog.setContentView(this, lp);
			Window window = tempDialog.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			dialog = tempDialog;
		} else {
			dialog.show();
		}
	}

	@Override
	protected final void initViews(Context context) {
		setBackgroundDrawable(CoreUtils.roundedDrawable(Color.WHITE,
				scaleTo750(5)));

		messageView = CoreUtils.createTextView(context, "确认要删除账号？",
				0xFF333333, scaleTo750(32));

		LayoutParams messageViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, scaleTo750(160));

		addView(messageView, messageViewParams);

		View brView = new View(context);
		brView.setBackgroundColor(0xFFE5E5E5);

		RelativeLayout.LayoutParams brViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, scaleTo750(1));
		// A top margin of 159 places the 1-unit divider on the last row of the 160-unit message
		// area, directly above the buttons.
		brViewParams.topMargin = scaleTo750(159);

		addView(brView, brViewParams);

		cancelButton = new Button(context);
		cancelButton.setPadding(0, 0, 0, 0);
		cancelButton.setTextColor(0xFF333333);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(32));
		cancelButton.setText("取消");
		cancelButton.setGravity(Gravity.CENTER);

		StateListDrawable cancelButtonDrawable = new StateListDrawable();
		// StateListDrawable uses the first entry that matches. The pressed fill must therefore
		// come before the empty-state entry, which matches every state and acts as the fallback.
		cancelButtonDrawable.addState(
				new int[] { android.R.attr.state_pressed },
				CoreUtils.cornerShapeDrawable(0xFFE5E5E5, 0,
						scaleTo750(5), 0, 0));
		cancelButtonDrawable.addState(new int[] {}, CoreUtils.cornerShapeDrawable(
				Color.TRANSPARENT, 0, scaleTo750(5), 0, 0));

		cancelButton.setBackgroundDrawable(cancelButtonDrawable);

		LayoutParams cancelButtonViewParams = new LayoutParams(
				scaleTo750(240), scaleTo750(80));
		cancelButtonViewParams.topMargin = scaleTo750(160);

		addView(cancelButton, cancelButtonViewParams);

		confirmButton = new Button(context);
		confirmButton.setPadding(0, 0, 0, 0);
		confirmButton.setTextColor(0xFFFF6905);
		confirmButton.setTextSize(16);
		confirmButton.setText("确定");
		confirmButton.setGravity(Gravity.CENTER);

		StateListDrawable confirmButtonDrawable = new StateListDrawable();
		confirmButtonDrawable.addState(
				new int[] { android.R.attr.state_pressed },
				CoreUtils.cornerShapeDrawable(0xFFE5E5E5, 0, 0, 0,
						dpToPx(5)));
		confirmButtonDrawable.addState(new int[] {}, CoreUtils.cornerShapeDrawable(
				Color.TRANSPARENT, 0, 0, 0, dpToPx(5)));

		confirmButton.setBackgroundDrawable(confirmButtonDrawable);
		RelativeLayout.LayoutParams confirmButtonViewParams = new LayoutParams(
				scaleTo750(240), scaleTo750(80));
		confirmButtonViewParams.topMargin = scaleTo750(160);
		confirmButtonViewParams.addRule(ALIGN_PARENT_RIGHT);
		addView(confirmButton, confirmButtonViewParams);

		View block = new View(context);
		block.setBackgroundColor(0xFFE5E5E5);
		RelativeLayout.LayoutParams blockParams = new LayoutParams(
				scaleTo750(1), scaleTo750(80));
		blockParams.topMargin = scaleTo750(160);
		// Centred at 240 of 480 units, this vertical separator falls on the seam between the two
		// 240-unit buttons.
		blockParams.addRule(CENTER_HORIZONTAL);

		addView(block, blockParams);
	}

	@Override
	protected final void initData(Context context) {

	}

	@Override
	protected final void bindListeners() {
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	// ------------------------------------------------------------------------
	// 事件
	// ------------------------------------------------------------------------

	@Override
	public final void onClick(View v) {
		// Dismisses first, then notifies the listener only for confirm, so the listener runs while
		// the dialog is already closing.
		dialog.dismiss();

		if (v == confirmButton) {
			if (listener != null)
				listener.onConfirm();
		}

	}

}
