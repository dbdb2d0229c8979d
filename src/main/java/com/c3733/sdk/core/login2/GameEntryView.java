/*
 * Login-stage screen that lists the signed-in user's sub-accounts and lets them pick one, add one,
 * switch account or skip. initViews builds a left menu panel and a right main panel, initData
 * fills the texts and creates the list adapter, and bindListeners routes clicks to onClick. onShow
 * loads data through SdkApi.loadAppConfig, and showLoadError reacts to a failed load according to
 * whether the list is empty. The LoginHost methods hand results to the LoginManager: onUserInfo
 * passes the chosen member, onHide and the skip link report success without a sub-account, and
 * onReset and the switch button restart login.
 */
package com.c3733.sdk.core.login2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.adapter.SubAccountAdapter;
import com.c3733.sdk.core.login.LoginHost;
import com.c3733.sdk.core.login.LoginManager;
import com.c3733.sdk.core.model.MemberInfo;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.ui.LoadMoreListView;
import com.c3733.sdk.core.dialog.AccountSwitchDialog;
import com.c3733.sdk.core.dialog.SubAccountRulesDialog;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.util.TextLinkUtil;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;
import com.c3733.sdk.utils.PreferenceHelper;

/**
 * 登录账号游戏角色选择界面
 * GameEntryView
 */
@SuppressLint("ResourceAsColor")
public final class GameEntryView extends ScalableRelativeLayout implements LoginHost {
    private RelativeLayout menuPanel;
    private LinearLayout mainPanel;
    // 欢迎：xxxx
    private TextView welcomeText;
    // 切换
    private Button switchButton;
    // 超链
    private TextView tipText;
    // 问号
    private ImageView questionIcon;
    // 增加
    private Button addButton;
    // 游戏角色列表
    LoadMoreListView roleList;
    // 游戏角色列表适配器
    SubAccountAdapter roleAdapter;
    // 不使用小号
    private TextView skipLink;
    // 警告
    private TextView warningText;
    // 主控制器
    LoginManager presenter;
    /**
     * Created on the first skip click that needs it and reused afterwards, so this dialog object
     * is built at most once per view.
     */
    private AccountSwitchDialog helperDialog;

    /**
     * presenter is assigned after super(context) returns, so anything the base constructor runs
     * sees it as null.
     */
    public GameEntryView(Context context, LoginManager presenter) {
        super(context);
        this.presenter = presenter;
    }

    // 加载失败：列表已有数据时仅提示，否则弹出提示框
    void showLoadError(String msg) {
        // Reads roleAdapter, so initData must have run. With items already shown, a toast is
        // enough and the list stays. An empty list instead gets a confirm dialog with
        // RetryDialogListener and DismissAndExitListener, and a default message when msg is empty.
        if (roleAdapter.getCount() != 0) {
            ToastUtil.show(msg);
        } else {
            LoadingDialogUtil.showConfirm(getContext(), "温馨提示",
                    CoreUtils.isEmpty(msg) ? "网络请求错误，请重试" : msg,
                    new RetryDialogListener(this), new DismissAndExitListener(this));
        }
    }

