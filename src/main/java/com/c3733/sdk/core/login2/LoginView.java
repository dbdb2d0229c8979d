/*
 * Builds a password-login page entirely in code. initViews lays out a white rounded card with
 * username and password rows, then the agreement checkbox, the login button and two text links
 * below it; initData fills in the texts, and bindListeners routes every clickable view to onClick.
 * The constructor prefills the fields from the owner's saved user, falling back to the last stored
 * account. The arrow opens an AccountDropdown that reports back through onSelect, onDelete and
 * onDismiss. The login button validates input and sends the request through SdkApi with a
 * LoginResponseCallback that finishes the flow.
 */
package com.c3733.sdk.core.login2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.util.AccountStore;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.ui.AccountDropdown;
import com.c3733.sdk.core.ui.AgreementCheckView;
import com.c3733.sdk.core.ui.DeleteListener;
import com.c3733.sdk.core.ui.SelectListener;
import com.c3733.sdk.utils.PreferenceHelper;

@SuppressLint("ResourceAsColor")
public final class LoginView extends BaseLoginView implements PopupWindow.OnDismissListener, DeleteListener,
        SelectListener {
    private EditText usernameField;
    private EditText passwordField;
    private TextView forgotPasswordText;
    private ImageView eyeIcon;
    private ImageView arrowIcon;
    private Button loginButton;
    private AgreementCheckView agreementView;
    private TextView quickRegisterText;

    /**
     * Whether the password is currently shown as plain text; it starts false, matching the masking
     * transformation set in initViews, and each eye click flips it.
     */
    private boolean passwordVisible;

    /**
     * Created on the first arrow click and reused afterwards, so its listeners are registered only
     * once.
     */
    private AccountDropdown accountPopup;

    public LoginView(com.c3733.sdk.core.login.LoginView owner, Context context) {
        super(owner, context);

        // usernameField and passwordField are read right after super(...), so they must already be
        // built by then. The owner's saved user wins, AccountStore's last account is used only
        // when the owner has none, and if both are null the fields stay empty.
        AccountInfo savedUser = this.owner.getSavedUser();
        if (savedUser == null) {
            savedUser = AccountStore.getLastAccount();
        }
        if (savedUser != null) {
            this.usernameField.setText(savedUser.name);
            this.passwordField.setText(savedUser.password);
        }
    }

    /**
     * Flips the arrow vertically by scaling its height from 1 to -1 (pullUp) or from -1 back to 1,
     * pivoting on its centre so it turns in place over 200 ms. fillAfter keeps the end state, so
     * the arrow stays pointing up while the dropdown is open; clearAnimation first drops any
     * running flip so a quick open and dismiss starts cleanly.
     */
    private void rotateArrow(final boolean pullUp) {
        this.arrowIcon.clearAnimation();
        ScaleAnimation animation;
        if (pullUp) {
            animation = new ScaleAnimation(1.0F, 1.0F, 1.0F, -1.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
        } else {
            animation = new ScaleAnimation(1.0F, 1.0F, -1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
        }

        animation.setDuration(200L);
        animation.setFillAfter(true);
        this.arrowIcon.startAnimation(animation);
    }

    @Override
    protected final void initViews(Context context) {
        RelativeLayout containerLayout = new RelativeLayout(context);
        // This id and those set on the agreement view and login button are what the RelativeLayout
        // BELOW rules refer to, so each must be set before the rule that reads it and must stay
        // distinct within this view.
        containerLayout.setId(4370);
        containerLayout.setBackgroundDrawable(CoreUtils.strokedDrawable(Color.WHITE,
                scaleTo750(10), 0, Color.WHITE));
        this.addView(containerLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.usernameField = new EditText(context);
        // The right padding of 90 equals the width of the arrow icon laid over the row's right
        // end, keeping typed text from running under it.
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
        // Each input row is 90 high and the password row uses a topMargin of 90, so the card is
        // two rows, 180 tall.
        RelativeLayout.LayoutParams usernameParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(90));
        containerLayout.addView(this.usernameField, usernameParams);

        this.arrowIcon = new ImageView(context);
        this.arrowIcon.setPadding(scaleTo750(30), scaleTo750(36), scaleTo750(30), scaleTo750(36));
        this.arrowIcon.setScaleType(ScaleType.FIT_XY);
        this.arrowIcon.setImageBitmap(ResourceUtils.getBitmap("arrow_down"));
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(scaleTo750(90), scaleTo750(90));
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        containerLayout.addView(this.arrowIcon, arrowParams);

        this.passwordField = new EditText(context);
        this.passwordField.setPadding(scaleTo750(18), 0, scaleTo750(90), 0);
        this.passwordField.setSingleLine();
        this.passwordField
                .setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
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
        passwordParams.topMargin = scaleTo750(90);
        // The right margin reserves the 90-wide slot where the eye icon sits at the same vertical
        // offset.
        passwordParams.rightMargin = scaleTo750(90);
        containerLayout.addView(this.passwordField, passwordParams);

        View divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(1));
        // Centring vertically in the 180-high card puts this 1-high line at 90, exactly between
        // the two rows.
        dividerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        containerLayout.addView(divider, dividerParams);

        this.eyeIcon = new ImageView(context);
        this.eyeIcon.setPadding(scaleTo750(30), scaleTo750(30), scaleTo750(30), scaleTo750(30));
        this.eyeIcon.setScaleType(ScaleType.FIT_XY);
        this.eyeIcon.setImageBitmap(ResourceUtils.getBitmap("eye_gray"));
        RelativeLayout.LayoutParams eyeParams = new RelativeLayout.LayoutParams(scaleTo750(90), scaleTo750(90));
        eyeParams.topMargin = scaleTo750(90);
        eyeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        containerLayout.addView(this.eyeIcon, eyeParams);

        this.agreementView = new AgreementCheckView(context);
        this.agreementView.setId(4372);
        RelativeLayout.LayoutParams agreementParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        agreementParams.addRule(RelativeLayout.BELOW, containerLayout.getId());
        agreementParams.topMargin = scaleTo750(21);
        this.addView(this.agreementView, agreementParams);

        this.loginButton = new Button(context);
        this.loginButton.setId(4371);
        this.loginButton.setTextColor(Color.WHITE);
        this.loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTo750(32));
        this.loginButton.setText("进入游戏");
        this.loginButton.setBackgroundDrawable(CoreUtils.buttonBackground(
                -38651, -46848));
        RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(80));
        loginParams.addRule(RelativeLayout.BELOW, this.agreementView.getId());
        loginParams.topMargin = scaleTo750(38);
        this.addView(this.loginButton, loginParams);

        this.forgotPasswordText = CoreUtils.createTextView(context, "忘记密码?",
                0xFF333333, scaleTo750(24));
        this.forgotPasswordText.setPadding(0, scaleTo750(29), 0, 0);
        RelativeLayout.LayoutParams forgotParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        forgotParams.addRule(RelativeLayout.BELOW, this.loginButton.getId());
        // The forgot-password link sits under the button at the right edge; the quick-register
        // link has no horizontal rule, so it stays at the left under the same button.
        forgotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(this.forgotPasswordText, forgotParams);

        this.quickRegisterText = CoreUtils.createTextView(context, "快速注册",
                0xFF333333, scaleTo750(24));
        this.quickRegisterText.setPadding(0, scaleTo750(29), 0, 0);
        RelativeLayout.LayoutParams registerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        registerParams.addRule(RelativeLayout.BELOW, this.loginButton.getId());
        this.addView(this.quickRegisterText, registerParams);
    }

    @Override
    public final void onDelete(PopupWindow popup, AccountInfo deletedAccount) {
        if (deletedAccount != null) {
            String currentUsername = getText(this.usernameField);
            if (!CoreUtils.isEmpty(currentUsername)
                    && currentUsername.equals(deletedAccount.name)) {
                PreferenceHelper.write(this.getContext(), "sdk_config", "username", "");
                PreferenceHelper.write(this.getContext(), "sdk_config", "pwd", "");
                PreferenceHelper.write(this.getContext(), "sdk_config", "auto_login", false);
                this.usernameField.setText("");
                this.passwordField.setText("");
                popup.dismiss();
            }
        }
    }

    @Override
    public final void onSelect(AccountInfo selectedAccount) {
        if (selectedAccount != null) {
            this.usernameField.setText(selectedAccount.name);
            this.passwordField.setText(selectedAccount.password);
        }
    }

    @Override
    protected final void initData(Context context) {
        this.agreementView.setHtmlText("我已经详细阅读并同意<a href="
                + ApiResponse.getAgreementUrl() + ">用户协议</a>");
        this.setTitle("用户登录");
        this.refreshData();
    }

    @Override
    protected final void bindListeners() {
        // Every clickable view uses this view as its listener, so all taps arrive in onClick,
        // which tells them apart by object identity.
        this.arrowIcon.setOnClickListener(this);
        this.forgotPasswordText.setOnClickListener(this);
        this.eyeIcon.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.quickRegisterText.setOnClickListener(this);
    }

    @Override
    public final void onClick(View clickedView) {
        if (clickedView == this.arrowIcon) {
            if (this.accountPopup == null) {
                this.accountPopup = new AccountDropdown(
                        this.usernameField);
                this.accountPopup.setOnDismissListener(this);
                this.accountPopup.setSelectListener(this);
                this.accountPopup.setDeleteListener(this);
            }

            // The dropdown receives the current username text on every open, so its selection
            // follows whatever the user has typed since the last open.
            this.accountPopup.setSelected(this.usernameField.getText().toString());
            this.accountPopup.show();
            // onDismiss calls rotateArrow(false), so every way of closing the popup turns the
            // arrow back down.
            this.rotateArrow(true);
        } else if (clickedView == this.forgotPasswordText) {
            // Navigation to the reset-password and phone-register pages is left to the owning
            // login page.
            this.owner.showResetPasswordPage();
        } else if (clickedView == this.eyeIcon) {
            this.passwordVisible = !this.passwordVisible;
            if (this.passwordVisible) {
                // A null transformation shows plain text; the masking instance brings the dots
                // back.
                this.passwordField.setTransformationMethod(null);
            } else {
                this.passwordField.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            }

            String currentPassword = this.passwordField.getText().toString();
            // The cursor is placed after the last character, e.g. at 6 for a 6-character password,
            // or at 0 when the field is empty.
            this.passwordField.setSelection(!CoreUtils.isEmpty(currentPassword) ? currentPassword
                    .length() : 0);
            // The icon follows the new state: eye_org while the password is visible, eye_gray
            // while it is masked.
            Bitmap eyeBitmap = !this.passwordVisible ? ResourceUtils
                    .getBitmap("eye_gray") : ResourceUtils.getBitmap("eye_org");
            this.eyeIcon.setImageBitmap(eyeBitmap);
        } else if (clickedView == this.loginButton) {
            // The agreement check comes first, so an unchecked box blocks login even with both
            // fields filled; then the username is tested before the password, so each tap shows at
            // most one message.
            if (!this.agreementView.isChecked()) {
                this.showToast("请先阅读并同意用户协议");
                return;
            }

            String username = this.usernameField.getText().toString();
            String password = this.passwordField.getText().toString();
            if (CoreUtils.isEmpty(username)) {
                this.showToast("用户名不能为空");
            } else if (CoreUtils.isEmpty(password)) {
                this.showToast("密码不能为空");
            } else {
                // LoginResponseCallback dismisses this dialog on both error and response, and it
                // gets the typed credentials because the reply does not return them.
                LoadingDialogUtil.show(this.getContext(), "正在登录...");
                SdkApi.login(username, password, new LoginResponseCallback(this,
                        username, password));
            }
        } else if (clickedView == this.quickRegisterText) {
            this.owner.showPhoneRegisterPage();
        }
    }

    @Override
    public final void onDismiss() {
        this.rotateArrow(false);
    }
}
