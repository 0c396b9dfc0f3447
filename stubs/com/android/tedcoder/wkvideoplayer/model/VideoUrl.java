/*
 * Stand-in for com.android.tedcoder.wkvideoplayer.model.VideoUrl (tedcoder wkvideoplayer), which no
 * registry here serves: one format of a video and the URL or file path that plays it. See
 * com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer.
 */
package com.android.tedcoder.wkvideoplayer.model;

public class VideoUrl {
    private String formatName;
    private String formatUrl;

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public void setFormatUrl(String formatUrl) {
        this.formatUrl = formatUrl;
    }

    public String getFormatUrl() {
        return formatUrl;
    }
}
