/*
 * A dialog page for changing the nickname. createContentView builds one input prefilled with the
 * current UserInfo nickname; onConfirm checks it, shows the loading dialog and sends it through
 * SdkApi.changeNickname. ChangeCallback answers: on success it closes the dialog and runs the task
 * that stores the name in UserInfo and sends the account refresh, so the rows show the new name.
 */
package com.c3733.sdk.core.floatview.binding;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.dialog.ActionDialogView;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.util.LoadingDialogUtil;

/**
 * 修改昵称对话框
 */
public final class AccountPage extends ActionDialogView {

    private EditText nicknameInput; // 昵称

    public AccountPage(Context context) {
        super(context);
    }

    @Override
    public View createContentView(Context context) {
        nicknameInput = CoreUtils.createEditText(context, "请输入昵称", 0xFFD6D6D6, 0xFFD6D6D6);
        nicknameInput.setText(UserInfo.getInstance().nickname);
        return nicknameInput;
    }

    @Override
    public String getTitle() {
        return "修改昵称";
    }

    /**
     * The dialog closes once the server has taken the name, which the account rows then show.
     */
    @Override
    public boolean onConfirm() {
        // Read once before the request, so the success task stores exactly the text that was sent
        // even if the field changes while waiting.
        final String nickname = getText(nicknameInput);
        if (isTextEmpty(nicknameInput)) {
            shakeWithToast("请输入昵称");
            return false;
        }
        LoadingDialogUtil.show();
        SdkApi.changeNickname(nickname, new ChangeCallback(this, new Runnable() {
            @Override
            public void run() {
                UserInfo.getInstance().nickname = nickname;
                sendAccountRefresh();
            }
        }));
        // False keeps the dialog open here; ChangeCallback closes it only on a successful answer.
        return false;
    }
}
