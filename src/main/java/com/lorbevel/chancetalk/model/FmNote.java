/*
 * Conversation summary parsed from a flat API object, holding content, three timestamps, points,
 * an unread count, the last chat line, talk fields and two users. Both users start from the
 * object's own user fields, and receiveUser then takes the other_* keys. otherUser is chosen by
 * comparing the sender with the user held in MyInfo, which is why the JSON constructor needs a
 * Context. Every timestamp that fails to parse becomes the current time.
 */
package com.lorbevel.chancetalk.model;

import android.content.Context;

import com.lorbevel.chancetalk.data.Constant.ApiResParamNm;
import com.lorbevel.chancetalk.data.Constant.ChatType;
import com.lorbevel.chancetalk.data.Constant.UserSex;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.network.JSONParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FmNote {
	public int noteId;
	public String noteContent;
	public Date noteRegTime;
	public Date noteReadTime;
	public FmUser sendUser;
	public FmUser receiveUser;
	public int notePoint;
	public int unreadNoteCount;
	public int noteDeleteUserID;
	public FmUser otherUser;
	public int last_chat_user_id;
	public String last_chat_msg;
	public Date last_chat_datetime;
	public ChatType last_chat_type;

	public int talk_id;
	public String talk_photo;
	public String talk_content;

	/**
	 * Default construction leaves both note times and the talk fields null, and talk_id and
	 * noteDeleteUserID at 0.
	 */
	public FmNote()
	{
		this.noteId = 0;
		this.noteContent = "";
		this.sendUser = new FmUser();
		this.receiveUser = new FmUser();
		this.otherUser = new FmUser();
		this.notePoint = 0;
		this.unreadNoteCount = 0;

		this.last_chat_msg = "";
		this.last_chat_datetime = new Date();
		this.last_chat_type       = ChatType.message;
		this.last_chat_user_id  = 0;
	}

	public FmNote(Context context, JSONObject obj) throws JSONException
	{
		this.noteId = JSONParser.getInt(obj, ApiResParamNm.note_id.value());
		this.noteContent = JSONParser.getString(obj, ApiResParamNm.note_content.value());
		this.last_chat_msg = JSONParser.getString(obj, ApiResParamNm.last_chat_msg.value());
		this.last_chat_user_id = JSONParser.getInt(obj, ApiResParamNm.last_chat_user_id.value());
		Date d = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
		try
		{
			String dateString = JSONParser.getString(obj, ApiResParamNm.note_reg_time.value());
			d = dateFormat.parse(dateString);
		}
		catch (ParseException pe)
		{
			d = new Date();
		}
		this.noteRegTime = d;

		d = null;
		// Each timestamp gets a fresh formatter with the same pattern and its own fallback, so one
		// bad value does not affect the others.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
		try
		{
			String dateString = JSONParser.getString(obj, ApiResParamNm.note_read_time.value());
			d = dateFormat.parse(dateString);
		}
		catch (ParseException pe)
		{
			d = new Date();
		}
		this.noteReadTime = d;

		d = null;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
		try
		{
			String dateString = JSONParser.getString(obj, ApiResParamNm.last_chat_datetime.value());
			d = dateFormat.parse(dateString);
		}
		catch (ParseException pe)
		{
			d = new Date();
		}
		this.last_chat_datetime = d;

		this.notePoint = JSONParser.getInt(obj, ApiResParamNm.note_point.value());
		this.unreadNoteCount = JSONParser.getInt(obj, ApiResParamNm.unread_chat_cnt.value());
		this.noteDeleteUserID = JSONParser.getInt(obj, ApiResParamNm.note_delete_user_id.value());

		this.last_chat_type = ChatType.toEnum(JSONParser.getInt(obj, ApiResParamNm.last_chat_type.value()));

		// Both users are built from the same object, so receiveUser starts identical to sendUser.
		this.sendUser = new FmUser(obj);
		this.receiveUser = new FmUser(obj);

		// Only id, nickname, sex, image, birthday and area are replaced from the other_* keys. Any
		// other field FmUser(obj) set keeps the sender's value.
		this.receiveUser.userId = JSONParser.getInt(obj, ApiResParamNm.note_other_id.value());
		this.receiveUser.userNickname = JSONParser.getString(obj, ApiResParamNm.other_username.value());
		this.receiveUser.userSex = UserSex.toEnum(JSONParser.getInt(obj, ApiResParamNm.other_sex.value()));
		this.receiveUser.userImage = JSONParser.getString(obj, ApiResParamNm.other_photo.value());

		d = null;
		// The birthday is date only; an unparseable one becomes the current date and time.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
		try
		{
			String dateString = JSONParser.getString(obj, ApiResParamNm.other_birthday.value());
			d = dateFormat.parse(dateString);
		}
		catch (ParseException pe)
		{
			d = new Date();
		}
		this.receiveUser.userBirthday = d;

		this.receiveUser.userInterestingArea = JSONParser.getString(obj, ApiResParamNm.other_zipcode.value());

		MyInfo myInfo = MyInfo.getInstance(context);
		// Example: with MyInfo's user id 7, a note sent by user 7 builds otherUser from
		// receiveUser, and a note sent by anyone else builds it from sendUser.
		if (this.sendUser.userId == myInfo.userInfo.userId)
			this.otherUser = new FmUser(this.receiveUser);
		else
			this.otherUser = new FmUser(this.sendUser);

		// Talk fields are read last and do not depend on which user is the counterpart.
		this.talk_id = JSONParser.getInt(obj, ApiResParamNm.talk_id.value());
		this.talk_photo = JSONParser.getString(obj, ApiResParamNm.talk_photo.value());
		this.talk_content = JSONParser.getString(obj, ApiResParamNm.talk_content.value());
	}
}
