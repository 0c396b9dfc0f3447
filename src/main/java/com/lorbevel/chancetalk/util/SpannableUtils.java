/*
 * Makes one substring of a SpannableString clickable and recolored without the default link
 * underline, forwarding clicks to an ordinary View.OnClickListener.
 */
package com.lorbevel.chancetalk.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public class SpannableUtils {

    /**
     * ClickableSpan leaves onClick abstract, so the empty body here lets this class be created
     * directly as a styled but inert span.
     */
    public static class ClickableSpanNoUnderline extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
        }
    }

    public static void setClickableSpan(SpannableString spannableString, final String search,
                                        int color, final View.OnClickListener onClickListener) {
        // Only the first occurrence is marked, and search must be present, because a missing one
        // gives -1 and an invalid span range. Example: in "Agree to Terms", "Terms" gives start 9
        // and end 14.
        int start = spannableString.toString().indexOf(search);

        ClickableSpan clickableSpan = new ClickableSpanNoUnderline() {
            @Override
            public void onClick(View widget) {
                if (onClickListener != null) {
                    onClickListener.onClick(widget);
                }
            }
        };
        spannableString.setSpan(clickableSpan, start, start + search.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), start, start + search.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
