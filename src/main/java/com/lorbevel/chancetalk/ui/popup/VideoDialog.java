/*
 * Plays a single video from a URL in a translucent dialog. The constructor sets up the window and
 * layout, then schedules onPlay after a short delay. onPlay hands the URL to SuperVideoPlayer as a
 * one-item list and swaps the play icon for the player. The player callback does the reverse when
 * playback is stopped, finished or closed, so tapping iv_play starts it again.
 */
package com.lorbevel.chancetalk.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.tedcoder.wkvideoplayer.model.Video;
import com.android.tedcoder.wkvideoplayer.model.VideoUrl;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.util.Util;

import java.util.ArrayList;

public class VideoDialog extends BaseDialog {

    @BindView(R.id.video_player)
    SuperVideoPlayer video_player;
    @BindView(R.id.iv_play)
    ImageView iv_play;

    String      m_videoUrl;
    Context     m_context;

    public VideoDialog(Context ctx, String url) {
        super(ctx, android.R.style.Theme_Translucent_NoTitleBar);
        // requestFeature has to precede setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_video);

        m_context = ctx;
        m_videoUrl = url;

        // The Handler uses the constructing thread's Looper, so the dialog must be built on such a
        // thread. Play starts 200 ms later, unless the dialog has been closed by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing())
                    onPlay();
            }
        }, 200);
    }

    /**
     * Instance field initializers run before the constructor body, so this callback already exists
     * when the delayed onPlay uses it.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            // Stop, finish and close all end here: playback is paused and the player hidden, which
            // leaves the play icon as the way to start again.
            video_player.pausePlay(true);
            video_player.setVisibility(View.GONE);
            iv_play.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPlayFinish() {
            onCloseVideo();
        }

        @Override
        public void onSwitchPageType() {
        }

        @Override
        public void onStopVideo() {
            onCloseVideo();
        }

        @Override
        public void onVideoPrepared() {
        }
    };

    @OnClick(R.id.iv_back)
    void onBack() {
        dismiss();
    }

    @OnClick(R.id.iv_play)
    void onPlay() {
        // An empty URL gets a toast and leaves the play icon showing.
        if (m_videoUrl.isEmpty()) {
            Util.showToast(m_context, R.string.toast_empty_file);
            return;
        }

        iv_play.setVisibility(View.GONE);
        video_player.setVisibility(View.VISIBLE);
        video_player.setVideoPlayCallback(mVideoPlayCallback);

        // The player takes a list of videos, each with a list of URL formats; here both lists hold
        // a single entry named "Video".
        Video video = new Video();
        VideoUrl videoUrl = new VideoUrl();
        videoUrl.setFormatName("Video");
        videoUrl.setFormatUrl(m_videoUrl);
        ArrayList<VideoUrl> playUrlList = new ArrayList<VideoUrl>();
        playUrlList.add(videoUrl);
        video.setVideoName("Video");
        video.setVideoUrl(playUrlList);
        ArrayList<Video> videoList = new ArrayList<Video>();
        videoList.add(video);
        video_player.loadMultipleVideo(videoList, 0, 0, 0);
    }

}
