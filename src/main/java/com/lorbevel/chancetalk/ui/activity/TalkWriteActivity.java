/*
 * Screen for composing a talk post made of text up to 200 characters, up to four photos and a
 * point amount picked from a fixed list. onCreate builds the UI, then reuses the suggested
 * sentences cached in Global or fetches them from the server. Choosing a sentence appends it to
 * the text. Tapping a photo slot opens the image manager through photoSelect, and the chosen
 * photos come back via Global.paramPhotos in onActivityResult, where they fill empty slots or
 * replace the tapped one. Sending checks the text, collects the photo ids and calls writeTalk,
 * whose success handler updates MyInfo, may show a reward dialog, and finishes with RESULT_OK.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmPhoto;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.Global;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseEditText;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkWriteActivity extends BaseActivity {
    private final int REQUEST_PERMISSIONS = 1;
    @BindView(R.id.sp_sentences)
    Spinner spSentences;
    @BindView(R.id.sp_points)
    Spinner spPoints;
    @BindView(R.id.et_intro)
    BaseEditText etIntro;
    ArrayAdapter<String> adapterSentences;
    /**
     * A spinner position indexes this array directly; for example, position 6 selects 10 points.
     */
    int[] points_arr = {0, 1, 2, 3, 4, 5, 10, 15, 20, 25, 30, 40, 50, 70, 90, 100};
    /**
     * This value is the point amount sent with the talk. It starts at 1 and is overwritten
     * whenever the points spinner reports a selection.
     */
    int m_nPoint = 1;
    /**
     * Slot i is shown in ivPhotos[i], and a null entry marks an empty slot.
     */
    private FmPhoto talk_photos[] = new FmPhoto[4];
    int[] idPhotos = {R.id.iv_photo1, R.id.iv_photo2, R.id.iv_photo3, R.id.iv_photo4};
    ImageView[] ivPhotos = new ImageView[4];
    /**
     * The slot tapped last. onActivityResult reads it to choose between filling empty slots and
     * replacing this one.
     */
    int selected_idx = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_write);

        initUI();

        // The sentence list is cached in Global, so the server is asked only when the cache is
        // missing or empty. getSentences refreshes the spinner itself once the response arrives.
        if (Global.getInstance().sentences == null || Global.getInstance().sentences.isEmpty()) {
            getSentences();
        } else
            updateSentencesUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQ_PAGE_IMAGE_MGR && resultCode == RESULT_OK) {
            // The image manager passes its result through Global, not through the Intent. The
            // field is cleared at once so a later result cannot pick up stale photos.
            ArrayList<FmPhoto> paramPhotos = Global.getInstance().paramPhotos;
            Global.getInstance().paramPhotos = null;
            if (paramPhotos != null && paramPhotos.size() > 0) {
                // When the tapped slot was empty, the returned photos go into empty slots in
                // order. For example, with slots 1 and 3 empty and two photos, photo 0 goes to
                // slot 1 and photo 1 to slot 3. The loop stops when the photos run out or the
                // slots do.
                if (talk_photos[selected_idx] == null) {
                    int nPhotoCount = 0;
                    for (int i = 0; i < talk_photos.length; i++) {
                        if (talk_photos[i] == null) {
                            talk_photos[i] = paramPhotos.get(nPhotoCount);
                            Glide.with(mContext).load(talk_photos[i].photo_path).into(ivPhotos[i]);
                            nPhotoCount++;
                            if (nPhotoCount >= paramPhotos.size())
                                break;
                        }
                    }
                }
                else {
                    // When the tapped slot was filled, photoSelect asked for a single photo, and
                    // that photo replaces the slot's content.
                    talk_photos[selected_idx] = paramPhotos.get(0);
                    Glide.with(mContext).load(talk_photos[selected_idx].photo_path).into(ivPhotos[selected_idx]);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initUI() {
        // 글쓰기 의욕 지급
        ArrayList<String> pointList = new ArrayList<>();
        // Each point value becomes a string label in the same order, so spinner positions line up
        // with points_arr.
        for (int i = 0; i < points_arr.length; i++) {
            String point_item = points_arr[i] + "";
            pointList.add(point_item);
        }
        ArrayAdapter adapter = new ArrayAdapter<String>(mContext, R.layout.row_spn1, pointList);
        adapter.setDropDownViewResource(R.layout.row_spn1_dropdown);
        spPoints.setAdapter(adapter);
        spPoints.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                m_nPoint = points_arr[position];
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

        // photos
        for (int i = 0; i < ivPhotos.length; i++) {
            // The four photo views are looked up by hand into an array, so the slot index can
            // address them.
            ivPhotos[i] = findViewById(idPhotos[i]);
        }

        // 글내용
        // 입력한 글내용 글자수 감시
        etIntro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input over 200 characters, such as a 250-character paste, is cut to its first
                // 200 and the cursor goes to the end. setText fires this watcher again, but the
                // length is then exactly 200, so it does not loop.
                if (s.toString().length() > 200) {
                    Util.showToast(mContext, String.format(Locale.KOREA, "%d자 이상 입력할 수 없습니다.", 200));
                    etIntro.setText(s.toString().substring(0, 200));
                    etIntro.setSelection(200);
                }
            }
        });
    }

    @OnClick(R.id.frm_container)
    void onContainerClick() {
        Util.hideKeyboard(etIntro);
    }

    @OnClick(R.id.iv_btn_back)
    void onBtnBack() {
        goBack();
    }

    @OnClick(R.id.iv_photo1)
    void onPhoto1() {
        photoSelect(0);
    }
    @OnClick(R.id.iv_photo2)
    void onPhoto2() {
        photoSelect(1);
    }
    @OnClick(R.id.iv_photo3)
    void onPhoto3() {
        photoSelect(2);
    }
    @OnClick(R.id.iv_photo4)
    void onPhoto4() {
        photoSelect(3);
    }

    @OnLongClick(R.id.iv_photo1)
    boolean onDeletePhoto1() {
        return deletePhoto(0);
    }
    @OnLongClick(R.id.iv_photo2)
    boolean onDeletePhoto2() {
        return deletePhoto(1);
    }
    @OnLongClick(R.id.iv_photo3)
    boolean onDeletePhoto3() {
        return deletePhoto(2);
    }
    @OnLongClick(R.id.iv_photo4)
    boolean onDeletePhoto4() {
        return deletePhoto(3);
    }

    @OnClick(R.id.tv_btn_send)
    void onBtnSend() {
        String text = etIntro.getText().toString();

        // Empty text is rejected before the forbidden-word check. Nothing is sent unless both
        // checks pass.
        if (text.isEmpty()) {
            Util.showToast(mContext, "글 내용을 입력해 주세요");
            return;
        }

        if (Util.checkForbiddenText(mContext, text)) {
            String msg = mContext.getString(R.string.input_error_forbidden_word);
            Util.showToast(mContext, msg);
            etIntro.requestFocus();
            return;
        }

        // Only filled slots contribute, in slot order, and gaps are skipped. For example, photos
        // in slots 0 and 2 give two ids.
        ArrayList<Integer> photo_ids = new ArrayList<>();
        for (int i = 0; i < talk_photos.length; i++) {
            if (talk_photos[i] != null)
                photo_ids.add(talk_photos[i].photo_id);
        }
        writeTalk(text, m_nPoint, photo_ids);
    }

    private void goBack() {
        finish();
    }

    private void photoSelect(int idx) {
        selected_idx = idx;
        int maxCount = 0;

        // An empty slot allows picking as many photos as there are empty slots; with one slot
        // filled, up to 3. A filled slot allows exactly 1, which then replaces it.
        if (talk_photos[selected_idx] == null) {
            for (int i = 0; i < talk_photos.length; i++)
                if (talk_photos[i] == null)
                    maxCount++;
        }
        else
            maxCount = 1;

        goToImageMgrActivity(maxCount, ImageMgrActivity.TYPE_SELECT_TALK);
    }

    private void updateSentencesUI() {
        if (Global.getInstance().sentences == null)
            return;

        // 자주 사용하는 문구
        ArrayList<String> sentenceList = new ArrayList<>();
        // Entry 0 is a header label rather than a sentence. Selecting it does nothing.
        sentenceList.add("자주 이용되는 문구들");

        for (int i = 0; i < Global.getInstance().sentences.size(); i++) {
            String sentence = Global.getInstance().sentences.get(i);
            sentenceList.add(sentence);
        }
        // If the server list was empty, one default greeting is added so the spinner still offers
        // a sentence.
        if (sentenceList.size() == 1)
            sentenceList.add("안녕하세요");

        adapterSentences = new ArrayAdapter<>(mContext, R.layout.row_spn1, sentenceList);
        adapterSentences.setDropDownViewResource(R.layout.row_spn1_dropdown);
        spSentences.setAdapter(adapterSentences);
        spSentences.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                if (position == 0)
                    return;
                // Resetting to the header lets the same sentence be picked again. The resulting
                // selection of position 0 returns early, so nothing is appended twice.
                spSentences.setSelection(0);
                // The sentence is appended to the existing text instead of replacing it, and the
                // caret is then moved to the end.
                etIntro.setText(etIntro.getText().toString() + adapterSentences.getItem(position));
                etIntro.setSelection(etIntro.getText().toString().length());
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
    }

    /**
     * Returns false for an empty slot so the long press is not consumed. Otherwise it clears the
     * slot and its image and returns true.
     */
    boolean deletePhoto(int idx) {
        if (talk_photos[idx] == null)
            return false;

        talk_photos[idx] = null;
        ivPhotos[idx].setImageDrawable(null);
        return true;
    }

    /****************************************************
     *
     * [Server API]
     *
     ****************************************************/
    private void getSentences() {
        HttpRequestHelper httpHelper = HttpRequestHelper.getInstance();
        // HttpRequestHelper is a shared instance, so init must set this listener and API name
        // before the request call below.
        httpHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject response) throws JSONException {
                JSONParser.getInt(response, Constant.ApiResParamNm.count.value());
                JSONArray items = response.getJSONArray(Constant.ApiResParamNm.list.value());

                // A fresh list replaces the cached one, so refetching does not duplicate
                // sentences.
                Global.getInstance().sentences = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    String sentence = item.getString(Constant.ApiResParamNm.sentence.value());
                    Global.getInstance().sentences.add(sentence);
                }

                updateSentencesUI();
            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject response) {
                return true;
            }

            @Override
            public void onFailResponse(Constant.ApiName resultName, JSONObject response) {
            }
        }, Constant.ApiName.sentences_list, false);

        httpHelper.getSentences();
    }

    private void writeTalk(String talk_text, int points, ArrayList<Integer> photo_ids) {
        HttpRequestHelper httpHelper = HttpRequestHelper.getInstance();
        httpHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject response) {
                // Success runs only after the server accepted the talk. All local updates to
                // MyInfo happen here.
                MyInfo myInfo = MyInfo.getInstance(TalkWriteActivity.this);
                // The streak counter is incremented locally, not read from the response, once a
                // day: only the day's first talk counts.
                if (!myInfo.is_today_write_talk) myInfo.user_continuous_write_days++;
                myInfo.is_today_write_talk = true;
                // The user's point balance is taken from the response and stored through MyInfo.
                int user_point = JSONParser.getInt(response, Constant.ApiResParamNm.user_point.value());
                myInfo.setUserPoint(mContext, user_point);

                int compensation_today = JSONParser.getInt(response, Constant.ApiResParamNm.today_write_compensation.value());
                // The reward dialog appears only when today's writing reward is positive. A
                // consecutive-days line is added only when that bonus is also positive.
                if (compensation_today > 0) {
                    int compensation_consecutive = JSONParser.getInt(response, Constant.ApiResParamNm.compensation_points.value());
                    String compensation_desc = JSONParser.getString(response, Constant.ApiResParamNm.compensation_desc.value());

                    String message = String.format("오늘 톡 쓰기 보상으로 %sP를 받으셨습니다.", Util.number_format(compensation_today));
                    if (compensation_consecutive > 0) {
                        message += "\n";
                        message += String.format("%s 보상으로 %sP를 받으셨습니다.", compensation_desc, Util.number_format(compensation_consecutive));
                    }
                    YesNoDialog dlg = new YesNoDialog(mContext, "오늘 톡 쓰기 보상",
                            message,
                            new YesNoDialog.DialogListener() {
                                @Override
                                public void onConfirm() {
                                    // Both dialog buttons do the same thing: they return RESULT_OK
                                    // with the launching Intent and close the screen.
                                    Intent data = getIntent();
                                    setResult(RESULT_OK, data);
                                    finish();
                                }

                                @Override
                                public void onCancel() {
                                    Intent data = getIntent();
                                    setResult(RESULT_OK, data);
                                    finish();
                                }
                            }, true);
                    dlg.setCenterTextAlign();
                    dlg.show();
                }
                else {
                    // With no reward, the screen closes right away with RESULT_OK.
                    Intent data = getIntent();
                    setResult(RESULT_OK, data);
                    finish();
                }
            }

            @Override
            public boolean onError(Constant.ApiRes apiRes, JSONObject response) {
                return true;
            }

            @Override
            public void onFailResponse(Constant.ApiName resultName, JSONObject response) {
            }
        }, Constant.ApiName.talk_write, true);

        // The photo ids and point amount passed here come straight from onBtnSend.
        httpHelper.writeTalk(talk_text, photo_ids, points);
    }
}