    @Override
    public final void onShow() {
        // The loading dialog appears only for an empty list, so a reload while items are showing
        // does not cover them.
        if (roleAdapter.getCount() == 0) {
            LoadingDialogUtil.show(getContext(), 300L);
        }
        SdkApi.loadAppConfig(new SmallAccountListCallback(this));
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(Color.WHITE);
        // 菜单面板
        menuPanel = new RelativeLayout(context);
        // hashCode is used as the id only so RIGHT_OF below can refer to this panel; it must
        // be set first.
        menuPanel.setId(menuPanel.hashCode());
        menuPanel.setBackgroundColor(0xFFF5F5F5);
        // The menu panel takes 0.382 of longSide, with the fraction cut off by the int cast; for
        // longSide 1280 that is 488.96, giving 488.
        addView(menuPanel, (int) (longSide * 0.382), LayoutParams.MATCH_PARENT);
        // 主面板
        mainPanel = new LinearLayout(context);
        mainPanel.setPadding(0, scaleTo750(20), 0, 0);
        mainPanel.setId(mainPanel.hashCode());
        mainPanel.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Placed right of the menu, so the main panel fills the width the menu leaves.
        params.addRule(RelativeLayout.RIGHT_OF, menuPanel.getId());
        addView(mainPanel, params);

        RelativeLayout userInfoPanel = new RelativeLayout(context);
        userInfoPanel.setPadding(scaleTo750(25), scaleTo750(25), scaleTo750(25), scaleTo750(25));
        // The skip panel added later is pinned to the bottom of this same menu panel, below this
        // user block.
        menuPanel.addView(userInfoPanel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 欢迎：xxxx
        welcomeText = CoreUtils.createTextView(context, "", Color.BLACK, scaleTo750(32));
        welcomeText.setLineSpacing(scaleTo750(10), 1.0f);
        welcomeText.setGravity(Gravity.LEFT);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        userInfoPanel.addView(welcomeText, params);

        switchButton = CoreUtils.createStyledButton(context, "切换");
        params = new LayoutParams(scaleTo750(110), scaleTo750(56));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        userInfoPanel.addView(switchButton, params);
        // 超链接
        tipText = CoreUtils.createTextView(context, "", Color.BLACK, scaleTo750(28));
        tipText.setGravity(Gravity.LEFT);
        int px_20 = scaleTo750(20);
        tipText.setPadding(px_20, px_20, px_20, px_20);
        tipText.setLineSpacing(scaleTo750(10), 1.0f);
        tipText.setBackgroundDrawable(CoreUtils.strokedDrawable(Color.WHITE, scaleTo750(10), scaleTo750(1), 0xFFE5E5E5));
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, welcomeText.getId());
        params.topMargin = scaleTo750(10);
        userInfoPanel.addView(tipText, params);

        // 创建小号面板
        RelativeLayout subAccountPanel = new RelativeLayout(context);
        subAccountPanel.setPadding(scaleTo750(30), 0, scaleTo750(30), 0);
        mainPanel.addView(subAccountPanel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 选择小号进入游戏文本
        TextView hintTextView = CoreUtils.createTextView(context, "选择小号进入游戏", Color.BLACK, scaleTo750(32));
        subAccountPanel.addView(hintTextView, LayoutParams.WRAP_CONTENT, scaleTo750(56));
        // 帮助
        questionIcon = CoreUtils.createImageView(context, "ic_question");
        // Padding of a quarter and a margin of a third use integer division: if px_20 is 20, the
        // padding is 5 and the margin 6.
        questionIcon.setPadding(px_20 / 4, px_20 / 4, px_20 / 4, px_20 / 4);
        params = new LayoutParams(scaleTo750(46), scaleTo750(46));
        params.addRule(RelativeLayout.RIGHT_OF, hintTextView.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = px_20 / 3;
        subAccountPanel.addView(questionIcon, params);
        // 增加按钮
        addButton = CoreUtils.createButton(context, 0xFF31AAFF, 0xFF0078D7, scaleTo750(10), "增加");
        params = new LayoutParams(scaleTo750(110), scaleTo750(56));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        subAccountPanel.addView(addButton, params);
        // 提示
        hintTextView = CoreUtils.createTextView(context, "可创建10个小号，创建后不可删除（小号账号为新建角色）", 0xFF666666, scaleTo750(26));
        hintTextView.setPadding(scaleTo750(30), scaleTo750(10), 0, scaleTo750(30));
        hintTextView.setGravity(Gravity.LEFT);
        mainPanel.addView(hintTextView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // 小号列表
        roleList = new LoadMoreListView(context);
        roleList.setVerticalScrollBarEnabled(false);
        roleList.setDividerHeight(scaleTo750(20));
        // The divider drawable is made fully transparent, so the divider height only spaces the
        // rows apart.
        roleList.getDivider().setAlpha(0);
        roleList.setSelector(CoreUtils.createRectDrawable(Color.TRANSPARENT));
        roleList.setPadding(0, 0, 0, 0);
        // The list takes the rest of mainPanel's height under the header rows.
        mainPanel.addView(roleList, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // 跳过小号
        RelativeLayout skipAccountPanel = new RelativeLayout(context);
        skipAccountPanel.setBackgroundColor(0xFFE5E5E5);
        skipAccountPanel.setPadding(scaleTo750(28), scaleTo750(10), scaleTo750(28), scaleTo750(10));
        params = new LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(140));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        menuPanel.addView(skipAccountPanel, params);
        // 不使用小号，进入游戏
        skipLink = CoreUtils.createTextView(context, "不使用小号,进入游戏", Color.GRAY, scaleTo750(27));
        skipLink.setPadding(0, 0, 0, scaleTo750(30));
        skipLink.setGravity(Gravity.LEFT);
        Drawable d = ResourceUtils.getDrawableWithSuffix("ic_double_arrow_right", ".png");
        // Tinted gray over its own pixels and given bounds, because setCompoundDrawables draws
        // with the bounds already set on the drawable.
        d.setColorFilter(0xFF666666, PorterDuff.Mode.SRC_ATOP);
        d.setBounds(0, 0, scaleTo750(20), scaleTo750(20));
        skipLink.setCompoundDrawables(null, null, d, null);
        skipLink.setCompoundDrawablePadding(scaleTo750(10));
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipAccountPanel.addView(skipLink, params);
        // 警告
        warningText = CoreUtils.createTextView(context, "", 0xFFFF6905, scaleTo750(24));
        warningText.setGravity(Gravity.LEFT);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // skipLink sits at the top of the skip panel, and its bottom padding leaves room for this
        // warning line pinned to the panel's bottom.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        skipAccountPanel.addView(warningText, params);
    }

    /**
     * 角色选择完毕
     */
    @Override
    public final void onUserInfo(MemberInfo data) {
        // Receives the chosen sub-account's member info; the LoginManager carries on from there.
        presenter.handleLoginResult(data);
    }

    /**
     * 不使用小号进入游戏
     */
    @Override
    public final void onHide() {
        // Also reached from the skip link when the confirmation preference is false.
        presenter.notifyLoginSuccess();
    }

    @Override
    protected final void initData(Context context) {
        // getUserInfo() is dereferenced directly, so it must return non-null by the time initData
        // runs.
        welcomeText.setText(Html.fromHtml("欢迎登录：<br><font color='#ff6905'>" + CoreApi.getUserInfo().name + "</font>"));
        // The anchor marks the text that bindListeners later passes to TextLinkUtil.makeLink
        // together with HelpPageCallback.
        tipText.setText(Html.fromHtml("3733账号交易即将上线，请选择小号进入游戏！<br><a href='a'>为什么要创建小号？</a>"));
        // 警告提示
        warningText.setText(Html.fromHtml("<img src=''/>使用3733主体账号直接登录，则游戏角色信息不可交易/回收", new WarningImageGetter(this), null));
        // 拥有的小号角色列表
        roleAdapter = new SubAccountAdapter(context, this);
        roleList.setAdapter(roleAdapter);
    }

    // 视图首次添加进来，直接显示
    @Override
    protected final void onFirstAttach(boolean isFirst) {
        // Only the first attach starts a load; later attaches leave the list as it is.
        if (isFirst) {
            onShow();
        }
    }

    /**
     * 要求重新登录
     */
    @Override
    public final void onReset() {
        // Restarts the login flow through the presenter, as the switch button does.
        presenter.doLogin();
    }

    @Override
    protected final void bindListeners() {
        // All four views share this onClick, which tells them apart by identity.
        addButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        skipLink.setOnClickListener(this);
        questionIcon.setOnClickListener(this);
        // 设置文字链
        TextLinkUtil.makeLink(tipText, 0xFF31AAFF, true, new HelpPageCallback(this));
        // 列表刷新监听
        roleList.setRefreshListener(new RefreshCallback(this));
    }

    @Override
    public final void onClick(View v) {
        if (v == addButton) {
            // CreateSmallAccountListener is the dialog's confirm action; no listener is passed for
            // the other button.
            LoadingDialogUtil.showConfirm(getContext(), null, "是否确定新建小号？",
                    true, new CreateSmallAccountListener(this), null);
        } else if (v == switchButton) {
            presenter.doLogin();
        } else if (v == skipLink) { // 跳过小号
            // The "s_m_a_t" flag in "sdk_config" defaults to true. Until it is stored as false,
            // the skip link opens AccountSwitchDialog instead of reporting success directly.
            if (PreferenceHelper.readBoolean(getContext(), "sdk_config", "s_m_a_t", true)) {
                if (helperDialog == null) {
                    helperDialog = new AccountSwitchDialog(getContext(), this);
                }
                helperDialog.show();
            } else {
                presenter.notifyLoginSuccess();
            }
        } else if (v == questionIcon) {
            // A new rules dialog is built on every tap, unlike helperDialog.
            new SubAccountRulesDialog(getContext()).showDialog();
        }
    }

}
