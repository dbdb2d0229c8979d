/*
 * Builds the slide-in float panel and runs its show and hide cycle. initViews lays out a container
 * holding the side strip, drag area, tab bar and divider. initData puts a ViewStack over the drag
 * area and fills five tabs, and updateLayout redoes the geometry for the current orientation.
 * show() creates the DialogWrapper on first use and slides the container in. On first showing it
 * also checks the message badge and pushes the home panel, then loads or submits user data. Hiding
 * runs hidePanel's animation, whose listener dismisses the dialog; release() drops most panels and
 * the dialog, so the next show() starts as a first showing.
 */
package com.c3733.sdk.core.floatview.binding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.base.PanelContainer;
import com.c3733.sdk.core.dialog.DialogWrapper;
import com.c3733.sdk.core.floatview.view.FloatContentView;
import com.c3733.sdk.core.floatview.view.GiftView;
import com.c3733.sdk.core.floatview.view.MessageView;
import com.c3733.sdk.core.floatview.view.ServiceTabView;
import com.c3733.sdk.core.floatview.view.SupportPanel;
import com.c3733.sdk.core.model.MenuItemInfo;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.ui.TabBar;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;
import com.c3733.sdk.core.widget.ViewStack;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide-in floating panel. It holds a container with a tab bar, a drag area for the pushed panels,
 * and a side strip with hide and collapse buttons. It is shown inside a DialogWrapper and acts as
 * that dialog's key listener, so the back key reaches the top panel first.
 */
@SuppressLint("ResourceAsColor")
public final class FloatPanelView extends ScalableRelativeLayout implements DialogInterface.OnKeyListener {

    /**
     * Slides and fades as one unit: show() and hidePanel animate it by its layout width, and
     * DragTouchLayout moves its x and alpha during a left drag.
     */
    RelativeLayout container;
    private LinearLayout sidePanel;
    /**标签栏*/
    private TabBar menuBar;
    /**拖动布局*/
    private PanelContainer dragLayout;
    /**标签页分隔线*/
    private View divider;
    /**隐藏按钮*/
    private TextView hideButton;
    /**收起按钮*/
    private TextView collapseButton;

    /**菜单列表*/
    private List menuItems;
    /**面板管理器*/
    ViewStack panelManager;

    /**首页*/
    FloatContentView homePanel;
    /**开服面板*/
    private ServiceTabView openServerPanel;
    /**礼包面板*/
    private GiftView giftPanel;
    /**消息面板*/
    private MessageView messagePanel;
    /**客服面板*/
    SupportPanel servicePanel;

    /**
     * Null until the first show() and again after release(); setOnDismissListener and the
     * hide-button path use it directly.
     */
    DialogWrapper panelDialog;

    /**
     * Lets onWindowFocusChanged skip forwarding the very first focus change.
     */
    private boolean firstFocus = true;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Put on the dialog in place of dismissListener on the hide-float paths in onClick and
     * HideTipCallback.
     */
    DialogInterface.OnDismissListener defaultDismissListener = new PanelDismissListener(this);
    /**
     * Registered for c_f_c only while the view is attached to a window.
     */
    private BroadcastReceiver refreshReceiver = new FloatRefreshReceiver(this);

    /**
     * Container width, recomputed on rotation; DragTouchLayout derives its hide threshold and fade
     * from it.
     */
    int menuWidth;
    /**isAnimating*/
    boolean animating = false;

    public FloatPanelView(Context context) {
        super(context);
    }

    /**选中指定菜单项
     * @param menuId */
    void selectTab(int menuId) {
        // Shows the badge on the tab with this id without switching tabs; it is used with 4100,
        // the message tab.
        menuBar.showBadge(menuId);
    }

    /**隐藏面板
     * */
    final void hidePanel() {
        // FloatAnimationListener keeps animating true from the start to the end of the animation,
        // so repeated hides during the slide-out are ignored.
        if (animating) return;

        AnimationSet as = new AnimationSet(true);
        // The reverse of the slide-in in show(): the container moves from its place to minus its
        // layout width.
        as.addAnimation(CoreUtils.translateAnimation(0, -container.getLayoutParams().width, 0, 0, 300, false, 0, 1));
        as.addAnimation(CoreUtils.fadeOutAnimation());
        as.setAnimationListener(new FloatAnimationListener(this));

        container.startAnimation(as);
    }

