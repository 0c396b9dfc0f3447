/*
 * Lets the user create or edit a photo album: picking photos through ImageMgrActivity, pricing it
 * as free or in points, saving it to the server, and, once a saved album is Allowed, buying a
 * timed top placement with points. An album to edit arrives through Global.paramAlbum; without one
 * a new FmAlbum is started, otherwise its details are fetched again. mAlbum is the shared state:
 * the photo adapter renders its photos list, and the detail, save and bonus callbacks each write
 * into it and call updateUI to redraw. onActivityResult merges picked photos either as a single
 * replacement or as appended new items.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmAlbum;
import com.lorbevel.chancetalk.model.FmPhoto;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.adapter.AlbumWriteAdapter;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.Global;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumWriteActivity extends BaseActivity {
    @BindView(R.id.sv_body)         ScrollView  svBody;
    @BindView(R.id.tv_title)        BaseTextView tvTitle;
    @BindView(R.id.et_point)        EditText    etPoint;
    @BindView(R.id.tv_btn_save)     BaseTextView    tvBtnSave;

    @BindView(R.id.rv_list)         RecyclerView    rvPhotos;
    /**
     * Created in initUI over mAlbum itself, so changes to mAlbum.photos appear after
     * notifyDataSetChanged.
     */
    AlbumWriteAdapter               mAdapterPhotos;

    /**
     * Parallel arrays indexed 0 to 2, giving option i's text view, point cost and duration in
     * hours. The point and period defaults are replaced in onCreate by the values in MyInfo before
     * any label is built.
     */
    int[] ids_display_options = new int[]{R.id.tv_display_option1,R.id.tv_display_option2,R.id.tv_display_option3};
    int[] display_options_point = new int[]{50,90,160};
    int[] display_options_period = new int[]{12,24,48};

    /**
     * Price given to a new album by updateUI.
     */
    final int initial_album_point = 50;
    /**
     * Saving is refused below this many photos.
     */
    final int ALBUM_MIN_PHOTO_CNT = 2;

    FmAlbum mAlbum;
    boolean isNew = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_write);

        // The album is handed over through the Global singleton and cleared at once, so a later
        // opening of this screen without a parameter starts a new album rather than reusing this
        // one.
        this.mAlbum = Global.getInstance().paramAlbum;
        Global.getInstance().paramAlbum = null;

        if(this.mAlbum == null) {
            this.isNew = true;
            this.mAlbum = new FmAlbum();
        } else {
            // 앨범의 상세정보를 다시 얻어온다.
            getAlbumDetail();
        }

        MyInfo myInfo = MyInfo.getInstance(this.mContext);

        // Must happen before initUI, which formats the option labels from these arrays.
        this.display_options_point[0] = myInfo.album_bonus_item1_points;
        this.display_options_point[1] = myInfo.album_bonus_item2_points;
        this.display_options_point[2] = myInfo.album_bonus_item3_points;

        this.display_options_period[0] = myInfo.album_bonus_item1_hours;
        this.display_options_period[1] = myInfo.album_bonus_item2_hours;
        this.display_options_period[2] = myInfo.album_bonus_item3_hours;
        initUI();
        updateUI();
        // Deferred by 50 ms so the scroll reset runs after the current setup, leaving the body at
        // the top.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AlbumWriteActivity.this.svBody.scrollTo(0,0);
            }
        },50);
    }

    /**
     * Index of the photo being replaced, or -1 when the picker was opened to add photos; set by
     * the adapter listener before the picker result comes back.
     */
    int selected_photo_pos = -1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQ_PAGE_IMAGE_MGR && resultCode == RESULT_OK) {
            ArrayList<FmPhoto> photos = Global.getInstance().paramPhotos;
            Global.getInstance().paramPhotos = null;
            // Replacement uses only the first returned photo, and the picker is asked for 1 in
            // that case.
            if(photos.size() > 0) {
                if (selected_photo_pos >= 0) {
                    this.mAlbum.photos.set(selected_photo_pos, photos.get(0));
                } else {
                    // Each returned photo is appended unless its photo_id is already in the album.
                    // Example: album ids 4 and 7, returned 7 and 9, gives one toast and appends 9.
                    for (int i = 0; i < photos.size(); i++) {
                        FmPhoto item = photos.get(i);
                        for(int j= 0; j < this.mAlbum.photos.size(); j++) {
                            if(this.mAlbum.photos.get(j).photo_id == item.photo_id) {
                                Util.showToast(mContext, "사진이 이미 추가 되었습니다.");
                                item = null;
                                break;
                            }
                        }
                        if (item != null) {
                            this.mAlbum.photos.add(item);
                        }
                    }
                }
            }
            // Redraws even when nothing was returned.
            this.mAdapterPhotos.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initUI() {
        // Starting value for the price field; updateUI overwrites it for an existing album.
        etPoint.setText("50");
        for(int i = 0; i < ids_display_options.length; i++) {
            ((BaseTextView)findViewById(ids_display_options[i])).setText(Html.fromHtml(String.format(Locale.KOREA,"<font color='#ea725f'>%d</font>P를 사용하여 %s 상위 노출",display_options_point[i], getHoursString(display_options_period[i]))));
        }

        // Three-column grid.
        rvPhotos.setLayoutManager(new GridLayoutManager(this,3));
        mAdapterPhotos = new AlbumWriteAdapter(this, mAlbum);
        mAdapterPhotos.setAdapterListener(new AlbumWriteAdapter.AdapterListener() {
            @Override
            public void onSelectImage(FmPhoto img, int pos) {
                // A null image is the adapter's add slot, and the picker is asked for 9 minus the
                // current count, so 6 when the album holds 3 photos. Tapping an existing photo
                // asks for 1 and remembers its position for replacement.
                if(img == null) {
                    goToImageMgrActivity(9 - mAlbum.photos.size(), ImageMgrActivity.TYPE_SELECT_ALBUM);
                    selected_photo_pos = -1;
                } else {
                    goToImageMgrActivity(1, ImageMgrActivity.TYPE_SELECT_ALBUM);
                    selected_photo_pos = pos;
                }
            }

            @Override
            public void onDeleteImage(FmPhoto img) {
                // Deletion happens only after the user confirms.
                final YesNoDialog yesno_dlg = new YesNoDialog(mContext, getString(R.string.app_name), "사진을 삭제 하시겠습니까?", new YesNoDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        deletePhoto(img);
                    }
                    @Override
                    public void onCancel() {}
                });
                yesno_dlg.setCenterTextAlign();
                yesno_dlg.show();
            }
        });
        rvPhotos.setAdapter(mAdapterPhotos);
    }

    @OnClick(R.id.iv_btn_back)
    void onBack() {
        goBack();
    }

    @OnClick(R.id.frm_option_free)
    void onOptionFree() {
        findViewById(R.id.frm_option_free).setSelected(true);
        findViewById(R.id.frm_option_charge).setSelected(false);
        // Free means price 0 and a locked field, and onBtnSave treats 0 as the free case.
        etPoint.setText("0");
        etPoint.setEnabled(false);
    }

    @OnClick(R.id.frm_option_charge)
    void onOptionCharge() {
        findViewById(R.id.frm_option_free).setSelected(false);
        findViewById(R.id.frm_option_charge).setSelected(true);
        etPoint.setEnabled(true);
        // Puts 50 back only if the field reads exactly 0, so a non-zero value already there is
        // left as is.
        if(etPoint.getText().toString().equals("0"))
            etPoint.setText("50");
    }

    @OnClick(R.id.frm_display_option1)
    void onDisplayOption1() {
        // Each option sends its point cost from display_options_point, the values loaded from
        // MyInfo.
        setAlbumBonus(display_options_point[0]);
    }

    @OnClick(R.id.frm_display_option2)
    void onDisplayOption2() {
        setAlbumBonus(display_options_point[1]);
    }

    @OnClick(R.id.frm_display_option3)
    void onDisplayOption3() {
        setAlbumBonus(display_options_point[2]);
    }

    @OnClick(R.id.tv_btn_save)
    void onBtnSave() {
        // Stays 0 when the field is empty or not a number, which sends the save down the
        // free-album path.
        int point = 0;
        try {
            point = Integer.parseInt(etPoint.getText().toString());
        } catch(Exception ex) {}

        // Checks run in order: any refused photo blocks the save, then fewer than
        // ALBUM_MIN_PHOTO_CNT photos, and only after both pass is the price considered.
        for(int i = 0; i  < this.mAlbum.photos.size(); i++) {
            if(this.mAlbum.photos.get(i).photo_status == Constant.ImageState.Refused.value()) {
                Util.showToast(mContext,"거부된 사진은 등록할 수 없습니다.");
                return;
            }
        }

        if(this.mAlbum.photos.size() < ALBUM_MIN_PHOTO_CNT) {
            Util.showToast(mContext,String.format(Locale.KOREA, "앨범에는 최소 %d장 이상의 사진이 있어야 합니다.",ALBUM_MIN_PHOTO_CNT));
            return;
        }

        if(point == 0) {
            // The dialog title depends on whether the album has an id yet.
            final YesNoDialog yesno_dlg = new YesNoDialog(mContext, this.mAlbum.id == 0 ? "사진첩 등록":"사진첩 수정","무료 사진첩으로 등록하시겠습니까?", new YesNoDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    writeAlbum(0, mAlbum.photos);
                }
                @Override
                public void onCancel() {}
            });
            yesno_dlg.setCenterTextAlign();
            yesno_dlg.show();
        } else {
            // A non-zero price saves at once without a confirmation dialog.
            writeAlbum(point, this.mAlbum.photos);
        }
    }

    private void goBack() {
        finish();
    }

    /**
     * Up to 24 gives hours, and longer values give whole days by integer division: 48 gives 2
     * days, 36 gives 1 day.
     */
    private String getHoursString(int hours) {
        if(hours <= 24)
            return hours + "시간";
        return (hours / 24) + "일간";
    }

    private void deletePhoto(FmPhoto photo) {
        // List.remove(Object) drops only the first element equal to the given photo.
        this.mAlbum.photos.remove(photo);
        this.mAdapterPhotos.notifyDataSetChanged();
    }

    private void updateUI() {
        // A positive id marks an album already stored on the server, so the titles switch to the
        // edit wording and the stored price is shown. Otherwise the price is set to
        // initial_album_point.
        if(this.mAlbum.id > 0) {
            tvTitle.setText("사진첩 수정");
            tvBtnSave.setText("사진첩 수정");
            etPoint.setText("" + this.mAlbum.price);
        } else {
            this.mAlbum.price = initial_album_point;
        }

        // Free is selected for price 0, charged for a positive price, and the field can be edited
        // only when the price is positive.
        findViewById(R.id.frm_option_free).setSelected(this.mAlbum.price == 0);
        findViewById(R.id.frm_option_charge).setSelected(this.mAlbum.price > 0);
        etPoint.setEnabled(this.mAlbum.price > 0);

        // Top-placement options appear only for a saved album whose status is Allowed; otherwise
        // an explanatory text takes their place.
        if (this.mAlbum.id == 0 || this.mAlbum.status != Constant.AlbumState.Allowed.value()) {
            findViewById(R.id.frm_display_option1).setVisibility(View.GONE);
            findViewById(R.id.frm_display_option2).setVisibility(View.GONE);
            findViewById(R.id.frm_display_option3).setVisibility(View.GONE);
            findViewById(R.id.tv_album_state_desc).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_album_display_state).setVisibility(View.GONE);
        } else {
            findViewById(R.id.frm_display_option1).setVisibility(View.VISIBLE);
            findViewById(R.id.frm_display_option2).setVisibility(View.VISIBLE);
            findViewById(R.id.frm_display_option3).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_album_state_desc).setVisibility(View.GONE);
            findViewById(R.id.tv_album_display_state).setVisibility(View.VISIBLE);



            // 사진첩 상태 설정
            int max_order_sec = 0;
            if(!Util.isNullOrEmpty(this.mAlbum.bonus_by_time)) {
                Date date = Util.getDateFromString(this.mAlbum.bonus_by_time);
                if(date != null) {
                    // Seconds left until bonus_by_time, measured against the server time held in
                    // MyInfo rather than the device clock; stays 0 when there is no date or it
                    // cannot be parsed.
                    max_order_sec = (int) ((date.getTime() - MyInfo.getInstance(mContext).serverTime.getTime()) / 1000);
                }
            }

            // Zero or negative means no active placement. Up to one hour shows whole minutes and
            // longer shows whole hours: 3600 gives 60 minutes, 5400 gives 1 hour.
            if (max_order_sec <= 0) {
                ((BaseTextView) findViewById(R.id.tv_album_display_state)).setText(R.string.album_write_desc4);
            } else {
                String desc = "";
                if (max_order_sec <= 3600) {
                    desc = max_order_sec / 60 + "분";
                } else {
                    desc = max_order_sec / 3600 + "시간";
                }
                ((BaseTextView) findViewById(R.id.tv_album_display_state)).setText(Html.fromHtml(String.format("이 사진첩에는 이미 상위노출설정이 되어 있습니다. 상위노출완료까지 <font color='blue'>%s</font> 남아있습니다.", desc)));
            }
        }

        // Also redraws the photo grid from mAlbum.
        this.mAdapterPhotos.notifyDataSetChanged();
    }

    /**
     * Fetches the album by id, merges the response's album object into the existing mAlbum through
     * parse, then redraws.
     */
    private  void getAlbumDetail() {
        if(this.mAlbum == null)
            return;

        HttpRequestHelper conn = HttpRequestHelper.getInstance();
        conn.init(this.mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject jsonRes) throws JSONException {
                JSONObject album = jsonRes.getJSONObject("album");
                AlbumWriteActivity.this.mAlbum.parse(album);
                AlbumWriteActivity.this.updateUI();
            }

            @Override
            public boolean onError(Constant.ApiRes resCode, JSONObject jsonRes) {
                // Errors leave mAlbum as it was.
                return true;
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject jsonRes) {

            }
        }, Constant.ApiName.album_detail, true);
        conn.getAlbumDetail(mAlbum.id);
    }

    /**
     * Saves the album with its photos and price, and on success stores the id and status the
     * server returns.
     */
    private void writeAlbum(final int point, ArrayList<FmPhoto> photos) {
        HttpRequestHelper conn = HttpRequestHelper.getInstance();
        conn.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject jsonRes) {

                mAlbum.id = JSONParser.getInt(jsonRes, Constant.ApiResParamNm.album_id.value());
                mAlbum.status = JSONParser.getInt(jsonRes, Constant.ApiResParamNm.status.value());
                mAlbum.price = point;
                // The result is set before any dialog, so the caller gets OK whichever button is
                // chosen.
                setResult(RESULT_OK);

                // An Allowed album stays open with the top-placement options now visible, where
                // confirming scrolls to the top and declining closes. Otherwise both buttons close
                // the screen.
                if(mAlbum.status == Constant.AlbumState.Allowed.value()) {
                    updateUI();
                    YesNoDialog dialog = new YesNoDialog(mContext, "사진첩 보관 성공", "추가 옵션을 이용하여 사진첩을 상위에 노출시켜 보세요.", new YesNoDialog.DialogListener() {
                        @Override
                        public void onConfirm() {
                            svBody.smoothScrollTo(0,0);
                        }
                        @Override
                        public void onCancel() {
                            finish();
                        }
                    }, false);
                    dialog.setCenterTextAlign();
                    dialog.show();
                } else {
                    YesNoDialog dialog = new YesNoDialog(mContext, "사진첩 보관 성공", "포함된 사진이 승인 될때까지 기다려주세요.", new YesNoDialog.DialogListener() {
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
                }
            }

            @Override
            public boolean onError(Constant.ApiRes res, JSONObject jsonRes) {
                return true;
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject jsonRes) {

            }
        }, Constant.ApiName.add_photo_album, true);
        // Sends the album's current id, which an earlier successful save in this screen has
        // replaced with the server's id.
        conn.addAlbum(this.mAlbum == null ? 0 : this.mAlbum.id, point,photos);
    }

    /**
     * Buys top placement for the saved album at the given point cost. The server returns the new
     * end time, and updateUI turns it into the remaining minutes or hours.
     */
    private void setAlbumBonus(final int cost_points) {
        HttpRequestHelper conn = HttpRequestHelper.getInstance();
        conn.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject jsonRes) {
                mAlbum.bonus_by_time = JSONParser.getString(jsonRes, Constant.ApiResParamNm.bonus_by_time.value());
                Util.showToast(mContext,"상위 노출이 설정되었습니다.");
                updateUI();

            }

            @Override
            public boolean onError(Constant.ApiRes res, JSONObject jsonRes) {

                return true;
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject jsonRes) {

            }
        }, Constant.ApiName.set_album_bonus, true);
        // Uses mAlbum.id, so this only makes sense once the album has been saved, which is also
        // the only case where updateUI shows the options.
        conn.setAlbumBonus(this.mAlbum.id, cost_points);
    }
}
