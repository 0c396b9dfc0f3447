/*
 * Shows a permission guide in a transparent dialog that closes only through its confirm control,
 * because background and panel taps do nothing. Confirm dismisses the dialog and then calls the
 * optional listener.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import butterknife.OnClick;

import com.lorbevel.chancetalk.R;

public class PermissionGuideDialog extends BaseDialog {

    public interface DialogListener {
        void        onConfirm();
    }

    private Context mContext;
    /**
     * May be null; onBtnConfirm checks before calling it.
     */
    private DialogListener      m_listener;

    public PermissionGuideDialog(Context context, DialogListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_permission_guide);
        m_listener = listener;

        initUI();
    }

    private void initUI() {


    }

    @OnClick(R.id.lly_bg)
    void onDialogClick(){}

    /**
     * Empty body: tapping outside the panel leaves the dialog open.
     */
    @OnClick(R.id.rly_bg)
    void onBg() {


    }


    @OnClick(R.id.tv_btn_confirm)
    void onBtnConfirm () {

        // The dialog is dismissed before the listener runs, so onConfirm sees it already closing.
        dismiss();
        if(m_listener != null)
            m_listener.onConfirm();
    }

}
