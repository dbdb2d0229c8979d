/*
 * Shows a fixed-width prompt telling the player they are logged in with the main account, and
 * offers to continue or to pick another account. createContentView builds the whole view tree once
 * and registers this object as the click listener for both footer buttons. onClick then routes
 * each click by comparing the clicked view with the stored button fields. Continuing can store a
 * no-remind flag and notifies the LoginHost through onHide before closing; switching only closes.
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.login.LoginHost;
import com.c3733.sdk.core.ui.AgreementCheckView;
import com.c3733.sdk.utils.PreferenceHelper;

/**
 * 切换账号提示弹窗
 */
@SuppressLint("ResourceAsColor")
public final class AccountSwitchDialog extends BaseDialogView implements View.OnClickListener {

    /**
     * Kept as fields so onClick can tell the two footer buttons apart by identity.
     */
    private TextView continueButton;
    private TextView switchAccountButton;
    private LinearLayout container;
    /**
     * Read in onClick to decide whether the no-remind preference is written.
     */
    private AgreementCheckView noRemindCheck;

    /**
     * May be null; onClick then skips both the preference write and onHide.
     */
    private LoginHost listener;

    public AccountSwitchDialog(Context context, LoginHost listener) {
        super(context);

        this.listener = listener;
    }

    @Override
    protected final View createContentView(Context context) {
        // The rest of the layout is sized against this 640 width: the two 320-wide footer buttons
        // together fill it exactly (320 + 320 = 640).
        setWidth(dp(640));

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundDrawable(CoreUtils.roundedDrawable(Color.WHITE, dp(10)));

        TextView tv = CoreUtils.createTextView(context, "提示", Color.WHITE, dp(42));
        tv.setBackgroundDrawable(CoreUtils.cornerShapeDrawable(0xffff6905, dp(10), 0, dp(10), 0));
        container.addView(tv, LayoutParams.MATCH_PARENT, dp(109));

        tv = CoreUtils.createTextView(context,
                "当前正使用Acme主体账号登录游戏，主体账 号下所创建的所有游戏角色均不可出售。是否 要重新选择小号进入游戏？",
                Color.BLACK, dp(30));
        tv.setGravity(Gravity.LEFT);
        tv.setLineSpacing(dp(10), 1);
        tv.setBackgroundColor(Color.WHITE);
        tv.setPadding(dp(23), dp(40), dp(23), dp(50));
        container.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        noRemindCheck = new AgreementCheckView(context);
        noRemindCheck.setText("我已经知道了，不再提示");
        noRemindCheck.setPadding(dp(23), 0, 0, dp(35));
        noRemindCheck.setTextColor(0xff666666);
        noRemindCheck.clearChecked(false);
        container.addView(noRemindCheck, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        View v = new View(context);
        v.setBackgroundColor(0xffe5e5e5);
        container.addView(v, LayoutParams.MATCH_PARENT, dp(1));

        RelativeLayout rlFooter = new RelativeLayout(context);
        container.addView(rlFooter, LayoutParams.MATCH_PARENT, dp(100));

        continueButton = CoreUtils.createTextView(context, "继续进入游戏", 0xff666666, dp(36));
        continueButton.setBackgroundDrawable(CoreUtils.stateBackground(Color.WHITE, 0xffe5e5e5, dp(10)));
        rlFooter.addView(continueButton, dp(320), LayoutParams.MATCH_PARENT);

        switchAccountButton = CoreUtils.createTextView(context, "选择小号进入", 0xffff6905, dp(36));
        switchAccountButton.setBackgroundDrawable(CoreUtils.stateBackground(Color.WHITE, 0xffe5e5e5, dp(10)));
        // ALIGN_PARENT_RIGHT puts this button in the right half, while the continue button stays
        // at the RelativeLayout's default top-left.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp(320), LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlFooter.addView(switchAccountButton, layoutParams);

        v = new View(context);
        v.setBackgroundColor(0xffe5e5e5);
        // Added last so the 1-wide divider is drawn on top, at the centre where the two buttons
        // meet.
        layoutParams = new RelativeLayout.LayoutParams(dp(1), LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlFooter.addView(v, layoutParams);

        continueButton.setOnClickListener(this);
        switchAccountButton.setOnClickListener(this);

        return container;
    }

    @Override
    public final void onClick(View v) {
        // Switching only closes the dialog; the listener is not told.
        if (v == switchAccountButton) {
            dismiss();
        } else if (v == continueButton) {
            if (listener != null) {
                // The preference is written only when the box is ticked and a listener exists, so
                // an unticked box leaves any stored value as it was.
                if (noRemindCheck.isChecked()) {
                    PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "s_m_a_t", false);
                }
                // The host is notified before this dialog is dismissed.
                listener.onHide();
            }
            dismiss();
        }
    }
}
