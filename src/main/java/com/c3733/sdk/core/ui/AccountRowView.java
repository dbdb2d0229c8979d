/*
 * Draws one configurable menu row: an optional icon, a title, an optional value with an arrow
 * image, a small red badge and a bottom rule. bind fills and shows the parts described by a
 * UserCenterItem and sets the row's id from it. reset hides all of them and turns the row grey.
 * Taps on the arrow are passed to an ArrowClickListener together with that id, so one listener can
 * tell rows apart.
 */
package com.c3733.sdk.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

/** 菜单行 */
@SuppressLint("ResourceAsColor")
public final class AccountRowView extends ScalableRelativeLayout {

	private ImageView iconView,
			          arrowView;

	private TextView titleView,
			         valueView;

	private View badgeView;

	private ArrowClickListener arrowListener;

	public AccountRowView(Context context) {
		super(context);
	}

	/**
	 * Leaves a blank grey row; a later bind with a non-null item makes the parts visible again and
	 * restores the white background.
	 */
	public final void reset() {

		setBackgroundColor(0xfff4f4f4); // 灰色
		iconView.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		valueView.setVisibility(View.GONE);
		arrowView.setVisibility(View.GONE);
		badgeView.setVisibility(View.GONE);
	}

	@Override
	protected final void initViews(Context context) {

		setPadding(0, 0, 0, 0);

		// A 50-unit square holds the 36-unit icon centred, so titles line up even when icon sizes
		// vary.
		int p = scaleTo750(50);

		RelativeLayout imageContainer = new RelativeLayout(context);
		// An id is needed so the title can be placed RIGHT_OF this container.
		imageContainer.setId(imageContainer.hashCode());

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(p, p);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = scaleTo750(20);

		addView(imageContainer, params);

		/** 左图标 */
		iconView = new ImageView(context);
		iconView.setId(iconView.hashCode());
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		iconView.setImageBitmap(ResourceUtils.getBitmap("account_org"));
		
		params = new RelativeLayout.LayoutParams(scaleTo750(36), scaleTo750(36));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageContainer.addView(iconView, params);

		/** 标题 */
		titleView = CoreUtils.createTextView(context, "账号", 0xff000000, scaleTo750(30));

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
	    params.addRule(RelativeLayout.RIGHT_OF, imageContainer.getId());
	    params.leftMargin = scaleTo750(5);
		addView(titleView, params);

		LinearLayout valueContainer = new LinearLayout(context);
		valueContainer.setGravity(Gravity.CENTER_VERTICAL);
		valueContainer.setOrientation(LinearLayout.HORIZONTAL);

		// Value and arrow sit together at the right edge, vertically centred.
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.rightMargin = scaleTo750(23);
		addView(valueContainer, params);

		/** 右值部分 */
		valueView = CoreUtils.createTextView(context, "", 0xff333333, scaleTo750(30));
		valueContainer.addView(valueView);

		/** > */
		arrowView = CoreUtils.createImageView(context, "arrow_right_dg");
		valueContainer.addView(arrowView, new LinearLayout.LayoutParams(scaleTo750(30), scaleTo750(30)));

		/** 右上角小红点 */
		badgeView = new View(context);
		// A corner radius of 10 on a 13-unit square rounds it into a dot.
		badgeView.setBackgroundDrawable(CoreUtils.roundedDrawable(0xffff0000, scaleTo750(10)));

		params = new RelativeLayout.LayoutParams(scaleTo750(13), scaleTo750(13));
		params.topMargin = scaleTo750(30);
		params.rightMargin = scaleTo750(41);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(badgeView, params);

		/** 底下横线 */
		View lineView = new View(context);
		lineView.setBackgroundColor(0xffe5e5e5);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.topMargin = dpToPx(40);
		addView(lineView, params);
	}

	@Override
	protected final void initData(Context context) {

	}

	@Override
	protected final void bindListeners() {
		arrowView.setOnClickListener(this);
	}

	public final void setArrowListener(ArrowClickListener listener) {
		arrowListener = listener;
	}

	/**
	 * A null item changes nothing, so call reset first if the row must be cleared.
	 */
	public final void bind(UserCenterItem item) {

		if (item != null) {
			
			iconView.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			valueView.setVisibility(View.VISIBLE);
			arrowView.setVisibility(View.VISIBLE);
			setBackgroundColor(0xffffffff);
			
			// This id is what onArrowClick receives, so item ids should differ between rows.
			setId(item.id);

			// An empty icon, value or arrow name hides that part instead of loading an image or
			// text.
			if (CoreUtils.isEmpty(item.icon))
				iconView.setVisibility(View.GONE);
			else
				iconView.setImageBitmap(ResourceUtils.getBitmap(item.icon));

			titleView.setText(item.title); // 标题

			if (CoreUtils.isEmpty(item.value))
				valueView.setVisibility(View.GONE);
			else
				valueView.setText(item.value);
			
			if (CoreUtils.isEmpty(item.arrowIcon))
				arrowView.setVisibility(View.GONE);
			else 
				arrowView.setImageBitmap(ResourceUtils.getBitmap(item.arrowIcon));
			
			// The badge's visibility comes straight from its flag on every bind, not from an empty
			// check.
			badgeView.setVisibility(item.showBadge ? VISIBLE: GONE);
			
			// Zero gives the 36-unit size set in initViews.
			if (item.iconWidth != 0)
				iconView.getLayoutParams().width = item.iconWidth;
			else
				iconView.getLayoutParams().width = scaleTo750(36);
			
			if (item.iconHeight != 0)
				iconView.getLayoutParams().height = item.iconHeight;
			else
				iconView.getLayoutParams().height = scaleTo750(36);
		}
	}

	@Override
	public final void onClick(View view) {
		// Other views are ignored; only arrowView is given this listener.
		if ((view == arrowView) && (arrowListener != null))
			arrowListener.onArrowClick(arrowView, getId());
	}
}
