/*
 * Offers photo sources in a translucent dialog: an optional own-photo entry, a gallery entry and a
 * camera entry. Each handler dismisses the dialog first and then reports the choice to the
 * listener, if one was given. A tap on the background dismisses the dialog without a callback,
 * while taps on the panel are consumed.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import butterknife.OnClick;

import com.lorbevel.chancetalk.R;

public class SelectPhotoDialog extends BaseDialog {

    DialogListener m_listener = null;

    public SelectPhotoDialog(Context ctx, DialogListener l, boolean bMyPhotoFlag) {
        super(ctx, android.R.style.Theme_Translucent_NoTitleBar);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_select_photo);

        m_listener = l;

        // When the flag is false, both the own-photo button and its separator are hidden, so the
        // remaining list shows no stray divider.
        if(!bMyPhotoFlag){
            findViewById(R.id.frm_btn_my_photo).setVisibility(View.GONE);
            findViewById(R.id.iv_my_photo_separator).setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rly_bg)
    void onBg(){
        dismiss();
    }
    @OnClick(R.id.frm_btn_my_photo)
    void onBtnMyPhoto(){
        // `onMyPhoto` can be reached only when the flag was true, because otherwise its button is
        // gone.
        dismiss();
        if(m_listener != null){
            m_listener.onMyPhoto();
        }
    }

    @OnClick(R.id.frm_btn_gallery)
    void onBtnGallery(){
        dismiss();
        if(m_listener != null){
            m_listener.onGallery();
        }
    }
    @OnClick(R.id.frm_btn_camera)
    void onBtnCamera(){
        dismiss();
        if(m_listener != null){
            m_listener.onCamera();
        }
    }

    @OnClick(R.id.lly_bg)
    void onDialogClick(){}

    public interface DialogListener{
        void onMyPhoto();
        void onGallery();
        void onCamera();
    }
}
