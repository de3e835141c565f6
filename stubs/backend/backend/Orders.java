// Stand-in for the app's HTTP server: prepaid cards, venue and training orders, card payment, revoke.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static backend.Backend.*;

class Orders {
    static void register(Backend b) {
        b.on("a002", q -> {
            JSONObject u = b.auth(q);
            String cls = q.getString("f_class");
            JSONArray recs = new JSONArray();
            for (JSONObject c : b.cards) if (owns(u, c) && (cls == null || cls.equals(c.getString("FF_CLASS")))) recs.add(pub(c));
            if (recs.isEmpty()) throw new Err("1003", "没有可用的卡");
            return ok("recs", recs);
        });
        b.on("a00b", q -> {
            JSONObject u = b.auth(q), sum = new JSONObject(true);
            List<JSONObject> l = new ArrayList<>();
            long total = 0;
            for (JSONObject c : b.cards) {
                if (!owns(u, c)) continue;
                l.add(pub(c));
                total += bal(c);
            }
            sum.put("F_HWCARD", "合计");
            sum.put("F_CARDNAME", "全部卡余额");
            sum.put("F_BALANCE", total / 100.0);
            l.add(0, sum);
            return page(q, l);
        });
        b.on("a00c", q -> {
            JSONObject c = card(b, b.auth(q), q.getString("f_hwcard"));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject t : newestFirst(b.txns)) if (t.getString("F_HWCARD").equals(c.getString("F_HWCARD"))) l.add(t);
            return page(q, l);
        });
        b.on("a035", q -> {
            JSONObject u = b.auth(q);
            JSONArray recs = q.getJSONArray("f_recs"), units = new JSONArray();
            if (recs == null || recs.isEmpty()) throw new Err("1001", "请选择商品");
            List<JSONObject> ps = new ArrayList<>();
            for (Object x : recs) {
                JSONObject p = find(b.products, "F_PRODUCTID", ((JSONObject) x).getString("f_id"));
                int n = ((JSONObject) x).getIntValue("f_num");
                if (p == null || n <= 0 || !p.getString("F_BRNO").equals(ps.isEmpty() ? p.getString("F_BRNO") : ps.get(0).getString("F_BRNO")))
                    throw new Err("1001", "无此商品");
                if (p.getIntValue("F_COUNT") < n) throw new Err("1001", p.getString("F_PRODUCTNAME") + " 库存不足");
                ps.add(p);
            }
            long amt = 0;
            for (int i = 0; i < ps.size(); i++) {
                JSONObject p = ps.get(i);
                int n = recs.getJSONObject(i).getIntValue("f_num");
                p.put("F_COUNT", p.getIntValue("F_COUNT") - n);
                for (int k = 0; k < n; k++) {
                    JSONObject unit = new JSONObject(true);
                    for (String f : new String[]{"F_PRODUCTID", "F_DATE", "F_GROUNDID", "F_PERIOD", "F_PRICE", "F_PRODUCTNAME"}) unit.put(f, p.get(f));
                    units.add(unit);
                    amt += Math.round(p.getDoubleValue("F_PRICE") * 100);
                }
            }
            JSONObject v = find(b.venues, "F_BRNO", ps.get(0).getString("F_BRNO")), o = order(b, u, "place", amt, units);
            o.put("F_BRNO", v.getString("F_BRNO"));
            o.put("FF_GYMNAME", v.getString("F_NAME"));
            o.put("FF_ADDR", v.getString("F_ADDR"));
            o.put("FF_ENTDT", ps.get(0).getString("F_DATE"));
            return created(o);
        });
        b.on("a05h", q -> {
            JSONObject u = b.auth(q);
            JSONArray recs = q.getJSONArray("f_recs"), units = new JSONArray();
            if (recs == null || recs.isEmpty()) throw new Err("1001", "无此报名");
            long amt = 0;
            String name = null;
            for (Object x : recs) {
                JSONObject j = find(b.joins, "F_TRAINJOIN_SN", ((JSONObject) x).getString("f_id")), unit = new JSONObject(true);
                if (j == null || !j.getString("_pid").equals(u.getString("F_PID"))) throw new Err("1001", "无此报名");
                if ("1".equals(j.getString("FF_PAYSTATUS"))) throw new Err("1001", "已支付");
                unit.put("F_TRAINJOIN_SN", j.getIntValue("F_TRAINJOIN_SN"));
                unit.put("F_GROUNDID", name = j.getString("F_TRAINNAME"));
                unit.put("F_PERIOD", j.getString("F_STARTTIME") + "-" + j.getString("F_ENDTIME"));
                unit.put("F_PRICE", j.getDoubleValue("F_PAY_AMT"));
                units.add(unit);
                amt += Math.round(j.getDoubleValue("F_PAY_AMT") * 100);
            }
            JSONObject o = order(b, u, "train", amt, units);
            o.put("FF_GYMNAME", name);
            return created(o);
        });
        b.on("a038", q -> {
            JSONObject o = find(b.orders, "F_ORDERTRACE", q.getString("f_ordertrace"));
            if (o == null || o.getBooleanValue("_deleted") || "V".equals(o.getString("FF_STATUS")))
                throw new Err("1018", "无此订单或订单已经被取消");
            return ok("F_TIMELEFT", "0".equals(o.getString("FF_STATUS")) ? Math.max(0, left(b, o)) : 0);
        });
        b.on("a036", q -> {
            JSONObject u = b.auth(q), o = mine(b, u, q);
            String st = o.getString("FF_STATUS");
            if ("V".equals(st) || "4".equals(st)) throw new Err("1018", "无此订单或订单已经被取消");
            if (!"0".equals(st)) throw new Err("1001", "订单已支付");
            JSONObject c = card(b, u, q.getString("f_cardno"));
            if (!c.getString("FF_CLASS").equals("train".equals(o.getString("_kind")) ? "4" : "3"))
                throw new Err("1001", "此卡不能支付该订单");
            long amt = o.getLongValue("F_AMT");
            if (q.getLongValue("f_amt") != amt) throw new Err("1001", "支付金额与订单不符");
            String pwd = q.getString("f_passwd");
            if ((pwd != null || amt >= Math.round(u.getDoubleValue("F_PPAMT") * 100)) && !c.getString("_pwd").equals(pwd))
                throw new Err("1012", pwd == null ? "请输入支付密码" : "支付密码不正确");
            if (bal(c) < amt) throw new Err("1001", "余额不足");
            b.txn(c, -amt, "支付订单" + o.getString("F_ORDERTRACE"), o.getString("F_OUTNO"));
            o.put("FF_STATUS", "1");
            o.put("_card", c.getString("F_HWCARD"));
            JSONArray codes = new JSONArray();
            for (Object x : o.getJSONArray("_units")) {
                JSONObject unit = (JSONObject) x, j = find(b.joins, "F_TRAINJOIN_SN", unit.get("F_TRAINJOIN_SN"));
                unit.put("F_AUTHCODE", b.digits(12));
                codes.add(unit.getString("F_AUTHCODE"));
                if (j != null) {
                    j.put("FF_PAYSTATUS", "1");
                    j.put("F_AUTHCODE", unit.getString("F_AUTHCODE"));
                }
            }
            return ok("F_AUTHCODE", codes);
        });
        b.on("a032", q -> {
            JSONObject u = b.auth(q);
            String st = q.getString("f_status");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : newestFirst(b.orders)) {
                if (o.getString("_pid").equals(u.getString("F_PID")) && !o.getBooleanValue("_deleted") && "place".equals(o.getString("_kind"))
                        && (st == null || st.equals(o.getString("FF_STATUS")))) l.add(pub(o));
            }
            return page(q, l);
        });
        b.on("a033", q -> {
            JSONObject o = mine(b, b.auth(q), q);
            List<JSONObject> l = new ArrayList<>();
            for (Object x : o.getJSONArray("_units")) l.add((JSONObject) x);
            JSONObject r = page(q, l);
            r.put("FF_STATUS", o.getString("FF_STATUS"));
            r.put("FF_CANVOID", canVoid(o) ? "1" : "0");
            return r;
        });
        b.on("a03d", q -> {
            JSONObject o = mine(b, b.auth(q), q);
            String st = o.getString("FF_STATUS");
            if ("V".equals(st)) throw new Err("1018", "无此订单或订单已经被取消");
            if ("1".equals(st) && canVoid(o)) {
                b.txn(find(b.cards, "F_HWCARD", o.getString("_card")), o.getLongValue("F_AMT"), "退款", o.getString("F_OUTNO"));
            } else if (!"0".equals(st)) {
                throw new Err("1001", "该订单不可退");
            }
            release(b, o);
            o.put("FF_STATUS", "V");
            return ok();
        });
        b.on("a03f", q -> {
            JSONObject o = mine(b, b.auth(q), q);
            if (!Arrays.asList("4", "5", "V").contains(o.getString("FF_STATUS"))) throw new Err("1001", "该订单不可删除");
            o.put("_deleted", true);
            return ok();
        });
    }

    static boolean owns(JSONObject u, JSONObject c) {
        return u.getString("F_PID").equals(c.getString("_pid"));
    }

    static JSONObject card(Backend b, JSONObject u, String hwcard) {
        JSONObject c = find(b.cards, "F_HWCARD", hwcard);
        if (c == null || !owns(u, c)) throw new Err("1001", "无此卡");
        return c;
    }

    static JSONObject mine(Backend b, JSONObject u, JSONObject q) {
        JSONObject o = find(b.orders, "F_ORDERTRACE", q.getString("f_ordertrace"));
        if (o == null || o.getBooleanValue("_deleted") || !o.getString("_pid").equals(u.getString("F_PID")))
            throw new Err("1018", "无此订单或订单已经被取消");
        return o;
    }

    static JSONObject order(Backend b, JSONObject u, String kind, long amt, JSONArray units) {
        JSONObject o = new JSONObject(true);
        int trace = b.next();
        o.put("F_ORDERTRACE", trace);
        o.put("F_OUTNO", now() + trace);
        o.put("FF_REGDT", now());
        o.put("F_AMT", (int) amt);
        o.put("FF_AMT", amt / 100.0);
        o.put("FF_STATUS", "0");
        o.put("_pid", u.getString("F_PID"));
        o.put("_kind", kind);
        o.put("_created", System.currentTimeMillis());
        o.put("_units", units);
        b.orders.add(o);
        return o;
    }

    static JSONObject created(JSONObject o) {
        JSONObject r = ok("F_ORDERTRACE", o.getIntValue("F_ORDERTRACE"));
        r.put("F_OUTNO", o.getString("F_OUTNO"));
        r.put("F_AMT", o.getIntValue("F_AMT"));
        return r;
    }

    static int left(Backend b, JSONObject o) {
        return b.orderTimeout - (int) ((System.currentTimeMillis() - o.getLongValue("_created")) / 1000);
    }

    static boolean canVoid(JSONObject o) {
        return "1".equals(o.getString("FF_STATUS")) && (o.getString("FF_ENTDT") == null || o.getString("FF_ENTDT").compareTo(day(0)) >= 0);
    }

    /** Gives a cancelled or expired order's stock back and reopens its sign-ups for payment, unless another order paid them. */
    static void release(Backend b, JSONObject o) {
        for (Object x : o.getJSONArray("_units")) {
            JSONObject unit = (JSONObject) x, p = find(b.products, "F_PRODUCTID", unit.getString("F_PRODUCTID"));
            JSONObject j = find(b.joins, "F_TRAINJOIN_SN", unit.get("F_TRAINJOIN_SN"));
            if (p != null) p.put("F_COUNT", p.getIntValue("F_COUNT") + 1);
            if (j != null && (!"1".equals(j.getString("FF_PAYSTATUS")) || "1".equals(o.getString("FF_STATUS")))) j.put("FF_PAYSTATUS", "0");
        }
    }

    /** Unpaid orders past orderTimeout expire (status "4") and give their stock back. */
    static void sweep(Backend b) {
        for (JSONObject o : b.orders) {
            if ("0".equals(o.getString("FF_STATUS")) && left(b, o) <= 0) {
                o.put("FF_STATUS", "4");
                release(b, o);
            }
        }
    }
}
