/*
 * Shows a paged list of messages, with a message's detail page stacked over the list in the same
 * frame. The header's close and share buttons appear only while a detail page is shown. The
 * package-visible fields hold the state it shares with MessageItemClickListener,
 * MessageListCallback and ShareCallback, which read and change them from their callbacks. initData
 * creates the stack, the list and the adapter and requests page 1, and onLoadMore requests each
 * next page. Closing, swiping back or pressing the back key pops the detail page through
 * resetView.
 */
package com.c3733.sdk.core.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.model.NewsItem;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.ui.LoadMoreListView;
import com.c3733.sdk.core.ui.LoadMoreListener;
import com.c3733.sdk.core.widget.ScalableLinearLayout;
import com.c3733.sdk.core.widget.ViewStack;
import com.c3733.sdk.core.adapter.MessageAdapter;
import com.c3733.sdk.core.floatview.binding.FloatPanelView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public final class MessageView extends ScalableLinearLayout implements Dismissible, LoadMoreListener {

    private RelativeLayout headerLayout;
    private FrameLayout contentFrame;

    ViewStack pageSwitcher;

    LoadMoreListView messageList;
    /**
     * The same list instance is handed to the adapter, so items the callback adds show up once the
     * adapter is set or notified.
     */
    List messages;
    MessageAdapter messageAdapter;
    NewsItem selectedMessage;
    SupportPanel detailView;
    TextView titleText;

    ImageView closeButton, shareButton;

    /**
     * One-based number of the next page to request; MessageListCallback advances it after each
     * successful reply.
     */
    int page;

    /**
     * Posted 500 ms after a share tap and removed by ShareCallback on reply, so the dialog only
     * shows if the request takes longer than that.
     */
    Runnable showLoadingTask = new DismissRunnable(this);

    /**
     * The panel hosts the detail pages' bridge.
     */
    final FloatPanelView panel;

    public MessageView(Context context, FloatPanelView panel) {
        super(context);
        this.panel = panel;
    }

    private void loadMessages() {
        // Only the first page shows the blocking dialog; later pages load without it.
        if (page == 1) {
            LoadingDialogUtil.show();
        }

        SdkApi.loadCardPage(page, new MessageListCallback(this));
    }

    private void resetView() {
        // Pops the detail page, then puts the header back to its list state and clears the
        // selection.
        pageSwitcher.pop(CoreUtils.slideAnimation(getWidth()), CoreUtils.fadeInAnimation());
        titleText.setText("消息");
        closeButton.setVisibility(GONE);
        shareButton.setVisibility(GONE);
        detailView = null;
        selectedMessage = null;
        System.gc();
    }

    @Override
    protected void createViews(Context context) {
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);

        // header layout
        headerLayout = new RelativeLayout(context);
        // The header is 103 design units tall.
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, scaleToDesign(103));
        addView(headerLayout, headerParams);

        titleText = CoreUtils.createTextView(context, "消息", Color.BLACK, scaleToDesign(36));
        titleText.setClickable(true);
        headerLayout.addView(titleText, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        closeButton = CoreUtils.createImageView(context, "close");
        closeButton.setVisibility(GONE);
        int p = scaleToDesign(40);
        closeButton.setPadding(p, p, p, p);
        headerLayout.addView(closeButton, new RelativeLayout.LayoutParams(scaleToDesign(103), scaleToDesign(103)));

        shareButton = CoreUtils.createImageView(context, "ic_share");
        shareButton.setVisibility(GONE);
        // The share icon gets two thirds of the close button's padding, for example 40 px when p
        // is 60 px, so it draws larger in the same 103-unit box.
        shareButton.setPadding((int) (p / 1.5), (int) (p / 1.5), (int) (p / 1.5), (int) (p / 1.5));
        RelativeLayout.LayoutParams shareCloseParams = new RelativeLayout.LayoutParams(scaleToDesign(103), scaleToDesign(103));
        shareCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        headerLayout.addView(shareButton, shareCloseParams);

        // separator
        View separator = new View(context);
        separator.setBackgroundColor(0xFFE5E5E5);
        addView(separator, new LayoutParams(LayoutParams.MATCH_PARENT, scaleToDesign(1)));

        contentFrame = new FrameLayout(context);
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        messageList = new LoadMoreListView(context);
        messageList.setDividerHeight(0);
        messageList.setSelector(CoreUtils.buttonBackground(0, 0x55FF6905));
        // Load-more requests come back through onLoadMore, which fetches the current page number.
        messageList.setLoadMoreListener(this);
    }

    @Override
    protected void setup() {
        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        messageList.setOnItemClickListener(new MessageItemClickListener(this));
    }

    @Override
    protected void initData(Context context) {
        // The list is pushed first, so it is the bottom page that detail pages sit on.
        pageSwitcher = new ViewStack(contentFrame);
        pageSwitcher.push(messageList);
        page = 1;
        messages = new ArrayList();
        messageAdapter = new MessageAdapter(context, messages);
        loadMessages();
    }

    @Override
    public boolean handlesSwipes() {
        return false;
    }

    @Override
    public boolean swipeBack() {
        // True only when a detail page was popped.
        boolean canPop = false;
        if (pageSwitcher.canPop()) {
            resetView();
            canPop = true;
        }

        return canPop;
    }


    // message list loading listener

    @Override
    public void onLoadMore() {
        loadMessages();
    }

    public void hideDetail() {
        if (detailView != null) {
            detailView.release();
        }
        detailView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down half of a back press is handled, and only while a detail page can be
        // popped; otherwise returning false lets the event go on.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (pageSwitcher.canPop()) {
                resetView();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            resetView();
        } else if (v == shareButton) {
            if (selectedMessage != null) {
                shareButton.postDelayed(showLoadingTask, 500);
                // The message id is sent as a string.
                SdkApi.loadShareInfo(selectedMessage.id + "", new ShareCallback(this));
            }
        }
    }
}
