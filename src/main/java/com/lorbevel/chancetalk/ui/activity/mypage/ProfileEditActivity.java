/*
 * Lets the user edit nickname, gender, birth year and introduction, and optionally verify and then
 * register an invite code. updateUI fills the form from the cached user in MyInfo after initUI has
 * built the birth-year list, because it turns the stored year into a list position. Saving
 * validates the form and sends the profile; on success the cached user in MyInfo is updated. If a
 * code was verified earlier and kept in m_strCheckedInviteKey, it is registered next; otherwise
 * the screen closes. Verification and registration are separate requests, so a code is registered
 * only after both a passed check and a successful save.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseEditText;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 프로필 관리.
 */
public class ProfileEditActivity extends BaseActivity {
    @BindView(R.id.et_nickname)
    BaseEditText etNickname;

    @BindView(R.id.frm_option_man)
    View frmOptionMan;
    @BindView(R.id.frm_option_woman)
    View frmOptionWoman;

    @BindView(R.id.sp_birthyear) Spinner spBirthyear;
    @BindView(R.id.et_intro) BaseEditText etIntro;

    @BindView(R.id.et_invite_code) 
    BaseEditText etInviteCode;
    @BindView(R.id.tv_desc2)
    BaseTextView tvDesc2;
    
    /**
     * Current gender choice; updateSexUI copies it to the two option views' selected state.
     */
    Constant.UserSex sex = Constant.UserSex.man;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        initUI();

