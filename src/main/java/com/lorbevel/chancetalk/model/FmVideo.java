/*
 * Describes one video with an id, added-date text, title, file and thumbnail paths, size,
 * duration, dimensions and a checked flag. It is Parcelable, so it can be passed between Android
 * components.
 */
package com.lorbevel.chancetalk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FmVideo implements Parcelable {

	public long     mVideoId = 0;
	public String   mVideoAddDate = "";
	public String   mVideoTitle = "";
	public String   mVideoFilePath = "";
	public String   mThumbnailFilePath = "";
	public long     mVideoSize = 0;
	public long     mVideoDuration = 0;
	public int      mVideoWidth = 0;
	public int      mVideoHeight = 0;
	public boolean  bIsCheck = false;

	public FmVideo(){}

	/**
	 * Reads values in the same order writeToParcel writes them. A new field has to go in the same
	 * position on both sides, or every later read shifts.
	 */
	protected FmVideo(Parcel in) {
        mVideoId = in.readLong();
        mVideoAddDate = in.readString();
        mVideoTitle = in.readString();
        mVideoFilePath = in.readString();
        mThumbnailFilePath = in.readString();
        mVideoSize = in.readLong();
        mVideoDuration = in.readLong();
        mVideoWidth = in.readInt();
        mVideoHeight = in.readInt();
        bIsCheck = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mVideoId);
        dest.writeString(mVideoAddDate);
        dest.writeString(mVideoTitle);
        dest.writeString(mVideoFilePath);
        dest.writeString(mThumbnailFilePath);
        dest.writeLong(mVideoSize);
        dest.writeLong(mVideoDuration);
        dest.writeInt(mVideoWidth);
        dest.writeInt(mVideoHeight);
        // The boolean travels as a byte, 1 for true and 0 for false; on reading, any non-zero byte
        // counts as true.
        dest.writeByte((byte) (bIsCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this factory; it rebuilds instances through the Parcel constructor.
     */
    public static final Creator<FmVideo> CREATOR = new Creator<FmVideo>() {
        @Override
        public FmVideo createFromParcel(Parcel in) {
            return new FmVideo(in);
        }

        @Override
        public FmVideo[] newArray(int size) {
            return new FmVideo[size];
        }
    };
}
