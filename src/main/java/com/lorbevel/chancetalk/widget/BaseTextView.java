package com.lorbevel.chancetalk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorbevel.chancetalk.util.Util;

/**
 * A TextView that shows the app font from assets: the typeface attribute's font, NanumSquareR by
 * default and NanumSquareB for a bold text style (Util.setTypeface).
 */
public class BaseTextView extends TextView {

    public BaseTextView(Context context) {
        super(context);
        Util.setTypeface(null, this);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Util.setTypeface(attrs, this);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Util.setTypeface(attrs, this);
    }
}
