/*
 * Link callback for AgreementCheckView. A tapped link URL opens in a WebDialog with a fixed title,
 * using the check view's context, and an empty URL only shows a toast.
 */
package com.c3733.sdk.core.ui;

import android.content.Context;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.dialog.WebDialog;
import com.c3733.sdk.core.util.LinkCallback;
import com.c3733.sdk.core.util.ToastUtil;

final class AgreementLinkListener implements LinkCallback {
    private AgreementCheckView textView;

    AgreementLinkListener(AgreementCheckView agreementCheckView) {
        this.textView = agreementCheckView;
    }

    @Override // com.c3733.sdk.core.util.LinkCallback
    public final void onLinkClick(String url) {
        Context host = this.textView.getContext();
        // CoreUtils.isEmpty decides what counts as empty; for such a URL the method returns before
        // any dialog is built.
        if (CoreUtils.isEmpty(url)) {
            ToastUtil.show("Url不能为空");
            return;
        }
        WebDialog webDialog = new WebDialog(host);
        webDialog.setTitle("用户协议");
        webDialog.setUrl(url);
        webDialog.setPostData(null);
        webDialog.show();
    }
}
