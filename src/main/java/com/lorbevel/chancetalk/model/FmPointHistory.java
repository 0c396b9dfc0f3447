/*
 * Describes one entry of a user's point history read from a server JSON object: the point change,
 * a points value, a content text and when the entry was recorded.
 */
package com.lorbevel.chancetalk.model;

import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.util.Util;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FmPointHistory {
    public int     history_id;
    public int     history_user_id;
    public int     history_delta_points;
    public int     history_points;
    public Date    history_register_time;
    public String  history_content;

    public FmPointHistory() {

    }

    /**
     * Reads each field by key through JSONParser and passes the registration time string, with the
     * yyyy-MM-dd HH:mm:ss pattern, to Util.getDateFromString. There is no local fallback here as
     * in the sibling models, so history_register_time is whatever that helper returns.
     */
    public FmPointHistory(JSONObject jsonObject) throws JSONException {
        history_id = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.history_id.value());
        history_user_id = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.history_user_id.value());
        history_delta_points = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.history_delta_points.value());
        history_points = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.history_points.value());
        history_content = JSONParser.getString(jsonObject, Constant.ApiResParamNm.history_content.value());
        history_register_time = Util.getDateFromString(JSONParser.getString(jsonObject, Constant.ApiResParamNm.history_register_time.value()), "yyyy-MM-dd HH:mm:ss");

    }

}
