/*
 * Full-screen pager for an album's photos or a talk's images, with in-place video playback.
 * onCreate reads the view type from the intent and takes the matching album or talk from the
 * Global singleton, clearing that field so it is consumed once. updateUI fills the header from
 * whichever source is set. refreshItems then turns that source into AlbumItem entries in the list
 * shared with the pager adapter and shows the page counter. The video player sits over the pager
 * and is visible only while a video is loaded.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.tedcoder.wkvideoplayer.model.Video;
import com.android.tedcoder.wkvideoplayer.model.VideoUrl;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.model.AlbumItem;
import com.lorbevel.chancetalk.model.FmAlbum;
import com.lorbevel.chancetalk.model.FmPhoto;
import com.lorbevel.chancetalk.model.FmTalk;
import com.lorbevel.chancetalk.model.FmVideo;
import com.lorbevel.chancetalk.ui.adapter.ImagePagerAdapter;
import com.lorbevel.chancetalk.util.Global;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Locale;

public class AlbumViewActivity extends BaseActivity {

    @BindView(R.id.vp_image) ViewPager vwPager;
    @BindView(R.id.svv_preview) SuperVideoPlayer videoPlayer;
    @BindView(R.id.tv_title) BaseTextView tvTitle;

    ImagePagerAdapter mAdapterImages;

    ArrayList<AlbumItem> albumItems = new ArrayList<>();

    private FmAlbum mAlbum;
    private FmTalk mTalk;

    /**
     * Intent extra key; its value is one of the VIEW_MODE constants, and a missing extra means
     * album mode.
     */
    public static final String PARAM_VIEW_TYPE      = "view_type";
    public static final int VIEW_MODE_ALBUM_PHOTOS      =   0;
    public static final int VIEW_MODE_TALK_PHOTOS       =   1;

    int m_nViewType = VIEW_MODE_ALBUM_PHOTOS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_view);

        // Any other value leaves both mAlbum and mTalk null, so the header is not filled and the
        // pager stays empty.
        m_nViewType = getIntent().getIntExtra(PARAM_VIEW_TYPE, VIEW_MODE_ALBUM_PHOTOS);
        if (m_nViewType == VIEW_MODE_ALBUM_PHOTOS) {
            mAlbum = Global.getInstance().paramAlbum;
            // Cleared right after reading so a later screen does not pick up this album.
            Global.getInstance().paramAlbum = null;
        } else if(m_nViewType == VIEW_MODE_TALK_PHOTOS) {
            mTalk = Global.getInstance().paramTalk;
            Global.getInstance().paramTalk = null;
        }

        // initUI must run before refreshItems, which fills and notifies the adapter that initUI
        // creates.
        initUI();
        updateUI();
        refreshItems();
    }

    private void initUI() {

        mAdapterImages = new ImagePagerAdapter(mContext, albumItems);
        vwPager.setAdapter(mAdapterImages);
        mAdapterImages.setAdapterListener(new ImagePagerAdapter.AdapterListener() {
            @Override
            public void onPlayVideo(FmVideo mFmVideo) {
                // While the player is visible, a tap only toggles pause and resume of whatever it
                // holds; when it is hidden, the tapped video is loaded and shown.
                if (videoPlayer.getVisibility() == View.VISIBLE) {
                    if (videoPlayer.isPlaying()) {
                        videoPlayer.pausePlay(false);
                    } else {
                        videoPlayer.resumePlay();
                    }
                } else {
                    playVideo(videoPlayer, mFmVideo);
                }
            }
        });

        vwPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page changes only refresh the position counter.
                updatePageNum();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void updateUI() {
        if (mAlbum != null) {
            // Album mode fills the author's photo, nickname, sex-and-age line and like state;
            // tvUsername is marked selected for men. For example, a man whose birthday gives age
            // 25 reads "남 25세".
            Glide.with(mContext).load(mAlbum.author.userImage).apply(new RequestOptions().centerCrop()).into(ivUserPhoto);
            tvUsername.setText(mAlbum.author.userNickname);
            tvUsername.setSelected(mAlbum.author.userSex == Constant.UserSex.man);
            tvUserAge.setText(String.format(Locale.KOREA, "%s %d세", mAlbum.author.userSex == Constant.UserSex.man ? "남" : "여", Util.getAge(mAlbum.author.userBirthday)));

            frmLikeCnt.setSelected(mAlbum.is_liked);
            tvLikeCnt.setText(Util.number_format(mAlbum.like));
        } else if (mTalk != null) {
            // Talk mode sets a fixed title and hides frmBottom.
            tvTitle.setText(getString(R.string.album_view_title_talk));
            frmBottom.setVisibility(View.GONE);
        }
    }

    private void updatePageNum() {
        // Shows the 1-based page over the total; for example, the third of five pages reads "3/5".
        tvPageNum.setText(String.format("%d/%d", vwPager.getCurrentItem() + 1, mAdapterImages.getCount()));
    }

    @BindView(R.id.iv_user_photo) ImageView ivUserPhoto;
    @BindView(R.id.tv_user_name) BaseTextView tvUsername;
    @BindView(R.id.tv_user_age) BaseTextView tvUserAge;

    @BindView(R.id.frm_bottom) View frmBottom;
    @BindView(R.id.frm_like_cnt) View frmLikeCnt;
    @BindView(R.id.tv_like_cnt) BaseTextView tvLikeCnt;
    @BindView(R.id.tv_page_num) BaseTextView tvPageNum;
    @BindView(R.id.frm_pagenum) View frmPageNum;

    @OnClick(R.id.iv_btn_back)
    void onBack() {
        goBack();
    }

    @OnClick(R.id.iv_btn_close_pagenum)
    void onBtnClosePageNum() {
        frmPageNum.setVisibility(View.GONE);
    }

    private void goBack() {
        finish();
    }

    public void playVideo(final SuperVideoPlayer fv_VideoView, final FmVideo mFmVideo){
        // Without a file path nothing is shown or loaded.
        if(mFmVideo.mVideoFilePath == null) return;
        fv_VideoView.setVisibility(View.VISIBLE);
        ArrayList<VideoUrl> videoUrlList = new ArrayList<VideoUrl>();
        VideoUrl urlItem = new VideoUrl();
        // The single source gets a fixed format label, and the player receives a one-video list.
        urlItem.setFormatName("720P");
        urlItem.setFormatUrl(mFmVideo.mVideoFilePath);
        videoUrlList.add(urlItem);

        Video videoItem    = new Video();
        videoItem.setVideoUrl(videoUrlList);
        ArrayList<Video> videoList = new ArrayList<Video>();
        videoList.add(videoItem);
        fv_VideoView.loadMultipleVideo(videoList);
        // Finishing, stopping and closing all close and hide the player, uncovering the pager so
        // the next tap loads the video afresh.
        fv_VideoView.setVideoPlayCallback(new SuperVideoPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onCloseVideo() {
                fv_VideoView.close();
                fv_VideoView.setVisibility(View.GONE);
            }

            @Override
            public void onPlayFinish() {
                onCloseVideo();
            }

            @Override
            public void onStopVideo() {
                onCloseVideo();
            }

            @Override
            public void onSwitchPageType() {
            }

            @Override
            public void onVideoPrepared() {
            }
        });
    }

    void refreshItems() {
        if (mAlbum != null) {
            // Album mode wraps each photo in its own AlbumItem, in album order.
            for (int i = 0; i < mAlbum.photos.size(); i++) {
                AlbumItem albumItem = new AlbumItem();
                albumItem.photo = mAlbum.photos.get(i);
                albumItems.add(albumItem);
            }
        } else if (mTalk != null) {
            if (mTalk.talkDetailImage.size() > 0) {
                // Talks hold bare image paths, so each one is wrapped in a new FmPhoto.
                for (int i = 0; i < mTalk.talkDetailImage.size(); i++) {
                    AlbumItem albumItem = new AlbumItem();
                    albumItem.photo = new FmPhoto();
                    albumItem.photo.photo_path = mTalk.talkDetailImage.get(i);
                    albumItems.add(albumItem);
                }
            } else {
                // No talk images: show the author's profile image instead
                AlbumItem albumItem = new AlbumItem();
                albumItem.photo = new FmPhoto();
                albumItem.photo.photo_path = mTalk.talkUser.userImage;
                albumItems.add(albumItem);

                tvTitle.setText(mTalk.talkUser.userNickname + "님의 이미지");
            }
        }

        // Items were appended to the list the adapter already holds, so notifying is enough. The
        // counter is set here because the initial page does not trigger onPageSelected.
        mAdapterImages.notifyDataSetChanged();
        updatePageNum();

    }
}
