/*
 * Album comment model built from a flat API object whose author fields sit alongside the comment
 * fields. The empty constructor gives id 0, empty content, a blank FmUser and the current time.
 */
package com.lorbevel.chancetalk.model;

import com.lorbevel.chancetalk.data.Constant.ApiResParamNm;
import com.lorbevel.chancetalk.network.JSONParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FmAlbumComment
{
	public int commentId;
	public int commentAlbumId;
	public String commentContent;
	public Date commentRegDate;

	public FmUser commentUser;


	public FmAlbumComment()
	{
		this.commentId = 0;
		this.commentAlbumId = 0;
		this.commentContent = "";
		this.commentUser = new FmUser();
		this.commentRegDate = new Date();
	}
	public FmAlbumComment(JSONObject obj) throws JSONException
	{
		this.commentId = JSONParser.getInt(obj, ApiResParamNm.comment_id.value());
		this.commentAlbumId = JSONParser.getInt(obj, ApiResParamNm.comment_album_id.value());
		this.commentContent = JSONParser.getString(obj, ApiResParamNm.comment_content.value());

		Date d = null;
		// Expects a date plus time to the second in this pattern.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
		try
		{
			String dateString = JSONParser.getString(obj, ApiResParamNm.comment_datetime.value());
			d = dateFormat.parse(dateString);
		}
		catch (ParseException pe)
		{
			// Text the pattern cannot parse falls back to the moment of parsing, so such comments
			// look newly posted.
			d = new Date();
		}
		this.commentRegDate = d;

		this.commentUser = new FmUser(obj);
	}
}
