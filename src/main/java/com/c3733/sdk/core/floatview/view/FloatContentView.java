/*
 * Hosts the floating panel's content: a FrameLayout holding a ViewStack whose base is a ListView
 * headed by UserCenterFloatView. Screens such as the menu, charge, record and rebate views are
 * pushed above it and popped by the back key or a swipe. On attach the view refreshes the list and
 * registers the account-refresh receiver; on detach it resets the stack and unregisters.
 * Panel-level actions such as hiding or opening the service panel go through the FloatPanelView
 * given at construction, and each is skipped when it is null.
 */
package com.c3733.sdk.core.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.adapter.FloatListAdapter;
import com.c3733.sdk.core.base.BackPressHandler;
import com.c3733.sdk.core.floatview.binding.FloatPanelView;
import com.c3733.sdk.core.floatview.binding.RebateDialogView;
import com.c3733.sdk.core.widget.Releasable;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;
import com.c3733.sdk.core.widget.ViewStack;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

@SuppressLint("ResourceAsColor")
public final class FloatContentView extends ScalableRelativeLayout implements FloatViewHost, BackPressHandler, Dismissible, Releasable {

	private UserCenterView menuView;
	private ListView listView;
	private FloatListAdapter adapter;
	private UserCenterFloatView headerView;
	private FrameLayout rootLayout;
	private ViewStack viewStack;
	private FloatPanelView panel;
	/**
	 * Registered on attach and unregistered on detach, so it receives broadcasts only while this
	 * view is in a window.
	 */
	private AccountRefreshReceiver refreshReceiver = new AccountRefreshReceiver(this);

	public FloatContentView(Context context, FloatPanelView panel) {
		super(context);
		this.panel = panel;
	}

	@Override
	protected void initViews(Context context) {
		setBackgroundColor(Color.WHITE);
		rootLayout = new FrameLayout(context);
		addView(rootLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setSelector(CoreUtils.createRectDrawable(0));
		listView.setVerticalScrollBarEnabled(false);

		headerView = new UserCenterFloatView(context, this);
		// Added as a list header so the user summary scrolls together with the adapter's rows.
		listView.addHeaderView(headerView);

		adapter = new FloatListAdapter(context);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData(Context context) {
		// Uses rootLayout and listView created in initViews, so initViews must run first. The list
		// is pushed first, so every later screen lies above it.
		viewStack = new ViewStack(rootLayout);
		viewStack.push(listView);
	}

	/**
	 * 压入并显示一个界面
	 */
	public void showView(View view) {
		// The slide animation is built from the current width, which is zero until this view has
		// been laid out.
		viewStack.push(view, CoreUtils.fadeOutAnimation(), CoreUtils.slideOutAnimation(getWidth()));
	}

	/**
	 * 刷新整个列表
	 */
	public void refreshList() {
		headerView.refreshData();
		adapter.notifyDataSetChanged();
	}

	public void showRebate() {
		viewStack.push(new RebateDialogView(getContext()), CoreUtils.fadeOutAnimation(), CoreUtils.slideOutAnimation(getWidth()));
	}

	@Override
	public boolean isRebateShown() {
		View topView = viewStack.top();
		return topView != null && topView instanceof RebateDialogView;
	}

	public void showServicePanel() {
		if (panel != null) {
			panel.showServicePanel();
		}
	}

	/**
	 * The same UserCenterView is reused across openings until dismissMenu destroys it.
	 */
	public void showMenu() {
		if (menuView == null) {
			menuView = new UserCenterView(getContext(), this);
		}
		viewStack.push(menuView, CoreUtils.fadeOutAnimation(), CoreUtils.slideOutAnimation(getWidth()));
	}
	
	/**
	 * 关闭菜单界面
	 */
	public void dismissMenu() {
		if (menuView != null) {
			menuView.release();
		}
		menuView = null;
	}

	/**
	 * 切换账号
	 */
	public void onSwitchAccount() {
		if (panel != null) {
			panel.hide();
		}
	}

	/**
	 * 退出账号
	 */
	public void logout() {
		if (panel != null) {
			panel.hide();
		}

		// Written before the delayed logout is posted, so auto-login is already off when the
		// logout broadcast goes out.
		PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "auto_login", false);

		// The core logout and the logout broadcast run on the main thread 500 ms later, after the
		// panel has already been hidden.
		new Handler(Looper.getMainLooper()).postDelayed(new LogoutRunnable(this), 500L);
	}

	/**
	 * 关闭已显示的界面
	 */
	public void closeTopView() {
		viewStack.pop(CoreUtils.slideAnimation(getWidth()), CoreUtils.fadeInAnimation());
	}

	@Override
	public void release() {
	}

	@Override
	protected void onAttachedToWindow() {
		refreshList();
		LightBroadcastManager.getInstance().registerReceiver(refreshReceiver, new IntentFilter("action.3733sdk,account.refresh"));
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// 回收资源
		viewStack.reset();
		LightBroadcastManager.getInstance().unregisterReceiver(refreshReceiver);
		System.gc();
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onEnter() {
	}

	@Override
	public boolean handleBack() {
		View topView = viewStack.top();
		if (viewStack.canPop()) {
			// When the menu is the screen being closed, the header and list are refreshed first so
			// the list underneath shows current data.
			if (topView == menuView) {
				refreshList();
			}
			closeTopView();
			return true;
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			View topView = viewStack.top();
			// 菜单界面在顶部时先交给它处理返回键
			if (menuView != null && topView == menuView && menuView.onKeyDown(keyCode, event)) {
				return true;
			} else if (viewStack.canPop()) {
				if (topView == menuView) {
					refreshList();
				}
				closeTopView();

				return true;
			}
		}

		return false;
	}

	@Override
	protected void bindListeners() {
	}

	/**
	 * 打开消费记录
	 */
	public void openRecordList() {
		showView(new ConsumeRecordView(getContext(), this));
	}

	@Override
	public boolean handlesSwipes() {
		return false;
	}

	/**
	 * A quick swipe right goes back one screen, as the back key does.
	 */
	@Override
	public boolean swipeBack() {
		return handleBack();
	}
}
