/*
 * Event model parsed from an API object. It holds an id, a title image, three titles, content, a
 * date-only registration date, and comment and view counts. The nested EventDetailListItem is a
 * plain row holder for a detail list, and its constructor leaves no field null.
 */
package com.lorbevel.chancetalk.model;

import com.lorbevel.chancetalk.data.Constant.ApiResParamNm;
import com.lorbevel.chancetalk.network.JSONParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FmEvent 
{
	public int eventId;
	public String eventTitle;
	public String eventTitle1;
	public String eventTitle2;
	public String eventContent;
	public Date regDate;
	public String eventTitleImage;
	/**
	 * Always an empty list after construction; nothing here fills it.
	 */
	public ArrayList<String> eventImages;
	public int eventVisit;


	public int eventComment;

	public FmEvent(JSONObject obj) throws JSONException
	{
		this.eventId = JSONParser.getInt(obj, ApiResParamNm.event_id.value());
		this.eventTitleImage = JSONParser.getString(obj, ApiResParamNm.event_image.value());
		this.eventTitle = JSONParser.getString(obj, ApiResParamNm.event_title.value());
		this.eventTitle1 = JSONParser.getString(obj, ApiResParamNm.event_title1.value());
		this.eventTitle2 = JSONParser.getString(obj, ApiResParamNm.event_title2.value());
		this.eventContent = JSONParser.getString(obj, ApiResParamNm.event_content.value());

		Date d;
		// Date only; an unparseable value becomes the current date and time.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
		try
		{
			String dateString = JSONParser.getString(obj, ApiResParamNm.event_datetime.value());
			d = dateFormat.parse(dateString);
		}
		catch (ParseException pe)
		{
			d = new Date();
		}
		this.regDate = d;

		this.eventImages = new ArrayList<>();

		// Counts come straight from the server and are not derived from any list held here.
		eventComment = JSONParser.getInt(obj, ApiResParamNm.event_comment_count.value());
		eventVisit = JSONParser.getInt(obj, ApiResParamNm.event_view_count.value());
	}

	public static class EventDetailListItem
	{
		/**
		 * Starts at 0 and is set by whoever builds the row.
		 */
		public int type;
		public String imageUrl;
		public String title;
		public String content;
		public Date regDate;
		public FmComment comment;
		public int commentCount;
		public int visitCount;

		public EventDetailListItem()
		{
			this.type = 0;
			this.imageUrl = "";
			this.title = "";
			this.content = "";
			this.regDate = new Date();
			this.commentCount = 0;
			this.visitCount = 0;
			// A blank FmComment rather than null, so a row without a comment can still be read.
			this.comment = new FmComment();
		}
	}
}
