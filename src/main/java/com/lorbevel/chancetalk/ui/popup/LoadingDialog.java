/*
 * Shows a transparent full-window loading dialog. A tap on the outer background dismisses it only
 * when the constructor was given true; otherwise only a dismiss call from code closes it.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import butterknife.OnClick;

import com.lorbevel.chancetalk.R;

public class LoadingDialog extends BaseDialog {

    /**
     * Set once in the constructor and read by onBg on each background tap.
     */
    boolean is_cancelable = false;


    public LoadingDialog(Context context, boolean is_cancelable) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_loading);

        this.is_cancelable = is_cancelable;
    }

    @OnClick(R.id.lly_bg)
    void onDialogClick(){}

    @OnClick(R.id.rly_bg)
    void onBg() {

        // With false the tap is ignored, and the dialog stays until another caller dismisses it.
        if(is_cancelable)
            dismiss();
    }
}
