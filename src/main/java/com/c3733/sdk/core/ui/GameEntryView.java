/*
 * A bordered row for one MemberInfo, holding a tappable edit label, the nickname, and a
 * right-aligned enter button whose text, color and arrow follow the member's status. initViews
 * builds the views, and setItem fills them and stores the item. A tap on the label opens
 * NicknameDialog, while a tap on the enter button starts an SdkApi.checkXiaohaoStatus request.
 * GameEntryCallback reads the package-private gameController and item fields to finish that
 * request.
 */
package com.c3733.sdk.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.login.LoginHost;
import com.c3733.sdk.core.model.MemberInfo;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.dialog.NicknameDialog;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

@SuppressLint("ResourceAsColor")
public final class GameEntryView extends ScalableRelativeLayout {
    private Drawable arrowIcon;
    private RelativeLayout container;
    /**
     * Host told about a successful entry or a -2 error; when it is null, taps on the enter button
     * are ignored.
     */
    LoginHost gameController;
    /**
     * Member last passed to setItem with a non-null value; a null call hides the row but leaves
     * this field unchanged.
     */
    MemberInfo item;
    private TextView enterButton;
    private TextView infoView;
    private TextView titleView;

    public GameEntryView(Context context, LoginHost host) {
        super(context);
        this.gameController = host;
    }

    @Override // com.c3733.sdk.core.widget.ScalableRelativeLayout
    protected final void initViews(Context context) {
        this.container = new RelativeLayout(context);
        this.container.setPadding(scaleTo750(20), 0, scaleTo750(20), 0);
        this.container.setBackgroundDrawable(CoreUtils.strokedDrawable(Color.WHITE, scaleTo750(10), scaleTo750(1), -1710619));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleTo750(90));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.leftMargin = scaleTo750(30);
        // Equal side margins keep the 90-unit-high container centered across the row.
        params.rightMargin = params.leftMargin;
        addView(this.container, params);
        this.titleView = CoreUtils.createTextView(context, "【修改】", -38651, scaleTo750(28));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        this.container.addView(this.titleView, params2);
        this.infoView = CoreUtils.createTextView(context, "", Color.BLACK, scaleTo750(28));
        this.infoView.setEllipsize(TextUtils.TruncateAt.END);
        this.infoView.setSingleLine();
        // The right padding shortens the nickname's text area, so a long name ellipsizes before it
        // reaches the right edge where enterButton sits.
        this.infoView.setPadding(0, 0, scaleTo750(160), 0);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        // Placing the nickname after the label depends on titleView having the id given by
        // CoreUtils.createTextView.
        params3.addRule(RelativeLayout.RIGHT_OF, this.titleView.getId());
        this.container.addView(this.infoView, params3);
        this.enterButton = CoreUtils.createTextView(context, "进入游戏", -13522177, scaleTo750(28));
        this.enterButton.setPadding(0, scaleTo750(10), 0, scaleTo750(10));
        this.arrowIcon = ResourceUtils.getDrawable("ic_double_arrow_right");
        // Bounds are needed because setCompoundDrawables draws with the bounds already set;
        // setItem reuses this same arrow for status 1.
        this.arrowIcon.setBounds(0, 0, scaleTo750(20), scaleTo750(20));
        this.enterButton.setCompoundDrawablePadding(scaleTo750(10));
        this.enterButton.setCompoundDrawables(null, null, this.arrowIcon, null);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.CENTER_VERTICAL);
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.container.addView(this.enterButton, params4);
    }

    public final void setItem(MemberInfo memberInfo) {
        // setItem uses the views made in initViews, so it must run after that; a null member hides
        // the whole row with GONE instead of clearing it.
        if (memberInfo == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.enterButton.setClickable(memberInfo.status == 1);
        // Status 1 shows the enter text with the arrow and the edit label. Status 2 and any other
        // value show gray text with no arrow and hide the edit label, and differ only in wording.
        switch (memberInfo.status) {
            case 1:
                this.enterButton.setText("进入游戏");
                this.enterButton.setTextColor(-13522177);
                this.enterButton.setCompoundDrawables(null, null, this.arrowIcon, null);
                this.titleView.setVisibility(View.VISIBLE);
                break;
            case 2:
                this.enterButton.setText("出售中");
                this.enterButton.setTextColor(Color.GRAY);
                this.enterButton.setCompoundDrawables(null, null, null, null);
                this.titleView.setVisibility(View.GONE);
                break;
            default:
                this.enterButton.setText("不可用");
                this.enterButton.setTextColor(Color.GRAY);
                this.enterButton.setCompoundDrawables(null, null, null, null);
                this.titleView.setVisibility(View.GONE);
                break;
        }
        // Stored after the switch; the click handlers and GameEntryCallback read this field later.
        this.item = memberInfo;
        this.infoView.setText(memberInfo.nickname);
    }

    @Override // com.c3733.sdk.core.widget.ScalableRelativeLayout
    protected final void initData(Context context) {
    }

    @Override // com.c3733.sdk.core.widget.ScalableRelativeLayout
    protected final void bindListeners() {
        this.titleView.setOnClickListener(this);
        this.enterButton.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Taps that the inherited isDoubleClick flags are dropped before either branch runs.
        if (!isDoubleClick()) {
            if (view == this.titleView) {
                new NicknameDialog(getContext(), this.gameController, this.item).show();
            } else if (view == this.enterButton && this.gameController != null) {
                // GameEntryCallback dismisses this loading dialog in both onError and onResponse.
                // The item id is sent as a string, so id 42 becomes "42".
                LoadingDialogUtil.show(getContext(), 300);
                SdkApi.checkXiaohaoStatus(String.valueOf(this.item.id), new GameEntryCallback(this));
            }
        }
    }
}
