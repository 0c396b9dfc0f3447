/*
 * Holds one member's profile, relation and account data. An instance is filled from a server JSON
 * object by parse, copied from another instance, given blank defaults, or rebuilt from a Parcel.
 * parse reads each field by key through JSONParser and turns numeric codes into UserSex and
 * UserLevel enums, 1/0 integers into booleans and date strings into Date values. writeToParcel and
 * the Parcel constructor carry a subset of the fields, written and read in the same order, with
 * dates sent as formatted strings.
 */
package com.lorbevel.chancetalk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.network.JSONParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FmUser implements Parcelable {

    public int userId;
    public String userImage;
    public String userBgImage;
    public String userVoice;
    public int userVoiceTime;
    public Constant.UserSex userSex;
    public String userNickname;
    public Date userBirthday;
    public int total_liked_cnt = 0;
    public String userInterestingArea;
    public String userFigure;
    public String userInterestingThingOther;

    public String userInvitation;
    public String userInvitedKey;

    /**
     * Whole-number distance, rounded up in parse from the float value the server sends.
     */
    public int userDistance;
    public Date userLastTime;
    public Constant.UserLevel userLevel;
    public int userPoint;
    public int userNotePoint;

    public boolean isFriend;
    public Date friend_time;
    public boolean isBlock;
    public Date block_time;
    public String userIntro;
    public boolean isAlbumRegistered;

    public String userBank;
    public String userBankAccount;
    public String userBankName;
    public String userCensusNumber;
    public String userHomeAddress;

    public boolean      has_passed_album;
    public boolean      has_passed_voice;

    public int          top_order;

    /**
     * Delegates to parse; any JSONException it throws propagates and aborts construction.
     */
    public FmUser(JSONObject object) throws JSONException {
        parse(object);
    }

    /**
     * Copies the profile, invitation, distance, level, point and relation fields one by one. Date
     * fields share the same Date objects as other, so changing one in place changes both. The bank
     * fields, has_passed flags and top_order are not assigned here and keep their Java defaults.
     */
    public FmUser(FmUser other) {
        this.userId 	 		= other.userId;
        this.userImage 		    = other.userImage;
        this.userBgImage 		= other.userBgImage;
        this.userVoice 		    = other.userVoice;
        this.userVoiceTime 		= other.userVoiceTime;
        this.userSex			= other.userSex;
        this.userNickname 		= other.userNickname;

        this.userBirthday		= other.userBirthday;
        this.userInterestingArea = other.userInterestingArea;
        this.userFigure = other.userFigure;
        this.userInterestingThingOther = other.userInterestingThingOther;

        this.userInvitation = other.userInvitation;
        this.userInvitedKey = other.userInvitedKey;
        this.userDistance 	    = other.userDistance;
        this.userLastTime 		= other.userLastTime;
        this.userLevel			= other.userLevel;
        this.userPoint			= other.userPoint;
        this.userNotePoint      = other.userNotePoint;
        this.isFriend           = other.isFriend;
        this.friend_time        = other.friend_time;
        this.isBlock            = other.isBlock;
        this.block_time         = other.block_time;
        this.userIntro          = other.userIntro;
        this.isAlbumRegistered  = other.isAlbumRegistered;
    }

    /**
     * Blank defaults: empty strings, zero counts, the woman sex, the user level and the current
     * time for both dates. A userId of 0 makes isExistedUser false. Because userSex, userLevel,
     * userBirthday and userLastTime are set, writeToParcel can dereference them.
     */
    public FmUser() {
        userId = 0;
        userImage = "";
        userBgImage = "";
        userVoice = "";
        userVoiceTime = 0;
        userSex = Constant.UserSex.woman;
        userNickname = "";
        userBirthday = new Date();
        userInterestingArea = "";
        userFigure = "";
        userInterestingThingOther = "";
        userInvitation = "";
        userInvitedKey = "";
        userDistance = 0;
        userLastTime = new Date();
        userLevel = Constant.UserLevel.user;
        userPoint = 0;
        userNotePoint = 0;
        isFriend = false;
        isBlock = false;
        isAlbumRegistered = false;
        userIntro = "";
        userBank = "";
        userBankAccount = "";
        userBankName = "";
        userCensusNumber = "";
        userHomeAddress = "";
        has_passed_album = false;
        has_passed_voice = false;
    }

    /**
     * Overwrites each field it reads, so it can also refresh an existing instance. Some keys
     * differ from the field names: userInterestingArea comes from user_zipcode, userFigure from
     * user_appearance and userLevel from user_is_admin.
     */
    public void parse(JSONObject jsonObject) throws JSONException {
        userId = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.user_id.value());
        userImage = JSONParser.getString(jsonObject, Constant.ApiResParamNm.user_photo.value());
        userBgImage = JSONParser.getString(jsonObject, Constant.ApiResParamNm.profile_back_img.value());
        userVoice = JSONParser.getString(jsonObject, Constant.ApiResParamNm.user_voice.value());
        userVoiceTime = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.voice_during_time.value());
        userSex = Constant.UserSex.toEnum(JSONParser.getInt(jsonObject, Constant.ApiResParamNm.user_sex.value()));
        userNickname = JSONParser.getString(jsonObject, Constant.ApiResParamNm.user_username.value());

        // The birthday is date-only; text that fails to parse becomes the current time rather than
        // aborting the parse.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        try {
            this.userBirthday = dateFormat.parse(JSONParser.getString(jsonObject, Constant.ApiResParamNm.user_birthday.value()));
        } catch (ParseException e) {
            this.userBirthday = new Date();
        }
        userInterestingArea = JSONParser.getString(jsonObject, Constant.ApiResParamNm.user_zipcode.value());
        userFigure = JSONParser.getString(jsonObject, Constant.ApiResParamNm.user_appearance.value());
        userInterestingThingOther = JSONParser.getString(jsonObject, Constant.ApiResParamNm.user_hobby.value());
        // The similar names cross over: userInvitedKey reads user_invited_key, and userInvitation
        // reads user_invite_key.
        userInvitedKey = JSONParser.getString(jsonObject, Constant.ApiResParamNm.user_invited_key.value());
        userInvitation = JSONParser.getString(jsonObject, Constant.ApiResParamNm.user_invite_key.value());

        // Round non-negative distances up
        float fDistance = JSONParser.getFloat(jsonObject, Constant.ApiResParamNm.distance.value());
        // Adding 0.99 and truncating acts as a ceiling for most values: 2.3 becomes 3.29 and then
        // 3, and 2.0 becomes 2.99 and then 2. A fraction under 0.01, as in 2.005, stays at 2.
        // Negative values skip the bump, and the cast truncates toward zero, so -1.7 becomes -1.
        if (fDistance >= 0) {
            fDistance += 0.99;
        }
        userDistance = (int) fDistance;

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        try {
            this.userLastTime = dateFormat.parse(JSONParser.getString(jsonObject, Constant.ApiResParamNm.user_last_time.value()));
        } catch (ParseException e) {
            this.userLastTime = new Date();
        }
        userLevel = Constant.UserLevel.toEnum(JSONParser.getInt(jsonObject, Constant.ApiResParamNm.user_is_admin.value()));
        userPoint = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.user_point.value());
        userNotePoint = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.user_note_point.value());
        // Only exactly 1 counts as true; 0 or any other value gives false. The same rule holds for
        // isBlock, isAlbumRegistered and the has_passed flags.
        this.isFriend = (JSONParser.getInt(jsonObject, Constant.ApiResParamNm.i_friend.value()) == 1) ? true : false;
        // Any exception here, not only ParseException, leaves friend_time null instead of the
        // current time, so callers must check friend_time and block_time for null.
        try {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
            this.friend_time = dateFormat.parse(JSONParser.getString(jsonObject, Constant.ApiResParamNm.friend_time.value()));
        } catch (Exception e) {
            this.friend_time = null;
        }
        this.isBlock = (JSONParser.getInt(jsonObject, Constant.ApiResParamNm.i_block.value()) == 1) ? true : false;
        try {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
            this.block_time = dateFormat.parse(JSONParser.getString(jsonObject, Constant.ApiResParamNm.block_time.value()));
        } catch (Exception e) {
            this.block_time = null;
        }
        this.isAlbumRegistered = (JSONParser.getInt(jsonObject, Constant.ApiResParamNm.is_album_registered.value()) == 1) ? true : false;

        userBank = JSONParser.getString(jsonObject, Constant.ApiResParamNm.user_bank.value());
        userBankAccount = JSONParser.getString(jsonObject, Constant.ApiResParamNm.user_bank_account.value());
        userBankName = JSONParser.getString(jsonObject, Constant.ApiResParamNm.user_bank_name.value());
        userCensusNumber = JSONParser.getString(jsonObject, Constant.ApiResParamNm.user_census_number.value());
        userHomeAddress = JSONParser.getString(jsonObject, Constant.ApiResParamNm.user_home_address.value());

        userIntro = JSONParser.getString(jsonObject, Constant.ApiResParamNm.user_intro.value());
        this.has_passed_voice = (JSONParser.getInt(jsonObject, Constant.ApiResParamNm.has_passed_voice.value()) == 1) ? true : false;
        this.has_passed_album = (JSONParser.getInt(jsonObject, Constant.ApiResParamNm.has_passed_album.value()) == 1) ? true : false;

        top_order = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.top_order.value());
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later read. Fields that are not in the parcel, such as userVoiceTime,
     * userNotePoint, the bank fields, the friend and block times, the album flags and top_order,
     * keep their Java defaults.
     */
    protected FmUser(Parcel in) {
        userId = in.readInt();
        userImage = in.readString();
        userBgImage = in.readString();
        userVoice = in.readString();
        userSex = Constant.UserSex.toEnum(in.readInt());
        userNickname = in.readString();
        userInterestingArea = in.readString();
        userFigure = in.readString();
        userInterestingThingOther = in.readString();
        userInvitation = in.readString();
        userInvitedKey = in.readString();
        userDistance = in.readInt();
        userLevel = Constant.UserLevel.toEnum(in.readInt());
        userPoint = in.readInt();
        isFriend = in.readInt() == 1;
        isBlock = in.readInt() == 1;
        userIntro = in.readString();
        // Both dates come last as formatted strings, and a failed parse falls back to the current
        // time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        try {
            userBirthday = dateFormat.parse(in.readString());
        } catch (Exception e) {
            userBirthday = new Date();
        }
        try {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
            userLastTime = dateFormat.parse(in.readString());
        } catch (Exception e) {
            userLastTime = new Date();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(userImage);
        dest.writeString(userBgImage);
        dest.writeString(userVoice);
        // The enums travel as their int codes and come back through toEnum.
        dest.writeInt(userSex.value());
        dest.writeString(userNickname);
        dest.writeString(userInterestingArea);
        dest.writeString(userFigure);
        dest.writeString(userInterestingThingOther);
        dest.writeString(userInvitation);
        dest.writeString(userInvitedKey);
        dest.writeInt(userDistance);
        dest.writeInt(userLevel.value());
        dest.writeInt(userPoint);
        dest.writeInt(isFriend ? 1 : 0);
        dest.writeInt(isBlock ? 1 : 0);
        dest.writeString(userIntro);
        // userSex, userLevel, userBirthday and userLastTime are dereferenced here, so they must
        // not be null. The birthday is formatted date-only, so its time of day is lost in the
        // round trip.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        dest.writeString(dateFormat.format(userBirthday));
        dest.writeString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(userLastTime));
    }

    /**
     * Parcelable requires this factory; it rebuilds instances through the Parcel constructor.
     */
    public static final Creator<FmUser> CREATOR = new Creator<FmUser>() {
        @Override
        public FmUser createFromParcel(Parcel in) {
            return new FmUser(in);
        }

        @Override
        public FmUser[] newArray(int size) {
            return new FmUser[size];
        }
    };

    /**
     * True only when there is both a non-empty voice path and a positive duration; a path with
     * userVoiceTime 0 gives false.
     */
    public boolean hasVoice() {
        if (userVoice.isEmpty() || userVoiceTime <= 0) return false;
        return true;
    }

    /**
     * 0 is the id the no-arg constructor assigns, and it is treated as no real user.
     */
    public boolean isExistedUser() {
        return (userId != 0);
    }
}
