package com.lorbevel.chancetalk.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lorbevel.chancetalk.R;
import com.ortiz.touchview.TouchImageView;

/**
 * Full-screen viewer for one image that can be zoomed. The close button and the background both
 * dismiss it.
 */
public class ImageDialog extends BaseDialog {

    @BindView(R.id.iv_image)
    TouchImageView ivImage;

    /**
     * urlOrPath is a remote address or an absolute local file path (a picked photo before upload).
     * Glide opens a string that starts with "/" as a file.
     */
    public ImageDialog(Context ctx, String urlOrPath) {
        super(ctx, android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_image);

        Glide.with(ctx).load(urlOrPath).into(ivImage);
    }

    @OnClick(R.id.iv_close)
    void onClose() {
        dismiss();
    }

    @OnClick(R.id.rly_bg)
    void onBg() {
        dismiss();
    }
}
