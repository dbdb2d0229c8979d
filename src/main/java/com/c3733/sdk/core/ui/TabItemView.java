/*
 * One tab, made of a centered column with an icon over a label and a small red badge pinned to the
 * column's top-right corner. bind fills the tab from a MenuItemInfo and takes that item's id as
 * the view id. setSelected swaps the label color and switches between the item's normal and
 * selected icons. TabBar makes these calls and toggles the badge through setBadgeVisible.
 */
package com.c3733.sdk.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.model.MenuItemInfo;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

@SuppressLint("ResourceAsColor")
public final class TabItemView extends ScalableRelativeLayout {
    private View badge;
    private LinearLayout content;
    private ImageView iconView;
    private TextView labelView;
    /**
     * Bound menu item; while it is null, setSelected changes only the label color.
     */
    private MenuItemInfo item;

    public TabItemView(Context context) {
        super(context);
    }

    @Override // com.c3733.sdk.core.widget.ScalableRelativeLayout
    protected final void initViews(Context context) {
        this.content = new LinearLayout(context);
        // This id lets the badge's ALIGN_RIGHT and ALIGN_TOP rules point at the column.
        this.content.setId(this.content.hashCode());
        this.content.setOrientation(LinearLayout.VERTICAL);
        this.content.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(this.content, params);
        this.iconView = new ImageView(context);
        this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The default icon size is 36 scaled units square, and bind can override either side.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(scaleTo750(36), scaleTo750(36));
        this.content.addView(this.iconView, params2);
        // This starting color equals the unselected color in setSelected, so a new tab already
        // looks unselected even though setSelected(false) on it changes nothing.
        this.labelView = CoreUtils.createTextView(context, "", -10066330, scaleTo750(20));
        this.labelView.setPadding(0, scaleTo750(8), 0, 0);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.content.addView(this.labelView, params3);
        this.badge = new View(context);
        this.badge.setVisibility(View.INVISIBLE);
        this.badge.setBackgroundDrawable(CoreUtils.roundedDrawable(Color.RED, scaleTo750(10)));
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(scaleTo750(17), scaleTo750(17));
        params4.addRule(RelativeLayout.ALIGN_RIGHT, this.content.getId());
        params4.addRule(RelativeLayout.ALIGN_TOP, this.content.getId());
        // The negative right margin pushes the badge 20 scaled units past the column's right edge,
        // while its top lines up with the column's top.
        params4.rightMargin = -scaleTo750(20);
        addView(this.badge, params4);
    }

    public final void bind(MenuItemInfo menuItemInfo) {
        if (menuItemInfo != null) {
            this.item = menuItemInfo;
            // TabBar relies on this id for selection, badges and listener callbacks.
            setId(menuItemInfo.id);
            // Shows the normal icon; the selected icon appears only through a later setSelected
            // call that flips the state.
            this.iconView.setImageBitmap(ResourceUtils.getBitmap(menuItemInfo.iconName));
            this.labelView.setText(menuItemInfo.label);
            // A zero width or height keeps the default; non-zero values are used directly as
            // pixels, without passing through scaleTo750.
            if (menuItemInfo.iconWidth != 0) {
                this.iconView.getLayoutParams().width = menuItemInfo.iconWidth;
            }
            if (menuItemInfo.iconHeight != 0) {
                this.iconView.getLayoutParams().height = menuItemInfo.iconHeight;
                // The label padding shrinks as the icon grows, so the icon and padding keep the
                // same total height. Example: with scaleTo750(8)=8 and scaleTo750(36)=36, an icon height of
                // 50 gives a padding of 8-14 = -6.
                this.labelView.setPadding(0, scaleTo750(8) - (menuItemInfo.iconHeight - scaleTo750(36)), 0, 0);
            }
        }
    }

    @Override // com.c3733.sdk.core.widget.ScalableRelativeLayout
    protected final void initData(Context context) {
    }

    /**
     * INVISIBLE hides the badge but keeps it in the layout.
     */
    public final void setBadgeVisible(boolean visible) {
        this.badge.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override // com.c3733.sdk.core.widget.ScalableRelativeLayout
    protected final void bindListeners() {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }

    @Override // android.view.View
    public final void setSelected(boolean selected) {
        // Acts only when the state actually changes, so repeated calls skip the color update and
        // the bitmap reload.
        if (selected != isSelected()) {
            if (selected) {
                this.labelView.setTextColor(-38651);
            } else {
                this.labelView.setTextColor(-10066330);
            }
            if (this.item != null) {
                this.iconView.setImageBitmap(ResourceUtils.getBitmap(selected ? this.item.selectedIconName : this.item.iconName));
            }
            super.setSelected(selected);
        }
    }
}
