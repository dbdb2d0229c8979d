/*
 * Shown to an account just logged in without a phone. initViews stacks the message card, the bind
 * button and a centred "下次再说" link; onClick opens the binding page through the owner or closes the
 * dialog. onKeyDown handles back the same way as the later link.
 */
package com.c3733.sdk.core.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.login2.BaseLoginView;

/**
 * The prompt after logging in with an account that has no phone: bind now (BindView) or later,
 * which closes the dialog, as the back key does.
 */
public final class BindPhoneView extends BaseLoginView {
    private TextView messageText;
    private Button bindButton;
    private TextView laterText;

    public BindPhoneView(LoginView owner, Context context) {
        super(owner, context);
    }

    @Override
    protected void initViews(Context context) {
        messageText = CoreUtils.createTextView(context, "您的账号尚未绑定手机号，绑定后可用手机号登录和找回密码，账号更安全。",
                0xFF333333, scaleTo750(28));
        messageText.setGravity(Gravity.LEFT);
        messageText.setLineSpacing(scaleTo750(10), 1);
        messageText.setPadding(scaleTo750(30), scaleTo750(30), scaleTo750(30), scaleTo750(30));
        messageText.setBackgroundDrawable(CoreUtils.strokedDrawable(Color.WHITE, scaleTo750(10), 0, Color.WHITE));
        addView(messageText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        bindButton = CoreUtils.createStyledButton(context, "立即绑定");
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(80));
        // The button sits under the message card and the link under the button, each by the
        // earlier view's id.
        params.addRule(BELOW, messageText.getId());
        params.topMargin = scaleTo750(38);
        addView(bindButton, params);

        laterText = CoreUtils.createTextView(context, "下次再说", 0xFF333333, scaleTo750(24));
        laterText.setPadding(0, scaleTo750(29), 0, 0);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, bindButton.getId());
        params.addRule(CENTER_HORIZONTAL);
        addView(laterText, params);
    }

    @Override
    protected void initData(Context context) {
        setTitle("绑定手机");
    }

    @Override
    protected void bindListeners() {
        bindButton.setOnClickListener(this);
        laterText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == bindButton) {
            // showBindPage moves on to BindView, which closes the dialog once a phone is bound.
            owner.showBindPage();
        } else if (v == laterText) {
            // The account stays logged in without a phone; only the dialog closes.
            owner.hideDialog();
        }
    }

    /** The account is logged in already: back closes the dialog instead of returning to the login page. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action is taken, so one press hides the dialog once; other keys, and
        // back's up action, go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            owner.hideDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
