/*
 * Back-end stand-in: customers, development and potential customers, projects, duplicates, messages and notices.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

class CrmApi {
    static final String[] VISIT_TYPES = {"电话", "来店", "项目", "办公"};
    static final String[] MONTHS = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};

    static void register(Backend b) {
        // 在档客户：只列出业务员本人的客户
        b.soap("GetSearchKey", p -> keys(mine(b, "customer", p, "fname", "fcode"), "fname", "fname"));
        b.soap("GetCustomerList", p -> page(p, mine(b, "customer", p, "fname", "fcode"), c -> Backend.map("fcustomerid", c.getIntValue("fcustomerid"),
                "fcode", c.get("fcode"), "fname", c.get("fname"), "frealname", c.get("frealname"), "fgroupname", c.get("fgroupname"), "fstatus", c.get("fstatus"))));
        b.soap("GetCustomerItem", p -> list(customer(b, p), c -> Backend.map("FCode", c.get("fcode"), "FName", c.get("fname"), "FAddress", c.get("faddress"),
                "FStatus", c.get("fstatus"), "FGroupName", c.get("fgroupname"), "FContactName", c.get("fcontactname"),
                "fcontactofficephone", c.get("fofficephone"), "fcontactcellphone", c.get("fcellphone"), "FNote", c.get("fnote"))));
        // 本年各月销售额，总金额为各月之和，毛利率为毛利/总金额
        b.soap("SalelogItem", p -> {
            JSONObject c = customer(b, p);
            JSONObject s = c == null ? null : b.row("salelog", "fcustomerid", c.get("fcustomerid"));
            JSONArray out = new JSONArray();
            if (s != null) {
                JSONObject o = new JSONObject(true);
                double sum = 0;
                for (int m = 0; m < 12; m++) {
                    double v = s.getJSONArray("months").getDoubleValue(m);
                    o.put(MONTHS[m], v);
                    sum += v;
                }
                o.put("总金额", Math.round(sum * 100) / 100.0);
                o.put("毛利率", sum == 0 ? 0 : s.getDoubleValue("fprofit") / sum);
                o.put("购货类型", s.get("fsaletype"));
                out.add(o);
            }
            return out;
        });
        b.soap("GetprojectVisitList", p -> {
            JSONObject c = customer(b, p);
            List<JSONObject> rows = c == null ? new ArrayList<>() : latest(b.rows("visit", v -> v.getIntValue("fcustomerid") == c.getIntValue("fcustomerid")), "fid");
            return page(p, rows, v -> Backend.map("fid", v.getIntValue("fid"), "fvisitterDate", v.get("fvisitterDate"), "visitTypeName", VISIT_TYPES[v.getIntValue("fvisitTypeid")],
                    "fvisitter", user(b, v.getIntValue("fuserid")).get("FRealName"), "fcheckName", checked(v, "fchecker") ? "已审核" : "未审核", "fchecker", v.get("fchecker")));
        });
        // 在档客户回访：项目下拉、查看与保存
        b.soap("GetProjectName", p -> {
            JSONObject c = customer(b, p);
            List<JSONObject> rows = c == null ? new ArrayList<>() : b.rows("project", r -> r.getIntValue("fcustomerid") == c.getIntValue("fcustomerid"));
            return page(p, rows, r -> Backend.map("fid", r.getIntValue("fid"), "fname", r.get("fprojectname")));
        });
        b.soap("GetprojectVisitItem", p -> {
            JSONObject v = b.row("visit", "fid", num(p, "fid"));
            JSONObject c = v == null ? null : client(b, "customer", "fcustomerid", p, v.getIntValue("fcustomerid"));
            return list(c, x -> {
                JSONObject pr = b.row("project", "fid", v.getIntValue("fprojectid"));
                return Backend.map("fcustomerid", c.getIntValue("fcustomerid"), "fname", c.get("fname"), "fprojectname", pr == null ? "" : pr.get("fprojectname"),
                        "visittypename", VISIT_TYPES[v.getIntValue("fvisitTypeid")], "fgroupname", c.get("fgroupname"), "fproblemtype", v.get("fproblemtype"),
                        "fnote", v.get("fnote"), "fplan", v.get("fplan"), "fvisitter", user(b, v.getIntValue("fuserid")).get("FRealName"), "fvisitterDate", v.get("fvisitterDate"),
                        "fchecknote", v.get("fchecknote"), "fchecker", v.get("fchecker"), "fcheckdate", v.get("fcheckdate"), "fneed", v.get("fneed"), "fprogress", v.get("fprogress"));
            });
        });
        b.soap("VisitSave", p -> {
            JSONObject d = JSON.parseObject(p.get("data"));
            int type = d.getIntValue("fvisitTypeid");
            if (type < 0 || type >= VISIT_TYPES.length) {
                return Backend.saved(false, "回访类型不正确");
            }
            if (blank(d.getString("fnote"))) {
                return Backend.saved(false, "回访内容不能为空");
            }
            JSONObject v = mineRow(b, "visit", "fid", p);
            if (v == null && num(p, "fid") != 0) {
                return Backend.saved(false, "回访记录不存在");
            } else if (v == null) {
                int cid = d.getIntValue("fcustomerid");
                if (client(b, "customer", "fcustomerid", p, cid) == null) {
                    return Backend.saved(false, "客户不存在");
                }
                int pid = d.getIntValue("fprojectid");
                if (pid != 0 && b.rows("project", r -> r.getIntValue("fid") == pid && r.getIntValue("fcustomerid") == cid).isEmpty()) {
                    return Backend.saved(false, "项目不属于该客户");
                }
                v = added(b, "visit", "fid", p);
                v.putAll(Backend.map("fcustomerid", cid, "fprojectid", pid, "fvisitterDate", now(), "fchecker", "", "fchecknote", "", "fcheckdate", ""));
            } else if (checked(v, "fchecker")) {
                return Backend.saved(false, "回访已审核，不能修改");
            }
            // 修改时项目不可变(界面锁定了项目)
            v.putAll(Backend.map("fvisitTypeid", type, "fproblemtype", d.get("fproblemType"), "fnote", d.get("fnote"), "fplan", d.get("fplan"),
                    "fneed", d.get("fneed"), "fprogress", d.get("fprogress")));
            return Backend.saved(true, "保存成功", "id", v.getIntValue("fid"));
        });

        // 开发客户(MP)与潜在客户(QZ)：列表、详情、回访
        clients(b, "MP", "mp", "fcustomerid");
        clients(b, "QZ", "qz", "fitemid");
        b.soap("QZSalelogItem", p -> {
            JSONObject c = client(b, "qz", "fitemid", p, num(p, "fcustomerid"));
            List<JSONObject> rows = c == null ? new ArrayList<>() : newest(b.rows("qzsalelog", s -> s.getIntValue("fcustomerid") == num(p, "fcustomerid")), "fbilldate");
            return Backend.data(rows);
        });
        // 日报选客户：按客户类型取在档、潜在或开发客户
        b.soap("GetCustomerLinkKey", p -> keys(linkable(b, p), "fcustomername", "fcustomername"));
        b.soap("GetCustomerLink", p -> page(p, linkable(b, p), r -> r));

        // 项目：属于本人客户的项目
        b.soap("GetprojectSearchKey", p -> keys(projects(b, p), "fprojectname", "fprojectname"));
        b.soap("GetprojectList", p -> page(p, projects(b, p), r -> r));
        b.soap("GetprojectInfo", p -> {
            int id = num(p, "fprojectid");
            JSONObject r = projects(b, p).stream().filter(x -> x.getIntValue("fid") == id).findFirst().orElse(null);
            return r == null ? null : "客户：" + r.get("fname") + "\n项目：" + r.get("fprojectname") + "\n开发商：" + r.get("fdevelopers")
                    + "\n面积：" + r.get("farea") + "平米\n状态：" + r.get("fProjectState") + "\n登记日期：" + r.get("faddtime") + "\n" + r.get("finfo");
        });

        // 查重：全公司的客户登记记录，按名称查
        b.soap("GetrepeatList", p -> page(p, newest(b.rows("repeat", r -> Backend.matches(r, p.get("key"), "fname")), "fstatetime"), r -> r));

        // 消息：本人的消息，新的在前；打开即标为已阅
        b.soap("GetmsgList", p -> page(p, newest(b.rows("msg", m -> m.getIntValue("fuserid") == num(p, "fuserid")), "fdate"),
                m -> Backend.map("fmessageid", m.getIntValue("fmessageid"), "fsendername", m.get("fsendername"), "fdate", m.get("fdate"),
                        "fflagname", m.getIntValue("fread") == 1 ? "已阅" : "未阅", "ftitle", m.get("ftitle"))));
        b.soap("GetmsgItem", p -> list(message(b, p), m -> Backend.map("ftitle", m.get("ftitle"), "fsendername", m.get("fsendername"), "fcontent", m.get("fcontent"))));
        b.soap("SetReciveMsg", p -> {
            JSONObject m = message(b, p);
            if (m == null) {
                return Backend.saved(false, "消息不存在");
            }
            m.put("fread", 1);
            return Backend.saved(true, "");
        });
        // 喜报：fid之后的下一条；显示即记为本人已接收
        b.soap("GetxbItem", p -> {
            List<JSONObject> rows = b.rows("xb", x -> x.getIntValue("fid") > num(p, "fid"));
            rows.sort(Comparator.comparingInt(x -> x.getIntValue("fid")));
            return list(rows.isEmpty() ? null : rows.get(0), x -> Backend.map("fid", x.getIntValue("fid"), "fcontent", x.get("fcontent")));
        });
        b.soap("SetReciveXB", p -> {
            JSONObject x = b.row("xb", "fid", num(p, "fid"));
            if (x == null) {
                return Backend.saved(false, "喜报不存在");
            }
            synchronized (x) {
                if (!UserApi.received(x, num(p, "fuserid"))) {
                    x.getJSONArray("received").add(num(p, "fuserid"));
                }
            }
            return Backend.saved(true, "");
        });
    }

    /** GetXXSearchKey, GetXXList, GetXXItem, GetXXvisitList, GetXXVisitItem and XXVisitSave of one kind of client (table, visits in table+"visit") */
    static void clients(Backend b, String m, String table, String idKey) {
        String visits = table + "visit";
        b.soap("Get" + m + "SearchKey", p -> keys(mine(b, table, p, "fname"), "fname", "fname"));
        b.soap("Get" + m + "List", p -> page(p, mine(b, table, p, "fname"), c -> Backend.map(idKey, c.getIntValue(idKey), "fname", c.get("fname"),
                "fusername", c.get("fusername"), "fgroupname", c.get("fgroupname"), "fstate", c.get("fstate"), "findustry", c.get("findustry"))));
        b.soap("Get" + m + "Item", p -> list(client(b, table, idKey, p, num(p, "fcustomerid")), c -> Backend.map("fname", c.get("fname"), "FAddress", c.get("faddress"),
                "fgroupname", c.get("fgroupname"), "FContactName", c.get("fcontactname"), "fofficephone", c.get("fofficephone"), "fcellphone", c.get("fcellphone"), "fnote", c.get("fnote"))));
        b.soap("Get" + m + "visitList", p -> {
            int cid = num(p, "fcustomerid");
            List<JSONObject> rows = client(b, table, idKey, p, cid) == null ? new ArrayList<>() : latest(b.rows(visits, v -> v.getIntValue("fcustomerid") == cid), "factivityid");
            return page(p, rows, v -> Backend.map("factivityid", v.getIntValue("factivityid"), "FActualStart", v.get("fvisitterDate"), "ftype", v.get("ftype"),
                    "fusername", user(b, v.getIntValue("fuserid")).get("FRealName"), "fcheckername", v.get("fcheckername"), "fstatus", v.get("fstatus")));
        });
        b.soap("Get" + m + "VisitItem", p -> {
            JSONObject v = b.row(visits, "factivityid", num(p, "fid"));
            JSONObject c = v == null ? null : client(b, table, idKey, p, v.getIntValue("fcustomerid"));
            return list(c, x -> Backend.map("fClueID", c.getIntValue(idKey), "fname", c.get("fname"), "ftype", v.get("ftype"), "fgroupname", c.get("fgroupname"),
                    "fnote", v.get("fnote"), "fusername", user(b, v.getIntValue("fuserid")).get("FRealName"), "fvisitterDate", v.get("fvisitterDate"),
                    "fchecknote", v.get("fchecknote"), "fcheckername", v.get("fcheckername"), "fcheckdate", v.get("fcheckdate")));
        });
        b.soap(m + "VisitSave", p -> {
            JSONObject d = JSON.parseObject(p.get("data"));
            if (!List.of(VISIT_TYPES).contains(d.getString("fType"))) {
                return Backend.saved(false, "回访类型不正确");
            }
            if (blank(d.getString("fDescription"))) {
                return Backend.saved(false, "回访内容不能为空");
            }
            JSONObject v = mineRow(b, visits, "factivityid", p);
            if (v == null && num(p, "fid") != 0) {
                return Backend.saved(false, "回访记录不存在");
            } else if (v == null) {
                int cid = d.getIntValue("fCustomerID") != 0 ? d.getIntValue("fCustomerID") : d.getIntValue("fClueID");
                if (client(b, table, idKey, p, cid) == null) {
                    return Backend.saved(false, "客户不存在");
                }
                v = added(b, visits, "factivityid", p);
                v.putAll(Backend.map("fcustomerid", cid, "fvisitterDate", now(), "fcheckername", "", "fchecknote", "", "fcheckdate", "", "fstatus", "未审核"));
            } else if (checked(v, "fcheckername")) {
                return Backend.saved(false, "回访已审核，不能修改");
            }
            v.putAll(Backend.map("ftype", d.get("fType"), "fnote", d.get("fDescription")));
            return Backend.saved(true, "保存成功", "id", v.getIntValue("factivityid"));
        });
    }

    /** The user's own visit fid, null if there is none */
    static JSONObject mineRow(Backend b, String table, String key, Map<String, String> p) {
        JSONObject v = b.row(table, key, num(p, "fid"));
        return v != null && v.getIntValue("fuserid") == num(p, "fuserid") ? v : null;
    }

    /** A new visit row of the user, linked to the day-plan entry fvisitid */
    static JSONObject added(Backend b, String table, String key, Map<String, String> p) {
        synchronized (b) {
            JSONObject v = Backend.map(key, b.nextId(table, key), "fuserid", num(p, "fuserid"), "fvisitid", num(p, "fvisitid"));
            b.table(table).add(v);
            return v;
        }
    }

    /** The user's rows of a table (whose fields, if named, hold the key) */
    static List<JSONObject> mine(Backend b, String table, Map<String, String> p, String... fields) {
        return b.rows(table, r -> r.getIntValue("fuserid") == num(p, "fuserid") && (fields.length == 0 || Backend.matches(r, p.get("key"), fields)));
    }

    static JSONObject customer(Backend b, Map<String, String> p) {
        return client(b, "customer", "fcustomerid", p, num(p, "fcustomerid"));
    }

    static JSONObject client(Backend b, String table, String idKey, Map<String, String> p, int id) {
        return mine(b, table, p).stream().filter(r -> r.getIntValue(idKey) == id).findFirst().orElse(null);
    }

    static JSONObject message(Backend b, Map<String, String> p) {
        JSONObject m = b.row("msg", "fmessageid", num(p, "fid"));
        return m != null && m.getIntValue("fuserid") == num(p, "fuserid") ? m : null;
    }

    /** The user's projects (those of the user's customers) with the customer's fields, matching the key */
    static List<JSONObject> projects(Backend b, Map<String, String> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : mine(b, "customer", p)) {
            for (JSONObject r : b.rows("project", x -> x.getIntValue("fcustomerid") == c.getIntValue("fcustomerid"))) {
                JSONObject o = Backend.map("fid", r.getIntValue("fid"), "fcode", c.get("fcode"), "fname", c.get("fname"), "fusername", c.get("frealname"),
                        "fgroupname", c.get("fgroupname"), "fstatus", c.get("fstatus"), "findustry", r.get("findustry"), "fprojectname", r.get("fprojectname"),
                        "fdevelopers", r.get("fdevelopers"), "farea", r.get("farea"), "fProjectState", r.get("fProjectState"), "faddtime", r.get("faddtime"), "finfo", r.get("finfo"));
                if (Backend.matches(o, p.get("key"), "fprojectname", "fname", "fdevelopers")) {
                    out.add(o);
                }
            }
        }
        out.sort(Comparator.comparingInt(o -> o.getIntValue("fid")));
        return out;
    }

    /** The user's customers of the type custtype (在档/潜在/开发) in the picker's shape */
    static List<JSONObject> linkable(Backend b, Map<String, String> p) {
        String type = String.valueOf(p.get("custtype"));
        String table = "在档".equals(type) ? "customer" : "潜在".equals(type) ? "qz" : "开发".equals(type) ? "mp" : "";
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : mine(b, table, p, "fname")) {
            out.add(Backend.map("fcustomerid", c.getIntValue("qz".equals(table) ? "fitemid" : "fcustomerid"), "fcustomername", c.get("fname"),
                    "fusername", c.containsKey("frealname") ? c.get("frealname") : c.get("fusername"), "fgroupname", c.get("fgroupname"), "fnote", c.get("fnote")));
        }
        return out;
    }

    /** Distinct values of a field, at most ten, as {"data":[{as:value}]} */
    static Object keys(List<JSONObject> rows, String field, String as) {
        Set<String> names = new LinkedHashSet<>();
        for (JSONObject r : rows) {
            if (names.size() < 10) {
                names.add(r.getString(field));
            }
        }
        List<Object> out = new ArrayList<>();
        names.forEach(n -> out.add(Backend.map(as, n)));
        return Backend.data(out);
    }

    /** The page asked for (pageIndex, pageSize; all rows without them) in the reply's shape */
    static Object page(Map<String, String> p, List<JSONObject> rows, Function<JSONObject, Object> shape) {
        List<JSONObject> part = p.get("pageSize") == null ? rows : Backend.page(rows, num(p, "pageIndex"), num(p, "pageSize"));
        List<Object> out = new ArrayList<>();
        part.forEach(r -> out.add(shape.apply(r)));
        return Backend.data(out);
    }

    /** [shape(row)], or [] without a row */
    static Object list(JSONObject row, Function<JSONObject, Object> shape) {
        JSONArray out = new JSONArray();
        if (row != null) {
            out.add(shape.apply(row));
        }
        return out;
    }

    static List<JSONObject> newest(List<JSONObject> rows, String dateKey) {
        rows.sort(Comparator.comparing((JSONObject r) -> r.getString(dateKey)).reversed());
        return rows;
    }

    /** Last entered first */
    static List<JSONObject> latest(List<JSONObject> rows, String idKey) {
        rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue(idKey)).reversed());
        return rows;
    }

    static JSONObject user(Backend b, int fuserid) {
        List<JSONObject> u = b.rows("users", x -> x.getJSONObject("login").getIntValue("FUserID") == fuserid);
        return u.isEmpty() ? new JSONObject() : u.get(0).getJSONObject("login");
    }

    static boolean checked(JSONObject v, String checker) {
        return !blank(v.getString(checker));
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int num(Map<String, String> p, String key) {
        String v = p.get(key);
        return blank(v) ? 0 : Integer.parseInt(v.trim());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
