/*
 * Handles a link click for GameEntryView: it ignores the clicked url and opens a new
 * SubAccountRulesDialog in the view's context each time.
 */
package com.c3733.sdk.core.login2;

import com.c3733.sdk.core.dialog.SubAccountRulesDialog;
import com.c3733.sdk.core.util.OnLinkClickListener;

final class HelpPageCallback implements OnLinkClickListener {

    private GameEntryView owner;

    HelpPageCallback(GameEntryView owner) {
        this.owner = owner;
    }

    @Override
    public void onLinkClicked(String url) {
        new SubAccountRulesDialog(owner.getContext()).showDialog();
    }
}
