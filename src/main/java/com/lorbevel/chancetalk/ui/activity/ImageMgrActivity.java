package com.lorbevel.chancetalk.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmPhoto;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.adapter.PhotoGridAdapter;
import com.lorbevel.chancetalk.ui.popup.SelectPhotoDialog;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.Global;
import com.lorbevel.chancetalk.util.MediaManager;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picker over the user's uploaded photos: lists them page by page, uploads new ones, deletes them,
 * and returns the selection through Global.paramPhotos.
 */
public class ImageMgrActivity extends BaseActivity {
    @OnClick(R.id.tv_btn_save)
    void onBtnSave() {
    }

    @OnClick(R.id.tv_btn_guide_detail)
    void onBtnGuideDetail() {
        Util.showToast(mContext, getString(R.string.detail_guide_view));
    }

    /**
     * Intent extra keys read in onCreate. PARAM_TYPE only picks the title, and TYPE_NONE or an
     * unknown value leaves it unchanged.
     */
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_IS_FOR_ALBUM = "is_for_album";
    public static final String PARAM_MAX_SELECT_CNT = "max_cnt";
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SELECT_TALK = 1;
    public static final int TYPE_SELECT_PROFILE = 2;
    public static final int TYPE_SELECT_BANNER = 3;
    public static final int TYPE_SELECT_ALBUM = 4;

    @BindView(R.id.tv_title)
    BaseTextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvPhotos;
    @BindView(R.id.tv_empty)
    BaseTextView tvEmpty;
    private final int REQUEST_PERMISSIONS = 1;

    private MediaManager mMediaManager;

