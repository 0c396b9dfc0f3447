/*
 * Keeps the signed-in user's profile, server-supplied settings and some app-wide values in one
 * shared MyInfo object, backed by the QueenTalk_Prefs SharedPreferences file through PrefMgr.
 * getInstance builds that object once through load, which reads each persisted key with a default.
 * Callers then change fields and persist them either in bulk through save or one key at a time
 * through narrow setters, most of which copy a value out of a server JSON response only when that
 * key is present. getValue and setValue give typed access to keys with no field, such as the cover
 * and event flags. initialInfo clears most fields and their keys, while dates travel as
 * Locale.KOREA formatted strings that fall back to the current time when they cannot be parsed.
 */
package com.lorbevel.chancetalk.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.util.PrefMgr;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Instances are normally reached through getInstance, so every caller reads and mutates the same
 * object and its public fields directly.
 */
public class MyInfo {
    
    /**
     * Cached instance; null until the first getInstance call, and nothing in this class sets it
     * back to null, so initialInfo resets this same object rather than replacing it.
     */
    private static MyInfo singleton = null;
    
    
    // 유저 정보
    public FmUser userInfo;
    /**
     * Persisted under "fcm_token" by save and setFCMToken; initialInfo leaves both this field and
     * its key untouched.
     */
    public String fcm_token = "";
    public int note_write_points = 0;   // 쪽지 발송 시 감소되는 포인트
    public String event_image = "";     // 이벤트 이미지
    /**
     * Starts as an empty array, and load, setSpam and initialInfo only ever replace it with an
     * array, so it is never null through this class.
     */
    public String[] spamWords = new String[0];
    public int continue_days = 0;       // 연속 일 수
    public String ranking_image = "";   // 랭킹버튼이미지
    public String live_image = "";      // 라이브버튼이미지
    public String member_image = "";    // 멤버버튼이미지
    public String invite_code_event = "";
    public int gift_submit_answer = 0;      // 선물 신청의 정답
    public int user_continuous_write_days = 0;      // 연속 작성 통합형 날 수
    public int ideal_gift_points = 0;      // 이벤트 상금
    public int invite_gift_points = 0;      // 초대 선물 포인트(초대건 당)
    public String regular_finish_day = "";  // 매일매일 금액이 결정되는 날
    /**
     * The default 33 appears here, in load and in initialInfo; all three must agree, or a fresh
     * install and a reset user would see different ratios.
     */
    public int refund_ratio = 33;           // 환불 비율
    public String banner_notice = "";    // 맨 위 공지 배너 내용.

    /**
     * Not read by load, written by save or reset by initialInfo, so it lives only in memory and
     * starts as true on every process start.
     */
    public boolean is_today_write_talk = true;  // 오늘 작성톡이 있는지?

    public int album_bonus_item1_points = 0;
    public int album_bonus_item1_hours = 0;
    public int album_bonus_item2_points = 0;
    public int album_bonus_item2_hours = 0;
    public int album_bonus_item3_points = 0;
    public int album_bonus_item3_hours = 0;

    public int profile_img_reg_point = 0;
    public int banner_img_reg_point = 0;

    public int send_multi_notes1_point = 0;
    public int send_multi_notes2_point = 0;

    /**
     * Set together by setServerTime: serverTime is the parsed server timestamp and clientTime is
     * the device time when it arrived, and both are written as "yyyy-MM-dd HH:mm:ss" strings.
     */
    public Date serverTime = new Date();
    public Date clientTime = new Date();

    public boolean user_noti = false;
    public boolean user_noti_screen = false;
    public boolean user_noti_preview = false;
    public boolean user_verify_sms = false;
    public boolean user_show_qna = false;
    /**
     * Location is never loaded or saved here and starts at 0.0 each time the object is built.
     */
    public double user_lat = 0.0d;
    public double user_lng = 0.0d;
    
    
    // 앱의 전역변수 / 탭 관련
    public int note_unread_count = 0;   // unread notes count
    /**
     * These tab and navigation values, like note_unread_count, are never read by load or written
     * by save; initialInfo zeroes them in memory only.
     */
    public int refund_requesting_point = 0;   // 환불 요청 포인트
    public int inviting_user_count = 0;   // 초대한 회원수
    
