/*
 * Back-end stand-in: daily reports, work plan entries, the customer picker and visits.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class ZgdayApi {
    /** 日报状态fstateid：0未提交，1已提交，2已审核(经理审核后不能再改) */
    static final String[] STATES = {"未提交", "已提交", "已审核"};
    /** 表单可改的日报字段；汇报人、上传时间、审核人和意见由服务端填写 */
    static final String[] BILL_KEYS = {"fdate", "fouttime", "foutreason", "fintime", "fnews", "fworkplan", "finreason"};
    static final String[] ENTRY_KEYS = {"fcustomerid", "fcustomerName", "fcustomertype", "fvisitTimes", "fisdh", "fisld",
            "fisbg", "fisxm", "fvisitaddress", "fnamenumber", "fvisitNote", "fcompleteNote", "funCompleteNote",
            "fIsvisitCount", "fischeck", "fvisitid", "factivtyid"};

    static void register(Backend b) {
        // 本人的日报，日期新的在前
        b.soap("GetzgdayList", p -> {
            List<JSONObject> rows = b.rows("zgday", r -> r.getIntValue("fuserid") == num(p, "fuserid"));
            rows.sort(Comparator.comparing((JSONObject r) -> r.getString("fdate")).thenComparing(r -> r.getIntValue("fid")));
            Collections.reverse(rows);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject r : Backend.page(rows, num(p, "pageIndex"), num(p, "pageSize"))) {
                out.add(listRow(r));
            }
            return Backend.data(out);
        });
        b.soap("GetzgdayItem", p -> {
            JSONObject bill = own(b, p);
            List<JSONObject> bills = new ArrayList<>();
            if (bill != null) {
                bills.add(bill);
            }
            int fid = bill == null ? -1 : bill.getIntValue("fid");
            List<JSONObject> entry = b.rows("zgdayentry", e -> e.getIntValue("fid") == fid);
            entry.sort(Comparator.comparing(e -> e.getIntValue("fentryid")));
            return Backend.map("bill", bills, "entry", entry, "entry2", b.rows("zgdaymdf", e -> e.getIntValue("fid") == fid));
        });
        // stateid：0保存，1提交，2反提交
        b.soap("Savezgday", p -> {
            int stateid = num(p, "stateid");
            JSONObject d = JSON.parseObject(p.get("data"));
            if (stateid < 0 || stateid > 2 || d == null) {
                return Backend.saved(false, "参数错误");
            }
            JSONObject bill = own(b, p);
            if (num(p, "fid") != 0 && bill == null) {
                return Backend.saved(false, "单据不存在");
            }
            int state = bill == null ? 0 : bill.getIntValue("fstateid");
            if (state == 2) {
                return Backend.saved(false, "单据已审核，不能修改！");
            }
            if (stateid == 2) {
                if (state != 1) {
                    return Backend.saved(false, "单据未提交，不能反提交！");
                }
                bill.put("fstateid", 0);
                return reply(bill, "反提交成功");
            }
            if (state == 1) {
                return Backend.saved(false, "单据已提交，不能修改！");
            }
            if (isEmpty(d.getString("fdate"))) {
                return Backend.saved(false, "日期不能为空！");
            }
            if (isEmpty(d.getString("fworkplan"))) {
                return Backend.saved(false, "请填写次日计划安排");
            }
            if (bill == null) {
                bill = Backend.map("fid", b.nextId("zgday", "fid"), "fuserid", num(p, "fuserid"),
                        "fusername", realName(b, num(p, "fuserid")),
                        "finserttime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                        "fcheckname", "", "fchecknote", "", "fstayname", "");
                b.table("zgday").add(bill);
            }
            for (String k : BILL_KEYS) {
                bill.put(k, d.getString(k));
            }
            bill.put("fstateid", stateid);
            return reply(bill, stateid == 1 ? "提交成功" : "保存成功");
        });
        // 工作计划分录：按(单据fid, 分录号fentryid)定位，flid是全局id
        b.soap("SavezgdayEntry", p -> {
            JSONObject d = JSON.parseObject(p.get("data"));
            if (own(b, p) == null || d == null) {
                return Backend.saved(false, "单据不存在");
            }
            JSONObject e = entry(b, num(p, "fid"), d.getIntValue("fentryid"));
            if (Boolean.parseBoolean(p.get("isedit"))) {
                if (e == null) {
                    return Backend.saved(false, "分录不存在");
                }
            } else if (e != null) {
                return Backend.saved(false, "分录号重复");
            } else {
                e = Backend.map("fid", num(p, "fid"), "fentryid", d.getIntValue("fentryid"), "flid", b.nextId("zgdayentry", "flid"));
                b.table("zgdayentry").add(e);
            }
            for (String k : ENTRY_KEYS) {
                e.put(k, d.get(k));
            }
            return Backend.saved(true, "保存成功", "id", e.getIntValue("flid"));
        });
        b.soap("DeletezgdayEntry", p -> {
            JSONObject e = own(b, p) == null ? null : entry(b, num(p, "fid"), num(p, "fentryid"));
            if (e == null) {
                return Backend.saved(false, "分录不存在");
            }
            b.table("zgdayentry").remove(e);
            return Backend.saved(true, "删除成功");
        });
    }

    /** 请求中fid对应的、属于fuserid的日报 */
    static JSONObject own(Backend b, Map<String, String> p) {
        JSONObject bill = b.row("zgday", "fid", num(p, "fid"));
        return bill != null && bill.getIntValue("fuserid") == num(p, "fuserid") ? bill : null;
    }

    static String realName(Backend b, int userid) {
        for (JSONObject u : b.rows("users", x -> x.getJSONObject("login").getIntValue("FUserID") == userid)) {
            return u.getJSONObject("login").getString("FRealName");
        }
        return "";
    }

    static JSONObject entry(Backend b, int fid, int fentryid) {
        List<JSONObject> l = b.rows("zgdayentry", e -> e.getIntValue("fid") == fid && e.getIntValue("fentryid") == fentryid);
        return l.isEmpty() ? null : l.get(0);
    }

    static JSONObject listRow(JSONObject r) {
        return Backend.map("fid", r.getIntValue("fid"), "fdate", r.getString("fdate"), "fstate", STATES[r.getIntValue("fstateid")],
                "fusername", r.getString("fusername"), "finserttime", r.getString("finserttime"), "fcheckname", r.getString("fcheckname"));
    }

    /** 保存结果：id和列表行，列表行以JSON数组文字放在Data中 */
    static JSONObject reply(JSONObject bill, String message) {
        List<JSONObject> rows = new ArrayList<>();
        rows.add(listRow(bill));
        return Backend.saved(true, message, "id", bill.getIntValue("fid"), "Data", JSON.toJSONString(rows));
    }

    static int num(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v.trim());
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
