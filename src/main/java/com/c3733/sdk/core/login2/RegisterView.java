/*
 * Runs username registration and doubles as one-key registration. A mode flag switches the title,
 * whether the username can be edited, and which pair of owner cache keys holds the entered name
 * and password. Inputs are restored from the cache on construction and on every mode switch, and
 * saved back when the user goes to the login page or presses back. The register button validates
 * input and calls SdkApi.registerNew with a UserRegisterCallback, which logs in through
 * RegisterSuccessTask; one-key mode may instead fetch a generated name through
 * OneKeyRegisterCallback.
 */
package com.c3733.sdk.core.login2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.login.LoginView;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.ui.AgreementCheckView;

@SuppressLint("ResourceAsColor")
public class RegisterView extends BaseLoginView {
    /**
     * Package-visible because OneKeyRegisterCallback writes the generated name into usernameField
     * and UserRegisterCallback unmasks passwordField after a successful registration.
     */
    EditText usernameField;
    EditText passwordField;

    private AgreementCheckView agreementView;
    private Button registerButton;
    private TextView loginSwitchText;

    /**
     * Selects the one-key cache keys instead of the user-register ones; it is false at
     * construction, so the first restore always reads user_register_name and user_register_pwd.
     */
    private boolean oneKeyMode;

    public RegisterView(LoginView owner,
                        Context context) {
        super(owner, context);

        this.restoreInputs();
    }

    /**
     * A missing cache entry becomes an empty string, so a mode switch overwrites both fields even
     * when nothing was saved for the new mode.
     */
    private void restoreInputs() {
        if (this.oneKeyMode) {
            String username = (String) this.owner
                    .getCache("one_key_register_name");
            this.usernameField.setText(username == null ? "" : username);

            String password = (String) this.owner
                    .getCache("one_key_register_pwd");
            this.passwordField.setText(password == null ? "" : password);
        } else {
            String username = (String) this.owner
                    .getCache("user_register_name");
            this.usernameField.setText(username == null ? "" : username);

            String password = (String) this.owner
                    .getCache("user_register_pwd");
            this.passwordField.setText(password == null ? "" : password);
        }
    }

    /**
     * Empty fields are skipped rather than written, so clearing a field does not clear the cache:
     * if user_register_pwd holds a value and the user empties the password and presses back, the
     * next restore puts the old password back.
     */
    private void saveInputs() {
        String username = this.usernameField.getText().toString();
        if (!CoreUtils.isEmpty(username)) {
            this.owner.putCache(!this.oneKeyMode ? "user_register_name"
                    : "one_key_register_name", username);
        }

        String password = this.passwordField.getText().toString();
        if (!CoreUtils.isEmpty(password)) {
            this.owner.putCache(!this.oneKeyMode ? "user_register_pwd"
                    : "one_key_register_pwd", password);
        }
    }

    @Override
    protected final void initViews(Context context) {
        RelativeLayout containerLayout = new RelativeLayout(context);
        // The agreement view's BELOW rule refers to this container id, and the agreement and
        // button ids chain the rows below it, so each id must be set before the rule that reads
        // it.
        containerLayout.setId(4112);
        containerLayout.setBackgroundDrawable(CoreUtils.strokedDrawable(
                Color.WHITE, scaleTo750(10), 0, Color.WHITE));
        this.addView(containerLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.usernameField = new EditText(context);
        this.usernameField.setPadding(scaleTo750(16), 0, scaleTo750(90), 0);
        this.usernameField.setBackgroundColor(Color.TRANSPARENT);
        this.usernameField.setSingleLine();
        this.usernameField.setHintTextColor(Color.GRAY);
        this.usernameField.setHint("请输入手机号/用户名");
        this.usernameField.setTextColor(0xFF333333);
        this.usernameField.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(30));
        this.usernameField.setGravity(Gravity.CENTER_VERTICAL);
        this.usernameField.setCompoundDrawablePadding(scaleTo750(13));
        this.usernameField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        Drawable userIcon = ResourceUtils.getDrawable("user_gray");
        userIcon.setBounds(0, 0, scaleTo750(30), scaleTo750(30));
        this.usernameField.setCompoundDrawables(userIcon, null, null, null);
        RelativeLayout.LayoutParams usernameParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(90));
        containerLayout.addView(this.usernameField, usernameParams);

