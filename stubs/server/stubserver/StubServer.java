// Stand-in for the app's REST backend (api.consultant.example and its sibling hosts): HTTP server, in-memory state from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class StubServer {
    public static final int OK = 200, FAIL = 400, STALE = 401001, RELOGIN = 401007, NOT_EXPERT = 500001;

    enum Auth { OPEN, ANY, USER }

    interface Handler { Object handle(Req r) throws Exception; }

    /** A non-envelope answer (served files). */
    static final class Raw {
        final int status; final String type; final byte[] bytes;
        Raw(int status, String type, byte[] bytes) { this.status = status; this.type = type; this.bytes = bytes; }
    }

    static final class Req {
        final String method, path;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        final HttpExchange ex;
        JsonObject account;
        private JsonObject json;

        Req(HttpExchange ex, String path) throws Exception {
            this.ex = ex; this.path = path; method = ex.getRequestMethod();
            body = ex.getRequestBody().readAllBytes();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        JsonObject json() {
            if (json == null) {
                JsonElement e = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            }
            return json;
        }

        /** A value from the JSON body, else from the query. */
        String str(String key) {
            JsonElement e = json().get(key);
            return e != null && !e.isJsonNull() ? e.getAsString() : query.get(key);
        }

        int num(String key, int def) {
            String s = str(key);
            return s == null || s.isEmpty() ? def : Integer.parseInt(s);
        }
    }

    private static final class Route { final Auth auth; final Handler h; Route(Auth a, Handler h) { auth = a; this.h = h; } }
    private static final class Tok { final String userId; boolean stale; Tok(String u) { userId = u; } }

    static final Gson GSON = new Gson();
    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Map<String, Tok> TOKENS = new HashMap<>();
    private static final Map<String, String> REFRESH = new HashMap<>();
    private static final Map<String, Integer> HITS = new HashMap<>();
    private static HttpServer server;
    private static JsonObject seed;
    static JsonObject state;
    static boolean refuseRefresh;

    static {
        AccountApi.register();
        DataApi.register();
        FileApi.register();
        MsgApi.register();
        MineApi.register();
        EapApi.register();
        ProfileApi.register();
        WorkApi.register();
    }

    /** path without host and without a leading slash, as the app writes it; "dir/*" matches any file under dir. */
    static void route(String method, String path, Auth auth, Handler h) { ROUTES.put(method + " /" + path, new Route(auth, h)); }

    public static synchronized int start(int port) throws Exception {
        if (server != null) return server.getAddress().getPort();
        if (seed == null) seed = JsonParser.parseString(Files.readString(seedFile().toPath())).getAsJsonObject();
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Back to the seed: state, tokens, SMS codes, files and hooks. */
    public static synchronized void reset() {
        state = seed.deepCopy();
        TOKENS.clear(); REFRESH.clear(); HITS.clear(); AccountApi.SMS.clear(); FileApi.FILES.clear();
        refuseRefresh = false;
    }

    /** Test hook: every token issued so far is stale (Code 401001) and must be refreshed. */
    public static synchronized void expireTokens() { for (Tok t : TOKENS.values()) t.stale = true; }

    /** Test hook: RefreshToken answers Code 401007. */
    public static synchronized void refuseRefresh(boolean refuse) { refuseRefresh = refuse; }

    /** Test hook: how many requests reached this path (as the app writes it) since the last reset. */
    public static synchronized int hits(String path) { return HITS.getOrDefault("/" + path, 0); }

    public static synchronized String lastSmsCode(String phone, int type) { return AccountApi.SMS.get(phone + "#" + type); }

    /** Test hook: the live account (user name or phone), e.g. to change its Expert review states. */
    public static synchronized JsonObject account(String nameOrPhone) { return AccountApi.find(nameOrPhone); }

    /** Test hook: a login token for a stored-login start; the value the app keeps as SP_TOKEN. */
    public static synchronized String issueToken(String nameOrPhone) {
        return "Bearer " + issue(AccountApi.find(nameOrPhone).get("UserId").getAsString()).get("access_token").getAsString();
    }

    public static void main(String[] args) throws Exception {
        System.out.println("stub server on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    private static File seedFile() {
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/seed.json");
            if (f.isFile()) return f;
        }
        throw new IllegalStateException("stubs/server/seed.json not found above " + System.getProperty("user.dir"));
    }

    static JsonObject ok(Object data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", OK);
        o.add("Data", GSON.toJsonTree(data));
        o.addProperty("Message", message);
        return o;
    }

    static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Message", message);
        return o;
    }

    /** One page of a list as PageResponse reads it; PageIndex counts from 1. */
    static JsonObject page(JsonArray all, Req r) {
        int size = Math.max(1, r.num("PageSize", 20)), index = Math.max(1, r.num("PageIndex", 1));
        JsonArray items = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) items.add(all.get(i));
        JsonObject p = new JsonObject();
        p.add("Items", items);
        p.addProperty("PageNumber", index);
        p.addProperty("PageSize", size);
        p.addProperty("PageCount", (all.size() + size - 1) / size);
        p.addProperty("TotalItemCount", all.size());
        return p;
    }

    /** A TokenBean; userId null for a client-credential token (no refresh token). */
    static JsonObject issue(String userId) {
        String access = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(access, new Tok(userId));
        JsonObject t = new JsonObject();
        t.addProperty("access_token", access);
        t.addProperty("token_type", "Bearer");
        t.addProperty("expires_in", "7200");
        t.addProperty("scope", userId == null ? "client" : "user");
        if (userId != null) {
            String refresh = UUID.randomUUID().toString().replace("-", "");
            REFRESH.put(refresh, userId);
            t.addProperty("refresh_token", refresh);
        }
        return t;
    }

    /** Trades a refresh token for a new pair; null when it is unknown or refused. */
    static JsonObject refresh(String refreshToken) {
        String userId = refreshToken == null ? null : REFRESH.get(refreshToken);
        return userId == null || refuseRefresh ? null : issue(userId);
    }

    private static JsonObject authorize(Auth auth, Req r) {
        if (auth == Auth.OPEN) return null;
        String h = r.header("Authorization");
        Tok t = h == null ? null : TOKENS.get(h.substring(h.lastIndexOf(' ') + 1));
        if (t == null || t.stale) return fail(STALE, "token已过期");
        if (t.userId != null) r.account = AccountApi.byUserId(t.userId);
        return auth == Auth.USER && r.account == null ? fail(RELOGIN, "请重新登录") : null;
    }

    private static void serve(HttpExchange ex) {
        try {
            URI u = ex.getRequestURI(); // a path starting "//" parses as an authority
            String path = ((u.getScheme() == null && u.getRawAuthority() != null ? "/" + u.getRawAuthority() : "") + u.getRawPath()).replaceAll("/{2,}", "/");
            Object out;
            synchronized (StubServer.class) {
                HITS.merge(path, 1, Integer::sum);
                Route rt = ROUTES.get(ex.getRequestMethod() + " " + path);
                if (rt == null) rt = ROUTES.get(ex.getRequestMethod() + " " + path.substring(0, path.lastIndexOf('/') + 1) + "*");
                if (rt == null) out = fail(404, "no endpoint " + ex.getRequestMethod() + " " + path);
                else {
                    Req r = new Req(ex, path);
                    out = authorize(rt.auth, r);
                    try {
                        if (out == null) out = rt.h.handle(r);
                    } catch (Exception e) {
                        e.printStackTrace();
                        out = fail(FAIL, String.valueOf(e));
                    }
                }
            }
            Raw raw = out instanceof Raw ? (Raw) out
                    : new Raw(200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", raw.type);
            ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(raw.bytes); }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }
}
