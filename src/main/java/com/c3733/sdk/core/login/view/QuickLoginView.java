/*
 * The auto-login page: startLogin shows the saved name and calls SdkApi.login with the saved name
 * and password, a LoginResponseCallback wrapped in QuickLoginCallback. The switch button and a
 * failed answer both go through backToLogin, which sets cancelled before clearing the pages so
 * QuickLoginCallback ignores any answer that comes later.
 */
package com.c3733.sdk.core.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.login2.BaseLoginView;
import com.c3733.sdk.core.login2.LoginResponseCallback;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.network.SdkApi;

/**
 * Auto-login with the account saved on this device. "切换账号", or a failed login, returns to the
 * login page, and an answer that comes after that is dropped.
 */
public final class QuickLoginView extends BaseLoginView {
    private TextView accountText;
    private Button switchButton;
    /**
     * Set by backToLogin and read by QuickLoginCallback, which drops any answer while it is true.
     */
    boolean cancelled;

    public QuickLoginView(LoginView owner, Context context) {
        super(owner, context);
    }

    @Override
    protected void initViews(Context context) {
        accountText = CoreUtils.createTextView(context, "", 0xFF333333, scaleTo750(30));
        accountText.setPadding(0, scaleTo750(40), 0, scaleTo750(40));
        accountText.setBackgroundDrawable(CoreUtils.strokedDrawable(Color.WHITE, scaleTo750(10), 0, Color.WHITE));
        addView(accountText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        switchButton = CoreUtils.createStyledButton(context, "切换账号");
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(80));
        params.addRule(BELOW, accountText.getId());
        params.topMargin = scaleTo750(38);
        addView(switchButton, params);
    }

    @Override
    protected void initData(Context context) {
        setTitle("自动登录");
    }

    @Override
    protected void bindListeners() {
        switchButton.setOnClickListener(this);
    }

    /**
     * account must not be null; its name and password go both to the request and to
     * LoginResponseCallback.
     */
    public void startLogin(AccountInfo account) {
        accountText.setText(account.name + "，正在登录...");
        SdkApi.login(account.name, account.password,
                new QuickLoginCallback(this, new LoginResponseCallback(this, account.name, account.password)));
    }

    @Override
    public void onClick(View v) {
        if (v == switchButton) {
            backToLogin();
        }
    }

    /** Leaves the auto-login for the login page. */
    void backToLogin() {
        // Set before clearPages, so an answer arriving during or after the page change is already
        // dropped.
        cancelled = true;
        owner.clearPages();
    }
}
