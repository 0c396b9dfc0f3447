/*
 * Runs one chat room: it loads the room's note and the other user, pages chat history from the
 * server into a RecyclerView, and sends text, photo, video, voice, point-request, point-reply and
 * point-gift messages. Server responses and local sends become ChattingAdapter.ChatListItem rows,
 * either date separators or sent and received messages, in m_talkDetailList, which ChattingAdapter
 * renders; after each change the newest row's chat is copied into the note's last-chat fields.
 * Startup needs the note handed over through Global, then UI setup and user details, whose success
 * loads the first history page. A voice panel shares one recorder, one player, a one-second
 * Handler timer and several mode flags across its click handlers. Camera, gallery and microphone
 * actions pass through permission checks that resume after the system settings screen, and an
 * EventBus message for this room pulls in unread messages.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmChat;
import com.lorbevel.chancetalk.model.FmNote;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.model.MessageEvent;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.activity.mypage.ChargeActivity;
import com.lorbevel.chancetalk.ui.adapter.ChattingAdapter;
import com.lorbevel.chancetalk.ui.popup.ChatMenuDialog;
import com.lorbevel.chancetalk.ui.popup.ImageDialog;
import com.lorbevel.chancetalk.ui.popup.PointGiftDialog;
import com.lorbevel.chancetalk.ui.popup.ReqPointChatDialog;
import com.lorbevel.chancetalk.ui.popup.SelectPhotoDialog;
import com.lorbevel.chancetalk.ui.popup.VideoDialog;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.Global;
import com.lorbevel.chancetalk.util.MediaManager;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseEditText;
import com.lorbevel.chancetalk.widget.BaseTextView;
import com.bumptech.glide.Glide;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single note (chat room); most state lives in fields because network callbacks,
 * dialog listeners and the voice timer all read and write it between calls.
 */
public class ChatActivity extends BaseActivity {
    /**
     * The room being shown; taken from Global in onCreate and replaced by a fresh FmNote when
     * requestNoteInfo succeeds. Its notePoint sign drives the point banner and the balance check
     * in submitSend.
     */
    FmNote mNote;
    /**
     * The other participant; first taken from the note, then replaced by the server copy in
     * requestUserInfo, and its isFriend and isBlock flags are updated in place by submitFriend and
     * submitBlock.
     */
    FmUser mUser;

    @BindView(R.id.iv_user_photo) ImageView ivUserPhoto;
    @BindView(R.id.iv_btn_block) ImageView ivBtnBlock;
    @BindView(R.id.iv_btn_friend) ImageView ivBtnFriend;
    @BindView(R.id.tv_title) BaseTextView tvTitle;
    @BindView(R.id.tv_desc) BaseTextView tvDesc;
    @BindView(R.id.frm_point_room_desc) View frmPointRoomDesc;
    @BindView(R.id.tv_point_room_desc) BaseTextView tvPointRoomDesc;

    @BindView(R.id.menus) FloatingActionsMenu menus;
    @BindView(R.id.vw_menus_bg) View vwMenusBg;

    @BindView(R.id.et_content) BaseEditText etContent;
    @BindView(R.id.rv_list) RecyclerView rvList;

    @BindView(R.id.frm_added_file) View frmAddedFile;
    @BindView(R.id.iv_photo) ImageView ivPhoto;
    @BindView(R.id.iv_play) ImageView ivPlay;

    @BindView(R.id.lly_voice) LinearLayout lly_voice;
    @BindView(R.id.iv_voice_anim) ImageView iv_voice_anim;
    @BindView(R.id.iv_voice_action) ImageView iv_voice_action;
    @BindView(R.id.tv_voice_time) TextView tv_voice_time;
    @BindView(R.id.progressbar_voice) ProgressBar progressBarVoice;
    @BindView(R.id.tv_again_record) TextView tv_again_record;
    @BindView(R.id.tv_voice_regist) TextView tv_voice_regist;

    /**
     * Created anew by MediaRecorderReady for each recording and released in onDestroy.
     */
    MediaRecorder m_mediaRecorder;
    /**
     * Created anew by startPlaying for each playback; set to null there only when preparing the
     * source fails.
     */
    MediaPlayer m_mediaPlayer;

    /**
     * Read type sent to getChatList: history pages from an offset, which requestChatList either
     * rebuilds from scratch (index 0) or prepends as older rows.
     */
    final int TYPE_ALL_CHAT = 1;
    /**
     * Read type for messages not yet read in this room; requestChatList appends these at the
     * bottom instead of clearing the list.
     */
    final int TYPE_UNREAD_CHAT = 2;
    /**
     * Handles camera, gallery and crop intents; it is fed through onActivityResult and reports the
     * chosen file back through the callback set in onCreate.
     */
    private MediaManager mMediaManager;
    ChattingAdapter m_adapter;
    /**
     * Shared with ChattingAdapter, so rows added or removed here must be followed by a notify
     * call. While an older page loads, index 0 holds a null placeholder that requestChatList
     * removes.
     */
    ArrayList<ChattingAdapter.ChatListItem> m_talkDetailList = new ArrayList<>();

    /**
     * Type of the next outgoing chat; every send path sets it before calling submitSend, which
     * copies it into a final local so later changes don't affect a pending response.
     */
    private Constant.ChatType m_type = Constant.ChatType.message;

    /**
     * Day of the last date separator inserted while building history; isOtherDay compares each
     * chat against it. Null means unseeded, and requestChatList then seeds it from the server
     * timestamp.
     */
    private Date m_prevDate = null;
    /**
     * Local path of the pending photo or video, or the recorded voice file at send time; an empty
     * string means nothing is attached, and showImage hides the preview then.
     */
    private String m_uploadUrl = "";
    /**
     * Thumbnail path that only the video path sets; onBtnChatSend treats a non-empty value as
     * proof that the attachment is a movie.
     */
    private String m_thumbnail = "";

    /**
     * Permission sets picked by checkPermission from the request code; only missing entries are
     * asked for.
     */
    private String [] Permission_Camera = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private String [] Permission_Gallery = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String [] Permission_Voice = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // voice 녹음.
    String m_voiceUrl = null; // 녹음중일때)생성되는 음성파일의 절대경로. 음성메시지 재생인경우) 재생하려는 음성파일 절대경로.
    /**
     * Seconds counted by the timer while recording; during playback it is the clip length the
     * playback counter stops at, and submitSend sends it as the voice message text.
     */
    int m_recordingTime = 0;
    /**
     * Seconds elapsed in playback, reset to 0 whenever the panel is refreshed and compared with
     * m_recordingTime on each tick.
     */
    int m_countingTime = 0;
    /**
     * True while the panel is composing our own voice message, which shows the register button;
     * false when it only plays a received clip.
     */
    Boolean m_is_writing_voice = false;
    /**
     * Chooses what the action button does and which counter the timer advances: recording when
     * true, playback when false.
     */
    Boolean m_isRecordingMode = true;
    /**
     * True between runTimer and a stop; close, register and re-record check it to stop an active
     * recording or playback first.
     */
    Boolean m_runningTimer = false;
    /**
     * Set when stopRecording finishes without error; isVoiceValid needs it before the register
     * button is enabled.
     */
    Boolean m_voiceRecorded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // The note is passed through the Global singleton; clearing it right away keeps a later
        // chat screen from picking up the same note.
        mNote = Global.getInstance().paramNote;
        Global.getInstance().paramNote = null;

