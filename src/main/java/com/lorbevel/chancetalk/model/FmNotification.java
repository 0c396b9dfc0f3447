package com.lorbevel.chancetalk.model;

import com.lorbevel.chancetalk.data.Constant.ApiResParamNm;
import com.lorbevel.chancetalk.network.JSONParser;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notice item. The empty constructor leaves the strings and date null and the id 0. It is
 * Serializable so that the detail screen can keep it across its recreation.
 */
public class FmNotification implements Serializable
{
	public int notificationId;
	public String title;
	public String content;
	public Date  regDate;

	public FmNotification()
	{
	}

	public FmNotification(JSONObject obj) throws JSONException
	{
		this.notificationId = JSONParser.getInt(obj, ApiResParamNm.noti_id.value());
		this.title = JSONParser.getString(obj, ApiResParamNm.noti_title.value());
		this.content = JSONParser.getString(obj, ApiResParamNm.noti_content.value());

		Date d = null;
		// Minute precision: trailing seconds are ignored, and a parse failure becomes the current
		// time.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.KOREA);
		try
		{
			String dateString = JSONParser.getString(obj, ApiResParamNm.noti_datetime.value());
			d = dateFormat.parse(dateString);
		}
		catch (ParseException pe)
		{
			d = new Date();
		}
		this.regDate = d;
	}
}
