/*
 * Shows a small dark translucent panel with a text field and a Confirm label inside an AlertDialog
 * that is created lazily. The field's hint shows the agent id, its channel, and the app version
 * name and code. On confirm, the typed text is compared with a fixed code. A match switches on
 * Logger.debugEnabled and shows a toast, and the dialog closes either way.
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.AppInfo;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.model.SdkConfig;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

/**
 * 调试模式开启
 */
public final class DebugModeDialog extends ScalableRelativeLayout {
	private EditText inputView;
	private TextView confirmView;
	private Dialog dialog;

	public DebugModeDialog(Context context) {
		super(context);
	}

	/**
	 * Creates the AlertDialog on the first call and re-shows the same one afterwards. Clearing
	 * FLAG_ALT_FOCUSABLE_IM after setContentView lets the field raise the keyboard.
	 */
	public final void showDialog() {
		if (dialog == null) {
			Context context = getContext();
			AlertDialog tempDialog = new AlertDialog.Builder(context).create();
			tempDialog.setCancelable(true);
			tempDialog.show();

			LayoutParams lp = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			tempDialog.setContentView(this, lp);
			Window window = tempDialog.getWindow();
			window.clearFlags(
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			window.setSoftInputMode(
					android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			dialog = tempDialog;
		} else {
			dialog.show();
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected final void initViews(Context context) {
		setBackgroundColor(0x88000000);
		setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));

		// 输入密码
		inputView = new EditText(context);
		inputView.setTextSize(12);
		// The hint is built once, when the views are created, so later changes to the agent id or
		// version are not reflected.
		inputView.setHint(SdkConfig.getInstance().agentId + "("
				+ CoreUtils.getCpsChannel(SdkConfig.getInstance().agentId) + "):"
				+ AppInfo.getInstance().versionName + "("
				+ AppInfo.getInstance().versionCode + ")");
		inputView.setMaxLines(1);
		inputView.setBackgroundDrawable(CoreUtils.strokedDrawable(Color.WHITE,
				dpToPx(5), dpToPx(0.5f), Color.LTGRAY));

		RelativeLayout.LayoutParams contentViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Neither child has placement rules, so both start at the top. The 50dp top margin on the
		// confirm label is what pushes it below the field.
		addView(inputView, contentViewParams);
		// 提交
		confirmView = new TextView(context);
		confirmView.setText("Confirm");
		confirmView.setTextSize(14);
		confirmView.setTextColor(0xFFFF6905);
		confirmView.setPadding(0, dpToPx(10), 0, dpToPx(10));
		confirmView.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams confirmViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		confirmViewParams.topMargin = dpToPx(50);

		addView(confirmView, confirmViewParams);
	}

	@Override
	protected final void initData(Context context) {

	}

	@Override
	protected final void bindListeners() {
		confirmView.setOnClickListener(this);
	}

	// ------------------------------------------------------------------------
	// 事件
	// ------------------------------------------------------------------------

	@Override
	public final void onClick(View v) {
		// Wrong input gives no feedback. Logger.debugEnabled is a static flag, so once set it
		// stays on after the dialog closes.
		if ("3263".equals(inputView.getText().toString())) {
			// 开启成功
			Logger.debugEnabled = true;

			ToastUtil.show("已开启调试模式");
		}
		dialog.dismiss();

	}

}
