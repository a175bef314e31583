package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubserver.Store.Article;
import stubserver.Store.PrinterFirmware;
import stubserver.Store.Text;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend server, which cannot be had here: NOT the real service. A small
 * working server on 127.0.0.1 with the contract the app expects (API, WebView pages, uploads,
 * firmware files, printer-firmware check), its state in memory, seeded from seed.json. Mail is
 * not sent: reset codes are printed to this console.
 *
 * Start: java -jar stubs/server/target/wenshen-stub-server.jar [port (18080)]
 * The app reaches it through the system properties wenshen.baseurl and wenshen.firmwareurl.
 */
public final class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Store store;
    private final Api api;

    private StubServer(Store store) {
        this.store = store;
        this.api = new Api(store);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        System.setProperty("java.awt.headless", "true");
        StubServer server = new StubServer(Store.load());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", server::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        System.out.println("Backend stand-in (not the real service) listening on http://127.0.0.1:" + port);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Api.Req r = read(ex);
            String path = "/" + r.rawPath;
            synchronized (store) {
                if (path.startsWith("/uploads/") || path.startsWith("/firmware/")) {
                    byte[] file = store.files.get(path);
                    if (file == null) send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                    else send(ex, 200, contentType(path), file);
                } else if (r.path.equals("zzg/firmware/check")) {
                    json(ex, printerCheck(r));
                } else if (r.path.equals("api/article/articledetail") || r.path.equals("api/index/policy") || r.path.equals("api/index/about")) {
                    page(ex, r);
                } else {
                    Map<String, Object> answer = api.handle(r);
                    if (answer == null) send(ex, 404, "application/json; charset=utf-8", GSON.toJson(Api.answer(0, "Not found", null)).getBytes(StandardCharsets.UTF_8));
                    else json(ex, answer);
                    System.out.println(ex.getRequestMethod() + " /" + r.path + " -> " + (answer == null ? "404" : answer.get("code")));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(Api.answer(0, "Server error", null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- request ----

    /** Path, language, token and params from the query and a form, multipart or JSON body. */
    private Api.Req read(HttpExchange ex) throws IOException {
        Api.Req r = new Api.Req();
        String uri = ex.getRequestURI().toString();  // as sent: getPath() would read "//a/b" as host "a"
        r.rawPath = decode(uri.split("[?#]", 2)[0]).replaceAll("/+", "/").replaceAll("^/|/$", "");
        r.path = r.rawPath.toLowerCase();
        r.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        form(uri.contains("?") ? uri.substring(uri.indexOf('?') + 1).split("#")[0] : null, r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            multipart(body, ex.getRequestHeaders().getFirst("Content-Type"), r);
        } else if (type.contains("json")) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> en : ((JsonObject) e).entrySet()) {
                    if (!en.getValue().isJsonNull()) r.p.put(en.getKey(), en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString());
                }
            }
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        String lang = ex.getRequestHeaders().getFirst("lang");
        if (lang == null || lang.isEmpty()) lang = r.p.getOrDefault("lang", "");
        lang = lang.trim().toLowerCase();
        r.zh = lang.equals("ch") || lang.equals("cn") || lang.startsWith("zh");
        String token = ex.getRequestHeaders().getFirst("token");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if ((token == null || token.isEmpty()) && auth != null && auth.startsWith("Bearer ")) token = auth.substring(7).trim();
        if (token == null || token.isEmpty()) token = r.p.get("token");
        r.token = token;
        return r;
    }

    /** a=1&b=2; a value that is not valid URL encoding is kept as sent (the printer check sends raw text). */
    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Text parts become params; the part named "file" becomes the uploaded file. */
    private static void multipart(byte[] body, String contentType, Api.Req r) {
        int b = contentType.toLowerCase().indexOf("boundary=");
        if (b < 0) return;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = Math.max(headEnd + 4, next - 2);  // drop the CRLF before the delimiter
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, dataEnd);
                String name = attribute(head, "name"), fileName = attribute(head, "filename");
                if (fileName != null && "file".equals(name)) {
                    r.file = data;
                    r.fileName = fileName;
                } else if (name != null) {
                    r.p.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- printer firmware, pages ----

    /** POST version=&model= → 10107 missing parameter, 10000 with downloadUrl/updateContent, 10121 latest. */
    private Map<String, Object> printerCheck(Api.Req r) {
        String version = r.s("version"), model = r.s("model");
        Map<String, Object> m = new LinkedHashMap<>();
        if (version.isEmpty() || model.isEmpty()) {
            m.put("code", 10107);
            m.put("msg", r.t("Missing parameter", "缺少参数"));
            return m;
        }
        PrinterFirmware match = null;
        for (PrinterFirmware f : store.printer_firmware) {
            if (f.model.equals(model)) { match = f; break; }
            if (f.model.equals("*") && match == null) match = f;
        }
        if (match != null && !match.version.trim().equals(version)) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("version", match.version);
            data.put("downloadUrl", Api.abs(r, match.file));
            data.put("updateContent", match.content.get(r.zh));
            m.put("code", 10000);
            m.put("msg", r.t("A new version is available", "有新版本可以更新"));
            m.put("data", data);
        } else {
            m.put("code", 10121);
            m.put("msg", r.t("Already the latest version", "已是最新版本"));
        }
        return m;
    }

    /** The WebView pages: an article, the service terms or privacy policy, about. */
    private void page(HttpExchange ex, Api.Req r) throws IOException {
        String title = null, body = null, date = "";
        if (r.path.equals("api/article/articledetail")) {
            Article a = Store.byId(store.articles, r.i("id", 0));
            if (a != null) {
                title = a.title.get(r.zh);
                body = a.content.get(r.zh);
                date = Store.fmt(a.create_time);
            }
        } else {
            String type = r.path.equals("api/index/about") ? "about" : r.s("type");
            Text t = switch (type) {
                case "service" -> store.pages.service;
                case "privacy" -> store.pages.privacy;
                case "about" -> store.pages.about;
                default -> null;
            };
            if (t != null) {
                title = type.equals("service") ? r.t("Terms of Service", "服务协议")
                        : type.equals("privacy") ? r.t("Privacy Policy", "隐私政策") : r.t("About us", "关于我们");
                body = t.get(r.zh);
            }
        }
        int status = title == null ? 404 : 200;
        if (title == null) {
            title = r.t("Not found", "页面不存在");
            body = "<p>" + r.t("This page does not exist.", "该页面不存在。") + "</p>";
        }
        String html = "<!DOCTYPE html><html lang=\"" + (r.zh ? "zh" : "en") + "\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;line-height:1.5}small{color:#777}</style></head><body>"
                + "<h2>" + esc(title) + "</h2>" + (date.isEmpty() ? "" : "<small>" + date + "</small>") + body + "</body></html>";
        send(ex, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    // ---- response ----

    private static void json(HttpExchange ex, Map<String, Object> answer) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        if (p.endsWith(".hex")) return "text/plain; charset=us-ascii";
        return "application/octet-stream";
    }
}
