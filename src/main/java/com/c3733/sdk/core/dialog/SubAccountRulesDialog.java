/*
 * Shows a fixed rules sheet built as a vertical LinearLayout: an orange title bar, four white text
 * rows, a divider and a confirm label, all sized with scaleToDesign. showDialog wraps the view in
 * an AlertDialog 640 design units wide, created on the first call and re-shown afterwards, and
 * tapping the confirm label closes it. setup wires the click handler and depends on createViews
 * having already created confirmButton.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.widget.ScalableLinearLayout;

/**
 * 关于小号
 */
@SuppressLint("ResourceAsColor")
public final class SubAccountRulesDialog extends ScalableLinearLayout {
	private Dialog dialog;
	private TextView confirmButton;

	public SubAccountRulesDialog(Context context) {
		super(context);
	}

	@Override
	protected final void setup() {
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected final void initData(Context context) {

	}

	@Override
	protected final void createViews(Context context) {

		setOrientation(VERTICAL);

		TextView titleView = CoreUtils.createTextView(context, "关于小号", Color.WHITE,
				scaleToDesign(42));
		// The title and the confirm label pass the radius in different corner arguments, so each
		// rounds a different pair of corners. The white rows between them keep square corners.
		titleView.setBackgroundDrawable(CoreUtils.cornerShapeDrawable(0xFFFF6905,
				scaleToDesign(10), 0, scaleToDesign(10), 0));

		addView(titleView, LayoutParams.MATCH_PARENT, scaleToDesign(109));

		TextView message1View = CoreUtils.createTextView(
				context,
				"1、您可以在一个游戏里创建最多10个小号。",
				Color.BLACK, scaleToDesign(30));
		message1View.setBackgroundColor(Color.WHITE);
		// Row spacing comes from top padding: 42 units above the first row and 27 above each later
		// row, plus 56 units under the last row to separate it from the divider.
		message1View.setPadding(scaleToDesign(20), scaleToDesign(42),
				scaleToDesign(18), 0);
		// Adds 5 units between wrapped lines and leaves the line-height multiplier at 1.0.
		message1View.setLineSpacing(scaleToDesign(5), 1.0f);
		message1View.setGravity(Gravity.CENTER_VERTICAL);

		addView(message1View, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		TextView message2View = CoreUtils.createTextView(
				context,
				"2、各小号相互独立。等同于一个平台账号在每个游戏里可以创建多个子账号。",
				Color.BLACK, scaleToDesign(30));
		message2View.setBackgroundColor(Color.WHITE);
		message2View.setPadding(scaleToDesign(20), scaleToDesign(27),
				scaleToDesign(18), 0);
		message2View.setLineSpacing(scaleToDesign(5), 1.0f);
		message2View.setGravity(Gravity.CENTER_VERTICAL);

		addView(message2View, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		TextView message3View = CoreUtils.createTextView(
				context,
				"3、在5206即将上线的交易中心，可以将小号 出售，同时不影响其他小号正常游戏。",
				Color.BLACK, scaleToDesign(30));
		message3View.setBackgroundColor(Color.WHITE);
		message3View.setPadding(scaleToDesign(20), scaleToDesign(27),
				scaleToDesign(18), 0);
		message3View.setLineSpacing(scaleToDesign(5), 1.0f);
		message3View.setGravity(Gravity.CENTER_VERTICAL);

		addView(message3View, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		TextView message4View = CoreUtils.createTextView(
				context,
				"4、小号账号为新建角色，若进入原游戏角色，请选择“不使用小号,进入游戏”，但该角色不可交易！",
				Color.BLACK, scaleToDesign(30));
		message4View.setBackgroundColor(Color.WHITE);
		message4View.setPadding(scaleToDesign(20), scaleToDesign(27),
				scaleToDesign(18), scaleToDesign(56));
		message4View.setLineSpacing(scaleToDesign(5), 1.0f);
		message4View.setGravity(Gravity.CENTER_VERTICAL);

		addView(message4View, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		View brView = new View(context);
		brView.setBackgroundColor(0xFFE5E5E5);

		addView(brView, LayoutParams.MATCH_PARENT, scaleToDesign(1));

		confirmButton = CoreUtils.createTextView(context, "我知道了", 0xFF666666,
				scaleToDesign(36));
		confirmButton.setBackgroundDrawable(CoreUtils.cornerShapeDrawable(Color.WHITE, 0,
				scaleToDesign(10), 0, scaleToDesign(10)));

		// The confirm label has a fixed 100-unit height and sits under a 1-unit divider.
		addView(confirmButton, LayoutParams.MATCH_PARENT, scaleToDesign(100));
	}

	// ------------------------------------------------------------------------

	public final void showDialog() {
		if (dialog == null) {
			Context context = getContext();
			AlertDialog tempDialog = new AlertDialog.Builder(context).create();
			// The dialog is cancelable, so back also closes the sheet, and no listener reacts to
			// that.
			tempDialog.setCancelable(true);
			tempDialog.show();

			LayoutParams lp = new LayoutParams(scaleToDesign(640),
					LayoutParams.WRAP_CONTENT);

			tempDialog.setContentView(this, lp);

			Window window = tempDialog.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			dialog = tempDialog;
		} else {
			dialog.show();
		}
	}

	// ------------------------------------------------------------------------
	// 事件
	// ------------------------------------------------------------------------

	@Override
	public final void onClick(View view) {
		// Only the confirm label is registered with this handler, so any click here closes the
		// dialog.
		dialog.dismiss();
	}

}
