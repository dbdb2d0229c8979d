/*
 * Shows a rebate-activity explanation in a DialogWrapper: a bold title built from the app name,
 * HTML content in a scroll view, and two buttons at the bottom. show() creates the dialog once,
 * with a back-key dismiss listener. When copying is enabled, a double tap on the content copies a
 * blank submission template to the clipboard. The contact button opens FloatIconView's service
 * panel and dismisses without the dismiss listener; the other button only dismisses.
 */
package com.c3733.sdk.core.floatview.binding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.dialog.DialogWrapper;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.floatview.FloatWidgetController;
import com.c3733.sdk.core.floatview.view.FloatIconView;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

/**
 * 日常返利活动说明弹窗。
 */
@SuppressLint("ResourceAsColor")
public final class RebateDialogView extends ScalableRelativeLayout {

	private RelativeLayout rootLayout;
	private DialogWrapper popupDialog;

	private TextView titleText, accelerateButton, contactButton;
	private TextView contentText;


	/**
	 * When false, taps on the content do nothing.
	 */
	private boolean copyEnabled;

	public RebateDialogView(Context context) {
		super(context);
	}

	@Override
	protected void initData(Context context) {
	}

	public void setContent(String content) {
		// Content is parsed as HTML, so tags in the string format the text instead of appearing in
		// it.
		contentText.setText(Html.fromHtml(content));
	}

	@Override
	protected void initViews(Context context) {
		rootLayout = new RelativeLayout(context);
		rootLayout.setPadding(0, scaleTo750(20), 0, 0);
		rootLayout.setBackgroundDrawable(CoreUtils.roundedDrawable(Color.WHITE, scaleTo750(5)));
		// landscape comes from the base class. The 860 by 680 box in 720-wide units becomes
		// upright in portrait by swapping width and height.
		int width = landscape ? scaleTo720(860) : scaleTo720(680);
		int height = landscape ? scaleTo720(680) : scaleTo720(860);
		LayoutParams p = new LayoutParams(width, height);
		p.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(rootLayout, p);

		titleText = new TextView(context);
		// The title needs an id for the scroll view's BELOW rule, and its hash code serves as that
		// id.
		titleText.setId(titleText.hashCode());
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(36));
		titleText.setTextColor(Color.BLACK);
		titleText.getPaint().setFakeBoldText(true);
		titleText.setText(String.format("《%s》日常线下返利活动", CoreUtils.getAppName(context)));
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rootLayout.addView(titleText, titleParams);

		ScrollView scrollView = new ScrollView(context);
		LayoutParams p5 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		p5.addRule(RelativeLayout.BELOW, titleText.getId());
		p5.topMargin = scaleTo750(20);
		// A bottom margin of 120 keeps the scroll area clear of the 100-tall button row aligned to
		// the bottom.
		p5.bottomMargin = scaleTo750(120);
		rootLayout.addView(scrollView, p5);

		contentText = new TextView(context);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(28));
		contentText.setLineSpacing(scaleTo750(15), 1);
		contentText.setPadding(scaleTo750(40), 0, scaleTo750(20), scaleTo750(40));
		contentText.setTextColor(Color.BLACK);
		LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollView.addView(contentText, contentParams);

		LinearLayout linearLayout = new LinearLayout(context);
		LayoutParams panelParams = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(100));
		panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(linearLayout, panelParams);

		accelerateButton = new TextView(context);
		accelerateButton.setGravity(Gravity.CENTER);
		// State lists match in order, so the pressed entry must come before the empty catch-all
		// set; text is white only while pressed.
		ColorStateList csl = new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{Color.WHITE, 0xffff6905});
		accelerateButton.setTextColor(csl);
		accelerateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(32));
		accelerateButton.setText("返回加速");
		accelerateButton.setBackgroundDrawable(CoreUtils.createOutlinedBackground());
		LinearLayout.LayoutParams accelerateParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		accelerateParams.weight = 1;
		accelerateParams.leftMargin = scaleTo750(2);
		accelerateParams.rightMargin = scaleTo750(1);
		accelerateParams.bottomMargin = scaleTo750(2);
		linearLayout.addView(accelerateButton, accelerateParams);

		contactButton = new TextView(context);
		contactButton.setTextColor(Color.WHITE);
		contactButton.setGravity(Gravity.CENTER);
		contactButton.setText("联系客服");
		contactButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(32));
		contactButton.setBackgroundDrawable(CoreUtils.createStyledBackground());
		LinearLayout.LayoutParams contactParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		contactParams.weight = 1;
		contactParams.leftMargin = scaleTo750(1);
		contactParams.rightMargin = scaleTo750(2);
		contactParams.bottomMargin = scaleTo750(2);
		linearLayout.addView(contactButton, contactParams);
	}

	@Override
	protected void bindListeners() {
		accelerateButton.setOnClickListener(this);
		contactButton.setOnClickListener(this);
		// contentText is made clickable here so onClick can detect double taps on it.
		contentText.setOnClickListener(this);
	}

	/**
	 * 显示对话框，返回键关闭。
	 */
	public void show() {
		// Created on first show only, so setDismissListener works only after show() has been
		// called.
		if (popupDialog == null) {
			popupDialog = new DialogWrapper(getContext());
			popupDialog.setOnKeyListener(new DismissOnBackKeyListener(this));
		}
		popupDialog.show(RebateDialogView.this);
	}

	public void setCopyEnabled(boolean copyEnabled) {
		this.copyEnabled = copyEnabled;
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * Time of the previous content tap on the elapsedRealtime clock, 0 until the first tap.
	 */
	private long lastClickTime;

	@Override
	public void onClick(View v) {
		if (v == contentText) {
			if (copyEnabled) {
				// 双击内容复制返利提交格式
				long now = SystemClock.elapsedRealtime();
				// Taps at 1000 and 1300 ms are 300 apart, under 400, so the template is copied.
				// lastClickTime is updated on every tap, so a third tap at 1600 copies again.
				if (now - lastClickTime < 400) {
					StringBuilder sb = new StringBuilder();
					sb.append("游戏名称：").append('\n');
					sb.append("游戏区服：").append('\n');
					sb.append("3733账号：").append('\n');
					sb.append("游戏角色名：").append('\n');
					sb.append("游戏角色ID：").append('\n');
					sb.append("充值金额：").append('\n');
					sb.append("充值日期：");
					CoreUtils.copyToClipboard(getContext(), sb.toString());
					ToastUtil.show("已复制返利提交格式");
				}
				lastClickTime = now;
			}
		} else if (v == contactButton) {
			FloatIconView.showServicePanel();
			// Clears any dismiss listener before dismissing, so the one set through
			// setDismissListener does not run on this path; the tool is broadcast to show instead.
			popupDialog.setOnDismissListener(null);
			popupDialog.dismiss();
			FloatWidgetController.broadcastShowTool();
		} else {
			// Reached by the accelerate button, the only other view bound to onClick.
			popupDialog.dismiss();
		}
	}

	public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
		popupDialog.setOnDismissListener(dismissListener);
	}
}
