/*
 * Click handler for the confirm dialog that GameEntryView opens from its add button: it shows a
 * loading dialog, then sends SdkApi.updateNickname.
 */
package com.c3733.sdk.core.login2;

import android.content.DialogInterface;

import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.util.LoadingDialogUtil;

final class CreateSmallAccountListener implements DialogInterface.OnClickListener {
    GameEntryView owner;

    CreateSmallAccountListener(GameEntryView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LoadingDialogUtil.show(owner.getContext());
        // The callback gets this listener to reach owner, and gets the dialog so it can dismiss
        // it.
        SdkApi.updateNickname("", new CreateSmallAccountCallback(this, dialog));
    }

}
