/*
 * Stand-in for the app's API server: its in-memory state (users, photos, talks, points, refunds,
 * chat rooms, albums, reports, uploaded files), the operator's data read at start from one
 * properties file, and the JSON views of users, rooms and albums that many answers share.
 */
package com.lorbevel.chancetalk.stubserver;

import com.lorbevel.chancetalk.stubserver.ApiServer.ApiError;
import com.lorbevel.chancetalk.stubserver.ApiServer.Call;
import com.lorbevel.chancetalk.stubserver.ApiServer.Obj;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps every user, photo, talk, room, album, refund and report only in this object's maps, so
 * nothing outlasts the process. Ids come from per-kind counters that start at 1 on each run. The
 * operator's settings, rows and device lists are read once from the properties file in the
 * constructor, so edits to that file take effect only after a restart.
 */
final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Distance options of the searches in km: search_type 1, 2, 3. */
    static final int[] DISTANCES = {10, 20, 50};

    final Properties data = new Properties();
    final String appVersion;
    final Random random = new Random();
    private final Map<String, Integer> seqs = new HashMap<>();

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, double[]> locations = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<Integer, Photo> photos = new LinkedHashMap<>();
    final Map<Integer, Talk> talks = new LinkedHashMap<>();
    final Map<Integer, Refund> refunds = new LinkedHashMap<>();
    final Set<String> orders = new HashSet<>();
    final Map<Integer, Note> notes = new LinkedHashMap<>();
    final Map<Integer, Album> albums = new LinkedHashMap<>();
    final List<Obj> reports = new ArrayList<>();

    static class User {
        int id, sex, voiceTime, point, admin, invitedCount;
        String token, name = "", intro = "", birthday = "", photo = "", backPhoto = "", voice = "";
        String inviteKey = "", invitedKey = "", fcmToken = "", lastTime = now();
        int[] noti = {1, 1, 1, 1, 1};
        boolean gone, smsVerified, photoRewarded, backRewarded;
        String phone = "", smsPhone = "", smsCode;
        int presentDays, writeDays;
        String presentDay = "", writeDay = "";
        String bank = "", bankAccount = "", bankName = "", census = "", address = "";
        final List<Obj> history = new ArrayList<>();
        /** Users who opened this user's profile, the latest visit last. */
        final Map<Integer, String> visitors = new LinkedHashMap<>();
        /** Users this one made friends or blocked, with the time, the latest last. */
        final Map<Integer, String> friends = new LinkedHashMap<>(), blocks = new LinkedHashMap<>();
    }

    static class Photo {
        int id, userId;
        String path, time = now();
    }

    static class Talk {
        int id, userId, point, daily, notes;
        String content, time = now();
        List<String> photos = new ArrayList<>();
    }

    static class Refund {
        int id, userId, points;
        boolean confirmed;
        String code;
    }

    /** A chat room: the opening note of the sender, then the chats of both sides. */
    static class Note {
        int id, senderId, otherId, talkId, deletedBy;
        /** Points per message: positive, the sender pays them to the other; negative, the other pays the sender. */
        int point;
        String content, time = now(), readTime = "", talkPhoto = "", talkContent = "";
        final List<Chat> chats = new ArrayList<>();

        int other(int userId) {
            return userId == senderId ? otherId : senderId;
        }
    }

    static class Chat {
        int id, userId, otherId, type;
        String msg, file = "", thumb = "", time = now(), readTime = "";
    }

    static class Album {
        int id, userId, price, status;
        String time = now(), bonusUntil = "";
        List<Integer> photoIds = new ArrayList<>();
        final Set<Integer> likes = new LinkedHashSet<>();
        /** Buyer to {time bought, end of the purchase period}, the latest purchase last. */
        final Map<Integer, String[]> purchases = new LinkedHashMap<>();
        final List<Obj> comments = new ArrayList<>();
    }

    Store(String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data.load(reader);
        }
        String version = text("app_ver");
        if (version.isEmpty()) version = manifestVersion();
        appVersion = version;
        // The customer centre's admin is user 1.
        User admin = new User();
        admin.id = next("user");
        admin.admin = 1;
        admin.name = text("admin_name");
        users.put(admin.id, admin);
    }

    /**
     * Reads versionName from the app's own manifest at a path relative to the working directory,
     * so the reported version depends on where the process was started; with no such file or no
     * match it gives "1.0".
     */
    private static String manifestVersion() {
        try {
            Path manifest = Paths.get("src/main/AndroidManifest.xml");
            Matcher m = Pattern.compile("versionName=\"([^\"]*)\"").matcher(Files.readString(manifest));
            if (m.find()) return m.group(1);
        } catch (IOException e) {
            // No checkout around: the versionName the manifest gives.
        }
        return "1.0";
    }

    int next(String kind) {
        return seqs.merge(kind, 1, Integer::sum);
    }

    // ---- operator data

    String text(String key) {
        return data.getProperty(key, "").trim();
    }

    int setting(String key) {
        try {
            return Integer.parseInt(text(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The rows "prefix.N=a|b|c" of the data file by N, each with N first. */
    List<String[]> rows(String prefix) {
        TreeMap<Integer, String[]> rows = new TreeMap<>();
        for (String key : data.stringPropertyNames()) {
            if (key.matches(Pattern.quote(prefix) + "\\.\\d+")) {
                int n = Integer.parseInt(key.substring(prefix.length() + 1));
                rows.put(n, (n + "|" + text(key)).split("\\|", -1));
            }
        }
        return new ArrayList<>(rows.values());
    }

    boolean listed(String key, String device) {
        for (String item : text(key).split(",")) {
            if (!device.isEmpty() && item.trim().equals(device)) return true;
        }
        return false;
    }

    /** End of the punishment the data file gives the device, or null. */
    String punishedUntil(String device) {
        for (String item : text("punished_devices").split(",")) {
            String[] part = item.trim().split("@", 2);
            if (part.length == 2 && !device.isEmpty() && part[0].equals(device) && part[1].compareTo(now()) > 0) {
                return part[1];
            }
        }
        return null;
    }

    // ---- every request

    void arrive(Call c, String api) {
        c.user = byToken(c.token);
        double lat = c.dbl("lat"), lng = c.dbl("lng");
        if (!c.token.isEmpty() && (lat != 0 || lng != 0)) locations.put(c.token, new double[]{lat, lng});
        if (c.user != null) c.user.lastTime = now();
        if (!api.equals("chancetalk_info") && listed("blocked_devices", c.token)) {
            throw new ApiError(3, "이용이 정지된 회원입니다. 고객센터에 문의해 주세요.");
        }
    }

    User byToken(String token) {
        for (User u : users.values()) {
            if (!u.gone && token != null && !token.isEmpty() && token.equals(u.token)) return u;
        }
        return null;
    }

    /** A user who has not signed out, or an error. */
    User member(int id) {
        User u = users.get(id);
        if (u == null || u.gone) throw new ApiError(1, "탈퇴한 회원입니다.");
        return u;
    }

    void checkName(String name, User self) {
        if (name.isEmpty()) throw new ApiError("닉네임을 입력해 주세요.");
        for (User u : users.values()) {
            if (u != self && !u.gone && u.name.equals(name)) throw new ApiError("이미 사용 중인 닉네임입니다.");
        }
    }

    String newInviteKey() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 6; i++) key.append(chars.charAt(random.nextInt(chars.length())));
            if (byInviteKey(key.toString()) == null) return key.toString();
        }
    }

    User byInviteKey(String key) {
        for (User u : users.values()) {
            if (!u.gone && !key.isEmpty() && u.inviteKey.equalsIgnoreCase(key)) return u;
        }
        return null;
    }

    /** "Sends" a text message: the stand-in prints it on its own output. */
    String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        System.out.println("[api-server SMS] to " + phone + ": " + code);
        return code;
    }

    Photo addPhoto(User u, String path) {
        Photo p = new Photo();
        p.id = next("photo");
        p.userId = u.id;
        p.path = path;
        photos.put(p.id, p);
        return p;
    }

    Photo myPhoto(User me, int id) {
        Photo p = photos.get(id);
        if (p == null || p.userId != me.id) throw new ApiError("사진을 찾을 수 없습니다.");
        return p;
    }

    int requestingPoints(User u) {
        for (Refund r : refunds.values()) {
            if (r.userId == u.id) return r.points;
        }
        return 0;
    }

    // ---- points

    /** Moves points in or out of a user's balance, with an entry in the user's history. */
    void addPoints(User u, int delta, String content) {
        if (delta == 0) return;
        u.point += delta;
        u.history.add(new Obj().with("history_id", next("history")).with("history_user_id", u.id)
                .with("history_delta_points", delta).with("history_points", u.point)
                .with("history_content", content).with("history_register_time", now()));
    }

    void pay(User u, int amount, String content) {
        if (amount < 0 || u.point < amount) throw new ApiError("포인트가 부족합니다.");
        addPoints(u, -amount, content);
    }

    // ---- time

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String later(String from, int hours) {
        return LocalDateTime.parse(from, TIME).plusHours(hours).format(TIME);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** The streak as it stands today: it lapses after a day without the action. */
    static int streak(String lastDay, int days) {
        String yesterday = LocalDate.now().minusDays(1).toString();
        return lastDay.equals(today()) || lastDay.equals(yesterday) ? days : 0;
    }

    // ---- members as others see them

    double distance(Call c, User u) {
        double[] a = locations.get(c.token), b = u.token == null ? null : locations.get(u.token);
        if (a == null || b == null) return -1;
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 100) / 100.0;
    }

    static int age(User u) {
        try {
            return LocalDate.now().getYear() - Integer.parseInt(u.birthday.substring(0, 4)) + 1;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Whether the user shows in the caller's lists: a member, not the admin, not blocked by the caller. */
    boolean shown(Call c, User u) {
        return u != null && !u.gone && u.admin == 0 && (c.user == null || !blocked(c.user, u));
    }

    static boolean blocked(User by, User u) {
        return by.blocks.containsKey(u.id);
    }

    void report(String kind, Call c, int target, String content) {
        reports.add(new Obj().with("kind", kind).with("user_id", c.me().id).with("target_id", target)
                .with("content", content).with("time", now()));
    }

    /** The search options of user_list, talk_list and album_list: distance, sex (1 man, 2 woman), age. */
    boolean matches(Call c, User u) {
        int range = c.num("search_type");
        if (range >= 1 && range <= DISTANCES.length) {
            double d = distance(c, u);
            if (d < 0 || d > DISTANCES[range - 1]) return false;
        }
        int sex = c.num("sex");
        if ((sex == 1 || sex == 2) && u.sex != sex - 1) return false;
        int age = age(u), from = c.num("search_age_from"), to = c.num("search_age_to");
        return (from <= 0 || age >= from) && (to <= 0 || age <= to);
    }

    /** Sorts by sort_type: 0 distance (unknown last), 1 recent, 2 popular; ties go to the recent. */
    <T> void sort(List<T> items, Call c, Function<T, User> owner, Comparator<T> recent, Comparator<T> popular) {
        int sort = c.num("sort_type");
        Comparator<T> order = recent;
        if (sort == 0) {
            order = Comparator.<T>comparingDouble(t -> {
                double d = distance(c, owner.apply(t));
                return d < 0 ? Double.MAX_VALUE : d;
            }).thenComparing(recent);
        } else if (sort == 2) {
            order = popular.thenComparing(recent);
        }
        items.sort(order);
    }

    static <T> List<T> page(List<T> items, Call c) {
        int offset = Math.max(0, c.num("offset")), count = c.num("count");
        if (offset >= items.size()) return new ArrayList<>();
        int end = count <= 0 ? items.size() : Math.min(items.size(), offset + count);
        return new ArrayList<>(items.subList(offset, end));
    }

    static Obj list(List<?> items) {
        return new Obj().with("count", items.size()).with("list", items);
    }

    /** A user's fields as FmUser reads them, seen by the caller; one's own points and bank only to oneself. */
    Obj userJson(User u, Call c) {
        Obj o = new Obj().with("user_id", u.id).with("user_username", u.name).with("user_sex", u.sex)
                .with("user_birthday", u.birthday).with("user_intro", u.intro).with("user_photo", u.photo)
                .with("profile_back_img", u.backPhoto).with("user_voice", u.voice)
                .with("voice_during_time", u.voiceTime).with("user_invite_key", u.inviteKey)
                .with("user_invited_key", u.invitedKey).with("distance", distance(c, u))
                .with("user_last_time", u.lastTime).with("user_is_admin", u.admin)
                .with("has_passed_voice", u.voice.isEmpty() ? 0 : 1);
        int albumCount = 0, allowed = 0;
        for (Album a : albums.values()) {
            if (a.userId == u.id) albumCount++;
            if (a.userId == u.id && a.status == 1) allowed++;
        }
        o.with("is_album_registered", albumCount > 0 ? 1 : 0).with("has_passed_album", allowed > 0 ? 1 : 0);
        if (c.user != null) {
            o.with("i_friend", c.user.friends.containsKey(u.id) ? 1 : 0)
                    .with("friend_time", c.user.friends.getOrDefault(u.id, ""))
                    .with("i_block", c.user.blocks.containsKey(u.id) ? 1 : 0)
                    .with("block_time", c.user.blocks.getOrDefault(u.id, ""));
        }
        if (u == c.user) {
            o.with("user_point", u.point).with("user_bank", u.bank).with("user_bank_account", u.bankAccount)
                    .with("user_bank_name", u.bankName).with("user_census_number", u.census)
                    .with("user_home_address", u.address);
        }
        return o;
    }

    // ---- chat rooms

    /** The room of two users that neither has left, or null. */
    Note roomOf(User a, User b) {
        for (Note n : notes.values()) {
            boolean pair = (n.senderId == a.id && n.otherId == b.id) || (n.senderId == b.id && n.otherId == a.id);
            if (pair && n.deletedBy == 0) return n;
        }
        return null;
    }

    Note newNote(User sender, User other, String content) {
        Note n = new Note();
        n.id = next("note");
        n.senderId = sender.id;
        n.otherId = other.id;
        n.content = content;
        notes.put(n.id, n);
        return n;
    }

    Chat addChat(Note n, User from, int type, String msg) {
        Chat ch = new Chat();
        ch.id = next("chat");
        ch.userId = from.id;
        ch.otherId = n.other(from.id);
        ch.type = type;
        ch.msg = msg;
        n.chats.add(ch);
        return ch;
    }

    /** Whether the user sees the room: one of its two users, who has not left it. */
    static boolean inRoom(Note n, User u) {
        return (n.senderId == u.id || n.otherId == u.id) && n.deletedBy != u.id;
    }

    static int unread(Note n, User me) {
        int count = me.id == n.otherId && n.readTime.isEmpty() ? 1 : 0;
        for (Chat ch : n.chats) {
            if (ch.otherId == me.id && ch.readTime.isEmpty()) count++;
        }
        return count;
    }

    int unread(User me) {
        int count = 0;
        for (Note n : notes.values()) {
            if (inRoom(n, me)) count += unread(n, me);
        }
        return count;
    }

    /** Marks what the other side wrote in the room as read by me. */
    static void markRead(Note n, User me) {
        if (me.id == n.otherId && n.readTime.isEmpty()) n.readTime = now();
        for (Chat ch : n.chats) {
            if (ch.otherId == me.id && ch.readTime.isEmpty()) ch.readTime = now();
        }
    }

    static String lastTime(Note n) {
        return n.chats.isEmpty() ? n.time : n.chats.get(n.chats.size() - 1).time;
    }

    /** A room as FmNote reads it: the sender's user fields, the room's and the other user's. */
    Obj noteJson(Note n, Call c) {
        User sender = users.get(n.senderId), other = users.get(n.otherId);
        Chat last = n.chats.isEmpty() ? null : n.chats.get(n.chats.size() - 1);
        return userJson(sender, c).with("note_id", n.id).with("note_content", n.content)
                .with("note_reg_time", n.time).with("note_read_time", n.readTime).with("note_point", n.point)
                .with("unread_chat_cnt", c.user == null ? 0 : unread(n, c.user))
                .with("note_delete_user_id", n.deletedBy)
                .with("last_chat_msg", last == null ? n.content : last.msg)
                .with("last_chat_user_id", last == null ? n.senderId : last.userId)
                .with("last_chat_type", last == null ? 0 : last.type).with("last_chat_datetime", lastTime(n))
                .with("note_other_id", other.id).with("other_username", other.name).with("other_sex", other.sex)
                .with("other_photo", other.photo).with("other_birthday", other.birthday)
                .with("talk_id", n.talkId).with("talk_photo", n.talkPhoto).with("talk_content", n.talkContent);
    }

    static Obj chatJson(Chat ch) {
        return new Obj().with("chat_id", ch.id).with("chat_user_id", ch.userId).with("chat_other_id", ch.otherId)
                .with("chat_type", ch.type).with("chat_msg", ch.msg).with("chat_attached_file", ch.file)
                .with("chat_thumb_file", ch.thumb).with("chat_register_time", ch.time)
                .with("chat_read_time", ch.readTime);
    }

    // ---- albums

    /** The end of the caller's purchase period of the album, or "" (an ended one too). */
    static String purchasedUntil(Album a, User me) {
        String[] p = me == null ? null : a.purchases.get(me.id);
        return p == null ? "" : p[1];
    }

    /** An album as FmAlbum reads it; its photos only to the owner, and to buyers while the purchase lasts. */
    Obj albumJson(Album a, Call c) {
        List<Obj> list = new ArrayList<>();
        for (int id : a.photoIds) {
            Photo p = photos.get(id);
            if (p != null) list.add(new Obj().with("photo_id", p.id).with("photo_path", p.path)
                    .with("photo_path_thumb", p.path).with("photo_status", 1));
        }
        String until = purchasedUntil(a, c.user);
        boolean bought = until.compareTo(now()) > 0;
        Obj o = userJson(users.get(a.userId), c).with("id", a.id).with("user_id", a.userId)
                .with("price", a.price).with("status", a.status).with("bonus_by_time", a.bonusUntil)
                .with("liked_count", a.likes.size())
                .with("cover_photo", list.isEmpty() ? "" : list.get(0).get("photo_path"))
                .with("photo_count", list.size())
                .with("is_liked", c.user != null && a.likes.contains(c.user.id) ? 1 : 0)
                .with("is_purchased", bought ? 1 : 0).with("purchase_finish_time", until);
        if (a.price == 0 || bought || (c.user != null && c.user.id == a.userId)) o.with("photo_list", list);
        return o;
    }
}
