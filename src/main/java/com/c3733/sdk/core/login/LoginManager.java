/*
 * Hosts the account-management screen shown after login. It picks a GameEntryView page in
 * landscape or a SmallAccountView page in portrait, and shows itself inside a DialogWrapper. The
 * pages call back into doLogin, logout and handleLoginResult, which restart, clear or complete the
 * login state through CoreApi and report to the OnLoginListener. While attached it listens for the
 * close-login broadcast through LoginStateReceiver, which dismisses the dialog, and
 * UnregisterLoginTask removes that receiver shortly after detach.
 */
package com.c3733.sdk.core.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.login2.GameEntryView;
import com.c3733.sdk.core.login2.SmallAccountView;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.model.MemberInfo;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.dialog.DialogWrapper;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

public final class LoginManager extends ScalableRelativeLayout {

	private GameEntryView landscapePage;
	private SmallAccountView portraitPage;
	private DialogWrapper accountDialog;

	private OnLoginListener listener;

	public LoginManager(Context context, OnLoginListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected void initViews(Context context) {
		addView(createContentView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void initData(Context context) {
	}

	@Override
	protected void bindListeners() {
	}

	/**
	 * Each page is built once and then kept. Rotating back therefore reuses the same instance, and
	 * onConfigurationChanged can compare the result by identity.
	 */
	private View createContentView() {
		View child;
		if (landscape) {
			if (landscapePage == null) {
				landscapePage = new GameEntryView(getContext(), this);
			}

			child = landscapePage;
		} else {
			if (portraitPage == null) {
				portraitPage = new SmallAccountView(getContext(), this);
			}

			child = portraitPage;
		}

		return child;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The child is swapped only when the page for the current landscape flag is not the one
		// shown, for example after rotating from portrait to landscape. Other configuration
		// changes leave the view tree alone.
		if (getChildCount() == 0 || getChildAt(0) != createContentView()) {
			removeAllViews();
			addView(createContentView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
	}

	@Override
	public void onClick(View v) {

	}

	public void showAccountDialog() {
		if (accountDialog == null) {
			// The wrapper is created on first use and reused for every later show.
			accountDialog = new DialogWrapper(getContext(), false);
		}

		accountDialog.show(this);
	}

	public void dismissAccountDialog() {
		if (accountDialog != null) {
			accountDialog.dismiss();
		}
	}

	public boolean isDialogShowing() {
		return accountDialog != null ? accountDialog.isShowing() : false;
	}

	/**
	 * Registered for the close-login action in onAttachedToWindow and removed by
	 * UnregisterLoginTask after detach.
	 */
	BroadcastReceiver closeReceiver = new LoginStateReceiver(this);

	@Override
	protected void onAttachedToWindow() {
		LightBroadcastManager.getInstance().registerReceiver(closeReceiver,
				new IntentFilter("action.3733sdk.close_login"));
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregistering is posted 5 ms later on the current thread's looper rather than done
		// inline.
		new Handler().postDelayed(new UnregisterLoginTask(this), 5);
		super.onDetachedFromWindow();
	}

	/**
	 * 登录
	 */
	public void doLogin() {
		// Clears the cached user and turns off the auto-login flag, so the LoginView opened next
		// does not quick-login with the saved account. It then starts a fresh login and closes
		// this dialog.
		UserInfo.reset();
		PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "auto_login", false);
		CoreApi.getCoreApi().login((Activity) GameSDK.defaultSDK().getActivityContext(), listener);
		dismissAccountDialog();
	}

	/**
	 * 通知登录成功
	 */
	public void notifyLoginSuccess() {
		// Reads the current account's id directly, so a current account must exist when this is
		// called. The callback pairs that id with the SDK token.
		AccountInfo userInfo = CoreApi.getUserInfo();
		if (listener != null) {
			LoginCallback lc = new LoginCallback();
			lc.mem_id = userInfo.id;
			lc.user_token = CoreApi.getSDKParam().token;
			listener.loginSuccess(lc);
		}

		dismissAccountDialog();
		CoreApi.showFloat();
	}

	public void logout() {
		// 退出登录
		LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.close_login"));
		UserInfo.reset();
		CoreApi.loginSuccess(null);
		if (listener != null) {
			listener.loginCancel();
		}
	}

	public void handleLoginResult(MemberInfo mi) {
		AccountInfo userInfo = CoreApi.getUserInfo();
		// A missing current account or missing member info both count as an expired login: the
		// listener is cancelled, a toast is shown and the dialog closes.
		if (userInfo == null || mi == null) {
			if (listener != null) {
				listener.loginCancel();
			}
			ToastUtil.show("登录失效，请重新登录");
			dismissAccountDialog();
		} else {
			// Records the chosen member on the current account. The callback then carries the
			// member's xhId, not the account id that notifyLoginSuccess reports.
			userInfo.loginType = mi.id;
			userInfo.member = mi;
			if (listener != null) {

				LoginCallback lc = new LoginCallback();
				lc.mem_id = mi.xhId;
				lc.user_token = CoreApi.getSDKParam().token;
				listener.loginSuccess(lc);
			}

			dismissAccountDialog();
			CoreApi.showFloat();
		}
	}

}
