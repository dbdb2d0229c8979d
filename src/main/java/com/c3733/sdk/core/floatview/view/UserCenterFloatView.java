/*
 * Builds and fills the header that sits atop the float panel's list. It has a coloured block with
 * avatar, certification badge, name, coin balance and a three-button row, then server-switch and
 * game-box buttons, a player-group section, a rebate section and a VIP heading. createViews lays
 * everything out once. initData creates the gradient fallback and then calls refreshData, which
 * reads UserInfo and ActivityInfoManager to set texts and toggle sections; FloatContentView calls
 * it again whenever it refreshes its list. setup routes every bound click to onClick, which
 * forwards to the owning FloatContentView or to CoreUtils.
 */
package com.c3733.sdk.core.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.DebugActivity;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.model.ActivityInfoManager;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.net.image.ImageLoader;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.ui.CircleImageView;
import com.c3733.sdk.core.ui.EmptyView;
import com.c3733.sdk.core.widget.ScalableLinearLayout;

import java.util.List;

@SuppressLint("ResourceAsColor")
public final class UserCenterFloatView extends ScalableLinearLayout {

	/**
	 * The owning content view; menu, service panel, logout and pushed screens all go through it.
	 */
	private FloatContentView listener;
	private CircleImageView avatarView;
	private ImageView certificateIcon;
	private TextView userNameView;
	private TextView coinView;
	private TextView rechargeButton;
	/**
	 * Shown behind the header when the user has no avatar; with an avatar, BlurBackgroundCallback
	 * sets the blurred image instead.
	 */
	private Drawable gradientBackground;
	private LinearLayout buttonRow;
	private TextView personalCenterButton;
	private TextView gameBoxButton, serviceButton;
	private TextView switchAccountButton;
	private RelativeLayout qqGroupLayout;
	private RelativeLayout rebateLayout;
	/**
	 * Package-private so BlurBackgroundCallback can set its background once the avatar has loaded;
	 * it is also clickable and opens the menu.
	 */
	RelativeLayout headerLayout;
	private TextView qqGroupText;
	private TextView joinGroupButton;
	private TextView rebateTitle;
	private TextView submitRebateButton;
	private TextView rebateHintText;
	private TextView rebateContentText;
	private EmptyView emptyRebateView;
	private View dividerView;
	private TextView vipTitleText;
	private TextView vipNoteText;
	private TextView switchServerButton;

