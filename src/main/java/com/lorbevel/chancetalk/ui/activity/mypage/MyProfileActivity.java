/*
 * Shows the signed-in user's profile from the MyInfo singleton: photo, banner, name, sex and age,
 * and points. Its buttons open other screens. A photo change goes through ImageMgrActivity: the
 * tap records which photo is being edited in m_nPhotoEditType, onActivityResult takes the picked
 * photo from Global.paramPhotos and sends it to the server, and the reply updates MyInfo and
 * redraws the screen. A voice panel opens only after microphone and storage permissions are
 * granted. It either records a new clip to external storage or plays the stored one, and a Handler
 * tick advances a seconds counter once a second. Recording and playback share m_isRecordingMode
 * and m_runningTimer, so the matching stop runs before any other start or upload.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmPhoto;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.activity.AlbumManageActivity;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.ui.activity.ImageMgrActivity;
import com.lorbevel.chancetalk.ui.popup.InviteCodeDialog;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.Global;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivity extends BaseActivity {
    @BindView(R.id.iv_photo)            ImageView       ivPhoto;
    @BindView(R.id.iv_banner)           ImageView       ivBanner;
    @BindView(R.id.tv_name)             BaseTextView    tvName;
    @BindView(R.id.tv_age)              BaseTextView    tvAge;
    @BindView(R.id.tv_point)            BaseTextView    tvPoint;

    @BindView(R.id.lly_voice)           LinearLayout    lly_voice;
    @BindView(R.id.iv_voice_anim)       ImageView       iv_voice_anim;
    @BindView(R.id.iv_voice_action)     ImageView       iv_voice_action;

    @BindView(R.id.tv_voice_time)       TextView        tv_voice_time;
    @BindView(R.id.tv_voice_regist)     TextView        tv_voice_regist;
    @BindView(R.id.tv_again_record)     TextView        tv_again_record;
    @BindView(R.id.tv_voice_delete)     TextView        tv_voice_delete;

    /**
     * These two values tell onActivityResult which upload to send; m_nPhotoEditType is compared
     * against them.
     */
    final int PHOTO_TYPE_PROFILE = 0;
    final int PHOTO_TYPE_PROFILE_BACK = 1;

    /**
     * Stays -1 until a photo tap sets it, and in that state an image result matches neither branch
     * and is ignored.
     */
    int m_nPhotoEditType = -1;		//초상화사진변경:0, 배경화사진변경:1

    /**
     * PERM_NONE means no permission check is waiting for the return from settings.
     */
    private int mPermFlag = PERM_NONE;
    /**
     * Both entries must be granted before checkPermission opens the voice panel for PERM_VOICE.
     */
    private String[] Permission_Voice = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Holds the local file path of a new take, or the stored userVoice value when playing. An
     * empty string after a delete makes the upload clear the voice.
     */
    String m_voiceUrl = null;
    /**
     * Length in seconds: the tick adds one per second while recording, and during playback it is
     * the stored length that ends playback.
     */
    int m_recordingTime = 0;
    /**
     * Seconds played so far; the tick compares it with m_recordingTime to end playback.
     */
    int m_countingTime = 0;
    Boolean m_isRecordingMode = true;
    /**
     * True from runTimer until a stop, so it means the recorder or the player is active and a tick
     * is pending.
     */
    Boolean m_runningTimer = false;
    Boolean m_voiceRecorded = false; /*녹음 시작 유무*/
    MediaRecorder m_mediaRecorder;
    MediaPlayer m_mediaPlayer;
    /**
     * Created on the first onTimer call and reused, so removeCallbacks can cancel the pending
     * tick.
     */
    Handler m_handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_profile);
        initUI();

        // On cancel the date is saved under profile_img_time, so the prompt stays hidden until the
        // date changes. Confirm saves nothing, so the prompt comes back on the next create while
        // no photo is set.
        String today = Util.getDateString(new Date(), "yyyy-MM-dd");
        // A missing image or one whose value contains "default" counts as having no profile photo.
        if (Util.isNullOrEmpty(MyInfo.getInstance(mContext).userInfo.userImage) ||
                MyInfo.getInstance(mContext).userInfo.userImage.contains("default")) {
            if (!prefMgr.getString("profile_img_time", "").equals(today)) {
                String strMsg = "프로필 사진을 등록해 주세요.\n프로필 사진을 등록하면 다른 유저들에게 노출될 가능성이 더 커지고 대화도 더 잘 이루어집니다.";
                // The sentence about the bonus points is appended only when the registration
                // reward is above zero.
                if (MyInfo.getInstance(mContext).profile_img_reg_point > 0)
                    strMsg = String.format(strMsg + "\n또한 초기 프로필 사진 등록 시 %s 포인트가 지급됩니다.", Util.number_format(MyInfo.getInstance(mContext).profile_img_reg_point));
                YesNoDialog dialog = new YesNoDialog(mContext, "프로필 사진 등록", strMsg, new YesNoDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        onPhotoEdit();
                    }
                    @Override
                    public void onCancel() {
                        prefMgr.put("profile_img_time", Util.getDateString(new Date(), "yyyy-MM-dd"));
                    }
                });
                dialog.setCenterTextAlign();
                dialog.setYesNoText("사진 등록", "오늘 보지 않기");
                dialog.show();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // After the user returns from app settings, the permission is checked once more without a
        // new request. If it is now granted the panel opens. The flag is cleared so this happens
        // only once.
        if (mPermFlag != PERM_NONE) {
            checkPermission(mPermFlag, false);
            mPermFlag = PERM_NONE;
        }
        // Runs on every resume, so changes made on other screens such as profile edit or charge
        // show up here.
        updateUI();
    }

    @Override
    protected void onDestroy() {
        // A recording or playback still running when the screen ends (a tapped notification
        // brings the main screen back, say) ends with it, and so do its ticks.
        if (m_runningTimer) {
            if (m_isRecordingMode) stopRecording();
            else stopPlaying();
        }
        super.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable  Intent data) {
        if (requestCode == REQ_PAGE_IMAGE_MGR && resultCode == RESULT_OK) {
            // The list is taken and then cleared from Global, so a later result cannot reuse a
            // stale pick. Only the first photo is used.
            ArrayList<FmPhoto> photos = Global.getInstance().paramPhotos;
            Global.getInstance().paramPhotos = null;
            if (photos.size() > 0) {
                FmPhoto photo = photos.get(0);
                if (m_nPhotoEditType == PHOTO_TYPE_PROFILE)
                    setUserPhoto(photo.photo_id);
                else if (m_nPhotoEditType == PHOTO_TYPE_PROFILE_BACK)
                    setUserBackPhoto(photo.photo_id);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is interrupted, counts as a denial and offers the
        // settings dialog.
        if (grantResults.length == 0) {
            showPermission(requestCode);
            return;
        } else {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    showPermission(requestCode);
                    return;
                }
            }
        }
        // PERM_VOICE is the voice flag passed to checkPermission, so this opens the voice
        // panel only after every permission was granted.
        switch (requestCode) {
            case PERM_VOICE:
                refreshVoiceLayout(true); break;
        }
    }

    private void initUI() {
        lly_voice.setVisibility(View.GONE);
    }

    private void updateUI() {
        FmUser me = MyInfo.getInstance(mContext).userInfo;

        // The banner falls back in turn: the background image if set, else a default drawable when
        // the profile photo is the default one, else a blurred copy of the profile photo.
        Glide.with(mContext).load(me.userImage).apply(new RequestOptions().centerCrop()).into(ivPhoto);
        if (!Util.isNullOrEmpty(me.userBgImage))
            Glide.with(mContext).load(me.userBgImage).into(ivBanner);
        else {
            if (me.userImage.contains("default"))
                ivBanner.setImageResource(R.drawable.ic_default);
            else
                Glide.with(mContext).load(me.userImage).apply(RequestOptions.bitmapTransform(new BlurTransformation(8, 3))).into(ivBanner);
        }
        tvName.setText(me.userNickname);
        // Selected is true only for a man, so the view can style the name by sex.
        tvName.setSelected(me.userSex == Constant.UserSex.man);
        // Shows a one-letter sex marker followed by the age from the birthday, formatted under the
        // Korean locale.
        tvAge.setText(String.format(Locale.KOREA,"%s %d세", me.userSex == Constant.UserSex.man ? "남" : "여", Util.getAge(me.userBirthday)));

        tvPoint.setText(Util.number_format(MyInfo.getInstance(mContext).userInfo.userPoint) + "P");
    }

    @OnClick(R.id.iv_btn_back)      void onBack() { goBack(); }
    @OnClick(R.id.iv_banner) void onBackPhotoEdit() { }
    @OnClick(R.id.iv_btn_camera)         void onBtnCamera() {
        // The camera button replaces the banner, not the profile photo; onActivityResult relies on
        // this type.
        m_nPhotoEditType = PHOTO_TYPE_PROFILE_BACK;	/*프로필 뒤 배경화 변경*/
        goToImageMgrActivity(1, ImageMgrActivity.TYPE_SELECT_BANNER);
    }
    @OnClick(R.id.iv_btn_setting)  void onBtnSetting() {
        goToProfileEditActivity();
    }
    @OnClick(R.id.iv_photo) void onPhotoEdit() {
        m_nPhotoEditType = PHOTO_TYPE_PROFILE;	/*앞면 이미지 변경*/
        goToImageMgrActivity(1, ImageMgrActivity.TYPE_SELECT_PROFILE);
    }
    @OnClick(R.id.tv_btn_album_manage)  void onBtnAlbumManage() {
        startActivity(new Intent(this, AlbumManageActivity.class));
    }
    @OnClick(R.id.frm_my_activity)   void onMyActivity() {

    }
    @OnClick(R.id.tv_point)         void onPoint() {
        startActivity(new Intent(this, PointHistoryActivity.class));
    }
    @OnClick(R.id.tv_btn_charge_point)    void onChargePoint() {
        startActivity(new Intent(this, ChargeActivity.class));
    }
    @OnClick(R.id.tv_btn_point_withdraw)  void onWithdrawPoint() {
        startActivity(new Intent(this, CashWithdrawActivity.class));
    }
    @OnClick(R.id.frm_my_invite_code)  void onMyInviteCode() {
        new InviteCodeDialog(mContext).show();
    }
    @OnClick(R.id.tv_btn_profile_edit)   void onBtnProfileEdit() {
        goToProfileEditActivity();
    }
    @Override //< 백 버튼
    public void onBackPressed() {
        goBack();
    }

    ///////////////////////////////////
    //음성 녹음 관련

    @OnClick(R.id.iv_btn_voice)  void onBtnVoice() {
        // A stored voice needs both a non-empty value and a nonzero length to open in playback
        // mode with those values. Otherwise the panel opens in recording mode.
        MyInfo myInfo = MyInfo.getInstance(this);
        if (!myInfo.userInfo.userVoice.isEmpty() && myInfo.userInfo.userVoiceTime != 0) {
            m_isRecordingMode = false;
            m_voiceUrl = myInfo.userInfo.userVoice;
            m_recordingTime = myInfo.userInfo.userVoiceTime;
        } else m_isRecordingMode = true;

        // Both flags are reset so a new session starts with nothing running and no take of its
        // own.
        this.m_runningTimer = false;
        this.m_voiceRecorded = false;

        // Opens the panel at once if both permissions are held; otherwise it asks, and
        // onRequestPermissionsResult opens the panel.
        checkPermission(PERM_VOICE, true);
    }
    @OnClick(R.id.iv_voice_bg) void onVoiceBG() {
    }
    @OnClick(R.id.iv_voice_close)       void onVoiceClose() {
        if (m_runningTimer) {
            if (m_isRecordingMode) stopRecording();
            else                    stopPlaying();
        }
        refreshVoiceLayout(false);
    }
    @OnClick(R.id.iv_voice_action_bg)      void onVoiceAction() {
        // While running, the button stops and redraws the panel; while idle it starts.
        if (m_isRecordingMode) {
            if (m_runningTimer){
                stopRecording();
                // stopRecording switches to playback mode, so the redraw shows the play icon and
                // keeps the length. For example, a 5-tick take leaves m_recordingTime at 5 and
                // enables register.
                refreshVoiceLayout(true);
            } else startRecording();
        } else {
            if (m_runningTimer){
                stopPlaying();
                refreshVoiceLayout(true);
            } else startPlaying();
        }
    }
    @OnClick(R.id.tv_voice_regist)      void onVoiceRegist(){
        if (m_runningTimer) {
            if (m_isRecordingMode) stopRecording();
            else stopPlaying();
        }
        // Sends whatever path and length are current; only a successful reply closes the panel.
        uploadUserVoice();
    }
    @OnClick(R.id.tv_again_record)      void onAgainRecord(){
        if (m_runningTimer) {
            if (m_isRecordingMode) stopRecording();
            else stopPlaying();
        }
        // Forcing recording mode makes the redraw clear the old path and length. onVoiceAction
        // then starts recording at once, because every stop above leaves m_runningTimer false.
        m_isRecordingMode = true;
        refreshVoiceLayout(true);
        onVoiceAction();
    }
    @OnClick(R.id.tv_voice_delete)      void onVoiceDelete(){
        if (m_runningTimer) {
            if (m_isRecordingMode) stopRecording();
            else stopPlaying();
        }
        // Deleting is an upload of an empty path with zero length.
        m_voiceUrl = "";
        m_recordingTime = 0;
        uploadUserVoice();
    }

    private void goBack() {
        // Back closes an open voice panel, stopping any audio, instead of leaving the screen.
        if (lly_voice.getVisibility() == View.VISIBLE) {
            onVoiceClose();
        } else {
            finish();
        }
    }

    private void goToProfileEditActivity() {
        startActivity(new Intent(this, ProfileEditActivity.class));
    }

    private void checkPermission(int flag, boolean brequest_permission){
        String[] _aRequirePerm = {};
        // Only PERM_VOICE has a permission set. Any other flag gives an empty list, and nothing
        // happens because the switch below has no matching case either.
        switch (flag) {
            case PERM_VOICE:
                _aRequirePerm = Permission_Voice; break;
        }

        List<String> permission_list = new ArrayList<>();
        for (String perm : _aRequirePerm) {
            if (ActivityCompat.checkSelfPermission(mContext, perm) != PackageManager.PERMISSION_GRANTED) {
                permission_list.add(perm);
            }
        }
        // With nothing missing the panel opens straight away; with something missing and no
        // request allowed (the onResume recheck), nothing happens.
        if (permission_list.isEmpty()) {
            switch (flag) {
                case PERM_VOICE:
                    refreshVoiceLayout(true); break;
            }
        } else if (brequest_permission) {
            // Only the missing permissions are requested, and the flag is the request code so the
            // result handler can match it.
            String[] request_permission = new String[permission_list.size()];
            request_permission = permission_list.toArray(request_permission);

            ActivityCompat.requestPermissions(this,
                    request_permission, flag);
        }
    }

    private void showPermission(int flag){
        YesNoDialog dialog = new YesNoDialog(mContext, "앱 권한", getString(R.string.pms_des), new YesNoDialog.DialogListener() {
            @Override
            public void onConfirm() {
                Util.goToAppSettings(MyProfileActivity.this);
                // Saving the flag makes onResume recheck this permission once when the user comes
                // back from settings.
                mPermFlag = flag;
            }
            @Override
            public void onCancel() {
            }
        }, true);
        dialog.setYesNoText("설정", "취소");
        dialog.show();
    }

    private void refreshVoiceLayout(boolean bshow) {
        if (bshow) {
            // Opening in recording mode drops any earlier take's path and length, which also
            // disables register until a new take is recorded.
            if (m_isRecordingMode) {
                m_recordingTime = 0;
                m_voiceUrl = "";
                iv_voice_action.setImageResource(R.drawable.ic_voice_record);
                tv_voice_time.setText(Util.getStringTimeFormat_00_00(m_recordingTime));
            } else {
                m_countingTime = 0;
                iv_voice_action.setImageResource(R.drawable.ic_voice_play);
                tv_voice_time.setText(Util.getStringTimeFormat_00_00(m_countingTime));
            }
            tv_again_record.setVisibility(View.GONE);
            tv_voice_delete.setVisibility(View.GONE);

            MyInfo myInfo = MyInfo.getInstance(mContext);
            // A stored server voice offers both re-record and delete; a take made in this session
            // offers only re-record.
            if (myInfo.userInfo.userVoiceTime > 0 && !myInfo.userInfo.userVoice.isEmpty()) {
                tv_again_record.setVisibility(View.VISIBLE);
                tv_voice_delete.setVisibility(View.VISIBLE);
            } else if (m_voiceRecorded) {
                tv_again_record.setVisibility(View.VISIBLE);
            }

            lly_voice.setVisibility(View.VISIBLE);
        } else {
            lly_voice.setVisibility(View.GONE);
        }

        // Runs when the panel hides as well, so register is never left enabled on stale state.
        tv_voice_regist.setEnabled(isVoiceValid());
    }
    Boolean isVoiceValid() {
        // A valid voice needs a path, a nonzero length and a take recorded in this session.
        // Playing the stored voice alone therefore keeps register disabled.
        if (m_voiceUrl == null || m_voiceUrl.isEmpty()) return false;
        if (m_recordingTime == 0) return false;
        if (m_voiceRecorded == false) return false;
        else return  true;
    }

    void startRecording(){
        // The file name is the current time in milliseconds followed by a fixed suffix, under the
        // external storage root, so each take gets a new file.
        m_voiceUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                createAudioFileName() + "AudioRecording.aac";

        // Builds a fresh recorder and sets source, format, encoder and output file in the order
        // MediaRecorder requires before prepare.
        MediaRecorderReady();

        try {
            m_mediaRecorder.prepare();
            m_mediaRecorder.start();
            // The timer starts only after start succeeds; on an exception nothing runs and
            // m_runningTimer stays false.
            runTimer();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the current time in milliseconds as text.
     */
    public String createAudioFileName(){
        return "" + new Date().getTime();
    }
    void stopRecording(){
        // The animation and the pending tick are stopped before the recorder, so no further second
        // is counted.
        setAnimation(false);

        m_isRecordingMode = false;
        m_runningTimer = false;
        m_voiceRecorded = true;

        if (m_handler != null)
            m_handler.removeCallbacks(m_runnable);

        try {
            m_mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop throws when no audio has arrived yet (a stop right after the start): there is
            // no take, and the panel records again.
            m_isRecordingMode = true;
            m_voiceRecorded = false;
        }
        // The recorder is released even after a failed stop; the next take builds a new one in
        // MediaRecorderReady.
        m_mediaRecorder.release();
    }

    public void startPlaying() throws IllegalArgumentException,
            SecurityException, IllegalStateException {

        // Each playback uses a new player, prepared synchronously from m_voiceUrl before start.
        m_mediaPlayer = new MediaPlayer();
        try {
            m_mediaPlayer.setDataSource(m_voiceUrl);
            m_mediaPlayer.prepare();
            m_mediaPlayer.start();
            runTimer();

        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable source ends in the voice_deleted toast, with no timer and
            // m_runningTimer left false.
            Util.showToast(this, getString(R.string.voice_deleted));
        }
    }
    public void stopPlaying() {
        // Nothing happens if no player was ever created.
        if(m_mediaPlayer != null) {
            m_mediaPlayer.stop();
            m_mediaPlayer.release();
            m_isRecordingMode = false;
            m_runningTimer = false;
            setAnimation(false);

            if (m_handler != null)
                m_handler.removeCallbacks(m_runnable);
        }
    }
    public void MediaRecorderReady(){
        m_mediaRecorder = new MediaRecorder();
        m_mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        m_mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        m_mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        m_mediaRecorder.setOutputFile(m_voiceUrl);
    }
    void runTimer() {
        // Any pending tick is removed first so two chains never count the same second twice.
        if (m_handler != null)
            m_handler.removeCallbacks(m_runnable);

        iv_voice_action.setImageResource(R.drawable.ic_voice_stop);
        m_runningTimer = true;
        setAnimation(true);
        // onTimer shows the current value at once and schedules the first tick one second later.
        onTimer();
    }

    // 애니매이션 표시, 숨기기
    void setAnimation(Boolean bshow){
        if (bshow) {
            iv_voice_anim.setVisibility(View.VISIBLE);
            // The pivot is half the view's width on both axes, and each 2-second turn repeats up
            // to 20000 times.
            RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, iv_voice_anim.getWidth() / 2, iv_voice_anim.getWidth() / 2);
            anim.setDuration(2000);
            anim.setRepeatCount(10000 * 2);
            anim.setRepeatMode(-1);
            iv_voice_anim.startAnimation(anim);
        } else {
            // Clearing the animation and hiding the view stops the spin.
            iv_voice_anim.setAnimation(null);
            iv_voice_anim.setVisibility(View.INVISIBLE);
        }
    }

    // 1초마다 녹음/재생 시간 갱신, 재생이 끝나면 정지
    Runnable m_runnable = new Runnable() {
        @Override
        public void run() {
            if (m_isRecordingMode)
            {
                m_recordingTime++;
            }
            else {
                // Playback ends by the counter, not by the player finishing. With a stored length
                // of 5, the display runs 0 to 5 and the tick after 5 stops, about six seconds
                // after start.
                if (m_countingTime == m_recordingTime) {
                    stopPlaying();
                    refreshVoiceLayout(true);
                    return;
                }
                m_countingTime++;
            }
            // Each tick schedules the next, so the chain lasts until a stop removes it.
            onTimer();
        }
    };
    void onTimer() {
        // Built on first use from the UI thread, so the ticks run on the main looper and can touch
        // views.
        if (m_handler == null)
            m_handler = new Handler();
        tv_voice_time.setText(Util.getStringTimeFormat_00_00(m_isRecordingMode? m_recordingTime: m_countingTime));
        m_handler.postDelayed(m_runnable,1000);
    }

    private void setUserPhoto(int photo_id) {
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        // The helper is a shared instance; init installs this listener and API name just before
        // the call below.
        helper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public boolean onError(Constant.ApiRes res, JSONObject jRes) { return true; }
            @Override
            public void onSuccessResponse(Constant.ApiName api_name, JSONObject jRes) {
                // The reply's photo replaces the profile image, and the points change only when
                // the reply carries a point value.
                MyInfo.getInstance(mContext).userInfo.userImage = JSONParser.getString(jRes, Constant.ApiResParamNm.user_photo.value());
                if (jRes.has(Constant.ApiResParamNm.user_point.value()))
                    MyInfo.getInstance(mContext).userInfo.userPoint = JSONParser.getInt(jRes, Constant.ApiResParamNm.user_point.value());

                updateUI();
            }
            @Override
            public void onFailResponse(Constant.ApiName api_name, JSONObject jRes) {
            }
        }, Constant.ApiName.set_user_photo, true);
        helper.setUserPhoto(photo_id);
    }

    private void setUserBackPhoto(int photo_id) {
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public boolean onError(Constant.ApiRes res, JSONObject jRes) { return true; }
            @Override
            public void onSuccessResponse(Constant.ApiName api_name, JSONObject jRes) {
                // Same as the profile photo, but the reply's background image replaces the banner
                // image.
                MyInfo.getInstance(mContext).userInfo.userBgImage = JSONParser.getString(jRes, Constant.ApiResParamNm.profile_back_img.value());
                if (jRes.has(Constant.ApiResParamNm.user_point.value()))
                    MyInfo.getInstance(mContext).userInfo.userPoint = JSONParser.getInt(jRes, Constant.ApiResParamNm.user_point.value());

                updateUI();
            }
            @Override
            public void onFailResponse(Constant.ApiName api_name, JSONObject jRes) {
            }
        }, Constant.ApiName.set_user_back_photo, true);
        helper.setUserBackPhoto(photo_id);
    }

    // server upload voice
    private void uploadUserVoice(){
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public boolean onError(Constant.ApiRes res, JSONObject jRes) { return true; }
            @Override
            public void onSuccessResponse(Constant.ApiName api_name, JSONObject jRes) throws JSONException {
                // Hides the panel, then stores the reply's voice in MyInfo so the next open of the
                // panel reads it.
                onVoiceClose();
                MyInfo.getInstance(mContext).setUserVoice(mContext,jRes);
            }
            @Override
            public void onFailResponse(Constant.ApiName api_name, JSONObject jRes) {
            }
        }, Constant.ApiName.set_user_voice, true);
        // Sends the current path and length in seconds; a delete sends an empty path and 0.
        helper.setVoice(m_voiceUrl, m_recordingTime);
    }
    // voice regist end
}
