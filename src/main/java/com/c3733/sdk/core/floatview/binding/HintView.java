/*
 * Builds a centered card with a title, an animated hint image, a no-remind checkbox and
 * Cancel/Hide buttons, and shows it inside a DialogWrapper. initViews creates the widgets that
 * initData and bindListeners read, so it must run before them. show() creates the dialog once and
 * starts a 750 ms frame timer, this view's own run method, that cycles the image. Either button
 * dismisses the dialog. Only Hide first reports the checkbox through HintListener.onHideClick, and
 * every dismissal reaches HintListener.onHide via onDismiss.
 */
package com.c3733.sdk.core.floatview.binding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.dialog.DialogWrapper;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.ui.AgreementCheckView;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

/**
 * 悬浮提示。
 */
@SuppressLint("ResourceAsColor")
public final class HintView extends ScalableRelativeLayout
		implements DialogInterface.OnDismissListener, Runnable {

	/**
	 * Fixed ids let the RelativeLayout BELOW rules refer to the title, image and checkbox, so they
	 * must stay distinct from each other.
	 */
	private static final int ID_TITLE_TEXT = 703697;
	private static final int ID_IMAGE_VIEW = 703698;
	private static final int ID_NO_REMIND_BOX = 703699;

	private RelativeLayout rootLayout;
	private TextView titleText;
	private ImageView imageView;
	private AgreementCheckView noRemindBox;

	private Button cancelButton, hideButton;

	private DialogWrapper popupDialog;

	private HintListener listener;

	public HintView(Context context) {
		super(context);
	}

	public void setListener(HintListener listener) {
		this.listener = listener;
	}

	@Override
	protected void initData(Context context) {
		// Frames play as _1, _2, _3, _2 and then wrap, so the image moves forward and back; the
		// repeated _2 makes the loop four ticks long.
		imageNames = new String[] { "_1", "_2", "_3", "_2" };
		Bitmap bitmap = ResourceUtils.getBitmap(imageNames[0]);
		imageView.setImageBitmap(bitmap);
		noRemindBox.clearChecked(false);
	}

	private String[] imageNames;
	/**
	 * Tick counter for run(). Only its value modulo imageNames.length picks a frame, and it starts
	 * at 0, the frame initData shows.
	 */
	private int frameIndex;

	@Override
	protected void initViews(Context context) {
		rootLayout = new RelativeLayout(context);
		// One spacing value, 20 in 750-wide design units, reused for the top padding and the
		// margins below.
		int padding = scaleTo750(20);
		rootLayout.setPadding(0, padding, 0, 0);
		rootLayout.setBackgroundDrawable(CoreUtils.roundedDrawable(Color.WHITE, scaleTo750(5)));
		// The card is 560 units wide and as tall as its content, centered in this view.
		LayoutParams p = new LayoutParams(scaleTo750(560), LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(rootLayout, p);

		titleText = new TextView(context);
		titleText.setId(ID_TITLE_TEXT);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(30));
		titleText.setTextColor(0xffff6905);
		titleText.setText("翻一翻隐藏/显示小图标");
		LayoutParams p1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		p1.leftMargin = padding;
		rootLayout.addView(titleText, p1);

		imageView = new ImageView(context);
		imageView.setId(ID_IMAGE_VIEW);
		imageView.setBackgroundColor(0x88000000);
		imageView.setScaleType(ScaleType.FIT_XY);
		LayoutParams p2 = new LayoutParams(scaleTo750(520), scaleTo750(200));
		p2.addRule(RelativeLayout.BELOW, titleText.getId());
		p2.topMargin = p2.leftMargin = p2.rightMargin = padding;
		rootLayout.addView(imageView, p2);

		noRemindBox = new AgreementCheckView(context);
		noRemindBox.setId(ID_NO_REMIND_BOX);
		noRemindBox.setText("不再显示");
		LayoutParams p3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p3.addRule(RelativeLayout.BELOW, imageView.getId());
		p3.topMargin = p3.leftMargin = padding;
		rootLayout.addView(noRemindBox, p3);

		// Holds two weight-1 buttons with zero width, so each takes half of the card's width.
		LinearLayout buttonPanel = new LinearLayout(context);
		buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams p4 = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(80));
		p4.addRule(RelativeLayout.BELOW, noRemindBox.getId());
		p4.topMargin = padding;
		rootLayout.addView(buttonPanel, p4);

		cancelButton = new Button(context);
		cancelButton.setText("取消");
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(28));
		cancelButton.setTextColor(0xff767475);
		cancelButton.setBackgroundDrawable(CoreUtils.buttonBackground(0, 0xffe5e5e5));
		LinearLayout.LayoutParams p5 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		p5.weight = 1;
		buttonPanel.addView(cancelButton, p5);

		hideButton = new Button(context);
		hideButton.setText("隐藏");
		hideButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(28));
		hideButton.setTextColor(0xffff6905);
		hideButton.setBackgroundDrawable(CoreUtils.buttonBackground(0, 0xffe5e5e5));
		LinearLayout.LayoutParams p6 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		p6.weight = 1;
		buttonPanel.addView(hideButton, p6);

		// Horizontal divider with the same BELOW rule and top margin as buttonPanel, so it sits on
		// the panel's top edge; it is added later, so it draws over the buttons.
		View line1 = new View(context);
		line1.setBackgroundColor(0xffe5e5e5);
		LayoutParams p7 = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(1));
		p7.addRule(RelativeLayout.BELOW, noRemindBox.getId());
		p7.topMargin = padding;
		rootLayout.addView(line1, p7);

		// Vertical divider as tall as buttonPanel (80) and centered horizontally, which is where
		// the two equal-weight buttons meet.
		View line2 = new View(context);
		line2.setBackgroundColor(0xffe5e5e5);
		LayoutParams p8 = new LayoutParams(scaleTo750(1), scaleTo750(80));
		p8.addRule(RelativeLayout.BELOW, noRemindBox.getId());
		p8.addRule(RelativeLayout.CENTER_HORIZONTAL);
		p8.topMargin = padding;
		rootLayout.addView(line2, p8);
	}

	@Override
	protected void bindListeners() {
		cancelButton.setOnClickListener(this);
		hideButton.setOnClickListener(this);
	}

	/**
	 * 显示提示框。
	 */
	public void show() {
		// The dialog and the frame timer are created only on the first call; later calls reuse the
		// dialog and do not post a second timer.
		if (popupDialog == null) {
			popupDialog = new DialogWrapper(getContext());
			popupDialog.setOnDismissListener(this);

			// 切换图片的定时器
			HintView.this.postDelayed(this, 750);
		}
		popupDialog.show(HintView.this);
	}

	@Override
	public void onClick(View v) {
		// Only Hide calls onHideClick with the checkbox state, before dismissing; Cancel just
		// dismisses. Either way onDismiss then calls onHide.
		if (v == hideButton) {
			if (listener != null) {
				listener.onHideClick(noRemindBox.isChecked());
			}
		}
		popupDialog.dismiss();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		if (popupDialog != null) {
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (listener != null) {
			listener.onHide();
		}
	}

	@Override
	public void run() {
		// Advances the counter and shows frame counter mod 4. For example, counter 3 becomes 4,
		// and 4 % 4 = 0 shows _1 again.
		int frameIndex = HintView.this.frameIndex + 1;
		imageView.setImageBitmap(ResourceUtils.getBitmap(imageNames[frameIndex % imageNames.length]));
		HintView.this.frameIndex = frameIndex;
		// Reposts itself, so the frame changes every 750 ms.
		HintView.this.postDelayed(this, 750);
	}
}
