/*
 * Back-end stand-in: inquiries, inquiry log, price and stock search, budget export, deliveries.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class XjApi {
    /** 询价单状态：-1驳回(可改)，0未提交，1已提交(待报价)，2已报价，3已关闭 */
    static String stateName(int state) {
        switch (state) {
            case -1: return "已驳回";
            case 0: return "未提交";
            case 1: return "已提交";
            case 2: return "已报价";
            default: return "已关闭";
        }
    }

    static void register(Backend b) {
        // 本人录入或请本人报价的询价单，新单在前
        b.soap("GetxsxjList", p -> {
            int psn = num(p, "fpsnid");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : b.rows("xsxj", r -> r.getIntValue("FUSERID") == psn || r.getIntValue("FXJEMP") == psn)) {
                JSONObject row = listRow(b, x);
                if (Backend.matches(row, p.get("key"), "FBILLID", "FCUSTOMERNAME", "FNEWCUSTOMERNAME")) {
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("FID")).reversed());
            return Backend.data(Backend.page(rows, num(p, "pageIndex"), num(p, "pageSize")));
        });
        b.soap("GetxsxjItem", p -> {
            JSONObject x = b.row("xsxj", "FID", num(p, "fid"));
            JSONArray bill = new JSONArray();
            JSONArray entry = new JSONArray();
            if (x != null) {
                bill.add(fullBill(b, x));
                for (JSONObject e : entries(b, x.getIntValue("FID"))) {
                    JSONObject o = (JSONObject) e.clone();
                    JSONObject unit = link(b, "Xj_Unit", e.getIntValue("FUNIT"));
                    o.put("FUNIT1NAME", unit == null ? "" : unit.getString("FNAME"));
                    entry.add(o);
                }
            }
            return Backend.map("bill", bill, "entry", entry);
        });
        b.soap("SaveXsxjBill", p -> {
            int fid = num(p, "fid");
            int state = num(p, "fstateid");
            int psn = num(p, "fpsnid");
            JSONObject in = upper(JSON.parseObject(p.get("data")));
            JSONObject bill = fid == 0 ? null : b.row("xsxj", "FID", fid);
            if (psn == 0) {
                return Backend.saved(false, "当前用户未关联人员编码！");
            }
            if (fid != 0 && bill == null) {
                return Backend.saved(false, "询价单不存在！");
            }
            int cur = bill == null ? 0 : bill.getIntValue("FSTATEID");
            if (state == -1 && cur != 1) {
                return Backend.saved(false, "只有已提交的询价单可以驳回！");
            }
            if (state != -1 && cur > 0) {
                return Backend.saved(false, "询价单" + stateName(cur) + "，不能修改！");
            }
            if (state == 1 && (bill == null || entries(b, fid).isEmpty())) {
                return Backend.saved(false, "商品为空，系统不能审核！");
            }
            if (link(b, "Xj_Customer", in.getIntValue("FCUSTOMERID")) == null) {
                return Backend.saved(false, "客户不存在！");
            }
            if (link(b, "Xj_Company", in.getIntValue("FXJCOMPANY")) == null || link(b, "Xj_User", in.getIntValue("FXJEMP")) == null) {
                return Backend.saved(false, "询价单位或询价人不存在！");
            }
            if (bill == null) {
                bill = new JSONObject(true);
                bill.put("FID", b.nextId("xsxj", "FID"));
                bill.put("FBILLID", "XJ" + new SimpleDateFormat("yyyyMM").format(new Date()) + String.format("%03d", bill.getIntValue("FID")));
                bill.put("FUSERID", psn);
                bill.put("FTIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                b.table("xsxj").add(bill);
            }
            // 驳回只改状态，保存和提交带上表头
            if (state != -1) {
                for (String k : new String[]{"FCOMPANYID", "FCOMPANYNAME", "FDATE", "FCUSTOMERID", "FEMPLOYEE", "FEMPNAME",
                        "FNEWCUSTOMERNAME", "FCONTACT", "FCONTACTPHONE", "FNOTE", "FXJCOMPANY", "FXJEMP"}) {
                    bill.put(k, in.get(k));
                }
            }
            bill.put("FSTATEID", state);
            JSONArray list = new JSONArray();
            list.add(listRow(b, bill));
            return Backend.saved(true, state == 0 ? "保存成功！" : state == 1 ? "提交成功！" : "已驳回！",
                    "id", bill.getIntValue("FID"), "contentHTML", bill.getString("FBILLID"), "Data", list.toJSONString());
        });
        b.soap("SaveXsxjBillEntry", p -> {
            JSONObject in = upper(JSON.parseObject(p.get("data")));
            in.remove("FUNIT1NAME");
            boolean isedit = Boolean.parseBoolean(p.get("isedit"));
            JSONObject bill = b.row("xsxj", "FID", in.getIntValue("FPARENTID"));
            if (bill == null) {
                return Backend.saved(false, "询价单不存在！");
            }
            int state = bill.getIntValue("FSTATEID");
            JSONObject old = entry(b, in.getIntValue("FPARENTID"), in.getIntValue("FENTRYID"));
            if (isedit ? old == null : old != null) {
                return Backend.saved(false, isedit ? "明细不存在！" : "明细行号重复！");
            }
            if (state > 1 || (state == 1 && old == null)) {
                return Backend.saved(false, "询价单" + stateName(state) + "，不能修改！");
            }
            if (state == 1) {
                // 已提交的单据只填报价，且须采购先录入成本
                if (old.getDoubleValue("FCB") <= 0) {
                    return Backend.saved(false, "成本未录入，不能报价！");
                }
                for (String k : new String[]{"FPF", "FPFJJ", "FZX", "FZXJJ"}) {
                    old.put(k, in.get(k));
                }
                return Backend.saved(true, "报价已保存！");
            }
            if (in.getString("FNAME") == null || in.getString("FNAME").trim().isEmpty() || in.getDoubleValue("FQTY") <= 0) {
                return Backend.saved(false, "商品名称和数量不能为空！");
            }
            if (link(b, "Xj_Unit", in.getIntValue("FUNIT")) == null) {
                return Backend.saved(false, "计量单位不存在！");
            }
            if (old == null) {
                b.table("xsxjentry").add(in);
            } else {
                old.putAll(in);
            }
            return Backend.saved(true, "保存成功！");
        });
        b.soap("DeleteXsxjBillEntry", p -> {
            JSONObject bill = b.row("xsxj", "FID", num(p, "fid"));
            JSONObject old = entry(b, num(p, "fid"), num(p, "fentryid"));
            if (bill == null || old == null) {
                return Backend.saved(false, "明细不存在！");
            }
            if (bill.getIntValue("FSTATEID") > 0) {
                return Backend.saved(false, "询价单" + stateName(bill.getIntValue("FSTATEID")) + "，不能删除！");
            }
            b.table("xsxjentry").remove(old);
            return Backend.saved(true, "已删除");
        });
        b.soap("GetXjLinkKey", p -> {
            Set<String> names = new LinkedHashSet<>();
            for (JSONObject r : links(b, p)) {
                names.add(r.getString("FNAME"));
            }
            return names(names, "FNAME");
        });
        b.soap("GetXjLink", p -> Backend.data(Backend.page(links(b, p), num(p, "pageIndex"), num(p, "pageSize"))));
        b.soap("GetxjlogList", p -> {
            String name = p.get("fname");
            String model = p.get("fmodel");
            List<JSONObject> rows = b.rows("xjlog", r -> Backend.matches(r, name, "FNAME") && Backend.matches(r, model, "FMODEL"));
            return Backend.data(Backend.page(rows, num(p, "pageIndex"), num(p, "pageSize")));
        });
        b.soap("GetpricesearchKey", p -> {
            Set<String> names = new LinkedHashSet<>();
            for (JSONObject r : b.rows("price", r -> Backend.matches(r, p.get("key"), "FNAME"))) {
                names.add(r.getString("FNAME"));
            }
            return names(names, "FNAME");
        });
        // 用户所在区域的价格，库存总数为各库房之和
        b.soap("GetpricesearchList", p -> {
            int area = num(p, "fareaid");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : b.rows("price", r -> r.getIntValue("FAREAID") == area && Backend.matches(r, p.get("key"), "FNUMBER", "FNAME", "FMODEL"))) {
                JSONObject o = (JSONObject) r.clone();
                double qty = 0;
                for (JSONObject s : b.rows("stock", s -> s.getString("FNUMBER").equals(r.getString("FNUMBER")))) {
                    qty += s.getDoubleValue("FQTY");
                }
                o.put("FQTY", qty);
                rows.add(o);
            }
            rows.sort(Comparator.comparing((JSONObject r) -> r.getString("FNUMBER")));
            return Backend.data(Backend.page(rows, num(p, "pageIndex"), num(p, "pageSize")));
        });
        b.soap("GetkcsearchItem", p -> Backend.data(b.rows("stock", s -> s.getString("FNUMBER").equals(p.get("fnumber")))));
        b.soap("GettelFile", p -> budget(b, p));

        // 配送(SalesService)
        b.rest("company/listCompanyByCenter", r -> Backend.ok(b.table("logistics")));
        b.rest("company/listOrganizationByName", r -> {
            List<JSONObject> rows = b.rows("clientcompany", c -> Backend.matches(c, r.get("customerName"), "fname", "fnumber"));
            return Backend.ok(Backend.map("data", Backend.page(rows, r.getInt("pageNum") - 1, r.getInt("pageSize"))));
        });
        b.rest("dispatch/listDispathByCondition", r -> {
            String customer = r.get("customerId") == null ? "" : r.get("customerId");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : b.rows("delivery", d -> d.getIntValue("companyId") == r.getInt("companyId")
                    && (customer.isEmpty() || customer.equals(d.getString("customerId"))) && Backend.matches(d, r.get("billId"), "billId"))) {
                JSONObject o = (JSONObject) d.clone();
                JSONObject c = b.row("clientcompany", "fitemid", d.get("customerId"));
                o.put("customerName", c == null ? "" : c.getString("fname"));
                o.put("customerNumber", c == null ? "" : c.getString("fnumber"));
                o.put("billDate", d.getDate("billDate").getTime());
                out.add(o);
            }
            return Backend.ok(out);
        });
    }

    static int num(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    /** At most ten suggestions, each {key: name}. */
    static JSONObject names(Set<String> names, String key) {
        List<JSONObject> rows = new ArrayList<>();
        for (String n : names) {
            if (rows.size() < 10) {
                rows.add(Backend.map(key, n));
            }
        }
        return Backend.data(rows);
    }

    /** The app writes its models with lower-cased first letters (fID, fBILLID); the rows keep upper case. */
    static JSONObject upper(JSONObject o) {
        JSONObject u = new JSONObject(true);
        for (Map.Entry<String, Object> e : o.entrySet()) {
            u.put(e.getKey().toUpperCase(), e.getValue());
        }
        return u;
    }

    static JSONObject link(Backend b, String type, int fid) {
        List<JSONObject> l = b.rows("xjlink", r -> type.equals(r.getString("xjtype")) && r.getIntValue("FID") == fid);
        return l.isEmpty() ? null : l.get(0);
    }

    static String linkName(Backend b, String type, int fid) {
        JSONObject l = link(b, type, fid);
        return l == null ? "" : l.getString("FNAME");
    }

    static List<JSONObject> links(Backend b, Map<String, String> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : b.rows("xjlink", r -> r.getString("xjtype").equals(p.get("xjtype")) && Backend.matches(r, p.get("key"), "FNAME", "FNUMBER"))) {
            JSONObject o = (JSONObject) r.clone();
            o.remove("xjtype");
            out.add(o);
        }
        return out;
    }

    static List<JSONObject> entries(Backend b, int fid) {
        return b.rows("xsxjentry", e -> e.getIntValue("FPARENTID") == fid);
    }

    static JSONObject entry(Backend b, int fid, int fentryid) {
        for (JSONObject e : entries(b, fid)) {
            if (e.getIntValue("FENTRYID") == fentryid) {
                return e;
            }
        }
        return null;
    }

    /** The bill with the names of its customer, entering person, inquiry company and person, and state. */
    static JSONObject fullBill(Backend b, JSONObject x) {
        JSONObject o = (JSONObject) x.clone();
        o.put("FCUSTOMERNAME", linkName(b, "Xj_Customer", x.getIntValue("FCUSTOMERID")));
        o.put("FUSERNAME", linkName(b, "Xj_User", x.getIntValue("FUSERID")));
        o.put("FXJCOMPANYNAME", linkName(b, "Xj_Company", x.getIntValue("FXJCOMPANY")));
        o.put("FXJEMPNAME", linkName(b, "Xj_User", x.getIntValue("FXJEMP")));
        o.put("FSTATENAME", stateName(x.getIntValue("FSTATEID")));
        return o;
    }

    static JSONObject listRow(Backend b, JSONObject x) {
        JSONObject f = fullBill(b, x);
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"FID", "FBILLID", "FDATE", "FCUSTOMERNAME", "FNEWCUSTOMERNAME", "FUSERNAME", "FTIME", "FSTATENAME"}) {
            o.put(k, f.get(k));
        }
        return o;
    }

    /**
     * 工程材料预算表：所选工程类型的材料，按模板(写字办公/住宅)的每平方米用量乘面积，按区域的批发价或零售价计价。
     * 返回Base64编码的Excel 2003 XML表格；面积、价格类型或工程类型不对时返回空(客户端提示导出失败)。
     */
    static String budget(Backend b, Map<String, String> p) {
        double area;
        try {
            area = Double.parseDouble(p.get("area").trim());
        } catch (Exception e) {
            return null;
        }
        String priceKey = "批发价".equals(p.get("filedprice")) ? "FPF" : "零售价".equals(p.get("filedprice")) ? "FZX" : null;
        if (area <= 0 || priceKey == null) {
            return null;
        }
        StringBuilder rows = new StringBuilder();
        double total = 0;
        for (String type : p.get("projecttype").split(",")) {
            for (JSONObject t : b.rows("budget", t -> t.getString("type").equals(type))) {
                List<JSONObject> price = b.rows("price", r -> r.getIntValue("FAREAID") == num(p, "fareaid") && r.getString("FNUMBER").equals(t.getString("FNUMBER")));
                if (price.isEmpty()) {
                    continue;
                }
                JSONObject m = price.get(0);
                double qty = Math.round(area * t.getDoubleValue(num(p, "model") == 0 ? "office" : "home") * 100) / 100.0;
                double amount = Math.round(qty * m.getDoubleValue(priceKey) * 100) / 100.0;
                total += amount;
                rows.append(row(type, m.getString("FNUMBER"), m.getString("FNAME"), m.getString("FMODEL"), m.getString("FUNITNAME"),
                        qty, m.getDoubleValue(priceKey), amount));
            }
        }
        if (rows.length() == 0) {
            return null;
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><?mso-application progid=\"Excel.Sheet\"?>"
                + "<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">"
                + "<Worksheet ss:Name=\"工程材料预算表\"><Table>"
                + row("工程材料预算表") + row("部门", p.get("groupname"), "联系人", p.get("realname"), "电话", p.get("tel"))
                + row("材料模板", num(p, "model") == 0 ? "写字办公" : "住宅", "价格类型", p.get("filedprice"), "面积(㎡)", area)
                + row("工程类型", "编码", "名称", "规格", "单位", "数量", "单价", "金额") + rows
                + row("合计", "", "", "", "", "", "", Math.round(total * 100) / 100.0)
                + "</Table></Worksheet></Workbook>";
        return Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8));
    }

    static String row(Object... cells) {
        StringBuilder sb = new StringBuilder("<Row>");
        for (Object c : cells) {
            String text = String.valueOf(c).replace("&", "&amp;").replace("<", "&lt;");
            sb.append("<Cell><Data ss:Type=\"").append(c instanceof Number ? "Number" : "String").append("\">").append(text).append("</Data></Cell>");
        }
        return sb.append("</Row>").toString();
    }
}
