/*
 * Real-name dialog with two stacked inputs, one for the name and one for the ID number. onConfirm
 * checks that both are non-empty, shows the loading dialog and sends them through
 * SdkApi.certifyRealName. IdentityVerifyCallback then closes the dialog on success or shakes it
 * with the server message. onConfirm itself never closes the dialog.
 */
package com.c3733.sdk.core.floatview.binding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.dialog.ActionDialogView;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ToastUtil;

/**
 * 实名认证对话框
 */
@SuppressLint("ResourceAsColor")
public final class IdentityVerifyView extends ActionDialogView {

    private RelativeLayout rootLayout;
    private EditText nameInput; // 姓名
    private EditText idInput; // 身份证号

    public IdentityVerifyView(Context context) {
        super(context);
    }

    // 供同包的回调类刷新账户信息
    static void refreshAccount(IdentityVerifyView view) {
        sendAccountRefresh();
    }

    @Override
    public View createContentView(Context context) {

        setMessage("根据国家规定，游戏用户需实名认证~");

        rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundDrawable(CoreUtils.strokedDrawable(Color.WHITE, CoreUtils.scaleToPx(10), CoreUtils.scaleToPx(1), 0xFFD6D6D6));

        nameInput = CoreUtils.createEditText(context, "请输入您的真实姓名", 0, 0);
        nameInput.setPadding(CoreUtils.scaleToPx(10), CoreUtils.scaleToPx(16), CoreUtils.scaleToPx(10), CoreUtils.scaleToPx(16));
        // Each field fills the width and is 90 scaled pixels high.
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, CoreUtils.scaleToPx(90));
        rootLayout.addView(nameInput, params5);

        idInput = CoreUtils.createEditText(context, "请输入您的身份证号", 0, 0);
        idInput.setPadding(CoreUtils.scaleToPx(10), CoreUtils.scaleToPx(16), CoreUtils.scaleToPx(10), CoreUtils.scaleToPx(16));
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, CoreUtils.scaleToPx(90));
        // A 90 scaled pixel top margin puts the ID field directly under the 90-high name field.
        // Without it, RelativeLayout would stack both fields at the top.
        params6.topMargin = CoreUtils.scaleToPx(90);
        rootLayout.addView(idInput, params6);

        View view = new View(context);
        view.setBackgroundColor(0xffd6d6d6);
        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, CoreUtils.scaleToPx(1));
        // The 1 pixel line uses the same 90 margin, so it sits on the seam between the two fields.
        params7.topMargin = CoreUtils.scaleToPx(90);
        rootLayout.addView(view, params7);

        return rootLayout;
    }

    @Override
    public String getTitle() {
        return "身份认证";
    }

    @Override
    public boolean onConfirm() {
        // 真实姓名
        String realName = getText(nameInput);
        // An empty name stops here with a shake and a toast, and nothing is sent.
        if (CoreUtils.isEmpty(realName)) {
            CoreUtils.shakeView(getContentLayout());
            ToastUtil.show("请输入真实姓名");
            return false;
        }
        // 身份证号
        String identityId = getText(idInput);
        if (CoreUtils.isEmpty(identityId)) {
            CoreUtils.shakeView(getContentLayout());
            ToastUtil.show("请输入身份证号");
            return false;
        }

        LoadingDialogUtil.show();
        SdkApi.certifyRealName(realName, identityId, new IdentityVerifyCallback(this));
        // It returns false even after sending, so the dialog stays up until IdentityVerifyCallback
        // dismisses it.
        return false;
    }

}
