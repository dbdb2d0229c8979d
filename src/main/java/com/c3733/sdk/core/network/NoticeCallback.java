/*
 * Shows an announcement dialog built from a successful notice response, unless the notice_id
 * stored in sdk_config matches this notice. Failed responses and transport errors produce no
 * visible result.
 */
package com.c3733.sdk.core.network;

import android.content.Context;

import com.c3733.sdk.core.dialog.AnnouncementDialog;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.model.OptionItem;
import com.c3733.sdk.utils.PreferenceHelper;

final class NoticeCallback extends HttpCallback {
    private final Context context;

    NoticeCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onResponse(ApiResponse response) {
        if (response.isSuccess()) {
            try {
                OptionItem optionItem = new OptionItem();
                optionItem.code = response.getIntValue("");
                optionItem.label = response.getStringValue("");
                optionItem.value = response.getStringValue("");
                // For example, with a stored 7, a notice with code 7 is skipped and one with code
                // 8 is shown; a stored 0 never suppresses anything.
                int shownId = PreferenceHelper.readInt(context, "sdk_config", "notice_id");
                // Only a stored, non-zero id equal to this notice's id suppresses the dialog.
                boolean alreadyShown = shownId != 0 && shownId == optionItem.code;
                if (!alreadyShown) {
                    new AnnouncementDialog(this.context).setNotice(optionItem).show();
                }
            } catch (Exception e) {
                // Errors from reading the response or showing the dialog are logged and dropped,
                // so the caller sees nothing.
                Logger.error(e);
            }
        }
    }

    @Override
    public final void onError(int code, String msg) {
    }
}
