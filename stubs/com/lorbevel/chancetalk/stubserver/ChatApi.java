/*
 * Stand-in for the app's API server: chat rooms (notes) and chat: opening a room, the room list
 * and its unread counts, the customer centre's room, reading and leaving rooms, multi-notes, the
 * chat of every ChatType with the point-room rules, point gifts and room reports.
 */
package com.lorbevel.chancetalk.stubserver;

import com.lorbevel.chancetalk.stubserver.ApiServer.ApiError;
import com.lorbevel.chancetalk.stubserver.ApiServer.Call;
import com.lorbevel.chancetalk.stubserver.ApiServer.Handler;
import com.lorbevel.chancetalk.stubserver.ApiServer.Obj;
import com.lorbevel.chancetalk.stubserver.ApiServer.Upload;
import com.lorbevel.chancetalk.stubserver.Store.Chat;
import com.lorbevel.chancetalk.stubserver.Store.Note;
import com.lorbevel.chancetalk.stubserver.Store.Talk;
import com.lorbevel.chancetalk.stubserver.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ChatApi {
    /** ChatType values. */
    private static final int MESSAGE = 0, VOICE = 3, REQUEST = 4, RESPOND = 5, PRESENT = 6;

    private final Store s;

    ChatApi(Store s) {
        this.s = s;
    }

    void register(Map<String, Handler> m) {
        m.put("note_write", this::write);
        m.put("note_list", this::list);
        m.put("note_info", this::info);
        m.put("note_with_admin", c -> {
            User me = c.me(), admin = s.users.get(1);
            Note n = s.roomOf(me, admin);
            if (n == null) n = s.newNote(admin, me, s.text("admin_greeting"));
            return s.noteJson(n, c);
        });
        m.put("note_check", c -> {
            for (Note n : rooms(c)) Store.markRead(n, c.me());
            return null;
        });
        m.put("note_delete", c -> {
            for (Note n : rooms(c)) {
                if (n.deletedBy == 0) n.deletedBy = c.me().id;
                else s.notes.remove(n.id);
            }
            return null;
        });
        m.put("note_unread_count", c -> new Obj().with("note_unread_count", s.unread(c.me())));
        m.put("note_multi_write", this::multiWrite);
        m.put("note_blame", c -> {
            s.report("note", c, room(c, c.num("note_id")).id, c.str("content"));
            return null;
        });
        m.put("chat_list", this::chatList);
        m.put("chat_write", this::chatWrite);
        m.put("point_present", this::present);
    }

    private Note room(Call c, int id) {
        Note n = s.notes.get(id);
        if (n == null || !Store.inRoom(n, c.me())) throw new ApiError("대화방을 찾을 수 없습니다.");
        return n;
    }

    /** The room note_id names, or all of mine for -1. */
    private List<Note> rooms(Call c) {
        if (c.num("note_id") != -1) return Collections.singletonList(room(c, c.num("note_id")));
        List<Note> mine = new ArrayList<>();
        for (Note n : s.notes.values()) {
            if (Store.inRoom(n, c.me())) mine.add(n);
        }
        return mine;
    }

    /**
     * Opens a room with other_id, from their talk when talk_id is given. It costs the talk's points
     * (paid to its writer, and then per message) or else note_write_points. An open room is
     * answered as prev_note_id and costs nothing.
     */
    private Obj write(Call c) {
        User me = c.me(), other = s.member(c.num("other_id"));
        String content = c.str("content").trim();
        if (other == me) throw new ApiError("자신에게는 쪽지를 보낼 수 없습니다.");
        if (Store.blocked(other, me)) throw new ApiError("상대방이 쪽지를 받지 않습니다.");
        if (Store.blocked(me, other)) throw new ApiError("차단한 회원에게는 쪽지를 보낼 수 없습니다.");
        if (content.isEmpty()) throw new ApiError("쪽지 내용을 입력해 주세요.");
        Note n = s.roomOf(me, other);
        if (n != null) return new Obj().with("note_id", n.id).with("prev_note_id", n.id).with("user_point", me.point);
        Talk talk = s.talks.get(c.num("talk_id"));
        if (talk != null && talk.userId != other.id) talk = null;
        if (talk != null && talk.point > 0) {
            s.pay(me, talk.point, "쪽지 발송 (" + other.name + ")");
            s.addPoints(other, talk.point, "쪽지 수신 (" + me.name + ")");
        } else {
            s.pay(me, s.setting("note_write_points"), "쪽지 발송 (" + other.name + ")");
        }
        n = s.newNote(me, other, content);
        if (talk != null) {
            talk.notes++;
            n.talkId = talk.id;
            n.point = talk.point;
            n.talkPhoto = talk.photos.isEmpty() ? "" : talk.photos.get(0);
            n.talkContent = talk.content;
        }
        return new Obj().with("note_id", n.id).with("prev_note_id", 0).with("user_point", me.point);
    }

    /** My rooms, the latest activity first; is_friend 1 keeps those with my friends. */
    private Obj list(Call c) {
        User me = c.me();
        String keyword = c.str("search_keyword").trim();
        List<Note> found = new ArrayList<>();
        for (Note n : s.notes.values()) {
            User other = s.users.get(n.other(me.id));
            if (Store.inRoom(n, me) && (c.num("is_friend") != 1 || me.friends.containsKey(other.id))
                    && other.name.contains(keyword)) {
                found.add(n);
            }
        }
        found.sort(Comparator.comparing(Store::lastTime).thenComparingInt(n -> n.id).reversed());
        List<Obj> out = new ArrayList<>();
        for (Note n : Store.page(found, c)) out.add(s.noteJson(n, c));
        return Store.list(out);
    }

    /** By note_id: that room; by talk_id: my room with the talk's writer, or JSON null. */
    private Obj info(Call c) {
        if (c.params.containsKey("note_id")) return new Obj().with("note", s.noteJson(room(c, c.num("note_id")), c));
        Talk talk = s.talks.get(c.num("talk_id"));
        Note n = talk == null ? null : s.roomOf(c.me(), s.users.get(talk.userId));
        return new Obj().with("note", n == null ? null : s.noteJson(n, c));
    }

    /** One note to the 25 nearest (type 0) or the 15 last active (type 1) users of the sex asked. */
    private Obj multiWrite(Call c) {
        User me = c.me();
        String content = c.str("content");
        if (content.trim().isEmpty()) throw new ApiError("쪽지 내용을 입력해 주세요.");
        boolean near = c.num("type") == 0;
        List<User> found = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u != me && s.shown(c, u) && u.sex == c.num("sex") && !Store.blocked(u, me)) found.add(u);
        }
        Comparator<User> recent = Comparator.comparing((User u) -> u.lastTime).reversed();
        found.sort(near ? Comparator.<User>comparingDouble(u -> {
            double d = s.distance(c, u);
            return d < 0 ? Double.MAX_VALUE : d;
        }).thenComparing(recent) : recent);
        found = found.subList(0, Math.min(found.size(), near ? 25 : 15));
        if (found.isEmpty()) throw new ApiError("쪽지를 받을 회원이 없습니다.");
        s.pay(me, s.setting(near ? "multi_note_send1" : "multi_note_send2"), "단체 쪽지 발송 (" + found.size() + "명)");
        for (User u : found) {
            Note n = s.roomOf(me, u);
            if (n == null) s.newNote(me, u, content);
            else s.addChat(n, me, MESSAGE, content);
        }
        return new Obj().with("user_point", me.point);
    }

    /** type 1: a page of the room's chats, the newest first; type 2: the other side's unread, oldest first. */
    private Obj chatList(Call c) {
        User me = c.me();
        Note n = room(c, c.num("note_id"));
        List<Chat> chats = new ArrayList<>();
        if (c.num("type") == 2) {
            for (Chat ch : n.chats) {
                if (ch.otherId == me.id && ch.readTime.isEmpty()) chats.add(ch);
            }
        } else {
            chats.addAll(n.chats);
            Collections.reverse(chats);
            chats = Store.page(chats, c);
        }
        Store.markRead(n, me);
        List<Obj> out = new ArrayList<>();
        for (Chat ch : chats) out.add(Store.chatJson(ch));
        return Store.list(out).with("note_point", n.point).with("user_point", me.point);
    }

    /**
     * Writes a chat of any ChatType in my room. In a point room the paying side pays the room's
     * points to the other for each message, photo, movie and voice. A point-chat request waits for
     * the other side's respond; "Y" makes the responder the paying side.
     */
    private Obj chatWrite(Call c) {
        User me = c.me();
        Note n = room(c, c.num("note_id"));
        User other = s.users.get(n.other(me.id));
        if (other.gone || n.deletedBy == other.id) throw new ApiError(1, "상대방이 대화방을 나갔습니다.");
        if (Store.blocked(other, me)) throw new ApiError(2, "상대방이 회원님을 차단하여 메시지를 보낼 수 없습니다.");
        if (Store.blocked(me, other)) throw new ApiError("차단한 회원에게는 메시지를 보낼 수 없습니다.");
        int type = c.num("type");
        String content = c.str("content");
        Obj o = new Obj();
        if (type == MESSAGE) {
            if (content.trim().isEmpty()) throw new ApiError("내용을 입력해 주세요.");
            payForMessage(n, me, other);
            o.with("chat_id", s.addChat(n, me, MESSAGE, content).id);
        } else if (type > MESSAGE && type <= VOICE) {
            Upload file = c.files.get("file");
            if (file == null) throw new ApiError("파일을 선택해 주세요.");
            payForMessage(n, me, other);
            if (type != VOICE && !content.trim().isEmpty()) s.addChat(n, me, MESSAGE, content);
            Chat ch = s.addChat(n, me, type, type == VOICE ? content : "");
            ch.file = c.save(file);
            if (c.files.containsKey("thumb_file")) ch.thumb = c.save(c.files.get("thumb_file"));
            o.with("chat_id", ch.id).with("file_url", ch.file).with("thumb_file_url", ch.thumb);
        } else if (type == REQUEST) {
            int amount = c.num("content");
            if (amount <= 0) throw new ApiError("요청할 포인트를 선택해 주세요.");
            if (n.point != 0) throw new ApiError("이미 포인트 대화방입니다.");
            if (openRequest(n, me) != null || openRequest(n, other) != null) {
                throw new ApiError("이미 포인트 대화를 요청하였습니다.");
            }
            o.with("chat_id", s.addChat(n, me, REQUEST, String.valueOf(amount)).id);
        } else if (type == RESPOND) {
            Chat request = openRequest(n, other);
            if (request == null) throw new ApiError("응답할 요청이 없습니다.");
            if (content.equals("Y")) {
                int amount = Integer.parseInt(request.msg);
                n.point = me.id == n.senderId ? amount : -amount;
            }
            request.msg += "*";
            o.with("chat_id", s.addChat(n, me, RESPOND, content).id).with("requested_point", n.point);
        } else {
            throw new ApiError("보낼 수 없는 메시지입니다.");
        }
        return o.with("user_point", me.point);
    }

    private static Chat openRequest(Note n, User from) {
        for (Chat ch : n.chats) {
            if (ch.type == REQUEST && ch.userId == from.id && !ch.msg.endsWith("*")) return ch;
        }
        return null;
    }

    private void payForMessage(Note n, User me, User other) {
        boolean payer = (n.point > 0 && me.id == n.senderId) || (n.point < 0 && me.id == n.otherId);
        if (!payer) return;
        int points = Math.abs(n.point);
        s.pay(me, points, "포인트 대화 (" + other.name + ")");
        s.addPoints(other, points, "포인트 대화 수익 (" + me.name + ")");
    }

    /** Gives points to other_id, shown as a present chat in the room note_id. */
    private Obj present(Call c) {
        User me = c.me(), other = s.member(c.num("other_id"));
        int points = c.num("points");
        if (other == me || points <= 0) throw new ApiError("선물할 포인트를 확인해 주세요.");
        if (Store.blocked(other, me)) throw new ApiError("상대방에게 선물할 수 없습니다.");
        s.pay(me, points, "포인트 선물 (" + other.name + ")");
        s.addPoints(other, points, "포인트 선물 받음 (" + me.name + ")");
        Note n = s.notes.get(c.num("note_id"));
        if (n != null && Store.inRoom(n, me) && n.other(me.id) == other.id) {
            s.addChat(n, me, PRESENT, String.valueOf(points));
        }
        return new Obj().with("user_point", me.point).with("points", points);
    }
}
