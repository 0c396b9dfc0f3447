/*
 * Album model filled from an API JSON object by parse, which the JSON constructor calls. parse can
 * run again to refresh an existing instance in place. Photos come from the optional photo_list
 * array, and the author comes from the same flat object.
 */
package com.lorbevel.chancetalk.model;

import com.lorbevel.chancetalk.data.Constant.ApiResParamNm;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FmAlbum
{
	public int id;
	public int user_id;
	public FmUser author = new FmUser();
	public int price;
	public int status;
	public String bonus_by_time;

	public int  like;
	public String cover_photo;
	public int photo_count;
	public ArrayList<FmPhoto> photos = new ArrayList<>();

	/**
	 * These boxed Booleans stay null on an instance built with the empty constructor until parse
	 * runs.
	 */
	public Boolean	is_liked;
	public Boolean	is_purchased;
	public String purchase_finish_time;

	/**
	 * UI selection state; parse never touches it.
	 */
	public boolean isSelected = false;

	public FmAlbum() {}

	public FmAlbum(JSONObject obj) throws JSONException
	{
		parse(obj);
	}

	public void parse(JSONObject obj) throws JSONException
	{
		id  	= JSONParser.getInt(obj, ApiResParamNm.id.value());
		user_id = JSONParser.getInt(obj, ApiResParamNm.user_id.value());
		price	= JSONParser.getInt(obj, ApiResParamNm.price.value());
		status	= JSONParser.getInt(obj, ApiResParamNm.status.value());
		bonus_by_time	= JSONParser.getString(obj, ApiResParamNm.bonus_by_time.value());

		like	 	    = JSONParser.getInt(obj, ApiResParamNm.liked_count.value());
		cover_photo = JSONParser.getString(obj, ApiResParamNm.cover_photo.value());
		photo_count	= JSONParser.getInt(obj, ApiResParamNm.photo_count.value());

		// Any count above 0 is true, so 2 also reads as liked.
		is_liked	 	= JSONParser.getInt(obj, ApiResParamNm.is_liked.value()) > 0;
		is_purchased	= JSONParser.getInt(obj, ApiResParamNm.is_purchased.value()) > 0;
		purchase_finish_time = JSONParser.getString(obj, ApiResParamNm.purchase_finish_time.value());

		// Cleared first, so a re-parse without photo_list leaves no stale photos.
		photos.clear();
		if(obj.has(ApiResParamNm.photo_list.value()))
		{
			JSONArray jsonArray = obj.getJSONArray(ApiResParamNm.photo_list.value());
			photos = new ArrayList<FmPhoto>();
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jObj = jsonArray.getJSONObject(i);
				photos.add(new FmPhoto(jObj));
			}
			// Example: an empty cover_photo with three parsed photos takes the first photo's path
			// and sets photo_count to 3. A non-empty cover keeps the server's photo_count.
			if(Util.isNullOrEmpty(cover_photo) && photos.size() > 0) {
			 	cover_photo  = photos.get(0).photo_path;
				photo_count = photos.size();
			}
		}

		// Author fields are read from the album object itself, not from a nested object.
		this.author = new FmUser(obj);
	}
}