    public int talk_bonus_point = 0;    // 작성톡 보너스 포인트
    public int gNoteId = 0;
    public boolean gAdsInt = false;
    public String page_id = "";     // 푸시 등을 확인할 때, 탭색인 저장.
    public int target_id = 0;
    
    
    /**
     * Lazily creates the shared instance from storage; the context matters only on the first call,
     * and later calls return the cached object whatever context they pass.
     */
    public static MyInfo getInstance(Context context) {
        if (singleton == null)
        {
            singleton = MyInfo.load(context);
        }
        return singleton;
    }

    /**
     * Treats the session as usable only when a profile exists and carries a positive id; a freshly
     * loaded store with no "userId" key yields 0 and so returns false.
     */
    public boolean isValid()
    {
        return this.userInfo != null && this.userInfo.userId > 0;
    }

    /**
     * Only reports whether getInstance has run; unlike isValid it says nothing about whether a
     * user is signed in.
     */
    public static boolean isInstanceValid() {
        return singleton != null;
    }
    
    /**
     * Builds a new object from stored keys, substituting a default for each missing key; it does
     * not touch the cached singleton, so calling it directly gives a separate copy.
     */
    public static MyInfo load(Context context) {
        // Every method here uses the same file name, so reads and writes share one store.
        SharedPreferences pref = context.getSharedPreferences("QueenTalk_Prefs", Context.MODE_PRIVATE);
        PrefMgr pref_mgr = new PrefMgr(pref);
        
        MyInfo info = new MyInfo();
        // userInfo must exist before the field assignments below, which all write into it.
        info.userInfo = new FmUser();
        info.userInfo.userId = pref_mgr.getInt("userId", 0);
        info.userInfo.userNickname = pref_mgr.getString("user_nickname", "");
        // The stored int is mapped back through UserSex.toEnum; save writes it with value(), so
        // the two must stay inverse for the round trip to hold.
        info.userInfo.userSex = Constant.UserSex.toEnum(pref_mgr.getInt("user_sex", 0));
        info.userInfo.userImage = pref_mgr.getString("user_image", "");
        info.userInfo.userBgImage = pref_mgr.getString("user_bg_image", "");
        info.userInfo.userVoice = pref_mgr.getString("user_voice", "");
        info.userInfo.userVoiceTime = pref_mgr.getInt("user_voice_time", 0);

        // Locale.KOREA fixes the symbols used when parsing and formatting, and the same pattern is
        // used in save, so stored strings round-trip, e.g. "1990-05-17".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);

        String stored = pref_mgr.getString("user_birthday","");
        // With no stored birthday the empty default fails to parse, the catch runs, and the
        // birthday becomes today's date instead of staying null, which keeps save's format call
        // from receiving null.
        try {
            info.userInfo.userBirthday = dateFormat.parse(stored);
        } catch ( Exception ex) {
            info.userInfo.userBirthday = new Date();
        }

        info.userInfo.userInterestingArea = pref_mgr.getString("user_interesting_area","");
        info.userInfo.userFigure = pref_mgr.getString("user_figure","");
        info.userInfo.userInterestingThingOther = pref_mgr.getString("user_interesting_thing_other","");
        info.userInfo.userInvitation = pref_mgr.getString("user_invitation","");
        info.userInfo.userInvitedKey = pref_mgr.getString("user_invited_key","");
        info.userInfo.userDistance = pref_mgr.getInt("user_distance",0);
        info.userInfo.userIntro = pref_mgr.getString("user_intro","");

        // A new formatter is needed because last-access times keep hours, minutes and seconds,
        // e.g. "2020-01-01 09:30:00".
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        stored = pref_mgr.getString("user_last_time","");
        try {
            info.userInfo.userLastTime = dateFormat.parse(stored);
        } catch ( Exception ex) {
            info.userInfo.userLastTime = new Date();
        }

        info.userInfo.userLevel = Constant.UserLevel.toEnum(pref_mgr.getInt("user_level",0));
        info.userInfo.userPoint = pref_mgr.getInt("user_point",0);
        info.userInfo.userNotePoint = pref_mgr.getInt("user_note_point",0);
        info.userInfo.userBank = pref_mgr.getString("user_bank","");
        info.userInfo.userBankAccount = pref_mgr.getString("user_bank_account","");
        info.userInfo.userBankName = pref_mgr.getString("user_bank_name","");
        info.userInfo.userCensusNumber = pref_mgr.getString("user_census_number","");
        info.userInfo.userHomeAddress = pref_mgr.getString("user_home_address","");

        info.userInfo.has_passed_album = pref_mgr.getBoolean("has_passed_album",false);
        info.userInfo.has_passed_voice = pref_mgr.getBoolean("has_passed_voice",false);

        info.fcm_token = pref_mgr.getString("fcm_token","");
        info.note_write_points = pref_mgr.getInt("note_write_points",0);

        info.event_image = pref_mgr.getString("event_image","");

        // Only a non-empty stored list replaces the empty array; split(",") keeps surrounding
        // spaces and drops trailing empty parts, so "a, b," gives ["a", " b"].
        stored = pref_mgr.getString("spam_words","");
        if ( !stored.isEmpty() ) {
            info.spamWords = stored.split(",");
        }

        info.continue_days = pref_mgr.getInt("continue_days",0);

        info.ranking_image = pref_mgr.getString("ranking_image","");
        info.live_image = pref_mgr.getString("live_image","");
        info.member_image = pref_mgr.getString("member_image","");
        info.invite_code_event = pref_mgr.getString("invite_code_event","");
        info.gift_submit_answer = pref_mgr.getInt("gift_submit_answer",0);
        info.user_continuous_write_days = pref_mgr.getInt("user_continuous_write_days",0);
        info.ideal_gift_points = pref_mgr.getInt("ideal_gift_points",0);
        // The fallback 33 matches the field default when no ratio has ever been stored.
        info.refund_ratio = pref_mgr.getInt("refund_ratio",33);
        info.invite_gift_points = pref_mgr.getInt("invite_gift_points",0);

        info.regular_finish_day = pref_mgr.getString("regular_finish_day","");
        // Both timestamps are read before parsing so a failure in either one is handled by the
        // single catch below.
        String serverTime = pref_mgr.getString("server_time","");
        String clientTime = pref_mgr.getString("client_time","");

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.KOREA);
        // If either string fails to parse (for example the empty strings written by initialInfo),
        // both times fall back to now, even when serverTime alone was valid.
        try {
            info.serverTime = dateFormat.parse(serverTime);
            info.clientTime = dateFormat.parse(clientTime);
        } catch ( Exception ex ){
            info.serverTime = new Date();
            info.clientTime = new Date();
        }
        // clientTime is always replaced by the current time after the block above, so the stored
        // "client_time" value only affects whether serverTime survives parsing.
        info.clientTime = new Date();
        info.user_noti = pref_mgr.getBoolean("user_noti",false);
        info.user_noti_screen = pref_mgr.getBoolean("user_noti_screen",false);
        info.user_noti_preview = pref_mgr.getBoolean("user_noti_preview",false);
        info.user_verify_sms = pref_mgr.getBoolean("user_verify_sms",false);
        info.user_show_qna = pref_mgr.getBoolean("user_show_qna", false);
        // The stored keys order their parts differently from the field names
        // ("album_bonus_item_points1" for album_bonus_item1_points); setAlbumBonusInfo writes the
        // same keys, and both places must change together.
        info.album_bonus_item1_points = pref_mgr.getInt("album_bonus_item_points1",0);
        info.album_bonus_item1_hours = pref_mgr.getInt("album_bonus_item_hours1",0);
        info.album_bonus_item2_points = pref_mgr.getInt("album_bonus_item_points2",0);
        info.album_bonus_item2_hours = pref_mgr.getInt("album_bonus_item_hours2",0);
        info.album_bonus_item3_points = pref_mgr.getInt("album_bonus_item_points3",0);
        info.album_bonus_item3_hours = pref_mgr.getInt("album_bonus_item_hours3",0);
        // These keys likewise differ from the field names and must match those written in
        // setMultiNotesInfo.
        info.send_multi_notes1_point = pref_mgr.getInt("multi_note_send_points1",0);
        info.send_multi_notes2_point = pref_mgr.getInt("multi_note_send_points2",0);
        info.profile_img_reg_point = pref_mgr.getInt("profile_img_reg_point",0);
        info.banner_img_reg_point = pref_mgr.getInt("banner_img_reg_point",0);
        info.banner_notice = pref_mgr.getString("banner_notice","");