    /**更新布局*/
    private void updateLayout() {
        // 计算容器宽度
        menuWidth = scaleTo750(landscape ? 836 : 739);
        // In scaleTo750 units, the portrait container is the 649-wide drag area plus the 90-wide
        // side strip, which makes 739. Landscape adds the 97-wide tab column, which makes 836.
        container.getLayoutParams().width = menuWidth;

        // 更新拖动面板布局
        RelativeLayout.LayoutParams dragLp = (RelativeLayout.LayoutParams) dragLayout.getLayoutParams();
        // The tab bar takes the left 97 units in landscape and the bottom 97 in portrait; the
        // other margin is zeroed so a rotation leaves no stale offset.
        if (landscape) {
            dragLp.leftMargin = scaleTo750(97);
            dragLp.bottomMargin = 0;
        } else {
            dragLp.bottomMargin = scaleTo750(97);
            dragLp.leftMargin = 0;
        }

        // 更新标签栏布局
        RelativeLayout.LayoutParams mbLp = (RelativeLayout.LayoutParams) menuBar.getLayoutParams();
        mbLp.width = (landscape ? scaleTo750(97) : scaleTo750(649));
        mbLp.height = (landscape ? RelativeLayout.LayoutParams.MATCH_PARENT : scaleTo750(97));
        if (landscape) {
            // An anchor of 0 removes the rule, so a landscape bar is no longer pinned to the
            // bottom.
            mbLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        } else {
            mbLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        if (landscape) {
            menuBar.setVertical();
        } else {
            menuBar.setHorizontal();
        }

        // 更新分隔线
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        if (landscape) {
            rlp.width = scaleTo750(1);
            rlp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            // A margin of 96 puts the 1-unit line on the last column of the 97-wide tab bar, just
            // left of the drag area's 97 margin; portrait mirrors this with bottomMargin.
            rlp.leftMargin = scaleTo750(96);
            rlp.bottomMargin = 0;
        } else {
            rlp.height = scaleTo750(1);
            rlp.width = scaleTo750(649);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlp.bottomMargin = scaleTo750(96);
            rlp.leftMargin = 0;
        }

        RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams) sidePanel.getLayoutParams();
        slp.bottomMargin = landscape ? scaleTo750(100) : scaleTo750(199);

        // The layout params were changed in place, so a new layout pass must be requested for them
        // to take effect.
        requestLayout();
    }

    /**显示首页面板*/
    public final void showHomePanel() {
        // Built once and reused; release() clears it so a later showing builds a new one.
        if (homePanel == null)
            homePanel = new FloatContentView(getContext(), this);

        panelManager.push(homePanel);
    }

