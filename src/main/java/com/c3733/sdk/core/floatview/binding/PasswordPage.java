/*
 * A dialog page for changing the password, made with the UserCenterView that owns the session.
 * createContentView stacks two password inputs, the old above the new; onConfirm checks both are
 * filled, shows the loading dialog and sends them through SdkApi.changePassword with a
 * ChangeCallback. On a successful answer that callback closes the dialog and then calls the
 * personal center's logout.
 */
package com.c3733.sdk.core.floatview.binding;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.dialog.ActionDialogView;
import com.c3733.sdk.core.floatview.view.UserCenterView;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.util.LoadingDialogUtil;

/**
 * 修改密码对话框; after a change the player logs in again through the personal center.
 */
public final class PasswordPage extends ActionDialogView {

    /**
     * Kept only to log out once the server has accepted the change.
     */
    private final UserCenterView userCenter;
    private EditText oldInput; // 原密码
    private EditText newInput; // 新密码

    public PasswordPage(Context context, UserCenterView userCenter) {
        super(context);
        this.userCenter = userCenter;
    }

    @Override
    public View createContentView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        oldInput = CoreUtils.createPasswordEditText(context, "请输入原密码", 0xFFD6D6D6, 0xFFD6D6D6);
        // Both inputs get the same scaled height of 90; the second is set apart by a top margin of
        // 20.
        layout.addView(oldInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CoreUtils.scaleToPx(90)));
        newInput = CoreUtils.createPasswordEditText(context, "请输入新密码", 0xFFD6D6D6, 0xFFD6D6D6);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CoreUtils.scaleToPx(90));
        params.topMargin = CoreUtils.scaleToPx(20);
        layout.addView(newInput, params);
        return layout;
    }

    @Override
    public String getTitle() {
        return "修改密码";
    }

    /**
     * The dialog closes once the server has taken the new password; the session's password is then
     * stale, so the personal center logs out.
     */
    @Override
    public boolean onConfirm() {
        // The old password is checked first, so with both fields empty the toast asks for the old
        // one.
        if (isTextEmpty(oldInput)) {
            shakeWithToast("请输入原密码");
            return false;
        }
        if (isTextEmpty(newInput)) {
            shakeWithToast("请输入新密码");
            return false;
        }
        // Shown here and closed by ChangeCallback on either an error or a response.
        LoadingDialogUtil.show();
        SdkApi.changePassword(getText(oldInput), getText(newInput), new ChangeCallback(this, new Runnable() {
            @Override
            public void run() {
                userCenter.logout();
            }
        }));
        // False leaves the dialog open; ChangeCallback closes it, and only on success.
        return false;
    }
}
