/*
 * Builds a white rounded card that shows one recharge order: a timestamp on top, the amount
 * centred in bold, a divider, then rows for pay type, order number, payment status and target
 * game. initViews creates every view once and keeps references, so bindOrder and setStatus can
 * fill in text later. Each row pairs a fixed-width, right-aligned grey label with a black value
 * placed to its right on the same baseline, so all values line up in one column.
 */
package com.c3733.sdk.core.pay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.model.ExtraData;
import com.c3733.sdk.core.util.DateUtil;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

@SuppressLint("ResourceAsColor")
public final class PaymentInfoView extends ScalableRelativeLayout {
	private TextView timeText;
	private TextView amountLabel;
	private TextView amountText;
	private TextView payTypeLabel;
	private TextView payTypeText;
	private TextView orderLabel;
	private TextView orderText;
	private TextView statusLabel;
	private TextView statusText;
	private TextView gameLabel;//充值到
	private TextView gameText;
	/**
	 * Holds every label and value. The card's padding and rounded white background are set on it,
	 * not on the outer layout.
	 */
	private RelativeLayout container;

	public PaymentInfoView(Context context) {
		super(context);
	}

	/**
	 * Maps status code 1 to 未支付, 2 to 支付成功 and 3 to 支付失败; any other code leaves the previous text.
	 * bindOrder never touches the status text, so it shows only what this method last set.
	 */
	public final void setStatus(int status) {
		switch (status) {
		case 1:
			statusText.setText("未支付");
			break;
		case 2:
			statusText.setText("支付成功");
			break;
		case 3:
			statusText.setText("支付失败");
			break;
		default:
			break;
		}
	}

	@Override
	protected final void initViews(Context context) {
		// The outer layout keeps only bottom padding, which leaves a gap below the card. The inner
		// container gets the same value on all four sides.
		int pad = scaleTo750(20);
		this.setPadding(0, 0, 0, pad);

		container = new RelativeLayout(context);
		container.setPadding(pad, pad, pad, pad);
		container.setBackgroundDrawable(CoreUtils.roundedDrawable(Color.WHITE, scaleTo750(10)));
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(container, rp);

		timeText = new TextView(context);
		// Ids are set so that later siblings can refer to this view in RelativeLayout rules such
		// as BELOW and RIGHT_OF.
		timeText.setId(0x0106);
		timeText.setTextColor(0xff767575);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(28));
		rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// With no rules the time sits at the container's top-left, and every other row is chained
		// below it.
		container.addView(timeText, rp);

