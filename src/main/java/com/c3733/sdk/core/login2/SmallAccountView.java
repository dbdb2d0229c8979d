/*
 * Builds, in code, the screen where a logged-in user picks a sub-account from a pull-to-refresh
 * list, adds one, switches account or enters the game without one. initViews creates the layout,
 * initData installs the scrolling header and a SubAccountAdapter, and bindListeners routes taps to
 * onClick. onShow sends the list request, and SmallAccountLoadCallback writes the parsed items
 * back through package-private fields. Login outcomes go to the LoginManager given to the
 * constructor.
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
import android.view.ViewGroup;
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
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.model.MemberInfo;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.ui.LoadMoreListView;
import com.c3733.sdk.core.dialog.AccountSwitchDialog;
import com.c3733.sdk.core.dialog.SubAccountRulesDialog;
import com.c3733.sdk.core.util.TextLinkUtil;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;
import com.c3733.sdk.utils.PreferenceHelper;

@SuppressLint("ResourceAsColor")
public final class SmallAccountView extends ScalableRelativeLayout implements
        LoginHost {

    /**
     * Package-private so the dialog listeners and load callback in this package can call
     * isDialogShowing, dismissAccountDialog and logout on it.
     */
    LoginManager presenter;
    private TextView welcomeText, tipText;
    private LinearLayout contentLayout, listHeaderLayout;
    /**
     * Stays null until first needed, then is reused.
     */
    private AccountSwitchDialog guideDialog;
    private Button addButton, switchButton;
    /**
     * Its item count decides whether onShow shows a loading dialog and whether a failed load shows
     * a toast or a retry dialog.
     */
    SubAccountAdapter adapter;
    /**
     * Package-private because SmallAccountLoadCallback calls finishLoading on it after every reply
     * or error.
     */
    LoadMoreListView accountList;
    private TextView noSmallAccountText , warningText;
    private ImageView questionIcon;

    public SmallAccountView(Context context, LoginManager presenter) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    protected void initViews(Context context) {
        // The root holds contentLayout, filling the whole view, and then a grey strip and the
        // bottom bar pinned to the bottom; those two are added later, so they are drawn on top of
        // the list.
        setBackgroundColor(Color.WHITE);

        // 账号列表区
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_HORIZONTAL);
        addView(contentLayout, layoutParams);

        // 选择小号
        TextView titleText = CoreUtils.createTextView(context, "选择小号",
                Color.BLACK, scaleTo750(36));
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                scaleTo750(120));
        contentLayout.addView(titleText, linearParams);
        // 分割线
        View line1 = new View(context);
        line1.setBackgroundColor(0xffe5e5e5);
        linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                scaleTo750(1));
        contentLayout.addView(line1,linearParams);
        // 列表的Header布局
        listHeaderLayout = new LinearLayout(context);
        // This header is never added to contentLayout; initData installs it as the list's header
        // view, so it scrolls away with the items.
        listHeaderLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        listHeaderLayout.setOrientation(LinearLayout.VERTICAL);

        // ListView的Header布局
        RelativeLayout welcomeHeaderLayout = new RelativeLayout(context);
        welcomeHeaderLayout.setPadding(scaleTo750(25),scaleTo750(25),scaleTo750(25),scaleTo750(25));
        // Header rows are fixed at scaleTo750(750) wide, the same width as the bottom bar, rather
        // than following the list's width.
        listHeaderLayout.addView(welcomeHeaderLayout,scaleTo750(750),ViewGroup.LayoutParams.WRAP_CONTENT);
        // 欢迎登录及用户账号，支持自动换行和行间距
        welcomeText = CoreUtils.createTextView(context, "", Color.BLACK, scaleTo750(32));
        welcomeText.setLineSpacing(scaleTo750(10), 1);
        welcomeText.setGravity(Gravity.LEFT);
        layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        welcomeHeaderLayout.addView(welcomeText,layoutParams);
        // 角色列表ListView的Header切换按钮
        switchButton = CoreUtils.createStyledButton(context, "切换");
        layoutParams = new LayoutParams(scaleTo750(110),scaleTo750(56));
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        welcomeHeaderLayout.addView(switchButton,layoutParams);
        // 主体账号交易即将上线等提示
        tipText = CoreUtils.createTextView(context,"", Color.BLACK,scaleTo750(28));
        tipText.setGravity(Gravity.LEFT);
        int textPadding = scaleTo750(20);
        tipText.setPadding(textPadding,textPadding,textPadding,textPadding);
        tipText.setLineSpacing(scaleTo750(20), 1);
        tipText.setBackgroundDrawable(CoreUtils.strokedDrawable(Color.WHITE,scaleTo750(10),scaleTo750(1),0xffe5e5e5));
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(BELOW,welcomeText.getId());
        layoutParams.topMargin = scaleTo750(10);
        welcomeHeaderLayout.addView(tipText,layoutParams);
        // 分割线
        View line2 = new View(context);
        line2.setBackgroundColor(0xffe5e5e5);
        // line2 is a 20-unit grey band followed by a 40-unit gap, separating the welcome block
        // from the selection block.
        linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(20));
        linearParams.bottomMargin = scaleTo750(40);
        listHeaderLayout.addView(line2,linearParams);

        // 选择小号进入游戏、创建小号
        RelativeLayout startGameHeaderLayout = new RelativeLayout(context);
        startGameHeaderLayout.setPadding(scaleTo750(30),0,scaleTo750(30),0);
        listHeaderLayout.addView(startGameHeaderLayout, scaleTo750(750), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView startGameText = CoreUtils.createTextView(context, "选择小号进入游戏", Color.BLACK,scaleTo750(32));
        startGameHeaderLayout.addView(startGameText,ViewGroup.LayoutParams.WRAP_CONTENT,scaleTo750(56));
        // 问号
        questionIcon = CoreUtils.createImageView(context,"ic_question");
        // textPadding/4 and textPadding/3 use integer division; for example, a textPadding of 20
        // gives a 5-unit icon padding and a left margin of 6.
        questionIcon.setPadding(textPadding/4,textPadding/4,textPadding/4,textPadding/4);
        layoutParams = new LayoutParams(
                scaleTo750(46),
                scaleTo750(46));
        layoutParams.addRule(RIGHT_OF,startGameText.getId());
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.leftMargin = textPadding/3;
        startGameHeaderLayout.addView(questionIcon,layoutParams);
        // 增加
        addButton = CoreUtils.createButton(context, 0xff31aaff, 0xff0078d7,
                scaleTo750(10), "增加");
        layoutParams = new LayoutParams(scaleTo750(110),scaleTo750(56));
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        startGameHeaderLayout.addView(addButton, layoutParams);
        // This local shadows the tipText field. makeLink attaches the link handler to the field,
        // not to this label.
        TextView tipText = CoreUtils.createTextView(context, "可创建10个小号，创建后不可删除（小号账号为新建角色）", 0xff666666, scaleTo750(26));
        tipText.setPadding(scaleTo750(30), scaleTo750(10), 0, 0);
        tipText.setGravity(Gravity.LEFT);
        listHeaderLayout.addView(tipText,scaleTo750(750),ViewGroup.LayoutParams.WRAP_CONTENT);

        // 列表区
        accountList = new LoadMoreListView(context);
        accountList.setVerticalScrollBarEnabled(false);
        accountList.setDividerHeight(scaleTo750(20));// 列表项间距
        // Zero alpha on the divider keeps the 20-unit gap between items while drawing nothing in
        // it.
        accountList.getDivider().setAlpha(0);
        accountList.setSelector(CoreUtils.createRectDrawable(Color.TRANSPARENT));// 去掉列表选中项背景
        // With the bar 140 units tall, the 160-unit padding leaves 20 spare units, so the last
        // item can scroll fully above the bar.
        accountList.setPadding(0, 0, 0, scaleTo750(160));// 列表项空出底部高度，因为底部有绝对定位View
        contentLayout.addView(accountList,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        View line3 = new View(context);
        line3.setBackgroundColor(0xffe5e5e5);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                scaleTo750(140));
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        // line3 spans the full width behind the centred 750-unit bar, so the grey reaches both
        // edges whenever the view is wider than the bar.
        addView(line3, layoutParams);
        // 底部不使用小号
        RelativeLayout bottomLayout = new RelativeLayout(context);
        bottomLayout.setBackgroundColor(0xffe5e5e5);
        bottomLayout.setPadding(scaleTo750(28),scaleTo750(27),scaleTo750(28),scaleTo750(25));
        layoutParams = new LayoutParams(scaleTo750(750),scaleTo750(140));
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(CENTER_HORIZONTAL);
        addView(bottomLayout,layoutParams);
        noSmallAccountText = CoreUtils.createTextView(context,"不使用小号,进入游戏",Color.GRAY, scaleTo750(30));
        noSmallAccountText.setGravity(Gravity.LEFT);
        noSmallAccountText.setPadding(0,0,0,scaleTo750(30));
        Drawable rightArrowDrawable = ResourceUtils.getDrawableWithSuffix("ic_double_arrow_right", ".png");
        rightArrowDrawable.setColorFilter(0xff666666, PorterDuff.Mode.SRC_ATOP);
        // setCompoundDrawables uses each drawable's own bounds, so both icons are sized
        // explicitly: the arrow 20 by 20, the warning icon 30 by 26.
        rightArrowDrawable.setBounds(0, 0, scaleTo750(20), scaleTo750(20));
        noSmallAccountText.setCompoundDrawables(null,null,rightArrowDrawable,null);
        noSmallAccountText.setCompoundDrawablePadding(scaleTo750(10));
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLayout.addView(noSmallAccountText,layoutParams);
        warningText = CoreUtils.createTextView(context,"使用星河主体账号直接登录，则游戏角色信息不可交易/回收", 0xffff6905,scaleTo750(24));
        warningText.setCompoundDrawablePadding(scaleTo750(7));
        Drawable warningDrawable = ResourceUtils.getDrawable("ic_warning");
        warningDrawable.setBounds(0,0,scaleTo750(30),scaleTo750(26));
        warningText.setCompoundDrawables(warningDrawable,null,null,null);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        bottomLayout.addView(warningText,layoutParams);
    }

    @Override
    protected void initData(Context context) {
        // The header is added before setAdapter, as older ListView versions require; initViews
        // must already have created accountList and listHeaderLayout.
        accountList.addHeaderView(listHeaderLayout);

        // 欢迎登录
        AccountInfo memberInfo = CoreApi.getUserInfo();
        // The greeting's second line shows the current user's name from CoreApi.getUserInfo in
        // orange.
        welcomeText.setText(Html.fromHtml("欢迎登录：<br><font color='#ff6905'>"+memberInfo.name+"</font>"));
        // The link's href is not used: CreateHelpCallback ignores the url and opens
        // SubAccountRulesDialog.
        tipText.setText(Html.fromHtml("星河账号交易即将上线，请选择小号进入游戏！<br><a href='a'>为什么要创建小号？</a>"));
        // onShow and the load callback read the adapter's count, so neither may run before the
        // adapter is created here.
        adapter = new SubAccountAdapter(context,this);
        accountList.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        addButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        noSmallAccountText.setOnClickListener(this);
        questionIcon.setOnClickListener(this);
        TextLinkUtil.makeLink(tipText, 0xff31aaff, true, new CreateHelpCallback(this));
        accountList.setRefreshListener(new ReloadCallback(this));
    }

    /**
     * Each LoginHost callback forwards to one presenter call: a member result to
     * handleLoginResult, a reset to a new doLogin, a hide to notifyLoginSuccess.
     */
    @Override
    public void onUserInfo(MemberInfo member) {
        presenter.handleLoginResult(member);
    }

    @Override
    public void onReset() {
        presenter.doLogin();
    }

    @Override
    public void onHide() {
        presenter.notifyLoginSuccess();
    }

    /**
     * Runs on first attach, on pull-to-refresh, from the retry dialog and after a successful
     * create; when items are already listed they stay visible until the reply replaces them.
     */
    @Override
    public void onShow() {

        if (adapter.getCount() == 0){// 列表为空时才显示loading
            // 启动Loading
            LoadingDialogUtil.show(getContext(), 300L);
        }
        // SmallAccountLoadCallback ends the loading state, closes any loading dialog and fills the
        // adapter, or shows a toast or a retry dialog on failure.
        SdkApi.loadAppConfig(new SmallAccountLoadCallback(this));
    }

    @Override
    public void onFirstAttach(boolean firstAttach) {
        // Only the first attach loads; later attaches keep the adapter's current items.
        if (firstAttach) {
            onShow();
        }
    }

    @Override
    public void onClick(View v) {
        // Confirming runs CreateAccountDialogListener, whose request reloads the list through
        // onShow on success.
        if (v == addButton) {
            LoadingDialogUtil.showConfirm(getContext(),null,"是否确定新建小号？",true,new CreateAccountDialogListener(this),null);
        }else if (v == switchButton){
            presenter.doLogin();
        }else if (v == noSmallAccountText){
            // While readBoolean returns true for s_m_a_t in sdk_config, each tap shows the guide
            // dialog, which is created once and reused; otherwise login finishes at once through
            // notifyLoginSuccess.
            if (PreferenceHelper.readBoolean(getContext(), "sdk_config", "s_m_a_t", true)){
                if (guideDialog == null){
                    guideDialog = new AccountSwitchDialog(getContext(),this);
                }
                guideDialog.show();
            }else {
                presenter.notifyLoginSuccess();
            }
        }else if (v == questionIcon){
            new SubAccountRulesDialog(getContext()).showDialog();
        }
    }
}
