/*
 * Lists timeline records of the one type given at construction. loadRecords sets the loading flag,
 * shows the listener's indicator if there is a listener, and requests page 1 of that type. While
 * the flag is set, further calls do nothing. RecordListCallback clears the flag, fills
 * recordAdapter and attaches it to the list.
 */
package com.c3733.sdk.core.floatview.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.c3733.sdk.core.adapter.TimelineAdapter;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

public final class RecordListView extends ScalableRelativeLayout {

    TimelineAdapter recordAdapter;
    ListView recordList;

    LoadStateListener listener;

    // record type
    private String recordType;
    boolean loading;

    public RecordListView(Context context, LoadStateListener loadListener,
                          String recordType) {
        super(context);
        this.listener = loadListener;
        this.recordType = recordType;
    }

    public void loadRecords() {
        if (!loading) {
            loading = true;
            if (listener != null) {
                listener.showLoading();
            }
            // do request
            SdkApi.loadServerList(1, recordType, new RecordListCallback(this));
        }
    }

    @Override
    protected void initViews(Context context) {
        recordList = new ListView(context);
        recordList.setDividerHeight(0);
        // A cache colour hint of 0 stops the list from filling its background with a solid colour
        // while scrolling.
        recordList.setCacheColorHint(0);
        addView(recordList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initData(Context context) {
        recordAdapter = new TimelineAdapter(context);
    }

    @Override
    protected void bindListeners() {
        // nothing to bind.
    }

    @Override
    public void onClick(View v) {
        // nothing to click.
    }

}
