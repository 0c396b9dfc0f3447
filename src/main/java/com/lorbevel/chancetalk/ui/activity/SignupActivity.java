/*
 * Runs the sign-up screen, from collecting the profile to landing on the main screen after an
 * automatic login. The user sets sex, nickname, birth year, intro, an optional photo, the three
 * agreements and an optional invite code. onBtnSave validates these and calls signup. Its success
 * handler stores the returned user and goes on to registerInviteCode when a code was verified
 * earlier, or straight to requestLogin. registerInviteCode always ends in requestLogin, whose
 * success saves the session and opens MainActivity. Each network step first calls init on the
 * HttpRequestHelper instance with its own listener and API name, then sends its request.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.popup.SelectPhotoDialog;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.MediaManager;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseEditText;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are injected by the BindView annotations, so they can be used from onCreate onward once
 * the base activity has bound them.
 */
public class SignupActivity extends BaseActivity {

    @BindView(R.id.frm_option_man) View frmOptionMan;
    @BindView(R.id.frm_option_woman) View frmOptionWoman;
    @BindView(R.id.et_nickname) BaseEditText etNickname;
    @BindView(R.id.iv_photo) ImageView ivPhoto;
    @BindView(R.id.sp_birthyear) Spinner spBirthyear;
    @BindView(R.id.et_intro) BaseEditText etIntro;
    @BindView(R.id.frm_check_service) View frmServiceLicense;
    @BindView(R.id.frm_check_privacy) View frmPrivacyLicense;
    @BindView(R.id.frm_check_location) View frmLocationLicense;

    @BindView(R.id.frm_check_reg_invite) View chkRegInvite;
    @BindView(R.id.frm_reg_invite) View frmRegInvite;
    @BindView(R.id.et_invite_code) BaseEditText etInviteCode;
    @BindView(R.id.tv_authed_invite_code) BaseTextView tvAuthedInviteCode;

    @BindView(R.id.tv_desc2) BaseTextView tvDesc2;


    /**
     * One request code serves both the gallery and the camera permission requests, so
     * onRequestPermissionsResult tells them apart by which permissions were granted.
     */
    private final int REQUEST_PERMISSIONS = 1;
    private MediaManager mMediaManager;

    /**
     * Empty means no photo is chosen. The media callback sets it and the delete dialog clears it.
     * It is sent as the image path on signup, and updateSexUI only swaps in the placeholder while
     * it is empty.
     */
    private String image_path_to_upload = "";
    /**
     * Chooses the placeholder photo. updateSexUI mirrors it into the selected state of the two
     * option views, which onBtnSave reads back.
     */
    Constant.UserSex sex = Constant.UserSex.man;

