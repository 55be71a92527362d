/*
 * Stand-in for the servers the app talks to, all on one port (routes by path):
 * - the app's own server (Constant.HTTP, /api/..., see Api), with its SMS gateway (codes go to this
 *   log) and the payment providers' notice (/stub/pay/notify);
 * - the game portal (/game/un/list, /game/un/info) and its APK downloads (/game/apk/{id}.apk);
 * - the venue WiFi page (/wx.html);
 * - the Aliyun OSS object store that uploads go to and images are read from (PUT/GET/HEAD of
 *   objects, path style http://host:port/{bucket}/{key} as the OSS SDK builds it for an IP
 *   endpoint, or virtual-host style {bucket}.{host}), and placeholder art (/img/{name}.png).
 * In-memory state, catalogue in catalogue.json beside this file. Start: see README "Stand-in server".
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static stubserver.Model.obj;

public class StubServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Model.StoredObject> objects = new ConcurrentHashMap<>();
    private volatile long clockOffset;
    volatile Api api;
    /** Tests: how the next APK download goes: "unsized" (sent in chunks, no Content-Length) or "error" (a 500); null: plainly. */
    public volatile String nextApk;

    /** Starts the server on 127.0.0.1 at {@code port} (0: any free port). */
    public static StubServer start(int port) throws Exception {
        return new StubServer(port);
    }

    private StubServer(int port) throws Exception {
        api = new Api(this, Model.Catalogue.load());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        log("listening on " + baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to a phone (what its owner reads in the inbox), or null. */
    public String lastSmsCode(String phone) {
        return api.lastSmsCode(phone);
    }

    /** The payment provider's notice that a payment (trade number, WeChat prepay id or order id) is paid. */
    public boolean notifyPaid(String id) {
        return api.notifyPaid(id);
    }

    /** Back to the catalogue's state: no sessions, orders or uploads beyond the seed data (tests). */
    public void reset() throws Exception {
        api = new Api(this, Model.Catalogue.load());
        objects.clear();
        clockOffset = 0;
        nextApk = null;
    }

    /** Moves the server's clock on (payment windows, reviews, the front desk, automatic acceptance). */
    public void advanceClock(long millis) {
        clockOffset += millis;
    }

    /**
     * The pushes sent to a user's devices since the last call, oldest first, after the work that
     * fell due (e.g. the front desk's answer): each {title, summary, msgType, msgBody}. The push
     * channel (Aliyun push) is no part of this server: whoever plays it hands them to the app.
     */
    public List<Map<String, String>> takePushes(String userId) {
        synchronized (api) {
            api.sweep();
            List<Map<String, String>> list = api.pushes.remove(userId);
            return list == null ? new ArrayList<Map<String, String>>() : list;
        }
    }

    /** The settings that point the app at this server, as system properties. */
    public Map<String, String> appProperties() {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("mutual.http", baseUrl());
        p.put("mutual.game.list", baseUrl() + "/game/un/list");
        p.put("mutual.game.classify", baseUrl() + "/game/un/list");
        p.put("mutual.game.info", baseUrl() + "/game/un/info");
        p.put("mutual.wifi", baseUrl() + "/wx.html");
        p.put("mutual.oss.endpoint", "127.0.0.1:" + port());
        p.put("mutual.oss.images", baseUrl() + "/demo-user/");
        return p;
    }

    /** Sets {@link #appProperties()} (before the app's classes read them). */
    public void pointAppHere() {
        for (Map.Entry<String, String> e : appProperties().entrySet()) {
            System.setProperty(e.getKey(), e.getValue());
        }
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("mutual.stub.port", 8099);
        StubServer s = start(port);
        StringBuilder props = new StringBuilder();
        for (Map.Entry<String, String> e : s.appProperties().entrySet()) {
            props.append(" -D").append(e.getKey()).append('=').append(e.getValue());
        }
        s.log("point the app here with:" + props);
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/api/")) {
                Map<String, Object> reply = api.call(path, form(new String(body, StandardCharsets.UTF_8), ex.getRequestURI().getRawQuery()),
                        ex.getRequestHeaders().getFirst("uInfo"), base);
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(reply).replace("{base}", base));
                log(method + " " + path + " -> " + reply.get("code") + " " + reply.get("msg"));
            } else if (path.equals("/game/un/list") || path.equals("/game/un/info")) {
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(game(path, body, base)).replace("{base}", base));
            } else if (path.startsWith("/game/apk/")) {
                apk(ex, path);
            } else if (path.equals("/wx.html")) {
                wifi(ex);
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", placeholder(path));
            } else if (path.equals("/stub/pay/notify")) {
                Map<String, String> f = form(new String(body, StandardCharsets.UTF_8), ex.getRequestURI().getRawQuery());
                String id = first(f, "out_trade_no", "tradeNo", "prepayid", "orderId");
                boolean ok = !id.isEmpty() && notifyPaid(id);
                send(ex, ok ? 200 : 404, "text/plain", ok ? "success" : "fail");
            } else {
                objectStore(ex, method, host == null ? "127.0.0.1" : host, path, body);
            }
        } catch (Exception e) {
            log("error: " + e);
            e.printStackTrace();
            send(ex, 500, "text/plain", "server error");
        } finally {
            ex.close();
        }
    }

    private static String first(Map<String, String> f, String... keys) {
        for (String k : keys) {
            if (f.get(k) != null && !f.get(k).trim().isEmpty()) {
                return f.get(k).trim();
            }
        }
        return "";
    }

    static Map<String, String> form(String body, String query) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int i = part.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(part.substring(0, i), "UTF-8"), URLDecoder.decode(part.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
    }

    // ---------------------------------------------------------------- game portal

    /** The game portal's JSON calls: envelope {code: "SUCCESS"|"FAIL", msg, data}. */
    private Map<String, Object> game(String path, byte[] body, String base) {
        JsonObject q = body.length == 0 ? new JsonObject() : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (path.endsWith("/list")) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : api.cat.list("games")) {
                JsonObject g = e.getAsJsonObject();
                if (matches(q, g, "pid") && matches(q, g, "classify_id")) {
                    list.add(obj("id", g.get("id"), "name", g.get("name"), "picture", g.get("picture"), "classify_id", g.get("classify_id"),
                            "brochure", g.get("brochure"), "package_name", g.get("package_name"), "game_url", apkUrl(g, base)));
                }
            }
            return obj("code", "SUCCESS", "msg", "成功", "data", obj("list", list));
        }
        JsonObject g = q.has("id") && !q.get("id").isJsonNull() ? api.cat.find("games", "id", q.get("id").getAsString()) : null;
        if (g == null) {
            return obj("code", "FAIL", "msg", "游戏不存在", "data", obj());
        }
        StringBuilder icons = new StringBuilder();
        for (JsonElement i : g.getAsJsonArray("icon")) {
            icons.append(icons.length() > 0 ? "," : "").append(i.getAsString());
        }
        return obj("code", "SUCCESS", "msg", "成功", "data", obj("id", g.get("id"), "name", g.get("name"), "cover", g.get("cover"),
                "picture", g.get("picture"), "synopsis", g.get("synopsis"), "brochure", g.get("brochure"), "sort", g.get("sort"),
                "icon", icons.toString(), "package_name", g.get("package_name"), "game_url", apkUrl(g, base)));
    }

    private static boolean matches(JsonObject query, JsonObject game, String key) {
        JsonElement v = query.get(key);
        return v == null || v.isJsonNull() || v.getAsString().isEmpty() || v.getAsString().equals(game.get(key).getAsString());
    }

    private static String apkUrl(JsonObject g, String base) {
        return base + "/game/apk/" + g.get("id").getAsString() + ".apk";
    }

    /** The APK of a game: a zip that names its package, with a code part of the game's size (apkKB). */
    private void apk(HttpExchange ex, String path) throws IOException {
        String id = path.substring("/game/apk/".length()).replace(".apk", "");
        JsonObject g = api.cat.find("games", "id", id);
        if (g == null) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String how = nextApk;
        nextApk = null;
        if ("error".equals(how)) {
            send(ex, 500, "text/plain", "server error");
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("package.txt"));
        zip.write((g.get("package_name").getAsString() + "\n" + g.get("name").getAsString() + "\n").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.putNextEntry(new ZipEntry("classes.dex"));
        byte[] code = new byte[g.has("apkKB") ? g.get("apkKB").getAsInt() * 1024 : 0];
        new Random(id.hashCode()).nextBytes(code);
        zip.write(code);
        zip.closeEntry();
        zip.close();
        if ("unsized".equals(how)) {
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(out.toByteArray());
            ex.getResponseBody().close();
            return;
        }
        send(ex, 200, "application/vnd.android.package-archive", out.toByteArray());
    }

    // ---------------------------------------------------------------- venue WiFi

    /**
     * The venue's WiFi portal: href is the hex of "n={phone}&u=openid&t={time}&l={length of the
     * part before &l=}". It lets in (200) a well-formed request from a phone registered with the
     * app, else 403.
     */
    private void wifi(HttpExchange ex) throws IOException {
        Map<String, String> q = form("", ex.getRequestURI().getRawQuery());
        String text = unhex(q.get("href"));
        int cut = text == null ? -1 : text.lastIndexOf("&l=");
        boolean ok = false;
        if (cut > 0 && text.substring(cut + 3).equals(String.valueOf(cut))) {
            Map<String, String> f = form(text.substring(0, cut), null);
            synchronized (api) {
                ok = f.get("n") != null && api.byPhone(f.get("n")) != null && f.get("t") != null;
            }
        }
        send(ex, ok ? 200 : 403, "text/html;charset=utf-8", ok ? "<html><body>已连接</body></html>" : "<html><body>认证失败</body></html>");
    }

    private static String unhex(String hex) {
        if (hex == null || hex.length() % 2 != 0 || !hex.matches("[0-9A-Fa-f]*")) {
            return null;
        }
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(b, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- object store

    /** Bucket and key of an object request: path style for an IP or localhost host, else the host's first label. */
    private static String[] locate(String host, String path) {
        String name = host.startsWith("[") ? host.substring(0, host.indexOf(']') + 1) : host.replaceAll(":\\d+$", "");
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (name.equals("localhost") || name.startsWith("[") || name.matches("[0-9.]+")) {
            int i = p.indexOf('/');
            return i <= 0 ? null : new String[]{p.substring(0, i), p.substring(i + 1)};
        }
        int dot = name.indexOf('.');
        return p.isEmpty() ? null : new String[]{dot > 0 ? name.substring(0, dot) : name, p};
    }

    private void objectStore(HttpExchange ex, String method, String host, String path, byte[] body) throws IOException {
        String[] at = locate(host, path);
        ex.getResponseHeaders().set("x-oss-request-id", api.hex(12).toUpperCase());
        if (at == null) {
            send(ex, 404, "text/plain", "not found");
        } else if ("PUT".equals(method)) {
            Model.StoredObject o = new Model.StoredObject();
            o.data = body;
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            o.contentType = type == null ? "application/octet-stream" : type;
            o.etag = Api.hexOf(Api.digestBytes("MD5", body)).toUpperCase();
            objects.put(at[0] + "/" + at[1], o);
            ex.getResponseHeaders().set("ETag", "\"" + o.etag + "\"");
            log("PUT object " + at[0] + "/" + at[1] + " (" + body.length + " bytes)");
            send(ex, 200, "text/plain", new byte[0]);
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            Model.StoredObject o = objects.get(at[0] + "/" + at[1]);
            if (o == null) {
                send(ex, 404, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                        + "<Message>The specified key does not exist.</Message><Key>" + at[1] + "</Key></Error>");
            } else {
                ex.getResponseHeaders().set("ETag", "\"" + o.etag + "\"");
                send(ex, 200, o.contentType, o.data);
            }
        } else {
            send(ex, 405, "text/plain", "method not allowed");
        }
    }

    /** Whether a URL the app built for an upload names an object that is stored here. */
    boolean hasObject(String url) {
        String rest = url.replaceFirst("^https?://", "");
        int slash = rest.indexOf('/');
        String[] at = slash < 0 ? null : locate(rest.substring(0, slash), rest.substring(slash));
        return at != null && objects.containsKey(at[0] + "/" + at[1]);
    }

    /** Placeholder art: a small PNG of one colour, picked from the name. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
