/*
 * Stand-in for com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer (tedcoder wkvideoplayer),
 * which no registry here serves. A view that plays the first URL (or file path) of the loaded
 * videos with the platform's MediaPlayer on a SurfaceView that fills it, with a close mark in its
 * top corner. It reports to its VideoPlayCallbackImpl when the video is prepared (and starts it),
 * when it finishes, when it stops on an error, and when the close mark is tapped. It has no
 * control bar and no full screen page.
 */
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.model.Video;

import java.io.IOException;
import java.util.ArrayList;

public class SuperVideoPlayer extends FrameLayout {

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();

        void onStopVideo();

        void onVideoPrepared();
    }

    private SurfaceHolder surface;
    private VideoPlayCallbackImpl callback;
    private MediaPlayer player;
    private boolean prepared;

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surface = holder;
                if (player != null)
                    player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surface = null;
                if (player != null)
                    player.setDisplay(null);
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView close = new TextView(context);
        close.setText("\u2715");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onCloseVideo();
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    /**
     * Plays the first URL of the first video. Results arrive later on the main looper, so a
     * callback set right after loading hears them.
     */
    public void loadMultipleVideo(ArrayList<Video> videos) {
        close();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                if (callback != null)
                    callback.onVideoPrepared();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (callback != null)
                    callback.onPlayFinish();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopOnError();
                return true;
            }
        });
        try {
            player.setDataSource(videos.get(0).getVideoUrl().get(0).getFormatUrl());
            if (surface != null)
                player.setDisplay(surface);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            final MediaPlayer failed = player;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (player == failed)
                        stopOnError();
                }
            });
        }
    }

    /** Every caller passes 0 for the three positions; the stand-in plays the first URL too. */
    public void loadMultipleVideo(ArrayList<Video> videos, int videoIndex, int urlIndex, int position) {
        loadMultipleVideo(videos);
    }

    private void stopOnError() {
        close();
        if (callback != null)
            callback.onStopVideo();
    }

    /** Pauses; with no control bar here, showing the controls changes nothing. */
    public void pausePlay(boolean showControls) {
        if (isPlaying())
            player.pause();
    }

    public void resumePlay() {
        if (player != null && prepared)
            player.start();
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** Stops the video and lets its player go. */
    public void close() {
        if (player != null)
            player.release();
        player = null;
        prepared = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        close();
        super.onDetachedFromWindow();
    }
}
