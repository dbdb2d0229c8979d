/*
 * Handles the server reply to a password login started from LoginView. Both outcomes first dismiss
 * the loading dialog that was shown before the request. An error becomes a toast on the view,
 * while a successful reply becomes an AccountInfo handed to the owning page's handleLogin. That
 * AccountInfo merges the reply's fields with the username and password captured when the request
 * was made.
 */
package com.c3733.sdk.core.login2;

import org.json.JSONException;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;

public final class LoginResponseCallback extends HttpCallback {
    private final String username;
    private final String password;
    private BaseLoginView loginView;

    public LoginResponseCallback(BaseLoginView loginView, String username,
                          String password) {
        this.loginView = loginView;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onError(int failureCode, String errmsg) {
        LoadingDialogUtil.dismiss();
        this.loginView.showToast(errmsg);
    }

    @Override
    public final void onResponse(ApiResponse response) {
        LoadingDialogUtil.dismiss();
        if (response.isSuccess()) {
            try {
                String accountId = response.getStringValue("a");
                String mobile = response.getStringValue("b");
                int bindStatus = response.getIntValue("c");
                String token = response.getStringValue("d");
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.id = accountId;
                accountInfo.mobile = mobile;
                // Only a value of exactly 1 counts as bound; 0 or any other number leaves isBinded
                // false.
                accountInfo.isBinded = bindStatus == 1;
                accountInfo.token = token;
                // The reply carries no credentials, so the ones typed at request time are stored
                // with the account.
                accountInfo.name = this.username;
                accountInfo.password = this.password;
                accountInfo.channel = CoreUtils.getChannel(this.loginView.getContext());
                this.loginView.owner.handleLogin(accountInfo);
            } catch (Exception jsonException) {
                jsonException.printStackTrace();
                this.loginView.showToast("数据异常");
            }
        } else {
            this.loginView.showToast(response.getMsg());
        }
    }
}
