/*
 * Describes one photo, either picked on the device and held as a Bitmap or loaded from a server
 * JSON object with its id, paths and status; isLocal tells the two kinds apart.
 */
package com.lorbevel.chancetalk.model;

import android.graphics.Bitmap;

import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.network.JSONParser;

import org.json.JSONException;
import org.json.JSONObject;

public class FmPhoto {
	public int photo_id = 0;
	public String photo_path = "";
	public String photo_path_thumb = "";
	public int photo_status = 0;

	/**
	 * Stays true for photos built with the no-arg constructor; the JSON constructor sets it to
	 * false.
	 */
	public boolean isLocal = true;
	public boolean isSelected = false;

	public Bitmap localBitmap = null;

	public FmPhoto() {

	}

	public FmPhoto(JSONObject jsonObject) throws JSONException {
		photo_id = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.photo_id.value());
		photo_path = JSONParser.getString(jsonObject, Constant.ApiResParamNm.photo_path.value());
		photo_path_thumb = JSONParser.getString(jsonObject, Constant.ApiResParamNm.photo_path_thumb.value());
		photo_status = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.photo_status.value());
		isLocal = false;
	}


}
