/*
 * Builds the speed tool's popup menu and ties it to SpeedController, the tool ball and the rebate
 * dialog. initViews lays out a centred white card with a title, the on/off switch, a row of minus
 * button, MultiplierSlider and plus button, and a rebate link; initData puts the controller's
 * current level on the slider. Clicks all come to onClick, drags to onProgressChanged, and a
 * dismiss of the wrapping DialogWrapper to onDismiss, which broadcasts to show the tool ball
 * again. show must run before a rebate tap, since showRebate uses the dialog made there.
 */
package com.c3733.sdk.core.floatview.binding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.dialog.DialogWrapper;
import com.c3733.sdk.core.floatview.FloatWidgetController;
import com.c3733.sdk.core.model.ActivityInfoManager;
import com.c3733.sdk.core.timing.SpeedController;
import com.c3733.sdk.core.ui.MultiplierSlider;
import com.c3733.sdk.core.ui.SliderListener;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;
import com.c3733.sdk.utils.LightBroadcastManager;

/**
 * The speed tool's menu, opened by the tool ball: the slider and the minus and plus buttons set
 * SpeedController's level (X0.5 to X10), the switch pauses and resumes the speed; "返利活动" opens
 * the rebate dialog in its place. The tool ball is hidden while the menu or the rebate dialog shows.
 */
