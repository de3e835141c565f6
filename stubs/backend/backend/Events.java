// Stand-in for the app's HTTP server: trainings with their time slots and sign-ups, sport activities and members.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.*;

class Events {
    static void register(Backend b) {
        b.on("a05a", q -> {
            JSONObject u = "1".equals(q.getString("f_attr")) ? b.auth(q) : null;
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject t : b.trainings) {
                if (!matches(q.getString("f_gymtype"), t.getString("F_GYMTYPE")) || !matches(q.getString("f_locate"), t.getString("F_LOCATE")))
                    continue;
                boolean mine = false;
                for (JSONObject j : b.joins) mine |= u != null && j.getString("_pid").equals(u.getString("F_PID")) && j.getString("F_TRAIN_SN").equals(t.getString("F_TRAIN_SN"));
                if (u == null || mine) l.add(training(b, t));
            }
            byDistance(q, l);
            return page(q, l);
        });
        b.on("a05b", q -> {
            JSONObject t = find(b.trainings, "F_TRAIN_SN", q.getString("f_train_sn"));
            if (t == null) throw new Err("1001", "无此训练营");
            JSONObject r = training(b, t);
            JSONArray slots = new JSONArray();
            for (Object x : t.getJSONArray("_slots")) {
                JSONObject s = (JSONObject) ((JSONObject) x).clone();
                s.put("F_JOINNUM", taken(b, s.getString("F_TRAINTIME_SN")));
                slots.add(s);
            }
            r.put("TmTbl", slots);
            return ok("rec", r);
        });
        b.on("a05e", q -> {
            JSONObject u = b.auth(q);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject j : newestFirst(b.joins)) {
                if (j.getString("_pid").equals(u.getString("F_PID")) && j.getString("F_TRAIN_SN").equals(q.getString("f_train_sn"))) l.add(pub(j));
            }
            return page(q, l);
        });
        b.on("a05f", q -> {
            JSONObject u = b.auth(q), t = null, s = null;
            for (JSONObject x : b.trainings) {
                JSONObject found = find(slotList(x), "F_TRAINTIME_SN", q.getString("f_traintime_sn"));
                if (found != null) {
                    t = x;
                    s = found;
                }
            }
            if (s == null) throw new Err("1001", "无此训练时段");
            if (q.getIntValue("f_join_age") <= 0 || q.getDoubleValue("f_join_high") <= 0) throw new Err("1001", "年龄或身高无效");
            if (taken(b, s.getString("F_TRAINTIME_SN")) >= s.getIntValue("F_MAXNUM")) throw new Err("1001", "名额已满");
            JSONObject j = new JSONObject(true);
            j.put("F_TRAINJOIN_SN", b.next());
            j.put("F_TRAIN_SN", t.getIntValue("F_TRAIN_SN"));
            j.put("F_TRAINNAME", t.getString("F_TRAINNAME"));
            for (String k : new String[]{"F_TRAINTIME_SN", "F_STARTTIME", "F_ENDTIME"}) j.put(k, s.get(k));
            j.put("F_JOIN_NAME", need(q, "f_join_name"));
            j.put("F_JOIN_SEX", need(q, "f_join_sex"));
            j.put("F_JOIN_AGE", q.getIntValue("f_join_age"));
            j.put("F_JOIN_HIGH", q.getDoubleValue("f_join_high"));
            j.put("F_CTTEL", need(q, "f_cttel"));
            j.put("F_PAY_AMT", s.getDoubleValue("FF_SFPRICE"));
            j.put("FF_PAYSTATUS", "0");
            j.put("F_REGDT", now());
            j.put("_pid", u.getString("F_PID"));
            b.joins.add(j);
            return ok("F_TRAINJOIN_SN", j.getIntValue("F_TRAINJOIN_SN"));
        });
        b.on("a041", q -> {
            JSONObject u = b.user(q);
            String pt = q.getString("f_parttype");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject a : newestFirst(b.activities)) {
                String part = part(u, a);
                if (pt == null || "1".equals(pt) && "1".equals(part) || "2".equals(pt) && "2".equals(part) || "3".equals(pt) && !"0".equals(part))
                    l.add(activity(b, a, part));
            }
            return page(q, l);
        });
        b.on("a042", q -> {
            JSONObject u = b.auth(q), a = new JSONObject(true);
            int sn = b.next();
            a.put("F_ACTIVITY_SN", sn);
            a.put("F_ACTIVITYNAME", need(q, "f_activityname"));
            a.put("F_STARTDATE", q.getString("f_startdate"));
            a.put("F_ADDRESS", q.getString("f_address"));
            a.put("F_CONTACT", q.getString("f_contact"));
            a.put("F_COST", q.getString("f_cost"));
            a.put("F_INTRODUCE", q.getString("f_introduce"));
            a.put("F_PICTURE", b.seed.getString("activityPicture"));
            a.put("F_GSESSIONID", "conv" + sn);
            a.put("_pid", u.getString("F_PID"));
            a.put("_members", new JSONArray());
            b.activities.add(a);
            return ok("rec", activity(b, a, "1"));
        });
        b.on("a045", q -> {
            JSONObject u = b.auth(q), a = act(b, q);
            JSONArray m = a.getJSONArray("_members");
            if (!m.contains(u.getString("F_PID")) && !"1".equals(part(u, a))) m.add(u.getString("F_PID"));
            return ok("F_JOINNUM", m.size());
        });
        b.on("a046", q -> {
            JSONObject u = b.auth(q), a = act(b, q);
            a.getJSONArray("_members").remove(u.getString("F_PID"));
            return ok("F_JOINNUM", a.getJSONArray("_members").size());
        });
    }

    static List<JSONObject> slotList(JSONObject t) {
        return t.getJSONArray("_slots").toJavaList(JSONObject.class);
    }

    static int taken(Backend b, String slotSn) {
        int n = 0;
        for (JSONObject j : b.joins) if (j.getString("F_TRAINTIME_SN").equals(slotSn)) n++;
        return n;
    }

    static JSONObject training(Backend b, JSONObject t) {
        JSONObject r = pub(t), v = find(b.venues, "F_BRNO", t.getString("F_BRNO"));
        r.put("FF_GYMNAME", v.getString("F_NAME"));
        r.put("FF_ADDR", v.getString("F_ADDR"));
        double min = Double.MAX_VALUE;
        for (JSONObject s : slotList(t)) min = Math.min(min, s.getDoubleValue("FF_SFPRICE"));
        r.put("F_PRICE", min);
        return r;
    }

    static JSONObject act(Backend b, JSONObject q) {
        JSONObject a = find(b.activities, "F_ACTIVITY_SN", q.getString("f_activity_sn"));
        if (a == null) throw new Err("1001", "无此活动");
        return a;
    }

    /** "1" the user released it, "2" joined it, "0" neither. */
    static String part(JSONObject u, JSONObject a) {
        if (u == null) return "0";
        if (u.getString("F_PID").equals(a.getString("_pid"))) return "1";
        return a.getJSONArray("_members").contains(u.getString("F_PID")) ? "2" : "0";
    }

    static JSONObject activity(Backend b, JSONObject a, String part) {
        JSONObject r = pub(a), l = find(b.users, "F_PID", a.getString("_pid"));
        r.put("F_LUNCHNAME", l.getString("F_NICKNAME"));
        r.put("FF_PHOTOURL", l.getString("F_PHOTOURL"));
        r.put("F_JOINNUM", a.getJSONArray("_members").size());
        r.put("FF_PARTTYPE", part);
        return r;
    }
}
