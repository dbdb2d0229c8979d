/*
 * Handles the reply to one message-list page request. Both outcomes dismiss the loading dialog and
 * end the list's load-more state. A successful reply appends each parsed NewsItem to the owner's
 * shared messages list and advances the owner's page number. On page 1 it attaches the adapter,
 * and on later pages it notifies it.
 */
package com.c3733.sdk.core.floatview.view;

import com.c3733.sdk.utils.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.model.NewsItem;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;

final class MessageListCallback extends HttpCallback {

    private MessageView owner;

    MessageListCallback(MessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String msg) {
        // The page number stays unchanged here, so the next load asks for the same page again.
        LoadingDialogUtil.dismiss();
        owner.messageList.finishLoading();
    }

    @Override
    public void onResponse(ApiResponse response) {
        LoadingDialogUtil.dismiss();

        owner.messageList.finishLoading();

        if (response.isSuccess()) {

            try {

                JSONArray jMessages = response.getJsonArray("list");
                if (jMessages != null) {

                    int length = jMessages.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jMessage = jMessages.getJSONObject(i);
                        owner.messages.add(new NewsItem(jMessage));
                    }

                    if (owner.page == 1) {
                        if (!owner.messages.isEmpty()) {
                            // Stores the newsTime of the first item in the list under
                            // message_new_millis in the sdk_config preferences.
                            PreferenceHelper.write(owner.getContext(), "sdk_config",
                                    "message_new_millis", ((NewsItem) owner.messages.get(0)).newsTime);
                        }
                        owner.messageList.setAdapter(owner.messageAdapter);
                    } else {
                        owner.messageAdapter.notifyDataSetChanged();
                    }

                    // A page of 20 items may have more behind it, while a page of 12 marks the end
                    // of the list.
                    if (length < 20) {
                        owner.messageList.showNoMoreData();
                    }
                }
            } catch (JSONException e) {
                Logger.error(e);
            }

            // Advances even when the list is missing or parsing threw, so the next request moves
            // on to the following page.
            owner.page++;
        }
    }

}
