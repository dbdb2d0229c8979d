/*
 * The phone binding page on top of SmsCodePage: it adds one confirm button under the input box,
 * sends codes through SdkApi.sendSms with the "5" argument, and on the button checks the phone and
 * code before calling SdkApi.bindPhone. BindPhoneCallback handles the answer and calls onBound.
 */
package com.c3733.sdk.core.login.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.util.LoadingDialogUtil;

/**
 * Binds a phone to the account just logged in, with an SMS code; a bound phone closes the dialog.
 */
public final class BindView extends SmsCodePage {
    private Button bindButton;

    public BindView(LoginView owner, Context context) {
        super(owner, context);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        bindButton = CoreUtils.createStyledButton(context, "确定绑定");
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(80));
        params.addRule(BELOW, inputBox.getId());
        params.topMargin = scaleTo750(38);
        addView(bindButton, params);
    }

    @Override
    protected void initData(Context context) {
        setTitle("绑定手机");
    }

    @Override
    protected void bindListeners() {
        // Super first, so SmsCodePage's own views get their listeners too.
        super.bindListeners();
        bindButton.setOnClickListener(this);
    }

    @Override
    void sendCode(String phone, HttpCallback callback) {
        SdkApi.sendSms(phone, "5", callback);
    }

    @Override
    public void onClick(View v) {
        // Every click other than the bind button goes to SmsCodePage unchanged.
        if (v != bindButton) {
            super.onClick(v);
            return;
        }
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        // The phone is checked before the code, so with both bad only 请输入手机号码 shows.
        if (!CoreUtils.isPhoneNumber(phone)) {
            showToast("请输入手机号码");
        } else if (CoreUtils.isEmpty(code)) {
            showToast("请输入短信验证码");
        } else {
            LoadingDialogUtil.show(getContext());
            // The phone goes to the callback as well, so it can be stored once the server confirms
            // the bind.
            SdkApi.bindPhone(phone, code, new BindPhoneCallback(this, phone));
        }
    }

    /** The phone is bound: the dialog closes. */
    void onBound() {
        owner.hideDialog();
    }
}