        return info;
    }
    
    /**
     * Writes the profile and most settings in one pass; keys not listed here, such as spam_words,
     * ideal_gift_points, invite_gift_points, the album bonus, multi-note and server time keys,
     * keep whatever value their own setters last stored.
     */
    public void save(Context context) {
        SharedPreferences pref = context.getSharedPreferences("QueenTalk_Prefs", Context.MODE_PRIVATE);
        PrefMgr pref_mgr = new PrefMgr(pref);

        // userInfo must be non-null here, and load and initialInfo both guarantee that by
        // assigning a new FmUser.
        pref_mgr.put("userId",this.userInfo.userId);
        pref_mgr.put("user_nickname",this.userInfo.userNickname);
        // Enums are stored by their int value, matching the toEnum calls in load.
        pref_mgr.put("user_sex",this.userInfo.userSex.value());
        pref_mgr.put("user_image",this.userInfo.userImage);
        pref_mgr.put("user_bg_image",this.userInfo.userBgImage);
        pref_mgr.put("user_voice",this.userInfo.userVoice);
        pref_mgr.put("user_voice_time",this.userInfo.userVoiceTime);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.KOREA);
        // Uses the date-only pattern so load's "yyyy-MM-dd" parse can read it back; a changed
        // pattern in one place would make load fall back to today.
        pref_mgr.put("user_birthday",dateFormat.format(this.userInfo.userBirthday));
        pref_mgr.put("user_interesting_area",this.userInfo.userInterestingArea);
        pref_mgr.put("user_figure",this.userInfo.userFigure);
        pref_mgr.put("user_interesting_thing_other",this.userInfo.userInterestingThingOther);
        pref_mgr.put("user_invitation",this.userInfo.userInvitation);
        pref_mgr.put("user_invited_key",this.userInfo.userInvitedKey);
        pref_mgr.put("user_distance",this.userInfo.userDistance);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        pref_mgr.put("user_last_time",dateFormat.format(this.userInfo.userLastTime));
        pref_mgr.put("user_level",this.userInfo.userLevel.value());
        pref_mgr.put("user_point",this.userInfo.userPoint);
        pref_mgr.put("user_note_point",this.userInfo.userNotePoint);
        pref_mgr.put("user_bank",this.userInfo.userBank);
        pref_mgr.put("user_bank_account",this.userInfo.userBankAccount);
        pref_mgr.put("user_bank_name",this.userInfo.userBankName);
        pref_mgr.put("user_census_number",this.userInfo.userCensusNumber);
        pref_mgr.put("user_home_address", this.userInfo.userHomeAddress);
        pref_mgr.put("has_passed_album", this.userInfo.has_passed_album);
        pref_mgr.put("has_passed_voice", this.userInfo.has_passed_voice);
        // refund_ratio is persisted only here, so a ratio changed in memory survives a restart
        // only after save runs.
        pref_mgr.put("refund_ratio", this.refund_ratio);
        pref_mgr.put("user_intro",this.userInfo.userIntro);

        pref_mgr.put("fcm_token", this.fcm_token);
        pref_mgr.put("note_write_points", this.note_write_points);
        pref_mgr.put("event_image", this.event_image);
        pref_mgr.put("continue_days", this.continue_days);
        pref_mgr.put("ranking_image", this.ranking_image);
        pref_mgr.put("live_image", this.live_image);
        pref_mgr.put("member_image", this.member_image);
        pref_mgr.put("invite_code_event", this.invite_code_event);
        pref_mgr.put("gift_submit_answer", this.gift_submit_answer);
        pref_mgr.put("user_continuous_write_days", this.user_continuous_write_days);

        pref_mgr.put("regular_finish_day", this.regular_finish_day);

        pref_mgr.put("user_noti", this.user_noti);
        pref_mgr.put("user_noti_screen", this.user_noti_screen);
        pref_mgr.put("user_noti_preview", this.user_noti_preview);
        pref_mgr.put("user_verify_sms", this.user_verify_sms);
        pref_mgr.put("user_show_qna", this.user_show_qna);
        pref_mgr.put("profile_img_reg_point", this.profile_img_reg_point);
        pref_mgr.put("banner_img_reg_point", this.banner_img_reg_point);
        pref_mgr.put("banner_notice", this.banner_notice);
    }
    
    
    /**
     * Picks the typed getter from the runtime class of def_value, so the default decides the
     * stored type; a null context returns null, and a null def_value throws NullPointerException
     * at getClass.
     */
    public Object getValue(Context context, String key, Object def_value) {

        if ( context == null)
            return null;

        SharedPreferences pref = context.getSharedPreferences("QueenTalk_Prefs", Context.MODE_PRIVATE);
        PrefMgr pref_mgr = new PrefMgr(pref);

        Object obj_value = null;
        // Matches classes exactly, so a default of another type such as Long falls through every
        // branch and the method returns null.
        if ( def_value.getClass().equals(String.class) ) {
            obj_value = pref_mgr.getString(key, (String) def_value);
        }
        else if ( def_value.getClass().equals(Boolean.class) ) {
            obj_value = pref_mgr.getBoolean(key, (Boolean) def_value);
        }
        else if ( def_value.getClass().equals(Integer.class) ) {
            obj_value = pref_mgr.getInt(key, (Integer) def_value);
        }
        else if ( def_value.getClass().equals(Float.class) || def_value.getClass().equals(Double.class) ) {
            obj_value = pref_mgr.getFloat(key, (Float) def_value);
        }
        return obj_value;
    }

    /**
     * A null context skips the write silently, leaving any in-memory field already changed out of
     * step with the store.
     */
    public void setValue(Context context, String key, Object value) {

        if ( context == null)
            return;

        SharedPreferences pref = context.getSharedPreferences("QueenTalk_Prefs", Context.MODE_PRIVATE);
        PrefMgr pref_mgr = new PrefMgr(pref);
        pref_mgr.put(key, value);
    }

    /**
     * Updates the field first, then stores it under the same key that load reads.
     */
    public void setFCMToken(Context context, String fcm_token) {
        this.fcm_token = fcm_token;
        this.setValue(context,"fcm_token", this.fcm_token);
    }

    // "note_write_points"
    public void setNoteWritePoints(Context context, JSONObject jsonObject) {
        // Like the other JSON setters, a response without this key leaves both the field and the
        // stored value unchanged.
        if ( jsonObject.has(Constant.ApiResParamNm.note_write_points.value())) {
            this.note_write_points = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.note_write_points.value());
            this.setValue(context, "note_write_points", this.note_write_points);
        }
    }

    // "spam_words"
    public void setSpam(Context context, String spam) {
        // An empty string is ignored, so the previous word list stays in effect; the raw
        // comma-separated string is stored and load splits it again the same way.
        if ( ! spam.isEmpty() ) {
            this.spamWords = spam.split(",");
            this.setValue(context, "spam_words", spam);
        }
    }

    // "user_invited_key"
    public void setUserInvitedKey(Context context, String code) {
        // userInfo must already exist; the key matches the one read in load.
        this.userInfo.userInvitedKey = code;
        this.setValue(context, "user_invited_key", this.userInfo.userInvitedKey);
    }

    // "continuous_days"
    public void setContinueDays(Context context, JSONObject jsonObject) {
        // The response key continuous_days lands in the field and key named continue_days.
        if ( jsonObject.has(Constant.ApiResParamNm.continuous_days.value() ))
        {
            this.continue_days = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.continuous_days.value());
            this.setValue(context, "continue_days", this.continue_days);
        }
    }

    // "user_continuous_write_days"
    public void setEveryWriteDay(Context context, JSONObject jsonObject) {
        // Same guard-then-persist pattern as the other JSON setters.
        if ( jsonObject.has(Constant.ApiResParamNm.user_continuous_write_days.value() ))
        {
            this.user_continuous_write_days = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.user_continuous_write_days.value());
            this.setValue(context, "user_continuous_write_days", this.user_continuous_write_days);
        }
    }

    // "multi_note_send1"
    public void setMultiNotesInfo(Context context, JSONObject jsonObject) {

        // Only the first key is checked; when it is present the second value is read as well, with
        // whatever JSONParser.getInt returns if that key is absent.
        if ( jsonObject.has(Constant.ApiResParamNm.multi_note_send1.value()) )
        {
            this.send_multi_notes1_point = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.multi_note_send1.value());
            this.setValue(context, "multi_note_send_points1", this.send_multi_notes1_point);

            this.send_multi_notes2_point = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.multi_note_send2.value());
            this.setValue(context, "multi_note_send_points2", this.send_multi_notes2_point);
        }

    }

    public void setAlbumBonusInfo(Context context, JSONObject jsonObject) {
        // All six album bonus values are updated together, gated only on the first points key
        // being present.
        if ( jsonObject.has(Constant.ApiResParamNm.album_bonus_item1_points.value()) )
        {
            this.album_bonus_item1_points = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.album_bonus_item1_points.value());
            this.setValue(context, "album_bonus_item_points1", this.album_bonus_item1_points);

            this.album_bonus_item1_hours = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.album_bonus_item1_hours.value());
            this.setValue(context, "album_bonus_item_hours1", this.album_bonus_item1_hours);

            this.album_bonus_item2_points = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.album_bonus_item2_points.value());
            this.setValue(context, "album_bonus_item_points2", this.album_bonus_item2_points);

            this.album_bonus_item2_hours = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.album_bonus_item2_hours.value());
            this.setValue(context, "album_bonus_item_hours2", this.album_bonus_item2_hours);

            this.album_bonus_item3_points = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.album_bonus_item3_points.value());
            this.setValue(context, "album_bonus_item_points3", this.album_bonus_item3_points);

            this.album_bonus_item3_hours = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.album_bonus_item3_hours.value());
            this.setValue(context, "album_bonus_item_hours3", this.album_bonus_item3_hours);
        }
    }

    // "ideal_gift_points"
    public void setIdealPoint(Context context, JSONObject jsonObject) {
        // Persisted only here, since save does not write ideal_gift_points.
        if ( jsonObject.has(Constant.ApiResParamNm.ideal_gift_points.value() ))
        {
            this.ideal_gift_points = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.ideal_gift_points.value());
            this.setValue(context, "ideal_gift_points", this.ideal_gift_points);
        }
    }

    // "invite_gift_points"
    public void setInvitePoint(Context context, JSONObject jsonObject) {
        // Persisted only here; initialInfo resets neither this field nor its key.
        if ( jsonObject.has(Constant.ApiResParamNm.invite_gift_points.value() ))
        {
            this.invite_gift_points = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.invite_gift_points.value());
            this.setValue(context, "invite_gift_points", this.invite_gift_points);
        }
    }

    /**
     * Stored as the raw string from the response, with no date parsing.
     */
    public void setRegularFinishDay(Context context, JSONObject jsonObject) {
        if( jsonObject.has( Constant.ApiResParamNm.regular_finish_day.value() )) {
            this.regular_finish_day = JSONParser.getString(jsonObject, Constant.ApiResParamNm.regular_finish_day.value());
            this.setValue(context, "regular_finish_day", this.regular_finish_day);
        }
    }

    // timestamp
    public void setServerTime(Context context, JSONObject jsonObject) {
        // Without a timestamp key neither time changes; with one, an unparseable value becomes
        // now, clientTime becomes now, and both are stored as formatted strings.
        if ( jsonObject.has( Constant.ApiResParamNm.timestamp.value() ))
        {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.KOREA);
            try {
                this.serverTime = dateFormat.parse(JSONParser.getString(jsonObject, Constant.ApiResParamNm.timestamp.value()));
            } catch ( Exception ex ){
                this.serverTime = new Date();
            }
            this.clientTime = new Date();
            // Formatting with the same pattern load uses lets load parse these strings back.
            this.setValue(context, "server_time", dateFormat.format(this.serverTime));
            this.setValue(context, "client_time", dateFormat.format(this.clientTime));
        }
    }

    // "user_noti", "user_noti_screen", "user_noti_preview"
    public void setUserNoti(Context context, boolean user_noti, boolean user_noti_screen, boolean user_noti_preview) {
        // The three flags are set together and stored with one PrefMgr, matching the keys save
        // writes.
        this.user_noti = user_noti;
        this.user_noti_screen = user_noti_screen;
        this.user_noti_preview = user_noti_preview;

        SharedPreferences pref = context.getSharedPreferences("QueenTalk_Prefs", Context.MODE_PRIVATE);
        PrefMgr pref_mgr = new PrefMgr(pref);

        pref_mgr.put("user_noti", this.user_noti);
        pref_mgr.put("user_noti_screen", this.user_noti_screen);
        pref_mgr.put("user_noti_preview", this.user_noti_preview);

    }

    // "user_verify_sms"
    public void saveVerifySMS(Context context, boolean verify_sms) {
        // Stores the flag under the same key that load and save use.
        this.user_verify_sms = verify_sms;
        this.setValue(context, "user_verify_sms", this.user_verify_sms);
    }

    // "user_show_qna"
    public void setSHowQNA(Context context, boolean show_qna) {
        // Stores the flag under the same key that load and save use.
        this.user_show_qna = show_qna;
        this.setValue(context, "user_show_qna", this.user_show_qna);
    }

    /**
     * Updates only the image path, both in userInfo and under "user_image".
     */
    public void setUserImage(Context context, String userImage) {
        this.userInfo.userImage = userImage;
        this.setValue(context, "user_image", this.userInfo.userImage);
    }

    /**
     * Updates only the background image path, both in userInfo and under "user_bg_image".
     */
    public void setUserBGImage(Context context, String userBgImage) {
        this.userInfo.userBgImage = userBgImage;
        this.setValue(context, "user_bg_image", this.userInfo.userBgImage);
    }

    /**
     * The two point values are checked independently, so a response carrying only one of them
     * updates only that one.
     */
    public void setUserPoint(Context context, JSONObject jsonObject) {
        if ( jsonObject.has( Constant.ApiResParamNm.user_point.value() ) ) {
            this.userInfo.userPoint = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.user_point.value());
            this.setValue(context, "user_point", this.userInfo.userPoint);
        }

        if ( jsonObject.has(Constant.ApiResParamNm.user_note_point.value()) ) {
            this.userInfo.userNotePoint = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.user_note_point.value());
            this.setValue(context, "user_note_point", this.userInfo.userNotePoint);
        }
    }

    /**
     * Direct overload for a locally known value, storing under the same "user_point" key as the
     * JSON version.
     */
    public void setUserPoint(Context context, int userPoint) {
        this.userInfo.userPoint = userPoint;
        this.setValue(context, "user_point", this.userInfo.userPoint);
    }

    /**
     * Takes no values: callers must assign the bank and address fields on userInfo before calling,
     * because only those current fields are written.
     */
    public void setUserBank(Context context) {
        SharedPreferences pref = context.getSharedPreferences("QueenTalk_Prefs", Context.MODE_PRIVATE);
        PrefMgr pref_mgr = new PrefMgr(pref);
        pref_mgr.put("user_bank",this.userInfo.userBank);
        pref_mgr.put("user_bank_account",this.userInfo.userBankAccount);
        pref_mgr.put("user_bank_name",this.userInfo.userBankName);
        pref_mgr.put("user_census_number",this.userInfo.userCensusNumber);
        pref_mgr.put("user_home_address", this.userInfo.userHomeAddress);
    }

    /**
     * Voice path and duration are checked independently; the response key voice_during_time feeds
     * userVoiceTime.
     */
    public void setUserVoice(Context context, JSONObject jsonObject) {
        if( jsonObject.has( Constant.ApiResParamNm.user_voice.value() ) ) {
            this.userInfo.userVoice = JSONParser.getString(jsonObject,Constant.ApiResParamNm.user_voice.value());
            this.setValue(context, "user_voice", this.userInfo.userVoice);
        }

        if ( jsonObject.has(Constant.ApiResParamNm.voice_during_time.value() ))
        {
            this.userInfo.userVoiceTime = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.voice_during_time.value());
            this.setValue(context, "user_voice_time", this.userInfo.userVoiceTime);
        }
    }
    
    /**
     * Resets state in memory and in the store, but several keys survive: userId and the other
     * profile keys, fcm_token, refund_ratio, invite_gift_points and the album bonus and multi-note
     * values.
     */
    public void initialInfo(Context context) {
        // A new FmUser replaces the profile in memory, while the profile keys in the store are
        // left as they are, so a later load can bring them back.
        this.userInfo = new FmUser();
        this.note_write_points = 0;
        this.event_image = "";
        this.spamWords = new String[0];
        this.continue_days = 0;
        this.ranking_image = "";
        this.live_image = "";
        this.member_image = "";
        this.invite_code_event = "";
        this.gift_submit_answer = 0;
        this.user_continuous_write_days = 0;
        this.ideal_gift_points = 0;

        this.regular_finish_day = "";
        // clientTime is left as it was in memory, but its stored key is cleared below.
        this.serverTime = new Date();
        this.user_noti = false;
        this.user_noti_screen = false;
        this.user_noti_preview = false;
        this.user_verify_sms = false;
        this.user_show_qna = false;

        // 전역 변수
        this.note_unread_count = 0;
        this.refund_requesting_point = 0;
        this.refund_ratio = 33;
        this.inviting_user_count = 0;
        this.talk_bonus_point = 0;
        this.gNoteId = 0;
        this.gAdsInt = false;
        this.page_id = "";
        this.target_id = 0;

        SharedPreferences pref = context.getSharedPreferences("QueenTalk_Prefs", Context.MODE_PRIVATE);
        PrefMgr pref_mgr = new PrefMgr(pref);

        pref_mgr.put("note_write_points", 0);
        pref_mgr.put("event_image", "");
        pref_mgr.put("spam_words","");
        pref_mgr.put("continue_days", 0);
        pref_mgr.put("ranking_image", "");
        pref_mgr.put("live_image", "");
        pref_mgr.put("member_image", "");
        pref_mgr.put("invite_code_event", "");
        pref_mgr.put("gift_submit_answer", 0);
        pref_mgr.put("user_continuous_write_days", 0);
        pref_mgr.put("ideal_gift_points", 0);
        pref_mgr.put("regular_finish_day", "");
        // Empty strings make load's date parse fail, so both times fall back to the current time
        // on the next load.
        pref_mgr.put("server_time", "");
        pref_mgr.put("client_time", "");

        pref_mgr.put("user_noti", false);
        pref_mgr.put("user_noti_screen", false);
        pref_mgr.put("user_noti_preview", false);
        pref_mgr.put("user_verify_sms", false);
        pref_mgr.put("user_show_qna", false);
        // These flags and strings have no fields and are reached only through getValue and
        // setValue; this is the only place no_view is set back to false.
        pref_mgr.put("no_view", false);
        pref_mgr.put("last_note","");
        pref_mgr.put("last_talk_zipcode","");

        pref_mgr.put("ranking_event", false);
        pref_mgr.put("live_event", false);
        pref_mgr.put("member_event", false);

    }
    
    /**
     * Returns false when the key has never been written, because the default selects the boolean
     * getter.
     */
    public Boolean getCoverNoViewStatus(Context context) {
        return (Boolean) this.getValue(context, "no_view", false);
    }
    
    /**
     * Only ever stores true; clearing the flag happens in initialInfo.
     */
    public void setCoverNoViewStatus(Context context) {
        this.setValue(context, "no_view", true);
    }
    
    /**
     * An empty string means no note has been stored, or initialInfo has cleared it.
     */
    public String getLastNote(Context context) {
        return (String) this.getValue(context, "last_note","");
    }
    
    /**
     * Stores the note under "last_note", the same key getLastNote reads and initialInfo clears.
     */
    public void setLastNote(Context context, String note) {
        this.setValue(context, "last_note",note);
    }
    
    /**
     * An empty string means no zipcode has been stored, or initialInfo has cleared it.
     */
    public String getLastTalkZipcode(Context context) {
        return (String) this.getValue(context, "last_talk_zipcode","");
    }
    
    /**
     * Stores the zipcode under "last_talk_zipcode", the same key getLastTalkZipcode reads.
     */
    public void setLastTalkZipcode(Context context, String zipcode) {
        this.setValue(context, "last_talk_zipcode",zipcode);
    }

    /**
     * The boolean default routes the lookup to getBoolean, and the boxed result is unboxed here.
     */
    public boolean getRankingEvent(Context context) {
        return (boolean) this.getValue(context, "ranking_event", false);
    }

    /**
     * Stored under "ranking_event", which initialInfo resets to false.
     */
    public void setRankingEvent(Context context, boolean isValidRanking) {
        this.setValue(context, "ranking_event", isValidRanking);
    }

    /**
     * Reads "live_event" with false as the default, like the ranking flag.
     */
    public boolean getLiveEvent(Context context) {
        return (boolean) this.getValue(context, "live_event", false);
    }

    /**
     * Stored under "live_event", which initialInfo resets to false.
     */
    public void setLiveEvent(Context context, boolean isValidLive) {
        this.setValue(context, "live_event", isValidLive);
    }

    /**
     * Reads "member_event" with false as the default, like the other event flags.
     */
    public boolean getMemberEvent(Context context) {
        return (boolean) this.getValue(context, "member_event", false);
    }

    /**
     * Stored under "member_event", which initialInfo resets to false.
     */
    public void setMemberEvent(Context context, boolean isValidMember) {
        this.setValue(context, "member_event", isValidMember);
    }
}
