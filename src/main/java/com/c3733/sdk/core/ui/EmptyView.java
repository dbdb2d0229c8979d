/*
 * Builds a centred placeholder of an image above a grey message, 600 units tall. It gives itself
 * AbsListView layout parameters, so it can be returned directly as a list item. setIcon and
 * setMessage replace the default image and text after construction.
 */
package com.c3733.sdk.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.widget.ScalableLinearLayout;

/** 无礼包提示界面 */
public final class EmptyView extends ScalableLinearLayout {
	
	private ImageView iconView;
	private TextView messageView;

	public EmptyView(Context context) {
		super(context);
	}
	
	@Override
	protected final void setup() {
		
	}

	@Override
	protected final void createViews(Context context) {
		
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		
		// AbsListView parameters are what a ListView expects of its children; the width fills the
		// list.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, scaleToDesign(600));
		setLayoutParams(params);
		
		/** "暂无礼包"图**/
		iconView = CoreUtils.createImageView(context, "ic_no_gift");
		
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(scaleToDesign(300), scaleToDesign(300));
		addView(iconView, params1);
		
		/** 提示 */
		messageView = CoreUtils.createTextView(context, "暂无礼包内容", Color.GRAY, scaleToDesign(30));
		// The 32-unit top padding spaces the text from the 300-unit image.
		messageView.setPadding(0, scaleToDesign(32), 0, 0);
		
		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(messageView, params2);
	}
	
	@Override
	protected final void initData(Context context) {
		
	}
	
	public final void setIcon(String path) {
		iconView.setImageBitmap(ResourceUtils.getBitmap(path));
	}
	
	public final void setMessage(String message) {
		messageView.setText(message);
	}
	
	@Override
	// no listeners
	public final void onClick(View v) {
		
	}
}
