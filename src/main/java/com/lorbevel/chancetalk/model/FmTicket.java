/*
 * Describes a ticket product read from a server JSON object: its ids, a validity in months,
 * monthly and total price, a description and a registration time.
 */
package com.lorbevel.chancetalk.model;

import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.network.JSONParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FmTicket {
    public int id;
    public String product_product_id;
    public int valid_month;
    public int month_price;
    public int total_price;
    public String product_desc;
    public Date product_register_time;

    /**
     * A JSONException from any keyed read propagates and aborts construction.
     */
    public FmTicket(JSONObject jsonObject) throws JSONException {
        id = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.id.value());
        product_product_id = JSONParser.getString(jsonObject, Constant.ApiResParamNm.product_product_id.value());
        valid_month = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.valid_month.value());
        month_price = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.month_price.value());
        total_price = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.total_price.value());
        product_desc = JSONParser.getString(jsonObject, Constant.ApiResParamNm.product_desc.value());

        // The registration time must match yyyy-MM-dd HH:mm:ss; text that fails to parse, such as
        // an empty string, becomes the current time instead of an error.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        try {
            this.product_register_time = simpleDateFormat.parse(JSONParser.getString(jsonObject, Constant.ApiResParamNm.product_register_time.value()));
        } catch (ParseException e) {
            this.product_register_time = new Date();
        }
    }
}
