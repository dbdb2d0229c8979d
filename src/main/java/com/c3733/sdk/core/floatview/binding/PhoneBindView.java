/*
 * Dialog that binds a phone number to the current account, or unbinds it when UserInfo already
 * holds a number. The user types a number and taps the get-code button. requestCode then starts a
 * shared 60 second countdown and asks for an SMS. The user enters the code and confirms. onConfirm
 * either sends bindPhone at once or first shows a prompt whose positive button calls unbind. The
 * callbacks close the dialog. Countdown ticks reach codeButton through PhoneCountdownListener,
 * which the constructor registers with the CountdownManager singleton and dismiss clears.
 */
package com.c3733.sdk.core.floatview.binding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.timing.CountdownManager;
import com.c3733.sdk.core.dialog.ActionDialogView;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.util.ToastUtil;

/**
 * 手机绑定对话框
 */
@SuppressLint("ResourceAsColor")
public final class PhoneBindView extends ActionDialogView {

	private RelativeLayout rootLayout;
	/**
	 * These fields are package-visible so PhoneCountdownListener, CountdownTask and the callbacks
	 * can read or update them.
	 */
	EditText phoneInput; // 手机号
	private EditText codeInput; // 验证码
	TextView codeButton; // 获取验证码按钮
	/**
	 * The listener is optional. When it is null, cancel falls back to the base behaviour and
	 * success skips onComplete.
	 */
	BindListener listener;
	/** 账号是否已绑定手机号，true 已绑定；false 未绑定 */
	boolean alreadyBound = false;
	private PhoneCountdownListener countdownListener = new PhoneCountdownListener(this);

	public PhoneBindView(Context context) {
		super(context);

		// The mode is chosen once, at construction: a non-empty mobile fills the input and
		// switches the dialog to unbind mode. phoneInput is used without a null check, so it must
		// already exist when super(context) returns.
		String mobile = UserInfo.getInstance().mobile;
		if (!CoreUtils.isEmpty(mobile)) {
			phoneInput.setText(mobile);
			alreadyBound = true;
		}

		// Registering here lets a countdown still running from an earlier dialog keep updating
		// this button. dismiss unregisters it.
		CountdownManager.getInstance().setListener(countdownListener);
	}

	static void unbind(PhoneBindView view, String phone, String code) {
		LoadingDialogUtil.show();
		SdkApi.unbindPhone(phone, code, new UnbindCallback(view));
	}

	static void requestCode(PhoneBindView view) {
		String phone = getText(view.phoneInput);
		if (CoreUtils.isEmpty(phone)) {
			view.shakeWithToast("请输入手机号");
			return;
		}

		// The button is disabled before the request, so repeated taps cannot send a second SMS.
		// SendCodeCallback re-enables it and stops the countdown if sending fails.
		view.codeButton.setTextColor(0xFF767575);
		view.codeButton.setEnabled(false);
		// The 60 second countdown starts before the server answers.
		CountdownManager.getInstance().start(60);

		LoadingDialogUtil.show();
		// 短信类型：已绑定时为解绑（6），否则为绑定（5）
		SdkApi.sendSms(phone, view.alreadyBound ? "6" : "5", new SendCodeCallback(view));
	}

	// 供同包的回调类刷新账户信息
	static void refreshAccount(PhoneBindView view) {
		sendAccountRefresh();
	}

	@Override
	public View createContentView(Context context) {
		// 提示文本
		setMessage("绑定手机号，保障账户安全，同时快速找回密码");

		// 根布局
		rootLayout = new RelativeLayout(context);
		rootLayout.setBackgroundDrawable(CoreUtils.strokedDrawable(Color.WHITE, CoreUtils.scaleToPx(10), CoreUtils.scaleToPx(1), 0xFFD6D6D6));

		// 输入框
		phoneInput = CoreUtils.createEditText(context, "请输入手机号码", 0, 0);
		Drawable inputDrawable = ResourceUtils.getDrawable("phone");
		inputDrawable.setBounds(0, 0, CoreUtils.scaleToPx(18), CoreUtils.scaleToPx(30));
		phoneInput.setCompoundDrawables(inputDrawable, null, null, null);
		phoneInput.setCompoundDrawablePadding(CoreUtils.scaleToPx(10));
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, CoreUtils.scaleToPx(90));
		rootLayout.addView(phoneInput, params1);