		amountLabel = new TextView(context);
		amountLabel.setId(0x0101);
		amountLabel.setText("支付金额：");
		amountLabel.setTextColor(0xff9a9a9a);
		amountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(24));
		rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.BELOW, timeText.getId());
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rp.topMargin = scaleTo750(20);
		container.addView(amountLabel, rp);

		amountText = new TextView(context);
		amountText.setId(0x0107);
		amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(36));
		amountText.getPaint().setFakeBoldText(true);
		amountText.setTextColor(Color.BLACK);
		rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.BELOW, amountLabel.getId());
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rp.topMargin = scaleTo750(6);
		container.addView(amountText, rp);

		View divider = new View(context);
		divider.setBackgroundColor(0xffe5e5e5);
		// The divider is one scaled unit tall and spans the full width just under the amount.
		rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, scaleTo750(1));
		rp.addRule(RelativeLayout.BELOW, amountText.getId());
		rp.topMargin = scaleTo750(20);
		container.addView(divider, rp);

		payTypeLabel = new TextView(context);
		payTypeLabel.setId(0x0102);
		payTypeLabel.setText("支付方式：");
		payTypeLabel.setGravity(Gravity.RIGHT);
		payTypeLabel.setTextColor(0xff9a9a9a);
		payTypeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(24));
		// Labels get a fixed scaled width of 160 and right gravity, so labels of different lengths
		// end at the same x and their values start in one column.
		rp = new RelativeLayout.LayoutParams(scaleTo750(160), RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Placed below amountText rather than the divider. The top margin of 32 clears the
		// divider, which sits 20 below the amount.
		rp.addRule(RelativeLayout.BELOW, amountText.getId());
		rp.topMargin = scaleTo750(32);
		container.addView(payTypeLabel, rp);

		payTypeText = new TextView(context);
		payTypeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(24));
		payTypeText.setTextColor(Color.BLACK);
		rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.RIGHT_OF, payTypeLabel.getId());
		// ALIGN_BASELINE keeps the value's text on the same line as its fixed-width label.
		rp.addRule(RelativeLayout.ALIGN_BASELINE, payTypeLabel.getId());
		container.addView(payTypeText, rp);

		orderLabel = new TextView(context);
		orderLabel.setId(0x0103);
		orderLabel.setText("订单号：");
		orderLabel.setGravity(Gravity.RIGHT);
		orderLabel.setTextColor(0xff9a9a9a);
		orderLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(24));
		rp = new RelativeLayout.LayoutParams(scaleTo750(160), RelativeLayout.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.BELOW, payTypeLabel.getId());
		rp.topMargin = scaleTo750(10);
		container.addView(orderLabel, rp);

		orderText = new TextView(context);
		orderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(24));
		orderText.setTextColor(Color.BLACK);
		rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.RIGHT_OF, orderLabel.getId());
		rp.addRule(RelativeLayout.ALIGN_BASELINE, orderLabel.getId());
		container.addView(orderText, rp);

		statusLabel = new TextView(context);
		statusLabel.setId(0x0104);
		statusLabel.setText("支付情况：");
		statusLabel.setGravity(Gravity.RIGHT);
		statusLabel.setTextColor(0xff9a9a9a);
		statusLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(24));
		rp = new RelativeLayout.LayoutParams(scaleTo750(160), RelativeLayout.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.BELOW, orderLabel.getId());
		rp.topMargin = scaleTo750(10);
		container.addView(statusLabel, rp);

		statusText = new TextView(context);
		statusText.setId(0x0105);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(24));
		statusText.setTextColor(Color.BLACK);
		rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.RIGHT_OF, statusLabel.getId());
		rp.addRule(RelativeLayout.ALIGN_BASELINE, statusLabel.getId());
		container.addView(statusText, rp);
		
		gameLabel = new TextView(context);
		// The id comes from the view's hashCode, and the RIGHT_OF rule of gameText refers to it.
		gameLabel.setId(gameLabel.hashCode());
		gameLabel.setText("充值到：");
		gameLabel.setGravity(Gravity.RIGHT);
		gameLabel.setTextColor(0xff9a9a9a);
		gameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(24));
		rp = new RelativeLayout.LayoutParams(scaleTo750(160), RelativeLayout.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.BELOW, statusLabel.getId());
		rp.topMargin = scaleTo750(10);
		container.addView(gameLabel, rp);

		gameText = new TextView(context);
		gameText.setId(0x0105);
		gameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(24));
		gameText.setTextColor(Color.BLACK);
		rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.RIGHT_OF, gameLabel.getId());
		rp.addRule(RelativeLayout.ALIGN_BASELINE, gameLabel.getId());
		container.addView(gameText, rp);
	}

	/**
	 * Does nothing for null. The amount shows as ¥ plus message plus 元. Empty data or the literal
	 * text null shows 未知 as the pay type, and an empty game name shows 未知游戏.
	 */
	public final void bindOrder(ExtraData data) {
		if (data != null) {
			amountText.setText("¥ " + data.message + "元");
			payTypeText.setText(CoreUtils.isEmpty(data.data) || "null".equalsIgnoreCase(data.data) ? "未知"
					: data.data);
			orderText.setText(data.code);
			// extra is treated as seconds and must be numeric, or parseLong throws. Multiplying by
			// 1000 turns it into the millisecond value passed to DateUtil.format, so 1600000000
			// becomes 1600000000000.
			long timestamp = Long.parseLong(data.extra);
			timeText.setText(DateUtil
					.format(timestamp * 1000, "yyyy-MM-dd HH:mm:ss"));
			gameText.setText(CoreUtils.isEmpty(data.sign)?"未知游戏":data.sign);
		}
	}

	/**
	 * Nothing to load here: all content arrives through bindOrder and setStatus.
	 */
	@Override
	protected final void initData(Context context) {
	}

	@Override
	protected final void bindListeners() {
	}

	@Override
	public final void onClick(View v) {
	}
}
