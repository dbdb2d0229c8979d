/*
 * Shows a white page with a title, a thin divider and a list of gift entries. initViews lays out
 * the views. initData shows the loading dialog and starts the card request, and its
 * GiftListCallback later fills giftList with a new GiftAdapter. adapter and giftList are
 * package-private so that callback can replace them.
 */
package com.c3733.sdk.core.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.adapter.GiftAdapter;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

@SuppressLint("ResourceAsColor")
public final class GiftView extends ScalableRelativeLayout implements Dismissible {

    /**
     * Replaced on every response, including errors, rather than updated in place.
     */
    GiftAdapter adapter;
    ListView giftList;
    private TextView giftTitle;

    public GiftView(Context context) {
        super(context);
    }

    @Override
    protected final void initViews(Context context) {
        this.setBackgroundColor(Color.WHITE);
        giftTitle = CoreUtils.createTextView(context, "礼包", Color.BLACK, scaleTo750(36));
        giftTitle.setClickable(true);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, scaleTo750(103));
        addView(giftTitle, lps);

        View line = new View(context);
        // The divider needs an id so that the list can be placed BELOW it.
        line.setId(line.hashCode());
        line.setBackgroundColor(0xFFe5e5e5);
        lps = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, scaleTo750(1));
        lps.addRule(RelativeLayout.BELOW, giftTitle.getId());
        addView(line, lps);

        giftList = new ListView(context);
        // A transparent selector and a zero cache hint keep rows from showing a highlight or a
        // dark background while pressed or scrolled.
        giftList.setSelector(CoreUtils.createRectDrawable(0));
        giftList.setCacheColorHint(0);
        giftList.setDividerHeight(scaleTo750(0));
        lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lps.addRule(RelativeLayout.BELOW, line.getId());
        addView(giftList, lps);
    }

    @Override
    protected final void initData(Context context) {
        // The callback dismisses this dialog on both success and error.
        LoadingDialogUtil.show();
        SdkApi.loadCardIndex(new GiftListCallback(this));
    }

    @Override
    protected final void bindListeners() {

    }

    @Override
    public final void onClick(View v) {

    }

    @Override
    public final boolean handlesSwipes() {
        return false;
    }

    @Override
    public final boolean swipeBack() {
        return false;
    }
}
