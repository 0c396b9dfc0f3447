package com.lorbevel.chancetalk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lorbevel.chancetalk.util.Util;

/**
 * An EditText that shows the app font from assets, the same way as BaseTextView.
 */
public class BaseEditText extends EditText {

    public BaseEditText(Context context) {
        super(context);
        Util.setTypeface(null, this);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Util.setTypeface(attrs, this);
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Util.setTypeface(attrs, this);
    }
}
