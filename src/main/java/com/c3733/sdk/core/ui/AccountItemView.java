/*
 * Builds one row of the account drop-down: the account name, a second text line, a delete icon and
 * a bottom divider. bind stores the account and colours the name orange when it matches the
 * popup's selected name. Tapping the delete icon opens a confirmation dialog whose DeleteCallback
 * reads the popup and item fields to remove this account from the popup.
 */
package com.c3733.sdk.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.dialog.DeleteAccountDialog;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

/** Item for listview */
@SuppressLint("ResourceAsColor")
public final class AccountItemView extends ScalableRelativeLayout {
	
	private TextView nameView,  // 帐号
					 timeView; // 最近登录
	
	private ImageView deleteIcon;
	private View divider;
	
	/**
	 * Package-private so DeleteCallback can reach the popup and the bound account after
	 * confirmation.
	 */
	AccountDropdown popup;
	AccountInfo item;
	
	/** @param popup 所在AccountDropdown */
	public AccountItemView(AccountDropdown popup, Context context) {
		super(context);
		this.popup = popup;
	}
	
	@Override
	protected final void initViews(Context context) {
	
		/** 左边为帐号，右边为删除按钮[x] */
		nameView = new TextView(context);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(28)); 
		nameView.setTextColor(0xff767575);
		nameView.setSingleLine();
		nameView.setPadding(scaleTo750(40), 0, scaleTo750(40), 0);
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		nameView.setGravity(Gravity.CENTER_VERTICAL); // 看上去居中
		
		// The name takes the top 50 units; the second line starts at a 50-unit top margin so the
		// two do not overlap.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(50));
		addView(nameView, params);
		
		timeView = new TextView(context);
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(20)); 
		timeView.setTextColor(0xff9a9a9a);
		timeView.setSingleLine();
		timeView.setPadding(scaleTo750(40), 0, scaleTo750(40), 0);
		timeView.setGravity(Gravity.TOP);
		timeView.setEllipsize(TextUtils.TruncateAt.END);
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, scaleTo750(40));
		params.topMargin = scaleTo750(50);
		addView(timeView, params);
		
		// 删除按钮[x]
		deleteIcon = new ImageView(context);
	    deleteIcon.setScaleType(ImageView.ScaleType.FIT_XY);
	    // Within the 90×90 touch area the padding leaves a 20×20 image (90−36−34), keeping a large
	    // tap target around a small icon.
	    deleteIcon.setPadding(scaleTo750(36), scaleTo750(36), scaleTo750(34), scaleTo750(34));
	    deleteIcon.setImageBitmap(ResourceUtils.getBitmap("close"));
	    
	    params = new LayoutParams(scaleTo750(90), scaleTo750(90));
	    params.addRule(ALIGN_PARENT_RIGHT);
	    addView(deleteIcon, params);
	    
	    divider = new View(context);
	    divider.setBackgroundColor(0xffe5e5e5);
	    
	    params = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(1));
	    params.addRule(ALIGN_PARENT_BOTTOM);
	    params.leftMargin = scaleTo750(40);
	    // Inset on the left by the same 40 units as the text padding.
	    params.rightMargin = scaleTo750(34);
		addView(divider, params);
	}
	
	@Override
	protected final void initData(Context context) {
		
	}
	
	/**
	 * Must run after initViews has created the views; item is kept for the delete confirmation.
	 */
	public final void bind(AccountInfo item) {
		this.item = item;
		
		nameView.setText(item.name);
		
		// 恢复颜色
		if (!CoreUtils.isEmpty(popup.selected) && 
		(popup.selected.equals(null) || popup.selected.equals(item.name)))
			nameView.setTextColor(0xffff6905); // 设置选中色
		else
			nameView.setTextColor(0xff767575); // 去掉选中色
		timeView.setText("最近登录：" + item.channel);
	}
	
	public final void setDividerVisible(boolean visible) {
		divider.setVisibility(visible ? VISIBLE: INVISIBLE);
	}
	
	@Override
	protected final void bindListeners() {
	    deleteIcon.setOnClickListener(this);
	}
	
	@Override
	public final void onClick(View view) {
		
		// Deletion happens only if the dialog reports confirmation through DeleteCallback.
		DeleteAccountDialog dialog = new DeleteAccountDialog(getContext());
		dialog.setListener(new DeleteCallback(this)).showDialog(); // 询问用户是否确认删除
	}
}
