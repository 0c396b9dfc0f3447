/*
 * Stand-in for the app's API server: points (history, charge products and charges, attendance
 * rewards) and withdrawals (refund request, its SMS confirmation, cancel).
 */
package com.lorbevel.chancetalk.stubserver;

import com.lorbevel.chancetalk.stubserver.ApiServer.ApiError;
import com.lorbevel.chancetalk.stubserver.ApiServer.Call;
import com.lorbevel.chancetalk.stubserver.ApiServer.Handler;
import com.lorbevel.chancetalk.stubserver.ApiServer.Obj;
import com.lorbevel.chancetalk.stubserver.Store.Refund;
import com.lorbevel.chancetalk.stubserver.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PointApi {
    private final Store s;

    PointApi(Store s) {
        this.s = s;
    }

    void register(Map<String, Handler> m) {
        m.put("get_point_history", this::history);
        m.put("charge_item_list", c -> {
            List<Obj> out = new ArrayList<>();
            for (String[] row : s.rows("product")) out.add(product(row));
            return Store.list(out);
        });
        m.put("charge_item", this::charge);
        m.put("compensation_list", c -> {
            List<Obj> out = new ArrayList<>();
            for (String[] row : s.rows("compensation")) {
                int days = Integer.parseInt(row[1].trim());
                out.add(new Obj().with("continuous_days", days).with("compensation_days", days)
                        .with("compensation_points", Integer.parseInt(row[2].trim()))
                        .with("compensation_desc", row[3]));
            }
            return Store.list(out);
        });
        m.put("user_present_check", this::presentCheck);
        m.put("refund_info", c -> {
            User me = c.me();
            return new Obj().with("user_point", me.point).with("user_bank", me.bank)
                    .with("user_bank_account", me.bankAccount).with("user_bank_name", me.bankName)
                    .with("user_census_number", me.census).with("user_home_address", me.address)
                    .with("refund_requesting_point", s.requestingPoints(me))
                    .with("refund_ratio", s.setting("refund_ratio"));
        });
        m.put("refund_request", this::refundRequest);
        m.put("refund_request_code", c -> {
            Refund r = myRefund(c);
            String phone = c.str("phone").replaceAll("[^0-9]", "");
            if (phone.length() < 10) throw new ApiError("휴대폰 번호를 확인해 주세요.");
            r.code = s.sendCode(phone);
            return null;
        });
        m.put("refund_request_confirm", c -> {
            Refund r = myRefund(c);
            if (r.code == null || !r.code.equals(c.str("certi_code").trim())) {
                throw new ApiError("인증번호가 일치하지 않습니다.");
            }
            s.pay(c.me(), r.points, "포인트 출금 신청");
            r.confirmed = true;
            r.code = null;
            return new Obj().with("user_point", c.me().point);
        });
        m.put("refund_delete", this::refundDelete);
    }

    /** history_type -1 all, 0 points received, 1 points spent; the newest first. */
    private Obj history(Call c) {
        int type = c.num("history_type");
        List<Obj> out = new ArrayList<>();
        for (Obj h : c.me().history) {
            int delta = (Integer) h.get("history_delta_points");
            if (type < 0 || (type == 0 && delta > 0) || (type == 1 && delta < 0)) out.add(0, h);
        }
        return Store.list(Store.page(out, c));
    }

    /** A product row of the data file: N=sku|price|price_org|points|type|sale|desc. */
    private static Obj product(String[] row) {
        return new Obj().with("product_id", Integer.parseInt(row[0])).with("product_product_id", row[1].trim())
                .with("product_price", Integer.parseInt(row[2].trim()))
                .with("product_price_org", Integer.parseInt(row[3].trim()))
                .with("product_points", Integer.parseInt(row[4].trim()))
                .with("product_type", Integer.parseInt(row[5].trim()))
                .with("product_sale", row[6]).with("product_desc", row[7]);
    }

    /** Credits the points of the product bought, once per store order. */
    private Obj charge(Call c) {
        User me = c.me();
        String order = c.str("order_id").trim();
        Obj product = null;
        for (String[] row : s.rows("product")) {
            if (row[1].trim().equals(c.str("product_id"))) product = product(row);
        }
        if (product == null || order.isEmpty()) throw new ApiError("알 수 없는 상품입니다.");
        if (!s.orders.add(order)) throw new ApiError("이미 처리된 결제입니다.");
        s.addPoints(me, (Integer) product.get("product_points"), "포인트 충전");
        return new Obj().with("user_point", me.point);
    }

    /**
     * Attendance: once a day; the streak goes on from yesterday or starts again. Each compensation
     * row pays its points whenever the streak is a multiple of its days.
     */
    private Obj presentCheck(Call c) {
        User me = c.me();
        if (me.presentDay.equals(Store.today())) throw new ApiError("오늘은 이미 출석 체크 하셨습니다.");
        me.presentDays = Store.streak(me.presentDay, me.presentDays) + 1;
        me.presentDay = Store.today();
        int points = 0;
        for (String[] row : s.rows("compensation")) {
            int days = Integer.parseInt(row[1].trim()), reward = Integer.parseInt(row[2].trim());
            if (days > 0 && me.presentDays % days == 0) {
                s.addPoints(me, reward, row[3]);
                points += reward;
            }
        }
        return new Obj().with("continuous_days", me.presentDays).with("compensation_points", points)
                .with("user_point", me.point);
    }

    /** Opens a withdrawal; its points leave the balance once confirmed by SMS code. */
    private Obj refundRequest(Call c) {
        User me = c.me();
        int points = c.num("points");
        if (points <= 0) throw new ApiError("출금할 포인트를 선택해 주세요.");
        if (points > me.point) throw new ApiError("포인트가 부족합니다.");
        if (s.requestingPoints(me) > 0) throw new ApiError("이미 출금 신청 중입니다.");
        String[] fields = {c.str("bank"), c.str("bank_account"), c.str("bank_name"), c.str("census_number"),
                c.str("home_address")};
        for (String field : fields) {
            if (field.trim().isEmpty()) throw new ApiError("계좌 정보를 모두 입력해 주세요.");
        }
        me.bank = fields[0];
        me.bankAccount = fields[1];
        me.bankName = fields[2];
        me.census = fields[3];
        me.address = fields[4];
        Refund r = new Refund();
        r.id = s.next("refund");
        r.userId = me.id;
        r.points = points;
        s.refunds.put(r.id, r);
        return new Obj().with("refund_id", r.id);
    }

    private Refund myRefund(Call c) {
        Refund r = s.refunds.get(c.num("refund_id"));
        if (r == null || r.userId != c.me().id || r.confirmed) throw new ApiError("출금 신청을 찾을 수 없습니다.");
        return r;
    }

    /** Cancels the withdrawal (confirmed points come back) and forgets the account details. */
    private Obj refundDelete(Call c) {
        User me = c.me();
        for (Refund r : new ArrayList<>(s.refunds.values())) {
            if (r.userId != me.id) continue;
            if (r.confirmed) s.addPoints(me, r.points, "포인트 출금 취소");
            s.refunds.remove(r.id);
        }
        me.bank = me.bankAccount = me.bankName = me.census = me.address = "";
        return new Obj().with("user_point", me.point);
    }
}
