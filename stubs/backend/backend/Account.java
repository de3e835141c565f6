// Stand-in for the app's HTTP server: accounts, SMS codes, profile, dictionaries, banners,
// notifications, daily sport records and the app-update check.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.*;

class Account {
    static void register(Backend b) {
        b.on("a003", q -> {
            String tel = need(q, "f_telephone"), act = q.getString("f_action");
            if (!tel.matches("\\d{11}")) throw new Err("1001", "手机号无效");
            JSONObject u = find(b.users, "F_TELEPHONE", tel);
            if ("1".equals(act) && u != null) throw new Err("1001", "该手机号已注册");
            if (!"1".equals(act) && u == null) throw new Err("1012", "无此客户");
            b.sms(tel, act);
            return ok();
        });
        b.on("a005", q -> {
            String tel = need(q, "f_telephone"), pwd = need(q, "f_passwd");
            if (find(b.users, "F_TELEPHONE", tel) != null) throw new Err("1001", "该手机号已注册");
            b.useCode(tel, "1", q.getString("f_vericode"));
            JSONObject u = new JSONObject(true);
            u.put("F_PID", String.valueOf(100000 + b.next()));
            u.put("F_TELEPHONE", tel);
            u.put("F_NICKNAME", tel.substring(0, 3) + "****" + tel.substring(7));
            u.put("F_PPAMT", b.seed.getString("defaultPpamt"));
            u.put("_pwd", pwd);
            u.put("_signs", new JSONArray());
            b.users.add(u);
            return session(b, u);
        });
        b.on("a006", q -> {
            JSONObject u = find(b.users, "F_TELEPHONE", q.getString("f_telephone"));
            if (u == null || !u.getString("_pwd").equals(q.getString("f_passwd")))
                throw new Err("1012", "无此客户，或口令不正确");
            return session(b, u);
        });
        b.on("a008", q -> {
            String pwd = need(q, "f_passwd");
            JSONObject u = b.user(q);
            if (u == null) throw new Err("1012", "无此客户");
            if ("2".equals(q.getString("f_action"))) {
                b.useCode(u.getString("F_TELEPHONE"), "3", q.getString("f_vericode"));
            } else if (!u.getString("_pwd").equals(q.getString("f_oldpasswd"))) {
                throw new Err("1012", "旧密码不正确");
            }
            u.put("_pwd", pwd);
            return session(b, u);
        });
        b.on("a004", q -> {
            String nick = q.getString("f_nickname");
            if (blank(nick)) throw new Err("1001", "昵称为空");
            if (find(b.users, "F_NICKNAME", nick.trim()) != null) throw new Err("1009", "昵称重复");
            return ok();
        });
        b.on("a001", q -> ok("rec", rec(b, b.auth(q))));
        b.on("a007", q -> {
            JSONObject u = b.auth(q);
            String nick = q.getString("f_nickname");
            if (nick != null) {
                JSONObject other = find(b.users, "F_NICKNAME", nick.trim());
                if (blank(nick)) throw new Err("1001", "昵称为空");
                if (other != null && other != u) throw new Err("1009", "昵称重复");
            }
            for (String k : new String[]{"hobby", "birthday", "nickname", "height", "weight", "sex", "carnumber", "name"}) {
                if (q.getString("f_" + k) != null) u.put("F_" + k.toUpperCase(), q.getString("f_" + k).trim());
            }
            if (!blank(q.getString("f_photo"))) {
                u.put("_photo", q.getString("f_photo"));
                u.put("F_PHOTOURL", "/upload/head/" + u.getString("F_PID") + "_" + b.next() + ".png");
            }
            return ok("rec", rec(b, u));
        });
        b.on("s002", q -> {
            JSONArray a = b.seed.getJSONObject("dict").getJSONArray(need(q, "f_catid"));
            if (a == null) throw new Err("1001", "无此字典");
            return ok("recs", a);
        });
        b.on("s007", q -> {
            JSONArray a = b.seed.getJSONObject("banners").getJSONArray(q.getString("f_type"));
            return ok("F_URLS", a == null ? new JSONArray() : a);
        });
        b.on("s009", q -> {
            JSONObject u = b.user(q);
            String to = u == null ? "" : u.getString("F_TELEPHONE");
            JSONArray recs = new JSONArray();
            for (JSONObject m : b.messages) {
                if (m.getString("_to") != null && !m.getString("_to").equals(to)) continue;
                if (!m.containsKey("_sent")) m.put("_sent", new JSONArray());
                if (m.getJSONArray("_sent").contains(to)) continue;
                m.getJSONArray("_sent").add(to);
                recs.add(pub(m));
            }
            return ok("recs", recs);
        });
        b.on("a061", q -> {
            JSONObject u = b.auth(q);
            String d1 = q.getString("f_date1").replaceAll("\\D", ""), d2 = q.getString("f_date2").replaceAll("\\D", "");
            if (d1.compareTo(d2) > 0) {
                String t = d1;
                d1 = d2;
                d2 = t;
            }
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject s : b.sports) {
                String d = s.getString("F_DATE");
                if (u.getString("F_TELEPHONE").equals(s.getString("_tel")) && d.compareTo(d1) >= 0 && d.compareTo(d2) <= 0)
                    l.add(pub(s));
            }
            l.sort((x, y) -> x.getString("F_DATE").compareTo(y.getString("F_DATE")));
            return ok("recs", l);
        });
        b.on("update", q -> {
            JSONObject r = ok();
            r.putAll(b.seed.getJSONObject("update"));
            return r;
        });
    }

    static JSONObject session(Backend b, JSONObject u) {
        String sign = b.digits(16);
        u.getJSONArray("_signs").add(sign);
        JSONObject r = ok("F_PID", u.getString("F_PID"));
        r.put("F_SIGN", sign);
        r.put("rec", rec(b, u));
        return r;
    }

    static JSONObject rec(Backend b, JSONObject u) {
        JSONObject r = pub(u);
        StringBuilder names = new StringBuilder();
        for (Object o : b.seed.getJSONObject("dict").getJSONArray("10")) {
            JSONObject d = (JSONObject) o;
            if (ids(u.getString("F_HOBBY")).contains(d.getString("F_ID")))
                names.append(names.length() > 0 ? "," : "").append(d.getString("F_NAME"));
        }
        r.put("FF_HOBBYNAME", names.toString());
        return r;
    }
}
