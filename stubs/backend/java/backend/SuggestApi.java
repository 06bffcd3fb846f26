/*
 * Back-end stand-in: suggestions, question types, departments, files (upload and download).
 * Files (table "files"): {fid, fshowid 0 image/1 video/2 file, extName (no dot), fpicturename (name
 * without extension), userid, username, type, fsugid, base64 (data-file rows) or bytes (uploads, kept
 * in memory until the next reset)}. Download answers "suggestpicture/download?fid=" on any host.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.net.URLConnection;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

class SuggestApi {
    static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mov", "mkv", "wmv", "flv", "m4v");

    static void register(Backend b) {
        b.rest("suggestpicture/uploadFile", r -> upload(b, r));
        b.rest("suggestpicture/upload", r -> upload(b, r));
        b.rest("suggestpicture/delete", r -> {
            JSONObject f = b.row("files", "fid", r.getInt("fid"));
            if (f == null) {
                return Backend.fail("文件不存在");
            }
            b.table("files").remove(f);
            return Backend.ok(null);
        });
        b.rest("suggestpicture/download", r -> {
            JSONObject f = b.row("files", "fid", r.getInt("fid"));
            if (f == null) {
                return Backend.fail("文件不存在");
            }
            return new Backend.Raw(bytes(f), contentType(f.getString("extName")));
        });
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
        JSONObject f = Backend.map("fid", b.nextId("files", "fid"),
                "fshowid", IMAGE.contains(ext) ? 0 : VIDEO.contains(ext) ? 1 : 2,
                "extName", ext, "fpicturename", dot < 0 ? name : name.substring(0, dot),
                "userid", r.get("userid"), "username", r.get("username"), "type", r.get("type"), "fsugid", r.get("fsugid"));
        f.put("bytes", part.getValue());
        b.table("files").add(f);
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