	public UserCenterFloatView(Context context, FloatContentView listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected void createViews(Context context) {
		// 根布局
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		setBackgroundColor(Color.WHITE);
		setOrientation(LinearLayout.VERTICAL);

		// 头部布局
		headerLayout = new RelativeLayout(context);
		headerLayout.setPadding(scaleToDesign(28), scaleToDesign(52), scaleToDesign(29), 0);
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(headerLayout, headerParams);

		// 头像
		avatarView = new CircleImageView(context);
		avatarView.setId(avatarView.hashCode());
		avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		avatarView.setBackgroundColor(Color.WHITE);
		// The avatar is a 170 square at the header's top-left, inside its 28 left and 52 top
		// padding.
		RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(scaleToDesign(170), scaleToDesign(170));
		headerLayout.addView(avatarView, avatarParams);

		// 实名认证标志
		certificateIcon = CoreUtils.createImageView(context, "ic_no_certificate");
		RelativeLayout.LayoutParams certificateIconParams = new RelativeLayout.LayoutParams(scaleToDesign(119), scaleToDesign(50));
		// On the 170-wide avatar, leftMargin 26 with width 119 centres the badge, since (170 −
		// 119) / 2 ≈ 26. topMargin 135 with height 50 makes it overlap the avatar's lower edge and
		// extend 15 below it (185 − 170).
		certificateIconParams.topMargin = scaleToDesign(135);
		certificateIconParams.leftMargin = scaleToDesign(26);
		headerLayout.addView(certificateIcon, certificateIconParams);

		LinearLayout userInfoLayout = new LinearLayout(context);
		userInfoLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams userInfoLayoutParams = new RelativeLayout.LayoutParams(scaleToDesign(190), RelativeLayout.LayoutParams.WRAP_CONTENT);
		userInfoLayoutParams.topMargin = scaleToDesign(30);
		// leftMargin 195 places the name column 25 to the right of the 170-wide avatar; width 190
		// bounds it so long text is cut rather than widened.
		userInfoLayoutParams.leftMargin = scaleToDesign(195);
		headerLayout.addView(userInfoLayout, userInfoLayoutParams);

		// 用户名
		userNameView = CoreUtils.createTextViewPx(context, "UserName", Color.WHITE, Gravity.LEFT, false, scaleToDesign(32));
		userNameView.setSingleLine();
		// Kept to one line with an end ellipsis, so a long username never wraps down onto the coin
		// label.
		userNameView.setEllipsize(TextUtils.TruncateAt.END);
		userInfoLayout.addView(userNameView);

		// 平台币
		coinView = CoreUtils.createTextView(context, "平台币:", Color.WHITE, scaleToDesign(20));
		// The rounded background has radius 5, and padding of 11 sideways and 7 vertically sizes
		// the pill around the text.
		coinView.setBackgroundDrawable(CoreUtils.roundedDrawable(0x88FF6905, scaleToDesign(5)));
		coinView.setSingleLine();
		coinView.setEllipsize(TextUtils.TruncateAt.END);
		coinView.setPadding(scaleToDesign(11), scaleToDesign(7), scaleToDesign(11), scaleToDesign(7));
		LayoutParams coinViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		coinViewParams.topMargin = scaleToDesign(25);
		userInfoLayout.addView(coinView, coinViewParams);

		// 平台币充值按钮
		rechargeButton = CoreUtils.createTextViewPx(context, "充值平台币", 0xFFFF6905, Gravity.CENTER_VERTICAL, false, scaleToDesign(30));
		// Pinned to the header's right edge 55 down; the text starts 37 in from the left of the
		// bg_charge_ptb background.
		rechargeButton.setPadding(scaleToDesign(37), 0, 0, 0);
		rechargeButton.setBackgroundDrawable(ResourceUtils.getDrawable("bg_charge_ptb"));
		RelativeLayout.LayoutParams rechargeButtonParams = new RelativeLayout.LayoutParams(scaleToDesign(206), scaleToDesign(60));
		rechargeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rechargeButtonParams.topMargin = scaleToDesign(55);
		headerLayout.addView(rechargeButton, rechargeButtonParams);

		// 按钮区域
		buttonRow = new LinearLayout(context);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		// Padding of 40 above and 53 below spaces the buttons from the badge and from the header
		// block's bottom edge.
		buttonRow.setPadding(0, scaleToDesign(40), 0, scaleToDesign(53));
		RelativeLayout.LayoutParams buttonRowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The badge reaches lower than the avatar (185 against 170), so anchoring below the badge
		// clears both.
		buttonRowParams.addRule(RelativeLayout.BELOW, certificateIcon.getId());
		headerLayout.addView(buttonRow, buttonRowParams);

		// 个人中心按钮
		personalCenterButton = CoreUtils.createTextView(context, "个人中心", Color.WHITE, scaleToDesign(24));
		personalCenterButton.setBackgroundDrawable(CoreUtils.strokedDrawable(0, scaleToDesign(5), scaleToDesign(1), Color.WHITE));
		// The three buttons split the row by weight 1 at zero width. Each inner gap is two halves
		// of 23 (right margin plus the next left margin), so the outer edges stay flush with the
		// header padding. Integer division drops the remainder: with scaleToDesign(23) = 23, each half is
		// 11 and the gap is 22.
		LayoutParams buttonParams = new LayoutParams(0, scaleToDesign(60));
		buttonParams.weight = 1;
		buttonParams.rightMargin = scaleToDesign(23) / 2;
		buttonRow.addView(personalCenterButton, buttonParams);

		serviceButton = CoreUtils.createTextView(context, "客服中心", Color.WHITE, scaleToDesign(24));
		serviceButton.setBackgroundDrawable(CoreUtils.strokedDrawable(0, scaleToDesign(5), scaleToDesign(1), Color.WHITE));
		LayoutParams serviceButtonParams = new LayoutParams(0, scaleToDesign(60));
		serviceButtonParams.weight = 1;
		serviceButtonParams.rightMargin = scaleToDesign(23) / 2;
		serviceButtonParams.leftMargin = scaleToDesign(23) / 2;
		buttonRow.addView(serviceButton, serviceButtonParams);

		switchAccountButton = CoreUtils.createTextView(context, "切换账号", Color.WHITE, scaleToDesign(24));
		switchAccountButton.setBackgroundDrawable(CoreUtils.strokedDrawable(0, scaleToDesign(5), scaleToDesign(1), Color.WHITE));
		LayoutParams switchAccountButtonParams = new LayoutParams(0, scaleToDesign(60));
		switchAccountButtonParams.weight = 1;
		switchAccountButtonParams.leftMargin = scaleToDesign(23) / 2;
		buttonRow.addView(switchAccountButton, switchAccountButtonParams);

		View line = new View(context);
		// A 1-unit grey rule separates the header block from the white sections below.
		line.setBackgroundColor(0xFFe5e5e5);
		LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, scaleToDesign(1));
		addView(line, lineParams);

		switchServerButton = CoreUtils.createTextViewPx(context, "切换服务器", Color.RED, Gravity.CENTER_VERTICAL, false, scaleToDesign(30));
		// Hidden until refreshData finds isOfficial.
		switchServerButton.setVisibility(View.GONE);
		switchServerButton.setBackgroundDrawable(CoreUtils.strokedDrawable(0, scaleToDesign(5), scaleToDesign(2), Color.RED));
		switchServerButton.setPadding(scaleToDesign(26), 0, scaleToDesign(23), 0);
		Drawable switchServerButtonRight = ResourceUtils.getDrawable("arrow_right_orange");
		// setCompoundDrawables draws each drawable at its own bounds, so every icon gets explicit
		// bounds first; otherwise it would draw with empty bounds.
		switchServerButtonRight.setBounds(0, 0, scaleToDesign(16), scaleToDesign(30));
		switchServerButton.setCompoundDrawables(null, null, switchServerButtonRight, null);
		// Same 595 by 90 size, 39 top margin and 27 left margin as gameBoxButton, so the two stack
		// as matching rows.
		LayoutParams switchServerButtonParams = new LayoutParams(scaleToDesign(595), scaleToDesign(90));
		switchServerButtonParams.topMargin = scaleToDesign(39);
		switchServerButtonParams.leftMargin = scaleToDesign(27);
		addView(switchServerButton, switchServerButtonParams);

		gameBoxButton = CoreUtils.createTextViewPx(context, "进入Demo游戏盒", 0xFFFF6905, Gravity.CENTER_VERTICAL, false, scaleToDesign(30));
		gameBoxButton.setBackgroundDrawable(CoreUtils.strokedDrawable(0, scaleToDesign(5), scaleToDesign(2), 0xFFFF6905));
		gameBoxButton.setPadding(scaleToDesign(26), 0, scaleToDesign(23), 0);
		gameBoxButton.setCompoundDrawablePadding(scaleToDesign(14));
		Drawable gameBoxButtonLeft = ResourceUtils.getDrawable("float_icon");
		// Left icon is 50 square and the right arrow 16 by 30, each kept 14 from the text by the
		// compound drawable padding.
		gameBoxButtonLeft.setBounds(0, 0, scaleToDesign(50), scaleToDesign(50));
		Drawable gameBoxButtonRight = ResourceUtils.getDrawable("arrow_right_orange");
		gameBoxButtonRight.setBounds(0, 0, scaleToDesign(16), scaleToDesign(30));
		gameBoxButton.setCompoundDrawables(gameBoxButtonLeft, null, gameBoxButtonRight, null);
		LayoutParams gameBoxButtonParams = new LayoutParams(scaleToDesign(595), scaleToDesign(90));
		gameBoxButtonParams.topMargin = scaleToDesign(39);
		gameBoxButtonParams.leftMargin = scaleToDesign(27);
		addView(gameBoxButton, gameBoxButtonParams);

		// qq群
		qqGroupLayout = new RelativeLayout(context);
		// Uses the same 28 left padding as the header, so its content lines up with the header
		// above.
		qqGroupLayout.setPadding(scaleToDesign(28), scaleToDesign(33), scaleToDesign(28), 0);
		LayoutParams groupLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(qqGroupLayout, groupLayoutParams);

		// The title embeds the app name from CoreUtils.getAppName; its left compound drawable is a
		// 6 by 32 filled bar marking the section.
		TextView groupTitle = CoreUtils.createTextView(context, "《" + CoreUtils.getAppName(context) + "》玩家群", Color.BLACK, scaleToDesign(32));
		groupTitle.setCompoundDrawablePadding(scaleToDesign(13));
		Drawable groupDrawable = CoreUtils.createRectDrawable(0xFFFF6905);
		groupDrawable.setBounds(0, 0, scaleToDesign(6), scaleToDesign(32));
		groupTitle.setCompoundDrawables(groupDrawable, null, null, null);
		RelativeLayout.LayoutParams groupTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		groupTitleParams.topMargin = scaleToDesign(7);
		qqGroupLayout.addView(groupTitle, groupTitleParams);

		// Placeholder text; refreshData overwrites it with the configured group number.
		qqGroupText = CoreUtils.createTextViewPx(context, "QQ群：123456", 0xFF333333, Gravity.CENTER_VERTICAL, false, scaleToDesign(28));
		qqGroupText.setBackgroundDrawable(CoreUtils.strokedDrawable(0, scaleToDesign(5), scaleToDesign(1), 0xFFD6D6D6));
		qqGroupText.setPadding(scaleToDesign(26), 0, scaleToDesign(23), 0);
		RelativeLayout.LayoutParams qqGroupTextParams = new RelativeLayout.LayoutParams(scaleToDesign(595), scaleToDesign(70));
		qqGroupTextParams.addRule(RelativeLayout.BELOW, groupTitle.getId());
		qqGroupTextParams.topMargin = scaleToDesign(30);
		qqGroupLayout.addView(qqGroupText, qqGroupTextParams);

		joinGroupButton = CoreUtils.createTextViewPx(context, "点击加入", 0xFFFF6905, Gravity.CENTER_VERTICAL, false, scaleToDesign(28));
		joinGroupButton.setPadding(scaleToDesign(26), 0, scaleToDesign(23), 0);
		joinGroupButton.setCompoundDrawablePadding(scaleToDesign(10));
		Drawable joinGroupButtonRight = ResourceUtils.getDrawable("arrow_right_orange");
		joinGroupButtonRight.setBounds(0, 0, scaleToDesign(10), scaleToDesign(20));
		joinGroupButton.setCompoundDrawables(null, null, joinGroupButtonRight, null);
		// Same BELOW rule, 30 top margin and 70 height as qqGroupText, so it shares that row and
		// sits at its right end.
		RelativeLayout.LayoutParams joinGroupButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, scaleToDesign(70));
		joinGroupButtonParams.addRule(RelativeLayout.BELOW, groupTitle.getId());
		joinGroupButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		joinGroupButtonParams.topMargin = scaleToDesign(30);
		qqGroupLayout.addView(joinGroupButton, joinGroupButtonParams);

