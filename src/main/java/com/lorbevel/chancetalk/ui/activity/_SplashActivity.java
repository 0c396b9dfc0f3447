/*
 * Runs the app's launch sequence: loads saved state, makes sure runtime permissions are granted,
 * fetches server settings, then logs in and opens the main screen. On first run a permission guide
 * dialog comes first, and confirming it sets the "is_first_run" preference to false so later
 * launches skip it. After permissions are confirmed, requestInfo stores the server settings and
 * compares version strings. A mismatch shows an update dialog. Otherwise, or when the user chooses
 * to continue, requestLogin fills the shared MyInfo from the response, saves it and forwards any
 * push extras received at launch to MainActivity.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.Constant.ApiName;
import com.lorbevel.chancetalk.data.Constant.ApiResErrCode;
import com.lorbevel.chancetalk.data.Constant.ApiResParamNm;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.popup.CommonDialog;
import com.lorbevel.chancetalk.ui.popup.PermissionGuideDialog;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.Global;
import com.lorbevel.chancetalk.util.Util;
import com.kakao.util.helper.Utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class _SplashActivity extends BaseActivity {

    /**
     * Request code passed to ActivityCompat.requestPermissions; onRequestPermissionsResult ignores
     * results that carry any other code.
     */
    private final int REQUEST_PERMISSIONS = 1;
    private int m_nPushType = 0;
    private String m_strPushParam = null;
    public static final String PUSH_TYPE  = "push_type";
    public static final String PUSH_PARAM = "push_param";
    public static final String PARAM_IS_REFRESHED = "is_refreshed";
    int reg_dev_failed_cnt = 0;

    /**
     * Filled from the launching intent's extras in onCreate, so either value is null when the
     * intent lacks that extra; goToMainActivity copes with both cases.
     */
    public String push_type = "";
    public String push_param = "";
    /**
     * Chooses how login failures end: when true the activity shows a toast and closes after three
     * seconds, when false it goes on to MainActivity anyway.
     */
    public boolean m_bRefreshed;

    /**
     * Reads the launch extras, loads the stored FCM token, then either shows the permission guide
     * (first run) or goes straight to initialProcess.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //intent로 받은 push_type, push_param이 있을경우 저장
        push_type = getIntent().getStringExtra(PUSH_TYPE);
        push_param = getIntent().getStringExtra(PUSH_PARAM);

        //자동로그인 해제
        isAutoLoginFunc = false;

        m_bRefreshed = getIntent().getBooleanExtra(PARAM_IS_REFRESHED, false);

        Global.getInstance().go_to_album_bar_visible = true;

        // The returned hash is not used here; the call only computes it.
        getKeyHash(mContext);

        initUI();

        //check whether the app is first launch or not
        if (prefMgr.getBoolean("is_first_run", true)) {

            // show the permission guide after a short delay
            final Handler handler = new Handler();
            // Shows the guide two seconds after creation; initialProcess runs only from the
            // guide's confirm callback, so the first run doesn't go on until the user confirms it.
            // Exceptions while building or showing the dialog are swallowed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        PermissionGuideDialog permissionGuideDialog = new PermissionGuideDialog(mContext, new PermissionGuideDialog.DialogListener() {
                            @Override
                            public void onConfirm() {
                                // Stored before initialProcess so a later launch takes the else
                                // branch even if the permission step is interrupted.
                                prefMgr.put("is_first_run", false);
                                initialProcess();
                            }
                        });
                        permissionGuideDialog.show();
                    } catch (Exception e) {
                    }
                }
            }, 2000);

        } else {
            initialProcess();
        }
    }

    /**
     * Decides between going ahead now and asking for permissions; requestInfo is reached from here
     * or from the permission callback.
     */
    private void initialProcess() {
        // All five checked permissions must already be granted to go ahead at once. Otherwise six
        // permissions are requested, adding CAMERA, which the check itself does not test. The flow
        // then continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Get DeviceId.
            Global.getInstance().myDeviceId = Util.getDeviceId(this);
            getCurLocation();

            final Handler handler = new Handler();
            // The server request starts one second after the location lookup begins rather than
            // right away.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestInfo();
                }
            }, 1000);

        } else {
            // Request permissions.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
        }
    }

    /**
     * Continues the launch after the permission dialog, acting on each granted entry one by one.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSIONS) {
            // permissions and grantResults are parallel arrays, so index i pairs each permission
            // with its own result.
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    getCurLocation();
                }

                // The server request is tied only to the write-storage grant: if that one is
                // denied, this callback starts no request, even when location was granted.
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    // Get DeviceId.
                    Global.getInstance().myDeviceId = Util.getDeviceId(this);
                    requestInfo();
                }
            }
        }
    }

    /**
     * Copies the saved FCM token into Global, or "" when none was saved.
     */
    private void initUI() {

        Global.getInstance().fcmToken = prefMgr.getString("fcm_token", "");
    }

    /**
     * Opens the signup screen and finishes the splash so back does not return to it.
     */
    private void goToSignupActivity() {

        Intent intent = new Intent(this, SignupActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Finishes the splash after starting MainActivity, and forwards the push extras only when a
     * push type is present.
     */
    private void goToMainActivity() {
        Intent intent = new Intent(_SplashActivity.this, MainActivity.class);

        if(!Util.isNullOrEmpty(push_type)){
            // Turns a missing param into "" so MainActivity always gets both extras together.
            if(push_param==null){
                push_param = "";
            }
            intent.putExtra(PUSH_TYPE, push_type);
            intent.putExtra(PUSH_PARAM, push_param);
        }

        startActivity(intent);
        finish();
    }

    /**
     * Sends the device ID and the saved install referrer ("" when absent) to the info API. The
     * success callback stores settings and then either shows the update dialog or calls
     * requestLogin.
     */
    private void requestInfo(){
        final String referrer = prefMgr.getString("app_referrer", "");

        HttpRequestHelper requestHelper = HttpRequestHelper.getInstance();
        // Each request calls init on the shared helper with its own listener and API name before
        // sending, and requestLogin later does the same.
        requestHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject jObjResult) throws JSONException {

                String myOldVerStr = Util.getVersion(_SplashActivity.this);

                MyInfo myInfo = MyInfo.getInstance(mContext);

                // Spam words, ideal point and invite point data are stored before the version
                // check, so they are kept even when the update dialog ends the activity.
                String appSpamWords = JSONParser.getString(jObjResult, ApiResParamNm.spam_words.value());
                myInfo.setSpam(mContext, appSpamWords);

                //ideal point 설정
                myInfo.setIdealPoint(mContext, jObjResult);

                //invite app, invite refund point, refund limit point
                myInfo.setInvitePoint(mContext, jObjResult);

                //버전 정보 가져옴.
                String app_ver_str = JSONParser.getString(jObjResult, ApiResParamNm.app_ver.value());
                final String app_url = JSONParser.getString(jObjResult, ApiResParamNm.app_url.value());

                // Plain string equality: with local "1.0.3", a server value of "1.0.4" shows the
                // dialog and "1.0.3" logs in directly. A lower server value such as "1.0.2" also
                // shows the dialog, because any difference counts.
                if (!myOldVerStr.equals(app_ver_str)) {
                    try {
                        CommonDialog dlg = new CommonDialog(_SplashActivity.this,
                                getString(R.string.go_store),
                                getString(R.string.update),
                                getString(R.string.continue__),
                                new CommonDialog.CommonDialogListener() {
                                    @Override
                                    public void onOk() {
                                        if (app_url.isEmpty()) {
                                            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object

                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                        } else {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_url)));
                                        }
                                        finish();
                                    }

                                    @Override
                                    public void onCancel() {

                                        // When the server gives a URL, continue also opens it and
                                        // closes the app. Login goes ahead only when app_url is
                                        // empty.
                                        if (!app_url.isEmpty()) {

                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_url)));

                                            finish();
                                        } else {
                                            requestLogin();
                                        }
                                    }
                                });

                        dlg.show();
                    } catch (Exception e) {

                    }
                } else {
                    // start login process.
                    requestLogin();
                }
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject jObjResult) {
            }

            // Returns true and does nothing else; what that return value makes the helper do is
            // decided inside HttpRequestHelper.
            @Override
            public boolean onError(Constant.ApiRes apiRequest, JSONObject jObjError) {
                return true;
            }
        }, ApiName.chancetalk_info, false);

        requestHelper.getChanceTalkInfo(Util.getDeviceId(mContext), referrer);
    }

    /**
     * Logs in with the device's token, IDs and model. On success it fills and saves MyInfo and
     * opens the main screen; failure paths depend on m_bRefreshed or a blocked result code.
     */
    private void requestLogin() {

        HttpRequestHelper requestHelper = HttpRequestHelper.getInstance();
        requestHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject jObjResult) throws JSONException {
                // A punished account sees a toast with the punishment end time. No screen change
                // follows, so the splash stays open.
                int punished = JSONParser.getInt(jObjResult, ApiResParamNm.punished.value());

                if (punished == 1) {
                    String punishEndTime = JSONParser.getString(jObjResult, ApiResParamNm.punish_end_time.value());
                    Util.showToast(_SplashActivity.this, String.format(Locale.getDefault(), getString(R.string.using_saction), punishEndTime), true);
                } else {
                    // The server sends flags as integers: 1 becomes true for the user_* flags
                    // below, any other value false.
                    MyInfo myInfo = MyInfo.getInstance(_SplashActivity.this);
                    myInfo.userInfo = new FmUser(jObjResult);
                    myInfo.user_noti = JSONParser.getInt(jObjResult, ApiResParamNm.user_noti.value()) == 1;
                    myInfo.user_noti_screen = JSONParser.getInt(jObjResult, ApiResParamNm.user_noti_screen.value()) == 1;
                    myInfo.user_noti_preview = JSONParser.getInt(jObjResult, ApiResParamNm.user_noti_preview.value()) == 1;
                    myInfo.event_image = JSONParser.getString(jObjResult, ApiResParamNm.event_image.value());
                    myInfo.note_unread_count = JSONParser.getInt(jObjResult, ApiResParamNm.note_unread_count.value());
                    myInfo.note_write_points = JSONParser.getInt(jObjResult, ApiResParamNm.note_write_points.value());
                    myInfo.refund_requesting_point = JSONParser.getInt(jObjResult, ApiResParamNm.refund_requesting_point.value());

                    myInfo.continue_days = JSONParser.getInt(jObjResult, ApiResParamNm.user_continuous_days.value());
                    myInfo.invite_code_event = JSONParser.getString(jObjResult, ApiResParamNm.invite_code_event.value());
                    myInfo.gift_submit_answer = JSONParser.getInt(jObjResult, ApiResParamNm.gift_submit_answer.value());
                    myInfo.user_continuous_write_days = JSONParser.getInt(jObjResult, ApiResParamNm.user_continuous_write_days.value());
                    myInfo.inviting_user_count = JSONParser.getInt(jObjResult, ApiResParamNm.inviting_user_count.value());
                    myInfo.regular_finish_day = JSONParser.getString(jObjResult, ApiResParamNm.regular_finish_day.value());
                    myInfo.user_verify_sms = JSONParser.getInt(jObjResult, ApiResParamNm.user_verify_sms.value()) == 1;
                    myInfo.user_show_qna = JSONParser.getInt(jObjResult, ApiResParamNm.user_show_qna.value()) == 1;

                    myInfo.ranking_image = JSONParser.getString(jObjResult, ApiResParamNm.ranking_image.value());
                    myInfo.live_image = JSONParser.getString(jObjResult, ApiResParamNm.live_image.value());
                    myInfo.member_image = JSONParser.getString(jObjResult, ApiResParamNm.member_image.value());
                    // This one uses > 0 instead of == 1, so a count such as 2 also counts as
                    // written today.
                    myInfo.is_today_write_talk = JSONParser.getInt(jObjResult, ApiResParamNm.is_today_write.value()) > 0;

                    myInfo.banner_notice = JSONParser.getString(jObjResult, ApiResParamNm.banner_notice.value());
                    myInfo.refund_ratio = JSONParser.getInt(jObjResult, ApiResParamNm.refund_ratio.value());

                    myInfo.profile_img_reg_point = JSONParser.getInt(jObjResult, ApiResParamNm.profile_img_reg_point.value());
                    myInfo.banner_img_reg_point = JSONParser.getInt(jObjResult, ApiResParamNm.banner_img_reg_point.value());

                    // save runs after every field is set, so what gets stored holds this whole
                    // response.
                    myInfo.setAlbumBonusInfo(mContext, jObjResult);
                    myInfo.setMultiNotesInfo(mContext, jObjResult);
                    myInfo.save(_SplashActivity.this);

                    // Marks the device as signed up before leaving for the main screen.
                    prefMgr.put("is_signed_up", true);

                    goToMainActivity();
                }
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject jObjResult) {
                // A refreshed launch shows a toast and closes after 3 seconds. A normal launch
                // opens MainActivity without fresh login data.
                if(m_bRefreshed){
                    Util.showToast(mContext,"네트워크 통신에 문제가 발생하였습니다. 잠시후 다시 시도해주세요.");

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 3000);
                }else{
                    goToMainActivity();
                }
            }

            @Override
            public boolean onError(Constant.ApiRes apiRequest, JSONObject jObjError) {

                // A blocked result code shows the server's result text in a dialog where both
                // buttons close the activity. Every other error takes the same path as
                // onFailResponse.
                if (JSONParser.getInt(jObjError, ApiResParamNm.result_code.value()) == ApiResErrCode.blocked.value()) {
                    String resText = JSONParser.getString(jObjError, ApiResParamNm.result_text.value());
                    try {
                        YesNoDialog dialog = new YesNoDialog(_SplashActivity.this, "회원 차단", resText, new YesNoDialog.DialogListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                finish();
                            }
                        }, true);
                        dialog.setCenterTextAlign().show();
                    } catch (Exception e) {
                    }
                    // Both branches return false; how the helper reads that value is decided by
                    // HttpRequestHelper.
                    return false;
                }else{
                    if (m_bRefreshed) {
                        Util.showToast(mContext, "네트워크 통신에 문제가 발생하였습니다. 잠시후 다시 시도해주세요.");

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 3000);
                    } else {
                        goToMainActivity();
                    }

                    return false;
                }
            }
        }, Constant.ApiName.login, false);

        // On an emulator the model string gets "FAKE" appended, so "SM-G960" would be sent as
        // "SM-G960FAKE".
        String strDeviceModel = Util.getDeviceModel(this);
        if(Util.isEmulator())
            strDeviceModel += "FAKE";
        String appVersion = Util.getVersion(this);
        // The token comes from MyInfo, not from the Global.fcmToken loaded in initUI.
        requestHelper.login(
                MyInfo.getInstance(this).fcm_token,
                Util.getDeviceId(this),
                strDeviceModel,
                appVersion,
                Util.getIMEI(this),
                Util.getPhoneNumber(this));
    }

    /**
     * Returns the Base64 (no line breaks) SHA digest of the first signature that hashes, or null
     * when package info is missing or hashing fails for every signature.
     */
    private String getKeyHash(final Context context) {
        PackageInfo packageInfo = Utility.getPackageInfo(context, PackageManager.GET_SIGNATURES);
        if (packageInfo == null)
            return null;
        for (Signature signature : packageInfo.signatures)
        {
            try
            {
                // "SHA" is the standard Java alias for SHA-1. The loop returns on the first
                // signature, so later signatures are only tried after a NoSuchAlgorithmException.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            }
            catch (NoSuchAlgorithmException e)
            {
            }
        }
        return null;
    }

}
