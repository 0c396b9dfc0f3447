/*
 * Event comment model parsed from a flat API object that also carries the author's fields. The
 * empty constructor yields id 0, empty content, a blank user, the current time and publish false.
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

public class FmComment
{
	public int commentId;
	public int commentEventId;
	public String commentContent;
	public Date commentRegDate;

	public FmUser commentUser;
	public boolean publish;


	public FmComment()
	{
		this.commentId = 0;
		this.commentEventId = 0;
		this.commentContent = "";
		this.commentUser = new FmUser();
		this.commentRegDate = new Date();
		this.publish = false;
	}
	public FmComment(JSONObject obj) throws JSONException
	{
		this.commentId = JSONParser.getInt(obj, ApiResParamNm.comment_id.value());
		this.commentEventId = JSONParser.getInt(obj, ApiResParamNm.comment_event_id.value());
		this.commentContent = JSONParser.getString(obj, ApiResParamNm.comment_content.value());

		this.commentRegDate = new Date();

		Date d = null;
		// Date only, so the parsed time of day is midnight; unparseable text falls back to the
		// current moment.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
		try
		{
			String dateString = JSONParser.getString(obj, ApiResParamNm.comment_datetime.value());
			d = dateFormat.parse(dateString);
		}
		catch (ParseException pe)
		{
			d = new Date();
		}
		this.commentRegDate = d;

		this.commentUser = new FmUser(obj);

		// Only exactly 1 means published; 0, 2 or any other value gives false.
		this.publish = JSONParser.getInt(obj, ApiResParamNm.event_comment_publish.value()) == 1;
	}
}
