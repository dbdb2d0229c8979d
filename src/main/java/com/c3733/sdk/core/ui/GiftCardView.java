/*
 * Gift-card row that builds its widgets once in initViews, restyles them for each card passed to
 * setCardInfo, and routes button taps in onClick. A card shows one of three layouts: a group-join
 * layout when it carries a QQ group, a claim layout with a progress bar when it has no code yet,
 * and a copy layout once it has a code. setCardInfo stores the card that onClick later acts on and
 * uses the two backgrounds built in initData, so initData has to run first. Claims go to the
 * GiftAdapter; copying a code and opening a group go through CoreUtils.
 */
package com.c3733.sdk.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.adapter.GiftAdapter;
import com.c3733.sdk.core.model.CardInfo;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

@SuppressLint("ResourceAsColor")
public final class GiftCardView extends ScalableRelativeLayout {

    /**
     * Built in initData and applied by setCardInfo when a card has nothing left to claim; null
     * until initData runs.
     */
    private Drawable disabledBackground;

    /**
     * Built in initData and used for the claim and copy states of claimButton.
     */
    private Drawable enabledBackground;

    /**
     * Receives claimGift for cards that have no code yet; when null, the claim button does
     * nothing.
     */
    private GiftAdapter giftAdapter;

    /**
     * The last non-null card given to setCardInfo; onClick reads its code, text and group from
     * here.
     */
    private CardInfo currentCard;

    private RelativeLayout root;

    private TextView claimButton;

    private TextView joinGroupButton;

    private TextView titleView;

    private TextView descriptionView;

    private ProgressBar progressBar;

    private TextView remainView;

    private TextView claimedView;

    public GiftCardView(Context context, GiftAdapter giftAdapter) {
        super(context);
        this.giftAdapter = giftAdapter;
    }