		// 充值返利
		rebateLayout = new RelativeLayout(context);
		rebateLayout.setPadding(scaleToDesign(28), scaleToDesign(33), scaleToDesign(28), scaleToDesign(39));
		LayoutParams rebateLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(rebateLayout, rebateLayoutParams);

		rebateTitle = CoreUtils.createTextView(context, "充值返利", Color.BLACK, scaleToDesign(32));
		rebateTitle.setCompoundDrawablePadding(scaleToDesign(13));
		Drawable rebateTitleDrawable = CoreUtils.createRectDrawable(0xFFFF6905);
		rebateTitleDrawable.setBounds(0, 0, scaleToDesign(6), scaleToDesign(32));
		rebateTitle.setCompoundDrawables(rebateTitleDrawable, null, null, null);
		RelativeLayout.LayoutParams rebateTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rebateTitleParams.topMargin = scaleToDesign(7);
		rebateLayout.addView(rebateTitle, rebateTitleParams);

		submitRebateButton = CoreUtils.createTextView(context, "提交返利申请", Color.WHITE, scaleToDesign(24));
		submitRebateButton.setBackgroundDrawable(CoreUtils.roundedDrawable(0xFF31AAFF, scaleToDesign(23)));
		RelativeLayout.LayoutParams submitRebateButtonParams = new RelativeLayout.LayoutParams(scaleToDesign(200), scaleToDesign(46));
		submitRebateButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// With no vertical rule, the submit button sits at the section's top right, level with the
		// title.
		rebateLayout.addView(submitRebateButton, submitRebateButtonParams);

