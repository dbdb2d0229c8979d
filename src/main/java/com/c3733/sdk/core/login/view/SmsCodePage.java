/*
 * Builds the shared phone-and-code form and drives the send-code button from one countdown
 * singleton. A tap on the button checks the phone number and shows 60 at once. It then starts the
 * countdown and hands the phone to the subclass's sendCode with a SendCodeCallback. That callback
 * either leaves the countdown running or calls sendFailed, which stops it. Ticks reach the page
 * through onCountdown only while it is attached, because attach and detach set and clear it as the
 * single listener.
 */
package com.c3733.sdk.core.login.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.login2.BaseLoginView;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.timing.CountdownListener;
import com.c3733.sdk.core.timing.CountdownManager;
import com.c3733.sdk.core.util.ResourceUtils;

/**
 * A login-dialog page with a phone row and an SMS-code row whose "获取验证码" runs the shared
 * 60-second countdown. Pages add their rows to inputBox at 180 and their views below it.
 */
abstract class SmsCodePage extends BaseLoginView implements CountdownListener {
    /**
     * The white rounded box that holds every input row; subclasses add more rows with addInput.
     */
    RelativeLayout inputBox;
    EditText phoneInput;
    EditText codeInput;
    TextView sendCodeView;

    SmsCodePage(LoginView owner, Context context) {
        super(owner, context);
    }

    @Override
    protected void initViews(Context context) {
        inputBox = new RelativeLayout(context);
        // A fixed id lets the page's other views be placed below the box with RelativeLayout
        // rules.
        inputBox.setId(0x3331);
        inputBox.setBackgroundDrawable(CoreUtils.strokedDrawable(Color.WHITE, scaleTo750(10), 0, Color.WHITE));
        addView(inputBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Top 0 makes this the first row, so no divider is drawn above it.
        phoneInput = addInput(context, "请输入手机号码", "phone", 0);
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // Top 90 equals one row height, so the code row starts right under the phone row, with its
        // divider on the shared edge.
        codeInput = addInput(context, "短信验证码", "shield", 90);
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        // Its text and colour are rewritten by onCountdown on every tick.
        sendCodeView = CoreUtils.createTextView(context, "获取验证码", 0xFFFF6905, scaleTo750(24));
        sendCodeView.setPadding(scaleTo750(20), 0, scaleTo750(20), 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, scaleTo750(90));
        params.addRule(ALIGN_PARENT_RIGHT);
        // Same top margin and height as the code row, so the button sits at the right end of that
        // row.
        params.topMargin = scaleTo750(90);
        inputBox.addView(sendCodeView, params);
    }

    /** An input row of inputBox at top (750 units), below a divider unless it is the first row. */
    final EditText addInput(Context context, String hint, String icon, int top) {
        // Divider and row get the same top margin, so the 1-unit line lies along the row's top
        // edge.
        if (top > 0) {
            View divider = new View(context);
            divider.setBackgroundColor(0xFFE5E5E5);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(1));
            params.topMargin = scaleTo750(top);
            inputBox.addView(divider, params);
        }
        EditText input = new EditText(context);
        input.setPadding(scaleTo750(20), 0, scaleTo750(20), 0);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setSingleLine();
        input.setHintTextColor(Color.GRAY);
        input.setHint(hint);
        input.setTextColor(0xFF333333);
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(30));
        input.setGravity(Gravity.CENTER_VERTICAL);
        input.setCompoundDrawablePadding(scaleTo750(18));
        input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        Drawable d = ResourceUtils.getDrawable(icon);
        // setCompoundDrawables uses the drawable's bounds as given, so they must be set first or
        // the icon has no size.
        d.setBounds(0, 0, scaleTo750(27), scaleTo750(30));
        input.setCompoundDrawables(d, null, null, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(90));
        params.topMargin = scaleTo750(top);
        inputBox.addView(input, params);
        return input;
    }

    @Override
    protected void bindListeners() {
        sendCodeView.setOnClickListener(this);
    }

    /** Asks the server to send a code to phone. */
    abstract void sendCode(String phone, HttpCallback callback);

    /** Sends a code to a phone of 11 digits unless a countdown runs. */
    @Override
    public void onClick(View v) {
        // The countdown is a singleton, so a countdown started from another SMS page also blocks
        // this button.
        if (v != sendCodeView || CountdownManager.getInstance().isRunning()) {
            return;
        }
        String phone = phoneInput.getText().toString();
        if (!CoreUtils.isPhoneNumber(phone)) {
            showToast("请输入手机号码");
            return;
        }
        // Shows 60 at once instead of waiting for the first tick, so a second tap is already
        // refused.
        onCountdown(60);
        CountdownManager.getInstance().start(60);
        sendCode(phone, new SendCodeCallback(this));
    }

    /** The code was not sent: the button is free again. */
    final void sendFailed(String msg) {
        // The button is reset here directly rather than through a tick, so it is free again as
        // soon as the failure arrives.
        CountdownManager.getInstance().stop();
        onCountdown(0);
        showToast(msg);
    }

    @Override
    public void onCountdown(int seconds) {
        // 0 is the only clickable state. For example, 42 makes the button grey with the label
        // 再次获取(42).
        sendCodeView.setClickable(seconds == 0);
        sendCodeView.setTextColor(seconds == 0 ? 0xFFFF6905 : Color.GRAY);
        sendCodeView.setText(seconds == 0 ? "获取验证码" : String.format("再次获取(%d)", seconds));
    }

    @Override
    protected void onAttachedToWindow() {
        // The manager holds one listener, so the page that is shown now gets the ticks, and a
        // running countdown carries over to it.
        CountdownManager.getInstance().setListener(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the listener keeps ticks from writing into a page that is no longer shown.
        CountdownManager.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }
}