    @Override // com.c3733.sdk.core.widget.ScalableRelativeLayout
    protected final void initViews(Context context) {
        this.root = new RelativeLayout(context);
        // All sizes pass through scaleTo750; the content sits inside 30 units of padding on every
        // side.
        this.root.setPadding(scaleTo750(30), scaleTo750(30), scaleTo750(30), scaleTo750(30));
        addView(this.root, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.claimButton = CoreUtils.createTextView(context, "领取", -1512205, scaleTo750(28));
        this.claimButton.setTextColor(-38651);
        // A 100 by 50 unit button; joinGroupButton below gets the same size and rules so the two
        // fully overlap.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scaleTo750(100), scaleTo750(50));
        // These rules pin the button to the right edge and centre it vertically.
        // joinGroupButton takes the same spot and, being added later, draws over claimButton when
        // visible.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.root.addView(this.claimButton, layoutParams);
        this.joinGroupButton = CoreUtils.createTextView(context, "加群", Color.WHITE, scaleTo750(28));
        this.joinGroupButton.setBackgroundDrawable(CoreUtils.roundedDrawable(-38651, scaleTo750(5)));
        // The button is shown only for cards that have a QQ group.
        this.joinGroupButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(scaleTo750(100), scaleTo750(50));
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        this.root.addView(this.joinGroupButton, layoutParams2);
        // Placeholder text that setCardInfo replaces with the card title.
        this.titleView = CoreUtils.createTextViewPx(context, "新手礼包", Color.BLACK, Gravity.CENTER_VERTICAL, true, scaleTo750(34));
        this.titleView.setSingleLine();
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setCompoundDrawablePadding(scaleTo750(18));
        Drawable drawable = ResourceUtils.getDrawable("ic_gift");
        // setCompoundDrawables draws with the drawable's own bounds, so the icon must get explicit
        // 46 by 46 unit bounds or it does not show.
        drawable.setBounds(0, 0, scaleTo750(46), scaleTo750(46));
        this.titleView.setCompoundDrawables(drawable, null, null, null);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 144 units keeps the title clear of the 100 unit button, leaving a 44 unit gap.
        layoutParams3.rightMargin = scaleTo750(144);
        this.root.addView(this.titleView, layoutParams3);
        // Placeholder text; setCardInfo fills it with the card body, the QQ group or the gift code
        // depending on the card.
        this.descriptionView = CoreUtils.createTextViewPx(context, "tvDescribe", -9013899, Gravity.LEFT, false, scaleTo750(24));
        this.descriptionView.setMaxLines(2);
        this.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Stacks the description under the title, which needs titleView to carry an id.
        layoutParams4.addRule(RelativeLayout.BELOW, this.titleView.getId());
        layoutParams4.topMargin = scaleTo750(30);
        layoutParams4.rightMargin = scaleTo750(144);
        this.root.addView(this.descriptionView, layoutParams4);
        // Row under the description holding the remaining percentage, the progress bar and the
        // claimed count.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setId(relativeLayout.hashCode());
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams5.rightMargin = scaleTo750(144);
        layoutParams5.topMargin = scaleTo750(20);
        layoutParams5.addRule(RelativeLayout.BELOW, this.descriptionView.getId());
        this.root.addView(relativeLayout, layoutParams5);
        // Placeholder that setCardInfo overwrites with the card's remain value.
        this.remainView = CoreUtils.createTextView(context, "剩余:100%", -38651, scaleTo750(24));
        this.remainView.setIncludeFontPadding(false);
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayout.addView(this.remainView, layoutParams6);
        this.progressBar = CoreUtils.createProgressBar(context, -1710619, -38651, scaleTo750(4));
        RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(8));
        // LEFT_OF makes the bar fill the width left of the percentage text.
        layoutParams7.addRule(RelativeLayout.LEFT_OF, this.remainView.getId());
        layoutParams7.topMargin = scaleTo750(9);
        layoutParams7.rightMargin = scaleTo750(20);
        relativeLayout.addView(this.progressBar, layoutParams7);
        // Has no position rule, so it starts at the row's top-left over the progress bar;
        // setCardInfo adds top padding in the claim state to drop its text below the bar.
        this.claimedView = CoreUtils.createTextView(context, "已有1245人领取", -6645094, Gravity.LEFT, false, 10.0f);
        this.claimedView.setSingleLine();
        RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relativeLayout.addView(this.claimedView, layoutParams8);
        // One unit divider at the bottom of the outer layout rather than inside the padded root,
        // so it spans the full width.
        View view = new View(context);
        view.setBackgroundColor(-1710619);
        RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(1));
        layoutParams9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(view, layoutParams9);
    }

    /**
     * Each branch sets the visibility of joinGroupButton, progressBar and remainView itself, so a
     * view given another card does not keep the previous card's layout.
     */
    public final void setCardInfo(CardInfo cardInfo) {
        // A null card is ignored and the view keeps showing the previous card.
        if (cardInfo != null) {
            this.currentCard = cardInfo;
            this.titleView.setText(this.currentCard.title);
            // The same remain value drives the text and the bar, e.g. remain 37 gives text ending
            // in "37%" and progress 37.
            this.remainView.setText("剩余:" + this.currentCard.remain + "%");
            this.progressBar.setProgress(cardInfo.remain);
            // Group cards take this branch before any code or remain check; the group number is
            // shown in the description and the bar is hidden.
            if (!CoreUtils.isEmpty(this.currentCard.qqGroup)) {
                this.joinGroupButton.setVisibility(View.VISIBLE);
                this.descriptionView.setText(Html.fromHtml("QQ群号：<font color=#ff6905>" + this.currentCard.qqGroup + "</font>"));
                this.claimedView.setText(this.currentCard.cardBody);
                this.claimedView.setPadding(0, 0, 0, 0);
                this.progressBar.setVisibility(View.GONE);
                this.remainView.setVisibility(View.GONE);
                return;
            }
            this.joinGroupButton.setVisibility(View.GONE);
            // No code yet: the button claims, and its state depends on what is left.
            if (CoreUtils.isEmpty(cardInfo.cardPass)) {
                // Any remain of zero or below, e.g. 0 or -5, disables the button and shows the
                // sold-out text.
                if (cardInfo.remain <= 0) {
                    this.claimButton.setBackgroundDrawable(this.disabledBackground);
                    this.claimButton.setTextColor(Color.GRAY);
                    this.claimButton.setEnabled(false);
                    this.claimButton.setText("已领完");
                } else {
                    // A ColorStateList uses the first matching state set, so pressed gives white
                    // and the empty set, listed last, matches every other state with -38651.
                    this.claimButton.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]}, new int[]{Color.WHITE, -38651}));
                    this.claimButton.setBackgroundDrawable(this.enabledBackground);
                    this.claimButton.setEnabled(true);
                    this.claimButton.setText("领取");
                }
                this.descriptionView.setText(cardInfo.cardBody);
                this.claimedView.setText("已有" + cardInfo.claimed + "人领取");
                // Pushes the claimed count below the progress bar that occupies the top of the
                // same row.
                this.claimedView.setPadding(0, scaleTo750(40), 0, 0);
                this.progressBar.setVisibility(View.VISIBLE);
                this.remainView.setVisibility(View.VISIBLE);
                return;
            }
            // The card already has a code, so the button copies it and the description shows the
            // code.
            this.claimButton.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]}, new int[]{Color.WHITE, -38651}));
            this.claimButton.setBackgroundDrawable(this.enabledBackground);
            this.claimButton.setEnabled(true);
            this.claimButton.setText("复制");
            this.descriptionView.setText(Html.fromHtml("礼包码：<font color=#ff6905>" + cardInfo.cardPass + "</font>"));
            this.claimedView.setText(cardInfo.cardBody);
            this.claimedView.setPadding(0, 0, 0, 0);
            this.progressBar.setVisibility(View.GONE);
            this.remainView.setVisibility(View.GONE);
        }
    }

    @Override // com.c3733.sdk.core.widget.ScalableRelativeLayout
    protected final void initData(Context context) {
        // Must run before setCardInfo, which assigns these drawables to claimButton.
        this.enabledBackground = CoreUtils.outlinedBackground(-38651, -38651, scaleTo750(5));
        this.disabledBackground = CoreUtils.strokedDrawable(Color.WHITE, scaleTo750(5), scaleTo750(2), -4210753);
    }

    @Override // com.c3733.sdk.core.widget.ScalableRelativeLayout
    protected final void bindListeners() {
        // Both buttons share this view's onClick, which tells them apart by reference.
        this.claimButton.setOnClickListener(this);
        this.joinGroupButton.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // A card with a code copies it and shows its usage text in a dialog; a card without one is
        // handed to the adapter to claim.
        if (v == this.claimButton) {
            if (this.currentCard != null && this.giftAdapter != null) {
                if (!CoreUtils.isEmpty(this.currentCard.cardPass)) {
                    CoreUtils.copyToClipboard(getContext(), this.currentCard.cardPass);
                    LoadingDialogUtil.showDialog(getContext(), "礼包码已复制", "使用说明：" + this.currentCard.cardText);
                } else {
                    this.giftAdapter.claimGift(this.currentCard);
                }
            }
        } else if (v == this.joinGroupButton && this.currentCard != null && !CoreUtils.isEmpty(this.currentCard.qqGroup)) {
            // Opens the card's QQ group only when the card has a non-empty group number.
            CoreUtils.openQqGroup(getContext(), this.currentCard.qqGroup);
        }
    }
}
