/*
 * Drives the login dialog: a FrameLayout holding a centred container whose pages are managed by a
 * ViewStack. The stack starts with the login page. When a saved account, a network and the
 * auto-login flag are all present, a quick-login page is pushed on top and starts at once. Pages
 * call the show methods to push further pages, handleLogin on success, and handleBack or the key
 * listener to pop pages or cancel. handleLogin saves the account, chooses between a bind prompt
 * and closing, then opens the notice, account-management and identity dialogs.
 */
package com.c3733.sdk.core.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.LruCache;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.login.view.AccountView;
import com.c3733.sdk.core.login.view.BindPhoneView;
import com.c3733.sdk.core.login.view.BindView;
import com.c3733.sdk.core.login.view.QuickLoginView;
import com.c3733.sdk.core.login2.RegisterView;
import com.c3733.sdk.core.login2.ResetPasswordView;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.model.OptionItem;
import com.c3733.sdk.core.model.SdkConfig;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.network.ServerConfig;
import com.c3733.sdk.core.dialog.AnnouncementDialog;
import com.c3733.sdk.core.dialog.WebPageDialog;
import com.c3733.sdk.core.util.AccountStore;
import com.c3733.sdk.core.util.DateUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.widget.ViewStack;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

import java.util.HashMap;

public final class LoginView extends FrameLayout implements DialogInterface.OnKeyListener {

	private Dialog dialog;
	private ViewGroup container;
	private ViewStack viewStack;

	/**
	 * Page cache keyed by class name. LruCache counts each entry as one unless sizeOf is
	 * overridden, so it holds up to 512 pages.
	 */
	private LruCache viewCache;
	private OnLoginListener listener;

	@SuppressWarnings("rawtypes")
	private HashMap cache = new HashMap();
	/**
	 * True until the first focus change, so that first change is not forwarded to the activity.
	 */
	private boolean initialFocus = true;