        updateUI();
    }

    private void updateUI() {
        FmUser fmUser = MyInfo.getInstance(mContext).userInfo;
        etNickname.setText(fmUser.userNickname);

        sex = fmUser.userSex;
        updateSexUI();

        // now_year is read before setTime, because setTime replaces the calendar's date with the
        // birthday.
        Calendar calendar = GregorianCalendar.getInstance();
        int now_year = calendar.get(Calendar.YEAR);
        calendar.setTime(fmUser.userBirthday);

        int user_birthyear = calendar.get(Calendar.YEAR);

        int max_year = now_year - 18;
        try {
            // Inverse of the list built in initUI: position 0 is the placeholder and position 1 is
            // the year 18 years ago. Example: a user born 20 years before the current year is at
            // position 20 - 18 + 1 = 3. setSelection does not throw for a position past the list
            // (a birth year over 70 years ago), so such a year takes the placeholder here.
            int position = max_year - user_birthyear + 1;
            spBirthyear.setSelection(position < spBirthyear.getCount() ? position : 0);
        } catch (Exception e) {
            spBirthyear.setSelection(0);
        }

        etIntro.setText(fmUser.userIntro);

        // An invite key already on the account locks the field and its verify button, so no second
        // code can be entered.
        if (!Util.isNullOrEmpty(fmUser.userInvitedKey)) {
            etInviteCode.setText(fmUser.userInvitedKey);
            etInviteCode.setEnabled(false);
            findViewById(R.id.frm_do_auth).setEnabled(false);
        }
    }

    @OnClick(R.id.iv_btn_back)
    void onBtnBack() {
        goBack();
    }

    /**
     * 남성 선택.
     */
    @OnClick(R.id.frm_option_man)
    void onOptionMan() {
        sex = Constant.UserSex.man;
        updateSexUI();
    }

    /**
     * 여성 선택.
     */
    @OnClick(R.id.frm_option_woman)
    void onOptionWoman() {
        sex = Constant.UserSex.woman;
        updateSexUI();
    }

    /**
     * 초대코드 인증.
     */
    @OnClick(R.id.frm_do_auth)
    void onDoAuth() {
        String inviteKey = etInviteCode.getText().toString();
        // An empty code is rejected here without sending any request.
        if (inviteKey.isEmpty()) {
            Util.showToast(mContext, getString(R.string.signup_empty_invite_code));
            etInviteCode.requestFocus();
            return;

        } else {
            checkInviteCode(inviteKey);
        }
    }

    // 회원 관리 편집 저장.
    @OnClick(R.id.tv_btn_save)
    void onBtnSave() {
        String nickname = etNickname.getText().toString();
        if (nickname.isEmpty()) {
            Util.showToast(mContext, "닉네임을 입력해 주세요");
            etNickname.requestFocus();
            return;
        }

        // Position 0 is the placeholder label, not a year.
        if (spBirthyear.getSelectedItemPosition() == 0) {
            Util.showToast(mContext, "출생연도를 선택해 주세요");
            return;
        }

        // Gender is read from the man option's selected state, which updateSexUI keeps in step
        // with sex; any state other than man selected counts as woman.
        Constant.UserSex user_sex = frmOptionMan.isSelected() ? Constant.UserSex.man : Constant.UserSex.woman;

        Calendar calendar = GregorianCalendar.getInstance();
        // Reverses the list order, where position 1 is the year 18 years ago: in year Y, position
        // 3 gives Y - 18 - 2 = Y - 20. Only a year is chosen, so the birthday is sent as January 1
        // of that year.
        int birth_year = calendar.get(Calendar.YEAR) - 18 - (spBirthyear.getSelectedItemPosition() - 1);
        String user_birthday = String.valueOf(birth_year)
                + "-" + "01"
                + "-" + "01";

        String intro = etIntro.getText().toString();
        // The introduction is checked after the birthday is built, and an empty introduction still
        // blocks the save.
        if (intro.isEmpty()) {
            Util.showToast(mContext, "자기소개를 입력해 주세요");
            return;
        }

        modifyProfile(nickname, user_sex, user_birthday, intro);
    }

    @OnClick(R.id.tv_btn_signout)
    void onBtnSignout() {
        Intent intent = new Intent(this, com.lorbevel.chancetalk.ui.activity.mypage.SignoutActivity.class);
        startActivity(intent);
        // finish takes this screen off the back stack once the sign-out screen is opened.
        finish();
    }

    private void goBack() {
        finish();
    }

    private void initUI() {
        ArrayList<String> arrayListYear = new ArrayList<>();

        Calendar calendar = GregorianCalendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The list covers ages 18 to 70: in year Y it holds Y-18 down to Y-70, which is 53 years,
        // after the placeholder at position 0.
        int minAge = 18;
        int maxAge = 70;

        int maxYear = year - minAge;
        int minYear = year - maxAge;

        arrayListYear.add("출생연도");
        int curYear = maxYear;
        while (curYear >= minYear) {
            arrayListYear.add(curYear + "");
            curYear--;
        }

        ArrayAdapter adapterSort = new ArrayAdapter<String>(this, R.layout.row_spn1, arrayListYear);
        adapterSort.setDropDownViewResource(R.layout.row_spn1_dropdown);
        spBirthyear.setAdapter(adapterSort);
        
        // Html.fromHtml renders the points amount in bold color; the amount comes from MyInfo's
        // invite_gift_points.
        String desc = String.format("초대한 분이 알려주신 초대코드를 입력하시면 <font color='#fb6957'><b>%sP</b></font>를 무료로 드립니다.", Util.number_format(MyInfo.getInstance(mContext).invite_gift_points));
        tvDesc2.setText(Html.fromHtml(desc));
    }

    /**
     * 성별 선택 상태 표시.
     */
    private void updateSexUI() {
        // Both options are set on every call, so the option chosen before is cleared.
        frmOptionMan.setSelected(sex == Constant.UserSex.man);
        frmOptionWoman.setSelected(sex == Constant.UserSex.woman);
    }
    
    
