/*
 * Stand-in for com.android.tedcoder.wkvideoplayer.model.Video (tedcoder wkvideoplayer), which no
 * registry here serves: a named video with its format URLs. See
 * com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer.
 */
package com.android.tedcoder.wkvideoplayer.model;

import java.util.ArrayList;

public class Video {
    private String videoName;
    private ArrayList<VideoUrl> videoUrl = new ArrayList<>();

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoUrl(ArrayList<VideoUrl> videoUrl) {
        this.videoUrl = videoUrl;
    }

    public ArrayList<VideoUrl> getVideoUrl() {
        return videoUrl;
    }
}
