/*
 * Handles the positive button of the add-sub-account confirm dialog: it shows a loading dialog,
 * then sends SdkApi.updateNickname with a CreateAccountCallback that closes both dialogs on reply.
 */
package com.c3733.sdk.core.login2;

import android.content.DialogInterface;

import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.util.LoadingDialogUtil;

final class CreateAccountDialogListener implements DialogInterface.OnClickListener {

    SmallAccountView view;
    CreateAccountDialogListener(SmallAccountView view){
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoadingDialogUtil.show(view.getContext());
        SdkApi.updateNickname("",new CreateAccountCallback(this,dialog));
    }
}
