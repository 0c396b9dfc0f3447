/*
 * Shows a point-amount picker in a full-screen translucent dialog and reports the choice to a
 * listener. The constructor builds the window, then `initUI` fills the spinner from `points_arr`
 * and records each selection in `m_nPoint`. The confirm, cancel and background handlers each
 * dismiss the dialog. Confirm and cancel then call the listener, if one was given.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;

import java.util.ArrayList;
import java.util.List;

public class ReqPointChatDialog extends BaseDialog implements Constant {

    /**
     * Spinner positions map one-to-one onto this array, so position 2 yields 15 points; reordering
     * it changes which amount each row sends.
     */
    int[] points_arr = new int[]{5, 10, 15, 20, 25, 30, 40, 50, 60, 70, 80, 90, 100};
    @BindView(R.id.sp_points)
    Spinner spPoints;
    DialogListener m_listener = null;

    /**
     * Stays 0 until the spinner's selection listener first fires, and that is the value confirm
     * sends if it never does.
     */
    int m_nPoint = 0;

    public ReqPointChatDialog(Context ctx, DialogListener l) {
        super(ctx, android.R.style.Theme_Translucent_NoTitleBar);

        // The no-title feature is requested before `setContentView`, because Android refuses
        // feature requests once content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_req_point_chat);

        m_listener = l;

        // `initUI` uses `spPoints`, so that view must already be bound when this line runs.
        initUI();
    }

    private void initUI() {
        List<String> list = new ArrayList<String>();
        for(int i=0;i<points_arr.length;i++){
            list.add("" + points_arr[i]);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, R.layout.row_spn1, list);
        dataAdapter.setDropDownViewResource(R.layout.row_spn1_dropdown);
        spPoints.setAdapter(dataAdapter);
        spPoints.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The selected position indexes `points_arr` directly, and this works because the
                // adapter list was built from that array in the same order.
                m_nPoint = points_arr[arg2];
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    @OnClick(R.id.rly_bg)
    void onBg(){
        dismiss();
    }
    @OnClick(R.id.tv_btn_cancel)
    void onBtnCancel(){
        dismiss();
        if(m_listener != null){
            m_listener.onCancel();
        }
    }
    @OnClick(R.id.tv_btn_confirm)
    void onBtnConfirm(){
        // The dialog is dismissed before the listener runs, so the listener may open another
        // dialog without this one staying on screen.
        dismiss();
        if(m_listener != null){
            m_listener.onRequestPointChat(m_nPoint);
        }
    }
    @OnClick(R.id.lly_bg)
    void onDialogClick(){}

    public interface DialogListener{
        void onCancel();
        void onRequestPointChat(int nPoint);
    }
}