        // Lets the hardware volume keys adjust the music stream, so the keys work on voice
        // playback even when nothing is playing yet.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Registered before the null check so the early finish still pairs with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        if(mNote == null) {
            finish();
            return;
        }

        // Marks this room as open; onDestroy sets it back to 0.
        MyInfo.getInstance(this).gNoteId = mNote.noteId;

        // Two start paths. Without a usable other user (null or id 0), requestNoteInfo fetches the
        // note and then runs the UI setup itself; otherwise the UI is built now and
        // requestUserInfo's success loads the first history page.
        if(mNote.otherUser == null || mNote.otherUser.userId == 0) {
            requestNoteInfo();
        } else {
            mUser = mNote.otherUser;
            initUI();
            setPointRoom();
            updateUI();
            requestUserInfo();
        }

        // The callback only records the chosen file. A movie sets both the upload path and the
        // thumbnail; a picture is taken only when a bitmap came back, using the Uri's path; in
        // every case showImage refreshes the preview.
        if(mMediaManager == null) {
            mMediaManager = new MediaManager(this);
            mMediaManager.setMediaCallback(new MediaManager.MediaCallback() {
                @Override
                public void onSelected(Boolean isMovie, Uri uri, Bitmap bitmap, String filePath, String thumbFilePath) {
                    // When neither branch matches, m_type and the paths keep their previous
                    // values, and showImage simply redraws them.
                    if(isMovie) {
                        m_type = Constant.ChatType.movie;
                        m_uploadUrl = filePath;
                        m_thumbnail = thumbFilePath;
                    } else if(bitmap != null) {
                        m_type = Constant.ChatType.photo;
                        m_uploadUrl = uri.getPath();
                        m_thumbnail = "";
                    }

                    showImage();
                }

                @Override
                public void onDelete() {

                }

                @Override
                public void onFailed(int errCode, String str) {

                }
            });
        }

        // Removes this room's notification, keyed by the chat page id and the note id as a string.
        clearNotification(Constant.PageId.chat.value(), "" + mNote.noteId);

        // Runs on the note as passed in; in the requestNoteInfo path it runs again after the fresh
        // note arrives.
        checkDeleted();
    }

    /**
     * A positive noteDeleteUserID disables the input field, plus button and send button, then
     * offers to delete the room too. Choosing to keep it leaves the inputs disabled, so the room
     * becomes read-only.
     */
    private void checkDeleted() {
        // 사용자가 대화방삭제를 한 경우
        if(mNote.noteDeleteUserID > 0) {
            etContent.setEnabled(false);
            findViewById(R.id.iv_btn_plus).setEnabled(false);
            findViewById(R.id.frm_btn_chat_send).setEnabled(false);

            YesNoDialog dialog = new YesNoDialog(mContext, "대화방 삭제", "상대방이 이 대화방을 삭제하였습니다.\n대화방을 삭제하시겠습니까?", new YesNoDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    submitDeleteNote();
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.setYesNoText("삭제", "보존");
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the four MediaManager request codes are forwarded; results for any other code are
        // ignored here.
        if (requestCode == MediaManager.REQUEST_CROP || requestCode == MediaManager.REQUEST_CAMERA ||
                requestCode == MediaManager.REQUEST_GALLERY || requestCode == MediaManager.REQUEST_VIDEO) {
            mMediaManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showKeyboard was saved from the input's focus in onPause, so returning to the screen
        // restores the keyboard and scrolls to the newest row.
        if(showKeyboard) {
            Util.showKeyboard(etContent);
            rvList.scrollBy(0, 10000000);
        }
        // mPermFlag is set when the user left for app settings from showPermission; the recheck
        // passes bNow false, so the action goes on only if the permissions are now held and is not
        // asked for again.
        if (mPermFlag != PERM_NONE) {
            checkPermission(mPermFlag, false);
            mPermFlag = PERM_NONE;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remembered here because focus is what onResume uses to decide whether to reopen the
        // keyboard.
        showKeyboard = etContent.hasFocus();
    }

    @Override
    protected void onDestroy() {
        // A recording or playback in progress ends with the screen, and the recorder is released.
        if (m_runningTimer) {
            if (m_isRecordingMode) stopRecording();
            else stopPlaying();
        }
        // Released after the stops above so an active recording is stopped before its recorder
        // goes away.
        if (m_mediaRecorder != null) m_mediaRecorder.release();
        EventBus.getDefault().unregister(this);
        // Clears the open-room marker set in onCreate.
        MyInfo.getInstance(this).gNoteId = 0;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For camera and gallery, an empty result (an interrupted request) or any denied entry
        // shows the settings dialog; the picker opens only when every requested permission is
        // granted.
        if (requestCode == PERM_CAMERA || requestCode == PERM_GALLERY) {
            if (grantResults.length == 0) {
                showPermission(requestCode);
            } else {
                boolean check = true;
                for(int i = 0; i < grantResults.length; i++) {
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        check = false;
                        break;
                    }
                }

                if(!check) {
                    showPermission(requestCode);
                    return;
                }

                onImageTake(requestCode);
            }
        } else if (requestCode == PERM_VOICE) {
            // For voice, the panel opens in compose mode only if all voice permissions are now
            // held; a denial closes nothing and shows nothing.
            if (hasPermission(Permission_Voice)) refreshVoiceLayout(true, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Event code 20001 carries a note id as an Integer; only events for this room fetch unread
        // messages. The subscription runs on the main thread, so the list can be changed directly.
        if (event.what == 20001) {
            int note_id = (Integer) event.obj;
            if(mNote.noteId == note_id) {
                // Index 0 with the unread type does not clear the list in requestChatList; new
                // rows are appended at the bottom.
                requestChatList(0, 100, TYPE_UNREAD_CHAT);
            }
        }
    }

    /**
     * Sets up the list and adapter, the chat callbacks, a hidden voice panel and the 200-character
     * limit; both start paths call it before any history request, because requestChatList uses
     * m_adapter.
     */
    private void initUI() {
        frmAddedFile.setVisibility(View.GONE);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        m_adapter = new ChattingAdapter(this, m_talkDetailList, rvList, mUser);
        m_adapter.setOnListener(new ChattingAdapter.ChattingListener() {
            @Override
            public void onLoadMore() {
                // The null row is the loading placeholder at the top; the older-page branch of
                // requestChatList removes index 0 when the page arrives.
                m_talkDetailList.add(0, null);
                m_adapter.notifyItemInserted(0);

                // The offset for the next page counts only send and receive rows, skipping date
                // separators and the placeholder. For example, 40 message rows spread over 3 date
                // rows give an index of 40.
                int chat_count = 0;
                for(int i=0; i<m_adapter.getItemCount(); i++) {
                    if(m_adapter.getItemViewType(i) == ChattingAdapter.VIEW_ITEM_RECEIVE
                            || m_adapter.getItemViewType(i) == ChattingAdapter.VIEW_ITEM_SEND) {
                        chat_count++;
                    }
                }
                requestChatList(chat_count, 100, TYPE_ALL_CHAT);
            }

            @Override
            public void onRefuse(FmChat chat) {
                // Refusing and allowing a point chat both send a respond-type chat, with "N" or
                // "Y" as its text.
                m_type = Constant.ChatType.respond;
                submitSend("N");
            }

            @Override
            public void onAllow(FmChat chat) {
                m_type = Constant.ChatType.respond;
                submitSend("Y");
            }

            @Override
            public void onVideoPlay(String file) {
                Util.hideKeyboard(etContent);
                new VideoDialog(ChatActivity.this, file).show();
            }

            @Override
            public void onImageShow(String file) {
                Util.hideKeyboard(etContent);
                // Opens the viewer only for a non-empty path that doesn't contain the default
                // profile image names.
                if (!file.isEmpty() && !file.contains("default_man") && !file.contains("default_woman")) {
                    new ImageDialog(mContext, file).show();
                }
            }

            @Override
            public void onVoicePlay(String voiceUrl, int voiceTime) {
                Util.hideKeyboard(etContent);
                // A received voice message plays in the same panel: playback mode, its URL and its
                // length, with bWriting false so the register and re-record buttons stay hidden.
                m_isRecordingMode = false;
                m_voiceUrl = voiceUrl;
                m_recordingTime = voiceTime;
                refreshVoiceLayout(true, false);
            }

            @Override
            public void onProfile(int userId) {
                // Always opens the profile of mUser, the room's other participant.
                goToUserProfileActivity(mUser);
            }
        });
        rvList.setAdapter(m_adapter);

        // Starts hidden; this call also empties m_voiceUrl and switches back to recording mode.
        refreshVoiceLayout(false, false);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text longer than 200 characters, for example a 250-character paste, is cut to
                // its first 200 with the caret at the end. setText calls this watcher again, but
                // the length is then 200, so it does not loop.
                if (editable.toString().length() > 200) {
                    Util.showToast(mContext, String.format(Locale.KOREA, "%d자 이상 입력할 수 없습니다.", 200));
                    etContent.setText(editable.toString().substring(0, 200));
                    etContent.setSelection(200);
                }
            }
        });
    }

    private void updateUI() {
        // The header shows the nickname with a suffix, then sex name, age from the birthday and
        // distance; a negative userDistance is shown as "?".
        tvTitle.setText(String.format("%s님", mUser.userNickname));
        tvDesc.setText(String.format("%s %s세 %sKm",
                Constant.UserSex.getUserSexName(mContext, mUser.userSex),
                Util.getAge(mUser.userBirthday),
                mUser.userDistance >= 0 ? Util.number_format(mUser.userDistance) : "?"));

        Glide.with(mContext).load(mUser.userImage).into(ivUserPhoto);

        // Both icons are hidden first, so calling this again after a friend or block toggle
        // reflects the new flags.
        ivBtnFriend.setVisibility(View.GONE);
        ivBtnBlock.setVisibility(View.GONE);
        if (mUser.isFriend) {
            ivBtnFriend.setVisibility(View.VISIBLE);
        }

        if (mUser.isBlock) {
            ivBtnBlock.setVisibility(View.VISIBLE);
        }
    }

    private void setPointRoom() {

        // The banner shows only in a point room (notePoint not 0); the sign tells which
        // participant pays, and the amount is shown without its sign.
        if (mNote.notePoint == 0) {
            frmPointRoomDesc.setVisibility(View.GONE);
        } else {
            frmPointRoomDesc.setVisibility(View.VISIBLE);
            String str;
            MyInfo myInfo = MyInfo.getInstance(this);
            // The sender sees the minus text when notePoint is positive and the receiving side
            // sees it when notePoint is negative, the same sides submitSend checks for balance.
            // For example, notePoint 500 shows the minus text with 500 to the sender and the plus
            // text with 500 to the other user.
            if(myInfo.userInfo.userId == mNote.sendUser.userId) {
                if(mNote.notePoint > 0) {
                    str = String.format(Locale.getDefault(), getString(R.string.chat_talk_room_minus), Util.number_format(Math.abs(mNote.notePoint)));
                } else {
                    str = String.format(Locale.getDefault(), getString(R.string.chat_talk_room_plus), Util.number_format(Math.abs(mNote.notePoint)));
                }
            } else {
                if(mNote.notePoint < 0) {
                    str = String.format(Locale.getDefault(), getString(R.string.chat_talk_room_minus), Util.number_format(Math.abs(mNote.notePoint)));
                } else {
                    str = String.format(Locale.getDefault(), getString(R.string.chat_talk_room_plus), Util.number_format(Math.abs(mNote.notePoint)));
                }
            }
            tvPointRoomDesc.setText(str);
        }
    }

    private void showImage() {
        // The preview frame is visible exactly when an attachment path is pending; onFileClose and
        // submitSend clear it through this method.
        if (!m_uploadUrl.isEmpty()) {
            frmAddedFile.setVisibility(View.VISIBLE);
        } else {
            frmAddedFile.setVisibility(View.GONE);
        }
        // A movie shows its thumbnail under a play icon; a photo loads the upload path itself.
        if (m_type == Constant.ChatType.movie) {
            ivPlay.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(m_thumbnail).into(ivPhoto);
        } else {
            ivPlay.setVisibility(View.GONE);
            Glide.with(mContext).load(m_uploadUrl).into(ivPhoto);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @OnClick(R.id.iv_btn_back)
    void onBack() {
        goBack();
    }

    /**
     * The menu dialog reads mUser for its labels; the friend and block choices send the opposite
     * of the current flag, and deleting the room asks for confirmation first.
     */
    @OnClick(R.id.iv_btn_menu)
    void onBtnMenu() {
        Util.hideKeyboard(etContent);
        new ChatMenuDialog(mContext, mUser, new ChatMenuDialog.DialogListener() {
            @Override
            public void onFriend() {
                submitFriend(!mUser.isFriend);
            }

            @Override
            public void onBlock() {
                submitBlock(!mUser.isBlock);
            }

            @Override
            public void onDeleteRoom() {
                String str = String.format(getString(R.string.chatroom_delete_one), mUser.userNickname);
                YesNoDialog dialog = new YesNoDialog(mContext, getString(R.string.word_chat_room), str, new YesNoDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        submitDeleteNote();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.setCenterTextAlign();
                dialog.show();
            }

            @Override
            public void onBlame() {
                goToBlameActivity();
            }
        }).show();
    }

    @OnClick(R.id.iv_btn_plus)
    void onBtnPlus() {
        Util.hideKeyboard(etContent);
        // Shows a dimmed background behind the expanded menu; tapping that background closes the
        // menu.
        vwMenusBg.setVisibility(View.VISIBLE);
        menus.setVisibility(View.VISIBLE);
        menus.expand();
    }

    @OnClick(R.id.vw_menus_bg)
    void onBtnBgMenus() {
        Util.hideKeyboard(etContent);
        menus.collapse();
        // Collapse runs first and the views are hidden 300 ms later, so the collapse animation can
        // play before the menu disappears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                menus.setVisibility(View.GONE);
                vwMenusBg.setVisibility(View.GONE);
            }
        }, 300);
    }

    @OnClick(R.id.iv_btn_friend)
    void onBtnFriend() {

    }

    @OnClick(R.id.iv_btn_block)
    void onBtnBlock() {

    }

    @OnClick(R.id.action_point_chat_req)
    void onActionChatRequest() {
        hideMenu();
        // A room takes only one point setting; a non-zero notePoint shows a toast instead of the
        // request dialog.
        if (mNote.notePoint != 0) {
            Toast.makeText(this, getResources().getString(R.string.chat_already_point), Toast.LENGTH_SHORT).show();
        } else {
            new ReqPointChatDialog(mContext, new ReqPointChatDialog.DialogListener() {
                @Override
                public void onRequestPointChat(int point) {
                    // A point request is sent as a request-type chat whose text is the chosen
                    // point amount, for example "300".
                    m_type = Constant.ChatType.request;
                    submitSend("" + point);
                }

                @Override
                public void onCancel() {
                }
            }).show();
        }
    }

    @OnClick(R.id.action_point_gift)
    void onActionPointGift() {
        hideMenu();
        new PointGiftDialog(mContext, mUser, new PointGiftDialog.DialogListener() {
            @Override
            public void onSend(int point) {
                // The gift amount chosen in the dialog goes to submitPresent, which adds the gift
                // row only after the server confirms it.
                submitPresent(point);
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    @OnClick(R.id.action_send_image)
    void onActionSendImage() {
        hideMenu();
        new SelectPhotoDialog(mContext, new SelectPhotoDialog.DialogListener() {
            @Override
            public void onGallery() {
                // Both picker choices go straight to MediaManager through onImageTake; the result
                // comes back through the MediaCallback set in onCreate.
                onImageTake(PERM_GALLERY);
            }

            @Override
            public void onCamera() {
                onImageTake(PERM_CAMERA);
            }

            @Override
            public void onMyPhoto() {

            }
        }, false).show();
    }

    @OnClick(R.id.action_voice_msg)
    void onActionVoiceMsg() {
        Util.hideKeyboard(etContent);
        hideMenu();

        MyInfo.getInstance(this);

        // A leftover voice URL opens the panel in playback mode; after the panel is closed the URL
        // is empty, so this normally means recording mode.
        if ( Util.isNullOrEmpty(m_voiceUrl) ) {
            m_isRecordingMode = true;
        } else {
            m_isRecordingMode = false;
        }

        // Clears state from any earlier session so the register button starts disabled.
        m_runningTimer = false;
        m_voiceRecorded = false;

        // With all permissions held the panel opens at once in compose mode; otherwise the system
        // asks, and onRequestPermissionsResult opens it if the user allows.
        checkPermission(PERM_VOICE, true);
    }

    @OnClick(R.id.frm_btn_chat_send)
    void onBtnChatSend() {
        String content = etContent.getText().toString();

        if(!content.equals("")) {
            // The first configured spam word found anywhere in the text stops the send with a
            // toast naming it; empty text skips the check and is rejected later by submitSend.
            for(String spamWord: MyInfo.getInstance(this).spamWords) {
                int pos = content.indexOf(spamWord);
                if (pos > -1) {
                    Util.showToast(this, String.format(Locale.getDefault(), getString(R.string.no_input_spam_word), spamWord));
                    return;
                }
            }
        }

        // The type is chosen from what is pending: a thumbnail means movie, an upload path without
        // one means photo, and nothing attached means a plain message.
        if(!m_thumbnail.isEmpty()) {
            m_type = Constant.ChatType.movie;
        } else if(!m_uploadUrl.isEmpty()) {
            m_type = Constant.ChatType.photo;
        } else {
            m_type = Constant.ChatType.message;
        }
        submitSend(content);
    }

    @OnClick(R.id.iv_photo)
    void onPhoto() {
        Util.hideKeyboard(etContent);
        // Only a pending photo opens the viewer; a movie uses the play icon instead, and a tap
        // with no attachment does nothing.
        if (m_uploadUrl.isEmpty()) {
            return;
        }
        if (m_type == Constant.ChatType.movie) {
            return;
        }
        new ImageDialog(mContext, m_uploadUrl).show();
    }

    @OnClick(R.id.iv_play)
    void onPlay() {
        if (m_uploadUrl.isEmpty()) {
            return;
        }
        new VideoDialog(this, m_uploadUrl).show();
    }

    @OnClick(R.id.iv_close)
    void onFileClose() {
        // Drops the pending attachment and returns to plain text, so the next send is a message.
        m_uploadUrl = "";
        m_thumbnail = "";
        m_type = Constant.ChatType.message;
        showImage();
    }

    @OnClick({R.id.iv_voice_close, R.id.iv_voice_bg})
    void onVoiceClose() {
        // Ignored while the progress bar shows, that is while startPlaying is still preparing the
        // player on its worker thread.
        if (progressBarVoice.getVisibility() == View.VISIBLE) {
            return;
        }
        // Any active recording or playback is stopped before the panel hides; hiding also empties
        // m_voiceUrl and switches back to recording mode.
        if (m_runningTimer) {
            if (m_isRecordingMode) stopRecording();
            else stopPlaying();
        }
        refreshVoiceLayout(false, false);
    }

    @OnClick(R.id.iv_voice_action_bg)
    void onVoiceAction() {
        Util.hideKeyboard(etContent);
        // One button toggles four ways. In recording mode a running timer means stop, otherwise
        // start; in playback mode the same applies to the player.
        if (m_isRecordingMode) {
            // stopRecording switches to playback mode when it succeeds, so the refresh shows the
            // play icon with a 00:00 counter, reveals re-record because m_voiceUrl holds the file,
            // and enables register when isVoiceValid passes.
            if (m_runningTimer) {
                stopRecording();
                refreshVoiceLayout(true, m_is_writing_voice);
            } else {
                startRecording();
            }
        } else {
            if (m_runningTimer) {
                stopPlaying();
                refreshVoiceLayout(true, m_is_writing_voice);
            } else {
                startPlaying();
            }
        }
    }

    @OnClick(R.id.tv_voice_regist)
    void onVoiceRegist() {
        // Stopping first finalizes the file and fixes m_recordingTime before submitSend reads
        // both.
        if (m_runningTimer) {
            if (m_isRecordingMode)
                stopRecording();
            else
                stopPlaying();
        }
        // The empty text passes submitSend's check because only plain messages need text;
        // submitSend replaces it with the clip length.
        m_type = Constant.ChatType.voice;
        submitSend("");
    }

    /**
     * The refresh in compose and recording mode sets m_recordingTime to 0 and empties m_voiceUrl,
     * and because m_runningTimer is false at that point, onVoiceAction starts a new recording.
     */
    @OnClick(R.id.tv_again_record)
    void onAgainRecord() {
        // 녹음중이거나 재생중이면 중지.
        if (m_runningTimer) {
            if (m_isRecordingMode) stopRecording();
            else stopPlaying();
        }
        // 녹음 모드로 변경.
        m_isRecordingMode = true;
        // voice layout 초기화.
        refreshVoiceLayout(true, true);
        // 녹음 시작.
        onVoiceAction();
    }

    private void goBack() {
        // Back closes the expanded menu first, then the voice panel, and only then leaves the
        // screen.
        if (menus.isExpanded()) {
            menus.collapse();
            menus.setVisibility(View.GONE);
            vwMenusBg.setVisibility(View.GONE);
        } else if (lly_voice.getVisibility() == View.VISIBLE) {
            onVoiceClose();
        } else {
            finish();
        }
    }

    /**
     * 퍼미션 창을 열기로 정상이 된 경우엔 처리를 리쥼에 하기 위한 변수
     */
    private int mPermFlag = PERM_NONE;

    /**
     * Set in onPause from the input's focus and read in onResume.
     */
    boolean showKeyboard = false;

    /**
     * Created lazily by onTimer on the main thread; it runs m_runnable every second, and runTimer
     * and both stop methods remove pending ticks from it.
     */
    Handler m_handler = null;

    private void showPermission(int permFlag) {
        // Shown when permissions were refused; the settings button opens this app's settings, and
        // cancel leaves the action undone.
        YesNoDialog dialog = new YesNoDialog(mContext, "앱 권한", getString(R.string.pms_des), new YesNoDialog.DialogListener() {
            @Override
            public void onConfirm() {
                Util.goToAppSettings(ChatActivity.this);
                // Recorded so onResume can recheck and carry out the action once the user returns
                // from settings.
                mPermFlag = permFlag;
            }

            @Override
            public void onCancel() {

            }
        }, true);
        dialog.setYesNoText("설정", "취소");
        dialog.show();
    }

    public void goToBlameActivity() {
        // Reports this room, passing the chat room report type and the note id.
        Intent intent = new Intent(this, BlameActivity.class);
        intent.putExtra(BlameActivity.PARAM_BLAME_TYPE, BlameActivity.TYPE_BLAME_CHATROOM);
        intent.putExtra(BlameActivity.PARAM_BLAME_ID, mNote.noteId);
        startActivity(intent);
    }

    private void hideMenu() {
        // Closes immediately, unlike the 300 ms delayed hide used for a tap on the background.
        menus.collapse();
        menus.setVisibility(View.GONE);
        vwMenusBg.setVisibility(View.GONE);
    }

    private void onImageTake(int type) {
        // Any code other than the camera code opens the gallery.
        if(type == PERM_CAMERA) {
            mMediaManager.getImageFromCamera();
        } else {
            mMediaManager.getMediaFromGallery(true);
        }
    }

    private void checkPermission(int requestCode, boolean bNow) {
        // An unrecognized code leaves this array empty, so nothing counts as missing and the code
        // falls through to onImageTake, which opens the gallery.
        String[] strPms = new String[] {};
        if (requestCode == PERM_VOICE) {
            strPms = Permission_Voice;
        } else if (requestCode == PERM_CAMERA) {
            strPms = Permission_Camera;
        } else if (requestCode == PERM_GALLERY) {
            strPms = Permission_Gallery;
        }

        List<String> strings = new ArrayList<>();

        // Only permissions not yet granted are collected, so the system dialog lists just those.
        for (String pm : strPms) {
            if (ActivityCompat.checkSelfPermission(this, pm) != PackageManager.PERMISSION_GRANTED) {
                strings.add(pm);
            }
        }

        // Nothing missing means go ahead: the voice code opens the panel in compose mode, and the
        // camera and gallery codes open their pickers.
        if (strings.isEmpty()) {
            if (requestCode == PERM_VOICE) {
                refreshVoiceLayout(true, true);
            } else {
                onImageTake(requestCode);
            }
        } else if (bNow) {
            // Only reached when bNow is true; from onResume the permissions are checked but not
            // requested again.
            String[] k = new String[strings.size()];
            ActivityCompat.requestPermissions(this, strings.toArray(k), requestCode);
        }
    }

    private void refreshVoiceLayout(boolean bShow, boolean bWriting) {
        if (bShow) {
            // Three states. Compose while recording starts from zero, compose after recording
            // shows the playback counter, and a received clip shows its own length with no
            // buttons.
            m_is_writing_voice = bWriting;
            if (m_is_writing_voice) {
                if (m_isRecordingMode) {
                    m_recordingTime = 0;
                    // Emptied here, so in recording mode the re-record button below shows only
                    // when an earlier recording succeeded (m_voiceRecorded).
                    m_voiceUrl = "";
                    iv_voice_action.setImageResource(R.drawable.ic_voice_record);
                    tv_voice_time.setText(Util.getStringTimeFormat_00_00(m_recordingTime));
                } else {
                    m_countingTime = 0;
                    iv_voice_action.setImageResource(R.drawable.ic_voice_play);
                    tv_voice_time.setText(Util.getStringTimeFormat_00_00(m_countingTime));
                }
                tv_again_record.setVisibility(View.GONE);
                tv_voice_regist.setVisibility(View.VISIBLE);

                MyInfo.getInstance(mContext);
                // In playback-compose mode the recorded file path is set, so re-record shows; for
                // example, right after stopRecording succeeds both conditions hold.
                if ( ! Util.isNullOrEmpty(m_voiceUrl) ) {
                    tv_again_record.setVisibility(View.VISIBLE);
                } else if ( m_voiceRecorded) {
                    tv_again_record.setVisibility(View.VISIBLE);
                }
            } else {
                // Playing a received clip shows its total length m_recordingTime until playback
                // starts counting up from 0.
                m_countingTime = 0;
                iv_voice_action.setImageResource(R.drawable.ic_voice_play);
                tv_voice_time.setText(Util.getStringTimeFormat_00_00(m_recordingTime));

                tv_again_record.setVisibility(View.GONE);
                tv_voice_regist.setVisibility(View.GONE);
            }
            lly_voice.setVisibility(View.VISIBLE);
        } else {
            // Hiding the panel drops the file path and returns to recording mode, so the next
            // voice action records afresh.
            lly_voice.setVisibility(View.GONE);

            m_voiceUrl = "";
            m_isRecordingMode = true;
        }

        // Evaluated on every call, hidden or shown, so register is enabled only while a finished
        // recording is held.
        tv_voice_regist.setEnabled(isVoiceValid());
    }

    /**
     * A voice message can be registered only with a file path, a non-zero length and a recording
     * that stopped without error.
     */
    Boolean isVoiceValid() {
        if (m_voiceUrl == null || m_voiceUrl.isEmpty()) {
            return false;
        }
        // A stop within the first second leaves the length at 0; for example, tapping stop after
        // half a second keeps register disabled.
        if (m_recordingTime == 0) {
            return false;
        }
        if (!m_voiceRecorded) {
            return false;
        }
        return true;
    }

    // voice
    void startRecording() {
        // The file sits at the root of external storage, named from the current time in
        // milliseconds followed by "AudioRecording.aac".
        m_voiceUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + createAudioFileName() + "AudioRecording.aac";
        // A new recorder is built for each recording and pointed at the path just chosen.
        MediaRecorderReady();

        try {
            // If prepare or start throws, the error is only printed: the timer is not started,
            // m_runningTimer stays false, and the button still shows the record icon.
            m_mediaRecorder.prepare();
            m_mediaRecorder.start();
            runTimer();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public String createAudioFileName() {
        // Milliseconds since the epoch, as a decimal string.
        return "" + new Date().getTime();
    }

    void stopRecording() {
        // The flags switch to playback mode before stop, so the timer and icon reset even if stop
        // throws.
        setAnimation(false);
        m_isRecordingMode = false;
        m_runningTimer = false;
        m_voiceRecorded = true;
        // Removing the pending tick ends the one-second counter; m_recordingTime keeps the length
        // it reached.
        if (m_handler != null) {
            m_handler.removeCallbacks(m_runnable);
        }
        try {
            m_mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any sound was recorded: there is nothing to keep, and the panel
            // records again.
            m_isRecordingMode = true;
            m_voiceRecorded = false;
        }
    }

    public void startPlaying() throws IllegalArgumentException, SecurityException, IllegalStateException {
        // A fresh player for each playback; the progress bar stays until preparation ends, and
        // onVoiceClose ignores taps while it shows.
        m_mediaPlayer = new MediaPlayer();
        progressBarVoice.setVisibility(View.VISIBLE);
        progressBarVoice.animate();
        // setDataSource and prepare may fetch a remote URL, so they run on a worker thread and the
        // result is handed back to the main thread.
        Thread t = new Thread() {
            public void run() {
                try {
                    m_mediaPlayer.setDataSource(m_voiceUrl);
                    m_mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed source leaves the field null, which the main-thread runnable
                    // reports as a deleted voice message.
                    m_mediaPlayer.release();
                    m_mediaPlayer = null;
                }
                // The UI updates and the start of playback are posted to the main looper because
                // views can only be changed on that thread.
                final Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBarVoice.invalidate();
                        progressBarVoice.setVisibility(View.GONE);

                        // Playback and the timer start only when preparation succeeded.
                        if(m_mediaPlayer == null) {
                            Util.showToast(ChatActivity.this, getString(R.string.voice_deleted));
                        } else {
                            m_mediaPlayer.start();
                            runTimer();
                        }
                    }
                });
            }
        };
        t.start();
    }

    public void stopPlaying() {
        // Does nothing without a player; otherwise it stops and releases the player and the timer,
        // and the panel stays in playback mode.
        if (m_mediaPlayer != null) {
            m_mediaPlayer.stop();
            m_mediaPlayer.release();
            m_isRecordingMode = false;
            m_runningTimer = false;
            setAnimation(false);
            if (m_handler != null) {
                m_handler.removeCallbacks(m_runnable);
            }
        }
    }

    public void MediaRecorderReady() {
        // MediaRecorder needs its settings in this order: audio source, then output format, then
        // encoder, then output file, all before prepare.
        m_mediaRecorder = new MediaRecorder();
        m_mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // ADTS-framed AAC matches the .aac file name built in startRecording.
        m_mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        m_mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        m_mediaRecorder.setOutputFile(m_voiceUrl);
    }

    void runTimer() {
        // Clears any pending tick so two counting loops never run at once.
        if (m_handler != null) {
            m_handler.removeCallbacks(m_runnable);
        }
        // The action button becomes a stop button while recording or playing.
        iv_voice_action.setImageResource(R.drawable.ic_voice_stop);
        m_runningTimer = true;
        setAnimation(true);
        // Shows the current count at once and schedules the first tick a second later.
        onTimer();
    }

    void setAnimation(Boolean bStart) {
        if (bStart) {
            iv_voice_anim.setVisibility(View.VISIBLE);

            // Rotates around the view's centre, using half the width as the pivot in pixels, one
            // turn every 2000 ms.
            int size = iv_voice_anim.getWidth();
            Animation animation = new RotateAnimation(0.0f, 360.0f, size / 2, size / 2);
            animation.setDuration(2000);
            animation.setRepeatCount(20000);
            animation.setRepeatMode(-1);
            iv_voice_anim.startAnimation(animation);
        } else {
            // Clears the animation and hides the view without freeing its layout space.
            iv_voice_anim.setAnimation(null);
            iv_voice_anim.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ticks once a second: recording adds a second, and playback stops once the counter reaches
     * the clip length.
     */
    Runnable m_runnable = new Runnable() {
        @Override
        public void run() {
            // Recording has no upper limit here; it grows until the user stops.
            if (m_isRecordingMode) {
                m_recordingTime++;
            } else {
                // For a 3-second clip the counter shows 0, 1, 2 and 3, and the tick after reaching
                // 3 stops playback about four seconds after start.
                if (m_countingTime == m_recordingTime) {
                    stopPlaying();
                    refreshVoiceLayout(true, m_is_writing_voice);
                    return;
                }
                m_countingTime++;
            }
            onTimer();
        }
    };

    void onTimer() {
        // Created on first use; it binds to the main looper because onTimer is first called from
        // runTimer on the UI thread.
        if (m_handler == null)
            m_handler = new Handler();
        // Shows the recording length in recording mode and the elapsed playback time otherwise.
        int nTime = m_recordingTime;
        if (!m_isRecordingMode) {
            nTime = m_countingTime;
        }
        tv_voice_time.setText(Util.getStringTimeFormat_00_00(nTime));
        // Scheduling the next tick here, after the display update, keeps the loop going until a
        // stop removes the callback.
        m_handler.postDelayed(m_runnable, 1000);
    }

    private void requestNoteInfo() {
        // HttpRequestHelper is a shared instance: init sets the listener and API name, and the
        // request call that follows uses them.
        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        httpRequestHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject joResult) throws JSONException {
                try {
                    // Parsing the note and setting up the screen share one try block, so any
                    // exception in either shows the error dialog.
                    mNote = new FmNote(mContext, joResult.getJSONObject("note"));
                    mUser = mNote.otherUser;

                    // Same setup as onCreate's direct path, now with the fetched note's other
                    // user.
                    initUI();
                    setPointRoom();
                    updateUI();
                    requestUserInfo();

                    // Loads the first page here; requestUserInfo's success also reloads it and
                    // resets m_prevDate.
                    requestChatList(0, 100, TYPE_ALL_CHAT);
                    checkDeleted();
                } catch (Exception e) {
                    // Both dialog buttons close the screen, because the room cannot be shown
                    // without its note.
                    try {
                        YesNoDialog dialog = new YesNoDialog(mContext, getString(R.string.fault), getString(R.string.data_parse_error), new YesNoDialog.DialogListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                finish();
                            }
                        }, true);
                        dialog.setCenterTextAlign();
                        dialog.show();
                    } catch (Exception e1) {
                    }
                }
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject joResult) {
                try {
                    YesNoDialog dialog = new YesNoDialog(mContext, getString(R.string.fault), getString(R.string.data_parse_error), new YesNoDialog.DialogListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    }, true);
                    dialog.setCenterTextAlign();
                    dialog.show();
                } catch (Exception e) {
                }
            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject joResult) {
                try {
                    YesNoDialog dialog = new YesNoDialog(mContext, getString(R.string.fault), getString(R.string.data_parse_error), new YesNoDialog.DialogListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    }, true);
                    dialog.setCenterTextAlign();
                    dialog.show();
                } catch (Exception e) {
                }

                return true;
            }
        }, Constant.ApiName.note_info, false);
        // Uses the id of the note handed over in onCreate.
        httpRequestHelper.getNoteInfo(mNote.noteId);
    }

    private void requestUserInfo() {
        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        httpRequestHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject joResult) throws JSONException {
                // Replaces mUser with the server copy, so later friend, block and send calls use
                // fresh flags.
                mUser = new FmUser(joResult);

                updateUI();

                // Clearing the date lets the first page seed it from the server timestamp.
                m_prevDate = null;
                requestChatList(0, 100, TYPE_ALL_CHAT);
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject joResult) {
                try {
                    YesNoDialog dialog = new YesNoDialog(mContext, getString(R.string.fault), getString(R.string.data_parse_error), new YesNoDialog.DialogListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    }, true);
                    dialog.setCenterTextAlign();
                    dialog.show();
                } catch (Exception e) {
                }
            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject joResult) {
                // Only result code 1 gets a dialog, offering to delete the room; other error codes
                // show nothing.
                if(JSONParser.getInt(joResult, Constant.ApiResParamNm.result_code.value()) == 1) {
                    try {
                        YesNoDialog dialog = new YesNoDialog(mContext, getString(R.string.fault), getString(R.string.empty_user), new YesNoDialog.DialogListener() {
                            @Override
                            public void onConfirm() {
                                submitDeleteNote();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        dialog.setCenterTextAlign();
                        dialog.setYesNoText("예", "아니오");
                        dialog.show();
                    } catch (Exception e1) {
                    }
                }
                return true;
            }
        }, Constant.ApiName.user_detail, false);
        // In the requestNoteInfo path, mNote already holds the fetched note, so its other user's
        // id is used.
        httpRequestHelper.getUserDetail(mNote.otherUser.userId, 0);
    }

    private void requestChatList(final int index, final int countPerPage, final int readType) {
        // A first history page clears the list and shows the loading indicator; older pages and
        // unread fetches keep what is shown.
        if (readType == TYPE_ALL_CHAT && index == 0) {
            m_adapter.clearAll();
            Util.showLoading(mContext);
        }

        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        httpRequestHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject joResult) throws JSONException {
                Util.hideLoading();
                m_adapter.setLoaded();

                // Read on every successful load, so when the intent has the deleted flag the
                // notice dialog appears after each load.
                Intent intent = getIntent();
                boolean isDeleted = intent.getBooleanExtra(Constant.IntentParam.is_deleted.value(), false);

                // Number of entries read from the list; fewer than 100 means this was the last
                // page.
                final int count = JSONParser.getInt(joResult, Constant.ApiResParamNm.count.value());

                // Seeded once per null reset; an unparsable timestamp falls back to now.
                if (m_prevDate == null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                    try {
                        m_prevDate = sdf.parse(JSONParser.getString(joResult, Constant.ApiResParamNm.timestamp.value()));
                    } catch (ParseException e) {
                        m_prevDate = new Date();
                    }
                }

                MyInfo myInfo = MyInfo.getInstance(mContext);

                // Every response also updates the user's point balance from its fields.
                myInfo.setUserPoint(mContext, joResult);
                JSONArray jaList = joResult.getJSONArray(Constant.ApiResParamNm.list.value());

                // Loading any page counts as reading the room.
                mNote.unreadNoteCount = 0;
                if (readType == TYPE_ALL_CHAT) {
                    // The first page is built in a temp list: each entry's date separator goes to
                    // index 0 and its message to index 1, so entries later in the response sit
                    // higher on screen.
                    if (index == 0) {
                        m_adapter.clearAll();
                        List<ChattingAdapter.ChatListItem> temp = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
                            item.chat = new FmChat(jaList.getJSONObject(i));
                            // The first entry always gets a date row. For entries A and B on one
                            // day and then C on an earlier day, the rows become C's date, C, A's
                            // date, B, A.
                            if (i == 0 || Util.isOtherDay(m_prevDate, item.chat.chat_register_time)) {
                                item.type = ChattingAdapter.VIEW_Date;
                                item.date = item.chat.chat_register_time;

                                temp.add(0, item);

                                // Later entries compare their day with this date, so a run of
                                // same-day entries shares one separator.
                                m_prevDate = item.chat.chat_register_time;
                            }
                            ChattingAdapter.ChatListItem item2 = new ChattingAdapter.ChatListItem();
                            item2.chat = new FmChat(jaList.getJSONObject(i));
                            // A chat whose other id is the current user is shown as received;
                            // anything else is shown as sent.
                            if (item2.chat.chat_other_id == myInfo.userInfo.userId) {
                                item2.type = ChattingAdapter.VIEW_ITEM_RECEIVE;
                            } else {
                                item2.type = ChattingAdapter.VIEW_ITEM_SEND;
                            }
                            // Index 1 places the message right under whichever date row is at the
                            // top.
                            temp.add(1, item2);
                        }

                        // 마지막 페이지이면 대화방 첫 메시지 추가
                        if(count < 100) {
                            // On the last page the note's own opening content becomes the topmost
                            // message, dated with the note's creation time.
                            ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
                            // It gets its own date row when the list is empty or its day differs
                            // from the top separator's day.
                            if(temp.size() == 0 || Util.isOtherDay(m_prevDate, mNote.noteRegTime)) {
                                item.type = ChattingAdapter.VIEW_Date;
                                item.date = mNote.noteRegTime;
                                temp.add(0, item);
                            }

                            ChattingAdapter.ChatListItem item2 = new ChattingAdapter.ChatListItem();
                            item2.chat = new FmChat();
                            item2.chat.chat_msg = mNote.noteContent;
                            item2.chat.chat_type = Constant.ChatType.message;
                            item2.chat.chat_register_time = mNote.noteRegTime;
                            // The opening message is received when the current user is the note's
                            // receiver, otherwise sent.
                            if(myInfo.userInfo.userId == mNote.receiveUser.userId) {
                                item2.type = ChattingAdapter.VIEW_ITEM_RECEIVE;
                            } else {
                                item2.type = ChattingAdapter.VIEW_ITEM_SEND;
                            }
                            temp.add(1, item2);
                        }

                        // The temp list goes to the adapter in a single call.
                        m_adapter.addAll(temp);
                        m_adapter.notifyDataSetChanged();
                    } else {
                        // Removes the null placeholder that onLoadMore put at index 0.
                        m_talkDetailList.remove(0);
                        m_adapter.notifyItemRemoved(0);

                        // Older rows use the same insert-at-0-and-1 order on the live list, but
                        // without a forced first date row: entries on the top separator's day slip
                        // in under it instead of repeating it.
                        for (int i = 0; i < count; i++) {
                            ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
                            item.chat = new FmChat(jaList.getJSONObject(i));
                            if (Util.isOtherDay(m_prevDate, item.chat.chat_register_time)) {
                                item.type = ChattingAdapter.VIEW_Date;
                                item.date = item.chat.chat_register_time;

                                m_talkDetailList.add(0, item);

                                m_prevDate = item.chat.chat_register_time;
                            }
                            ChattingAdapter.ChatListItem item2 = new ChattingAdapter.ChatListItem();
                            item2.chat = new FmChat(jaList.getJSONObject(i));
                            if (item2.chat.chat_other_id == myInfo.userInfo.userId) {
                                item2.type = ChattingAdapter.VIEW_ITEM_RECEIVE;
                            } else {
                                item2.type = ChattingAdapter.VIEW_ITEM_SEND;
                            }
                            m_talkDetailList.add(1, item2);
                        }

                        // 마지막 페이지이면 대화방 첫 메시지 추가
                        if(count < 100) {
                            ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
                            // Unlike the first page, only a change of day adds a date row above
                            // the opening message.
                            if(Util.isOtherDay(m_prevDate, mNote.noteRegTime)) {
                                item.type = ChattingAdapter.VIEW_Date;
                                item.date = mNote.noteRegTime;
                                m_talkDetailList.add(0, item);
                            }

                            ChattingAdapter.ChatListItem item2 = new ChattingAdapter.ChatListItem();
                            item2.chat = new FmChat();
                            item2.chat.chat_msg = mNote.noteContent;
                            item2.chat.chat_type = Constant.ChatType.message;
                            item2.chat.chat_register_time = mNote.noteRegTime;
                            if(myInfo.userInfo.userId == mNote.receiveUser.userId) {
                                item2.type = ChattingAdapter.VIEW_ITEM_RECEIVE;
                            } else {
                                item2.type = ChattingAdapter.VIEW_ITEM_SEND;
                            }
                            m_talkDetailList.add(1, item2);
                        }

                        // A full refresh, because rows were inserted at several positions.
                        m_adapter.notifyDataSetChanged();
                    }
                } else {

                    // Unread messages are appended in response order, each with a date row when
                    // its day differs from the chat of the current last row.
                    for (int i = 0; i < count; i++) {
                        ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
                        item.chat = new FmChat(jaList.getJSONObject(i));
                        // Compares with the last row's chat, so this needs at least one row
                        // already shown.
                        if (Util.isOtherDay(m_talkDetailList.get(m_adapter.getItemCount() - 1).chat.chat_register_time, item.chat.chat_register_time)) {
                            item.type = ChattingAdapter.VIEW_Date;
                            item.date = item.chat.chat_register_time;

                            m_talkDetailList.add(m_talkDetailList.size(), item);
                        }
                        ChattingAdapter.ChatListItem item2 = new ChattingAdapter.ChatListItem();
                        item2.chat = new FmChat(jaList.getJSONObject(i));
                        if (item2.chat.chat_other_id == myInfo.userInfo.userId) {
                            item2.type = ChattingAdapter.VIEW_ITEM_RECEIVE;
                        } else {
                            item2.type = ChattingAdapter.VIEW_ITEM_SEND;
                        }
                        m_talkDetailList.add(m_talkDetailList.size(), item2);
                    }

                    m_adapter.notifyDataSetChanged();
                    // Cleared here so the check below scrolls to the newest row and then turns
                    // loading more back on.
                    m_adapter.isMoreLoadingEnable = false;

                    // Unread responses also carry the room's current point setting; setPointRoom
                    // at the end redraws the banner.
                    mNote.notePoint = JSONParser.getInt(joResult, Constant.ApiResParamNm.note_point.value());
                }

                // A short page tells the adapter there is nothing older to load.
                if (count < 100) {
                    m_adapter.setLodingEnd();
                }

                ChattingAdapter.ChatListItem tempItem;
                FmChat chat = null;
                // The bottom row's chat feeds the note's last-chat fields; a row without a chat
                // leaves them unchanged.
                if(m_talkDetailList.size() > 0) {
                    tempItem = m_talkDetailList.get(m_talkDetailList.size() - 1);
                    chat = tempItem.chat;
                }

                if(chat != null) {
                    mNote.last_chat_type = chat.chat_type;
                    mNote.last_chat_msg = chat.chat_msg;
                    mNote.last_chat_datetime = chat.chat_register_time;
                    mNote.last_chat_user_id = chat.chat_user_id;
                }

                // Scrolls by a large offset so the list lands on its last row.
                if (!m_adapter.isMoreLoadingEnable) {
                    rvList.scrollBy(0, 10000000);
                    m_adapter.isMoreLoadingEnable = true;
                }

                // The dialog offers to delete the room; no leaves it open.
                if (isDeleted) {
                    YesNoDialog dialog = new YesNoDialog(mContext, getString(R.string.room_notice), getString(R.string.desc_room_notice), new YesNoDialog.DialogListener() {
                        @Override
                        public void onConfirm() {
                            submitDeleteNote();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.setCenterTextAlign();
                    dialog.setYesNoText("예", "아니오");
                    dialog.show();
                }

                // Redrawn last so a notePoint updated by the unread branch is shown.
                setPointRoom();
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject joResult) {
                // Both failure paths hide the loading indicator and reset the adapter's loading
                // state so another page can be requested.
                Util.hideLoading();
                m_adapter.setLoaded();
            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject joResult) {
                Util.hideLoading();
                m_adapter.setLoaded();
                return true;
            }
        }, Constant.ApiName.chat_list, false);
        // Offset, page size and read type come from the caller; onLoadMore passes the count of
        // message rows already shown.
        httpRequestHelper.getChatList(mNote.noteId, index, countPerPage, readType);
    }

    private void submitPresent(final int present_point) {
        // The gift row is added only after the server confirms, using the amount the server
        // returns.
        Util.showLoading(mContext);

        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        httpRequestHelper.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject joResult) throws JSONException {
                Util.hideLoading();
                hideMenu();

                MyInfo myInfo = MyInfo.getInstance(mContext);
                // The new balance after the gift comes from this response.
                myInfo.setUserPoint(mContext, joResult);

                // The toast and the new row show the server's points value, not the amount chosen
                // in the dialog.
                int points = JSONParser.getInt(joResult, Constant.ApiResParamNm.points.value());

                Util.showToast(mContext, String.format(Locale.getDefault(), getString(R.string.success_presented), mUser.userNickname, Util.number_format(points)));

                // The server timestamp dates the gift row; an unparsable value falls back to now.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                Date regDate;
                try {
                    regDate = sdf.parse(JSONParser.getString(joResult, Constant.ApiResParamNm.timestamp.value()));
                } catch (ParseException e) {
                    regDate = new Date();
                }
                // 채팅방에 마지막 채팅글이 있는 경우(오늘이 아닌 경우는 첫 메세지가 될 수 있다.)
                // 날자 데이타와 함께 present 데이타를 등록
                if (Util.isOtherDay(m_talkDetailList.get(m_adapter.getItemCount() - 1).chat.chat_register_time, regDate)) {
                    ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
                    item.type = ChattingAdapter.VIEW_Date;
                    item.date = regDate;

                    // A date row is added first when the gift falls on a different day than the
                    // last row's chat.
                    m_talkDetailList.add(item);
                }
                // 채팅내용에 present 데이타 추가
                ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
                // Gift rows are sent-side rows whose text is the point amount, for example "500".
                item.chat = new FmChat();
                item.chat.chat_type = Constant.ChatType.present;
                item.chat.chat_msg = String.valueOf(points);
                item.chat.chat_register_time = regDate;
                item.type = ChattingAdapter.VIEW_ITEM_SEND;
                m_talkDetailList.add(item);

                m_adapter.notifyDataSetChanged();
                rvList.scrollBy(0, 10000000);

                // The last row is the gift just added, so the note's last-chat fields describe the
                // gift.
                item = m_talkDetailList.get(m_talkDetailList.size() - 1);
                FmChat chat = item.chat;

                if(chat != null) {
                    mNote.last_chat_type = chat.chat_type;
                    mNote.last_chat_msg = chat.chat_msg;
                    mNote.last_chat_datetime = chat.chat_register_time;
                    mNote.last_chat_user_id = chat.chat_user_id;
                }

                setPointRoom();
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject joResult) {
                Util.hideLoading();
            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject joResult) {
                Util.hideLoading();
                return true;
            }
        }, Constant.ApiName.point_present, false);
        // Sent with the other user's id, the amount and this room's id.
        httpRequestHelper.presentPoint(mUser.userId, present_point, mNote.noteId);
    }

    private void submitFriend(final boolean friend) {
        Util.showLoading(mContext);

        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        httpRequestHelper.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject joResult) {
                Util.hideLoading();

                // The flag follows the server's is_friend value rather than the requested one, so
                // the icon matches the server state.
                mUser.isFriend = (JSONParser.getInt(joResult, Constant.ApiResParamNm.is_friend.value()) == 1);

                if (mUser.isFriend) {
                    Util.showToast(mContext, R.string.str_friended);
                } else {
                    Util.showToast(mContext, R.string.str_unfriended);
                }

                updateUI();
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject joResult) {

                Util.hideLoading();
            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject joResult) {

                Util.hideLoading();
                return true;
            }
        }, Constant.ApiName.user_friend, false);
        // 1 adds a friend and 0 removes one; submitBlock uses the same convention.
        httpRequestHelper.userFriend(mUser.userId, friend ? 1 : 0);
    }

    private void submitBlock(final boolean block) {
        Util.showLoading(mContext);

        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        httpRequestHelper.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject joResult) {
                Util.hideLoading();

                // As with friends, the server's is_block value decides the flag, and submitSend
                // checks it before each send.
                mUser.isBlock = (JSONParser.getInt(joResult, Constant.ApiResParamNm.is_block.value()) == 1);

                if (mUser.isBlock) {
                    Util.showToast(mContext, R.string.str_blocked);
                } else {
                    Util.showToast(mContext, R.string.str_unblocked);
                }

                updateUI();
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject joResult) {

                Util.hideLoading();
            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject joResult) {

                Util.hideLoading();
                return true;
            }
        }, Constant.ApiName.user_block, false);
        httpRequestHelper.userBlock(mUser.userId, block ? 1 : 0);
    }

    /**
     * Deletes this room on the server; only success closes the screen.
     */
    private void submitDeleteNote() {
        Util.showLoading(mContext);

        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        httpRequestHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject joResult) {

                Util.hideLoading();

                // RESULT_OK tells the calling screen that the room was deleted.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject joResult) {

                // On failure the screen stays open with nothing changed.
                Util.hideLoading();
            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject joResult) {

                Util.hideLoading();
                return true;
            }
        }, Constant.ApiName.note_delete, false);
        httpRequestHelper.deleteNote(mNote.noteId);
    }

    private void submitSend(String chat_msg) {
        // Only plain messages need text; voice passes "" and has it replaced with the clip length,
        // while request and respond pass their values.
        if(m_type == Constant.ChatType.message && chat_msg.isEmpty()) {
            Util.showToast(mContext, R.string.input_content);
            return;
        }

        // send message to blocked user.
        if(mUser.isBlock) {
            // The input is cleared but any pending attachment is kept, and nothing is sent.
            etContent.setText("");
            YesNoDialog dialog = new YesNoDialog(mContext, getString(R.string.fault), getString(R.string.block_user_not_send), null, true);
            dialog.setCenterTextAlign();
            dialog.show();
            return;
        }

        // check available point for point in chat room.
        MyInfo myInfo = MyInfo.getInstance(this);
        // In a point room, the paying side is the note's sender when notePoint is positive and its
        // receiver when it is negative. Only the paying side's balance is checked.
        if( (myInfo.userInfo.userId == mNote.sendUser.userId && mNote.notePoint > 0) ||
                (myInfo.userInfo.userId == mNote.receiveUser.userId && mNote.notePoint < 0) ) {
            // For example, notePoint -300 seen by the note's receiver with 200 points opens the
            // charge dialog and nothing is sent.
            if(myInfo.userInfo.userPoint < Math.abs(mNote.notePoint)) {
                YesNoDialog dialog = new YesNoDialog(mContext, getString(R.string.error), getString(R.string.error_enough_point), new YesNoDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(ChatActivity.this, ChargeActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.setCenterTextAlign();
                dialog.setYesNoText("예", "아니오");
                dialog.show();
                return;
            }
        }

        // Uploads show the loading indicator until the response arrives; plain text appears at
        // once.
        if(m_type == Constant.ChatType.movie || m_type == Constant.ChatType.photo || m_type == Constant.ChatType.voice) {
            Util.showLoading(mContext);
        }

        // Captured so both the callback and the code after the request use the type from send
        // time.
        final Constant.ChatType type = m_type;
        // Voice uploads the recorded file, and its text becomes the clip length in seconds, for
        // example 7 becomes "7".
        if (type == Constant.ChatType.voice) {
            m_uploadUrl = m_voiceUrl;
            chat_msg = m_recordingTime + "";
        }
        final String strContent = chat_msg;

        HttpRequestHelper httpRequestHelper = HttpRequestHelper.getInstance();
        httpRequestHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject joResult) throws JSONException {
                Util.hideLoading();
                MyInfo myInfo = MyInfo.getInstance(mContext);
                myInfo.setUserPoint(mContext, joResult);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                Date regDate;
                try {
                    regDate = sdf.parse(JSONParser.getString(joResult, Constant.ApiResParamNm.timestamp.value()));
                } catch (ParseException e) {
                    regDate = new Date();
                }

                // A reply to a point request takes the agreed amount from the response as the
                // room's notePoint and appends a sent row with "Y" or "N".
                if (type == Constant.ChatType.respond) {
                    mNote.notePoint = JSONParser.getInt(joResult, Constant.ApiResParamNm.requested_point.value());
                    ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
                    item.chat = new FmChat();
                    item.chat.chat_id = JSONParser.getInt(joResult, Constant.ApiResParamNm.chat_id.value());
                    item.chat.chat_type = type;
                    item.chat.chat_msg = strContent;
                    item.chat.chat_register_time = regDate;
                    item.type = ChattingAdapter.VIEW_ITEM_SEND;
                    m_talkDetailList.add(item);
                } else if (type != Constant.ChatType.request) {
                    if(type == Constant.ChatType.movie || type == Constant.ChatType.photo || type == Constant.ChatType.voice) {
                        ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
                        item.chat = new FmChat();
                        item.chat.chat_id = JSONParser.getInt(joResult, Constant.ApiResParamNm.chat_id.value());
                        item.chat.chat_type = type;
                        item.chat.chat_msg = strContent;
                        // Upload rows use the server's file and thumbnail URLs, not the local
                        // paths.
                        item.chat.chat_attached_file = JSONParser.getString(joResult, Constant.ApiResParamNm.file_url.value());
                        item.chat.chat_thumb_file = JSONParser.getString(joResult, Constant.ApiResParamNm.thumb_file_url.value());
                        item.chat.chat_register_time = regDate;
                        item.type = ChattingAdapter.VIEW_ITEM_SEND;
                        m_talkDetailList.add(item);
                    }
                }

                ChattingAdapter.ChatListItem tempItem;
                FmChat chat = null;
                if(m_talkDetailList.size() > 0) {
                    tempItem = m_talkDetailList.get(m_talkDetailList.size() - 1);
                    chat = tempItem.chat;
                }

                if(chat != null) {
                    mNote.last_chat_type = chat.chat_type;
                    mNote.last_chat_msg = chat.chat_msg;
                    mNote.last_chat_datetime = chat.chat_register_time;
                    mNote.last_chat_user_id = chat.chat_user_id;
                }

                // Runs for every type so the list and the last-chat fields show the confirmed row.
                m_adapter.notifyDataSetChanged();
                rvList.scrollBy(0, 10000000);
                // A sent voice message closes the panel, which also empties m_voiceUrl.
                if (type == Constant.ChatType.voice) {
                    refreshVoiceLayout(false, false);
                }
                setPointRoom();
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject joResult) {
                Util.hideLoading();
            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject joResult) throws JSONException {
                Util.hideLoading();
                // Codes 1 and 2 show the server's text; the second button deletes the room for
                // code 1 and leaves the screen for code 2.
                int code = JSONParser.getInt(joResult, Constant.ApiResParamNm.result_code.value());
                if (code == 1 || code == 2) {
                    final String str = JSONParser.getString(joResult, Constant.ApiResParamNm.result_text.value());
                    YesNoDialog dialog = new YesNoDialog(mContext, getString(R.string.fault), str, new YesNoDialog.DialogListener() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                            // The confirm button only closes the dialog; the deciding action sits
                            // on the cancel button.
                            if (code == 1) {
                                submitDeleteNote();
                            } else {
                                finish();
                            }
                        }
                    });
                    dialog.setCenterTextAlign();
                    if (code == 1) {
                        dialog.setYesNoText("확인", "삭제");
                    } else {
                        dialog.setYesNoText("확인", "나가기");
                    }
                    dialog.show();
                }
                return true;
            }
        }, Constant.ApiName.chat_write, false);
        // The upload path and thumbnail are read here, before the end of this method clears them.
        httpRequestHelper.writeChat(mUser.userId, type.value(), chat_msg, m_uploadUrl, m_thumbnail, mNote.noteId);

        // The local time dates the rows added right away; server rows use the response timestamp.
        Date date = new Date();

        // A date row is added when today differs from the day of the last row's chat; this needs
        // at least one row in the list.
        if (Util.isOtherDay(m_talkDetailList.get(m_adapter.getItemCount() - 1).chat.chat_register_time, date)) {
            ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
            item.type = ChattingAdapter.VIEW_Date;
            item.date = date;

            m_talkDetailList.add(item);
        }
        // Respond and voice rows come only from the response. A request row appears at once with a
        // toast, and a message, photo or movie adds a text row only when it has text, so a photo's
        // caption appears before the photo row.
        if (type != Constant.ChatType.respond) {
            if (type == Constant.ChatType.request) {
                Util.showToast(mContext, R.string.requested_point_chatting);
                ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
                item.chat = new FmChat();
                item.chat.chat_id = 1;
                item.chat.chat_type = type;
                item.chat.chat_msg = chat_msg;
                item.chat.chat_register_time = date;
                item.type = ChattingAdapter.VIEW_ITEM_SEND;
                m_talkDetailList.add(item);
            } else if (type != Constant.ChatType.voice) {
                if (!chat_msg.isEmpty()) {
                    ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
                    item.chat = new FmChat();
                    item.chat.chat_id = 3;
                    item.chat.chat_type = Constant.ChatType.message;
                    item.chat.chat_msg = chat_msg;
                    item.chat.chat_register_time = date;
                    item.type = ChattingAdapter.VIEW_ITEM_SEND;
                    m_talkDetailList.add(item);
                }
            }
        }

        // The last-chat fields are updated now from the optimistic row and again when the response
        // arrives.
        ChattingAdapter.ChatListItem tempItem;
        FmChat chat = null;
        if(m_talkDetailList.size() > 0) {
            tempItem = m_talkDetailList.get(m_talkDetailList.size() - 1);
            chat = tempItem.chat;
        }

        if(chat != null) {
            mNote.last_chat_type = chat.chat_type;
            mNote.last_chat_msg = chat.chat_msg;
            mNote.last_chat_datetime = chat.chat_register_time;
            mNote.last_chat_user_id = chat.chat_user_id;
        }

        // The list redraws and scrolls to the bottom before the server answers.
        m_adapter.notifyDataSetChanged();
        rvList.scrollBy(0, 10000000);

        // The composer is reset at once, so each request must have been built from these values
        // above.
        m_uploadUrl = "";
        m_thumbnail = "";
        m_voiceUrl = "";
        m_recordingTime = 0;
        etContent.setText("");
        showImage();
    }
}
