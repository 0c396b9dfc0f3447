/*
 * Shows the user's invitation code in a transparent full-window dialog and lets them copy it to
 * the clipboard. The constructor sets up the window and layout, then fills the code text from
 * MyInfo. The binding class connects three click targets: the outer background closes the dialog,
 * the inner panel does nothing, and the copy control puts the shown code on the clipboard.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class InviteCodeDialog extends BaseDialog{

    @BindView(R.id.tv_invite_code)      BaseTextView        tvInviteCode;

    public InviteCodeDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // requestFeature has to run before setContentView; Android throws if a window feature is
        // requested after content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_invite_code);

        updateUI();
    }

    private void updateUI() {

        // When no user info is loaded, the text view keeps whatever text the layout gives it.
        if(MyInfo.getInstance(mContext).userInfo == null)
            return;

        tvInviteCode.setText(MyInfo.getInstance(mContext).userInfo.userInvitation);
    }

    /**
     * A listener that does nothing makes the panel consume its own taps.
     */
    @OnClick(R.id.lly_bg)
    void onDialogClick(){}

    @OnClick(R.id.rly_bg)
    void onBg() {

        dismiss();
    }



    @OnClick(R.id.frm_invite_code_copy)
    void onBtnInviteCodeCopy() {

        // Copies the text as currently displayed, so with no user info loaded it copies the
        // layout's default text.
        String strCopy = tvInviteCode.getText().toString();
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText( "ChanceTalk",strCopy);
        clipboard.setPrimaryClip(clip);
        // The copied code is put into the string resource's format, and that message is shown as a
        // toast.
        Util.showToast(mContext, String.format(mContext.getString(R.string.my_invite_code_copied),strCopy));
    }
}
