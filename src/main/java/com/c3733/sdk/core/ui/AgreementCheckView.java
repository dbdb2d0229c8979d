/*
 * A TextView used as a checkbox. Its selected state is the checked state, drawn by a state-list
 * box on the left and flipped on every tap by CheckToggleListener. setHtmlText parses HTML and
 * passes an AgreementLinkListener to TextLinkUtil.applyLink as the link callback.
 */
package com.c3733.sdk.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.util.TextLinkUtil;

@SuppressLint("ResourceAsColor")
public final class AgreementCheckView extends TextView {
    public AgreementCheckView(Context context) {
        super(context);
        setId(hashCode());
        // Starts checked, so isChecked stays true until a tap or clearChecked clears it.
        setSelected(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(-13421773);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, CoreUtils.scaleToPx(24));
        setCompoundDrawablePadding(CoreUtils.scaleToPx(10));
        StateListDrawable checkedState = new StateListDrawable();
        // The empty state set matches anything, so it must follow the selected entry; otherwise
        // the unchecked box would always win.
        checkedState.addState(new int[]{android.R.attr.state_selected}, ResourceUtils.getDrawable("cb_checked"));
        checkedState.addState(new int[0], ResourceUtils.getDrawable("cb_normal"));
        // setCompoundDrawables draws with the bounds already set, so without these the box would
        // have zero size.
        checkedState.setBounds(0, 0, CoreUtils.scaleToPx(30), CoreUtils.scaleToPx(30));
        setCompoundDrawables(checkedState, null, null, null);
        setOnClickListener(new CheckToggleListener(this));
    }

    public final void setHtmlText(String html) {
        setText(Html.fromHtml(html));
        TextLinkUtil.applyLink(this, -16746281, false, new AgreementLinkListener(this));
    }

    public final void clearChecked(boolean sync) {
        setSelected(false);
    }

    public final boolean isChecked() {
        return isSelected();
    }
}