		// 验证码输入框
		codeInput = CoreUtils.createEditText(context, "短信验证码", 0, 0);
		Drawable codeDrawable = ResourceUtils.getDrawable("shield");
		codeDrawable.setBounds(0, 0, CoreUtils.scaleToPx(27), CoreUtils.scaleToPx(30));
		codeInput.setCompoundDrawables(codeDrawable, null, null, null);
		codeInput.setCompoundDrawablePadding(CoreUtils.scaleToPx(10));
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, CoreUtils.scaleToPx(90));
		// codeInput, the divider and the button are all placed relative to phoneInput's id.
		params2.addRule(RelativeLayout.BELOW, phoneInput.getId());
		rootLayout.addView(codeInput, params2);

		// 分隔线
		View divider = new View(context);
		divider.setBackgroundColor(0xffd6d6d6);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, CoreUtils.scaleToPx(1));
		params3.addRule(RelativeLayout.BELOW, phoneInput.getId());
		rootLayout.addView(divider, params3);

		// 获取短信验证码按钮
		codeButton = new TextView(context);
		codeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoreUtils.scaleToPx(24));
		// If a countdown is still running when the dialog is rebuilt, the button starts grey and
		// disabled instead of enabled.
		codeButton.setTextColor(CountdownManager.getInstance().isRunning() ? 0xFF767575 : 0xFFFF6905);
		codeButton.setText("获取验证码");
		codeButton.setGravity(Gravity.CENTER);
		codeButton.setEnabled(!CountdownManager.getInstance().isRunning());
		RelativeLayout.LayoutParams codeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				CoreUtils.scaleToPx(90));
		codeParams.addRule(RelativeLayout.BELOW, phoneInput.getId());
		codeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		codeParams.rightMargin = CoreUtils.scaleToPx(20);
		rootLayout.addView(codeButton, codeParams);
		codeButton.setOnClickListener(new GetCodeClickListener(this));

		return rootLayout;
	}

	@Override
	public String getTitle() {
		// The title reads UserInfo directly rather than alreadyBound, so it follows the current
		// mobile value.
		return !CoreUtils.isEmpty(UserInfo.getInstance().mobile) ? "解绑手机" : "绑定手机";
	}

	public void setListener(BindListener listener) {
		this.listener = listener;
	}

	public void showMessage(String msg) {
		super.setMessage(msg);
	}

	/**
	 * Every path returns false. The dialog is closed from the callbacks, through dismiss or
	 * shakeWithToast.
	 */
	@Override
	public boolean onConfirm() {
		String phone = getText(phoneInput);
		if (CoreUtils.isEmpty(phone)) {
			CoreUtils.shakeView(getContentLayout());
			ToastUtil.show("请输入手机号");
			return false;
		}

		String code = getText(codeInput);
		if (CoreUtils.isEmpty(code)) {
			CoreUtils.shakeView(getContentLayout());
			ToastUtil.show("请输入验证码");
			return false;
		}

		// In unbind mode nothing is sent until the user accepts the prompt. The prompt shows the
		// username so the user can note it.
		if (alreadyBound) {
			// 弹出确认解绑提示框
			UserInfo userInfo = UserInfo.getInstance();
			LoadingDialogUtil.showConfirm(context, "重要提醒", "解绑手机后将不能使用手机号登录APP和游戏，请一定牢记您的用户名：" + userInfo.username, new BindConfirmListener(this, phone, code), new CancelListener(this));
			return false;
		}

		LoadingDialogUtil.show();
		SdkApi.bindPhone(phone, code, new BindCallback(this, phone));

		return false;
	}

	@Override
	public void dismiss() {
		// Clearing the listener first stops later countdown ticks from posting into this closed
		// dialog's button.
		CountdownManager.getInstance().setListener(null);
		super.dismiss();
	}

	@Override
	public void onCancelClick() {
		// With a listener set, back and cancel go to the host instead of closing the dialog.
		// onCancel does nothing when no listener is set.
		if (listener != null)
			listener.onBack(this);
		else
			super.onCancelClick();
	}

	@Override
	public void onCancel() {
		if (listener != null)
			listener.onBack(this);
	}
}
