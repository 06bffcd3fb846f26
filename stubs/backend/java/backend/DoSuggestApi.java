/*
 * Back-end stand-in: handling suggestions, topics and points.
 * Suggestions are SuggestApi's rows ("suggestions": states 0 submitted, 1 being handled, 2 waiting for
 * review, 3 finished); handling adds to a row fguidance (from distribution), freplyattached (handlers'
 * files), fgmattached (the general manager's files) and its "handle" {fid (= hid), the general manager's
 * decision, fmanager, fdate, the review fsuggest, freviewer, freviedate}.
 * data/dosuggest.json: dosug_flow = one row per assigned handler {fid (= hid), fsugid, fuser, ftype 0 not
 * handled / 6 saved / 4 taken back / 2,3 handled, the handler's reply, files}; dosug_change = related-
 * department changes; people are the users' logins and dosug_staff. Points: dosug_score; topics:
 * dosug_topic and dosug_topic_reply.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class DoSuggestApi {
    static final String SUG = "suggestions";
    static final String FLOW = "dosug_flow";
    /** 处理人可继续处理的状态：未处理、已暂存、已取回 */
    static final List<Integer> WAITING = Arrays.asList(0, 6, 4, 7);
    static final Integer[] MANAGER = {68, 69, 71, 76};
    static final Integer[] DISTRIBUTOR = {63, 68, 69, 71, 70, 72, 76};
    static final Integer REVIEWER = 70;
    /** 积分评定：id 26..30 对应 A、B、C、D、重大建议 */
    static final List<String> LEVELS = Arrays.asList("A", "B", "C", "D", "重大建议");
    static final int[] POINTS = {4, 3, 2, 1, 10};

    static void register(Backend b) {
        handling(b);
        topics(b);
        points(b);
    }

    static void handling(Backend b) {
        // type 0 待办、1 全部；begintime..endtime 为办结(总经理确认)时间，fsubbegintime..fsubendtime 为提交时间
        b.rest("suggest/getAllSuggest", r -> {
            JSONObject u = person(b, r.getInt("userid"));
            if (u == null) {
                return Backend.fail("用户不存在");
            }
            int type = r.getInt("type");
            List<JSONObject> rows = b.rows(SUG, s -> s.getIntValue("fstateid") >= 0 && (type != 0 || todo(b, s, u))
                    && same(r.get("fisadopt"), s.get("fisadopt")) && same(r.get("funknown"), s.get("funknown"))
                    && same(r.get("relatedept"), s.get("freldept")) && same(r.get("ftypeid"), s.get("ftypeid"))
                    && within(handle(s).getString("fdate"), r.get("begintime"), r.get("endtime"))
                    && within(s.getString("fsubtime"), r.get("fsubbegintime"), r.get("fsubendtime"))
                    && (Backend.matches(s, r.get("keyword"), "fcurdesc", "fsuggest") || Backend.matches(typeRow(b, s), r.get("keyword"), "fname")));
            rows.sort(Comparator.comparing((JSONObject s) -> s.getString("fsubtime")).reversed());
            List<JSONObject> page = Backend.page(rows, r.getInt("pageNo") - 1, r.getInt("pageSize"));
            if (page.isEmpty()) {
                return Backend.fail("查询无结果");
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject s : page) {
                JSONObject c = lastChange(b, s.getIntValue("fid"));
                out.add(Backend.map("fid", s.get("fid"), "fname", typeRow(b, s).get("fname"),
                        "fexpectdate", s.get("fexpectdate"), "fsubtime", s.get("fsubtime"),
                        "freldept", s.get("freldept"), "fsuggestdept", s.get("fsuggestdept"), "funknown", s.get("funknown"),
                        "fchangewhy", c == null ? null : c.get("FCHANGEWHY"), "fcurdesc", s.get("fcurdesc"), "fsuggest", s.get("fsuggest"),
                        "fstateid", s.get("fstateid"), "ftypeid", s.get("ftypeid"), "ids", null, "distributionUserMapList", flowList(b, s)));
            }
            return Backend.ok(out);
        });
        b.rest("suggest/getSuggestDetail", r -> {
            JSONObject s = b.row(SUG, "fid", r.getInt("fsugid"));
            if (s == null) {
                return Backend.fail("建议不存在");
            }
            int sid = s.getIntValue("fid");
            JSONObject u = person(b, r.getInt("userid"));
            JSONObject h = handle(s);
            JSONObject by = person(b, s.getIntValue("fuser"));
            // 关联部门变更前的部门看到的是其原部门，按钮据此隐藏
            int first = s.getIntValue("freldept");
            if (u != null && !b.rows("dosug_change", c -> c.getIntValue("fsugid") == sid
                    && c.getIntValue("FCHANGEBEFORE") == u.getIntValue("fgroupid")).isEmpty()) {
                first = u.getIntValue("fgroupid");
            }
            JSONObject c = lastChange(b, sid);
            JSONObject out = Backend.map("fid", sid, "fstateid", s.get("fstateid"), "fsubtime", s.get("fsubtime"),
                    "freldept", s.get("freldept"), "fsuggestdept", s.get("fsuggestdept"), "fcurdesc", s.get("fcurdesc"),
                    "fsuggest", s.get("fsuggest"), "fattached", s.get("fattached"), "fcurattached", s.get("fcurattached"),
                    "firstpart", first, "ftypeid", s.get("ftypeid"), "fsubmitusercode", s.get("fsubmitusercode"),
                    "fisadopt", s.get("fisadopt"), "fexpectdate", s.get("fexpectdate"), "funknown", s.get("funknown"),
                    "fmobile", by == null ? null : by.get("ftel"), "fsubdept", deptName(b, s.getIntValue("fsuggestdept")),
                    "fuser", s.get("fuser"), "fsname", typeRow(b, s).get("fname"), "frealname", by == null ? null : by.get("frealname"),
                    "fgname", deptName(b, s.getIntValue("freldept")), "handle", decision(b, sid, h), "managerResponse", replies(b, s),
                    "foperation_content", s.get("fguidance"), "fileistattached", files(b, s.getString("fattached"), 0),
                    "fileistcurattached", files(b, s.getString("fcurattached"), 0), "jingLiReplyList", files(b, s.getString("freplyattached"), 4),
                    "zongJianReplyList", files(b, s.getString("fgmattached"), 5));
            out.put("changedeptlist", c == null ? null : Backend.map("FCHANGEBEFORE", c.get("FCHANGEBEFORE"),
                    "GROUPNAMEBEFORE", deptName(b, c.getIntValue("FCHANGEBEFORE")), "FCHANGEWHY", c.get("FCHANGEWHY"),
                    "FCHANGEAFTER", c.get("FCHANGEAFTER"), "GROUPNAMEAFTER", deptName(b, c.getIntValue("FCHANGEAFTER"))));
            return Backend.ok(out);
        });
        // type 0：当前用户作为处理人的处理记录；type 1 及 getHandle：建议的总经理确认记录
        b.rest("suggest/getHandleManager", locked(b, r -> {
            int sid = r.getInt("fsugid");
            if (r.getInt("type") == 1) {
                return handleInfo(b, sid);
            }
            JSONObject f = flow(b, sid, r.getInt("fid"));
            return f == null ? new JSONObject() : info(b, f.getString("fid"), sid, f, files(b, f.getString("files"), 4));
        }));
        b.rest("suggest/getHandle", locked(b, r -> handleInfo(b, r.getInt("fsugid"))));
        b.rest("suggest/selectUser", r -> people(b).stream()
                .map(p -> Backend.map("fid", p.get("fattuserid"), "frealname", p.get("frealname"), "fgroupname", p.get("fgroupname"), "jobname", p.get("jobname")))
                .collect(Collectors.toList()));
        b.rest("suggest/adduser", locked(b, r -> {
            JSONObject s = b.row(SUG, "fid", r.getInt("fsugid"));
            String error = s == null ? "建议不存在" : s.getIntValue("fstateid") > 1 || s.getIntValue("fstateid") < 0 ? "建议不在处理中，不能分配"
                    : !hasRole(person(b, r.getInt("fid")), DISTRIBUTOR) ? "没有分配权限" : blank(r.get("fguidance")) ? "请输入指导意见" : null;
            List<Integer> users = new ArrayList<>();
            for (String id : String.valueOf(r.get("users")).split(",")) {
                if (error == null && (id.trim().isEmpty() || person(b, Integer.parseInt(id.trim())) == null)) {
                    error = "分配人员不存在";
                } else if (error == null) {
                    users.add(Integer.parseInt(id.trim()));
                }
            }
            if (error != null) {
                return Backend.fail(error);
            }
            int sid = s.getIntValue("fid");
            b.table(FLOW).removeIf(o -> ((JSONObject) o).getIntValue("fsugid") == sid && !users.contains(((JSONObject) o).getIntValue("fuser")));
            for (int user : users) {
                if (flow(b, sid, user) == null) {
                    b.table(FLOW).add(Backend.map("fid", b.nextId(FLOW, "fid"), "fsugid", sid, "fuser", user, "ftype", 0));
                }
            }
            s.put("fguidance", r.get("fguidance"));
            s.put("fstateid", 1);
            return Backend.ok(null);
        }));
        b.rest("suggest/saveSuggest", locked(b, r -> handlerReply(b, r, false)));
        b.rest("suggest/saveOrupdate", locked(b, r -> handlerReply(b, r, true)));
        b.rest("suggest/saveconfirm", locked(b, r -> confirm(b, r, false)));
        b.rest("suggest/confirm", locked(b, r -> confirm(b, r, true)));
        b.rest("suggest/reviewConfirm", locked(b, r -> {
            JSONObject s = b.row(SUG, "fid", r.getInt("fsugid"));
            JSONObject data = JSON.parseObject(r.get("data"));
            String error = s == null || !String.valueOf(handle(s).get("fid")).equals(r.get("hid")) ? "处理记录不存在"
                    : s.getIntValue("fstateid") != 2 ? "建议不在待评审状态" : !hasRole(person(b, r.getInt("fid")), REVIEWER) ? "没有评审权限"
                    : blank(data.getString("fsuggest")) ? "请输入评审内容" : award(data);
            if (error != null) {
                return done(false, error);
            }
            JSONObject h = handle(s);
            award(h, data);
            h.put("fsuggest", data.getString("fsuggest"));
            h.put("freviewer", r.getInt("fid"));
            h.put("freviewername", person(b, r.getInt("fid")).get("frealname"));
            h.put("freviedate", now());
            s.put("fstateid", 3);
            // 评审定下的积分记给建议提交人
            b.table("dosug_score").add(Backend.map("fid", b.nextId("dosug_score", "fid"), "fscore", POINTS[data.getIntValue("fscoreid") - 26],
                    "fuserCode", s.get("fsubmitusercode"), "fdatetime", System.currentTimeMillis()));
            return done(true, "评审成功");
        }));
        b.rest("suggest/modifydept", locked(b, r -> {
            JSONObject s = b.row(SUG, "fid", r.getInt("fsugid"));
            int g = r.getInt("groupid");
            String error = s == null ? "建议不存在" : s.getIntValue("fstateid") > 1 || s.getIntValue("fstateid") < 0 ? "建议不在处理中，不能变更"
                    : !hasRole(person(b, r.getInt("fid")), MANAGER) ? "没有变更权限" : deptName(b, g) == null ? "部门不存在"
                    : g == s.getIntValue("freldept") ? "关联部门未改变" : blank(r.get("changewhy")) ? "请输入变更原因" : null;
            if (error != null) {
                return Backend.fail(error);
            }
            int sid = s.getIntValue("fid");
            b.table("dosug_change").add(Backend.map("fid", b.nextId("dosug_change", "fid"), "fsugid", sid, "FCHANGEBEFORE", s.get("freldept"),
                    "FCHANGEAFTER", g, "FCHANGEWHY", r.get("changewhy"), "fuser", r.getInt("fid"), "fdate", now()));
            // 新的关联部门重新分配
            s.put("freldept", g);
            s.put("fstateid", 0);
            b.table(FLOW).removeIf(o -> ((JSONObject) o).getIntValue("fsugid") == sid);
            return Backend.ok(null);
        }));
        // 取回：待评审的取回总经理确认，处理中的取回已处理的回复(处理人状态改为已取回)
        b.rest("suggest/getback", locked(b, r -> {
            JSONObject s = b.row(SUG, "fid", r.getInt("fsugid"));
            if (s == null || !String.valueOf(s.get("fstateid")).equals(r.get("fstate"))) {
                return Backend.map("code", 1, "message", "建议状态已变化，请刷新", "success", false);
            }
            int sid = s.getIntValue("fid");
            List<JSONObject> handled = b.rows(FLOW, f -> f.getIntValue("fsugid") == sid && !WAITING.contains(f.getIntValue("ftype")));
            if (s.getIntValue("fstateid") == 3 || s.getIntValue("fstateid") != 2 && handled.isEmpty()) {
                return Backend.map("code", 1, "message", s.getIntValue("fstateid") == 3 ? "建议已结束" : "没有可取回的处理结果", "success", false);
            }
            if (s.getIntValue("fstateid") == 2) {
                s.put("fstateid", 1);
                s.put("fisadopt", -1);
                handle(s).put("fisadopt", -1);
            }
            handled.forEach(f -> f.put("ftype", 4));
            return Backend.map("code", 0, "message", "取回成功", "success", true);
        }));
    }

    /** 处理人暂存(saveSuggest)或提交(saveOrupdate)回复 */
    static Object handlerReply(Backend b, Backend.Req r, boolean submit) {
        JSONObject s = b.row(SUG, "fid", r.getInt("fsugid"));
        JSONObject f = b.row(FLOW, "fid", r.get("hid"));
        JSONObject data = JSON.parseObject(r.get("data"));
        String error = s == null || f == null || f.getIntValue("fsugid") != s.getIntValue("fid") || f.getIntValue("fuser") != r.getInt("fid") ? "处理记录不存在"
                : s.getIntValue("fstateid") > 1 ? "建议已不在处理中" : !WAITING.contains(f.getIntValue("ftype")) ? "已处理，不能重复提交" : reply(data);
        if (error != null) {
            return done(false, error);
        }
        keep(f, data);
        f.put("files", r.get("fileMap"));
        f.put("ftype", submit ? 2 : 6);
        f.put("fdate", now());
        if (submit && !blank(r.get("fileMap"))) {
            // a reply withdrawn and submitted again keeps each file once
            s.put("freplyattached", Arrays.stream(((blank(s.getString("freplyattached")) ? "" : s.getString("freplyattached") + ",") + r.get("fileMap")).split(","))
                    .map(String::trim).filter(id -> !id.isEmpty()).distinct().collect(Collectors.joining(",")));
        }
        return done(true, submit ? "处理成功" : "暂存成功");
    }

    /** 总经理暂存(saveconfirm)或确认(confirm)：确认后采纳的待评审，不采纳的结束 */
    static Object confirm(Backend b, Backend.Req r, boolean submit) {
        JSONObject s = b.row(SUG, "fid", r.getInt("fsugid"));
        JSONObject data = JSON.parseObject(r.get("data"));
        String error = s == null || !String.valueOf(handle(s).get("fid")).equals(r.get("hid")) ? "处理记录不存在"
                : s.getIntValue("fstateid") > 1 ? "建议已不在处理中" : !hasRole(person(b, r.getInt("fid")), MANAGER) ? "没有总经理确认权限"
                : submit && !b.rows(FLOW, f -> f.getIntValue("fsugid") == s.getIntValue("fid") && WAITING.contains(f.getIntValue("ftype"))).isEmpty()
                ? "还有处理人未处理完" : reply(data);
        if (error != null) {
            return done(false, error);
        }
        JSONObject h = handle(s);
        keep(h, data);
        s.put("fgmattached", r.get("fileMap"));
        if (submit) {
            h.put("fmanager", r.getInt("fid"));
            h.put("fmanagername", person(b, r.getInt("fid")).get("frealname"));
            h.put("fdate", now());
            s.put("fisadopt", h.get("fisadopt"));
            s.put("fexpectdate", h.get("fexpectdate"));
            s.put("fstateid", "0".equals(data.getString("fisadopt")) ? 2 : 3);
        }
        return done(true, submit ? "确认成功" : "暂存成功");
    }

    /** 改数据的调用逐个处理(请求并发到达) */
    static Backend.Rest locked(Backend b, Backend.Rest h) {
        return r -> {
            synchronized (b) {
                return h.call(r);
            }
        };
    }

    /** 回复内容和是否采纳必填；采纳时还要预计解决时间、奖励和积分评定 */
    static String reply(JSONObject data) {
        if (blank(data.getString("freplycontent"))) {
            return "请输入回复内容";
        }
        if (!"0".equals(data.getString("fisadopt")) && !"1".equals(data.getString("fisadopt"))) {
            return "请选择是否采纳";
        }
        return "1".equals(data.getString("fisadopt")) ? null : blank(data.getString("fexpectdate")) ? "请选择预计解决时间" : award(data);
    }

    /** 奖励类型 0 奖品、1 现金(金额大于0)、3 无奖励；积分评定 26..30 */
    static String award(JSONObject data) {
        Integer type = data.getInteger("frewardtype");
        Double amount = data.getDouble("frewardamt");
        Integer score = data.getInteger("fscoreid");
        if (type == null || type != 0 && type != 1 && type != 3) {
            return "请选择奖励类型";
        }
        if (type == 1 && (amount == null || amount <= 0)) {
            return "奖励金额不正确";
        }
        return score == null || score < 26 || score > 30 ? "请选择积分评定" : null;
    }

    /** 回复、是否采纳(0 采纳、1 不采纳)；采纳时还有预计解决时间和奖励 */
    static void keep(JSONObject rec, JSONObject data) {
        boolean adopt = "0".equals(data.getString("fisadopt"));
        rec.put("freplycontent", data.getString("freplycontent"));
        rec.put("fisadopt", data.getInteger("fisadopt"));
        rec.put("fexpectdate", adopt ? data.getString("fexpectdate") : null);
        if (adopt) {
            award(rec, data);
        } else {
            rec.keySet().removeAll(Arrays.asList("frewardtype", "frewardamt", "fscoreid", "fscoretype"));
        }
    }

    /** 奖励类型、金额(整数)和积分评定(id 与等级) */
    static void award(JSONObject rec, JSONObject data) {
        Integer score = data.getInteger("fscoreid");
        rec.put("frewardtype", data.getInteger("frewardtype"));
        rec.put("frewardamt", data.getDouble("frewardamt") == null ? 0 : data.getDouble("frewardamt").intValue());
        rec.put("fscoreid", score);
        rec.put("fscoretype", score == null ? null : LEVELS.get(score - 26));
    }

    /** 待办：处理中且自己是未处理完的处理人，或是关联部门的经理；待评审且有评审权限 */
    static boolean todo(Backend b, JSONObject s, JSONObject u) {
        int state = s.getIntValue("fstateid");
        if (state == 2) {
            return hasRole(u, REVIEWER);
        }
        JSONObject f = flow(b, s.getIntValue("fid"), u.getIntValue("fattuserid"));
        return state <= 1 && (f != null && WAITING.contains(f.getIntValue("ftype"))
                || hasRole(u, MANAGER) && s.getIntValue("freldept") == u.getIntValue("fgroupid"));
    }

    static List<JSONObject> flowList(Backend b, JSONObject s) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : b.rows(FLOW, f -> f.getIntValue("fsugid") == s.getIntValue("fid"))) {
            JSONObject p = person(b, f.getIntValue("fuser"));
            out.add(Backend.map("FTYPE", f.get("ftype"), "REALNAME", p == null ? null : p.get("frealname"), "FUSER", f.get("fuser")));
        }
        return out;
    }

    static JSONObject flow(Backend b, int sid, int user) {
        List<JSONObject> l = b.rows(FLOW, f -> f.getIntValue("fsugid") == sid && f.getIntValue("fuser") == user);
        return l.isEmpty() ? null : l.get(0);
    }

    /** 建议的处理结果(总经理确认记录)；没有时为空 */
    static JSONObject handle(JSONObject s) {
        JSONObject h = s.getJSONObject("handle");
        return h == null ? new JSONObject() : h;
    }

    /** 已处理的处理人回复，"姓名：回复" 每人一行；没有处理人记录时为建议上的经理回复 */
    static String replies(Backend b, JSONObject s) {
        List<JSONObject> done = b.rows(FLOW, f -> f.getIntValue("fsugid") == s.getIntValue("fid") && !WAITING.contains(f.getIntValue("ftype")));
        return done.isEmpty() ? handle(s).getString("managerResponse") : done.stream()
                .map(f -> person(b, f.getIntValue("fuser")).getString("frealname") + "：" + f.getString("freplycontent"))
                .collect(Collectors.joining("\n"));
    }

    /** 积分评定 id(26..30)；只记了等级的按等级 */
    static Integer scoreId(JSONObject h) {
        int id = h.getIntValue("fscoreid");
        int level = LEVELS.indexOf(h.getString("fscoretype"));
        return id >= 26 && id <= 30 ? Integer.valueOf(id) : level >= 0 ? Integer.valueOf(level + 26) : null;
    }

    /** 详情里的处理结果(HandleBean) */
    static JSONObject decision(Backend b, int sid, JSONObject h) {
        JSONObject d = (JSONObject) h.clone();
        d.put("fpid", sid);
        d.put("fscoreid", scoreId(h));
        return d;
    }

    /** 总经理确认记录(HandleManagerDao)，没有就建一条；附件含处理人的(4)和总经理的(5) */
    static JSONObject handleInfo(Backend b, int sid) {
        JSONObject s = b.row(SUG, "fid", sid);
        if (s == null) {
            return new JSONObject();
        }
        if (s.getJSONObject("handle") == null) {
            int id = 1 + b.rows(SUG, x -> x.getJSONObject("handle") != null).stream().mapToInt(x -> x.getJSONObject("handle").getIntValue("fid")).max().orElse(0);
            s.put("handle", Backend.map("fid", id, "fpid", sid, "fisadopt", -1));
        }
        List<JSONObject> fl = files(b, s.getString("freplyattached"), 4);
        fl.addAll(files(b, s.getString("fgmattached"), 5));
        return info(b, handle(s).getString("fid"), sid, handle(s), fl);
    }

    static JSONObject info(Backend b, String hid, int sid, JSONObject rec, List<JSONObject> fileList) {
        Integer type = rec.getInteger("frewardtype");
        Integer score = scoreId(rec);
        Double amount = rec.getDouble("frewardamt");
        return Backend.map("fid", hid, "fpid", sid, "freplycontent", rec.get("freplycontent"), "fisadopt", rec.get("fisadopt"),
                "fexpectdate", rec.get("fexpectdate"), "frewardtype", type == null ? -1 : type,
                "frewardtypeName", type == null ? null : type == 1 ? "现金" : type == 0 ? "奖品" : "无奖励",
                "frewardamt", amount == null ? 0 : amount.intValue(), "fscoreid", score == null ? 0 : score,
                "flevel", score == null ? null : LEVELS.get(score - 26), "fscore", score == null ? 0 : POINTS[score - 26],
                "fileList", fileList);
    }

    /** "fid,fid" 的文件 */
    static List<JSONObject> files(Backend b, String ids, int filetype) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : blank(ids) ? new String[0] : ids.split(",")) {
            JSONObject f = b.row("files", "fid", id.trim());
            if (f != null) {
                out.add(Backend.map("fileid", f.get("fid"), "fshowid", f.get("fshowid"), "extName", f.get("extName"),
                        "username", f.get("username"), "fpicturename", f.get("fpicturename"), "filetype", filetype));
            }
        }
        return out;
    }

    static JSONObject lastChange(Backend b, int sid) {
        List<JSONObject> l = b.rows("dosug_change", c -> c.getIntValue("fsugid") == sid);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    static JSONObject typeRow(Backend b, JSONObject s) {
        JSONObject t = b.row("question_types", "fid", s.get("ftypeid"));
        return t == null ? new JSONObject() : t;
    }

    static String deptName(Backend b, int id) {
        JSONObject d = b.row("depts", "fgroupid", id);
        return d == null ? null : d.getString("fgroupname");
    }

    static Object done(boolean success, String message) {
        return Backend.map("code", success ? 0 : 1, "message", message, "success", success);
    }

    /** 人员：登录用户和 dosug_staff，{fattuserid, usercode, frealname, fgroupid, fgroupname, jobname, ftel, partid} */
    static List<JSONObject> people(Backend b) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : b.rows("users", u -> u.getJSONObject("login").getIntValue("Fattuserid") > 0)) {
            JSONObject l = u.getJSONObject("login");
            out.add(Backend.map("fattuserid", l.get("Fattuserid"), "usercode", l.get("Fusercode"), "frealname", l.get("Fattrealname"),
                    "fgroupid", l.get("Fattgroupid"), "fgroupname", l.get("Fattgroupname"), "jobname", l.get("Fattomjname"),
                    "ftel", l.get("Ftel"), "partid", l.get("partid")));
        }
        out.addAll(b.rows("dosug_staff", s -> true));
        return out;
    }

    static JSONObject person(Backend b, int id) {
        return people(b).stream().filter(p -> p.getIntValue("fattuserid") == id).findFirst().orElse(null);
    }

    static boolean hasRole(JSONObject person, Integer... roles) {
        JSONArray parts = person == null ? null : person.getJSONArray("partid");
        return parts != null && Arrays.stream(roles).anyMatch(parts::contains);
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** 过滤值为空时不过滤 */
    static boolean same(String filter, Object value) {
        return blank(filter) || filter.equals(String.valueOf(value));
    }

    /** time 落在 [from, to)(毫秒)；两端都为空时不过滤 */
    static boolean within(String time, String from, String to) {
        if (blank(from) && blank(to)) {
            return true;
        }
        long t = ms(time);
        return t >= 0 && (blank(from) || t >= Long.parseLong(from)) && (blank(to) || t < Long.parseLong(to));
    }

    static long ms(String time) {
        try {
            return blank(time) ? -1 : new SimpleDateFormat(time.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static void topics(Backend b) {
        b.rest("suggest/getTopicByPage", r -> {
            List<JSONObject> rows = b.rows("dosug_topic", t -> true);
            rows.sort(Comparator.comparing((JSONObject t) -> t.getString("fstarttime")).reversed());
            return Backend.ok(Backend.page(rows, r.getInt("index") - 1, r.getInt("size")).stream().map(t -> topic(b, t)).collect(Collectors.toList()));
        });
        b.rest("suggest/getTopicDatail", r -> {
            JSONObject t = b.row("dosug_topic", "fid", r.getInt("fid"));
            return t == null ? Backend.fail("议题不存在") : Backend.ok(topic(b, t));
        });
        // filter 0 全部回复，否则只要该用户的
        b.rest("suggest/getTopicReplyByPage", r -> {
            int filter = r.getInt("filter");
            List<JSONObject> rows = b.rows("dosug_topic_reply", x -> x.getIntValue("fparentid") == r.getInt("fpid")
                    && (filter == 0 || x.getIntValue("fuserid") == filter));
            rows.sort(Comparator.comparing((JSONObject x) -> x.getString("freplytime")).reversed());
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : Backend.page(rows, r.getInt("index") - 1, r.getInt("size"))) {
                out.add(with(b, x, x.getIntValue("fuserid")));
            }
            return Backend.ok(out);
        });
        b.rest("suggest/submitToicReply", locked(b, r -> {
            JSONObject t = b.row("dosug_topic", "fid", r.getInt("fpid"));
            String now = now();
            String error = t == null ? "议题不存在" : now.compareTo(t.getString("fstarttime")) < 0 ? "议题还未开始"
                    : now.compareTo(t.getString("fendtime")) > 0 ? "议题已结束" : blank(r.get("replydesc")) ? "请输入回复内容"
                    : person(b, r.getInt("fuserid")) == null ? "用户不存在" : null;
            String pictures = blank(r.get("pictures")) ? "" : r.get("pictures");
            for (String id : pictures.isEmpty() ? new String[0] : pictures.split(",")) {
                error = error == null && b.row("files", "fid", id.trim()) == null ? "图片不存在" : error;
            }
            if (error != null) {
                return Backend.fail(error);
            }
            b.table("dosug_topic_reply").add(Backend.map("fid", b.nextId("dosug_topic_reply", "fid"), "fparentid", t.get("fid"),
                    "fuserid", r.getInt("fuserid"), "freplydesc", r.get("replydesc"), "pictures", pictures, "freplytime", now));
            return Backend.ok(new ArrayList<>());
        }));
    }

    /** 议题(SubjectDao)：发起人的信息从人员取 */
    static JSONObject topic(Backend b, JSONObject t) {
        return with(b, t, t.getIntValue("fuserid"));
    }

    /** 行加上人员的姓名、编码、职务、部门和电话 */
    static JSONObject with(Backend b, JSONObject row, int user) {
        JSONObject out = (JSONObject) row.clone();
        JSONObject p = person(b, user);
        if (p != null) {
            out.putAll(Backend.map("fusername", p.get("frealname"), "fusercode", p.get("usercode"), "fjobname", p.get("jobname"),
                    "fgroupname", p.get("fgroupname"), "fgroupid", p.get("fgroupid"), "fphonenumber", p.get("ftel")));
        }
        return out;
    }

    static void points(Backend b) {
        b.rest("suggest/myscore", r -> {
            List<JSONObject> rows = b.rows("dosug_score", s -> s.getString("fuserCode").equals(r.get("fusercode")));
            rows.sort(Comparator.comparing((JSONObject s) -> s.getLongValue("fdatetime")).reversed());
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject s : rows) {
                JSONObject o = (JSONObject) s.clone();
                o.put("fdatetimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(s.getLongValue("fdatetime"))));
                out.add(o);
            }
            return Backend.ok(out.isEmpty() ? null : out);
        });
        // 总积分排行；按姓名(fusercode 传的是姓名)找到的本人排在最后再给一次
        b.rest("suggest/ranking", r -> {
            Map<String, Integer> total = new LinkedHashMap<>();
            for (JSONObject s : b.rows("dosug_score", s -> true)) {
                total.merge(s.getString("fuserCode"), s.getIntValue("fscore"), Integer::sum);
            }
            List<Map.Entry<String, Integer>> sorted = new ArrayList<>(total.entrySet());
            sorted.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
            List<JSONObject> out = new ArrayList<>();
            JSONObject own = null;
            for (int i = 0; i < sorted.size(); i++) {
                String code = sorted.get(i).getKey();
                JSONObject p = people(b).stream().filter(x -> code.equals(x.getString("usercode"))).findFirst().orElse(new JSONObject());
                int rank = i > 0 && sorted.get(i).getValue().equals(sorted.get(i - 1).getValue()) ? out.get(i - 1).getIntValue("frank") : i + 1;
                JSONObject row = Backend.map("fscore", sorted.get(i).getValue(), "fdepartment", p.get("fgroupname"), "fname", p.get("frealname"),
                        "fid", code, "fpost", p.get("jobname"), "frank", rank, "rankName", i == 0 ? "积分总排行" : null, "type", "");
                out.add(row);
                if (row.getString("fname") != null && row.getString("fname").equals(r.get("fusercode"))) {
                    own = row;
                }
            }
            if (own != null) {
                out.add((JSONObject) own.clone());
            }
            return Backend.ok(out);
        });
    }
}
