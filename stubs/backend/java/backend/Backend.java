/*
 * Stand-in for xfsapp's back end (the CRM SOAP web service and the REST services), which can't be had
 * here: a small HTTP server on 127.0.0.1:80 that keeps its data in the JSON files of
 * stubs/backend/data and computes every answer from that data and the request. The app reaches it by
 * its own host names through the hosts file stubs/hosts (-Djdk.net.hosts.file).
 * Each module's calls are registered by a class of its own (UserApi, ...).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

public class Backend {
    public static final String DATA_DIR = System.getProperty("backend.data", "stubs/backend/data");
    private static Backend running;

    /** A SOAP method: gets the request's parameters, returns the Result text (String), an object sent as JSON, or null for an empty reply. */
    public interface Soap {
        Object call(Map<String, String> p);
    }

    /** A REST call: returns an object sent as JSON, or a Raw reply. */
    public interface Rest {
        Object call(Req r);
    }

    public static class Req {
        public String method;
        public String path;
        public Map<String, String> query = new HashMap<>();
        public Map<String, String> form = new LinkedHashMap<>();
        public Map<String, byte[]> files = new LinkedHashMap<>();
        public Map<String, String> fileNames = new HashMap<>();
        public byte[] body = new byte[0];

        /** A form, multipart or query value, or a top-level JSON body value. */
        public String get(String name) {
            if (form.containsKey(name)) {
                return form.get(name);
            }
            if (query.containsKey(name)) {
                return query.get(name);
            }
            JSONObject o = json();
            return o == null || o.get(name) == null ? null : o.getString(name);
        }

        public int getInt(String name) {
            String v = get(name);
            return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        }

        public JSONObject json() {
            try {
                return body.length == 0 ? null : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static class Raw {
        final byte[] bytes;
        final String type;

        public Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    final Map<String, Soap> soap = new HashMap<>();
    final Map<String, Rest> rest = new TreeMap<>();
    private final Map<String, JSONArray> tables = new HashMap<>();
    private HttpServer server;

    public Backend() {
        reset();
        UserApi.register(this);
        CrmApi.register(this);
        ZgdayApi.register(this);
        XjApi.register(this);
        AttendApi.register(this);
        ReportApi.register(this);
        SuggestApi.register(this);
        DoSuggestApi.register(this);
        LegacyApi.register(this);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("backend listening on " + InetAddress.getByName("crm.company.example").getHostAddress() + ":80, data from " + new File(DATA_DIR).getAbsolutePath());
    }

    /** Starts the server once per JVM and returns it with its data freshly loaded. */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            Backend b = new Backend();
            // The address the app's host names resolve to (stubs/hosts: 127.0.0.1)
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("crm.company.example"), 80), 0);
            b.server.createContext("/", b::handle);
            b.server.setExecutor(Executors.newCachedThreadPool());
            b.server.start();
            running = b;
        }
        running.reset();
        return running;
    }

    /** Reloads every table from the data files (a table named in several files gets all their rows), dropping what earlier requests changed. */
    public synchronized void reset() {
        tables.clear();
        File[] files = new File(DATA_DIR).listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("no data in " + new File(DATA_DIR).getAbsolutePath());
        }
        for (File f : files) {
            try {
                JSONObject o = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                for (String k : o.keySet()) {
                    table(k).addAll(o.getJSONArray(k));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void soap(String method, Soap handler) {
        soap.put(method, handler);
    }

    /** Registers a REST call by the end of its path (e.g. "suggest/updatePwd"), whatever the host and prefix. */
    public void rest(String pathEnd, Rest handler) {
        rest.put(pathEnd, handler);
    }

    // ---- data helpers ----

    public synchronized JSONArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JSONArray());
    }

    public synchronized List<JSONObject> rows(String table, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : table(table)) {
            if (filter.test((JSONObject) o)) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    public JSONObject row(String table, String key, Object value) {
        List<JSONObject> l = rows(table, r -> String.valueOf(r.get(key)).equals(String.valueOf(value)));
        return l.isEmpty() ? null : l.get(0);
    }

    public synchronized int nextId(String table, String key) {
        int max = 0;
        for (Object o : table(table)) {
            max = Math.max(max, ((JSONObject) o).getIntValue(key));
        }
        return max + 1;
    }

    /** Rows pageIndex*pageSize .. +pageSize (pageIndex 0-based). */
    public static <T> List<T> page(List<T> rows, int pageIndex, int pageSize) {
        int from = Math.max(0, pageIndex * pageSize);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    /** True when key is empty or any of the fields contains it. */
    public static boolean matches(JSONObject row, String key, String... fields) {
        if (key == null || key.trim().isEmpty()) {
            return true;
        }
        for (String f : fields) {
            if (row.getString(f) != null && row.getString(f).contains(key.trim())) {
                return true;
            }
        }
        return false;
    }

    public static JSONObject map(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** {"data":[rows]}, the list shape the SOAP callers decode. */
    public static JSONObject data(List<?> rows) {
        return map("data", rows);
    }

    /** The save reply of the SOAP callers: message, success and extra pairs. */
    public static JSONObject saved(boolean success, String message, Object... extra) {
        JSONObject o = map("message", message, "success", success);
        o.putAll(map(extra));
        return o;
    }

    /** The REST envelope BaseResultEntity: code 0 and data on success. */
    public static JSONObject ok(Object data) {
        return map("code", 0, "message", "", "msg", "", "success", true, "data", data);
    }

    public static JSONObject fail(String message) {
        return map("code", 1, "message", message, "msg", message, "success", false, "data", null);
    }

    /** The report services' envelope ResponseResult: respond.status 1 and objects. */
    public static JSONObject respond(Object objects) {
        return map("respond", map("status", 1, "msg", ""), "objects", objects);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ctype.contains("xml") && new String(r.body, StandardCharsets.UTF_8).contains("Envelope")) {
                send(ex, 200, soapReply(r.body), "text/xml; charset=utf-8");
                return;
            }
            Rest h = null;
            int best = -1;
            for (Map.Entry<String, Rest> e : rest.entrySet()) {
                if (r.path.endsWith("/" + e.getKey()) && e.getKey().length() > best) {
                    h = e.getValue();
                    best = e.getKey().length();
                }
            }
            if (h == null) {
                send(ex, 404, ("no such call: " + r.path).getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            Object out = h.call(r);
            if (out instanceof Raw) {
                send(ex, 200, ((Raw) out).bytes, ((Raw) out).type);
            } else {
                send(ex, 200, JSON.toJSONString(out, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8),
                        "application/json; charset=utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private byte[] soapReply(byte[] body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        Element call = child(child(env, "Body"), null);
        String method = call.getLocalName();
        Map<String, String> p = new LinkedHashMap<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element e = (Element) n;
                p.put(e.getLocalName(), "true".equals(e.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil")) ? null : e.getTextContent());
            }
        }
        Soap h = soap.get(method);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        if (h == null) {
            sb.append("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>no such method: ").append(method).append("</faultstring></soap:Fault>");
        } else {
            Object result = h.call(p);
            String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
            sb.append('<').append(method).append("Response xmlns=\"").append(ns).append("\">");
            if (result != null) {
                String text = result instanceof String ? (String) result : JSON.toJSONString(result, SerializerFeature.WriteMapNullValue);
                sb.append('<').append(method).append("Result>").append(escape(text)).append("</").append(method).append("Result>");
            }
            sb.append("</").append(method).append("Response>");
        }
        return sb.append("</soap:Body></soap:Envelope>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("no element " + localName);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        r.body = readAll(ex.getRequestBody());
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ctype.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(r.body, StandardCharsets.UTF_8), r.form);
        } else if (ctype.startsWith("multipart/")) {
            parseMultipart(r, ctype.substring(ctype.indexOf("boundary=") + 9).replace("\"", ""));
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(Req r, String boundary) {
        byte[] b = r.body;
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(b, sep, start);
            if (next < 0 || start >= b.length) {
                break;
            }
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(b, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename != null) {
                r.files.put(name, content);
                r.fileNames.put(name, filename);
            } else if (name != null) {
                r.form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (b[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
