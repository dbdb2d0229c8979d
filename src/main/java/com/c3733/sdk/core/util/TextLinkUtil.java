/*
 * Rewrites the links already present in a TextView so that they report taps instead of opening.
 * makeLink copies the text, replaces each URLSpan with a LinkSpan over the same range, sets the
 * text back and installs LinkMovementMethod. applyLink only adapts a LinkCallback to the listener
 * form. LinkSpan keeps the URL, colour and underline choice, paints with them and forwards clicks.
 */
package com.c3733.sdk.core.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Turns the links already in a TextView's text (for example the {@code <a href>} of
 * Html.fromHtml) into tappable spans that report the link's URL to a listener instead of opening
 * it. Call after the text is set.
 */
public final class TextLinkUtil {

    private TextLinkUtil() {
    }

    /** Colours the links with color, underlined or not, and routes taps to the listener. */
    public static void makeLink(TextView view, int color, boolean underline,
            OnLinkClickListener listener) {
        // The copy allows spans to be removed and added even when getText returns an unmodifiable
        // Spanned.
        SpannableStringBuilder text = new SpannableStringBuilder(view.getText());
        // With no links the array is empty, and the text is set back unchanged but still gets the
        // movement method.
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan link : links) {
            int start = text.getSpanStart(link);
            // Start and end are read before removeSpan, because a detached span reports -1 for
            // both.
            int end = text.getSpanEnd(link);
            text.removeSpan(link);
            // EXCLUSIVE_EXCLUSIVE stops text inserted at either edge from joining the link.
            text.setSpan(new LinkSpan(link.getURL(), color, underline, listener), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan.onClick,
        // and the links would do nothing.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Same as makeLink, for a {@link LinkCallback}. */
    public static void applyLink(TextView view, int color, boolean underline,
            final LinkCallback callback) {
        makeLink(view, color, underline, new OnLinkClickListener() {
            @Override
            public void onLinkClicked(String url) {
                callback.onLinkClick(url);
            }
        });
    }

    /**
     * A span is created once per link, so each span carries its own URL while sharing the caller's
     * colour, underline choice and listener.
     */
    private static final class LinkSpan extends ClickableSpan {
        private final String url;
        private final int color;
        private final boolean underline;
        private final OnLinkClickListener listener;

        LinkSpan(String url, int color, boolean underline, OnLinkClickListener listener) {
            this.url = url;
            this.color = color;
            this.underline = underline;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            // With a null listener the link is still painted and tappable, but the tap does
            // nothing.
            if (listener != null) {
                listener.onLinkClicked(url);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces ClickableSpan's default link colour and underline with the values from
            // makeLink.
            ds.setColor(color);
            ds.setUnderlineText(underline);
        }
    }
}
