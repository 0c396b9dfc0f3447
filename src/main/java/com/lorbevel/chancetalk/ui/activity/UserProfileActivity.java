/*
 * Shows a user's profile: a title, a list of albums, and a panel that plays the user's voice clip
 * with a running seconds counter and a spinning image. onCreate takes the user either as an id
 * from the intent or as an object handed over through Global. It then loads albums directly for
 * the own profile, or first loads user details, whose success handler then loads albums. Network
 * replies arrive in three listeners that fill mUser and the shared albums list and refresh the
 * adapter. Playback moves between two states: startPlaying begins the clip and the tick loop,
 * stopPlaying ends both, and m_runningTimer records which state holds.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmAlbum;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.adapter.UserProfileAdapter;
import com.lorbevel.chancetalk.ui.popup.ImageDialog;
import com.lorbevel.chancetalk.util.Global;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    BaseTextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvAlbums;
    @BindView(R.id.lly_voice)
    LinearLayout lly_voice;
    @BindView(R.id.iv_voice_action)
    ImageView iv_voice_action;
    @BindView(R.id.tv_voice_time)
    TextView tv_voice_time;
    @BindView(R.id.iv_voice_anim)
    ImageView iv_voice_anim;

    /**
     * Shared with the adapter, which is built with this same object, so parsing details into it
     * changes what the rows show after a refresh.
     */
    private FmUser mUser;
    /**
     * Passed to the adapter by reference. It is cleared before each request and appended to by
     * albumListListener.
     */
    ArrayList<FmAlbum> albums = new ArrayList<FmAlbum>();
    UserProfileAdapter mAdapterProfile;
    int m_nTotalLikeCnt = 0;

    String m_audioUrl = null;
    int m_voiceTime = 0;
    /**
     * Created anew on each start and released by stopPlaying or on a load failure. It is not
     * nulled afterwards, so m_runningTimer, not this reference, tells whether a clip is playing.
     */
    MediaPlayer m_mediaPlayer;
    /**
     * Seconds shown in the counter; reset to 0 whenever the panel is shown.
     */
    int m_countingTime = 0;
    /**
     * True from runTimer until stopPlaying; onVoiceAction uses it to choose between starting and
     * stopping.
     */
    Boolean m_runningTimer = false;
    /**
     * Created lazily in onTimer on the main thread, so the ticks run there too.
     */
    Handler m_handler = null;
    /**
     * Ticks once a second while playing and stops when the count equals the clip length. With
     * m_voiceTime 5, the counter shows 00:00 through 00:05 and playback stops on the sixth
     * tick. With a length of 0, it stops on the first tick.
     */
    Runnable m_runnable = new Runnable() {
        @Override
        public void run() {
            if (m_countingTime == m_voiceTime) {
                stopPlaying(true);
                return;
            }
            m_countingTime++;
            onTimer();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        // An id above 0 means only the id is known, so a bare user is built and its details
        // fetched. Otherwise the user object left in Global is taken and that slot is cleared so
        // it is not reused.
        int userId = getIntent().getIntExtra(Constant.IntentParam.id.value(), 0);
        if (userId > 0) {
            mUser = new FmUser();
            mUser.userId = userId;
        } else {
            mUser = Global.getInstance().paramUser;
            Global.getInstance().paramUser = null;
        }

        initUI();
        updateUI();

        // This is a reference comparison: only the exact object held by MyInfo counts as the own
        // profile, so a user built from an id always goes through getUserDetail first.
        if (mUser == MyInfo.getInstance(mContext).userInfo)
            getAlbums();
        else
            getUserDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws all rows each time the screen comes back to the front.
        if (mAdapterProfile != null) {
            mAdapterProfile.notifyDataSetChanged();
        }
    }

    private void initUI() {
        rvAlbums.setLayoutManager(new LinearLayoutManager(this));
        mAdapterProfile = new UserProfileAdapter(this, mUser, albums);
        rvAlbums.setAdapter(mAdapterProfile);

        mAdapterProfile.setAdapterListener(new UserProfileAdapter.AdapterListener() {
            @Override
            public void onPhoto(String photoUrl) {
                // Empty URLs, and URLs containing default_man or default_woman, open no dialog.
                if (!photoUrl.isEmpty() && !photoUrl.contains("default_man") && !photoUrl.contains("default_woman")) {
                    new ImageDialog(mContext, photoUrl).show();
                }
            }

            @Override
            public void onBackPhoto(String photoUrl) {
                if (!photoUrl.isEmpty() && !photoUrl.contains("default_man") && !photoUrl.contains("default_woman")) {
                    new ImageDialog(mContext, photoUrl).show();
                }
            }

            @Override
            public void onVoice() {
                m_voiceTime = mUser.userVoiceTime;
                m_audioUrl = mUser.userVoice;
                // Shows the panel with the counter reset to 00:00 and the play icon before
                // anything starts.
                refreshVoiceLayout(true);

                // After 200 ms, onVoiceAction toggles playback. It starts the clip only if none is
                // running; if one is, this tap stops it instead.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        onVoiceAction();
                    }
                }, 200);
            }

            @Override
            public void onAlbumSelected(FmAlbum album) {
                goToAlbumDetailActivity(album);
            }
        });

        // The voice panel starts hidden, and goBack relies on its visibility.
        lly_voice.setVisibility(View.GONE);
    }

    private void updateUI() {
        tvTitle.setText(String.format("%s님의 프로필", mUser.userNickname));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A playing clip stops with the screen, and its player is released.
        stopPlaying(false);
        if (m_handler != null) {
            m_handler.removeCallbacks(m_runnable);
        }
        // Detaching the adapter recycles the album rows, which stops their countdowns.
        rvAlbums.setAdapter(null);
    }

    void onTimer() {
        if (m_handler == null) m_handler = new Handler();
        // Shows the current count, then schedules the next tick one second later. The tick in
        // m_runnable advances the count and calls back here.
        tv_voice_time.setText(Util.getStringTimeFormat_00_00(m_countingTime));
        m_handler.postDelayed(m_runnable, 1000);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @OnClick(R.id.iv_btn_back)
    void onBack() {
        goBack();
    }

    @OnClick(R.id.iv_voice_close)
    void onVoiceClose() {
        stopPlaying(false);
    }

    @OnClick(R.id.tv_voice_report)
    void onVoiceReport() {
        reportVoice();
    }

    @OnClick(R.id.iv_voice_action_bg)
    void onVoiceAction() {
        if (m_runningTimer) {
            stopPlaying(true);
        } else {
            startPlaying();
        }
    }

    private void goBack() {
        // While the voice panel is visible, the first back press only closes it; the next one
        // finishes the screen.
        if (lly_voice.getVisibility() == View.VISIBLE)
            onVoiceClose();
        else
            finish();
    }

    public void goToAlbumDetailActivity(FmAlbum paramAlbum) {
        Intent intent = new Intent(this, AlbumDetailActivity.class);
        intent.putExtra(AlbumDetailActivity.PARAM_FROM_PROFILE, true);
        // The album reaches the next screen through Global rather than the intent; only the
        // from-profile flag travels as an extra.
        Global.getInstance().paramAlbum = paramAlbum;
        startActivity(intent);
    }

    /**
     * Showing resets the count and the icon. Hiding changes visibility only and leaves both as
     * they were.
     */
    private void refreshVoiceLayout(boolean show) {
        if (show) {
            m_countingTime = 0;
            iv_voice_action.setImageResource(R.drawable.ic_voice_play);
            tv_voice_time.setText(Util.getStringTimeFormat_00_00(m_countingTime));
            lly_voice.setVisibility(View.VISIBLE);
        } else {
            lly_voice.setVisibility(View.GONE);
        }
    }

    public void startPlaying() throws IllegalArgumentException, SecurityException, IllegalStateException {
        // A new player is made for each start. prepare() is the blocking form, so the UI thread
        // waits until the clip at m_audioUrl is ready.
        m_mediaPlayer = new MediaPlayer();

        try {
            m_mediaPlayer.setDataSource(m_audioUrl);
            m_mediaPlayer.prepare();
            m_mediaPlayer.start();

            // The tick loop starts only once the clip is playing.
            runTimer();
        } catch (IOException e) {
            e.printStackTrace();
            // On a load failure the player is released, a toast is shown and the panel is closed.
            // m_runningTimer is still false, so the close does not release the player a second
            // time.
            m_mediaPlayer.release();

            Util.showToast(this, getString(R.string.voice_deleted));

            onVoiceClose();
        }
    }

    public void stopPlaying(Boolean show) {
        // Player work happens only while a clip runs; otherwise only the layout change below takes
        // effect.
        if (m_mediaPlayer != null && m_runningTimer) {
            m_mediaPlayer.stop();
            m_mediaPlayer.release();

            iv_voice_anim.setVisibility(View.INVISIBLE);
            m_runningTimer = false;

            setAnimation(false);

            if (m_handler != null)
                m_handler.removeCallbacks(m_runnable);
        }

        // Runs in every case. True keeps the panel open at 00:00 with the play icon, ready for a
        // replay; false hides it.
        refreshVoiceLayout(show);
    }

    void runTimer() {
        // Cancels any pending tick so two loops cannot run at once.
        if (m_handler != null)
            m_handler.removeCallbacks(m_runnable);

        iv_voice_action.setImageResource(R.drawable.ic_voice_stop);
        m_runningTimer = true;
        setAnimation(true);

        onTimer();
    }

    void setAnimation(Boolean enable) {
        if (enable) {
            iv_voice_anim.setVisibility(View.VISIBLE);
            float pivotX = iv_voice_anim.getWidth() / 2;
            float pivotY = iv_voice_anim.getWidth() / 2;
            // Turns 0 to 360 degrees every 2000 ms around a centre taken from the view's width.
            // The repeat count of 20000 keeps it turning until setAnimation(false) clears it.
            RotateAnimation rotate = new RotateAnimation(0, 360, pivotX, pivotY);
            rotate.setDuration(2000);
            rotate.setRepeatCount(20000);
            rotate.setRepeatMode(Animation.INFINITE);

            iv_voice_anim.startAnimation(rotate);
        } else {
            iv_voice_anim.setAnimation(null);
            iv_voice_anim.setVisibility(View.INVISIBLE);
        }
    }

    private void getUserDetail() {
        // The list is emptied and redrawn before the request, so old rows disappear at once.
        albums.clear();
        mAdapterProfile.notifyDataSetChanged();

        HttpRequestHelper requestHelper = HttpRequestHelper.getInstance();
        requestHelper.init(mContext, userDetailListener, Constant.ApiName.user_detail, true);
        requestHelper.getUserDetail(mUser.userId, 1);
    }

    private void getAlbums() {
        albums.clear();
        mAdapterProfile.notifyDataSetChanged();

        HttpRequestHelper requestHelper = HttpRequestHelper.getInstance();
        requestHelper.init(mContext, albumListListener, Constant.ApiName.album_list, true);
        requestHelper.getUserAlbumList(mUser.userId);
    }

    private void reportVoice() {
        HttpRequestHelper requestHelper = HttpRequestHelper.getInstance();
        requestHelper.init(this, blameUserListener, Constant.ApiName.user_blame, false);
        requestHelper.blameUser(mUser.userId, getString(R.string.profile_voice_report));
    }

    private HttpRequestHelper.OnParseResponseListener userDetailListener = new HttpRequestHelper.OnParseResponseListener() {
        @Override
        public void onSuccessResponse(Constant.ApiName apiName, JSONObject data) throws JSONException {
            // Details are parsed into the object the adapter holds, then the title is refreshed
            // and albums are requested, so the two requests run one after the other.
            mUser.parse(data);
            mAdapterProfile.notifyDataSetChanged();
            updateUI();

            getAlbums();
        }

        // On failure nothing happens, and albums are not loaded.
        @Override
        public void onFailResponse(Constant.ApiName apiName, JSONObject data) {

        }

        @Override
        public boolean onError(Constant.ApiRes apiRes, JSONObject data) {
            return true;
        }
    };

    private HttpRequestHelper.OnParseResponseListener albumListListener = new HttpRequestHelper.OnParseResponseListener() {
        @Override
        public void onSuccessResponse(Constant.ApiName apiName, JSONObject data) throws JSONException {
            // The like total is stored on mUser before the rows are rebuilt.
            mUser.total_liked_cnt = JSONParser.getInt(data, "total_liked_cnt");

            // getJSONArray throws JSONException when the list key is missing, and that exception
            // propagates out of this handler. Items are appended, which relies on getAlbums having
            // cleared the list first.
            JSONArray list = data.getJSONArray(Constant.ApiResParamNm.list.value());
            for (int i = 0; i < list.length(); i++) {
                JSONObject object = list.getJSONObject(i);
                FmAlbum newItem = new FmAlbum(object);
                albums.add(newItem);
            }
            mAdapterProfile.notifyDataSetChanged();
        }

        @Override
        public void onFailResponse(Constant.ApiName apiName, JSONObject data) {

        }

        @Override
        public boolean onError(Constant.ApiRes apiRes, JSONObject data) {
            return true;
        }
    };

    private HttpRequestHelper.OnParseResponseListener blameUserListener = new HttpRequestHelper.OnParseResponseListener() {
        @Override
        public void onSuccessResponse(Constant.ApiName apiName, JSONObject data) {
            // Only a successful report gives feedback; failures are silent.
            Util.showToast(UserProfileActivity.this, R.string.reported_voice);
        }

        @Override
        public void onFailResponse(Constant.ApiName apiName, JSONObject data) {

        }

        @Override
        public boolean onError(Constant.ApiRes apiRes, JSONObject data) {
            return true;
        }
    };
}