//API
    /**
     * 프로파일 수정.
     * @param nickname
     */
    private void modifyProfile(String nickname, Constant.UserSex gender, String user_birthday, String strIntro) {
        HttpRequestHelper api = HttpRequestHelper.getInstance();
        api.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject result) throws JSONException {
                // The loading indicator is closed before the cache is updated.
                Util.hideLoading();

                MyInfo myInfo = MyInfo.getInstance(mContext);
                // The response is not read; the cache takes the values that were sent, and the
                // yyyy-MM-dd birthday is parsed back into a Date. If parsing fails, the old
                // birthday stays.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                myInfo.userInfo.userNickname = nickname;
                myInfo.userInfo.userSex = gender;
                try {
                    myInfo.userInfo.userBirthday = sdf.parse(user_birthday);
                } catch (Exception e) {
                }
                myInfo.userInfo.userIntro = strIntro;
                Util.showToast(mContext, "프로필 정보가 성공적으로 저장되었습니다.");

                // A code verified earlier is registered only now, after the profile save
                // succeeded; in that case the registration handlers close the screen instead of
                // this one.
                if (Util.isNullOrEmpty(m_strCheckedInviteKey)) {
                    goBack();

                } else {
                    registerInviteCode(m_strCheckedInviteKey);
                }
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject result) {

            }

            @Override
            public boolean onError(Constant.ApiRes res, JSONObject result) {
                return true;
            }
        }, Constant.ApiName.user_profile, true);
        api.editUserProfile(nickname, gender, user_birthday, strIntro);
    }

    /**
     * Set only after checkInviteCode succeeds; while it is empty, saving just closes the screen.
     */
    String m_strCheckedInviteKey = "";

    /**
     * 초대코드 인증.
     *
     * @param inviteKey 초대코드.
     */
    private void checkInviteCode(final String inviteKey) {
        HttpRequestHelper api = HttpRequestHelper.getInstance();
        api.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject result) throws JSONException {
                Util.showToast(mContext, "초대코드가 인증 되었습니다.");
                // The field is locked so the key shown always matches the one stored in
                // m_strCheckedInviteKey.
                etInviteCode.setEnabled(false);
                findViewById(R.id.frm_do_auth).setEnabled(false);

                m_strCheckedInviteKey = inviteKey;
                findViewById(R.id.frm_do_auth).setEnabled(false);
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject result) {
                // The field stays enabled, so the user can try another code.
                Util.showToast(mContext, "초대코드가 인증시 오류가 발생하였습니다.");
            }

            @Override
            public boolean onError(Constant.ApiRes res, JSONObject result) {
                return true;
            }
        }, Constant.ApiName.invite_key_check, true);
        api.checkInviteKey(inviteKey);
    }

    /**
     * 초대코드 등록.
     *
     * @param inviteKey
     */
    private void registerInviteCode(final String inviteKey) {
        HttpRequestHelper api = HttpRequestHelper.getInstance();
        api.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject result) throws JSONException {
                MyInfo.getInstance(mContext).setUserInvitedKey(mContext, inviteKey);
                // The new point balance comes from the response's user_point value.
                MyInfo.getInstance(mContext).userInfo.userPoint = JSONParser.getInt(result, Constant.ApiResParamNm.user_point.value());

                YesNoDialog dialog = new YesNoDialog(mContext, "초대코드 등록"
                        , String.format(Locale.KOREA, "초대코드가 등록 되었습니다.\n무료 보상 %sP"
                        , Util.number_format(MyInfo.getInstance(mContext).invite_gift_points))
                        , new YesNoDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        // The screen closes only when the dialog is confirmed; cancelling keeps it
                        // open.
                        goBack();
                    }

                    @Override
                    public void onCancel() {

                    }
                }, true);
                dialog.setCenterTextAlign();
                dialog.show();
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject result) {
                Util.showToast(mContext, "초대코드 등록에 실패 하였습니다");
                // The close is delayed by 2000 ms, so the toast appears while this screen is still
                // open.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goBack();
                    }
                }, 2000);

            }

            @Override
            public boolean onError(Constant.ApiRes res, JSONObject result) {
                // An error also closes the screen after the same 2000 ms delay; the profile was
                // already saved before registration began.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goBack();
                    }
                }, 2000);
                return true;
            }
        }, Constant.ApiName.invite_key_reg, true);
        api.registInviteKey(inviteKey);
    }
}
