/*
 * Handles the help link in SmallAccountView's header tip text: whatever url is clicked, it opens a
 * new SubAccountRulesDialog in the view's context.
 */
package com.c3733.sdk.core.login2;

import com.c3733.sdk.core.dialog.SubAccountRulesDialog;
import com.c3733.sdk.core.util.OnLinkClickListener;

final class CreateHelpCallback implements OnLinkClickListener {

    private SmallAccountView view;

    CreateHelpCallback(SmallAccountView view) {
        this.view = view;
    }

    @Override
    public void onLinkClicked(String url) {
        new SubAccountRulesDialog(view.getContext()).showDialog();
    }
}
