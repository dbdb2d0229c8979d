/*
 * Shows an error text in a rounded white card, with a fixed hint line above, a scrolling text area
 * and a close button, so the user can capture the details. setContent fills in the text and
 * returns this for chaining. showErrorDialog hosts the view in a DialogWrapper that is created on
 * first use and reused afterwards, and the close button dismisses it.
 */
package com.c3733.sdk.core.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

public final class ErrorReportDialog extends ScalableRelativeLayout {
	private LinearLayout container;
	private TextView hintView;
	private TextView contentView;
	private Button closeButton;
	private DialogWrapper reportDialog;

	public ErrorReportDialog(Context context) {
		super(context);
	}

	/**
	 * Needs contentView, which initViews creates.
	 */
	public final ErrorReportDialog setContent(String msg) {
		contentView.setText(msg);
		return this;
	}

	@Override
	protected final void initViews(Context context) {
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		// One radius value drives the card layout: it is the corner radius, the margins are twice
		// it, and the hint and button rows are six times it. For example, a 15-pixel radius gives
		// 30-pixel margins and 90-pixel rows.
		int radius = CoreUtils.dpToPx(5);

		container.setBackgroundDrawable(CoreUtils.roundedDrawable(Color.WHITE,
				radius));

		LayoutParams containerViewParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		containerViewParams.leftMargin = radius << 1;
		containerViewParams.topMargin = radius << 1;
		containerViewParams.rightMargin = radius << 1;
		containerViewParams.bottomMargin = radius << 1;
		containerViewParams.addRule(CENTER_IN_PARENT);

		addView(container, containerViewParams);

		hintView = new TextView(context);
		hintView.setText("程序异常，请将此界面截图发送给客服");
		hintView.setTextSize(14);
		hintView.setGravity(Gravity.CENTER);
		hintView.setTextColor(Color.BLACK);

		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, radius * 6);
		container.addView(hintView, titleParams);

		ScrollView scrollView = new ScrollView(context);

		LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// This bottom margin equals the close button's height.
		scrollViewParams.bottomMargin = radius * 6;
		container.addView(scrollView, scrollViewParams);

		contentView = new TextView(context);
		contentView.setTextSize(10);
		contentView.setTextColor(Color.DKGRAY);

		scrollView.addView(contentView);

		closeButton = CoreUtils.createStyledButton(context, "关闭");
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, radius * 6);
		container.addView(closeButton, buttonParams);
	}

	@Override
	protected final void initData(Context context) {

	}

	@Override
	protected final void bindListeners() {
		closeButton.setOnClickListener(this);
	}

	// ------------------------------------------------------------------------

	/** 显示异常弹出框 */
	public final void showErrorDialog() {
		if (reportDialog == null)
			reportDialog = new DialogWrapper(getContext());

		reportDialog.show(this);
	}

	// ------------------------------------------------------------------------
	// 事件
	// ------------------------------------------------------------------------

	@Override
	public final void onClick(View v) {
		// Only the close button is wired to this handler, so every click here closes the dialog.
		reportDialog.dismiss();
	}

}
