/*
 * Opens the detail page for a tapped message in its MessageView. It stores the message as the
 * selection, shows the close and share buttons and changes the title. It then pushes a new
 * SupportPanel, loading the message's titleUrl, onto the view stack; MessageView.resetView undoes
 * these steps.
 */
package com.c3733.sdk.core.floatview.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.model.NewsItem;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {

    private MessageView owner;

    MessageItemClickListener(MessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, final int position, long id) {
        if (owner.messages != null && !owner.messages.isEmpty()) {
            // The row position indexes the owner's messages list directly, which is the same list
            // the adapter shows.
            NewsItem message = (NewsItem) owner.messages.get(position);
            if (message != null) {
                owner.selectedMessage = message;
                owner.closeButton.setVisibility(View.VISIBLE);
                owner.shareButton.setVisibility(View.VISIBLE);
                owner.titleText.setText("消息详情");
                owner.detailView = new SupportPanel(owner.getContext(), owner.panel);
                owner.detailView.loadPage(message.titleUrl);
                // The panel's height follows its content.
                owner.pageSwitcher.push(owner.detailView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT),
                        CoreUtils.fadeOutAnimation(), CoreUtils.slideOutAnimation(owner.getWidth()));
            }
        }
    }
}
