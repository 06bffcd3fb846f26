/*
 * Back-end stand-in: attendance calendar and leave requests.
 * 单据状态FSTATE：0未提交(撤回或被退回，申请人可修改后再提交)，1..5审核环节(分别要求Role_attleave_ck01..05)，6已审核。
 * 保存即提交到环节1；同意进入下一环节(环节5同意后为已审核)，不同意退回0；申请人可撤回1..5的单据到0。
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AttendApi {
    static final String[] STATES = {"未提交", "待一级审核", "待二级审核", "待三级审核", "待四级审核", "待五级审核", "已审核"};
    static final Map<Integer, String> TYPES = Map.of(19821, "请假单", 19822, "公出单", 19836, "销假单", 19823, "出勤调整单");

    static void register(Backend b) {
        // 月考勤：用户当月每天的考勤情况及按情况汇总的天数
        b.rest("app_attendlist/getDays", r -> {
            int year = r.getInt("fyear"), month = r.getInt("fmonth"), user = r.getInt("fattuserid");
            if (year == 0 || month < 1 || month > 12) {
                return Backend.fail("年月不正确");
            }
            String prefix = String.format("%04d-%02d-", year, month);
            JSONArray records = new JSONArray();
            Map<String, Integer> sum = new LinkedHashMap<>();
            for (JSONObject d : b.rows("attendday", d -> d.getIntValue("fattuserid") == user && d.getString("fdate").startsWith(prefix))) {
                records.add(Backend.map("fdate", d.getString("fdate"), "fstate", d.getString("fstate")));
                sum.merge(d.getString("fstate"), 1, Integer::sum);
            }
            StringBuilder text = new StringBuilder();
            sum.forEach((k, v) -> text.append(text.length() == 0 ? "" : "，").append(k).append(v).append("天"));
            return Backend.ok(Backend.map("attendanceSum", text.toString(), "records", records));
        });
        // 自己的单据(isck 0)或待自己审核的单据(isck 1)，新的在前
        b.rest("app_attendlist/list", r -> {
            int user = r.getInt("fuserid"), type = r.getInt("type"), isck = r.getInt("isck");
            JSONObject login = UserApi.loginByAttUser(b, user);
            List<JSONObject> rows = b.rows("attleave", a -> a.getIntValue("FTYPE") == type
                    && (isck == 1 ? UserApi.canReview(login, a.getIntValue("FSTATE")) : a.getIntValue("FADDUSERID") == user));
            rows.sort((x, y) -> x.getString("FDATE").equals(y.getString("FDATE"))
                    ? y.getIntValue("FID") - x.getIntValue("FID") : y.getString("FDATE").compareTo(x.getString("FDATE")));
            JSONArray out = new JSONArray();
            for (JSONObject a : Backend.page(rows, r.getInt("pageNo"), r.getInt("pageSize"))) {
                out.add(listRow(a));
            }
            return Backend.ok(out);
        });
        b.soap("Getsystype", p -> Backend.data(b.rows("systype", t -> t.getString("FCLASSID").equals(p.get("fclassid")))));
        b.soap("GetattbillNewTip", p -> passDay(b, Integer.parseInt(p.get("fattuserid")), String.valueOf(LocalDate.now().getYear())));
        // 单据明细：只给申请人或当前环节的审核人
        b.soap("GetattbillItem", p -> {
            JSONObject a = b.row("attleave", "FID", p.get("fid"));
            int user = Integer.parseInt(p.get("fattuserid"));
            JSONArray bill = new JSONArray();
            if (a != null && (a.getIntValue("FADDUSERID") == user || UserApi.canReview(UserApi.loginByAttUser(b, user), a.getIntValue("FSTATE")))) {
                JSONObject o = (JSONObject) a.clone();
                o.put("FADDUSERNAME", a.get("FUSERNAME"));
                o.put("FLEAVEMANS", a.get("FUSERNAME"));
                o.put("FPASSDAY", passDay(b, a.getIntValue("FADDUSERID"), a.getString("FHOLSTARTTIME").substring(0, 4)));
                bill.add(o);
            }
            return Backend.map("bill", bill);
        });
        // 保存并提交：attop 2新增，4修改(只能改自己未提交的单据)
        b.rest("app_attendance/save_bill", r -> {
            JSONObject body = r.json();
            JSONObject leave = body == null ? null : body.getJSONObject("leave");
            int user = r.getInt("userid"), attop = r.getInt("attop");
            JSONObject login = UserApi.loginByAttUser(b, user);
            if (leave == null || login.isEmpty()) {
                return Backend.fail("单据或用户为空");
            }
            int type = leave.getIntValue("ftype");
            LocalDate start = day(leave.getString("fholstarttime")), end = day(leave.getString("fholendtime"));
            JSONObject hol = type == 19821 ? b.row("systype", "FSYSTYPEID", leave.get("fholtype")) : null;
            if (!TYPES.containsKey(type)) {
                return Backend.fail("单据类型不正确");
            }
            if (start == null || end == null) {
                return Backend.fail("日期不正确");
            }
            if (end.isBefore(start) || end.equals(start) && leave.getIntValue("fholendampm") < leave.getIntValue("fholstartampm")) {
                return Backend.fail("结束时间不能早于开始时间");
            }
            if (leave.getDoubleValue("fholnum") <= 0) {
                return Backend.fail("天数不正确");
            }
            if (type == 19821 && (hol == null || hol.getIntValue("FCLASSID") != 10073)) {
                return Backend.fail("请选择请假类型");
            }
            JSONObject a;
            if (attop == 2) {
                a = Backend.map("FID", b.nextId("attleave", "FID"), "FTYPE", type, "FTYPENAME", TYPES.get(type), "FADDUSERID", user,
                        "FUSERNAME", login.getString("Fattrealname"), "FDATE", now("yyyy-MM-dd HH:mm:ss"), "LOG", "");
                b.table("attleave").add(a);
            } else if (attop == 4) {
                a = b.row("attleave", "FID", leave.get("fid"));
                if (a == null || a.getIntValue("FADDUSERID") != user) {
                    return Backend.fail("单据不存在");
                }
                if (a.getIntValue("FSTATE") != 0) {
                    return Backend.fail("单据已提交，不能修改");
                }
            } else {
                return Backend.fail("操作类型不正确");
            }
            a.put("FHOLTYPE", hol == null ? 0 : hol.getIntValue("FSYSTYPEID"));
            a.put("FHOLTYPENAME", hol == null ? "" : hol.getString("FNAME"));
            for (String k : new String[]{"fholstarttime", "fholstartampm", "fholendtime", "fholendampm", "fholnum", "fworkdescription", "fhandoveruser"}) {
                a.put(k.toUpperCase(), leave.get(k));
            }
            a.put("FSTATE", 1);
            return done(a, login, "提交", "提交成功");
        });
        b.rest("app_attendance/approve_bill", r -> {
            JSONObject a = b.row("attleave", "FID", r.get("leaveid"));
            JSONObject login = UserApi.loginByAttUser(b, r.getInt("userid"));
            if (a == null) {
                return Backend.fail("单据不存在");
            }
            int state = a.getIntValue("FSTATE");
            if (!UserApi.canReview(login, state)) {
                return Backend.fail("没有审核该单据的权限");
            }
            boolean agree = r.getInt("agree") == 1;
            a.put("FSTATE", agree ? state + 1 : 0);
            return done(a, login, r.get("agreeidea"), agree ? "审核成功" : "已退回申请人");
        });
        b.rest("app_attendance/getback_bill", r -> {
            JSONObject a = b.row("attleave", "FID", r.get("leaveid"));
            int user = r.getInt("userid");
            if (a == null || a.getIntValue("FADDUSERID") != user) {
                return Backend.fail("只能撤回自己的单据");
            }
            if (a.getIntValue("FSTATE") == 0) {
                return Backend.fail("单据未提交");
            }
            if (a.getIntValue("FSTATE") == 6) {
                return Backend.fail("单据已审核，不能撤回");
            }
            a.put("FSTATE", 0);
            return done(a, UserApi.loginByAttUser(b, user), "撤回", "撤回成功");
        });
    }

    /** 列表行，状态给名称 */
    static JSONObject listRow(JSONObject a) {
        return Backend.map("FID", a.getIntValue("FID"), "FDATE", a.getString("FDATE"), "FSTATE", STATES[a.getIntValue("FSTATE")],
                "FTYPENAME", a.getString("FTYPENAME"), "FUSERNAME", a.getString("FUSERNAME"), "FADDUSERID", a.getIntValue("FADDUSERID"));
    }

    /** 记一笔日志，回复改后的列表行 */
    static JSONObject done(JSONObject a, JSONObject login, String what, String message) {
        String log = a.getString("LOG");
        a.put("LOG", (log.isEmpty() ? "" : log + "\n") + now("yyyy-MM-dd HH:mm") + " " + login.getString("Fattrealname") + " " + what);
        JSONObject o = Backend.ok(listRow(a));
        o.put("message", message);
        o.put("msg", message);
        return o;
    }

    /** 某年已休(已审核的请假单)天数 */
    static String passDay(Backend b, int user, String year) {
        double sum = 0;
        for (JSONObject a : b.rows("attleave", a -> a.getIntValue("FTYPE") == 19821 && a.getIntValue("FADDUSERID") == user
                && a.getIntValue("FSTATE") == 6 && a.getString("FHOLSTARTTIME").startsWith(year))) {
            sum += a.getDoubleValue("FHOLNUM");
        }
        return year + "年已休假" + BigDecimal.valueOf(sum).stripTrailingZeros().toPlainString() + "天";
    }

    static LocalDate day(String s) {
        try {
            return LocalDate.parse(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }
}