    /**
     * Set only after the server accepts a code in checkInviteCode. After signup succeeds, an empty
     * value skips invite registration and goes straight to login.
     */
    String m_strCheckedInviteKey = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup);

        initUI();
        updateSexUI();

        // Any exception while reading or applying the stored referrer is swallowed, so the screen
        // still opens with an empty invite field.
        try {
            String invitation_code = prefMgr.getString("app_referrer", "");
            if (Util.isNullOrEmpty(invitation_code) == false) {
                // Only a referrer with this prefix is treated as an invite code. The prefix is cut
                // off, so "<prefix>ABC" fills the field with "ABC", and the code is verified at
                // once, without pressing the auth button.
                if ( invitation_code.startsWith("kakao_") == true) {
                    int length = "kakao_".length();
                    invitation_code = invitation_code.substring(length);
                    etInviteCode.setText(invitation_code);
                    checkInviteCode(etInviteCode.getText().toString());
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Only these request codes belong to the media picker; everything else goes to the superclass
     * alone. A screen recreated while the picker was open has no media manager yet and drops the
     * result; the photo is then picked again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ( mMediaManager != null && ( requestCode == MediaManager.REQUEST_CROP ||
                requestCode == MediaManager.REQUEST_GALLERY ||
                requestCode == MediaManager.REQUEST_CAMERA ) ) {
            mMediaManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult( int requestCode,  @NonNull String[] permissions,  @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are left to the superclass alone.
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // camera takes precedence, since the camera request also contains the storage permissions
                for( int i=0; i<permissions.length; i++) {
                    if ( permissions[i].equals(Manifest.permission.CAMERA) == true) {
                        if ( grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            onImageTake(MediaManager.REQUEST_CAMERA);
                            return;
                        }
                    }
                }
                // Reached only when the camera was not among the granted permissions. A granted
                // write-storage permission opens the gallery instead. If neither is granted,
                // nothing happens and the user must tap the photo again.
                for( int i=0; i<permissions.length; i++) {
                    if ( permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) == true) {
                        if ( grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            onImageTake(MediaManager.REQUEST_GALLERY);
                            return;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fills the birth-year spinner with a placeholder at position 0, then years from 18 to 70
     * years before the current year, newest first: 53 years, 54 entries in all. onBtnSave relies
     * on this exact order to turn a position back into a year.
     */
    private void initUI() {
        //birthyear
        List<String> birthyears = new ArrayList<>();
        Calendar calendar = GregorianCalendar.getInstance();
        int end_year = calendar.get(Calendar.YEAR) - 18;
        int start_year = calendar.get(Calendar.YEAR) - 70;

        // Position 0 is the "select birth year" prompt; onBtnSave rejects it.
        birthyears.add("출생연도");
        for ( int y = end_year; y >= start_year; y-- ) {
            birthyears.add(y + "");
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(SignupActivity.this, R.layout.row_spn1, birthyears);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.row_spn1_dropdown);
        spBirthyear.setAdapter(spinnerArrayAdapter);

        //reg invite
        chkRegInvite.setSelected(false);
        // The invite-code panel starts hidden with its checkbox cleared; onChkRegInvite toggles
        // both together.
        frmRegInvite.setVisibility(View.GONE);

        // The gift point amount is formatted into the %s slot, and the markup is rendered through
        // Html.fromHtml so the amount shows bold and colored.
        String cvtText = "초대한 분이 알려주신 초대코드를 입력하시면 <font color='#fb6957'><b>%sP</b></font>를 무료로 드립니다.";
        cvtText = String.format(cvtText, Util.number_format(MyInfo.getInstance(mContext).invite_gift_points));
        tvDesc2.setText(Html.fromHtml(cvtText));
    }

    @OnClick(R.id.frm_container)
    void onContainerClick() {
        // Tapping the background closes the keyboard whichever of the three text fields holds it.
        Util.hideKeyboard(etNickname);
        Util.hideKeyboard(etIntro);
        Util.hideKeyboard(etInviteCode);
    }

    @OnClick(R.id.iv_photo)
    void onPhoto() {
        // The dialog routes the gallery and camera choices through permission checks. The third
        // choice does nothing on this screen.
        new SelectPhotoDialog(mContext, new SelectPhotoDialog.DialogListener() {
            @Override
            public void onGallery() {

                // The gallery opens only when both storage permissions are already held. Otherwise
                // both are requested, and the outcome continues in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    onImageTake(MediaManager.REQUEST_GALLERY);
                } else {
                    ActivityCompat.requestPermissions(SignupActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);

                }
            }

            @Override
            public void onCamera() {

                // The camera needs both storage permissions plus the camera permission. The
                // request asks for all three together.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    onImageTake(MediaManager.REQUEST_CAMERA);
                } else {
                    ActivityCompat.requestPermissions(SignupActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);

                }
            }

            @Override
            public void onMyPhoto() {

            }
        }, false).show();
    }

    @OnLongClick(R.id.iv_photo)
    boolean onDeletePhoto() {
        // Returning false when no photo is set leaves the long click unconsumed, so no dialog
        // appears.
        if ( image_path_to_upload.isEmpty() ) return false;

        YesNoDialog yesNoDialog = new YesNoDialog(mContext, getString(R.string.confirm), getString(R.string.sentence_photo_del), new YesNoDialog.DialogListener() {
            @Override
            public void onConfirm() {
                // Clearing the path means no image is sent on signup. The placeholder matching the
                // current sex is restored.
                image_path_to_upload = "";
                ivPhoto.setImageResource(sex == Constant.UserSex.man ? R.drawable.test_user_man : R.drawable.test_user_woman);
            }

            @Override
            public void onCancel() {

            }
        });
        yesNoDialog.setCenterTextAlign();
        yesNoDialog.show();

        return true;
    }

    @OnClick(R.id.frm_option_man)
    void onOptionMan() {
        sex = Constant.UserSex.man;
        updateSexUI();
    }

    @OnClick(R.id.frm_option_woman)
    void onOptionWoman() {
        sex = Constant.UserSex.woman;
        updateSexUI();
    }

    //초대코드 등록
    @OnClick(R.id.frm_check_reg_invite)
    void onChkRegInvite() {
        // Hiding the panel does not clear a key that was already verified, so that key is still
        // registered after signup.
        chkRegInvite.setSelected(!chkRegInvite.isSelected());
        frmRegInvite.setVisibility(chkRegInvite.isSelected() ? View.VISIBLE : View.GONE);
    }

    //초대코드 인증하기
    @OnClick(R.id.frm_do_auth)
    void onDoAuth() {
        // Only an empty code is rejected here; every other check happens on the server.
        String invitekey = etInviteCode.getText().toString();
        if ( invitekey.isEmpty() ) {
            Util.showToast(mContext, getString(R.string.signup_empty_invite_code));
            etInviteCode.requestFocus();
            return;
        }

        checkInviteCode(invitekey);
    }

    @OnClick(R.id.frm_check_service)
    void onServiceLicense() {
        // The three agreement toggles keep their state only in the views' selected flag. onBtnSave
        // requires all three to be selected.
        frmServiceLicense.setSelected(!frmServiceLicense.isSelected());
    }

    @OnClick(R.id.frm_check_privacy)
    void onPrivacyLicense() {
        frmPrivacyLicense.setSelected(!frmPrivacyLicense.isSelected());
    }

    @OnClick(R.id.frm_check_location)
    void onLocationLicense() {
        frmLocationLicense.setSelected(!frmLocationLicense.isSelected());
    }

    @OnClick(R.id.tv_btn_save)
    void onBtnSave() {
        String nickname = etNickname.getText().toString();
        // Validation stops at the first problem in this order: nickname, forbidden words in
        // nickname, birth year, intro, forbidden words in intro, then agreements. Nothing is sent
        // until all pass.
        if ( nickname.isEmpty() == true ) {
            Util.showToast(mContext, "닉네임을 입력해 주세요");
            etNickname.requestFocus();
            return;
        }

        if ( Util.checkForbiddenText(mContext, nickname) == true ) {
            Util.showToast(mContext, mContext.getString(R.string.input_error_forbidden_word));
            etNickname.requestFocus();
            return;
        }

        if ( spBirthyear.getSelectedItemPosition() == 0 ) {
            Util.showToast(mContext, "출생연도를 선택해 주세요");
            return;
        }

        // Sex is read from the option view's selected state, which updateSexUI keeps equal to the
        // sex field.
        Constant.UserSex gen = frmOptionMan.isSelected() ? Constant.UserSex.man : Constant.UserSex.woman;
        // Inverts the spinner layout: position 1 gives the current year minus 18, and position 3
        // gives the current year minus 20. The year is recomputed from the clock at save time.
        int year = GregorianCalendar.getInstance().get(Calendar.YEAR) - 18 - (spBirthyear.getSelectedItemPosition() - 1);

        // Only the year is chosen, so the birthday is always January 1 of that year.
        String birthday = String.valueOf(year) + "-01-01";
        String selfIntro = etIntro.getText().toString();

        if ( selfIntro.isEmpty() == true ) {
            Util.showToast(mContext, "자기소개를 입력해 주세요");
            return;
        }

        if ( Util.checkForbiddenText(mContext, selfIntro) == true ) {
            Util.showToast(mContext, mContext.getString(R.string.input_error_forbidden_word));
            etIntro.requestFocus();
            return;
        }

        if ( frmLocationLicense.isSelected() == false ||
                frmPrivacyLicense.isSelected() == false ||
                frmServiceLicense.isSelected() == false) {
            Util.showToast(mContext, "약관에 모두 동의 하셔야 합니다");
            return;
        }

        // The photo path may be empty when no photo was picked.
        signup(nickname, gen, birthday, selfIntro, image_path_to_upload);
    }

    /**
     * finish removes the sign-up screen, so Back from the main screen does not return here.
     */
    private void goToMainActivity () {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void updateSexUI() {
        // Exactly one option view is selected at any time, since the sex field holds one of the
        // two values.
        frmOptionMan.setSelected(sex == Constant.UserSex.man);
        frmOptionWoman.setSelected(sex == Constant.UserSex.woman);

        // A picked photo is kept when the sex changes; only the placeholder follows the sex.
        if (Util.isNullOrEmpty(image_path_to_upload)) {
            ivPhoto.setImageResource(sex == Constant.UserSex.man ? R.drawable.test_user_man : R.drawable.test_user_woman);
        }
    }

    /**
     * Creates the media manager on first use and reuses it after that. onActivityResult forwards
     * picker results to it only once it exists.
     */
    private void onImageTake(int request_code) {
        if ( mMediaManager == null ) {
            mMediaManager = new MediaManager(this);
            // Fixed-ratio cropping is set before any picker starts.
            mMediaManager.isFixedRatio = true;
            mMediaManager.setMediaCallback(new MediaManager.MediaCallback() {
                @Override
                public void onSelected(Boolean bVideoThumb, Uri uri, Bitmap bmThumb, String filePath, String extra) {
                    // A selection without a thumbnail is ignored, leaving the previous photo and
                    // path in place. The stored path is the URI's path, not the filePath argument.
                    if ( bmThumb != null ) {
                        ivPhoto.setImageBitmap(bmThumb);
                        image_path_to_upload = uri.getPath();
                    }
                }

                @Override
                public void onFailed(int errorType, String errorMessage) {
                    Log.d("NewArticleAccompany", errorMessage);
                }

                @Override
                public void onDelete() {

                }
            });
        }

        // Any code other than the camera code opens the gallery.
        if ( request_code == MediaManager.REQUEST_CAMERA ) {
            mMediaManager.getImageFromCamera();
        } else {
            mMediaManager.getMediaFromGallery();
        }
    }

    //회원가입 요청
    private void signup(String name, Constant.UserSex sex, String birthday, String intro, String imagePath) {

        // Failure and error responses are not handled here, so the user stays on this screen and
        // can press save again.
        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        httpRequestHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {

            @Override
            public void onSuccessResponse(Constant.ApiName requestCode, final JSONObject response) throws JSONException {
                // The signed-up user is saved locally before the follow-up request, so the login
                // or invite step starts from stored user info.
                MyInfo myinfo = MyInfo.getInstance(mContext);
                myinfo.userInfo = new FmUser(response);
                myinfo.save(SignupActivity.this);

                // A verified invite key is registered first, and registerInviteCode then logs in.
                // Without one, login follows at once.
                if ( Util.isNullOrEmpty(m_strCheckedInviteKey) == true ) requestLogin();
                else registerInviteCode(m_strCheckedInviteKey);
            }

            @Override
            public void onFailResponse(Constant.ApiName requestCode, final JSONObject response) {

            }

            @Override
            public boolean onError(Constant.ApiRes requestCode, final JSONObject response) {
                return true;
            }
        }, Constant.ApiName.signup, true);

        // Emulators get a "FAKE" suffix on the model name; signup and login both send the model
        // this way.
        String model = Util.getDeviceModel(this);
        if ( Util.isEmulator() ) model += "FAKE";
        // The referrer is read again and sent whole, including any prefix that onCreate removed
        // for the invite field.
        String referrer = prefMgr.getString("app_referrer", "");

        httpRequestHelper.signup(
                MyInfo.getInstance(mContext).fcm_token,
                Util.getDeviceId(this),
                model,
                Util.getVersion(this),
                sex.value(),
                birthday,
                name,
                intro,
                referrer,
                imagePath );
    }

    /**
     * 로그인 요청
     */
    private void requestLogin() {
        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        httpRequestHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {

            @Override
            public void onSuccessResponse(Constant.ApiName requestCode, final JSONObject response) throws JSONException {

                // A punished account is only shown a message with the end time. Nothing is saved,
                // and the user stays on this screen.
                int punished = JSONParser.getInt(response, Constant.ApiResParamNm.punished.value());
                if ( punished == 1 ) {//사용제재
                    String punish_end_time = JSONParser.getString(response, Constant.ApiResParamNm.punish_end_time.value());
                    String msg = String.format(Locale.getDefault(), getString(R.string.using_saction), punish_end_time);

                    Util.showToast(SignupActivity.this, msg, true);
                } else {

                    // Copies the login response into the shared MyInfo. Flags stored as booleans
                    // count as true only when the value is exactly 1.
                    MyInfo myinfo = MyInfo.getInstance(SignupActivity.this);
                    myinfo.userInfo = new FmUser(response);
                    myinfo.user_noti = JSONParser.getInt(response, Constant.ApiResParamNm.user_noti.value()) == 1;
                    myinfo.user_noti_screen = JSONParser.getInt(response, Constant.ApiResParamNm.user_noti_screen.value()) == 1;
                    myinfo.user_noti_preview = JSONParser.getInt(response, Constant.ApiResParamNm.user_noti_preview.value()) == 1;

                    myinfo.event_image = JSONParser.getString(response, Constant.ApiResParamNm.event_image.value());
                    myinfo.note_unread_count = JSONParser.getInt(response, Constant.ApiResParamNm.note_unread_count.value());
                    myinfo.note_write_points = JSONParser.getInt(response, Constant.ApiResParamNm.note_write_points.value());
                    myinfo.refund_requesting_point = JSONParser.getInt(response, Constant.ApiResParamNm.refund_requesting_point.value());
                    myinfo.continue_days = JSONParser.getInt(response, Constant.ApiResParamNm.user_continuous_days.value());
                    myinfo.invite_code_event = JSONParser.getString(response, Constant.ApiResParamNm.invite_code_event.value());

                    myinfo.gift_submit_answer = JSONParser.getInt(response, Constant.ApiResParamNm.gift_submit_answer.value());
                    myinfo.user_continuous_write_days = JSONParser.getInt(response, Constant.ApiResParamNm.user_continuous_write_days.value());
                    myinfo.inviting_user_count = JSONParser.getInt(response, Constant.ApiResParamNm.inviting_user_count.value());
                    myinfo.regular_finish_day = JSONParser.getString(response, Constant.ApiResParamNm.regular_finish_day.value());
                    myinfo.user_verify_sms = JSONParser.getInt(response, Constant.ApiResParamNm.user_verify_sms.value()) == 1;
                    myinfo.user_show_qna = JSONParser.getInt(response, Constant.ApiResParamNm.user_show_qna.value()) == 1;

                    myinfo.ranking_image = JSONParser.getString(response, Constant.ApiResParamNm.ranking_image.value());
                    myinfo.live_image = JSONParser.getString(response, Constant.ApiResParamNm.live_image.value());
                    myinfo.member_image = JSONParser.getString(response, Constant.ApiResParamNm.member_image.value());


                    // Unlike the flags above, any positive count marks today's talk as written.
                    int is_today_write = JSONParser.getInt(response, Constant.ApiResParamNm.is_today_write.value());
                    myinfo.is_today_write_talk = is_today_write > 0 ? true : false;

                    myinfo.banner_notice = JSONParser.getString(response, Constant.ApiResParamNm.banner_notice.value());

                    myinfo.refund_ratio = JSONParser.getInt(response, Constant.ApiResParamNm.refund_ratio.value());
                    myinfo.profile_img_reg_point = JSONParser.getInt(response, Constant.ApiResParamNm.profile_img_reg_point.value());
                    myinfo.banner_img_reg_point = JSONParser.getInt(response, Constant.ApiResParamNm.banner_img_reg_point.value());

                    myinfo.setAlbumBonusInfo(mContext, response);
                    myinfo.setMultiNotesInfo(mContext, response);

                    // The flag is written only after MyInfo is saved, just before leaving for the
                    // main screen.
                    myinfo.save(SignupActivity.this);
                    prefMgr.put("is_signed_up", true);

                    goToMainActivity();
                }
            }

            @Override
            public void onFailResponse(Constant.ApiName requestCode, final JSONObject response) {

            }

            // A blocked account gets its own dialog, and either button closes this screen. False
            // is returned only in that case; every other error returns true.
            @Override
            public boolean onError(Constant.ApiRes requestCode, final JSONObject response) {
                int result_code = JSONParser.getInt(response, Constant.ApiResParamNm.result_code.value());
                if ( result_code == Constant.ApiResErrCode.blocked.value() ) {//회원 차단
                    String msg = JSONParser.getString(response, Constant.ApiResParamNm.result_text.value());

                    YesNoDialog yesNoDialog = new YesNoDialog(SignupActivity.this, "회원 차단", msg, new YesNoDialog.DialogListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    }, true);
                    yesNoDialog.setCenterTextAlign().show();

                    return false;
                }

                return true;
            }
        }, Constant.ApiName.login, true);

        // The login sends the same token, device ID, model and version as signup, plus IMEI and
        // phone number.
        String appVersion = Util.getVersion(this);
        String model = Util.getDeviceModel(this);
        if ( Util.isEmulator() ) model += "FAKE";

        httpRequestHelper.login(
                MyInfo.getInstance(this).fcm_token,
                Util.getDeviceId(this),
                model, appVersion,
                Util.getIMEI(this),
                Util.getPhoneNumber(this));
    }

    //초대코드 인증 요청
    private void checkInviteCode(final String inviteKey) {

        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        httpRequestHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {

            @Override
            public void onSuccessResponse(Constant.ApiName requestCode, final JSONObject response) throws JSONException {
                Util.showToast(mContext, "초대코드가 인증 되었습니다.");
                // Recording the key here makes signup follow up with registerInviteCode. The auth
                // button is then disabled, so the verified code cannot be checked again from it.
                m_strCheckedInviteKey = inviteKey;
                tvAuthedInviteCode.setText(inviteKey);
                findViewById(R.id.frm_do_auth).setEnabled(false);
            }

            @Override
            public void onFailResponse(Constant.ApiName requestCode, final JSONObject response) {
                // On failure the previously stored key, if any, is left unchanged.
                Util.showToast(mContext, "초대코드가 인증시 오류가 발생하였습니다.");
            }

            @Override
            public boolean onError(Constant.ApiRes requestCode, final JSONObject response) {
                return true;
            }
        }, Constant.ApiName.invite_key_check, true);

        httpRequestHelper.checkInviteKey(inviteKey);
    }

    /**
     * Runs after a successful signup. Success, failure and error all end in requestLogin, so a
     * failed registration never stops the user from getting in.
     */
    private void registerInviteCode(final String inviteKey) {
        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        httpRequestHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {

            @Override
            public void onSuccessResponse(Constant.ApiName requestCode, final JSONObject response) throws JSONException {
                // The key is stored locally only after the server accepts the registration.
                MyInfo.getInstance(mContext).setUserInvitedKey(mContext, inviteKey);
                requestLogin();
            }

            @Override
            public void onFailResponse(Constant.ApiName requestCode, final JSONObject response) {
                final String msg = "초대코드 등록에 실패 하였습니다.\n프로필 편집 화면에서 다시 등록하실수 있습니다.";
                // Either dialog button continues to login. The message points the user to the
                // profile editing screen to register the code again.
                YesNoDialog yesNo = new YesNoDialog(mContext, "초대코드 등록", msg, new YesNoDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        requestLogin();
                    }

                    @Override
                    public void onCancel() {
                        requestLogin();
                    }
                }, true);

                yesNo.show();
            }

            @Override
            public boolean onError(Constant.ApiRes requestCode, final JSONObject response) {
                // Handles errors the same way as a failed response, and returns true after showing
                // the dialog.
                String msg = "초대코드 등록에 실패 하였습니다.\n프로필 편집 화면에서 다시 등록하실수 있습니다.";
                YesNoDialog yesNo = new YesNoDialog(mContext, "초대코드 등록", msg, new YesNoDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        requestLogin();
                    }

                    @Override
                    public void onCancel() {
                        requestLogin();
                    }
                }, true);

                yesNo.show();

                return true;
            }
        }, Constant.ApiName.invite_key_reg, true);

        httpRequestHelper.registInviteKey(inviteKey);
    }
}
