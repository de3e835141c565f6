// Stand-in for the app's HTTP server: venues, their comments and their bookable products (slots/tickets).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.*;

class Venues {
    static void register(Backend b) {
        b.on("a018", q -> {
            JSONArray recs = new JSONArray();
            for (JSONObject v : b.venues) if (v.getBooleanValue("_recommend")) recs.add(pub(v));
            return ok("recs", recs);
        });
        b.on("a015", q -> {
            String name = q.getString("f_name"), mygym = q.getString("f_mygym");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject v : b.venues) {
                if ((name == null || v.getString("F_NAME").contains(name.trim())) && matches(q.getString("f_gymtype"), v.getString("F_GYMTYPE"))
                        && matches(q.getString("f_locate"), v.getString("F_LOCATE"))) l.add(pub(v));
            }
            byDistance(q, l);
            if (mygym != null) l.sort((x, y) -> Boolean.compare(!mygym.equals(x.getString("F_BRNO")), !mygym.equals(y.getString("F_BRNO"))));
            return page(q, l);
        });
        b.on("a014", q -> ok("rec", pub(venue(b, q))));
        b.on("a016", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : newestFirst(b.comments)) if (c.getString("F_BRNO").equals(q.getString("f_brno"))) l.add(c);
            return page(q, l);
        });
        b.on("a017", q -> {
            JSONObject u = b.auth(q), v = venue(b, q);
            String memo = q.getString("f_memo"), tel = u.getString("F_TELEPHONE");
            if (blank(memo)) throw new Err("1001", "评论内容为空");
            JSONObject c = new JSONObject(true);
            c.put("F_ID", b.next());
            c.put("F_BRNO", v.getString("F_BRNO"));
            c.put("F_TELEPHONE", tel.substring(0, 3) + "****" + tel.substring(7));
            c.put("F_NICKNAME", u.getString("F_NICKNAME"));
            c.put("F_PHOTOURL", u.getString("F_PHOTOURL"));
            c.put("F_MEMO", memo.trim());
            c.put("F_REGDT", now());
            b.comments.add(c);
            return ok("rec", c);
        });
        b.on("a031", q -> {
            JSONObject v = venue(b, q);
            boolean matrix = "1".equals(q.getString("type"));
            JSONArray recs = new JSONArray();
            for (int d = 0; d < b.seed.getIntValue("bookDays"); d++) ensure(b, v, day(d));
            for (JSONObject p : b.products) {
                if (p.getString("F_BRNO").equals(v.getString("F_BRNO")) && p.getString("F_DATE").compareTo(day(0)) >= 0
                        && (!matrix || p.getIntValue("F_COUNT") > 0)) recs.add(pub(p));
            }
            JSONObject r = ok("recs", recs);
            for (String k : new String[]{"F_N1", "F_N2", "F_TN1", "F_TN2"}) r.put(k, v.getIntValue(k));
            return r;
        });
    }

    static JSONObject venue(Backend b, JSONObject q) {
        JSONObject v = find(b.venues, "F_BRNO", q.getString("f_brno"));
        if (v == null) throw new Err("1005", "无此场馆");
        return v;
    }

    /** Creates a venue's products for one date from its grounds and slot templates, once. */
    static void ensure(Backend b, JSONObject v, String date) {
        if (!b.generated.add(v.getString("F_BRNO") + "#" + date)) return;
        JSONArray grounds = v.getJSONArray("_grounds");
        for (int g = 0; g < grounds.size(); g++) {
            for (Object o : v.getJSONArray("_slots")) {
                JSONObject s = (JSONObject) o, p = new JSONObject(true);
                p.put("F_PRODUCTID", String.valueOf(b.next()));
                p.put("F_BRNO", v.getString("F_BRNO"));
                p.put("F_DATE", date);
                p.put("F_PERIOD", s.getString("period"));
                p.put("F_GROUNDID", grounds.getString(g));
                p.put("F_GROUND_SN", g + 1);
                p.put("F_PRICE", s.getDoubleValue("price"));
                p.put("F_COUNT", s.containsKey("count") ? s.getIntValue("count") : 1);
                p.put("FF_T", s.containsKey("special") ? s.getString("special") : "0");
                p.put("F_PRODUCTNAME", s.containsKey("name") ? s.getString("name") : grounds.getString(g) + " " + s.getString("period"));
                b.products.add(p);
            }
        }
    }
}
