/*
 * Lets the user pick search filters for sex, an age range and a distance code, and returns them
 * through `DialogListener.onConfirm`. Sex and distance are plain int fields, and their option
 * views are marked selected by `updateSexOptions` and `updateDistanceOptions` after each click.
 * The two age spinners depend on each other: choosing a lower bound rebuilds the upper list so it
 * starts there, and choosing an upper bound rebuilds the lower list so it ends there.
 * `setSearchOptions` loads existing values and redraws all four controls.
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
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchOptionDialog extends BaseDialog implements Constant {

    @BindView(R.id.sp_age_from)
    Spinner spAgeFrom;
    @BindView(R.id.sp_age_to)
    Spinner spAgeTo;
    @BindView(R.id.tv_btn_cancel)
    BaseTextView tvBtnCancel;
    @BindView(R.id.tv_btn_confirm)
    BaseTextView tvBtnConfirm;
    DialogListener m_listener = null;
    /**
     * Set by `setForAlbums`, which only ever hides the sex and age sections and never shows them
     * again.
     */
    boolean m_bForAlbums = false;
    /**
     * The value -1 means every sex; otherwise it holds a `UserSex` value.
     */
    int m_nSex = -1;
    int age_from = 0;
    /**
     * An age of 0 in either bound means no limit, and it matches the blank first entry of the
     * spinner.
     */
    int age_to = 0;
    /**
     * Holds a code from 0 to 3, set by the four distance handlers, where 0 selects the all option.
     */
    int m_nDistance = 0;

    public SearchOptionDialog(Context ctx, DialogListener l) {
        super(ctx, android.R.style.Theme_Translucent_NoTitleBar);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_search_option);

        m_listener = l;

        initUI();

        // Starting from the field defaults, both age spinners are built with the full range,
        // because a bound of 0 falls back to 70 or 18.
        updateSexOptions();
        updateDistanceOptions();
        updateAgeFromControl(0);
        updateAgeToControl(0);
    }
    public void setSearchOptions(int nSex, int nAgeFrom, int nAgeTo, int nDistance){
        m_nSex = nSex;
        age_from = nAgeFrom;
        age_to = nAgeTo;
        m_nDistance = nDistance;

        updateSexOptions();
        updateDistanceOptions();
        // The lower spinner is capped by the current upper age and the upper spinner starts at the
        // current lower age. For example, values 25 and 40 give a lower list of 18 to 40 and an
        // upper list of 25 to 70.
        updateAgeFromControl(age_to);
        updateAgeToControl(age_from);
    }
    public void setForAlbums(boolean bFlag){
        m_bForAlbums = bFlag;

        // Hiding the sex and age frames does not reset `m_nSex`, `age_from` or `age_to`, so
        // confirm still sends whatever they hold.
        if(m_bForAlbums){
            findViewById(R.id.frm_sex).setVisibility(View.GONE);
            findViewById(R.id.frm_age).setVisibility(View.GONE);
        }
    }
    @OnClick(R.id.rly_bg)
    void onBg(){
        dismiss();
    }
    @OnClick(R.id.tv_opt_sex_all)
    void onOptSexAll(){
        m_nSex = -1;
        updateSexOptions();
    }
    @OnClick(R.id.tv_opt_sex_man)
    void onOptSexMan(){
        // The options are single-choice: each handler overwrites `m_nSex`, then redraws all three
        // options so that exactly the matching one is selected.
        m_nSex = UserSex.man.value();
        updateSexOptions();
    }
    @OnClick(R.id.tv_opt_sex_woman)
    void onOptSexWoman(){
        m_nSex = UserSex.woman.value();
        updateSexOptions();
    }
    @OnClick(R.id.tv_opt_distance_all)
    void onOptDistanceAll(){
        m_nDistance = 0;
        updateDistanceOptions();
    }
    @OnClick(R.id.tv_opt_distance_10)
    void onOptDistance10(){
        m_nDistance = 1;
        updateDistanceOptions();
    }
    @OnClick(R.id.tv_opt_distance_20)
    void onOptDistance20(){
        m_nDistance = 2;
        updateDistanceOptions();
    }
    @OnClick(R.id.tv_opt_distance_50)
    void onOptDistance50(){
        m_nDistance = 3;
        updateDistanceOptions();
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
        dismiss();
        if(m_listener != null){
            // All four values go out as they are; 0 ages and -1 sex are passed through as
            // no-filter markers, not replaced.
            m_listener.onConfirm(m_nSex, age_from, age_to, m_nDistance);
        }
    }
    @OnClick(R.id.lly_bg)
    void onDialogClick(){}

    void updateSexOptions(){
        // Each option is selected only when its value matches, so a sex value that matches none of
        // the three leaves all of them unselected.
        findViewById(R.id.tv_opt_sex_all).setSelected(m_nSex == -1);
        findViewById(R.id.tv_opt_sex_man).setSelected(m_nSex == UserSex.man.value());
        findViewById(R.id.tv_opt_sex_woman).setSelected(m_nSex == UserSex.woman.value());
    }
    void updateDistanceOptions(){
        findViewById(R.id.tv_opt_distance_all).setSelected(m_nDistance == 0);
        findViewById(R.id.tv_opt_distance_10).setSelected(m_nDistance == 1);
        findViewById(R.id.tv_opt_distance_20).setSelected(m_nDistance == 2);
        findViewById(R.id.tv_opt_distance_50).setSelected(m_nDistance == 3);
    }

    // Selectable ages range from 18 to 70.
    void updateAgeFromControl(int nMaxAge){
        // An upper bound of 0 means no limit, so the list runs to the overall maximum of 70.
        if(nMaxAge == 0)nMaxAge = 70;
        String strAgeFromSelStr = "";
        // The text to preselect is built the same way as the list entries, so the string
        // comparison below can find it; an age of 0 leaves it empty, which matches the blank
        // entry.
        if(age_from > 0)strAgeFromSelStr = age_from + "\uc138";
        int nStartAge = 18;
        int nEndAge = nMaxAge;
        List<String> list = new ArrayList<String>();
        // Position 0 is a blank entry meaning no lower limit, which is why the listener subtracts
        // 1 from later positions.
        list.add("");
        for(int i=nStartAge;i<=nEndAge;i++){
            String strAge = i + "\uc138";
            list.add(strAge);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, R.layout.row_spn1, list);
        dataAdapter.setDropDownViewResource(R.layout.row_spn1_dropdown);
        spAgeFrom.setAdapter(dataAdapter);
        spAgeFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                int nAge = 0;
                if(arg2 > 0){
                    // For example, position 8 gives 8 - 1 + 18 = 25.
                    nAge = arg2 - 1 + nStartAge;
                }
                // The other spinner is rebuilt only when the value really changes. The rebuild
                // sets a new adapter and selection, which can fire the other listener, so without
                // this check the two spinners could keep rebuilding each other.
                if(age_from != nAge){
                    age_from = nAge;
                    updateAgeToControl(age_from);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // select.
        for(int i=0;i<spAgeFrom.getCount();i++){
            String strOpt = (String)spAgeFrom.getItemAtPosition(i);
            // If the stored age is outside the new range, no entry matches and this loop sets no
            // selection.
            if(strOpt.equals(strAgeFromSelStr)){
                spAgeFrom.setSelection(i);
                break;
            }
        }
    }
    void updateAgeToControl(int nMinAge){
        // A lower bound of 0 means no limit, so the upper list starts at the overall minimum of
        // 18.
        if(nMinAge == 0)nMinAge = 18;
        String strAgeToSelStr = "";
        if(age_to > 0)strAgeToSelStr = age_to + "\uc138";
        int nStartAge = nMinAge;
        int nEndAge = 70;
        List<String> list = new ArrayList<String>();
        list.add("");
        for(int i=nStartAge;i<=nEndAge;i++){
            String strAge = i + "\uc138";
            list.add(strAge);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, R.layout.row_spn1, list);
        dataAdapter.setDropDownViewResource(R.layout.row_spn1_dropdown);
        spAgeTo.setAdapter(dataAdapter);
        spAgeTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                int nAge = 0;
                if(arg2 > 0){
                    // The offset uses this list's own start. For example, with a minimum of 25,
                    // position 3 gives 3 - 1 + 25 = 27, not 20.
                    nAge = arg2 - 1 + nStartAge;
                }
                // When the upper bound changes, the lower list is rebuilt so it ends at the new
                // value. The same-value check stops the two spinners from rebuilding each other in
                // a loop.
                if(age_to != nAge){
                    age_to = nAge;
                    updateAgeFromControl(age_to);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // select.
        for(int i=0;i<spAgeTo.getCount();i++){
            String strOpt = (String)spAgeTo.getItemAtPosition(i);
            if(strOpt.equals(strAgeToSelStr)){
                spAgeTo.setSelection(i);
                break;
            }
        }
    }

    /**
     * The spinners are filled later by the constructor's update calls, so this method has nothing
     * to set up.
     */
    private void initUI(){

    }

    public interface DialogListener{
        void onCancel();
        void onConfirm(int nSex, int nAgeFrom, int nAgeTo, int nDistance);
    }
}
