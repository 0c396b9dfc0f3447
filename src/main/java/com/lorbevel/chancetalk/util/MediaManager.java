package com.lorbevel.chancetalk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Takes a photo with the camera app or picks a photo (or, in chat, a movie) from the gallery app,
 * and hands the result to the MediaCallback. The activity forwards its onActivityResult for the
 * request codes below.
 * A photo arrives as a file:// Uri of a JPEG file and its bitmap; a movie as its file, a thumbnail
 * bitmap and the thumbnail's JPEG file. A cancelled or failed step calls onFailed with its request
 * code.
 */
public class MediaManager {

    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;
    public static final int REQUEST_VIDEO = 3;  // gallery with movies allowed
    public static final int REQUEST_CROP = 4;

    /** Longest side, in pixels, of a decoded photo. */
    private static final int MAX_PHOTO_SIZE = 1280;

    /** Size of the square crop asked for when isFixedRatio is set. */
    private static final int CROP_SIZE = 640;

    public interface MediaCallback {
        void onSelected(Boolean isMovie, Uri uri, Bitmap bitmap, String filePath, String thumbFilePath);
        void onDelete();
        void onFailed(int errCode, String msg);
    }

    /**
     * When set, every photo goes through the crop app with a square frame.
     */
    public boolean isFixedRatio = false;

    private Activity mActivity;
    private MediaCallback mCallback = null;
    private String mCameraPath = "";
    private String mCropPath = "";

    public MediaManager(Activity activity) {
        mActivity = activity;
    }

    public void setMediaCallback(MediaCallback callback) {
        mCallback = callback;
    }

    public void getImageFromCamera() {
        mCameraPath = Util.pathForNewCameraPhoto(Util.generateTempPhotoFileName());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri(mCameraPath));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    public void getMediaFromGallery() {
        getMediaFromGallery(false);
    }

    public void getMediaFromGallery(boolean allowVideo) {
        if (allowVideo) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"image/*", "video/*"});
            start(intent, REQUEST_VIDEO);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            start(intent, REQUEST_GALLERY);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            mCallback.onFailed(requestCode, "canceled");
            return;
        }

        switch (requestCode) {
            case REQUEST_CAMERA:
                onPicture(Uri.fromFile(new File(mCameraPath)), outputUri(mCameraPath), requestCode);
                break;
            case REQUEST_GALLERY:
            case REQUEST_VIDEO:
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    mCallback.onFailed(requestCode, "no media selected");
                } else if (requestCode == REQUEST_VIDEO && getType(uri).startsWith("video/")) {
                    onMovie(uri);
                } else {
                    onPicture(uri, uri, requestCode);
                }
                break;
            case REQUEST_CROP:
                selectPhoto(Uri.fromFile(new File(mCropPath)), requestCode);
                break;
        }
    }

    /**
     * A picture that the camera wrote or the gallery picked goes to the crop app when the ratio is
     * fixed, and is selected as it is otherwise. shareUri is the form of the Uri handed to the crop
     * app.
     */
    private void onPicture(Uri uri, Uri shareUri, int requestCode) {
        if (!isFixedRatio) {
            selectPhoto(uri, requestCode);
            return;
        }

        mCropPath = Util.pathForCroppedPhoto(mActivity, Util.generateTempPhotoFileName());
        Uri output = outputUri(mCropPath);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(shareUri, "image/*");
        Util.addGalleryIntentExtras(intent, output, 1, 1, CROP_SIZE);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.setClipData(ClipData.newRawUri("", output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CROP);
    }

    /**
     * Decodes the photo and calls back with a JPEG file of it: a file:// photo is used where it
     * is, another one is saved into the cache first.
     */
    private void selectPhoto(Uri uri, int requestCode) {
        Bitmap bitmap = decodePhoto(uri);
        if (bitmap == null) {
            mCallback.onFailed(requestCode, "cannot read the photo");
            return;
        }

        String path = uri.getPath();
        if (!ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = Util.pathForCroppedPhoto(mActivity, Util.generateTempPhotoFileName());
            if (!Util.saveBitmapToFileCache(bitmap, path, false)) {
                mCallback.onFailed(requestCode, "cannot save the photo");
                return;
            }
        }
        mCallback.onSelected(false, Uri.fromFile(new File(path)), bitmap, path, "");
    }

    /**
     * Copies a content:// movie into the cache, then saves a thumbnail of it next to it.
     */
    private void onMovie(Uri uri) {
        String path = uri.getPath();
        if (!ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getType(uri));
            path = Util.pathForCroppedPhoto(mActivity, "VID_" + System.currentTimeMillis() + "." + (extension == null ? "mp4" : extension));
            if (!copy(uri, path)) {
                mCallback.onFailed(REQUEST_VIDEO, "cannot read the movie");
                return;
            }
        }

        Bitmap thumb = null;
        try {
            thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String thumbPath = Util.pathForCroppedPhoto(mActivity, Util.generateTempPhotoFileName());
        if (!Util.saveBitmapToFileCache(thumb, thumbPath, false)) {
            mCallback.onFailed(REQUEST_VIDEO, "cannot make a thumbnail of the movie");
            return;
        }
        mCallback.onSelected(true, Uri.fromFile(new File(path)), thumb, path, thumbPath);
    }

    private void start(Intent intent, int requestCode) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            mCallback.onFailed(requestCode, "no app for " + intent.getAction());
        }
    }

    /**
     * The Uri another app writes a file through: from API 24 on a file:// Uri may not leave the
     * app, so it is served by the FileProvider (res/xml/file_paths.xml).
     */
    private Uri outputUri(String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    private String getType(Uri uri) {
        String type = mActivity.getContentResolver().getType(uri);
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(uri.getPath());
        }
        return type == null ? "" : type;
    }

    /**
     * Reads the photo behind a file:// or content:// Uri, scaled down by a power of two until its
     * longer side is at most MAX_PHOTO_SIZE. Null when it cannot be read.
     */
    private Bitmap decodePhoto(Uri uri) {
        ContentResolver resolver = mActivity.getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            int sampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_PHOTO_SIZE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = resolver.openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean copy(Uri uri, String path) {
        try {
            InputStream in = mActivity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
