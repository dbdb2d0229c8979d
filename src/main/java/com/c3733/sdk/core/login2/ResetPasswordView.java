/*
 * Password-reset page inside a LoginView: phone, SMS code and new-password rows stacked in one
 * white box, with a reset button below and a link back to login. Sending a code starts the shared
 * CountdownManager at 60 and calls SdkApi.sendSms with SendCodeCallback. Ticks reach the page
 * through ResetCountdownListener and CountdownTick while it is attached. The reset button
 * validates the three fields and calls SdkApi.resetPassword with ResetPasswordCallback. The
 * countdown lives in a singleton, so a page rebuilt mid-count starts with its send view gray and
 * unclickable.
 */
package com.c3733.sdk.core.login2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.timing.CountdownListener;
import com.c3733.sdk.core.timing.CountdownManager;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ResourceUtils;

/**
 * 密码重置
 * ResetPasswordView
 */
@SuppressLint("ResourceAsColor")
public class ResetPasswordView extends BaseLoginView {
    // 手机号输入框
    EditText phoneInput;
    // 验证码输入框
    EditText codeInput;
    // 发送验证码按钮
    TextView sendCodeView;
    // 新密码输入框
    EditText passwordInput;
    // 确定重置按钮
    private Button resetButton;
    // 返回登录按钮
    private TextView loginLink;
    // 主控制类
    LoginView host;

    /**
     * host and countdownListener are assigned only after super() returns, so anything the base
     * constructor runs sees both as null.
     */
    public ResetPasswordView(LoginView host, Context context) {
        super(host, context);
        this.host = host;
    }

    @Override
    protected final void initViews(Context context) {
        RelativeLayout container = new RelativeLayout(context);
        // The id must be set before the reset button below is placed BELOW it.
        container.setId(0x2222);
        container.setBackgroundDrawable(CoreUtils.strokedDrawable(Color.WHITE, scaleTo750(10), 0, Color.WHITE));
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        phoneInput = new EditText(context);
        phoneInput.setPadding(scaleTo750(22), 0, scaleTo750(22), 0);
        // Capped at 11 characters, matching the length test onClick applies before sending a code.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.setBackgroundColor(Color.TRANSPARENT);
        phoneInput.setHintTextColor(Color.GRAY);
        phoneInput.setHint("请输入手机号码");
        phoneInput.setTextColor(0xFF333333);
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(30));
        phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        // A phone keyboard can enter non-digit symbols, so onClick separately rejects input that
        // is not all digits.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setCompoundDrawablePadding(scaleTo750(21));
        phoneInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        Drawable d = ResourceUtils.getDrawable("phone");
        d.setBounds(0, 0, scaleTo750(18), scaleTo750(30));
        phoneInput.setCompoundDrawables(d, null, null, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(90));
        container.addView(phoneInput, params);