	public LoginView(Context context) {
		super(context);
		((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		viewCache = new LruCache(512);

		container = new FrameLayout(context);
		container.setPadding(0, 0, 0, 0);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(CoreUtils.scaleToPx(620), FrameLayout.LayoutParams.WRAP_CONTENT);
		flp.gravity = Gravity.CENTER;
		addView(container, flp);
		viewStack = new ViewStack(container);
		// The login page is pushed first and stays at the base of the stack, which is what canPop
		// in handleBack measures against.
		viewStack.push(new com.c3733.sdk.core.login2.LoginView(this, context));

		AccountInfo ai = getSavedUser();
		boolean isAutoLogin = PreferenceHelper.readBoolean(context, "sdk_config", "auto_login", false);
		// Auto login needs all three conditions: a saved name and password, an available network,
		// and the flag that handleLogin sets and LoginManager.doLogin clears.
		if (ai != null && CoreUtils.isNetworkAvailable(context) && isAutoLogin) {
			Logger.debug("QuickLogin", "user name：" + ai.name);
			QuickLoginView qview = new QuickLoginView(this, context);
			viewStack.push(qview);
			qview.startLogin(ai);
		}

	}

	private View getPage(String className) {
		// Returns the cached page, or builds one for the three known class names and caches it.
		// Only those names produce a page.
		View view = (View) viewCache.get(className);
		if (view == null) {
			if (className.equals(AccountView.class.getName())) {
				view = new AccountView(this, getContext());
			} else if (className.equals(RegisterView.class.getName())) {
				view = new RegisterView(this, getContext());
			} else if (className.equals(ResetPasswordView.class.getName())) {
				view = new ResetPasswordView(this, getContext());
			}

			viewCache.put(className, view);
		}

		return view;
	}

	public LoginView setLoginListener(OnLoginListener listener) {
		this.listener = listener;
		return this;
	}

	public Object getCache(String key) {
		Logger.debug("getCache", key);
		return cache.get(key);
	}

	public void show() {
		// The dialog is built once, and later calls just reshow it until hideDialog clears the
		// field. The content view is set after show, and the window is adjusted after that.
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the page's input fields bring up the soft keyboard.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getContext()).create();
			dialog.setCancelable(false);
			dialog.setOnKeyListener(this);
			dialog.show();
			dialog.setContentView(this, new FrameLayout.LayoutParams(CoreUtils.scaleToPx(620), FrameLayout.LayoutParams.WRAP_CONTENT));
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setDimAmount(0.4f);
		} else {
			dialog.show();
		}
	}

	public void handleLogin(AccountInfo ai) {
		if (ai != null) {
			// Saves the account, writes its name and password, and enables auto login, so the next
			// LoginView can quick-login with these values.
			AccountStore.save(ai);

			PreferenceHelper.write(getContext(), "sdk_config", "username", ai.name);
			PreferenceHelper.write(getContext(), "sdk_config", "pwd", ai.password);
			PreferenceHelper.write(getContext(), "sdk_config", "auto_login", true);
			CoreApi.loginSuccess(ai);

			if (ai.isBinded) {
				hideDialog();
			} else {
				// 未绑定时每三次登录提示一次绑定
				int count = PreferenceHelper.readInt(getContext(), "sdk_config", "login_count", 0);
				// The bind page is shown only when the stored count is 0. Otherwise the dialog
				// simply closes.
				if (count == 0) {
					Logger.debug("showBindTip");
					viewStack.push(new BindPhoneView(this, getContext()));
				} else {
					hideDialog();
				}

				count++;

				// The count cycles 0, 1, 2. Starting from a stored 2, there is no prompt, the
				// count becomes 3 and is stored as 0, so the next unbound login prompts again.
				PreferenceHelper.write(getContext(), "sdk_config", "login_count", count < 3 ? count : 0);
			}

			String status = AppConfig.getInstance().serverStatus;
			// When the server status string equals "2", an opening notice is shown. An openTime of
			// 0 gives fixed text; otherwise the seconds are multiplied by 1000 into milliseconds
			// before formatting.
			if ("2".equals(status)) {
				Context context = GameSDK.defaultSDK().getActivityContext();
				String appName = CoreUtils.getAppName(context);
				String time = null;
				long timestamp = AppConfig.getInstance().openTime;
				if (timestamp == 0) {
					time = "敬请期待";
				} else {
					time = DateUtil.format(timestamp * 1000, "yyyy-MM-dd HH:mm:ss");
				}

				OptionItem item = new OptionItem();
				item.code = 1;
				item.label = "《" + appName + "》开服提醒";
				item.value = appName + "首服开服时间：" + time;
				new AnnouncementDialog(context).setNotice(item).show();
			}

			// 显示账号管理对话框
			LoginManager loginManager = new LoginManager(getContext(), listener);
			// A new LoginManager is created on every login and given this view's listener to show
			// the account dialog.
			loginManager.showAccountDialog();

			// A non-empty token opens an identity page, loaded by POST with the form fields
			// user_token, param_token, session_id and agent_id.
			if (!CoreUtils.isEmpty(ai.token)) {
				WebPageDialog wpDialog = new WebPageDialog(GameSDK.defaultSDK().getActivityContext());
				wpDialog.setTitle("身份认证");
				String url = ServerConfig.buildUrl(ai.token);
				SdkConfig config = CoreApi.getSDKParam();
				StringBuilder builder = new StringBuilder();
				String mobile;
				AccountInfo info = CoreApi.getUserInfo();
				if (info == null) {
					mobile = "";
				} else {
					mobile = info.mobile;
				}
				// param_token is the md5 of the md5 of (mobile + "float") followed by the client
				// key. With no current account, an empty mobile is used.
				String paramToken = mobile + "float";
				paramToken = CoreUtils.md5Hex(paramToken);
				paramToken = paramToken + config.clientKey;
				paramToken = CoreUtils.md5Hex(paramToken);
				builder.append("user_token=").append(mobile);
				builder.append("&param_token=").append(paramToken);
				String token = "";
				// A missing config or a null token both leave session_id empty.
				if (config != null) {
					token = config.token;
					if (token == null) {
						token = "";
					}
				}
				builder.append("&session_id=").append(token);
				// agent_id falls back to "0" when the configured value is empty or equals
				// "default".
				String agentId = "0";
				String valueAgentId = CoreApi.getSDKParam().agentId;
				if(!CoreUtils.isEmpty(valueAgentId) && !"default".equals(valueAgentId)) {
					agentId = valueAgentId;
				}
				builder.append("&agent_id=").append(agentId);
				wpDialog.loadPostUrl(url, builder.toString().getBytes());
				wpDialog.show();
			}
			
			// Refreshes the user info with no callback.
			SdkApi.loadUserInfo(null);
		}
	}

	public void putCache(String key, Object value) {

		Logger.debug("setCache", "key=" + key + ";value=" + value);
		cache.put(key, value);
	}

	public void hideDialog() {
		// Acts only on a showing dialog. Nulling the field makes the next show build a fresh
		// dialog.
		if (dialog != null && dialog.isShowing()) {
			viewStack.release();
			dialog.dismiss();
			dialog = null;
		}
	}

	public AccountInfo getSavedUser() {
		String account = PreferenceHelper.readString(getContext(), "sdk_config", "username");
		String pwd = PreferenceHelper.readString(getContext(), "sdk_config", "pwd");
		AccountInfo info = null;
		// Returns null unless both name and password are stored, which is what the auto-login
		// check in the constructor relies on.
		if (!CoreUtils.isEmpty(account) && !CoreUtils.isEmpty(pwd)) {
			info = new AccountInfo();
			info.name = account;
			info.password = pwd;
		}
		return info;
	}

	public void showPhoneRegisterPage() {
		AccountView view = (AccountView) getPage(AccountView.class.getName());
		viewStack.push(view);
	}

	public void showRegisterPage() {
		// Register and one-key register share one cached RegisterView, which is switched into the
		// requested mode before each push.
		RegisterView view = (RegisterView) getPage(RegisterView.class.getName());
		view.switchToUserRegister();
		viewStack.push(view);
	}

	public void showOneKeyRegisterPage() {
		RegisterView view = (RegisterView) getPage(RegisterView.class.getName());
		view.switchToOneKey();
		viewStack.push(view);
	}

	public void showBindPage() {
		// The bind page is created fresh on each call instead of coming from the page cache.
		viewStack.push(new BindView(this, getContext()));
	}

	public void showResetPasswordPage() {
		viewStack.push(getPage(ResetPasswordView.class.getName()));
	}

	public void shakeDialog() {
		CoreUtils.shakeView(container);
	}

	public void handleBack() {
		// Back pops a page while one sits above the base page. At the base it cancels the login,
		// releases the stack and dismisses the dialog, but unlike hideDialog it keeps the dialog
		// field.
		if (viewStack.canPop()) {
			viewStack.pop(null, null);
		} else {
			if (listener != null) {
				listener.loginCancel();
			}

			viewStack.release();
			dialog.dismiss();
		}
	}

	public void clearPages() {
		viewStack.reset();
	}

	// ---------------------------
	// Overrides
	// ---------------------------

	BroadcastReceiver closeReceiver = new CloseLoginReceiver(this);

	@Override
	protected void onAttachedToWindow() {
		LightBroadcastManager.getInstance().registerReceiver(closeReceiver, new IntentFilter("action.3733sdk.close_login"));
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregistering is done by CloseLoginTask, posted 5 ms later on the current thread's
		// looper.
		new Handler().postDelayed(new CloseLoginTask(this), 5);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// The top page gets the key first. Only a back press it does not consume goes on to
		// handleBack, and returning true stops the dialog's default key handling.
		View activeView = viewStack.top();
		if (activeView != null && activeView.onKeyDown(keyCode, event)) {
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			handleBack();
			return true;
		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Every window-focus gain after the first is passed on to the hosting activity.
		if (!initialFocus && hasWindowFocus) {
			((Activity) getContext()).onWindowFocusChanged(true);
		}

		initialFocus = false;
		super.onWindowFocusChanged(hasWindowFocus);
	}

}