    ArrayList<FmPhoto> photos = new ArrayList<FmPhoto>();
    PhotoGridAdapter mAdapterPhotos;
    private int m_nPageNum = 0;
    private final int PAGE_COUNT = 30;
    private boolean m_bMore = true;
    private boolean m_bLoading = false;
    private int m_nMaxCnt = 1;
    private boolean m_bMultiSelect = false;
    private boolean m_bForAlbum = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_mgr);

        // Missing extras give single selection. A max count of 0 makes the screen view-only: taps
        // are ignored and confirm is hidden.
        m_bForAlbum = getIntent().getBooleanExtra(PARAM_IS_FOR_ALBUM, false);
        m_nMaxCnt = getIntent().getIntExtra(PARAM_MAX_SELECT_CNT, 1);
        // Only counts above 1 allow multi-select, so a count of 1 swaps the selection instead of
        // capping it.
        m_bMultiSelect = (m_nMaxCnt > 1) ? true : false;
        initUI();

        int nType = getIntent().getIntExtra(PARAM_TYPE, TYPE_NONE);
        if (nType == TYPE_SELECT_TALK) {
            tvTitle.setText("톡 사진 선택");
        } else if (nType == TYPE_SELECT_BANNER) {
            tvTitle.setText("배너 사진 선택");
        } else if (nType == TYPE_SELECT_PROFILE) {
            tvTitle.setText("프로필 사진 선택");
        } else if (nType == TYPE_SELECT_ALBUM) {
            tvTitle.setText("사진첩 사진 선택");
        }
        if (m_nMaxCnt == 0) {
            // Nothing can be selected, so there is nothing to confirm
            findViewById(R.id.tv_btn_confirm).setVisibility(View.GONE);
        }
        // Page 0 makes the first response replace the list instead of appending to it.
        m_nPageNum = 0;
        getPhotoList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of the requests started by MediaManager
        if (requestCode == MediaManager.REQUEST_CROP ||
                requestCode == MediaManager.REQUEST_GALLERY ||
                requestCode == MediaManager.REQUEST_CAMERA) {
            mMediaManager.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initUI() {

        rvPhotos.setLayoutManager(new GridLayoutManager(this, 3));

        mAdapterPhotos = new PhotoGridAdapter(this,  photos);
        rvPhotos.setAdapter(mAdapterPhotos);
        mAdapterPhotos.setAdapterListener(new PhotoGridAdapter.AdapterListener() {
            @Override
            public void onAddImage() {
                addImage();
            }

            @Override
            public void onPhotoClick(FmPhoto photo) {
                // With a max of 0 even deselecting is blocked.
                if (m_nMaxCnt == 0) return;
                if (m_bMultiSelect) {
                    // The limit is checked only when selecting, and the clicked photo is left out
                    // of the count. With a max of 3 and three others selected, a fourth is
                    // refused.
                    if (!photo.isSelected) {
                        int cnt = 0;
                        for (int i = 0; i < photos.size(); i++) {
                            if (photos.get(i) == photo) continue;
                            if (photos.get(i).isSelected) cnt++;
                        }
                        if (cnt >= m_nMaxCnt) {
                            Util.showToast(mContext, String.format(Locale.KOREA, "선택가능한 이미지가 최대 %d개 입니다.", m_nMaxCnt));
                            return;
                        }
                    }
                }

                photo.isSelected = !photo.isSelected;

                // Single-select works as a swap: selecting clears all others, while deselecting
                // leaves nothing selected.
                if (!m_bMultiSelect) {
                    if (photo.isSelected) {
                        for (int i = 0; i < photos.size(); i++) {
                            if (photos.get(i) == photo) continue;
                            if (photos.get(i).isSelected) photos.get(i).isSelected = false;
                        }
                    }
                }
                mAdapterPhotos.notifyDataSetChanged();
            }

            @Override
            public void onPhotoDel(FmPhoto photo) {
                deletePhoto(photo);
            }
        });

        rvPhotos.addOnScrollListener(m_listScrollListener);

    }

    private RecyclerView.OnScrollListener m_listScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if ( m_bMore && !m_bLoading) {
                // GridLayoutManager extends LinearLayoutManager, so this cast holds for the grid
                // set in initUI.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int cnt = layoutManager.getItemCount();
                int pos = layoutManager.findLastVisibleItemPosition();

                // Loads the next page once the last item is visible. With 30 items, last visible
                // index 29 gives 30 <= 30. The guard on m_bMore and m_bLoading keeps repeated
                // scroll events from firing duplicate requests.
                if (cnt == mAdapterPhotos.getItemCount() && cnt > 0 && cnt <= pos+1)
                    getPhotoList();
            }
        }
    };

    @OnClick(R.id.iv_btn_back)
    void onBack() {
        goBack();
    }

    @OnClick(R.id.tv_btn_confirm)
    void onConfirm() {
        ArrayList<FmPhoto> selectedPhotos = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            FmPhoto photo = photos.get(i);
            if (photo.isSelected) selectedPhotos.add(photo);
        }

        // An empty selection never finishes the screen.
        if (selectedPhotos.size() == 0) {
            Util.showToast(mContext, "이미지를 하나 이상 선택해 주세요.");
            return;
        }
        boolean pending = false;
        // A single status-2 photo blocks the whole confirm. Status 0 only sets pending, which asks
        // the user before accepting.
        for (int i = 0; i < selectedPhotos.size(); i++) {
            if (selectedPhotos.get(i).photo_status == Constant.ImageState.Refused.value()) {
                Util.showToast(mContext, "거부된 사진은 선택하실수 없습니다.");
                return;
            }

            if (selectedPhotos.get(i).photo_status == Constant.ImageState.Pending.value()) {
                pending = true;
            }
        }

        if (pending) {
            String body = "대기 중인 사진을 선택하시면 승인될때까지 현시되지 않습니다.\n그래도 사용하시겠습니까?";
            if (m_bForAlbum) body = "대기 중인 사진이 전부 승인될때까지 앨범이 현시되지 않습니다.\n그래도 사용하시겠습니까?";
            YesNoDialog dialog = new YesNoDialog(mContext,
                getString(R.string.image_mgr_title), body,
                    new YesNoDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    // The intent carries no extras. Callers must read the selection from
                    // Global.paramPhotos, which is set before finish.
                    Intent intent = new Intent();
                    Global global = Global.getInstance();
                    global.paramPhotos = selectedPhotos;
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.setCenterTextAlign();
            dialog.show();
        } else {
            Intent intent = new Intent();
            Global global = Global.getInstance();
            global.paramPhotos = selectedPhotos;
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void goBack() {
        finish();
    }

    private void addImage() {
        SelectPhotoDialog dialog = new SelectPhotoDialog(mContext, new SelectPhotoDialog.DialogListener() {
            @Override
            public void onGallery() {
                // Gallery needs both storage permissions. If either is missing, the request is
                // shown and the gallery is not opened in this call.
                if (ContextCompat.checkSelfPermission(
                                mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(
                                        mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    ImageMgrActivity.this.onImageTake(MediaManager.REQUEST_GALLERY);
                }
                else
                    ActivityCompat.requestPermissions(ImageMgrActivity.this,
                            new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);

            }

            @Override
            public void onCamera() {
                // Camera additionally needs CAMERA. Any missing permission triggers a request for
                // all three.
                if (ContextCompat.checkSelfPermission(
                                mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(
                                        mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(
                                        mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    ImageMgrActivity.this.onImageTake(MediaManager.REQUEST_CAMERA);
                }
                else
                    ActivityCompat.requestPermissions(ImageMgrActivity.this,
                            new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
            }

            @Override
            public void onMyPhoto() {

            }
        }, false);

        dialog.show();
    }

    private void onImageTake(int type) {
        // Created lazily and only once, so the callback is registered a single time and later
        // calls reuse it.
        if (mMediaManager == null) {
            mMediaManager = new MediaManager(this);
            mMediaManager.setMediaCallback(new MediaManager.MediaCallback() {
                @Override
                public void onSelected(Boolean isFromCamera, Uri uri, Bitmap bmp, String mimeType, String type) {
                    // Uploads only when a bitmap came back. The path comes from the Uri, not from
                    // the bitmap.
                    if (bmp != null) {
                        ImageMgrActivity.this.addUserPhoto(uri.getPath());
                    }
                }

                @Override
                public void onFailed(int nError, String reason) {
                    Log.d("NewArticleAccompany", reason);
                }

                @Override
                public void onDelete() {
                }
            });
        }

        // 1 opens the camera, and any other value opens the gallery.
        if (type == MediaManager.REQUEST_CAMERA) {
            mMediaManager.getImageFromCamera();
        } else {
            mMediaManager.getMediaFromGallery();
        }
    }

    void deletePhoto(final FmPhoto photo) {
        YesNoDialog dialog = new YesNoDialog(mContext,
                getString(R.string.confirm), getString(R.string.sentence_photo_del),
                new YesNoDialog.DialogListener() {
            @Override
            public void onConfirm() {
                deleteUserPhoto(photo);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setCenterTextAlign();
        dialog.show();
    }

    private void addUserPhoto(String path) {
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName api_name, JSONObject responses) {
                // The new photo is appended with status 0, so it counts as pending in onConfirm
                // until the list is reloaded.
                FmPhoto photo = new FmPhoto();
                photo.isLocal = false;
                photo.photo_id = JSONParser.getInt(responses, Constant.ApiResParamNm.photo_id.value());
                photo.photo_path = JSONParser.getString(responses, Constant.ApiResParamNm.photo_path.value());
                photo.photo_path_thumb = JSONParser.getString(responses, Constant.ApiResParamNm.photo_path.value());
                photo.photo_status = Constant.ImageState.Pending.value();
                photos.add(photo);
                tvEmpty.setVisibility(View.GONE);
                mAdapterPhotos.notifyDataSetChanged();
            }

            @Override
            public boolean onError(Constant.ApiRes result_code, JSONObject response) {
                return true;
            }

            @Override
            public void onFailResponse(Constant.ApiName api_name, JSONObject error_response) {
            }
        }, Constant.ApiName.user_photos_add, true);

        ArrayList<String> photosPath = new ArrayList<>();
        photosPath.add(path);

        helper.addUserPhotos(photosPath);
    }

    private void deleteUserPhoto(final FmPhoto photo) {
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName api_name, JSONObject responses) {
                // The photo leaves the list only after the server reports success. On error or
                // failure the list is untouched.
                ImageMgrActivity.this.photos.remove(photo);
                mAdapterPhotos.notifyDataSetChanged();
            }

            @Override
            public boolean onError(Constant.ApiRes result_code, JSONObject response) {
                return true;
            }

            @Override
            public void onFailResponse(Constant.ApiName api_name, JSONObject error_response) {
            }
        }, Constant.ApiName.user_photo_delete, true);

        helper.deleteUserPhoto(photo.photo_id);
    }

    private void getPhotoList() {
        // Guard against overlapping requests. Every response path below clears m_bLoading,
        // otherwise paging would stop for good.
        if (m_bLoading) return;
        m_bLoading = true;
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName api_name, JSONObject responses) throws JSONException {
                MyInfo myInfo = MyInfo.getInstance(mContext);
                myInfo.setServerTime(mContext, responses);
                myInfo.setNoteWritePoints(mContext, responses);

                int count = JSONParser.getInt(responses, Constant.ApiResParamNm.count.value());
                JSONArray list = responses.getJSONArray(Constant.ApiResParamNm.list.value());

                // The first page replaces the list and re-enables paging, and later pages append.
                if (m_nPageNum == 0) {
                    photos.clear();
                    m_bMore = true;
                }
                // Iterates the server's count field rather than the array length, so both must
                // agree.
                for (int i = 0; i < count; i++) {
                    photos.add(new FmPhoto(list.getJSONObject(i)));
                }

                if (photos.size() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                }
                // A short page ends paging. With PAGE_COUNT 30, 12 items means no further
                // requests.
                if (count < PAGE_COUNT) m_bMore = false;

                // Advanced only on success, so a failed page would be requested at the same
                // offset.
                m_nPageNum++;
                mAdapterPhotos.notifyDataSetChanged();
                m_bLoading = false;
            }

            @Override
            public void onFailResponse(Constant.ApiName api_name, JSONObject error_response) {
                // On any failure paging stops until the screen is recreated.
                m_bMore = false;
                m_bLoading = false;
            }

            @Override
            public boolean onError(Constant.ApiRes result_code, JSONObject response) {
                m_bMore = false;
                m_bLoading = false;
                return true;
            }
        }, Constant.ApiName.user_photos, true);

        // The offset is in items, not pages. Page 2 requests items from offset 60, 30 at a time.
        helper.getMyPhotoList(m_nPageNum * PAGE_COUNT, PAGE_COUNT);
    }
}