        // The divider is added to the outer view rather than the card, with a topMargin of 90, so
        // it falls on the boundary between the two 90-high rows while the card sits at the top.
        View divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(1));
        dividerParams.topMargin = scaleTo750(90);
        this.addView(divider, dividerParams);

        this.passwordField = new EditText(context);
        this.passwordField.setPadding(scaleTo750(18), 0, scaleTo750(90), 0);
        this.passwordField.setSingleLine();
        this.passwordField
                .setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.passwordField.setBackgroundColor(Color.TRANSPARENT);
        this.passwordField.setHintTextColor(Color.GRAY);
        this.passwordField.setHint("请输入密码");
        this.passwordField.setTextColor(0xFF333333);
        this.passwordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(30));
        this.passwordField.setGravity(Gravity.CENTER_VERTICAL);
        this.passwordField.setCompoundDrawablePadding(scaleTo750(14));
        this.passwordField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        Drawable lockIcon = ResourceUtils.getDrawable("lock_2");
        lockIcon.setBounds(0, 0, scaleTo750(27), scaleTo750(30));
        this.passwordField.setCompoundDrawables(lockIcon, null, null, null);
        RelativeLayout.LayoutParams passwordParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(90));
        // A topMargin of 90 stacks this row directly below the 90-high username row inside the
        // card.
        passwordParams.topMargin = scaleTo750(90);
        passwordParams.rightMargin = scaleTo750(90);
        containerLayout.addView(this.passwordField, passwordParams);

        this.agreementView = new AgreementCheckView(context);
        this.agreementView.setId(4370);
        RelativeLayout.LayoutParams agreementParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        agreementParams.addRule(RelativeLayout.BELOW, containerLayout.getId());
        agreementParams.topMargin = scaleTo750(21);
        this.addView(this.agreementView, agreementParams);

        this.registerButton = new Button(context);
        this.registerButton.setId(4369);
        this.registerButton.setTextColor(Color.WHITE);
        this.registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(32));
        this.registerButton.setText("立即注册");
        this.registerButton.setBackgroundDrawable(CoreUtils.buttonBackground(
                -38651, -46848));
        RelativeLayout.LayoutParams registerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(80));
        registerParams.addRule(RelativeLayout.BELOW, this.agreementView.getId());
        registerParams.topMargin = scaleTo750(38);
        this.addView(this.registerButton, registerParams);

        this.loginSwitchText = CoreUtils.createTextView(context, "账号登录",
                0xFF333333, scaleTo750(24));
        this.loginSwitchText.setCompoundDrawablePadding(scaleTo750(5));
        this.loginSwitchText.setPadding(0, scaleTo750(29), 0, 0);
        Drawable arrowIcon = ResourceUtils.getDrawable("arrow_right_black");
        arrowIcon.setBounds(0, 0, scaleTo750(10), scaleTo750(17));
        this.loginSwitchText.setCompoundDrawables(null, null, arrowIcon, null);
        RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The login link is centred horizontally under the register button and shows a
        // right-pointing arrow after its text.
        loginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loginParams.addRule(RelativeLayout.BELOW, this.registerButton.getId());
        this.addView(this.loginSwitchText, loginParams);
    }

    @Override
    protected final void initData(Context context) {
        this.agreementView.setHtmlText("我已经详细阅读并同意<a href="
                + ApiResponse.getAgreementUrl() + ">用户协议</a>");
        this.setTitle("用户名注册");
        this.refreshData();
    }

    /**
     * Enters one-key mode: the username becomes read-only and tinted, then the one-key cache is
     * restored. A new account name is requested only when that cache holds no name, so once a
     * generated name has been saved, later switches reuse it instead of fetching again.
     * OneKeyRegisterCallback dismisses the loading dialog.
     */
    public final void switchToOneKey() {
        this.oneKeyMode = true;
        this.setTitle("一键注册");
        this.usernameField.setEnabled(false);
        this.usernameField.setTextColor(-38651);
        this.restoreInputs();
        if (CoreUtils.isEmpty(this.usernameField.getText().toString())) {
            LoadingDialogUtil.show(this.getContext());
            SdkApi.registerOne(new OneKeyRegisterCallback(this));
        }
    }

    /**
     * Returns to normal registration with an editable, normally coloured username field and the
     * user-register cache restored. Text typed in the other mode is not saved here, since only the
     * login link and the back key call saveInputs.
     */
    public final void switchToUserRegister() {
        this.oneKeyMode = false;
        this.setTitle("用户名注册");
        this.usernameField.setText("");
        this.usernameField.setEnabled(true);
        this.usernameField.setTextColor(0xFF333333);
        this.restoreInputs();
    }

    @Override
    protected final void bindListeners() {
        this.registerButton.setOnClickListener(this);
        this.loginSwitchText.setOnClickListener(this);
    }

    @Override
    public void onClick(View clickedView) {
        if (clickedView == this.loginSwitchText) {
            // Inputs are cached before clearPages so the constructor can restore them the next
            // time this page is built.
            this.saveInputs();
            this.owner.clearPages();
        } else if (clickedView == this.registerButton) {
            // Checks run in order: agreement, then username, then password, and the first failure
            // shows one toast and stops.
            if (!this.agreementView.isChecked()) {
                this.showToast("请先阅读并同意用户协议");
                return;
            }

            String username = this.usernameField.getText().toString();
            if (CoreUtils.isEmpty(username)) {
                this.showToast("请输入用户名");
            } else {
                String password = this.passwordField.getText().toString();
                if (!CoreUtils.isNotEmpty(password)) {
                    this.showToast("密码不能为空");
                } else {
                    // UserRegisterCallback dismisses this dialog on both outcomes.
                    LoadingDialogUtil.show(this.getContext(), "正在注册...");
                    SdkApi.registerNew(username, password, new UserRegisterCallback(this,
                            username, password));
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key saves inputs; the event is always passed on to super,
        // and its result is returned unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.saveInputs();
        }
        return super.onKeyDown(keyCode, event);
    }
}