		rebateHintText = CoreUtils.createTextViewPx(context, "请在充值后24小时内向客服提交返利申请哦！", Color.RED, Gravity.LEFT, false, scaleToDesign(24));
		RelativeLayout.LayoutParams rebateHintTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rebateHintTextParams.addRule(RelativeLayout.BELOW, rebateTitle.getId());
		rebateHintTextParams.topMargin = scaleToDesign(30);
		rebateLayout.addView(rebateHintText, rebateHintTextParams);

		// Filled in refreshData from ActivityInfoManager's rebate content as HTML.
		rebateContentText = CoreUtils.createTextViewPx(context, "", Color.BLACK, Gravity.LEFT, false, scaleToDesign(28));
		// With multiplier 1.0, each line keeps its normal height plus scaleToDesign(10) extra.
		rebateContentText.setLineSpacing(scaleToDesign(10), 1.0f);
		RelativeLayout.LayoutParams rebateContentTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rebateContentTextParams.addRule(RelativeLayout.BELOW, rebateHintText.getId());
		rebateContentTextParams.topMargin = scaleToDesign(30);
		rebateLayout.addView(rebateContentText, rebateContentTextParams);

		emptyRebateView = new EmptyView(context);
		emptyRebateView.setIcon("ic_no_rebate");
		emptyRebateView.setMessage("暂无返利内容");
		emptyRebateView.setVisibility(View.GONE);
		// Shown in place of the hint and content when there is no rebate activity; refreshData
		// toggles the three together.
		RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, scaleToDesign(500));
		emptyParams.topMargin = scaleToDesign(30);
		rebateLayout.addView(emptyRebateView, emptyParams);

		// VIP表格
		dividerView = new View(context);
		dividerView.setBackgroundColor(0xFFe5e5e5);
		LayoutParams dividerViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, scaleToDesign(1));
		// The divider and the two VIP texts are shown or hidden together in refreshData, depending
		// on the VIP list.
		addView(dividerView, dividerViewParams);

		vipTitleText = CoreUtils.createTextView(context, "VIP价格表", Color.BLACK, scaleToDesign(32));
		vipTitleText.setCompoundDrawablePadding(scaleToDesign(13));
		Drawable vipTitleDrawable = CoreUtils.createRectDrawable(0xFFFF6905);
		vipTitleDrawable.setBounds(0, 0, scaleToDesign(6), scaleToDesign(32));
		// Left padding 28 lines the title up with the 28 side padding of the sections above.
		vipTitleText.setPadding(scaleToDesign(28), scaleToDesign(41), 0, 0);
		vipTitleText.setCompoundDrawables(vipTitleDrawable, null, null, null);
		LayoutParams vipTitleTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(vipTitleText, vipTitleTextParams);

		vipNoteText = CoreUtils.createTextView(context, "*部分游戏月卡、基金、理财、礼包不算VIP经验和充值*", Color.RED, scaleToDesign(22));
		vipNoteText.setPadding(scaleToDesign(28), scaleToDesign(28), scaleToDesign(28), scaleToDesign(28));
		LayoutParams vipNoteTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(vipNoteText, vipNoteTextParams);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initData(Context context) {
		// Must be created before refreshData runs, because refreshData puts it on the header when
		// there is no avatar; swapping these two lines would set a null background.
		gradientBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0xFFFD857E, 0xFFFFB173 });
		refreshData();
	}

	public void refreshData() {
		UserInfo config = UserInfo.getInstance();
		// Decided again on each refresh, so the button can be hidden again as well as shown.
		int visability = config.isOfficial ? View.VISIBLE : View.GONE;
		switchServerButton.setVisibility(visability);

		// Without an avatar, the default icon shows on a transparent background and the gradient
		// fills the header. With one, ImageLoader loads it into avatarView and
		// BlurBackgroundCallback sets the header background once the bitmap arrives; until then
		// the header keeps its current background.
		if (CoreUtils.isEmpty(config.avatar)) {
			avatarView.setImageBitmap(ResourceUtils.getBitmap("float_icon"));
			avatarView.setBackgroundColor(Color.TRANSPARENT);
			headerLayout.setBackgroundDrawable(gradientBackground);
		} else {
			ImageLoader imageHttpClient = new ImageLoader();
			imageHttpClient.load(avatarView, config.avatar, new BlurBackgroundCallback(this));
		}

		// Only authStatus 2 selects the certified badge; every other value, including 0, shows the
		// uncertified one.
		String drawable = config.authStatus == 2 ? "ic_certificated" : "ic_no_certificate";
		certificateIcon.setImageBitmap(ResourceUtils.getBitmap(drawable));

		userNameView.setText(config.username);
		// fromHtml returns styled text; with ptb 50 the view reads 平台币：50个.
		coinView.setText(Html.fromHtml("平台币：" + config.ptb + "个"));

		ActivityInfoManager model = ActivityInfoManager.getInstance();
		// Either the hint and content show with the activity text parsed as HTML, or both are
		// hidden and the empty view is shown. Exactly one of these states holds after each call.
		if (model.hasActivity()) {
			rebateHintText.setVisibility(View.VISIBLE);
			rebateContentText.setVisibility(View.VISIBLE);
			rebateContentText.setText(Html.fromHtml(model.getActivity()));
			emptyRebateView.setVisibility(View.GONE);
		} else {
			rebateContentText.setVisibility(View.GONE);
			rebateHintText.setVisibility(View.GONE);
			emptyRebateView.setVisibility(View.VISIBLE);
		}

		List vipList = model.getVipList();
		// A null list and an empty one are treated alike: divider, title and note are all hidden.
		if (vipList == null || vipList.isEmpty()) {
			vipTitleText.setVisibility(View.GONE);
			vipNoteText.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		} else {
			dividerView.setVisibility(View.VISIBLE);
			vipTitleText.setVisibility(View.VISIBLE);
			vipNoteText.setVisibility(View.VISIBLE);
		}

		String groupNum = ActivityInfoManager.getInstance().getQQGroup();
		// When CoreUtils.isEmpty reports no group number, the whole section is hidden; otherwise,
		// for example, 123 gives the text QQ群：123.
		if (CoreUtils.isEmpty(groupNum)) {
			qqGroupLayout.setVisibility(View.GONE);
		} else {
			qqGroupLayout.setVisibility(View.VISIBLE);
			qqGroupText.setText("QQ群：" + groupNum);
		}
	}

	/**
	 * Dispatch is by identity. Any view bound in setup must have a branch here, or
	 * its click does nothing.
	 */
	@Override
	public void onClick(View v) {
		// Tapping the header block opens the menu, the same as the personal-center button; taps on
		// child buttons with their own listeners go to those buttons instead.
		if (v == headerLayout || v == personalCenterButton) {
			listener.showMenu();
		} else if (v == gameBoxButton) {
			CoreUtils.openGameBox();
		} else if (v == serviceButton) {
			listener.showServicePanel();
		} else if (v == switchAccountButton) {
			// FloatContentView.logout hides the panel, turns off auto-login and logs out after a
			// delay.
			listener.logout();
		} else if (v == submitRebateButton) {
			// The same action as gameBoxButton.
			CoreUtils.openGameBox();
		} else if (v == joinGroupButton) {
			// The group number is read again at tap time, so it follows the latest
			// ActivityInfoManager state rather than what the last refresh displayed.
			CoreUtils.openQqGroup(getContext(), ActivityInfoManager.getInstance().getQQGroup());
		} else if (v == rechargeButton) {
			// A new ChargeView is created and pushed on each tap.
			listener.showView(new ChargeView(getContext(), listener));
		} else if (v == switchServerButton) {
			// 切换服务器
			CoreUtils.startProxyActivity(getContext(), DebugActivity.class);
		}
	}

	@Override
	protected void setup() {
		// Each of these nine views has its branch in onClick; making headerLayout clickable turns
		// the whole header block into a tap target.
		headerLayout.setOnClickListener(this);
		personalCenterButton.setOnClickListener(this);
		gameBoxButton.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		serviceButton.setOnClickListener(this);
		switchAccountButton.setOnClickListener(this);
		joinGroupButton.setOnClickListener(this);
		submitRebateButton.setOnClickListener(this);
		switchServerButton.setOnClickListener(this);
	}
}
