/*
 * Builds one news list row: a title with an optional NEW badge on the right, a formatted time line
 * below it, an arrow at the row's right edge and a bottom rule. bind fills the title and time from
 * a NewsItem and ignores null. setNewBadgeVisible toggles the badge, which starts hidden.
 */
package com.c3733.sdk.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.model.NewsItem;
import com.c3733.sdk.core.util.DateUtil;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

/** Item for listview */
@SuppressLint("ResourceAsColor")
public final class NewsItemView extends ScalableRelativeLayout {
	
	private ImageView newBadge, // "NEW"标签
					  arrowView;
	
	private TextView titleView,  // 标题
					 timeView; // 更新时间
	

	public NewsItemView(Context context) {
		super(context);
	}
	
	@Override
	protected final void initViews(Context context) {
	
		RelativeLayout subLayout = new RelativeLayout(context);
		// The 55-unit right padding keeps text and badge clear of the arrow, which is added to the
		// row itself rather than to subLayout.
		subLayout.setPadding(scaleTo750(28), scaleTo750(30), scaleTo750(55), scaleTo750(30));
		addView(subLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		/** 右边小图标 */
		newBadge = CoreUtils.createImageView(context, "ic_new");
		newBadge.setVisibility(View.GONE);
		newBadge.setPadding(scaleTo750(7), 0, 0, 0);
		
		RelativeLayout.LayoutParams params = new LayoutParams(scaleTo750(70), scaleTo750(23));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		subLayout.addView(newBadge, params);
		
		/** 标题 */
		titleView = CoreUtils.createTextViewPx(context, "示例游戏资讯", 0xff666666, Gravity.CENTER_VERTICAL, false, scaleTo750(30));
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The title is placed left of the badge, and the time below the title, through their view
		// ids.
		params.addRule(RelativeLayout.LEFT_OF, newBadge.getId());
		subLayout.addView(titleView, params);
		
		/** 时间 */
		timeView = CoreUtils.createTextView(context, "时间:", 0xff666666, scaleTo750(20));
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, titleView.getId());
		params.topMargin = scaleTo750(15);
		subLayout.addView(timeView, params);
		
		/** 右边> */
		arrowView = CoreUtils.createImageView(context, "arrow_right_dg");
		
		params = new LayoutParams(scaleTo750(30), scaleTo750(30));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.rightMargin = scaleTo750(10);
		
		addView(arrowView, params);
		
		/** 底线 */
		View bottomLine = new View(context);
		bottomLine.setBackgroundColor(0xffe5e5e5);
		
		params = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(1));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		addView(bottomLine, params);
		
	}
	
	@Override
	protected final void initData(Context context) {
		
	}
	
	public final void bind(NewsItem item) {
		
		if (item != null) {
			titleView.setText(item.title);
			// The product is computed as a long, so a large newsTime cannot overflow an int; the
			// pattern prints the full date and time to the second.
			timeView.setText(DateUtil.format(item.newsTime * 1000L,  "yyyy-MM-dd HH:mm:ss"));
		}
	}
	
	public final void setNewBadgeVisible(boolean visible) {
		newBadge.setVisibility(visible ? View.VISIBLE: View.GONE);
	}
	
	@Override
	protected final void bindListeners() {
	
	}
	
	@Override
	public final void onClick(View view) {
	}
}
