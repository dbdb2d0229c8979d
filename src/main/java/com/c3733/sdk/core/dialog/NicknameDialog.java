/*
 * Lets the player add an account or rename an existing one through a single input dialog. A null
 * MemberInfo puts it in add mode; otherwise the current nickname is prefilled for editing. On
 * confirm, onClick hides the keyboard, shows the shared loading indicator and sends either
 * updateNickname or changeXiaohaoNickname. It hands itself to AddNicknameCallback or
 * ModifyNicknameCallback, which later close it and may notify the listener. The back key and the
 * cancel button only close it.
 */
package com.c3733.sdk.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.AppVersionUtils;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.login.LoginHost;
import com.c3733.sdk.core.model.MemberInfo;
import com.c3733.sdk.core.network.SdkApi;

/**
 * 自定义昵称弹窗
 */
@SuppressLint("ResourceAsColor")
public final class NicknameDialog extends BaseDialogView implements DialogInterface.OnKeyListener, View.OnClickListener
{

    private EditText nicknameInput;

    private TextView cancelButton;

    private TextView confirmButton;

    /**
     * Null selects add mode; otherwise its id and nickname drive the rename request.
     */
    private MemberInfo account;

    private TextView titleView;

    /**
     * Package-private so the two callbacks can call onShow after a successful reply; may be null.
     */
    LoginHost listener;

    public NicknameDialog(Context context, LoginHost listener, MemberInfo account)
    {
        super(context);

        this.listener = listener;
        this.account = account;

        // Title and prefill are set here, after super(context), relying on createContentView
        // having already created titleView and nicknameInput.
        if (account == null)
        {
            titleView.setText("添加小号");
        }
        else
        {
            titleView.setText("修改昵称");
            nicknameInput.setText(account.nickname);
        }
    }

    @Override
    public final View createContentView(Context context)
    {
        disableCancel(false);

        setWidth(dp(640));

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundDrawable(CoreUtils.roundedDrawable(Color.WHITE, dp(10)));

        titleView = CoreUtils.createTextView(context, "添加小号", Color.WHITE, dp(42));
        titleView.setBackgroundDrawable(
                CoreUtils.cornerShapeDrawable(0xffff6905, dp(10), 0, dp(10), 0));
        ll.addView(titleView, LayoutParams.MATCH_PARENT, dp(109));

        TextView tv = CoreUtils.createTextView(context, "小号名称不能超过8个字符", Color.BLACK, dp(30));
        tv.setPadding(dp(23), dp(42), 0, dp(31));
        ll.addView(tv, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        nicknameInput = CoreUtils.createEditText(context,
                "请输入小号名", 0xffd6d6d6, 0xffd6d6d6, CoreUtils.scaleToPx(10));
        // Input is capped at 8 characters to match the hint above; the filter cuts longer pasted
        // text.
        nicknameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(90));
        layoutParams.leftMargin = dp(23);
        layoutParams.rightMargin = dp(23);
        ll.addView(nicknameInput, layoutParams);

        View v = new View(context);
        v.setBackgroundColor(0xffe5e5e5);
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(1));
        layoutParams.topMargin = dp(60);
        ll.addView(v, layoutParams);

        RelativeLayout rlFooter = new RelativeLayout(context);
        ll.addView(rlFooter, LayoutParams.MATCH_PARENT, dp(100));

        cancelButton = CoreUtils.createTextView(context, "取消", 0xff666666, dp(36));
        cancelButton.setBackgroundDrawable(CoreUtils.stateBackground(Color.WHITE, 0xffe5e5e5, dp(10)));
        rlFooter.addView(cancelButton, dp(320), LayoutParams.MATCH_PARENT);

        confirmButton = CoreUtils.createTextView(context, "确定", 0xffff6905, dp(36));
        confirmButton.setBackgroundDrawable(CoreUtils.stateBackground(Color.WHITE, 0xffe5e5e5, dp(10)));
        // Right-aligned, with cancel on the left; their 320 + 320 widths fill the 640-wide dialog.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(dp(320), LayoutParams.MATCH_PARENT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlFooter.addView(confirmButton, layoutParams1);

        v = new View(context);
        v.setBackgroundColor(0xffe5e5e5);
        layoutParams1 = new RelativeLayout.LayoutParams(dp(1), LayoutParams.MATCH_PARENT);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlFooter.addView(v, layoutParams1);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Lets the back key hide the keyboard before the dialog closes.
        setOnKeyListener(this);

        return ll;
    }

    @Override
    public final void onClick(View v)
    {
        // The keyboard is hidden for every click, before the branch.
        AppVersionUtils.hideSoftInput(getContext(), nicknameInput.getWindowToken());
        if (v == cancelButton)
        {
            dismiss();
        }
        else if (v == confirmButton)
        {
            String nickname = nicknameInput.getText().toString();
            // Add mode sends the text as typed, with no empty check; only rename mode rejects an
            // empty name.
            if (account == null)
            {
                LoadingDialogUtil.show(getContext());
                SdkApi.updateNickname(nickname, new AddNicknameCallback(this));
            }
            else
            {
                if (TextUtils.isEmpty(nickname))
                {
                    showToast("请输入昵称");
                }
                else
                {
                    AppVersionUtils.hideActivitySoftInput((Activity) context);
                    LoadingDialogUtil.show(getContext());
                    // The account id is sent as text, and the loading indicator stays up until a
                    // callback dismisses it.
                    SdkApi.changeXiaohaoNickname(String.valueOf(account.id), nickname, new ModifyNicknameCallback(this));
                }
            }
        }
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Only the key-down is handled and consumed; the matching key-up returns false.
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                AppVersionUtils.hideSoftInput(getContext(), nicknameInput.getWindowToken());
                dismiss();
                return true;
            }
        }

        return false;
    }
}
