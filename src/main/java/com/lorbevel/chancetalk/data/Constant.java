/*
 * Names the app and its API server share, collected as nested enums. A string constant is sent as
 * its own name through value(), so renaming a constant changes what goes over the wire. Some int
 * codes come from the declaration order (ordinal), and others from an explicit value. The parsing
 * helpers never throw: unknown input falls back to a fixed default constant.
 */
package com.lorbevel.chancetalk.data;

import android.content.Context;

/**
 * The names the app and its API server share: API paths, request and response keys, codes and states.
 * Where a string goes over the wire or into an intent, it is the constant's own name.
 */
public interface Constant {

    /** Distance options of the search, in km: index = option - 1. */
    int[] DISTANCES = {10, 20, 50};

    /** Path segment of each API: https://www.api-server.example/api/&lt;value&gt;. */
    enum ApiName {
        /**
         * Declaration order doesn't matter here, since only name() is used. Each spelling must
         * match the server's path segment exactly.
         */
        add_photo_album, album_blame, album_comment_list, album_comment_write, album_detail,
        album_like, album_list, album_purchase, chancetalk_info, charge_item,
        charge_item_list, charge_regular_item, charge_restore_ticket, chat_list, chat_write,
        compensation_list, compensation_write_list, concerned_user_list, delete_my_album, get_block_list,
        get_chat_user, get_friend_list, get_main_gifticon_list, get_my_album_list, get_point_history,
        get_purchased_album_list, get_user_album_list, invite_key_check, invite_key_reg, login,
        note_blame, note_check, note_delete, note_info, note_list,
        note_multi_write, note_unread_count, note_with_admin, note_write, notice_detail,
        notice_list, point_present, refund_delete, refund_info, refund_intro,
        refund_request, refund_request_code, refund_request_confirm, regular_item_list, sentences_list,
        set_album_bonus, set_user_back_photo, set_user_photo, set_user_voice, signout,
        signup, talk_delete, talk_list, talk_write, user_blame,
        user_block, user_detail, user_friend, user_list, user_noti_set,
        user_photo_delete, user_photos, user_photos_add, user_point, user_present_check,
        user_profile, user_profile_delete_img, user_request_sms, user_verify_sms;

        public String value() {
            return name();
        }
    }

    /** The result of an API answer; an unknown result string is a parse error. */
    enum ApiRes {
        /**
         * data_parse_err never comes from the server. It is the fallback strToEnum returns for any
         * string it can't match.
         */
        ok, error, data_parse_err;

        /**
         * Compares case-sensitively against the three names. For example "OK" or null both give
         * data_parse_err, since equals(null) is false.
         */
        public static ApiRes strToEnum(String str) {
            for (ApiRes res : values()) {
                if (res.name().equals(str)) return res;
            }
            return data_parse_err;
        }
    }

    /** Request parameter names. */
    enum ApiReqParamNm {
        /**
         * Only the names are sent as parameter keys, so the alphabetical order here has no effect
         * on requests.
         */
        album_id, album_id_list, app_ver, bank, bank_account,
        bank_name, birthday, census_number, certi_code, charge_id,
        content, count, data_signature, device_id, device_model,
        device_type, fcm_token, file, from_store, history_type,
        home_address, imei, intro, invite_key, is_block,
        is_friend, lat, lng, note_id, noti,
        noti_id, noti_preview, noti_screen, noti_sound, noti_vib,
        offset, order_id, other_id, other_profile, other_user_id,
        phone, photo, photo_id, points, price,
        product_id, purchase_data, reason, referer, refund_id,
        return_type, search_age_from, search_age_to, search_keyword, search_type,
        sex, show_qna, sort_type, talk_id, talk_point,
        target_user_id, thumb_file, token, type, user_id,
        user_voice, username, view_mode, voice_during_time;

        public String value() {
            return name();
        }
    }

