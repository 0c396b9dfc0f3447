/*
 * Chat message model that can be built three ways: from defaults (type message, empty strings,
 * both times now), as a field-by-field copy, or by parsing an API object. When parsing, each
 * timestamp that fails to parse falls back to the current time.
 */
package com.lorbevel.chancetalk.model;

import com.lorbevel.chancetalk.data.Constant.ApiResParamNm;
import com.lorbevel.chancetalk.data.Constant.ChatType;
import com.lorbevel.chancetalk.network.JSONParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FmChat
{
	public int chat_id;
	public int chat_user_id;
	public int chat_other_id;
	public String chat_msg;
	public ChatType chat_type;
	public String chat_attached_file;
	public String chat_thumb_file;
	public Date chat_register_time;
	public Date chat_read_time;

	public FmChat()
	{
		this.chat_id = 0;
		this.chat_user_id = 0;
		this.chat_other_id = 0;
		this.chat_msg = "";
		chat_type = ChatType.message;
		chat_attached_file = "";
		chat_thumb_file = "";
		this.chat_register_time = new Date();
		this.chat_read_time = new Date();
	}

	/**
	 * Copies references, so the copy shares both Date objects with the source, and mutating a date
	 * through either instance shows in both.
	 */
	public FmChat(FmChat copy)
	{
		this.chat_id = copy.chat_id;
		this.chat_user_id = copy.chat_user_id;
		this.chat_other_id = copy.chat_other_id;
		this.chat_msg = copy.chat_msg;
		this.chat_type = copy.chat_type;
		this.chat_attached_file = copy.chat_attached_file;
		this.chat_thumb_file = copy.chat_thumb_file;
		this.chat_register_time = copy.chat_register_time;
		this.chat_read_time = copy.chat_read_time;

	}

	public FmChat(JSONObject obj) throws JSONException
	{
		this.chat_id = JSONParser.getInt(obj, ApiResParamNm.chat_id.value());
		this.chat_user_id = JSONParser.getInt(obj, ApiResParamNm.chat_user_id.value());
		this.chat_other_id = JSONParser.getInt(obj, ApiResParamNm.chat_other_id.value());
		// The numeric type code is mapped through ChatType.toEnum.
		this.chat_type = ChatType.toEnum(JSONParser.getInt(obj, ApiResParamNm.chat_type.value()));
		this.chat_msg = JSONParser.getString(obj, ApiResParamNm.chat_msg.value());
		this.chat_attached_file = JSONParser.getString(obj, ApiResParamNm.chat_attached_file.value());
		this.chat_thumb_file = JSONParser.getString(obj, ApiResParamNm.chat_thumb_file.value());

		// One formatter serves both timestamps, which share a date-and-time-to-the-second pattern.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
		try
		{
			this.chat_register_time = dateFormat.parse(JSONParser.getString(obj, ApiResParamNm.chat_register_time.value()));
		}
		catch (ParseException pe)
		{
			this.chat_register_time = new Date();
		}

		// Each timestamp has its own try, so a bad register time does not stop the read time from
		// being parsed.
		try
		{
			this.chat_read_time = dateFormat.parse(JSONParser.getString(obj, ApiResParamNm.chat_read_time.value()));
		}
		catch (ParseException pe)
		{
			// The fallback is the current time, so a read time equal to now may come from this
			// branch rather than the server.
			this.chat_read_time = new Date();
		}
	}
}
