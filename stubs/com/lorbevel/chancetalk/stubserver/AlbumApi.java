/*
 * Stand-in for the app's API server: photo albums (write, lists, detail, comments, likes,
 * purchases, paid top exposure, delete, reports).
 */
package com.lorbevel.chancetalk.stubserver;

import com.lorbevel.chancetalk.stubserver.ApiServer.ApiError;
import com.lorbevel.chancetalk.stubserver.ApiServer.Call;
import com.lorbevel.chancetalk.stubserver.ApiServer.Handler;
import com.lorbevel.chancetalk.stubserver.ApiServer.Obj;
import com.lorbevel.chancetalk.stubserver.Store.Album;
import com.lorbevel.chancetalk.stubserver.Store.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class AlbumApi {
    private final Store s;

    AlbumApi(Store s) {
        this.s = s;
    }

    void register(Map<String, Handler> m) {
        m.put("add_photo_album", this::write);
        m.put("album_list", this::list);
        m.put("get_user_album_list", this::userAlbums);
        m.put("get_purchased_album_list", this::purchased);
        m.put("album_detail", c -> new Obj().with("album", s.albumJson(album(c), c)));
        m.put("album_comment_list", c -> {
            List<Obj> out = new ArrayList<>();
            for (Obj comment : album(c).comments) {
                Obj o = s.userJson(s.users.get((Integer) comment.get("user_id")), c);
                o.putAll(comment);
                out.add(0, o);
            }
            return Store.list(Store.page(out, c));
        });
        m.put("album_comment_write", c -> {
            Album a = album(c);
            String content = c.str("content").trim();
            if (content.isEmpty()) throw new ApiError("댓글 내용을 입력해 주세요.");
            int id = s.next("comment");
            a.comments.add(new Obj().with("comment_id", id).with("comment_album_id", a.id)
                    .with("user_id", c.me().id).with("comment_content", content)
                    .with("comment_datetime", Store.now()));
            return new Obj().with("comment_id", id);
        });
        m.put("album_like", c -> {
            Album a = album(c);
            int me = c.me().id;
            if (!a.likes.remove(me)) a.likes.add(me);
            return new Obj().with("liked_count", a.likes.size()).with("status", a.likes.contains(me) ? 1 : 0);
        });
        m.put("album_purchase", this::purchase);
        m.put("set_album_bonus", this::bonus);
        m.put("delete_my_album", c -> {
            List<String> ids = Arrays.asList(c.str("album_id_list").replace(" ", "").split(","));
            s.albums.values().removeIf(a -> a.userId == c.me().id
                    && (ids.contains("-1") || ids.contains(String.valueOf(a.id))));
            return null;
        });
        m.put("album_blame", c -> {
            s.report("album", c, album(c).id, c.str("content"));
            return null;
        });
    }

    /** The album album_id names, as the caller may see it: allowed ones, and one's own. */
    private Album album(Call c) {
        Album a = s.albums.get(c.num("album_id"));
        boolean mine = a != null && c.user != null && a.userId == c.user.id;
        if (a == null || !(mine || (a.status == 1 && !s.users.get(a.userId).gone))) {
            throw new ApiError("사진첩을 찾을 수 없습니다.");
        }
        return a;
    }

    /** Creates (album_id 0) or edits my album from my uploaded photos photo1..N, with its price. */
    private Obj write(Call c) {
        User me = c.me();
        Album a;
        if (c.num("album_id") == 0) {
            a = new Album();
            a.userId = me.id;
        } else {
            a = s.albums.get(c.num("album_id"));
            if (a == null || a.userId != me.id) throw new ApiError("사진첩을 찾을 수 없습니다.");
        }
        List<Integer> photos = new ArrayList<>();
        for (int i = 1; c.params.containsKey("photo" + i); i++) photos.add(s.myPhoto(me, c.num("photo" + i)).id);
        if (photos.isEmpty()) throw new ApiError("사진을 선택해 주세요.");
        a.photoIds = photos;
        a.price = Math.max(0, c.num("price"));
        a.status = Boolean.parseBoolean(s.text("album_approval")) ? 0 : 1;
        if (a.id == 0) {
            a.id = s.next("album");
            s.albums.put(a.id, a);
        }
        return new Obj().with("album_id", a.id).with("status", a.status);
    }

    /** Allowed albums with the search options; albums in paid top exposure come first. */
    private Obj list(Call c) {
        List<Album> found = new ArrayList<>();
        for (Album a : s.albums.values()) {
            User u = s.users.get(a.userId);
            if (a.status == 1 && s.shown(c, u) && s.matches(c, u)) found.add(a);
        }
        Comparator<Album> recent = Comparator.comparing((Album a) -> a.time).thenComparingInt(a -> a.id).reversed();
        s.sort(found, c, a -> s.users.get(a.userId), recent, Comparator.comparingInt((Album a) -> -a.likes.size()));
        String now = Store.now();
        found.sort(Comparator.comparing((Album a) -> a.bonusUntil.compareTo(now) <= 0));
        List<Obj> out = new ArrayList<>();
        for (Album a : Store.page(found, c)) out.add(s.albumJson(a, c));
        return Store.list(out);
    }

    /** A member's albums, the newest first: all of my own, the allowed ones of others. */
    private Obj userAlbums(Call c) {
        User u = s.member(c.num("target_user_id"));
        List<Obj> out = new ArrayList<>();
        int liked = 0;
        for (Album a : s.albums.values()) {
            if (a.userId == u.id && (a.status == 1 || u == c.user)) {
                out.add(0, s.albumJson(a, c));
                liked += a.likes.size();
            }
        }
        return Store.list(out).with("total_liked_cnt", liked);
    }

    private Obj purchased(Call c) {
        User me = c.me();
        List<Album> found = new ArrayList<>();
        for (Album a : s.albums.values()) {
            if (a.purchases.containsKey(me.id)) found.add(a);
        }
        found.sort(Comparator.comparing((Album a) -> a.purchases.get(me.id)[0]).reversed());
        List<Obj> out = new ArrayList<>();
        for (Album a : Store.page(found, c)) out.add(s.albumJson(a, c));
        return Store.list(out);
    }

    /** Moves the price from the buyer to the owner and opens the album for album_purchase_hours. */
    private Obj purchase(Call c) {
        User me = c.me();
        Album a = album(c);
        User owner = s.users.get(a.userId);
        if (owner == me) throw new ApiError("내 사진첩입니다.");
        if (a.price == 0) throw new ApiError("무료 사진첩입니다.");
        if (Store.purchasedUntil(a, me).compareTo(Store.now()) > 0) throw new ApiError("이미 구매한 사진첩입니다.");
        s.pay(me, a.price, "사진첩 구매 (" + owner.name + ")");
        s.addPoints(owner, a.price, "사진첩 판매 (" + me.name + ")");
        int hours = s.setting("album_purchase_hours");
        String now = Store.now();
        a.purchases.remove(me.id);
        a.purchases.put(me.id, new String[]{now, Store.later(now, hours > 0 ? hours : 24)});
        return new Obj().with("purchase_finish_time", Store.purchasedUntil(a, me)).with("user_point", me.point);
    }

    /** Buys top exposure for my allowed album: one of the album_bonus rows, added to what is left. */
    private Obj bonus(Call c) {
        User me = c.me();
        Album a = s.albums.get(c.num("album_id"));
        if (a == null || a.userId != me.id || a.status != 1) throw new ApiError("승인된 내 사진첩만 상단 노출할 수 있습니다.");
        int points = c.num("points");
        for (String[] row : s.rows("album_bonus")) {
            if (Integer.parseInt(row[1].trim()) == points) {
                s.pay(me, points, "사진첩 상단 노출");
                String now = Store.now();
                a.bonusUntil = Store.later(a.bonusUntil.compareTo(now) > 0 ? a.bonusUntil : now,
                        Integer.parseInt(row[2].trim()));
                return new Obj().with("bonus_by_time", a.bonusUntil).with("user_point", me.point);
            }
        }
        throw new ApiError("상단 노출 상품을 확인해 주세요.");
    }
}
