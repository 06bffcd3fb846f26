/*
 * Back-end stand-in: the second SOAP service (sale orders and driver questions).
 * Modules: 73 sale orders, 74 orders waiting on a shortage decision, 75 driver questions, 136 dispatch forms.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class LegacyApi {
    static final int WAITING = 1, SHIPPED = 2, SHORT_SHIPPED = 3, CANCELLED = 9;

    static void register(Backend b) {
        b.soap("getSearchKey", p -> {
            String filed = p.get("filed");
            Set<String> keys = new LinkedHashSet<>();
            for (JSONObject r : list(b, p)) {
                if (Backend.matches(r, p.get("key"), filed)) {
                    keys.add(r.getString(filed));
                }
            }
            JSONArray out = new JSONArray();
            for (String k : keys) {
                out.add(Backend.map(filed, k));
            }
            return out;
        });
        b.soap("getPage", p -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : list(b, p)) {
                if (Backend.matches(r, p.get("key"), p.get("filed"))) {
                    rows.add(r);
                }
            }
            return Backend.page(rows, toInt(p.get("page")), toInt(p.get("pagesize")));
        });
        b.soap("getBill", p -> {
            JSONObject so = own(b.row("wms_so", "fid", p.get("fid")), p.get("fuserid"));
            JSONObject bill = so == null ? null : Backend.map("fcompanyid", so.get("fcompanyid"), "fid", so.get("fid"),
                    "fbillid", so.get("fbillid"), "fcustomename", so.get("fcustomername"), "fcustomnumber", so.get("fcustomnumber"),
                    "fnewcustomername", so.get("fnewcustomername"), "fnote", so.get("fnote"),
                    "fstarttime", so.get("flastsenddatetime"), "fstateid", so.get("fstateid"));
            List<JSONObject> entry = so == null ? new ArrayList<>() : entries(b, so);
            return Backend.map("bill", bill, "entry", entry);
        });
        // 136: the dispatch form of a sale order (fid = the order); 75: one driver question of the user
        b.soap("getForm", p -> {
            if ("136".equals(p.get("moduleid"))) {
                return b.row("wms_dispatch", "fsourceid", p.get("fid"));
            }
            return "75".equals(p.get("moduleid")) ? own(b.row("wms_question", "fid", p.get("fid")), p.get("fuserid")) : null;
        });
        b.soap("solveQuestion", p -> {
            JSONObject q = b.row("wms_question", "fid", p.get("fid"));
            String type = String.valueOf(p.get("fsaletype"));
            if (q == null) {
                return Backend.saved(false, "单据不存在或已被删除!");
            }
            if (q.getIntValue("fstateid") != 1) {
                return Backend.saved(false, q.getIntValue("fstateid") == 0 ? "司机尚未提交该问题" : "该问题已处理，不能重复处理");
            }
            if (!type.matches("[123]")) {
                return Backend.saved(false, "处理类型错误");
            }
            if (p.get("fsaleopinion") == null || p.get("fsaleopinion").trim().isEmpty()) {
                return Backend.saved(false, "请填写处理意见!");
            }
            q.put("fsaletype", Integer.parseInt(type));
            q.put("fsaleopinion", p.get("fsaleopinion"));
            q.put("fsaleuser", toInt(p.get("fsaleuser")));
            q.put("fsaletime", now());
            q.put("fstateid", 2);
            return Backend.saved(true, "处理成功");
        });
        // 缺货发货：待发货且有缺货的订单按现有库存发出
        b.soap("ullageDelivery", p -> {
            JSONObject so = b.row("wms_so", "fid", p.get("fid"));
            String refused = waiting(so);
            if (refused == null && !short_(b, so)) {
                refused = "订单不缺货，请正常发货";
            }
            if (refused != null) {
                return Backend.saved(false, refused);
            }
            so.put("fstateid", SHORT_SHIPPED);
            return Backend.saved(true, "缺货发货成功");
        });
        b.soap("cancelSo", p -> {
            JSONObject so = b.row("wms_so", "fid", p.get("fid"));
            String refused = waiting(so);
            if (refused != null) {
                return Backend.saved(false, refused);
            }
            so.put("fstateid", CANCELLED);
            so.put("fmodifyuserid", toInt(p.get("fmodifyuserid")));
            return Backend.saved(true, "作废成功");
        });
    }

    /** The rows of the module the user may see in its company: 73 all orders, 74 waiting orders with shortages, 75 questions. */
    private static List<JSONObject> list(Backend b, Map<String, String> p) {
        String module = p.get("moduleid");
        String table = "75".equals(module) ? "wms_question" : "wms_so";
        List<JSONObject> out = new ArrayList<>();
        if (!"73".equals(module) && !"74".equals(module) && !"75".equals(module)) {
            return out;
        }
        for (JSONObject r : b.rows(table, r -> own(r, p.get("fuserid")) != null && r.getString("fcompanyid").equals(p.get("fcompanyid")))) {
            if ("74".equals(module) && (r.getIntValue("fstateid") != WAITING || !short_(b, r))) {
                continue;
            }
            JSONObject row = (JSONObject) r.clone();
            if (!"75".equals(module)) {
                row.put("fstatename", stateName(r.getIntValue("fstateid")));
                row.put("fisstockoutname", short_(b, r) ? "缺货" : "不缺货");
            }
            out.add(row);
        }
        return out;
    }

    private static JSONObject own(JSONObject row, String fuserid) {
        return row != null && row.getString("fuserid").equals(fuserid) ? row : null;
    }

    private static List<JSONObject> entries(Backend b, JSONObject so) {
        return b.rows("wms_soentry", e -> e.getIntValue("fparentid") == so.getIntValue("fid"));
    }

    private static boolean short_(Backend b, JSONObject so) {
        for (JSONObject e : entries(b, so)) {
            if (e.getDoubleValue("fqhnum") > 0) {
                return true;
            }
        }
        return false;
    }

    /** Why an order can't be shipped or cancelled any more, or null while it waits for delivery. */
    private static String waiting(JSONObject so) {
        if (so == null) {
            return "单据不存在或已被删除!";
        }
        int state = so.getIntValue("fstateid");
        return state == WAITING ? null : "订单" + stateName(state) + "，不能操作";
    }

    private static String stateName(int state) {
        switch (state) {
            case WAITING: return "待发货";
            case SHIPPED: return "已发货";
            case SHORT_SHIPPED: return "缺货发货";
            case CANCELLED: return "已作废";
            default: return "";
        }
    }

    private static int toInt(String s) {
        return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
