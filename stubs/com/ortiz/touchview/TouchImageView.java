/*
 * Stand-in for com.ortiz.touchview.TouchImageView (MikeOrtiz TouchImageView), which no registry here
 * serves: a plain ImageView that images are loaded into. No caller zooms, so it does not zoom.
 */
package com.ortiz.touchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