@SuppressLint("ResourceAsColor")
public final class FloatMenuView extends ScalableRelativeLayout
		implements SliderListener, DialogInterface.OnDismissListener {

	/**
	 * Ids set on the title and the slider row so the RelativeLayout BELOW rules can refer to them.
	 */
	private static final int ID_TITLE_TEXT = 703711;
	private static final int ID_SLIDER_ROW = 703712;

	private RelativeLayout rootLayout;
	private TextView titleText, switchButton, minusButton, plusButton, rebateButton;
	private MultiplierSlider slider;
	private RebateDialogView rebateView;

	/**
	 * Made on the first show and reused after; this view is its dismiss listener.
	 */
	private DialogWrapper popupDialog;

	/** Shows the menu again when a dialog opened from it closes (DismissRefresher). */
	final MenuRefresher refresher = new MenuRefresher();

	/** The speed applies; off plays at normal speed and keeps the level. */
	private boolean speedOn = true;

	public FloatMenuView(Context context) {
		super(context);
	}

	@Override
	protected void initViews(Context context) {
		rootLayout = new RelativeLayout(context);
		// Clickable so taps on the card stop at it instead of reaching this view's own click
		// listener, which closes the menu.
		rootLayout.setClickable(true);
		int padding = scaleTo750(30);
		rootLayout.setPadding(padding, padding, padding, padding);
		rootLayout.setBackgroundDrawable(CoreUtils.roundedDrawable(Color.WHITE, scaleTo750(5)));
		// The card is 600 scaled units wide and centred; the space around it is what takes the
		// outside tap.
		LayoutParams p = new LayoutParams(scaleTo750(600), LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(rootLayout, p);

		titleText = new TextView(context);
		titleText.setId(ID_TITLE_TEXT);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(32));
		titleText.setTextColor(Color.BLACK);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setText("游戏加速");
		rootLayout.addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, scaleTo750(60)));

		// Starts as "关闭加速" because speedOn starts true; setSpeedOn keeps the label in step
		// afterwards.
		switchButton = createButton(context, "关闭加速");
		LayoutParams p2 = new LayoutParams(scaleTo750(160), scaleTo750(60));
		p2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rootLayout.addView(switchButton, p2);

		LinearLayout sliderRow = new LinearLayout(context);
		sliderRow.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams p3 = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(60));
		// getId is read here, so the title's id must already be set above or the rule would point
		// at no view.
		p3.addRule(RelativeLayout.BELOW, titleText.getId());
		p3.topMargin = padding;
		// Set before the rebate link reads sliderRow.getId() for its BELOW rule.
		sliderRow.setId(ID_SLIDER_ROW);
		rootLayout.addView(sliderRow, p3);

		rebateButton = new TextView(context);
		rebateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(26));
		rebateButton.setTextColor(0xffff6905);
		rebateButton.setText("返利活动");
		LayoutParams p5 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p5.addRule(RelativeLayout.BELOW, sliderRow.getId());
		p5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		p5.topMargin = padding;
		rootLayout.addView(rebateButton, p5);

		minusButton = createButton(context, "-");
		sliderRow.addView(minusButton, new LinearLayout.LayoutParams(scaleTo750(60), LayoutParams.MATCH_PARENT));

		slider = new MultiplierSlider(context);
		slider.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(26));
		// Zero width with weight 1 gives the slider all the space left between the two fixed
		// 60-unit buttons.
		LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		p4.weight = 1;
		p4.leftMargin = p4.rightMargin = scaleTo750(20);
		sliderRow.addView(slider, p4);

		plusButton = createButton(context, "+");
		sliderRow.addView(plusButton, new LinearLayout.LayoutParams(scaleTo750(60), LayoutParams.MATCH_PARENT));
	}

	/**
	 * The shared look of the switch, minus and plus buttons: centred white text on CoreUtils'
	 * styled background.
	 */
	private TextView createButton(Context context, String text) {
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(28));
		button.setTextColor(Color.WHITE);
		button.setText(text);
		button.setBackgroundDrawable(CoreUtils.createStyledBackground());
		return button;
	}

	@Override
	protected void initData(Context context) {
		// The slider starts at the level already held by SpeedController rather than a default.
		slider.setProgress(SpeedController.getInstance().getLevel());
	}

	@Override
	protected void bindListeners() {
		// The whole view listens too, so a tap beside the card falls to onClick's last branch and
		// closes the menu.
		setOnClickListener(this);
		switchButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		rebateButton.setOnClickListener(this);
		slider.setListener(this);
	}

	/**
	 * Shows the menu and hides the tool ball; a tap beside the menu or the back key closes it.
	 */
	public void show() {
		if (popupDialog == null) {
			popupDialog = new DialogWrapper(getContext());
			popupDialog.setOnDismissListener(this);
		}
		// The tool ball is hidden before the menu shows; onDismiss brings it back.
		hideTool();
		popupDialog.show(FloatMenuView.this);
	}

	/**
	 * Opens the rebate dialog in the menu's place, the tool ball still hidden: "返回加速" or the back
	 * key brings the menu back (DismissRefresher), "联系客服" opens the service tab.
	 */
	private void showRebate() {
		if (rebateView == null) {
			rebateView = new RebateDialogView(getContext());
			rebateView.setCopyEnabled(true);
		}
		// Reloaded on every open, so the dialog shows the activity info current at that moment.
		rebateView.setContent(ActivityInfoManager.getInstance().getActivity());
		// The listener is removed around this dismiss so swapping the menu for the rebate dialog
		// does not broadcast showing the tool ball; it is put back for later dismisses.
		popupDialog.setOnDismissListener(null);
		popupDialog.dismiss();
		popupDialog.setOnDismissListener(this);
		rebateView.show();
		// DismissRefresher gets this view, so the menu can be shown again once the rebate dialog
		// closes.
		rebateView.setDismissListener(new DismissRefresher(this));
	}

	@Override
	public void onClick(View v) {
		SpeedController controller = SpeedController.getInstance();
		if (v == switchButton) {
			// Only the enabled flag changes; the level stays, so switching back on resumes the
			// same speed.
			setSpeedOn(!speedOn);
			controller.setEnabled(speedOn);
		} else if (v == minusButton) {
			// The controller returns the new level, which the slider then shows; a level change
			// also puts the switch back in its on state.
			slider.setProgress(controller.decreaseLevel());
			setSpeedOn(true);
		} else if (v == plusButton) {
			slider.setProgress(controller.increaseLevel());
			setSpeedOn(true);
		} else if (v == rebateButton) {
			showRebate();
		} else {
			// Any other view, in practice the area around the card, closes the menu, and onDismiss
			// then shows the tool ball.
			popupDialog.dismiss();
		}
	}

	/**
	 * fromUser separates a drag from the setProgress calls made by initData and the buttons, which
	 * must not set the level twice.
	 */
	@Override
	public void onProgressChanged(boolean fromUser, int progress) {
		// the buttons have set the level already; only a drag sets it here
		if (fromUser) {
			SpeedController.getInstance().setLevel(progress);
			setSpeedOn(true);
		}
	}

	/**
	 * Updates only the local flag and the switch's label; onClick tells SpeedController itself
	 * when the switch is used.
	 */
	private void setSpeedOn(boolean on) {
		speedOn = on;
		switchButton.setText(on ? "关闭加速" : "开启加速");
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs for every dismiss of the menu dialog except the one in showRebate.
		FloatWidgetController.broadcastShowTool();
	}

	/** Hides the tool ball (FloatStateReceiver); FloatWidgetController.broadcastShowTool shows it. */
	private static void hideTool() {
		// The extra set to false is what makes this broadcast a hide rather than a show.
		Intent intent = new Intent("action.3733sdk.tool.state");
		intent.putExtra("show_tool_float", false);
		LightBroadcastManager.getInstance().sendBroadcast(intent);
	}
}