        // Rows are stacked by topMargin in this RelativeLayout: phone at 0, code at 90 and
        // password at 180, each 90 tall, with 1-unit dividers at 90 and 180.
        View divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(1));
        params.topMargin = scaleTo750(90);
        container.addView(divider, params);

        codeInput = new EditText(context);
        codeInput.setPadding(scaleTo750(17), 0, scaleTo750(22), 0);
        // Codes are capped at 8 characters; onClick only checks that the field is not empty.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        codeInput.setBackgroundColor(Color.TRANSPARENT);
        codeInput.setHintTextColor(Color.GRAY);
        codeInput.setHint("短信验证码");
        codeInput.setTextColor(0xFF333333);
        codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(30));
        codeInput.setGravity(Gravity.CENTER_VERTICAL);
        codeInput.setCompoundDrawablePadding(scaleTo750(18));
        codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        d = ResourceUtils.getDrawable("shield");
        d.setBounds(0, 0, scaleTo750(27), scaleTo750(30));
        codeInput.setCompoundDrawables(d, null, null, null);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(90));
        params.topMargin = scaleTo750(90);
        container.addView(codeInput, params);

        sendCodeView = new TextView(context);
        sendCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(24));
        // The initial look follows the singleton countdown, so a page built mid-count is gray and
        // unclickable. Its label keeps the default text until the next tick replaces it.
        sendCodeView.setTextColor(CountdownManager.getInstance().isRunning() ? Color.GRAY : 0xFFFF6905);
        sendCodeView.setClickable(!CountdownManager.getInstance().isRunning());
        sendCodeView.setText("获取验证码");
        sendCodeView.setPadding(scaleTo750(20), 0, scaleTo750(20), 0);
        sendCodeView.setGravity(Gravity.CENTER);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, scaleTo750(90));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = scaleTo750(90);
        // Shares the code row's topMargin and is aligned right, so it sits over the right end of
        // codeInput.
        container.addView(sendCodeView, params);

        View divider2 = new View(context);
        divider2.setBackgroundColor(0xFFE5E5E5);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(1));
        params.topMargin = scaleTo750(180);
        container.addView(divider2, params);

        passwordInput = new EditText(context);
        passwordInput.setPadding(scaleTo750(17), 0, scaleTo750(22), 0);
        passwordInput.setBackgroundColor(Color.TRANSPARENT);
        passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(30));
        passwordInput.setHintTextColor(Color.GRAY);
        passwordInput.setHint("请输入新密码");
        passwordInput.setTextColor(0xFF333333);
        passwordInput.setGravity(Gravity.CENTER_VERTICAL);
        // Masks the characters on screen; getText still returns the typed password for onClick.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordInput.setCompoundDrawablePadding(scaleTo750(14));
        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        d = ResourceUtils.getDrawable("lock_2");
        d.setBounds(0, 0, scaleTo750(27), scaleTo750(30));
        passwordInput.setCompoundDrawables(d, null, null, null);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(90));
        params.topMargin = scaleTo750(180);
        container.addView(passwordInput, params);

        resetButton = new Button(context);
        // The fixed ids 0x2222 and 0x2223 let the BELOW rules find the container and this button.
        resetButton.setId(0x2223);
        resetButton.setTextColor(Color.WHITE);
        resetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(32));
        resetButton.setText("重置密码");
        resetButton.setBackgroundDrawable(CoreUtils.buttonBackground(0xFFFF6905, 0xFFFF4900));
        params = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(80));
        params.addRule(RelativeLayout.BELOW, container.getId());
        params.topMargin = scaleTo750(32);
        addView(resetButton, params);

        loginLink = CoreUtils.createTextView(context, "账号登录", 0xFF333333, scaleTo750(24));
        loginLink.setCompoundDrawablePadding(scaleTo750(5));
        loginLink.setPadding(0, scaleTo750(26), 0, 0);
        d = ResourceUtils.getDrawable("arrow_right_black");
        d.setBounds(0, 0, scaleTo750(10), scaleTo750(17));
        loginLink.setCompoundDrawables(null, null, d, null);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, resetButton.getId());
        addView(loginLink, params);
    }

    @Override
    protected final void initData(Context context) {
        // Only the send view's colour and clickability are synced here; its label is left as
        // initViews set it.
        updateSendCodeState();
    }

    /** The send button as the countdown stands: gray while it runs, orange and clickable after. */
    private void updateSendCodeState() {
        // Applies the same rule as at construction, so it can be called whenever the view must
        // match the countdown again.
        boolean running = CountdownManager.getInstance().isRunning();
        sendCodeView.setTextColor(running ? Color.GRAY : 0xFFFF6905);
        sendCodeView.setClickable(!running);
    }

    @Override
    protected final void bindListeners() {
        sendCodeView.setOnClickListener(this);
        loginLink.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        // The listener is set here and cleared in onDetachedFromWindow, so ticks are posted only
        // while this page is attached.
        CountdownManager.getInstance().setListener(countdownListener);
        super.onAttachedToWindow();
    }

    /**
     * Ready before any attach, because attaching can only happen after construction finishes.
     */
    private CountdownListener countdownListener = new ResetCountdownListener(this);

    @Override
    public void onClick(View v) {
        // Going back to login calls clearPages and leaves the inputs and the countdown as they
        // are.
        if (v == loginLink) {
            host.clearPages();
        } else if (v == sendCodeView) {
            // A running countdown blocks a second send, even if the view still accepts clicks.
            if (CountdownManager.getInstance().isRunning())
                return;

            String phone = phoneInput.getText().toString();
            // Needs 11 digits, given the 11-character filter: "1234567890" fails the length test,
            // and "123 4567 89", at 11 characters, fails isDigitsOnly.
            if (CoreUtils.isEmpty(phone) || phone.length() < 11 || !TextUtils.isDigitsOnly(phone)) {
                showToast("请输入手机号码");
                return;
            }

            // The view goes gray and the countdown starts before the request is sent.
            // SendCodeCallback stops the countdown and turns the view orange again if the send
            // fails.
            sendCodeView.setClickable(false);
            sendCodeView.setTextColor(Color.GRAY);
            sendCodeView.setText(String.format("再次获取(%d)", 60));
            CountdownManager.getInstance().start(60);
            LoadingDialogUtil.show();
            SdkApi.sendSms(phone, "4", new SendCodeCallback(this));
        } else if (v == resetButton) {
            String phone = phoneInput.getText().toString();
            // Reset uses CoreUtils.isPhoneNumber rather than the length-and-digits test used when
            // sending a code.
            if (!CoreUtils.isPhoneNumber(phone)) {
                showToast("请输入手机号码");
                return;
            }

            String code = codeInput.getText().toString();
            // For an empty code, the toast repeats the field's hint text as the prompt.
            if (CoreUtils.isEmpty(code)) {
                showToast("短信验证码");
                return;
            }

            String pwd = passwordInput.getText().toString();
            if (!CoreUtils.isNotEmpty(pwd)) {
                showToast("密码不能为空");
                return;
            }
            // Checks run in the order phone, code, password; the first failure shows its toast and
            // returns, so one tap gives at most one message.
            LoadingDialogUtil.show();
            SdkApi.resetPassword(phone, code, pwd, new ResetPasswordCallback(this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the listener is cleared; the countdown is not stopped here, so a page attached
        // later still sees it running.
        CountdownManager.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }
}