    /** Response keys. */
    enum ApiResParamNm {
        /**
         * Response keys, read by name. JSONParser lookups such as note_unread_count in
         * MainActivity depend on these exact spellings.
         */
        album_bonus_item1_hours, album_bonus_item1_points, album_bonus_item2_hours, album_bonus_item2_points, album_bonus_item3_hours,
        album_bonus_item3_points, album_id, answers, app_url, app_ver,
        banner_img_reg_point, banner_notice, block_time, bonus_by_time, chat_attached_file,
        chat_id, chat_msg, chat_other_id, chat_read_time, chat_register_time,
        chat_thumb_file, chat_type, chat_user_id, comment_album_id, comment_content,
        comment_datetime, comment_event_id, comment_id, compensation_days, compensation_desc, compensation_id,
        compensation_points, continuous_days, count, cover_photo, distance,
        event_comment_count, event_comment_publish, event_content, event_datetime, event_id,
        event_image, event_title, event_title1, event_title2, event_view_count,
        file_url, friend_time, g_brand_name, g_id, g_pimage,
        g_price, g_product_name, gift_submit_answer, has_passed_album, has_passed_voice,
        history_content, history_delta_points, history_id, history_points, history_register_time,
        history_user_id, i_block, i_friend, id, ideal_gift_points,
        invite_code_event, invite_gift_points, inviting_user_count, is_album_registered, is_block,
        is_dayily_talk, is_friend, is_liked, is_purchased, is_today_write,
        last_chat_datetime, last_chat_msg, last_chat_type, last_chat_user_id, liked_count,
        list, live_image, member_image, month_price, multi_note_send1,
        multi_note_send2, note_content, note_delete_user_id, note_id, note_other_id,
        note_point, note_read_time, note_reg_time, note_unread_count, note_write_points,
        noti_content, noti_datetime, noti_id, noti_title, other_birthday,
        other_photo, other_sex, other_username, other_zipcode, photo_count,
        photo_id, photo_list, photo_path, photo_path_thumb, photo_status,
        points, prev_note_id, price, product_desc, product_id,
        product_points, product_price, product_price_org, product_product_id, product_register_time,
        product_sale, product_type, profile_back_img, profile_img_reg_point, punish_end_time,
        punished, purchase_finish_time, qna, question, ranking_image,
        refund_id, refund_ratio, refund_requesting_point, regular_finish_day, requested_point,
        result, result_code, result_text, sentence, spam_words,
        status, talk_content, talk_id, talk_photo, talk_point,
        talk_reg_time, thumb_file_url, timestamp, today_write_compensation, top_order,
        total_price, unread_chat_cnt, user_appearance, user_bank, user_bank_account,
        user_bank_name, user_birthday, user_census_number, user_continuous_days, user_continuous_write_days,
        user_hobby, user_home_address, user_id, user_intro, user_invite_key,
        user_invited_key, user_is_admin, user_last_time, user_note_point, user_noti,
        user_noti_preview, user_noti_screen, user_photo, user_point, user_sex,
        user_show_qna, user_username, user_verify_sms, user_voice, user_zipcode,
        valid_month, voice_during_time;

        public String value() {
            return name();
        }
    }

    /** result_code of an error answer for a blocked account (1 and 2 mean other things to chat). */
    enum ApiResErrCode {
        /**
         * The code is set explicitly, so it stays 3 even if other constants are added before it.
         */
        blocked(3);

        private final int value;

        ApiResErrCode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** Kinds of chat message. */
    enum ChatType {
        /**
         * The wire code is the ordinal, running from message 0 through present 6. Inserting or
         * reordering constants would shift every code after that point.
         */
        message, photo, movie, voice, request, respond, present;

        public int value() {
            return ordinal();
        }

        /**
         * Any value out of range falls back to message. For example, 7 or -1 both map to message.
         */
        public static ChatType toEnum(int value) {
            return value >= 0 && value < values().length ? values()[value] : message;
        }
    }

    /** Sex of a user: man 0, woman 1. */
    enum UserSex {
        man, woman;

        public int value() {
            return ordinal();
        }

        /**
         * Only 1 maps to woman. Any other value, such as 2 or -1, is read as man.
         */
        public static UserSex toEnum(int value) {
            return value == 1 ? woman : man;
        }

        /**
         * The context argument isn't read. woman gets the first label, and any other value, null
         * included, gets the second.
         */
        public static String getUserSexName(Context context, UserSex sex) {
            return sex == woman ? "여자" : "남자";
        }
    }

    /** Level of a user, from user_is_admin. */
    enum UserLevel {
        user, admin;

        public int value() {
            return ordinal();
        }

        /**
         * Only 1 is admin. Any other value of user_is_admin, for example 0 or 2, gives a normal
         * user.
         */
        public static UserLevel toEnum(int value) {
            return value == 1 ? admin : user;
        }
    }

    /** Intent extra keys. */
    enum IntentParam {
        /**
         * MainActivity.goToPushPage puts a user or album id under the id key when it opens a user
         * profile or an album detail screen.
         */
        id, is_deleted;

        public String value() {
            return name();
        }
    }

    /** Review state of a photo. */
    enum ImageState {
        /**
         * Codes come from the ordinal: Pending 0, Allowed 1, Refused 2. Reordering the constants
         * changes their meaning.
         */
        Pending, Allowed, Refused;

        public int value() {
            return ordinal();
        }
    }

    /** Review state of an album. */
    enum AlbumState {
        /**
         * These codes are explicit rather than ordinals, and there is no constant for 0. A code
         * other than 1 or 2 has no matching constant here.
         */
        Allowed(1), Refused(2);

        private final int value;

        AlbumState(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** Pages a push can open. */
    enum PageId {
        /**
         * MainActivity reads the push_type extra with PageId.valueOf, so these names must match
         * the pushed strings exactly. An unknown name is ignored, and no page is opened.
         */
        talk_list, user_list, album_list, chatroom_list, talk_write,
        mypage, user_page, ssum_visit_profile, ssum_purchase_album, attendance,
        friend_list, block_list, charge, my_photos, point_withdraw,
        point_withdraw1, point_history, purchased_albums, my_albums, license,
        notification, customer_center, chat, album_detail;

        public String value() {
            return name();
        }
    }
}