    /**
     * 控件创建
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected final void initViews(Context context) {
        // 面板容器
        container = new RelativeLayout(context);
        container.setId(container.hashCode());
        container.setBackgroundColor(Color.TRANSPARENT);
        menuWidth = scaleTo750(landscape ? 836 : 739);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(menuWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(container, rlp);

        // 侧边栏
        sidePanel = new LinearLayout(context);
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { 0xFFFFB27E, 0xFFF88E48 });
        // Radii come in pairs for the top-left, top-right, bottom-right and bottom-left corners,
        // so only the right corners are rounded.
        gd.setCornerRadii(new float[] { 0, 0, scaleTo750(10), scaleTo750(10), scaleTo750(10), scaleTo750(10), 0, 0 });
        sidePanel.setBackgroundDrawable(gd);
        sidePanel.setOrientation(LinearLayout.VERTICAL);
        // The height of 221 holds the two 110-tall buttons plus the 1-unit divider between them.
        RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(scaleTo750(90), scaleTo750(221));
        slp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        slp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        slp.bottomMargin = landscape ? scaleTo750(100) : scaleTo750(199);
        container.addView(sidePanel, slp);

        // 隐藏按钮
        hideButton = CoreUtils.createTextView(context, "隐藏\n悬浮球", Color.WHITE, scaleTo750(24));
        sidePanel.addView(hideButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scaleTo750(110)));

        // 分隔线
        View sideDivider = new View(context);
        sideDivider.setBackgroundColor(Color.WHITE);
        sidePanel.addView(sideDivider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scaleTo750(1)));

        // 收起按钮
        collapseButton = CoreUtils.createTextView(context, "收起", Color.WHITE, scaleTo750(24));
        collapseButton.setPadding(0, scaleTo750(30), 0, 0);
        Drawable d = ResourceUtils.getDrawable("ic_arrow");
        // setCompoundDrawables uses the bounds as given, so they must be set first; the icon then
        // sits above the text.
        d.setBounds(0, 0, scaleTo750(30), scaleTo750(30));
        collapseButton.setCompoundDrawables(null, d, null, null);
        sidePanel.addView(collapseButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scaleTo750(110)));

        // 拖动面板容器布局
        dragLayout = new DragTouchLayout(this, context);
        dragLayout.setBackgroundColor(Color.WHITE);
        // The margin leaves room for the tab bar, on the left in landscape or along the bottom in
        // portrait.
        RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(scaleTo750(649), RelativeLayout.LayoutParams.MATCH_PARENT);
        if (landscape) {
            flp.leftMargin = scaleTo750(97);
        } else {
            flp.bottomMargin = scaleTo750(97);
        }
        container.addView(dragLayout, flp);

        // 标签栏
        menuBar = new TabBar(context);
        // Only landscape sets an orientation here; updateLayout later sets it either way.
        if (landscape) // 横屏
        menuBar.setVertical(); // 设置标签竖排
        menuBar.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams mbLp = new RelativeLayout.LayoutParams(landscape ? scaleTo750(97) : scaleTo750(649), landscape ? RelativeLayout.LayoutParams.MATCH_PARENT : scaleTo750(97));
        if (!landscape)
            mbLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(menuBar, mbLp);

        // 分隔线
        divider = new View(context);
        divider.setBackgroundColor(0xffe5e5e5);
        RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(landscape ? scaleTo750(1) : scaleTo750(649), landscape ? RelativeLayout.LayoutParams.MATCH_PARENT : scaleTo750(1));
        if (landscape) {
            dlp.leftMargin = scaleTo750(96);
        } else {
            dlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            dlp.bottomMargin = scaleTo750(96);
        }
        container.addView(divider, dlp);
    }

    /**
     * Works only after show() has created panelDialog. The listener is stored and re-applied
     * at the end of every show(), because the hide-float path swaps it out.
     */
    public final void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
        this.panelDialog.setOnDismissListener(onDismissListener);
    }

    /**显示开服面板*/
    public final void showOpenServerPanel() {
        if (openServerPanel == null)
            openServerPanel = new ServiceTabView(getContext());
        panelManager.push(openServerPanel);
    }

    /**
     * 初始化数据
     */
    @Override
    protected final void initData(Context context) {
        // 初始化面板管理器
        panelManager = new ViewStack(dragLayout);
        // 初始化标签栏
        menuItems = new ArrayList<>();
        // Tab ids map to 4097 showHomePanel, 4102 showOpenServerPanel, 4098 showGiftPanel, 4100
        // showMessagePanel and 4101 showServicePanel; show() also relies on 4100 and 4101.
        menuItems.add(new MenuItemInfo(4097, "首页", "ic_home_normal", "ic_home_selected", scaleTo750(38), scaleTo750(36)));
        menuItems.add(new MenuItemInfo(4102, "开服", "ic_kaifu_normal", "ic_kaifu_selected", scaleTo750(36), scaleTo750(36)));
        menuItems.add(new MenuItemInfo(4098, "礼包", "ic_gift_normal", "ic_gift_selected", scaleTo750(36), scaleTo750(35)));
        menuItems.add(new MenuItemInfo(4100, "消息", "ic_message_normal", "ic_message_selected"));
        menuItems.add(new MenuItemInfo(4101, "客服", "ic_service_normal", "ic_service_selected", scaleTo750(36), scaleTo750(40)));

        // 设置标签栏标签数据
        menuBar.setItems(menuItems);
        menuBar.selectFirst(0); // 选中第一项
    }

    /**显示/创建礼包面板*/
    public final void showGiftPanel() {
        // 切换到新面板
        if (giftPanel == null)
            giftPanel = new GiftView(getContext());

        panelManager.push(giftPanel);
    }

    /**显示消息面板*/
    public final void showMessagePanel() {
        if (messagePanel == null) {
            messagePanel = new MessageView(getContext(), this);
        }
        panelManager.push(messagePanel);
    }

    /**
     * showSupportCenter runs only when the panel is created. FloatAnimationListener releases and nulls
     * it after every hide, so each later showing builds it afresh.
     */
    public final void showServicePanel() {
        if (servicePanel == null) {
            servicePanel = new SupportPanel(getContext(), this);
            servicePanel.showSupportCenter();
        }
        panelManager.push(servicePanel);

        // Marks the support tab as selected; the check in a later show() relies on this to rebuild
        // the released panel.
        menuBar.setSelectedId(4101);
    }

    @Override
    protected final void bindListeners() {
        // Clicks on this view itself and on both side buttons all go to onClick.
        setOnClickListener(this);
        hideButton.setOnClickListener(this);
        collapseButton.setOnClickListener(this);

        menuBar.setListener(new MenuItemClickListener(this));
    }

    /**
     * 显示
     */
    public final void show() {
        // 恢复容器透明度，拖动时可能被修改
        container.setAlpha(1f);

        boolean firstShow = false;
        if (panelDialog == null) {
            panelDialog = new DialogWrapper(getContext(), false, this);
            panelDialog.setWindowAnimation(0);
            firstShow = true;
        }

        panelDialog.show(this);

        //  首次进入直接刷新，或除首次进入外，其它情况下如果当前面板是客服。则刷新客服面板
        if (firstShow) {
            // A stored time of 0, the default, badges the message tab at once. Otherwise
            // MessageTimeCallback badges it only if the newest message is later than the stored
            // time.
            long millis = PreferenceHelper.readLong(getContext(), "sdk_config", "message_new_millis", 0);
            if (millis == 0) {
                selectTab(4100);
            } else {
                SdkApi.loadCardList(1, 1, new MessageTimeCallback(this, millis));
            }

            // Every first showing starts on the home panel, whatever tab is selected.
            showHomePanel();
        } else {
            // servicePanel was released and nulled when the last hide ended, so if the support tab
            // is still selected, the panel is rebuilt and pushed.
            if (menuBar.getSelectedId() == 4101) {
                showServicePanel();
            }

            // The orientation may have changed while the panel was hidden, so the geometry is
            // redone before the slide-in.
            updateLayout();
        }

        // 设置动画
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(CoreUtils.translateAnimation(-container.getLayoutParams().width, 0, 0, 0, 300, false, 0, 1));
        as.addAnimation(CoreUtils.fadeInAnimation());
        container.startAnimation(as);

        // Without loaded user info, a loading dialog covers the request and ConfigCallback closes
        // it; otherwise ShowTipConfigCallback updates UserInfo.ptb.
        if (!UserInfo.getInstance().success) {
            LoadingDialogUtil.show();
            SdkApi.loadUserInfo(new ConfigCallback(this));
        } else {
            SdkApi.submitUserData(new ShowTipConfigCallback(this));
        }
        // Puts the caller's listener back, or null if none was set, undoing the swap made on the
        // hide-float paths.
        panelDialog.setOnDismissListener(dismissListener);
    }

    /**
     * 隐藏
     */
    public final void hide() {
        hidePanel();
    }

    /**
     * 释放资源
     */
    public final void release() {
        // Drops every panel so the next show builds them again. With panelDialog nulled, the
        // next show() creates a new dialog and runs the first-show branch.
        if (homePanel != null) {
            homePanel.release();
        }
        homePanel = null;

        // The gift panel is simply dropped, and the message panel only gets hideDetail.
        // openServerPanel is not cleared here, so the next showing reuses it.
        giftPanel = null;
        if (messagePanel != null) {
            messagePanel.hideDetail();
        }
        messagePanel = null;
        if (servicePanel != null) {
            servicePanel.release();
        }
        servicePanel = null;
        panelDialog = null;
    }

    /**
     * 当控件依附到窗口
     */
    @Override
    protected final void onAttachedToWindow() {
        // Paired with the unregister in onDetachedFromWindow, so a c_f_c broadcast acts only while
        // the view is attached.
        LightBroadcastManager.getInstance().registerReceiver(refreshReceiver, new IntentFilter("c_f_c"));

        super.onAttachedToWindow();
    }

    /**
     * 单击监听
     * @param view 被单击控件
     */
    @Override
    public final void onClick(View view) {
        if (isDoubleClick()) return;

        // Clicks on the view itself and on the collapse button both slide the panel out.
        if (view == this || view == collapseButton) {
            hidePanel();
        } else if (view == hideButton) {
            // 弹出提示
            if (PreferenceHelper.readBoolean(getContext(), "sdk_config", "show_hide_float_tip", true)) {
                HintView hintView = new HintView(getContext());
                hintView.setListener(new HideTipCallback(this));
                hintView.show();
            } else {
                // The listener is swapped before the hide, so the dismiss at the animation end
                // reaches defaultDismissListener instead of the caller's; show() restores it.
                panelDialog.setOnDismissListener(defaultDismissListener);
                hidePanel();
                LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.hide_float"));
            }
        }
    }

    /**
     * 配置修改
     * @param newConfig 新配置
     */
    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateLayout();
    }

    /**
     * 当控件从窗口离去
     */
    @Override
    protected final void onDetachedFromWindow() {
        LightBroadcastManager.getInstance().unregisterReceiver(refreshReceiver);

        super.onDetachedFromWindow();
    }

    /**
     * 按键按下事件
     * @param keyCode  按键键值
     * @param keyEvent 按键事件
     * @param dialog   对话框
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        // Only the back key's down event is handled; its up event and all other keys return false
        // to the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            View top = panelManager.top();
            // The top panel gets the back key first. The panel hides if the stack is empty or the
            // top panel returns false, and returning true keeps the dialog's own back handling
            // from running.
            if (top == null || !top.onKeyDown(keyCode, keyEvent)) {
                // 最上层面板未处理返回键时隐藏面板
                hidePanel();
            }
            return true;
        }
        return false;
    }

    /**
     * 窗口焦点变化事件
     * @param hasWindowFocus 是否获得焦点
     */
    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        // The first focus change only clears firstFocus. Later focus gains are forwarded to the
        // host, which requires the context to be an Activity.
        if (!firstFocus && hasWindowFocus) {
            Activity activity = (Activity) getContext();
            activity.onWindowFocusChanged(hasWindowFocus);
        }
        firstFocus = false;
        super.onWindowFocusChanged(hasWindowFocus);
    }

}
