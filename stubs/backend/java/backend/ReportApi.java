/*
 * Back-end stand-in: report menus, tokens and report pages.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

class ReportApi {
    static void register(Backend b) {
        // 打开报表用的令牌：已知用户每次得到一个新令牌
        b.rest("get_tk.php", r -> {
            JSONObject u = b.row("users", "usercode", r.get("usercode"));
            if (u == null) {
                return Backend.map("respond", Backend.map("status", 0, "msg", "用户不存在"), "objects", null);
            }
            String tk = UUID.randomUUID().toString().replace("-", "");
            b.table("report_tokens").add(Backend.map("m_tk", tk, "usercode", u.getString("usercode")));
            return Backend.respond(Backend.map("m_tk", tk));
        });
        // 报表页：令牌有效时给出报表名和查询者的页面
        b.rest("finerpt/view.php", r -> {
            JSONObject tk = b.row("report_tokens", "m_tk", r.get("m_tk"));
            JSONObject report = b.row("reports", "report", r.get("report"));
            String title;
            String body;
            if (tk == null) {
                title = "无权访问";
                body = "令牌无效或已过期";
            } else if (report == null) {
                title = "报表不存在";
                body = "没有报表 " + r.get("report");
            } else {
                JSONObject login = b.row("users", "usercode", tk.getString("usercode")).getJSONObject("login");
                title = report.getString("name");
                body = "查询人：" + login.getString("FRealName") + "（" + login.getString("FGroupName") + "）";
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>" + body + "</p></body></html>";
            return new Backend.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        // FormAction?method=appSelect：用户可见的报表节点；method=appReportInfo：一个报表的说明
        b.rest("FormAction", r -> {
            String usercode = r.get("usercode");
            if ("appSelect".equals(r.get("method"))) {
                JSONArray out = new JSONArray();
                for (JSONObject m : b.rows("report_menu", m -> m.getJSONArray("users").contains(usercode))) {
                    out.add(Backend.map("ID", m.get("ID"), "NAME", m.get("NAME"), "PID", m.get("PID"), "url", m.get("url")));
                }
                return Backend.ok(out);
            }
            if ("appReportInfo".equals(r.get("method"))) {
                JSONObject m = b.row("report_menu", "ID", r.get("fmenuid"));
                if (m == null || !m.getJSONArray("users").contains(usercode)) {
                    return Backend.fail("报表不存在或无权查看");
                }
                JSONObject o = Backend.ok(new JSONObject());
                o.put("message", m.getString("info"));
                o.put("msg", m.getString("info"));
                return o;
            }
            return Backend.fail("未知的方法 " + r.get("method"));
        });
    }
}
