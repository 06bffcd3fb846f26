/*
 * Back-end stand-in: suggestions, question types, departments, files (upload and download).
 * Suggestions (table "suggestions"): {fid, fsubmitusercode, fuser (fattuserid), fsuggestdept, ftypeid,
 * freldept, fcurdesc, fcurattached and fattached ("fid,fid"), fsuggest, funknown 0/1, fstateid (-2 draft,
 * 0 submitted, 1 in hand, 2 awaiting review, 3 finished), fisadopt (-1 undecided, 0 adopted, 1 not),
 * fsubtime, fexpectdate, handle {HandleBean} or null, freplyattached and fgmattached (reply files)}.
 * Question types ("question_types": fid, fname, groups that may use them) and departments ("depts":
 * fgroupid, fgroupname, types they answer for).
 * Files (table "files"): {fid, fshowid 0 image/1 video/2 file, extName (no dot), fpicturename (name
 * without extension), userid, username, type, fsugid, base64 (data-file rows) or bytes (uploads, kept
 * in memory until the next reset)}. Download answers "suggestpicture/download?fid=" and "feedbackPicture/download?fid=" on any host.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

class SuggestApi {
    static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mov", "mkv", "wmv", "flv", "m4v");

    static void register(Backend b) {
        b.rest("suggest/getAllPart", r -> {
            JSONArray problem = new JSONArray();
            for (JSONObject t : b.rows("question_types", t -> true)) {
                problem.add(Backend.map("FID", t.get("fid"), "FABBREVIATION", t.get("fname")));
            }
            JSONArray part = new JSONArray();
            for (JSONObject d : b.rows("depts", d -> true)) {
                part.add(Backend.map("FGROUPID", d.get("fgroupid"), "FGROUPNAME", d.get("fgroupname")));
            }
            return Backend.ok(Backend.map("problem", problem, "part", part));
        });
        // 本部门可用的问题类型
        b.rest("suggest/submitclick", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject t : b.rows("question_types", t -> t.getJSONArray("groups").contains(r.getInt("fgroupid")))) {
                out.add(Backend.map("fid", t.get("fid"), "fname", t.get("fname")));
            }
            return Backend.ok(out);
        });
        // 问题类型(fdeptid)的关联部门，不含提建议人自己的部门(fsugid)
        b.rest("suggest/sugalldept", r -> {
            if (b.row("question_types", "fid", r.getInt("fdeptid")) == null) {
                return Backend.fail("问题类型不存在");
            }
            JSONArray out = new JSONArray();
            for (JSONObject d : depts(b, r.getInt("fdeptid"), r.getInt("fsugid"))) {
                out.add(Backend.map("fgroupid", d.get("fgroupid"), "fgroupname", d.get("fgroupname")));
            }
            return Backend.ok(out);
        });
        b.rest("suggest/submitidea", r -> {
            synchronized (b) {
                return submit(b, r);
            }
        });
        b.rest("suggest/sugfilter", r -> {
            String user = r.get("fsubmitusercode");
            int adopt = r.getInt("isadoption");
            List<JSONObject> rows = b.rows("suggestions", s -> (isEmpty(user) ? s.getIntValue("fstateid") >= 0 : user.equals(s.getString("fsubmitusercode")))
                    && (adopt == 3 || s.getIntValue("fisadopt") == adopt)
                    && (r.getInt("sugtype") == 0 || s.getIntValue("ftypeid") == r.getInt("sugtype"))
                    && (r.getInt("reldept") == 0 || s.getIntValue("freldept") == r.getInt("reldept"))
                    && within(s.getString("fexpectdate"), r.get("begintime"), r.get("endtime"))
                    && within(s.getString("fsubtime"), r.get("fsubbegintime"), r.get("fsubendtime"))
                    && Backend.matches(s, r.get("keyword"), "fcurdesc", "fsuggest"));
            rows.sort((x, y) -> y.getString("fsubtime").compareTo(x.getString("fsubtime")));
            // pagesize是行偏移(页号×10)，每页10行
            int from = r.getInt("pagesize");
            JSONArray out = new JSONArray();
            for (JSONObject s : rows.subList(Math.min(from, rows.size()), Math.min(from + 10, rows.size()))) {
                JSONObject h = s.getJSONObject("handle");
                out.add(Backend.map("fid", s.get("fid"), "fcontent", s.get("fsuggest"), "fstateid", s.get("fstateid"),
                        "fsubmittime", s.get("fsubtime"), "freldept", s.get("freldept"), "funknown", s.get("funknown"),
                        "fuser", s.get("fuser"), "fcurdesc", s.get("fcurdesc"), "curattached", s.get("fcurattached"),
                        "fsuggest", s.get("fsuggest"), "fattached", s.get("fattached"), "ftypeid", s.get("ftypeid"),
                        "fsubmitusercode", s.get("fsubmitusercode"), "handle", h == null ? null : h.getString("freplycontent"),
                        "fisadopt", s.get("fisadopt"), "fexpectdate", s.get("fexpectdate")));
            }
            return Backend.ok(out);
        });
        b.rest("suggest/details", r -> {
            JSONObject s = b.row("suggestions", "fid", r.getInt("fsugid"));
            if (s == null) {
                return Backend.fail("建议不存在");
            }
            JSONObject d = (JSONObject) s.clone();
            d.remove("freplyattached");
            d.remove("fgmattached");
            JSONObject type = b.row("question_types", "fid", s.get("ftypeid"));
            JSONObject dept = b.row("depts", "fgroupid", s.get("freldept"));
            d.put("fsname", type == null ? "" : type.get("fname"));
            d.put("fgname", dept == null ? "" : dept.get("fgroupname"));
            d.put("managerResponse", s.get("handle") == null ? null : s.getJSONObject("handle").get("managerResponse"));
            d.put("fileistcurattached", fileList(b, s.getString("fcurattached")));
            d.put("fileistattached", fileList(b, s.getString("fattached")));
            d.put("jingLiReplyList", fileList(b, s.getString("freplyattached")));
            d.put("zongJianReplyList", fileList(b, s.getString("fgmattached")));
            return Backend.ok(d);
        });
        // 取回：未进入评审(状态0、1)的建议退回草稿
        b.rest("suggest/afterBack", r -> {
            synchronized (b) {
                JSONObject s = b.row("suggestions", "fid", r.getInt("fsugid"));
                if (s == null) {
                    return Backend.fail("建议不存在");
                }
                if (s.getIntValue("fstateid") != 0 && s.getIntValue("fstateid") != 1) {
                    return Backend.fail("该建议当前状态不能取回");
                }
                s.put("fstateid", -2);
                return Backend.ok(new JSONObject());
            }
        });
        // 改数据的调用逐个处理(请求并发到达)
        b.rest("suggestpicture/uploadFile", r -> upload(b, r));
        b.rest("suggestpicture/upload", r -> upload(b, r));
        b.rest("suggestpicture/delete", r -> {
            synchronized (b) {
                JSONObject f = b.row("files", "fid", r.getInt("fid"));
                if (f == null) {
                    return Backend.fail("文件不存在");
                }
                b.table("files").remove(f);
                return Backend.ok(null);
            }
        });
        // 反馈系统(Flutter页面)的附件也从这里下载
        Backend.Rest download = r -> {
            JSONObject f = b.row("files", "fid", r.getInt("fid"));
            if (f == null) {
                return Backend.fail("文件不存在");
            }
            return new Backend.Raw(bytes(f), contentType(f.getString("extName")));
        };
        b.rest("suggestpicture/download", download);
        b.rest("feedbackPicture/download", download);
    }

    static Object submit(Backend b, Backend.Req r) {
        JSONObject user = b.row("users", "usercode", r.get("fsubmitusercode"));
        if (user == null || user.getJSONObject("login").getIntValue("Fattuserid") != r.getInt("fuser")) {
            return Backend.fail("用户不存在");
        }
        JSONObject type = b.row("question_types", "fid", r.getInt("ftypeid"));
        if (type == null || !type.getJSONArray("groups").contains(r.getInt("fsuggestdept"))) {
            return Backend.fail("请选择问题类型");
        }
        if (depts(b, r.getInt("ftypeid"), r.getInt("fsuggestdept")).stream().noneMatch(d -> d.getIntValue("fgroupid") == r.getInt("freldept"))) {
            return Backend.fail("关联部门不属于该问题类型");
        }
        if (isEmpty(r.get("fcurdesc")) || isEmpty(r.get("fsuggest"))) {
            return Backend.fail("现状描述和建议内容不能为空");
        }
        for (String fid : (r.get("fcurattached") + "," + r.get("fattached")).split(",")) {
            if (!isEmpty(fid) && !"null".equals(fid) && b.row("files", "fid", fid) == null) {
                return Backend.fail("附件不存在:" + fid);
            }
        }
        JSONObject s;
        if (r.getInt("fid") == -1) {
            s = Backend.map("fid", b.nextId("suggestions", "fid"), "handle", null, "freplyattached", "", "fgmattached", "", "fexpectdate", "");
            b.table("suggestions").add(s);
        } else {
            s = b.row("suggestions", "fid", r.getInt("fid"));
            if (s == null || s.getIntValue("fstateid") != -2 || !r.get("fsubmitusercode").equals(s.getString("fsubmitusercode"))) {
                return Backend.fail("只能提交自己的草稿");
            }
        }
        for (String k : new String[]{"fsubmitusercode", "fcurdesc", "fcurattached", "fsuggest", "fattached"}) {
            s.put(k, r.get(k) == null ? "" : r.get(k));
        }
        for (String k : new String[]{"fuser", "ftypeid", "freldept", "fsuggestdept"}) {
            s.put(k, r.getInt(k));
        }
        s.put("funknown", r.getInt("funknown") == 1 ? 1 : 0);
        s.put("fstateid", 0);
        s.put("fisadopt", -1);
        s.put("fsubtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        for (JSONObject f : b.rows("files", f -> Arrays.asList((s.getString("fcurattached") + "," + s.getString("fattached")).split(",")).contains(f.getString("fid")))) {
            f.put("fsugid", String.valueOf(s.get("fid")));
        }
        return Backend.ok(new JSONArray(Arrays.asList(s.get("fid"))));
    }

    /** Departments answering for a question type, other than the asking department. */
    static List<JSONObject> depts(Backend b, int typeid, int ownGroup) {
        return b.rows("depts", d -> d.getJSONArray("types").contains(typeid) && d.getIntValue("fgroupid") != ownGroup);
    }

    /** SugDetailDao.FileList rows for "fid,fid"; null when there are none. */
    static JSONArray fileList(Backend b, String fids) {
        if (isEmpty(fids)) {
            return null;
        }
        JSONArray out = new JSONArray();
        for (String fid : fids.split(",")) {
            JSONObject f = b.row("files", "fid", fid.trim());
            if (f != null) {
                out.add(Backend.map("fshowid", f.get("fshowid"), "fileid", f.get("fid"), "fpicturename", f.get("fpicturename"),
                        "username", f.get("username"), "extName", f.get("extName")));
            }
        }
        return out;
    }

    /** True when no bound is given, or the date lies in [from, to) (epoch-ms strings). */
    static boolean within(String date, String from, String to) {
        if (isEmpty(from) && isEmpty(to)) {
            return true;
        }
        if (isEmpty(date)) {
            return false;
        }
        try {
            long t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
            return (isEmpty(from) || t >= Long.parseLong(from)) && (isEmpty(to) || t < Long.parseLong(to));
        } catch (ParseException e) {
            return false;
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Keeps the uploaded file (whatever its form field) and answers UploadDao. */
    static Object upload(Backend b, Backend.Req r) {
        if (r.files.isEmpty()) {
            return Backend.fail("没有上传文件");
        }
        Map.Entry<String, byte[]> part = r.files.entrySet().iterator().next();
        String name = r.fileNames.get(part.getKey());
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        JSONObject f = Backend.map(
                "fshowid", IMAGE.contains(ext) ? 0 : VIDEO.contains(ext) ? 1 : 2,
                "extName", ext, "fpicturename", dot < 0 ? name : name.substring(0, dot),
                "userid", r.get("userid"), "username", r.get("username"), "type", r.get("type"), "fsugid", r.get("fsugid"));
        f.put("bytes", part.getValue());
        synchronized (b) {
            f.put("fid", b.nextId("files", "fid"));
            b.table("files").add(f);
        }
        return Backend.ok(Backend.map("fid", f.get("fid"), "fshowid", f.get("fshowid"), "extName", ext, "fpicturename", f.get("fpicturename")));
    }

    static byte[] bytes(JSONObject f) {
        Object bytes = f.get("bytes");
        return bytes instanceof byte[] ? (byte[]) bytes : Base64.getDecoder().decode(f.getString("base64"));
    }

    static String contentType(String ext) {
        String type = URLConnection.guessContentTypeFromName("f." + ext);
        if (type == null) {
            type = VIDEO.contains(ext) ? "video/" + ext : "pdf".equals(ext) ? "application/pdf" : "application/octet-stream";
        }
        return type;
    }
}
