/*
 * Stand-in for the app's API server: accounts (start-up info, login, signup, invite keys, profile,
 * notification settings, SMS check, signout), members (detail, list, friends, blocks, visitors and
 * album buyers, reports) and their photos and voice.
 */
package com.lorbevel.chancetalk.stubserver;

import com.lorbevel.chancetalk.stubserver.ApiServer.ApiError;
import com.lorbevel.chancetalk.stubserver.ApiServer.Call;
import com.lorbevel.chancetalk.stubserver.ApiServer.Handler;
import com.lorbevel.chancetalk.stubserver.ApiServer.Obj;
import com.lorbevel.chancetalk.stubserver.ApiServer.Upload;
import com.lorbevel.chancetalk.stubserver.Store.Photo;
import com.lorbevel.chancetalk.stubserver.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountApi {
    private final Store s;

    AccountApi(Store s) {
        this.s = s;
    }

    void register(Map<String, Handler> m) {
        m.put("chancetalk_info", this::info);
        m.put("login", this::login);
        m.put("signup", this::signup);
        m.put("invite_key_check", c -> {
            inviter(c);
            return null;
        });
        m.put("invite_key_reg", this::inviteKeyReg);
        m.put("signout", c -> {
            c.me().gone = true;
            c.me().token = null;
            return null;
        });
        m.put("user_profile", this::profile);
        m.put("user_noti_set", c -> {
            c.me().noti = new int[]{c.num("noti"), c.num("noti_screen"), c.num("noti_preview"),
                    c.num("noti_sound"), c.num("noti_vib")};
            return null;
        });
        m.put("user_request_sms", this::requestSms);
        m.put("user_verify_sms", this::verifySms);
        m.put("user_detail", this::detail);
        m.put("user_list", this::list);
        m.put("user_point", c -> new Obj().with("user_point", c.me().point));
        m.put("user_friend", c -> new Obj().with("is_friend", mark(c, c.me().friends, "is_friend")));
        m.put("user_block", c -> new Obj().with("is_block", mark(c, c.me().blocks, "is_block")));
        m.put("get_friend_list", c -> users(c, c.me().friends));
        m.put("get_block_list", c -> {
            List<Obj> out = new ArrayList<>();
            for (User u : latestFirst(c.me().blocks)) out.add(s.userJson(u, c));
            return Store.list(Store.page(out, c));
        });
        m.put("concerned_user_list", this::concerned);
        m.put("user_blame", c -> {
            s.report("user", c, s.member(c.num("other_user_id")).id, c.str("content"));
            return null;
        });
        m.put("user_photos", this::photos);
        m.put("user_photos_add", this::addPhotos);
        m.put("user_photo_delete", c -> {
            Photo p = s.myPhoto(c.me(), c.num("photo_id"));
            s.photos.remove(p.id);
            if (c.me().photo.equals(p.path)) c.me().photo = "";
            if (c.me().backPhoto.equals(p.path)) c.me().backPhoto = "";
            return null;
        });
        m.put("set_user_photo", this::setPhoto);
        m.put("set_user_back_photo", this::setBackPhoto);
        m.put("set_user_voice", this::setVoice);
    }

    private Obj info(Call c) {
        return new Obj().with("app_ver", s.appVersion).with("app_url", s.text("app_url"))
                .with("spam_words", s.text("spam_words"))
                .with("ideal_gift_points", s.setting("ideal_gift_points"))
                .with("invite_gift_points", s.setting("invite_gift_points"));
    }

    private Obj login(Call c) {
        User me = c.user;
        if (me == null) throw new ApiError("가입되지 않은 기기입니다.");
        String until = s.punishedUntil(c.token);
        if (until != null) return new Obj().with("punished", 1).with("punish_end_time", until);
        me.fcmToken = c.str("fcm_token");
        Obj o = s.userJson(me, c).with("user_noti", me.noti[0]).with("user_noti_screen", me.noti[1])
                .with("user_noti_preview", me.noti[2]).with("note_unread_count", s.unread(me))
                .with("note_write_points", s.setting("note_write_points"))
                .with("refund_requesting_point", s.requestingPoints(me))
                .with("user_continuous_days", Store.streak(me.presentDay, me.presentDays))
                .with("user_continuous_write_days", Store.streak(me.writeDay, me.writeDays))
                .with("is_today_write", me.writeDay.equals(Store.today()) ? 1 : 0)
                .with("inviting_user_count", me.invitedCount)
                .with("user_verify_sms", me.smsVerified ? 1 : 0)
                .with("banner_notice", s.text("banner_notice"))
                .with("refund_ratio", s.setting("refund_ratio"))
                .with("profile_img_reg_point", me.photoRewarded ? 0 : s.setting("profile_img_reg_point"))
                .with("banner_img_reg_point", me.backRewarded ? 0 : s.setting("banner_img_reg_point"))
                .with("multi_note_send1", s.setting("multi_note_send1"))
                .with("multi_note_send2", s.setting("multi_note_send2"));
        List<String[]> bonus = s.rows("album_bonus");
        for (int i = 0; i < bonus.size() && i < 3; i++) {
            o.with("album_bonus_item" + (i + 1) + "_points", Integer.parseInt(bonus.get(i)[1].trim()))
                    .with("album_bonus_item" + (i + 1) + "_hours", Integer.parseInt(bonus.get(i)[2].trim()));
        }
        return o;
    }

    private Obj signup(Call c) {
        if (c.token.isEmpty()) throw new ApiError("기기 정보를 확인할 수 없습니다.");
        if (c.user != null) throw new ApiError("이미 가입된 기기입니다.");
        String name = c.str("username").trim();
        s.checkName(name, null);
        User u = new User();
        u.id = s.next("user");
        u.token = c.token;
        u.name = name;
        u.sex = c.num("sex") == 1 ? 1 : 0;
        u.birthday = c.str("birthday");
        u.intro = c.str("intro");
        u.fcmToken = c.str("fcm_token");
        u.inviteKey = s.newInviteKey();
        s.users.put(u.id, u);
        c.user = u;
        s.addPoints(u, s.setting("signup_points"), "가입 축하 포인트");
        Upload photo = c.files.get("photo");
        if (photo != null) setPhoto(u, s.addPhoto(u, c.save(photo)));
        return s.userJson(u, c);
    }

    /** The other member whose invite key the caller gave. */
    private User inviter(Call c) {
        User owner = s.byInviteKey(c.str("invite_key").trim());
        if (owner == null || owner == c.user) throw new ApiError("존재하지 않는 초대코드입니다.");
        return owner;
    }

    private Obj inviteKeyReg(Call c) {
        User me = c.me();
        if (!me.invitedKey.isEmpty()) throw new ApiError("이미 초대코드를 등록하셨습니다.");
        User owner = inviter(c);
        me.invitedKey = owner.inviteKey;
        owner.invitedCount++;
        int points = s.setting("invite_gift_points");
        s.addPoints(me, points, "초대코드 등록");
        s.addPoints(owner, points, "친구 초대 (" + me.name + ")");
        return new Obj().with("user_point", me.point);
    }

    private Obj profile(Call c) {
        User me = c.me();
        String name = c.str("username").trim();
        s.checkName(name, me);
        me.name = name;
        me.sex = c.num("sex") == 1 ? 1 : 0;
        me.birthday = c.str("birthday");
        me.intro = c.str("intro");
        return null;
    }

    private Obj requestSms(Call c) {
        User me = c.me();
        String phone = c.str("phone").replaceAll("[^0-9]", "");
        if (phone.length() < 10) throw new ApiError("휴대폰 번호를 확인해 주세요.");
        me.smsPhone = phone;
        me.smsCode = s.sendCode(phone);
        return null;
    }

    private Obj verifySms(Call c) {
        User me = c.me();
        if (me.smsCode == null || !me.smsCode.equals(c.str("certi_code").trim())) {
            throw new ApiError("인증번호가 일치하지 않습니다.");
        }
        me.smsVerified = true;
        me.phone = me.smsPhone;
        me.smsCode = null;
        return null;
    }

    private Obj detail(Call c) {
        User u = s.member(c.num("user_id"));
        if (c.num("other_profile") == 1 && c.user != null && c.user != u) {
            u.visitors.remove(c.user.id);
            u.visitors.put(c.user.id, Store.now());
        }
        return s.userJson(u, c);
    }

    private Obj list(Call c) {
        String keyword = c.str("search_keyword").trim();
        List<User> found = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u != c.user && s.shown(c, u) && s.matches(c, u) && u.name.contains(keyword)) found.add(u);
        }
        Comparator<User> recent = Comparator.comparing((User u) -> u.lastTime).reversed();
        s.sort(found, c, u -> u, recent, Comparator.comparingInt((User u) -> -u.visitors.size()));
        List<Obj> out = new ArrayList<>();
        for (User u : Store.page(found, c)) out.add(s.userJson(u, c));
        return Store.list(out);
    }

    /** Adds other_id to (flag 1) or takes it from my friends or blocks; answers the new state. */
    private int mark(Call c, Map<Integer, String> marks, String flag) {
        User other = s.member(c.num("other_id"));
        if (other == c.me()) throw new ApiError("자기 자신은 선택할 수 없습니다.");
        if (c.num(flag) != 1) marks.remove(other.id);
        else if (!marks.containsKey(other.id)) marks.put(other.id, Store.now());
        return marks.containsKey(other.id) ? 1 : 0;
    }

    /** The members of an id list kept the latest last, the latest first. */
    private List<User> latestFirst(Map<Integer, ?> ids) {
        List<User> out = new ArrayList<>();
        for (int id : ids.keySet()) {
            User u = s.users.get(id);
            if (u != null && !u.gone) out.add(0, u);
        }
        return out;
    }

    private Obj users(Call c, Map<Integer, ?> ids) {
        List<Obj> out = new ArrayList<>();
        for (User u : latestFirst(ids)) {
            if (s.shown(c, u)) out.add(s.userJson(u, c));
        }
        return Store.list(Store.page(out, c));
    }

    /** type 0: who visited my profile; type 1: who bought my albums; the latest first. */
    private Obj concerned(Call c) {
        User me = c.me();
        if (c.num("type") != 1) return users(c, me.visitors);
        List<Map.Entry<Integer, String[]>> purchases = new ArrayList<>();
        for (Store.Album a : s.albums.values()) {
            if (a.userId == me.id) purchases.addAll(a.purchases.entrySet());
        }
        purchases.sort(Comparator.comparing(p -> p.getValue()[0]));
        Map<Integer, String> buyers = new LinkedHashMap<>();
        for (Map.Entry<Integer, String[]> p : purchases) {
            buyers.remove(p.getKey());
            buyers.put(p.getKey(), p.getValue()[0]);
        }
        return users(c, buyers);
    }

    private Obj photos(Call c) {
        List<Obj> out = new ArrayList<>();
        for (Photo p : s.photos.values()) {
            if (p.userId == c.me().id) out.add(0, photoJson(p));
        }
        return Store.list(Store.page(out, c)).with("note_write_points", s.setting("note_write_points"));
    }

    static Obj photoJson(Photo p) {
        return new Obj().with("photo_id", p.id).with("photo_path", p.path).with("photo_path_thumb", p.path)
                .with("photo_status", 1);
    }

    /** Keeps every uploaded part photo[n]; answers the first. */
    private Obj addPhotos(Call c) {
        User me = c.me();
        Obj first = null;
        for (Map.Entry<String, Upload> e : c.files.entrySet()) {
            if (!e.getKey().startsWith("photo")) continue;
            Obj o = photoJson(s.addPhoto(me, c.save(e.getValue())));
            if (first == null) first = o;
        }
        if (first == null) throw new ApiError("사진을 선택해 주세요.");
        return first;
    }

    /** Sets the profile photo; the first one earns the profile_img_reg_point reward. */
    private void setPhoto(User me, Photo p) {
        me.photo = p.path;
        if (!me.photoRewarded) {
            me.photoRewarded = true;
            s.addPoints(me, s.setting("profile_img_reg_point"), "프로필 사진 등록");
        }
    }

    private Obj setPhoto(Call c) {
        User me = c.me();
        setPhoto(me, s.myPhoto(me, c.num("photo_id")));
        return new Obj().with("user_photo", me.photo).with("user_point", me.point);
    }

    private Obj setBackPhoto(Call c) {
        User me = c.me();
        me.backPhoto = s.myPhoto(me, c.num("photo_id")).path;
        if (!me.backRewarded) {
            me.backRewarded = true;
            s.addPoints(me, s.setting("banner_img_reg_point"), "배경 사진 등록");
        }
        return new Obj().with("profile_back_img", me.backPhoto).with("user_point", me.point);
    }

    private Obj setVoice(Call c) {
        User me = c.me();
        Upload voice = c.files.get("user_voice");
        // No file with a length of 0 is how the app deletes its voice.
        if (voice == null && c.num("voice_during_time") != 0) throw new ApiError("음성 파일이 없습니다.");
        me.voice = voice == null ? "" : c.save(voice);
        me.voiceTime = c.num("voice_during_time");
        return new Obj().with("user_voice", me.voice).with("voice_during_time", me.voiceTime);
    }
}
