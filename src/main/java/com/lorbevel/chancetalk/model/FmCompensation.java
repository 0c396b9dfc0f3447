/*
 * Compensation offer parsed from one API object: an id, a day count, a point amount and a
 * description. There is no no-argument constructor, so every instance comes from JSON, and the
 * constructor declares JSONException for its caller to handle.
 */
package com.lorbevel.chancetalk.model;

import com.lorbevel.chancetalk.data.Constant.ApiResParamNm;
import com.lorbevel.chancetalk.network.JSONParser;

import org.json.JSONException;
import org.json.JSONObject;

public class FmCompensation
{
    public int compensation_id;
    public int compensation_days;
    public int compensation_points;
    public String compensation_desc;

    public FmCompensation(JSONObject obj) throws JSONException
    {
        compensation_id = JSONParser.getInt(obj, ApiResParamNm.compensation_id.value());
        compensation_points = JSONParser.getInt(obj, ApiResParamNm.compensation_points.value());
        compensation_desc = JSONParser.getString(obj, ApiResParamNm.compensation_desc.value());
        compensation_days = JSONParser.getInt(obj, ApiResParamNm.compensation_days.value());
    }
}
