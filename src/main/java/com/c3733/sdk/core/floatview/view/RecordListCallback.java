/*
 * Finishes a RecordListView request. It clears the owner's loading flag and hides the indicator if
 * a listener is set. On success it parses the data string as a JSON array of TimelineItems and
 * puts them into the adapter. Failures show a toast or log the error. Every path sets the adapter
 * on the list, so the list is attached even when no data arrived.
 */
package com.c3733.sdk.core.floatview.view;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.model.TimelineItem;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;

final class RecordListCallback extends HttpCallback {

    private RecordListView owner;

    RecordListCallback(RecordListView owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String msg) {
        // Clearing the flag lets loadRecords send another request.
        owner.loading = false;
        if (owner.listener != null) {
            owner.listener.hideLoading();
        }
        ToastUtil.show(msg);
        owner.recordList.setAdapter(owner.recordAdapter);
    }

    @Override
    public void onResponse(ApiResponse response) {
        owner.loading = false;
        if (owner.listener != null) {
            owner.listener.hideLoading();
        }

        if (response.isSuccess()) {
            try {
                JSONArray jArray = new JSONArray(response.getData());
                List<TimelineItem> items = TimelineItem.parseList(jArray);
                owner.recordAdapter.setData(items);
                owner.recordList.setAdapter(owner.recordAdapter);
            } catch (JSONException e) {
                Logger.error(e);
                owner.recordList.setAdapter(owner.recordAdapter);
            }
        } else {
            ToastUtil.show(response.getMsg());
            owner.recordList.setAdapter(owner.recordAdapter);
        }
    }

}
