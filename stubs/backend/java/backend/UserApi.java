/*
 * Back-end stand-in: version, login, password change and the home screen's counts and menus.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class UserApi {
    static void register(Backend b) {
        b.soap("Version", p -> b.table("app").getJSONObject(0).getString("version"));
        b.soap("Login", p -> {
            JSONObject u = b.row("users", "user", p.get("user"));
            if (u == null || !u.getString("pwd").equals(p.get("pwd"))) {
                return Backend.map("message", "用户名或密码错误");
            }
            JSONObject login = (JSONObject) u.getJSONObject("login").clone();
            login.put("message", "");
            return login;
        });
        // 角标：未读消息、未接收的喜报、待审核的询价单
        b.soap("GetHomeTip", p -> {
            String tips = String.valueOf(p.get("tips"));
            int userid = Integer.parseInt(p.get("fuserid"));
            int psnid = Integer.parseInt(p.get("fpsnid"));
            JSONObject o = new JSONObject(true);
            o.put("msg", tips.contains("msg") ? b.rows("msg", r -> r.getIntValue("fuserid") == userid && r.getIntValue("fread") == 0).size() : 0);
            o.put("xb", tips.contains("xb") ? b.rows("xb", r -> !received(r, userid)).size() : 0);
            o.put("xj", tips.contains("xj") ? b.rows("xsxj", r -> r.getIntValue("FSTATEID") == 1 && r.getIntValue("FXJEMP") == psnid).size() : 0);
            return o;
        });
        b.rest("suggest/updatePwd", r -> {
            JSONObject u = b.row("users", "usercode", r.get("fuser"));
            if (u == null) {
                return Backend.fail("用户不存在");
            }
            if (!u.getString("pwd").equals(r.get("foldpwd"))) {
                return Backend.fail("原密码错误");
            }
            u.put("pwd", r.get("fnewpwd"));
            return Backend.ok(new JSONObject());
        });
        // 考勤角标：各类单据中处于用户有审核权限的环节(FSTATE 1..5)的数量
        b.rest("app_attendlist/GetHomeTip", r -> {
            JSONObject login = loginByAttUser(b, r.getInt("fuserid"));
            int[] types = {19821, 19822, 19836, 19823};
            int[] counts = new int[4];
            for (int i = 0; i < types.length; i++) {
                int type = types[i];
                counts[i] = b.rows("attleave", a -> a.getIntValue("FTYPE") == type && canReview(login, a.getIntValue("FSTATE"))).size();
            }
            return Backend.ok(Backend.map("qjCount", counts[0], "gcCount", counts[1], "xjCount", counts[2], "tzdCount", counts[3]));
        });
        b.rest("feedback/selectSuggestInfoBySize", r -> {
            String usercode = r.get("id");
            JSONObject counts = new JSONObject(true);
            for (String kind : new String[]{"appComment", "follow", "approval", "followComplaintSize", "approvalComplaintSize"}) {
                counts.put(kind, b.rows("feedback", f -> usercode != null && usercode.equals(f.getString("usercode")) && kind.equals(f.getString("kind"))).size());
            }
            return Backend.map("dataResult", counts);
        });
        b.rest("get_finerpt_menu.php", r -> Backend.respond(menus(b, "finerpt_menu", r.get("usercode"))));
        b.rest("get_finerpt_menu_advise.php", r -> Backend.respond(menus(b, "finerpt_menu_advise", r.get("usercode"))));
    }

    static boolean received(JSONObject xb, int userid) {
        JSONArray by = xb.getJSONArray("received");
        return by != null && by.contains(userid);
    }

    static JSONObject loginByAttUser(Backend b, int fattuserid) {
        for (JSONObject u : b.rows("users", x -> x.getJSONObject("login").getIntValue("Fattuserid") == fattuserid)) {
            return u.getJSONObject("login");
        }
        return new JSONObject();
    }

    /** 审核环节1..5分别要求Role_attleave_ck01..ck05 */
    static boolean canReview(JSONObject login, int state) {
        return state >= 1 && state <= 5 && login.getIntValue("Role_attleave_ck0" + state) == 1;
    }

    /** 用户可见的报表菜单(users含该用户编码的行)，去掉users字段 */
    static JSONArray menus(Backend b, String table, String usercode) {
        JSONArray out = new JSONArray();
        List<JSONObject> rows = b.rows(table, m -> m.getJSONArray("users") != null && m.getJSONArray("users").contains(usercode));
        for (JSONObject m : rows) {
            JSONObject copy = (JSONObject) m.clone();
            copy.remove("users");
            out.add(copy);
        }
        return out;
    }
}
