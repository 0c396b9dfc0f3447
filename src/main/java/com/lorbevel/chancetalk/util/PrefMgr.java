/*
 * Wraps one SharedPreferences instance, supplied by the constructor, with typed getters that pass
 * the caller's default straight through and a single put that picks the typed editor call from the
 * runtime class of the value. Each put opens a fresh editor and commits it at once, so every value
 * is written on its own. The static strings are the keys callers pass to these methods, plus one
 * file name. The key strings themselves are what get stored, so changing one leaves data saved
 * under the old string unreachable.
 */
package com.lorbevel.chancetalk.util;

import android.content.SharedPreferences;

public final class PrefMgr {

    /**
     * Set only by the constructor; the getters, put and getPrefs all read and write through this
     * one instance.
     */
    private SharedPreferences prefs;

    public PrefMgr(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * As with SharedPreferences, the default is returned only when the key is absent, not when the
     * stored value has another type.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * A value passed to put as a Double is stored as a float, so this is the getter that reads it
     * back.
     */
    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * value must be non-null, since getClass is called on it first. Matching is on the exact
     * class, so only String, Boolean, Integer, Float and Double are written. Any other type, such
     * as Long, matches no branch, and the commit below then runs with nothing staged. A Double
     * loses precision on the way: 1.0000000001 is stored as 1.0f.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();

        if (value.getClass().equals(String.class)) {
            editor.putString(key, (String)value);
        } else if (value.getClass().equals(Boolean.class)) {
            editor.putBoolean(key, (Boolean)value);
        } else if (value.getClass().equals(Integer.class)) {
            editor.putInt(key, (Integer)value);
        } else if (value.getClass().equals(Float.class) || value.getClass().equals(Double.class)) {
            // Doubles are stored as floats
            editor.putFloat(key, ((Number)value).floatValue());
        }

        // commit writes to disk synchronously on the calling thread, so a put from the main thread
        // waits for that I/O.
        editor.commit();
    }

    /**
     * Preference file name. PrefMgr never opens a file itself, so it shares data only with code
     * that opens the store passed in under this same name.
     */
    public static final String CHANCETALK_PREFS = "QueenTalk_Prefs";

    /**
     * Gives direct access to the wrapped store; writes made through it bypass put's type dispatch
     * and its per-call commit.
     */
    public SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * Keys for put and the getters. A key must be read with the getter matching the type it was
     * put with, or SharedPreferences throws ClassCastException.
     */
    public static final String IS_FIRST_RUN = "is_first_run";
    public static final String APP_VERSION = "app_version";
    public static final String IS_SIGNED_UP = "is_signed_up";
    public static final String APP_REFERRER = "app_referrer";
    public static final String CONTINUE_DAYS = "continue_days";
    public static final String CLIENT_TIME = "client_time";
    public static final String SERVER_TIME = "server_time";
    public static final String USER_ID = "userId";
    public static final String USER_IMAGE = "user_image";
    public static final String USER_NICKNAME = "user_nickname";
    public static final String USER_POINT = "user_point";
    public static final String USER_NOTI = "user_noti";
    public static final String USER_LEVEL = "user_level";
    public static final String USER_VOICE = "user_voice";
    public static final String USER_VOICE_TIME = "user_voice_time";
    public static final String EVENT_IMAGE = "event_image";
    public static final String MEMBER_IMAGE = "member_image";
    public static final String RANKING_IMAGE = "ranking_image";
    public static final String LIVE_IMAGE = "live_image";
    public static final String HAS_PASSED_VOICE = "has_passed_voice";
    public static final String HAS_PASSED_ALBUM = "has_passed_album";
    public static final String USER_SEX = "user_sex";
    public static final String NOTE_WRITE_POINTS = "note_write_points";
    public static final String LIVE_EVENT = "live_event";
    public static final String MEMBER_EVENT = "member_event";
    public static final String RANKING_EVENT = "ranking_event";
    public static final String USER_BG_IMAGE = "user_bg_image";
    public static final String PROFILE_IMG_REG_POINT = "profile_img_reg_point";
    public static final String BANNER_IMG_REG_POINT = "banner_img_reg_point";
    public static final String MULTI_NOTE_SEND_POINTS = "multi_note_send_points";
    public static final String GIFT_SUBMIT_ANSWER = "gift_submit_answer";
    public static final String INVITE_GIFT_POINTS = "invite_gift_points";
    public static final String IDEAL_GIFT_POINTS = "ideal_gift_points";
    public static final String ALBUM_BONUS_ITEM_HOURS = "album_bonus_item_hours";
    public static final String ALBUM_BONUS_ITEM_POINTS = "album_bonus_item_points";
    public static final String USER_CENSUS_NUMBER = "user_census_number";
    public static final String USER_BANK_NAME = "user_bank_name";
    public static final String USER_BANK_ACCOUNT = "user_bank_account";
    public static final String USER_BANK = "user_bank";
    public static final String IDEAL_APPEARANCE = "ideal_appearance";
    public static final String IDEAL_HOBBY = "ideal_hobby";
    public static final String REFUND_RATIO = "refund_ratio";
    public static final String NO_VIEW = "no_view";
    public static final String LAST_NOTE = "last_note";
    public static final String SPAM_WORDS = "spam_words";
    /**
     * Here and in some constants below, the Java name differs from its string, and only the string
     * is the key saved on disk.
     */
    public static final String EVERYDAY_WRITE_ASK_DATE = "everyday_ask_date";

    public static final String REQUIRED_PROFILE_IMG_TIME = "profile_img_time";
    public static final String REQUIRED_BANNER_IMG_TIME = "banner_img_time";
    public static final String LAST_TALK_ZIPCODE = "last_talk_zipcode";
    public static final String FCM_TOKEN = "fcm_token";


    public static final String USER_NOTE_POINT = "user_note_point";
    public static final String USER_DISTANCE = "user_distance";
    public static final String USER_CONTINUOUS_WRITE_DAYS = "user_continuous_write_days";

    public static final String USER_HOME_ADDRESS = "user_home_address";
    public static final String USER_INTERESTING_AREA = "user_interesting_area";
    public static final String USER_INTERESTING_THING_OTHER = "user_interesting_thing_other";
    public static final String USER_VERIFY_SMS = "user_verify_sms";

    public static final String USER_INVITED_KEY = "user_invited_key";
    public static final String USER_INTRO = "user_intro";
    public static final String USER_FIGURE = "user_figure";
    public static final String USER_BIRTHDAY = "user_birthday";
    public static final String REGULAR_FINISH_DAY = "regular_finish_day";
    public static final String INVITE_CODE_EVENT = "invite_code_event";
    public static final String BANNER_NOTICE = "banner_notice";
    public static final String SEARCH_OPTION_DISTANCE = "search_opt_distance";
    public static final String SEARCH_OPTION_SEX = "search_opt_sex";
    public static final String SEARCH_OPTION_AGE_FROM = "search_opt_age_from";
    public static final String SEARCH_OPTION_AGE_TO = "search_opt_age_to";

    public static final String ALARM_SOUND = "alarm_sound";
    public static final String ALARM_VIBRATION = "alarm_vibration";
    public static final String USER_NOTI_SCREEN = "user_noti_screen";
    public static final String USER_NOTI_PREVIEW = "user_noti_preview";
    public static final String USER_SHOW_QNA = "user_show_qna";
    public static final String USER_INVITATION = "user_invitation";

}
