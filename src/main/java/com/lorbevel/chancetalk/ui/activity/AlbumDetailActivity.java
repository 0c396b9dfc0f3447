/*
 * Shows one album's cover, price, like count and a paged comment list, and lets the viewer buy,
 * like, comment on, report or open the author's profile. The album arrives either as an id extra,
 * in which case it is fetched from the server, or as an object left in the Global.paramAlbum slot
 * by the calling screen. Every request goes through the HttpRequestHelper singleton: init is
 * called with a listener first, then the request, and the success handler updates mAlbum and the
 * views. Comment paging state (m_nPageNum, m_bMore, m_bLoading) is shared by the scroll listener,
 * pull-to-refresh and getAlbumComments. A Timer started in updateUI shows the remaining purchase
 * time and is cancelled on redraw, on expiry and in onDestroy.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmAlbum;
import com.lorbevel.chancetalk.model.FmAlbumComment;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.adapter.AlbumNotesAdapter;
import com.lorbevel.chancetalk.ui.popup.AlbumMenuDialog;
import com.lorbevel.chancetalk.ui.popup.SendNoteDialog;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.Global;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseEditText;
import com.lorbevel.chancetalk.widget.BaseTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumDetailActivity extends BaseActivity {
    /**
     * Intent extra; when true, back closes the screen at once instead of first showing the
     * snackbar that offers the author's profile.
     */
    public static final String PARAM_FROM_PROFILE = "from_profile";

    @BindView(R.id.iv_photo) ImageView ivPhoto;
    @BindView(R.id.iv_video_mark) ImageView ivVideoMark;
    @BindView(R.id.iv_lock) ImageView ivLock;
    @BindView(R.id.tv_allowed_time) BaseTextView tvAllowedTime;

    @BindView(R.id.tv_empty) BaseTextView tvEmpty;
    @BindView(R.id.et_note) BaseEditText etNote;
    @BindView(R.id.rv_list) RecyclerView rvComments;
    @BindView(R.id.frm_send_note) View frmSendNote;
    @BindView(R.id.frm_like_cnt) View frmLikeCnt;

    @BindView(R.id.tv_title) BaseTextView tvTitle;
    @BindView(R.id.tv_photo_cnt) BaseTextView tvPhotoCnt;
    @BindView(R.id.tv_point) BaseTextView tvPoint;
    @BindView(R.id.tv_like_cnt) BaseTextView tvLikeCnt;

    @BindView(R.id.swipeRefreshLayout) PullRefreshLayout rvLayout;

    /**
     * The album on screen. It is either a placeholder holding only the id and the current user's
     * id, or the object handed over through Global.paramAlbum. getAlbumDetail fills it in place.
     */
    private FmAlbum mAlbum;
    private boolean m_bFromProfile = false;

    /**
     * Backing list owned by mAdapterComments; each change to it is followed by
     * notifyDataSetChanged.
     */
    ArrayList<FmAlbumComment> comments = new ArrayList<FmAlbumComment>();
    AlbumNotesAdapter mAdapterComments;

    /**
     * At most one countdown timer runs at a time, because updateUI cancels the old one before it
     * schedules a new one.
     */
    Timer timer = null;

    /////////////////////////////////////////////////////////////
    //region Override/Implement

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);

        m_bFromProfile = getIntent().getBooleanExtra(PARAM_FROM_PROFILE, false);
        initUI();

        // A positive id means the album must be loaded first. The views are drawn only in the
        // album_detail success handler, not here.
        int albumId = getIntent().getIntExtra(Constant.IntentParam.id.value(), 0);
        if (albumId > 0) {
            mAlbum = new FmAlbum();
            mAlbum.id = albumId;
            mAlbum.user_id = MyInfo.getInstance(mContext).userInfo.userId;
            getAlbumDetail(true);
        } else {
            // Takes the handed-over album and empties the global slot, so the next screen that
            // reads it finds no leftover album.
            mAlbum = Global.getInstance().paramAlbum;
            Global.getInstance().paramAlbum = null;
            updateUI();

            // An accessible album is fetched again for full details, and that fetch then loads the
            // first comment page. A locked album loads only its comments.
            if (is_use_free())
                getAlbumDetail(true);
            else
                getAlbumComments();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its tasks no longer post view updates after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    private void initUI() {
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        mAdapterComments = new AlbumNotesAdapter(this, comments);
        rvComments.setAdapter(mAdapterComments);
        rvComments.setAdapter(mAdapterComments);
        // Loads the next comment page when the list is scrolled to its end.
        rvComments.addOnScrollListener(m_listScrollListener);

        rvLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the success handler clear the list and re-enable
                // paging. While a page is loading the refresh is skipped, and that page keeps its
                // number.
                if (!m_bLoading) m_nPageNum = 0;
                getAlbumComments(true);
            }
        });
    }

    /**
     * True when the album is free, already bought, or owned by the current user. For example,
     * price 300 with is_purchased false on someone else's album gives false, so it stays locked.
     */
    private boolean is_use_free() {
        return mAlbum.price == 0 || mAlbum.is_purchased || mAlbum.user_id == MyInfo.getInstance(mContext).userInfo.userId;
    }
    private void updateUI() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // The owner cannot comment on their own album. The send bar is hidden and the list's
        // bottom margin set to 0 so the list fills that space.
        if (mAlbum.user_id == MyInfo.getInstance(mContext).userInfo.userId) {
            frmSendNote.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rvLayout.getLayoutParams();
            lp.bottomMargin = 0;
            rvLayout.setLayoutParams(lp);
            tvTitle.setText("내 사진첩");
        } else if (mAlbum.author != null && mAlbum.author.userNickname != null) {
            tvTitle.setText(mAlbum.author.userNickname + "님의 사진첩");
        }

        if (is_use_free()) {
            ivLock.setVisibility(View.GONE);
            ivVideoMark.setVisibility(View.VISIBLE);
            // With no purchase finish time there is nothing to count down, so the label is hidden.
            if (Util.isNullOrEmpty(mAlbum.purchase_finish_time))
            {
                tvAllowedTime.setVisibility(View.GONE);
            } else {
                // refresh the remaining purchase time every second on the main thread
                timer = new Timer();
                // Delay 0 then period 1000 ms: the first tick runs at once and the next ones
                // follow every second.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's own thread, so the view update is posted
                        // to the main looper.
                        Handler handler = new Handler(mContext.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                // Remaining time is computed from the finish time, corrected by
                                // the client and server clocks stored in MyInfo. An empty result
                                // means access has ended.
                                String timeLeft = Util.getRemainedTimeStr(
                                        MyInfo.getInstance(mContext).clientTime,
                                        MyInfo.getInstance(mContext).serverTime,
                                        Util.getDateFromString(mAlbum.purchase_finish_time));

                                if (timeLeft.isEmpty()) {
                                    tvAllowedTime.setVisibility(View.GONE);
                                    // The timer may already have been cleared by a newer updateUI
                                    // or by onDestroy, hence the null check.
                                    if (timer != null)
                                    {
                                        timer.cancel();
                                        timer = null;
                                    }
                                } else {
                                    tvAllowedTime.setVisibility(View.VISIBLE);
                                    tvAllowedTime.setText(timeLeft);
                                }
                            }
                        });
                    }
                }, 0, 1000);
            }

            Glide.with(mContext)
                    .load(mAlbum.cover_photo)
                    .into(ivPhoto);
        } else {
            ivLock.setVisibility(View.VISIBLE);
            tvAllowedTime.setVisibility(View.GONE);
            ivVideoMark.setVisibility(View.GONE);

            // A locked album shows only a blurred cover, using BlurTransformation with radius 8
            // and sampling 2.
            Glide.with(mContext)
                    .load(mAlbum.cover_photo)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(8, 2)))
                    .into(ivPhoto);
        }
        // Shows how many photos follow the cover: an album with 5 photos shows "+4".
        tvPhotoCnt.setText("+" + (mAlbum.photo_count - 1));
        frmLikeCnt.setSelected(mAlbum.is_liked);
        tvLikeCnt.setText(Util.number_format(mAlbum.like));
        // A price of 0 shows "Free"; any other price shows the formatted number followed by "P".
        if (mAlbum.price == 0)
            tvPoint.setText("Free");
        else
            tvPoint.setText(Util.number_format(mAlbum.price) + "P");
    }

    //endregion

    /////////////////////////////////////////////////////////////
    //region Navigate page

    @Override
    public void onBackPressed() {
        onBack();
    }
    @OnClick(R.id.iv_btn_back)
    void onBack() {
        // The first back press shows an indefinite snackbar offering the author's profile. A
        // second back press, or opening from a profile, closes the screen directly.
        if (m_bFromProfile || isSnackBarShown)
            goBack();
        else {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.main_layout), "이 유저가 게시한 다른 사진첩도 열람하시겠습니까?", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.album_menu_profile, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToUserDetailActivty();
                    finish();
                }
            });
            snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>(){
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    super.onDismissed(transientBottomBar, event);
                    // Any dismissal of the snackbar closes the screen, whether or not its action
                    // was tapped.
                    goBack();
                }
            });
            snackbar.setActionTextColor(Color.YELLOW);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(0xFFAE9FFF);
            snackbar.show();

            // Set after showing so that the next back press skips the snackbar.
            isSnackBarShown = true;
        }
    }
    boolean isSnackBarShown = false;

    @OnClick(R.id.iv_photo)
    void onPhoto() {
        // An accessible album opens the photo viewer; a locked one asks for confirmation before
        // buying.
        if (is_use_free())
            goToAlbumViewActivity();
        else {
            YesNoDialog dlg = new YesNoDialog(mContext, getString(R.string.word_buy_album), getString(R.string.sentence_buy_album), new YesNoDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    purchaseAlbum();
                }

                @Override
                public void onCancel() {

                }
            });
            dlg.setCenterTextAlign();
            dlg.show();
        }
    }
    @OnClick(R.id.frm_like_cnt)
    void onBtnLikeCnt() {
        likeAlbum();
    }
    @OnClick(R.id.tv_btn_send_note)
    void onBtnSendNote() {
        String note = etNote.getText().toString();
        // Only an empty field is rejected, with a hint toast and focus on the field. Text made
        // only of spaces is still sent.
        if (note.isEmpty()) {
            Util.showToast(mContext, getString(R.string.album_detail_edit_hint));
            etNote.requestFocus();
            return;
        }

        Util.hideKeyboard(etNote);
        writeComment(note);
    }
    @OnClick(R.id.iv_btn_menu)
    void onBtnMenu() {
        Util.hideKeyboard(etNote);

        // Menu actions: send a private note to the author, open the author's profile, or report
        // the album.
        AlbumMenuDialog menuDialog = new AlbumMenuDialog(mContext, new AlbumMenuDialog.DialogListener() {
            @Override
            public void onSendNote() {
                SendNoteDialog dlg = new SendNoteDialog(AlbumDetailActivity.this, mAlbum.author, new SendNoteDialog.DialogListener() {
                    @Override
                    public void onSent(int note_id) {
                        // Confirms that the note was sent; nothing else on this screen changes.
                        Util.showToast(mContext, "쪽지가 전송 되었습니다.");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dlg.show();
            }

            @Override
            public void onProfile() {
                goToUserDetailActivty();
            }

            @Override
            public void onBlame() {
                goToBlameActivity();
            }
        });
        menuDialog.show();
    }

    private void goBack() {
        finish();
    }
    private void goToAlbumViewActivity() {
        Intent intent = new Intent(this, AlbumViewActivity.class);
        // Hands the album to the viewer through the same global slot this activity reads from when
        // it starts.
        Global.getInstance().paramAlbum = mAlbum;
        startActivity(intent);
    }
    public void goToUserDetailActivty() {
        // Opens the author's profile by user id and closes this screen, so mAlbum.author must be
        // set.
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra(Constant.IntentParam.id.value(), mAlbum.author.userId);
        startActivity(intent);

        finish();
    }
    public void goToBlameActivity() {
        Intent intent = new Intent(this, BlameActivity.class);
        // Reports this album by type and id.
        intent.putExtra(BlameActivity.PARAM_BLAME_TYPE, BlameActivity.TYPE_BLAME_ALBUM);
        intent.putExtra(BlameActivity.PARAM_BLAME_ID, mAlbum.id);
        startActivity(intent);
    }

    //endregion

    /////////////////////////////////////////////////////////////
    //region Call API

    private void getAlbumDetail(final boolean isFirst) {
        // Nothing to fetch without an album.
        if (mAlbum == null)
            return;

        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        // The last init argument is true for every call in this screen except pull-to-refresh
        // comment loads.
        helper.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName api, JSONObject response) throws JSONException {
                JSONObject album = response.getJSONObject("album");
                // Parsing into the existing object keeps any reference to mAlbum current. updateUI
                // then redraws everything and restarts the countdown.
                mAlbum.parse(album);
                updateUI();

                // Only the first load starts comments at page 0. The refetch after a purchase
                // passes false, so the comments already loaded stay.
                if (isFirst) {
                    m_nPageNum = 0;
                    getAlbumComments();
                }
            }

            @Override
            public void onFailResponse(Constant.ApiName api, JSONObject jObject) {
            }

            @Override
            public boolean onError(Constant.ApiRes result, JSONObject obj) {
                return true;
            }
        }, Constant.ApiName.album_detail, true);
        helper.getAlbumDetail(mAlbum.id);
    }

    //region Comment

    private void getAlbumComments() {
        getAlbumComments(false);
    }
    private void getAlbumComments(final boolean byPullToRefresh) {
        // Only one comment request runs at a time. A refresh that arrives meanwhile just stops its
        // spinner.
        if (m_bLoading) {
            if (byPullToRefresh)
                rvLayout.setRefreshing(false);
            return;
        }
        m_bLoading = true;

        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName api, JSONObject response) throws JSONException {
                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);

                // The stored server time feeds the purchase countdown and the date of comments
                // written here.
                MyInfo.getInstance(mContext).setServerTime(mContext, response);

                JSONArray items = response.getJSONArray(Constant.ApiResParamNm.list.value());
                int cnt = items.length();
                // Page 0, from the first load or a refresh, replaces the list and re-enables
                // paging.
                if (m_nPageNum == 0) {
                    comments.clear();

                    m_bMore = true;
                }
                // A short page marks the end: with PAGE_COUNT 20, a reply of 13 items stops
                // further scroll loads.
                if (cnt < PAGE_COUNT) {
                    m_bMore = false;
                }
                for (int n = 0; n < items.length(); n++) {
                    JSONObject item = items.getJSONObject(n);
                    FmAlbumComment comment = new FmAlbumComment(item);
                    comments.add(comment);
                }

                tvEmpty.setVisibility(comments.size() == 0 ? View.VISIBLE : View.GONE);

                // Page advances only after a successful load. After two full pages the next offset
                // is 2 * 20 = 40.
                m_nPageNum++;
                mAdapterComments.notifyDataSetChanged();
                m_bLoading = false;
            }

            @Override
            public void onFailResponse(Constant.ApiName api, JSONObject jObject) {
                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);
                // A failure stops scroll paging; only a pull-to-refresh, which resets to page 0,
                // loads comments again.
                m_bMore = false;
                m_bLoading = false;
            }

            @Override
            public boolean onError(Constant.ApiRes result, JSONObject obj) {
                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);
                m_bMore = false;
                m_bLoading = false;
                return true;
            }
        }, Constant.ApiName.album_comment_list, !byPullToRefresh);
        // Requests by offset and limit derived from the page number.
        helper.getAlbumCommentList(mAlbum.id, m_nPageNum * PAGE_COUNT, PAGE_COUNT);
    }
    private void purchaseAlbum() {
        // Points are checked locally first; if they fall short a toast is shown and no request is
        // made.
        if (MyInfo.getInstance(mContext).userInfo.userPoint < mAlbum.price) {
            Util.showToast(mContext, getString(R.string.point_leak));
            return;
        }

        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName api, JSONObject response) {
                mAdapterComments.notifyDataSetChanged();

                // Records the new access end time and marks the album bought. The detail refetch
                // then redraws it unlocked with the countdown.
                mAlbum.purchase_finish_time = JSONParser.getString(response, Constant.ApiResParamNm.purchase_finish_time.value());
                mAlbum.is_purchased = true;
                getAlbumDetail(false);
            }

            @Override
            public void onFailResponse(Constant.ApiName api, JSONObject jObject) {
            }

            @Override
            public boolean onError(Constant.ApiRes result, JSONObject obj) {
                return true;
            }
        }, Constant.ApiName.album_purchase, true);
        helper.purchasedAlbum(mAlbum.id);
    }

    //endregion

    private void likeAlbum() {
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName api, JSONObject response) {
                // Count and liked state come from the server reply rather than being toggled
                // locally; a status above 0 means liked.
                mAlbum.like = JSONParser.getInt(response, Constant.ApiResParamNm.liked_count.value());
                mAlbum.is_liked = JSONParser.getInt(response, Constant.ApiResParamNm.status.value()) > 0;

                frmLikeCnt.setSelected(mAlbum.is_liked);
                tvLikeCnt.setText(Util.number_format(mAlbum.like));
            }

            @Override
            public void onFailResponse(Constant.ApiName api, JSONObject jObject) {
            }

            @Override
            public boolean onError(Constant.ApiRes result, JSONObject obj) {
                return true;
            }
        }, Constant.ApiName.album_like, true);
        helper.likeAlbum(mAlbum.id);
    }
    private void writeComment(final String sNote) {
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName api, JSONObject response) {
                // Clears the input only after the server accepted the comment.
                etNote.setText("");

                // Builds the new comment locally from the returned id and the user's own info
                // instead of reloading the list.
                FmAlbumComment comment = new FmAlbumComment();
                comment.commentId = JSONParser.getInt(response, Constant.ApiResParamNm.comment_id.value());
                comment.commentAlbumId = mAlbum.id;
                comment.commentContent = sNote;
                comment.commentUser = MyInfo.getInstance(mContext).userInfo;
                comment.commentRegDate = MyInfo.getInstance(mContext).serverTime;
                // Any existing entry with the same id is removed first, so the comment appears
                // once, at the top.
                for(int n=0; n<comments.size(); n++)
                    if (comments.get(n).commentId == comment.commentId) {
                        comments.remove(n);
                        break;
                    }
                comments.add(0, comment);

                mAdapterComments.notifyDataSetChanged();
            }

            @Override
            public void onFailResponse(Constant.ApiName api, JSONObject jObject) {
            }

            @Override
            public boolean onError(Constant.ApiRes result, JSONObject obj) {
                return true;
            }
        }, Constant.ApiName.album_comment_write, true);
        helper.writeAlbumComment(mAlbum.id, sNote);
    }

    //endregion

    //////////////////////////////////////////////////////////////
    //region Scroll Listener

    private int m_nPageNum = 0;
    /**
     * Page size, used as both the request limit and the end-of-list threshold.
     */
    private final int PAGE_COUNT = 20;
    private boolean m_bMore = true;
    private boolean m_bLoading = false;

    /**
     * Triggers the next page when the last item becomes visible, unless paging has ended or a load
     * is running.
     */
    private RecyclerView.OnScrollListener m_listScrollListener =  new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!m_bMore || m_bLoading)
                return;
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            int totalItemCount = layoutManager.getItemCount();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // Loads when the last visible position is the final item: with 20 items and position
            // 19 visible, 20 <= 19 + 1 holds.
            if (totalItemCount == mAdapterComments.getItemCount() && totalItemCount > 0 && totalItemCount <= lastVisibleItem + 1)
                getAlbumComments();
        }
    };

    //endregion
}
