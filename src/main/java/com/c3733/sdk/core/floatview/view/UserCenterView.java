/*
 * Shows the user-center page: a header with a title and a back arrow, a list of account rows built
 * from the UserInfo singleton, and two footer buttons, one opening ChargeView and one logging out.
 * initViews builds the views, and initData creates the row list and the adapter. refreshItems
 * rebuilds the rows whenever the view is attached or an opened page is dismissed. Row clicks go to
 * UserCenterItemClickListener, which may open a dialog page kept in currentPage; while it is set,
 * the back key is routed to that page. Navigation and logout go through the FloatContentView
 * controller.
 */
package com.c3733.sdk.core.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.adapter.UserCenterAdapter;
import com.c3733.sdk.core.dialog.BaseDialog;
import com.c3733.sdk.core.dialog.DialogDismissCallback;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.ui.ArrowClickListener;
import com.c3733.sdk.core.ui.UserCenterItem;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public final class UserCenterView extends ScalableRelativeLayout implements DialogDismissCallback, ArrowClickListener {

    /**
     * Package-private so UserCenterItemClickListener can open pages and the record list through
     * it.
     */
    FloatContentView controller;
    /**
     * Non-null only while a page opened from a row is showing; onDismissed resets it.
     */
    BaseDialog currentPage;
    private TextView titleText;
    private ImageView backArrow;
    private ListView listView;
    private TextView rechargeButton, switchButton;
    private UserCenterAdapter adapter;
    /**
     * Backs the adapter; refreshItems clears and refills this same list, so the adapter keeps its
     * reference.
     */
    private List items;

    public UserCenterView(Context context, FloatContentView controller) {
        super(context);
        this.controller = controller;
    }

    public final void logout() {
        controller.logout();
    }

    @Override
    protected final void initViews(Context context) {
        this.setBackgroundColor(Color.WHITE);
        RelativeLayout topView = new RelativeLayout(context);
        topView.setOnClickListener(this);
        topView.setId(topView.hashCode());
        topView.setBackgroundColor(Color.WHITE);
        addView(topView, new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(107)));

        titleText = CoreUtils.createTextView(context, "个人中心", Color.BLACK, scaleTo750(36));
        topView.addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backArrow = CoreUtils.createImageView(context, "arrow_left_black");
        backArrow.setPadding(scaleTo750(28), scaleTo750(34), scaleTo750(28), scaleTo750(34));
        topView.addView(backArrow, new LayoutParams(scaleTo750(77), scaleTo750(107)));

        View split = new View(context);
        split.setBackgroundColor(0xFFe5e5e5);
        LayoutParams lps_split = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(1));
        lps_split.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        topView.addView(split, lps_split);

        listView = new ListView(context);
        listView.setSelector(CoreUtils.buttonBackground(Color.TRANSPARENT, 0x55FF6905));
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        listView.setBackgroundColor(Color.WHITE);
        LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lps.addRule(RelativeLayout.BELOW, topView.getId());
        addView(listView, lps);

        LinearLayout footView = new LinearLayout(context);
        footView.setClickable(true);
        footView.setOrientation(LinearLayout.HORIZONTAL);
        footView.setPadding(scaleTo750(28), scaleTo750(67), scaleTo750(28), scaleTo750(15));
        rechargeButton = CoreUtils.createTextView(context, "充值平台币", 0xFFFF6905, scaleTo750(32));
        // The pressed state is listed first because the first matching state set wins, and the
        // empty set matches every state.
        ColorStateList csl1 = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{Color.WHITE, 0xFFFF6905}
        );
        rechargeButton.setTextColor(csl1);
        rechargeButton.setBackgroundDrawable(CoreUtils.createOutlinedBackground());
        footView.addView(rechargeButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(90)));
        footView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // On older Android a ListView accepts footers only before setAdapter, so these must be
        // added before initData runs.
        listView.addFooterView(footView);

        footView = new LinearLayout(context);
        footView.setClickable(true);
        footView.setOrientation(LinearLayout.HORIZONTAL);
        footView.setPadding(scaleTo750(28), scaleTo750(15), scaleTo750(28), scaleTo750(30));
        switchButton = CoreUtils.createTextView(context, "切换账号", 0xFF666666, scaleTo750(32));
        ColorStateList csl = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{Color.WHITE, 0xFF666666}
        );
        switchButton.setTextColor(csl);
        switchButton.setBackgroundDrawable(CoreUtils.outlinedBackground(0xFFe5e5e5, 0xffe5e5e5));
        footView.addView(switchButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(90)));
        footView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView.addFooterView(footView);
    }

    public final void refreshItems() {
        UserInfo info = UserInfo.getInstance();
        // adapter and items must already exist, which initData ensures before its own first call.
        items.clear();
        items.add(new UserCenterItem(1, "account_org", "账号", info.username, null));
        items.add(new UserCenterItem(2, "user_org", "昵称", info.nickname, "arrow_right_dg"));
        // The argument-less items sit at zero-based positions 2 and 6, between the nickname and
        // real-name rows and between the password and balance rows.
        items.add(new UserCenterItem());
        String name = "未认证";
        // Status 1 and 2 get their own labels; any other value, including 0 or an unknown code,
        // keeps the default.
        switch (info.authStatus) {
            case 1:
                name = "审核中";
                break;
            case 2:
                name = "已认证";
                break;
        }
        items.add(new UserCenterItem(3, "certificate_org", "实名认证", name, "arrow_right_dg",
                info.authStatus != 2, scaleTo750(39), scaleTo750(36)));
        // An empty mobile both shows the default label and sets the flag to true.
        items.add(new UserCenterItem(4, "phone_org", "手机号",
                CoreUtils.isEmpty(info.mobile) ? "未绑定" : info.mobile,
                "arrow_right_dg", CoreUtils.isEmpty(info.mobile),
                scaleTo750(24), scaleTo750(36)));

        items.add(new UserCenterItem(5, "pwd_org", "修改密码", null, "arrow_right_dg", false, scaleTo750(29), scaleTo750(36)));
        items.add(new UserCenterItem());
        // Two spaces follow the balance; row 6 is the one whose refresh arrow onArrowClick
        // handles.
        items.add(new UserCenterItem(6, "rmb_org", "平台币余额", info.ptb + "  ",
                "refresh_org", false, scaleTo750(34), scaleTo750(36)));
        items.add(new UserCenterItem(7, "detail_org", "消费记录", null, "arrow_right_dg", false, scaleTo750(32), scaleTo750(36)));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected final void initData(Context context) {
        items = new ArrayList();
        adapter = new UserCenterAdapter(getContext(), this, items);
        listView.setAdapter(adapter);
        refreshItems();
    }

    @Override
    public final void onDismissed() {
        // Rows are rebuilt from UserInfo so that edits made in the closed page appear; clearing
        // currentPage returns the back key to default handling.
        refreshItems();
        currentPage = null;
    }

    /**
     * After this, neither refreshItems nor the click handlers can run, since items, adapter and
     * controller are null.
     */
    public final void release() {
        titleText = null;
        listView = null;
        rechargeButton = null;
        switchButton = null;
        adapter = null;
        items.clear();
        items = null;
        controller = null;
        currentPage = null;
    }

    @Override
    protected final void bindListeners() {
        rechargeButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        // Row taps go to a separate listener, while footer, title and arrow taps come to onClick.
        listView.setOnItemClickListener(new UserCenterItemClickListener(this));
    }

    @Override
    protected final void onAttachedToWindow() {
        // Rebuilding on each attach shows balance or binding changes made while the view was away.
        refreshItems();
        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View v) {
        if (v == rechargeButton) {
            // The charge panel gets the same controller so its close button can go back.
            controller.showView(new ChargeView(getContext(), controller));
        } else if (v == switchButton) {
            controller.logout();
        } else if (v == backArrow) {
            controller.handleBack();
        }
    }

    /**
     * The refresh arrow of 平台币余额 (row 6) reloads the coin balance.
     */
    @Override
    public final void onArrowClick(View view, int id) {
        // Only id 6 triggers a request; other arrow ids are ignored.
        if (id == 6) {
            SdkApi.submitUserData(new CoinRefreshCallback(this));
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a page is open, the back key goes to that page and is consumed; otherwise default
        // handling applies.
        if (currentPage != null && keyCode == KeyEvent.KEYCODE_BACK) {
            currentPage.handleBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
