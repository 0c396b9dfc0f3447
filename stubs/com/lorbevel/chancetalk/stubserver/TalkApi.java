/*
 * Stand-in for the app's API server: talks (list, write with the daily-write reward, delete), the
 * quick sentences and the notices of the operator's data file.
 */
package com.lorbevel.chancetalk.stubserver;

import com.lorbevel.chancetalk.stubserver.ApiServer.ApiError;
import com.lorbevel.chancetalk.stubserver.ApiServer.Call;
import com.lorbevel.chancetalk.stubserver.ApiServer.Handler;
import com.lorbevel.chancetalk.stubserver.ApiServer.Obj;
import com.lorbevel.chancetalk.stubserver.Store.Talk;
import com.lorbevel.chancetalk.stubserver.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Serves talks from the shared Store's in-memory map, while sentences and notices come only from
 * numbered rows of the operator's properties file, so no call here can add or change a notice.
 */
final class TalkApi {
    private final Store s;

    TalkApi(Store s) {
        this.s = s;
    }

    void register(Map<String, Handler> m) {
        m.put("talk_list", this::list);
        m.put("talk_write", this::write);
        m.put("talk_delete", c -> {
            Talk t = s.talks.get(c.num("talk_id"));
            if (t == null || t.userId != c.me().id) throw new ApiError("톡을 찾을 수 없습니다.");
            s.talks.remove(t.id);
            return null;
        });
        m.put("sentences_list", c -> {
            List<Obj> out = new ArrayList<>();
            for (String[] row : s.rows("sentence")) out.add(new Obj().with("sentence", row[1]));
            return Store.list(out);
        });
        m.put("notice_list", c -> {
            List<Obj> out = new ArrayList<>();
            for (String[] row : s.rows("notice")) out.add(notice(row));
            out.sort(Comparator.comparing((Obj o) -> (String) o.get("noti_datetime")).reversed());
            return Store.list(Store.page(out, c));
        });
        m.put("notice_detail", c -> {
            for (String[] row : s.rows("notice")) {
                if (row[0].equals(String.valueOf(c.num("noti_id")))) return notice(row);
            }
            throw new ApiError("공지사항을 찾을 수 없습니다.");
        });
    }

    /** A notice row of the data file: N=datetime|title|content. */
    private static Obj notice(String[] row) {
        return new Obj().with("noti_id", Integer.parseInt(row[0])).with("noti_datetime", row[1].trim())
                .with("noti_title", row[2]).with("noti_content", row[3]);
    }

    private Obj list(Call c) {
        String keyword = c.str("search_keyword").trim();
        List<Talk> found = new ArrayList<>();
        for (Talk t : s.talks.values()) {
            User u = s.users.get(t.userId);
            if (s.shown(c, u) && s.matches(c, u) && (t.content.contains(keyword) || u.name.contains(keyword))) {
                found.add(t);
            }
        }
        Comparator<Talk> recent = Comparator.comparing((Talk t) -> t.time).thenComparingInt(t -> t.id).reversed();
        s.sort(found, c, t -> s.users.get(t.userId), recent, Comparator.comparingInt((Talk t) -> -t.notes));
        List<Obj> out = new ArrayList<>();
        for (Talk t : Store.page(found, c)) out.add(talkJson(t, c));
        return Store.list(out).with("note_write_points", s.setting("note_write_points"));
    }

    private Obj talkJson(Talk t, Call c) {
        return s.userJson(s.users.get(t.userId), c).with("talk_id", t.id).with("talk_content", t.content)
                .with("talk_photo", t.photos).with("cover_photo", t.photos.isEmpty() ? "" : t.photos.get(0))
                .with("talk_point", t.point).with("talk_reg_time", t.time).with("is_dayily_talk", t.daily);
    }

    /**
     * Writes a talk with photos already uploaded (photo1..photo4). The first talk of a day earns
     * talk_write_reward; a streak of days reaching a write_compensation row earns that row too.
     */
    private Obj write(Call c) {
        User me = c.me();
        Talk t = new Talk();
        t.content = c.str("content").trim();
        if (t.content.isEmpty()) throw new ApiError("내용을 입력해 주세요.");
        t.point = Math.max(0, c.num("talk_point"));
        for (int i = 1; c.params.containsKey("photo" + i); i++) {
            t.photos.add(s.myPhoto(me, c.num("photo" + i)).path);
        }
        t.id = s.next("talk");
        t.userId = me.id;
        Obj o = new Obj().with("today_write_compensation", 0).with("compensation_points", 0)
                .with("compensation_desc", "");
        if (!me.writeDay.equals(Store.today())) {
            me.writeDays = Store.streak(me.writeDay, me.writeDays) + 1;
            me.writeDay = Store.today();
            t.daily = 1;
            int reward = s.setting("talk_write_reward");
            s.addPoints(me, reward, "오늘 톡 쓰기 보상");
            o.with("today_write_compensation", reward);
            for (String[] row : s.rows("write_compensation")) {
                if (Integer.parseInt(row[1].trim()) == me.writeDays) {
                    s.addPoints(me, Integer.parseInt(row[2].trim()), row[3]);
                    o.with("compensation_points", Integer.parseInt(row[2].trim())).with("compensation_desc", row[3]);
                }
            }
        }
        s.talks.put(t.id, t);
        return o.with("user_point", me.point);
    }
}
