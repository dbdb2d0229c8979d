/*
 * Adapter for gift cards with two view types: card rows, and a single EmptyView when the list is
 * empty, so getCount is never 0. claimGift asks SdkApi for a card's code behind a loading dialog
 * and shows the server's message as a toast. On success it swaps the card for a new CardInfo built
 * from the response and redraws. The list is the caller's own, edited in place, or a new empty
 * list when null is given.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.model.CardInfo;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.ui.EmptyView;
import com.c3733.sdk.core.ui.GiftCardView;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift list: one GiftCardView per card, or a single "暂无礼包内容" row when there is none. A
 * claimed card shows its code in place.
 */
public final class GiftAdapter extends BaseAdapter {
    private final Context context;
    private final List cards;

    public GiftAdapter(Context context, List cards) {
        this.context = context;
        // The list is not copied, so the caller's list also holds the claimed cards.
        this.cards = cards == null ? new ArrayList() : cards;
    }

    /** Asks the server for the card's code; the answer replaces the card's data. */
    public void claimGift(final CardInfo card) {
        LoadingDialogUtil.show();
        SdkApi.loadCard(card.id, new HttpCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                // The loading dialog is dismissed on both paths before anything else.
                LoadingDialogUtil.dismiss();
                // The message is shown for failed responses too, so the player sees why a claim
                // was refused.
                ToastUtil.show(response.getMsg());
                if (response.isSuccess()) {
                    // The card must still be in the list when the answer arrives, because its slot
                    // is found with indexOf.
                    cards.set(cards.indexOf(card), new CardInfo(response.getDataObject()));
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String msg) {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public int getCount() {
        // An empty list counts as one row, so the empty-state row is shown.
        return cards.isEmpty() ? 1 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.isEmpty() ? null : cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the empty row and 0 a card row, so a recycled view always has the type that
        // getView casts it to.
        return cards.isEmpty() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (cards.isEmpty()) {
            // The only recycled view for type 1 is an EmptyView, so it is returned as it is.
            return convertView != null ? convertView : new EmptyView(context);
        }
        GiftCardView row = convertView != null ? (GiftCardView) convertView : new GiftCardView(context, this);
        row.setCardInfo((CardInfo) cards.get(position));
        return row;
    }
}
