/*
 * Receives the gift-list response for the request started by GiftView.initData, closes the loading
 * dialog and always installs a fresh GiftAdapter on the view's list. A failed call gives an
 * adapter over null. A non-success response or a missing list gives an adapter over an empty list.
 */
package com.c3733.sdk.core.floatview.view;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.adapter.GiftAdapter;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.model.CardInfo;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;

final class GiftListCallback extends HttpCallback {

    private GiftView owner;

    GiftListCallback(GiftView owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(int errno, String message) {
        LoadingDialogUtil.dismiss();
        owner.adapter = new GiftAdapter(owner.getContext(), null);
        owner.giftList.setAdapter(owner.adapter);
    }

    @Override
    public final void onResponse(ApiResponse result) {
        LoadingDialogUtil.dismiss();

        // A LinkedList keeps the repeated inserts at index 0 cheap.
        List data = new LinkedList();
        if (result.isSuccess()) {
            try {
                JSONArray array = result.getJsonArray("list");
                if (array != null) {
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        CardInfo info = new CardInfo(array.getJSONObject(i));
                        // entries with a QQ group go to the front of the list
                        if (CoreUtils.isEmpty(info.qqGroup)) {
                            data.add(info);
                        } else {
                            // Each such entry goes ahead of earlier ones, so their order reverses:
                            // parsing A without a group, then B and C with groups, yields C, B, A.
                            data.add(0, info);
                        }
                    }
                }
            } catch (JSONException e) {
                // A bad element stops the loop, but the entries parsed before it are still shown.
                Logger.error(e);
            }
        }
        owner.adapter = new GiftAdapter(owner.getContext(), data);
        owner.giftList.setAdapter(owner.adapter);
    }
}
