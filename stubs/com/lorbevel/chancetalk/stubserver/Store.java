/*
 * Stand-in for the app's API server: its in-memory state (users, photos, talks, points, refunds,
 * uploaded files), the operator's data read at start from one properties file, and the JSON views
 * of a user that many answers share.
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
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /** Whether the user shows in the caller's lists: a member, not the admin. */
    boolean shown(Call c, User u) {
        return u != null && !u.gone && u.admin == 0;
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
        if (u == c.user) {
            o.with("user_point", u.point).with("user_bank", u.bank).with("user_bank_account", u.bankAccount)
                    .with("user_bank_name", u.bankName).with("user_census_number", u.census)
                    .with("user_home_address", u.address);
        }
        return o;
    }
}
