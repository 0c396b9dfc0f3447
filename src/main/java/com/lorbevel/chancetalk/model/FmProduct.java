/*
 * Describes one catalogue item read from a server JSON object whose g_-prefixed keys are mapped
 * onto generic field names.
 */
package com.lorbevel.chancetalk.model;

import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.network.JSONParser;

import org.json.JSONException;
import org.json.JSONObject;

public class FmProduct {
    public int id;
    public String photo;
    public String title;
    public String content;
    public int point;

    /**
     * The mapping does not follow the names: title comes from the brand name key, content from the
     * product name key and point from the price key.
     */
    public FmProduct(JSONObject jsonObject) throws JSONException {
        id = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.g_id.value());
        photo = JSONParser.getString(jsonObject, Constant.ApiResParamNm.g_pimage.value());
        title = JSONParser.getString(jsonObject, Constant.ApiResParamNm.g_brand_name.value());
        content = JSONParser.getString(jsonObject, Constant.ApiResParamNm.g_product_name.value());
        point = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.g_price.value());
    }
}
