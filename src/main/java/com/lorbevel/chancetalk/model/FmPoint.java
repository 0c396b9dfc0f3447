/*
 * Describes a purchasable points product read from a server JSON object: its ids, current and
 * original price, points, type, sale and description text, and a registration time.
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

public class FmPoint {
    public int product_id;
    public String product_product_id;
    public int product_price;
    public int product_price_org;
    public int product_points;
    public int product_type;
    public String product_sale;
    public String product_desc;
    public Date product_register_time;

    public FmPoint() {

    }

    /**
     * Each field is read by its key through JSONParser, and a JSONException from any read
     * propagates and aborts construction.
     */
    public FmPoint(JSONObject jsonObject) throws JSONException {
        product_id = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.product_id.value());
        product_product_id = JSONParser.getString(jsonObject, Constant.ApiResParamNm.product_product_id.value());
        product_price = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.product_price.value());
        product_price_org = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.product_price_org.value());
        product_points = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.product_points.value());
        product_type = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.product_type.value());
        product_sale = JSONParser.getString(jsonObject, Constant.ApiResParamNm.product_sale.value());
        product_desc = JSONParser.getString(jsonObject, Constant.ApiResParamNm.product_desc.value());

        // The value read under the count key is parsed with the yyyy-MM-dd HH:mm:ss pattern in the
        // Korean locale, using a new formatter for each object. Text that does not match, such as
        // an empty string, makes parse throw ParseException, and the time then falls back to the
        // moment of construction rather than failing the object.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        try {
            this.product_register_time = simpleDateFormat.parse(JSONParser.getString(jsonObject, Constant.ApiResParamNm.count.value()));
        } catch (ParseException e) {
            this.product_register_time = new Date();
        }
    }
}
