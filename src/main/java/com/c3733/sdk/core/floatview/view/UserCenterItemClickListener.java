/*
 * Turns a click on a user-center row into an action, using the same row numbers that
 * UserCenterView.refreshItems assigns. Rows 2 to 5 open a dialog page and store it in
 * UserCenterView.currentPage. Row 7 asks the controller for the record list, and any other id does
 * nothing.
 */
package com.c3733.sdk.core.floatview.view;

import android.view.View;
import android.widget.AdapterView;

import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.floatview.binding.AccountPage;
import com.c3733.sdk.core.floatview.binding.IdentityVerifyView;
import com.c3733.sdk.core.floatview.binding.PasswordPage;
import com.c3733.sdk.core.floatview.binding.PhoneBindView;
import com.c3733.sdk.core.model.UserInfo;

final class UserCenterItemClickListener implements AdapterView.OnItemClickListener {

    private UserCenterView userCenterView;

    UserCenterItemClickListener(UserCenterView userCenterView) {
        this.userCenterView = userCenterView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch ((int) id) {
            case 2:
                userCenterView.currentPage = new AccountPage(userCenterView.getContext());
                userCenterView.currentPage.show();
                break;
            case 3:
                // With status 1 or 2 only a toast is shown and no page opens; any other status
                // opens the verification page.
                switch (UserInfo.getInstance().authStatus) {
                    case 1:
                        ToastUtil.show("审核中");
                        break;
                    case 2:
                        ToastUtil.show("已认证");
                        break;
                    default:
                        userCenterView.currentPage = new IdentityVerifyView(userCenterView.getContext());
                        userCenterView.currentPage.show();
                        break;
                }
                break;
            case 4:
                userCenterView.currentPage = new PhoneBindView(userCenterView.getContext());
                userCenterView.currentPage.show();
                break;
            case 5:
                userCenterView.currentPage = new PasswordPage(userCenterView.getContext(), userCenterView);
                userCenterView.currentPage.show();
                break;
            case 7:
                userCenterView.controller.openRecordList();
                break;
        }
        // Registering the view as dismiss callback lets onDismissed rebuild the rows and clear
        // currentPage when the page closes; this step is skipped while no page is set.
        if (userCenterView.currentPage != null) {
            userCenterView.currentPage.setDismissCallback(userCenterView);
        }
    }
}
