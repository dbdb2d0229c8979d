package com.c3733.sdk.core.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.SdkUtils;
import com.c3733.sdk.core.adapter.FloatListAdapter;
import com.c3733.sdk.core.base.BackPressHandler;
import com.c3733.sdk.core.base.BaseRelativeView;
import com.c3733.sdk.core.base.ViewStack;
import com.c3733.sdk.core.floatview.window.FloatWindowController;
import com.c3733.sdk.utils.PreferenceHelper;

/**
 * Floating window content: a ListView whose header is the user center, with other screens pushed
 * over it through a ViewStack.
 */
@SuppressLint("ResourceAsColor")
public final class FloatContentView extends BaseRelativeView implements FloatViewHost, BackPressHandler {

	private MenuView menuView;
	private ListView listView;
	private FloatListAdapter adapter;
	private UserCenterFloatView headerView;
	private FrameLayout rootLayout;
	private ViewStack viewStack;
	private FloatWindowController callback;

	public FloatContentView(Context context, FloatWindowController callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	protected void initViews(Context context) {
		setBackgroundColor(Color.WHITE);
		rootLayout = new FrameLayout(context);
		addView(rootLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setSelector(SdkUtils.createColorDrawable(0));
		listView.setVerticalScrollBarEnabled(false);

		headerView = new UserCenterFloatView(context, this);
		// The header is added before setAdapter; older Android versions reject addHeaderView after
		// an adapter is set.
		listView.addHeaderView(headerView);

		adapter = new FloatListAdapter(context);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onInitData(Context context) {
		// Built here because it needs rootLayout, created in initViews.
		viewStack = new ViewStack(rootLayout);
		viewStack.setRoot(listView);
	}

	/**
	 * 压入并显示一个界面
	 */
	public void showView(View view) {
		viewStack.push(view, SdkUtils.hideAnimation(), SdkUtils.slideInAnimation(getWidth()));
	}

	/**
	 * 刷新整个列表
	 */
	public void refreshList() {
		headerView.refreshData();
		adapter.notifyDataSetChanged();
	}

	public void showRebate() {
		viewStack.push(new RebateView(getContext(), this), SdkUtils.hideAnimation(), SdkUtils.slideInAnimation(getWidth()));
	}

	@Override
	public boolean isRebateShown() {
		View topView = viewStack.peek();
		return topView != null && topView instanceof RebateView;
	}

	/**
	 * Opens customer service. Does nothing without a window controller.
	 */
	public void onRecharge() {
		if (callback != null) {
			callback.openCustomerService();
		}
	}

	/**
	 * The same MenuView is reused across openings until dismissMenu destroys it.
	 */
	public void showMenu() {
		if (menuView == null) {
			menuView = new MenuView(getContext(), this);
		}
		viewStack.push(menuView, SdkUtils.hideAnimation(), SdkUtils.slideInAnimation(getWidth()));
	}
	
	/**
	 * 关闭菜单界面
	 */
	public void dismissMenu() {
		if (menuView != null) {
			menuView.destroy();
		}
		menuView = null;
	}

	/**
	 * 切换账号
	 */
	public void onSwitchAccount() {
		if (callback != null) {
			callback.hideFloatView();
		}
	}

	/**
	 * 退出账号
	 */
	public void logout() {
		if (callback != null) {
			callback.hideFloatView();
		}

		PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "auto_login", false);

		// Logout runs on the main thread 500 ms after the window was asked to hide.
		new Handler(Looper.getMainLooper()).postDelayed(new LogoutRunnable(this), 500L);
	}

	/**
	 * 关闭已显示的界面
	 */
	public void closeTopView() {
		viewStack.pop(SdkUtils.slideOutAnimation(getWidth()), SdkUtils.showAnimation());
	}

	@Override
	protected void onRelease() {
	}

	@Override
	protected void onAttachedToWindow() {
		// Refreshes the header and list each time the window is attached.
		refreshList();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// 回收资源
		viewStack.clear();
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
		View topView = viewStack.peek();
		if (viewStack.canGoBack()) {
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
		// Only ACTION_DOWN is handled, so one back press pops one screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			View topView = viewStack.peek();
			// 菜单界面在顶部时先交给它处理返回键
			if (menuView != null && topView == menuView && menuView.onKeyDown(keyCode, event)) {
				return true;
			} else if (viewStack.canGoBack()) {
				if (topView == menuView) {
					refreshList();
				}
				closeTopView();

				return true;
			}
		}

		// Returning false passes the key on when nothing can be popped.
		return false;
	}
}
