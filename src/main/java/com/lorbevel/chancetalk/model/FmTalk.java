/*
 * Builds one talk post from a server JSON object: its id, images, text, point value, registration
 * time and daily flag, plus the posting user, whose fields FmUser reads from the same flat object.
 * The list image is the cover photo, or when that is empty, one picked from the detail photo
 * array. A JSONException from any keyed read aborts construction.
 */
package com.lorbevel.chancetalk.model;

import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.network.JSONParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FmTalk {
    public int              talkId;
    public String           talkArea;
    public String           talkImage;
    public ArrayList<String> talkDetailImage;
    public String           talkContent;
    public int              talkPoint;
    public Date             talkRegTime;
    public FmUser           talkUser;
    public int              is_dayily_talk;

    public FmTalk() {

    }

    public FmTalk(JSONObject jsonObject) throws JSONException {
        this.talkId = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.talk_id.value());
        this.talkDetailImage = new ArrayList<>();

        JSONArray jsonArry = JSONParser.getJSONArray(jsonObject, Constant.ApiResParamNm.talk_photo.value());
        this.talkImage = "";
        this.talkImage = JSONParser.getString(jsonObject, Constant.ApiResParamNm.cover_photo.value());
        for (int i = 0; i < jsonArry.length(); i ++) {
            // Each array element must be a string, or the cast throws ClassCastException.
            String url = (String) jsonArry.get(i);
            this.talkDetailImage.add(url);
            // Without a cover photo, use the first non-pending image, or the last one
            if (this.talkImage.isEmpty()) {
                // Example with no cover and photos [x/talk_pending.png, y.jpg]: index 0 is skipped
                // because it is pending and not last, index 1 sets y.jpg, and later entries no
                // longer change it. If every photo is pending, the last one is used; an empty
                // array leaves talkImage as the cover value.
                if (i == jsonArry.length() - 1 || !url.contains("talk_pending.png")) {
                    this.talkImage = url;
                }
            }
        }

        this.talkContent = JSONParser.getString(jsonObject, Constant.ApiResParamNm.talk_content.value());
        this.talkPoint = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.talk_point.value());

        // A registration time that fails to parse falls back to the current time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        try {
            this.talkRegTime = simpleDateFormat.parse(JSONParser.getString(jsonObject, Constant.ApiResParamNm.talk_reg_time.value()));
        } catch (ParseException e) {
            this.talkRegTime = new Date();
        }
        this.is_dayily_talk = JSONParser.getInt(jsonObject , Constant.ApiResParamNm.is_dayily_talk.value());
        this.talkUser = new FmUser(jsonObject);
    }

}
