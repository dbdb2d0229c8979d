/*
 * The phone registration page, built on SmsCodePage's phone and code inputs and its send-code
 * handling. initViews adds a password input, the agreement checkbox, the register button and three
 * links under it; initData fills the agreement text and the title. sendCode asks
 * SdkApi.registerByMobile for the code, and the register tap checks the agreement, phone, code and
 * password in that order before calling registerByMobileCode. Link taps go to the owner LoginView,
 * and any other click falls back to SmsCodePage.
 */
package com.c3733.sdk.core.login.view;

import android.content.Context;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.login2.LoginResponseCallback;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.ui.AgreementCheckView;
import com.c3733.sdk.core.util.LoadingDialogUtil;

/**
 * "快速注册": registration by mobile with an SMS code, which logs in, and the ways to the other
 * registrations (username, one-key) and back to the account login.
 */
public final class AccountView extends SmsCodePage {
    private EditText passwordInput;
    private AgreementCheckView agreementView;
    private Button registerButton;
    private TextView userRegisterText;
    private TextView oneKeyText;
    private TextView loginText;

    public AccountView(LoginView owner, Context context) {
        super(owner, context);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        // Added through SmsCodePage's addInput and then masked so the password is not shown.
        passwordInput = addInput(context, "请设置密码", "lock_2", 180);
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        agreementView = new AgreementCheckView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Anchored to inputBox, so the agreement sits under all the inputs.
        params.addRule(BELOW, inputBox.getId());
        params.topMargin = scaleTo750(21);
        addView(agreementView, params);

        registerButton = new Button(context);
        // The id lets addLink place each link BELOW the button.
        registerButton.setId(0x3332);
        registerButton.setTextColor(Color.WHITE);
        registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(32));
        registerButton.setText("注册并登录");
        registerButton.setBackgroundDrawable(CoreUtils.buttonBackground(0xFFFF6905, 0xFFFF4900));
        params = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(80));
        params.addRule(BELOW, agreementView.getId());
        params.topMargin = scaleTo750(38);
        addView(registerButton, params);

        // These must come after registerButton is added, since addLink anchors each link below it;
        // the three share one row, placed left, centre and right by their rule.
        userRegisterText = addLink(context, "用户名注册", ALIGN_PARENT_LEFT);
        oneKeyText = addLink(context, "一键注册", CENTER_HORIZONTAL);
        loginText = addLink(context, "账号登录", ALIGN_PARENT_RIGHT);
    }

    /**
     * Makes one link: a text view with top padding, below the register button and aligned by the
     * given RelativeLayout rule.
     */
    private TextView addLink(Context context, String text, int rule) {
        TextView link = CoreUtils.createTextView(context, text, 0xFF333333, scaleTo750(24));
        link.setPadding(0, scaleTo750(29), 0, 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, registerButton.getId());
        params.addRule(rule);
        addView(link, params);
        return link;
    }

    @Override
    protected void initData(Context context) {
        // Built as HTML so setHtmlText can show 用户协议 as a link to ApiResponse.getAgreementUrl().
        agreementView.setHtmlText("我已经详细阅读并同意<a href=" + ApiResponse.getAgreementUrl() + ">用户协议</a>");
        setTitle("手机号注册");
    }

    @Override
    protected void bindListeners() {
        // Super first, so SmsCodePage binds its own views as well as these.
        super.bindListeners();
        registerButton.setOnClickListener(this);
        userRegisterText.setOnClickListener(this);
        oneKeyText.setOnClickListener(this);
        loginText.setOnClickListener(this);
    }

    @Override
    void sendCode(String phone, HttpCallback callback) {
        // Registration requests its code through registerByMobile, where BindView uses
        // SdkApi.sendSms.
        SdkApi.registerByMobile(phone, callback);
    }

    @Override
    public void onClick(View v) {
        if (v == userRegisterText) {
            owner.showRegisterPage();
        } else if (v == oneKeyText) {
            owner.showOneKeyRegisterPage();
        } else if (v == loginText) {
            // clearPages returns to the account login page, as QuickLoginView also does.
            owner.clearPages();
        } else if (v == registerButton) {
            String phone = phoneInput.getText().toString();
            String code = codeInput.getText().toString();
            String password = passwordInput.getText().toString();
            // The checks stop at the first failure, so an unchecked agreement is reported before
            // any input; with the box checked, a valid phone and an empty code, only 请输入短信验证码
            // shows.
            if (!agreementView.isChecked()) {
                showToast("请先阅读并同意用户协议");
            } else if (!CoreUtils.isPhoneNumber(phone)) {
                showToast("请输入手机号码");
            } else if (CoreUtils.isEmpty(code)) {
                showToast("请输入短信验证码");
            } else if (CoreUtils.isEmpty(password)) {
                showToast("密码不能为空");
            } else {
                LoadingDialogUtil.show(getContext(), "正在注册...");
                // LoginResponseCallback gets the same phone and password, so a successful
                // registration is handled as a login with them.
                SdkApi.registerByMobileCode(phone, password, code, new LoginResponseCallback(this, phone, password));
            }
        } else {
            // Any other view, such as SmsCodePage's own controls, is handled there.
            super.onClick(v);
        }
    }
}
