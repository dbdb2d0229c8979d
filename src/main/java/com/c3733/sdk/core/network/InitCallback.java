/*
 * Handles the SDK init response. On success it saves the rsa value through AppConfig, may copy a
 * second value into the shared SdkConfig token, applies the rest of the response with
 * AppConfig.applyInitResponse, and may show an announcement dialog. It then reports the outcome in
 * one of two ways: to the wrapped callback if one was given, or otherwise through SDKUtil, and on
 * failure also through the CoreApi instance.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.dialog.AnnouncementDialog;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.model.OptionItem;
import com.c3733.sdk.core.model.SdkConfig;
import com.c3733.sdk.utils.PreferenceHelper;
import com.c3733.sdk.utils.SDKUtil;

final class InitCallback extends HttpCallback {
    private final HttpCallback callback;

    InitCallback(HttpCallback httpCallback) {
        this.callback = httpCallback;
    }

    @Override
    public final void onResponse(ApiResponse response) {
        try {
            if (response.isSuccess()) {
                SdkConfig sDKParam = CoreApi.getSDKParam();
                String stringValue = response.getStringValue("rsa");
                // When the emptiness check fails, nothing is overwritten and the previously stored
                // key stays in place.
                if (!CoreUtils.isEmpty(stringValue)) {
                    AppConfig.setRsaKey(stringValue);
                }
                stringValue = response.getStringValue("");
                if (!CoreUtils.isEmpty(stringValue)) {
                    sDKParam.token = stringValue;
                    Logger.debug("get cookie", "<hidden>");
                }
                AppConfig.applyInitResponse(response);
                if (AppConfig.getInstance().showNotice) {
                    OptionItem optionItem = new OptionItem();
                    // The dialog's notice code is the stored notice_id plus one, so a stored 4
                    // gives 5.
                    optionItem.code = PreferenceHelper.readInt(GameSDK.defaultSDK().getContext(), "sdk_config", "notice_id") + 1;
                    optionItem.label = "";
                    optionItem.value = "";
                    new AnnouncementDialog(GameSDK.defaultSDK().getActivityContext()).setNotice(optionItem).show();
                }
                // If there is a wrapped callback, only that callback gets the response and
                // SDKUtil.initSuccess is not called. Every failure path below makes the same
                // either/or choice.
                if (this.callback != null) {
                    this.callback.onResponse(response);
                    return;
                } else {
                    SDKUtil.initSuccess();
                    return;
                }
            }
            if (this.callback != null) {
                this.callback.onError(response.getCode(), response.getMsg());
                return;
            }
            // With no wrapped callback, a failed response is reported to the CoreApi instance, if
            // one exists, and to SDKUtil with the server message.
            CoreApi instance = CoreApi.getCoreApi();
            if (instance != null) {
                instance.initFailure();
            }
            SDKUtil.initFailure(response.getMsg());
        } catch (Exception e) {
            Logger.error(e);
            if (this.callback != null) {
                this.callback.onError(-1, "");
                return;
            }
            CoreApi instance = CoreApi.getCoreApi();
            if (instance != null) {
                instance.initFailure();
            }
            SDKUtil.initFailure("");
        }
    }

    @Override
    public final void onError(int code, String msg) {
        // Transport errors follow the same routing as failed responses, and the code and msg are
        // passed on unchanged.
        if (this.callback != null) {
            this.callback.onError(code, msg);
            return;
        }
        CoreApi instance = CoreApi.getCoreApi();
        if (instance != null) {
            instance.initFailure();
        }
        SDKUtil.initFailure(msg);
    }
}
