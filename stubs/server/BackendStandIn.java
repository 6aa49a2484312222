package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's whole backend: the OAuth accounts host, the "sun" API host (REST and the
 * program and payment GraphQL endpoints), the legacy hp2 API host, the config/upgrade/promotion file hosts, the live-chat
 * host, Telkom's session host (cleartext), the video CMS (VCMS), the media CDN and the DRM licence
 * servers. One HTTPS listener on 127.0.0.1:443 (every host name of stubs/server/hosts points here) and
 * one HTTP listener on 127.0.0.1:80. State is kept in memory and seeded from stubs/server/seed.json.
 * Payment never succeeds by itself and licence servers always refuse; tests use the hooks below.
 */
public final class BackendStandIn {

    private static BackendStandIn instance;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final String CDN = "https://media.example/stand-in";
    static final String LICENSE_URL = "https://vcmsapi.example/api/v1/drm/license/widevine";

    private final Media media = new Media();
    private final byte[] png = tinyPng();
    private final List<Route> routes = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });
    private HttpsServer https;
    private HttpServer http;
    private boolean networkUp;
    /** Stops this instance; kept in the system properties so a copy loaded by another class loader can free the ports. */
    private final Runnable stopper = () -> setNetworkUp(false);

    // ---- state (reset() reseeds it) ----
    private JsonObject seed;
    private JsonObject member;
    private final Map<String, JsonObject> programs = new LinkedHashMap<>();
    private final Map<String, JsonObject> genres = new LinkedHashMap<>();
    private final Map<String, JsonObject> people = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> activationCodes = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The texts sent to phones, "to NUMBER: TEXT", oldest first (the set shows them, as the member's phone). */
    private final java.util.Queue<String> outbox = new java.util.concurrent.ConcurrentLinkedQueue<>();
    private final Set<String> verifiedPhones = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Set<String> paid = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Set<String> myList = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Map<String, JsonObject> watched = Collections.synchronizedMap(new LinkedHashMap<String, JsonObject>());
    private final Map<String, JsonObject> orders = Collections.synchronizedMap(new LinkedHashMap<String, JsonObject>());
    private final Map<String, String> playTokens = new ConcurrentHashMap<>();
    private final Map<String, String> reports = new ConcurrentHashMap<>();
    private final List<JsonObject> devices = new CopyOnWriteArrayList<>();
    private final List<JsonObject> tickets = new CopyOnWriteArrayList<>();
    private final List<JsonObject> notifications = new CopyOnWriteArrayList<>();
    private final List<Recorded> recorded = new CopyOnWriteArrayList<>();
    private boolean subscribed;
    private boolean purchaseBlocked;
    private String parentalPin;
    private int parentalSet;
    /** What /stb/device_config.json serves: the seed's entry for each device family, or the one entry a test set. */
    private JsonArray deviceConfigs;
    private int latestVersionCode;
    private int forceVersionCode;
    private final String geoIsoCode = "ID";
    private long accessTokensValidFrom;

    /** One request the app sent (every method, host and path), with its body as text. */
    public static final class Recorded {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final String body;

        Recorded(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query != null ? "?" + query : "") + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static final class Token {
        final String access;
        final String refresh;
        final String accountId; // null for a guest token
        final String grant;
        final long issuedAt = System.currentTimeMillis();
        final long expiresAt;

        Token(String accountId, String grant, boolean withRefresh, int seconds) {
            this.access = "at-" + UUID.randomUUID();
            this.refresh = withRefresh ? "rt-" + UUID.randomUUID() : null;
            this.accountId = accountId;
            this.grant = grant;
            this.expiresAt = System.currentTimeMillis() + seconds * 1000L;
        }
    }

    /** Thrown by a handler to answer at once with the given status and body. */
    private static final class Halt extends RuntimeException {
        final int status;
        final JsonElement body;

        Halt(int status, JsonElement body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(sb, "([^/]+)");
            }
            m.appendTail(sb);
            this.pattern = Pattern.compile(sb.toString().replace(".", "\\.").replace("**", ".*"));
        }
    }

    /** A parsed request. */
    private final class Req {
        final HttpExchange ex;
        final String method;
        final String host;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final String body;
        JsonElement json;

        Req(HttpExchange ex, String body) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            this.host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            this.path = ex.getRequestURI().getRawPath().replaceAll("//+", "/");
            decode(ex.getRequestURI().getRawQuery(), query);
            this.body = body;
            String t = body.trim();
            if (t.startsWith("{") || t.startsWith("[")) {
                try {
                    json = JsonParser.parseString(t);
                } catch (RuntimeException ignored) {
                    // not JSON after all
                }
            } else if (t.contains("=")) {
                decode(t, form);
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** A value from the path, the query, the form or a JSON object body, in that order. */
        String arg(String name) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
            if (query.containsKey(name)) {
                return query.get(name);
            }
            if (form.containsKey(name)) {
                return form.get(name);
            }
            if (json != null && json.isJsonObject()) {
                JsonElement e = json.getAsJsonObject().get(name);
                if (e != null && !e.isJsonNull()) {
                    return e.isJsonPrimitive() ? e.getAsString() : e.toString();
                }
            }
            return null;
        }

        int intArg(String name, int fallback) {
            try {
                String v = arg(name);
                return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The token of the Bearer header, or null; a stale or unknown one answers 401. */
        Token token() {
            String auth = header("Authorization");
            if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
                return null;
            }
            Token t = tokens.get(auth.substring(7).trim());
            if (!valid(t)) {
                throw new Halt(401, error("401", "invalid_token", "Access token expired or unknown"));
            }
            return t;
        }

        /** The token of the request, a guest's or a member's; requests without one get 401. */
        Token authorized() {
            Token t = token();
            if (t == null) {
                throw new Halt(401, error("401", "unauthorized", "Full authentication is required"));
            }
            return t;
        }

        /** The member behind the token; guests get 403 and requests without a token 401. */
        JsonObject member() {
            authorized();
            if (!isMember()) {
                throw new Halt(403, error("403", "access_denied", "A member account is required"));
            }
            return member;
        }

        boolean isMember() {
            Token t = token();
            return t != null && t.accountId != null && member != null && t.accountId.equals(str(member, "accountId"));
        }
    }

    // ================= life cycle =================

    private BackendStandIn() {
        reset();
        routes();
    }

    /** Starts the stand-in once (idempotent) and returns the running instance. */
    public static synchronized BackendStandIn start() {
        if (instance == null) {
            instance = new BackendStandIn();
        }
        instance.setNetworkUp(true);
        return instance;
    }

    /** Reseeds every piece of state from seed.json (member, lists, orders, tokens, recorded requests). */
    public synchronized void reset() {
        try {
            String path = System.getProperty("stand-in.seed", "stubs/server/seed.json");
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: cannot read seed " + e, e);
        }
        member = seed.getAsJsonObject("member").deepCopy();
        programs.clear();
        genres.clear();
        people.clear();
        tokens.clear();
        activationCodes.clear();
        smsCodes.clear();
        outbox.clear();
        verifiedPhones.clear();
        paid.clear();
        myList.clear();
        watched.clear();
        orders.clear();
        playTokens.clear();
        reports.clear();
        devices.clear();
        tickets.clear();
        notifications.clear();
        recorded.clear();
        subscribed = false;
        purchaseBlocked = false;
        parentalPin = null;
        parentalSet = 0;
        latestVersionCode = seed.getAsJsonObject("upgrade").get("versionCode").getAsInt();
        forceVersionCode = seed.getAsJsonObject("upgrade").get("forceVersionCode").getAsInt();
        accessTokensValidFrom = 0;
        for (JsonElement e : seed.getAsJsonArray("people")) {
            people.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("genres")) {
            indexGenre(e.getAsJsonObject(), null);
        }
        for (JsonElement e : seed.getAsJsonArray("programs")) {
            expand(e.getAsJsonObject(), null, 0);
        }
        for (JsonElement e : seed.getAsJsonArray("myList")) {
            myList.add(e.getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("devices")) {
            devices.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("tickets")) {
            tickets.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            notifications.add(e.getAsJsonObject().deepCopy());
        }
        deviceConfigs = seed.getAsJsonArray("deviceConfigs").deepCopy();
        for (JsonElement plan : seed.getAsJsonArray("plans")) { // every plan is sold through the same payment groups
            plan.getAsJsonObject().add("paymentGroups", seed.get("paymentGroups"));
        }
    }

    /**
     * Network up: both listeners answer. Down: both are closed, so connections are refused, until
     * set up again.
     */
    public synchronized void setNetworkUp(boolean up) {
        if (up == networkUp) {
            return;
        }
        if (!up) {
            https.stop(0);
            http.stop(0);
            https = null;
            http = null;
            networkUp = false;
            System.getProperties().remove("stand-in.stop", stopper);
            return;
        }
        Object other = System.getProperties().get("stand-in.stop");
        if (other instanceof Runnable && other != stopper) {
            ((Runnable) other).run(); // a stand-in of another (Robolectric sandbox) class loader holds the ports
        }
        try {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", this::serve);
            https.setExecutor(pool);
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 64);
            http.createContext("/", this::serve);
            http.setExecutor(pool);
            https.start();
            http.start();
            networkUp = true;
            System.getProperties().put("stand-in.stop", stopper);
        } catch (Exception e) {
            if (https != null) {
                https.stop(0);
            }
            throw new IllegalStateException("backend stand-in: cannot listen on 127.0.0.1:443/80 " + e, e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stand-in.keystore", "target/stand-in/keystore.p12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, "stand-in".toCharArray());
        }
        // the JDK's own provider, even where Robolectric has put Conscrypt first
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, "stand-in".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ================= test hooks =================

    /**
     * Marks content or a plan as paid: a program id (a series covers its seasons and episodes), or a
     * price-plan id (an SVOD plan makes every subscription title playable and the member premium).
     */
    public synchronized void markPaid(String id) {
        JsonObject plan = plan(id);
        if (plan != null && !"tvod".equals(str(plan, "_type"))) {
            subscribed = true;
        } else {
            paid.add(id);
        }
        boolean hasOrder = false;
        for (JsonObject o : orders.values()) {
            hasOrder |= id.equals(str(o, "videoId")) || id.equals(str(o, "svodPricePlanId"));
        }
        if (!hasOrder) {
            activate(newOrder(plan != null ? id : tvodPlanId(), plan != null ? null : id, null));
        }
    }

    /** Completes a pending order as if the operator or card had paid it, and grants what it bought. */
    public synchronized void payOrder(String orderId) {
        JsonObject o = orders.get(orderId);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        activate(o);
        markPaid(o.has("videoId") && !o.get("videoId").isJsonNull() ? str(o, "videoId") : str(o, "svodPricePlanId"));
    }

    private void activate(JsonObject order) {
        order.addProperty("orderStatus", "Active");
        order.add("billing", obj("amount", str(order, "orderPrice"), "billingDate", iso(0)));
    }

    /** The app configuration offers TVOD packs, or not (IndiHome reminder and packs, FirstMedia packs). */
    public synchronized void offerTvodPacks(boolean offered) {
        JsonObject c = seed.getAsJsonObject("appConfig").getAsJsonObject("initConfigurations");
        c.getAsJsonObject("indihomeTvodPacksSupport").addProperty("showReminder", offered);
        c.getAsJsonObject("firstMediaConfig").addProperty("tvodPacksSupport", offered);
        c.getAsJsonObject("payment").addProperty("showIndihomeTvodPacks", offered);
    }

    /** Every plan's sale has ended: the payment API lists them as not available. */
    public synchronized void endPlanSales() {
        for (JsonElement plan : seed.getAsJsonArray("plans")) {
            plan.getAsJsonObject().addProperty("_ended", true);
        }
    }

    /** Saves a card on the member's account (as a web checkout would), for one-click payment; charges on it are declined. */
    public synchronized void saveCard(String card4No) {
        JsonArray cards = member.has("savedCards") ? member.getAsJsonArray("savedCards") : new JsonArray();
        cards.add(obj("bindingId", "bind-" + (cards.size() + 1), "userCardBindingId", "card-" + (cards.size() + 1),
                "paymentCode", "creditcard", "card4No", card4No, "shown", true));
        member.add("savedCards", cards);
    }

    /** The operator blocks (or unblocks) purchases on the member's account: its order calls answer 850107. */
    public synchronized void setPurchaseBlocked(boolean blocked) {
        purchaseBlocked = blocked;
    }

    /** Ids of the orders the app created, oldest first. */
    public synchronized List<String> orderIds() {
        return new ArrayList<>(orders.keySet());
    }

    /**
     * Chooses the device family that /stb/device_config.json serves for this device, e.g. "indihome",
     * "firstmedia", "topmso", "foxconngt", "openmarket"; features are switch names such as
     * "bypassLogin", "guestAllowed", "partner"; regions limit where it may run (empty = app regions).
     */
    public synchronized void setDeviceConfig(String group, List<String> features, List<String> regions) {
        JsonObject deviceConfig = new JsonObject();
        deviceConfig.addProperty("manufacturer", "*");
        deviceConfig.addProperty("group", group);
        deviceConfig.addProperty("apiHeader", "androidtv");
        deviceConfig.add("regions", GSON.toJsonTree(regions != null ? regions : new ArrayList<String>()));
        deviceConfig.add("features", GSON.toJsonTree(features != null ? features : new ArrayList<String>()));
        deviceConfigs = arr(deviceConfig);
    }

    /** No config entry matches the device: the app shows "device not supported". */
    public synchronized void setDeviceUnsupported() {
        deviceConfigs = new JsonArray();
    }

    /** What upgrade.json offers (the app is version 283): latest above 283 = soft, force above 283 = forced. */
    public synchronized void setUpgrade(int latestVersionCode, int forceVersionCode) {
        this.latestVersionCode = latestVersionCode;
        this.forceVersionCode = forceVersionCode;
    }

    /**
     * The operator has registered its user (e.g. grant "foxconn_gt", type "foxconn"): a new member account for the
     * phone, marked new and without a password yet, bound to the operator's user id; it replaces the seeded member
     * as a sign-up does.
     */
    public synchronized void registerPartnerUser(String grant, String accountType, String partnerUserId, String phone) {
        JsonObject m = obj("accountId", "acc-" + UUID.randomUUID().toString().substring(0, 8), "nickName", phone,
                "cellPhone", phone, "email", null, "accountStatus", "vip", "accountType", accountType, "newUser", true,
                "territory", geoIsoCode);
        member = m;
        seed.getAsJsonObject("partnerIds").addProperty(grant, partnerUserId);
        subscribed = false;
        paid.clear();
        myList.clear();
        watched.clear();
    }

    /** An activation code, as the member would get it on the web, for the device_token login. */
    public synchronized String issueActivationCode() {
        String code = String.format(Locale.ROOT, "%06d", (int) (Math.random() * 1_000_000));
        activationCodes.put(code, str(member, "accountId"));
        return code;
    }

    /** Every access token issued so far stops working (401); refresh tokens still do, so the app refreshes. */
    public synchronized void expireAccessTokens() {
        accessTokensValidFrom = System.currentTimeMillis() + 1;
    }

    /** The last code "texted" to a phone number (sign-up, password reset, parental OTP), or null. */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The oldest text not yet taken, "to NUMBER: TEXT", or null. */
    public String nextSms() {
        return outbox.poll();
    }

    public synchronized JsonObject member() {
        return member.deepCopy();
    }

    /** The member's id with an operator (a partner grant of the seed's partnerIds, e.g. "indihome_number"). */
    public synchronized String partnerId(String grant) {
        return str(seed.getAsJsonObject("partnerIds"), grant);
    }

    public List<String> myListIds() {
        synchronized (myList) {
            return new ArrayList<>(myList);
        }
    }

    public List<JsonObject> deviceList() {
        return new ArrayList<>(devices);
    }

    /** The member signs in on another device of theirs (it counts against the seed's deviceLimit). */
    public synchronized void registerOtherDevice(String name, String model) {
        JsonObject d = obj("deviceId", "dev-" + UUID.randomUUID().toString().substring(0, 8), "deviceName", name, "deviceModel", model,
                "registrationId", null, "createdDate", iso(0), "updatedDate", iso(0), "uniqueId", "other-" + name);
        devices.add(d);
    }

    public synchronized String parentalPin() {
        return parentalPin;
    }

    /** Every request received since start or reset(). */
    public List<Recorded> requests() {
        return new ArrayList<>(recorded);
    }

    /** Bodies of the POST/PUT requests whose path contains the given text (e.g. "watchlog", "report"). */
    public List<String> posted(String pathPart) {
        List<String> out = new ArrayList<>();
        for (Recorded r : recorded) {
            if (!"GET".equals(r.method) && r.path.toLowerCase(Locale.ROOT).contains(pathPart.toLowerCase(Locale.ROOT))) {
                out.add(r.body);
            }
        }
        return out;
    }

    /** Watch progress the player reported, by VCMS video id: {videoId, currentSecond, duration}. */
    public synchronized Map<String, JsonObject> watchLog() {
        return new LinkedHashMap<>(watched);
    }

    /** The player of another device of the member reported watching (as the CMS watch log does). */
    public synchronized void watchedElsewhere(String videoId, int currentSecond, int duration) {
        logWatch(videoId, currentSecond, duration);
    }

    // ================= HTTP plumbing =================

    private void serve(HttpExchange ex) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            Req r = new Req(ex, new String(buf.toByteArray(), StandardCharsets.UTF_8));
            recorded.add(new Recorded(r.method, r.host, r.path, ex.getRequestURI().getRawQuery(), r.body));
            Object out;
            int status = 200;
            try {
                out = dispatch(r);
            } catch (Halt h) {
                status = h.status;
                out = h.body;
            }
            if (out instanceof byte[][]) { // {contentType, bytes}
                byte[][] media = (byte[][]) out;
                sendBytes(ex, r, new String(media[0], StandardCharsets.US_ASCII), media[1]);
                return;
            }
            byte[] body = out == null ? new byte[0] : GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            if (status == 200 && out == null) {
                status = 204;
            }
            ex.sendResponseHeaders(status, status == 204 ? -1 : body.length);
            if (status != 204) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            }
        } catch (Exception e) {
            System.err.println("[stand-in] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " failed: " + e);
            e.printStackTrace();
            byte[] body = GSON.toJson(error("500", "server_error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    /** Media with byte ranges (ExoPlayer and MediaPlayer ask for them). */
    private static void sendBytes(HttpExchange ex, Req r, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int from = 0;
        int to = data.length - 1;
        int status = 200;
        String range = r.header("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        // Only the first range of the header is served, as a single 206 body; an HTTP server may
        // answer a list such as bytes=0-9,20-29 with a multipart/byteranges body instead.
        if (m != null && m.find()) {
            if (!m.group(1).isEmpty()) {
                from = Integer.parseInt(m.group(1));
                if (!m.group(2).isEmpty()) {
                    to = Math.min(to, Integer.parseInt(m.group(2)));
                }
            } else if (!m.group(2).isEmpty()) {
                from = Math.max(0, data.length - Integer.parseInt(m.group(2)));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        int len = to - from + 1;
        if ("HEAD".equals(r.method)) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, len);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data, from, len);
        }
    }

    private Object dispatch(Req r) throws Exception {
        if (r.host.equals("widevine.licensekeyserver.com") || r.path.contains("/drm/license")) {
            throw new Halt(403, error("403", "license_refused", "The stand-in licence server refuses every licence"));
        }
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) {
                continue;
            }
            if (!route.method.equals(r.method) && !("HEAD".equals(r.method) && "GET".equals(route.method))) {
                continue;
            }
            for (int i = 0; i < route.names.size(); i++) {
                r.params.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
            }
            synchronized (this) {
                return route.handler.handle(r);
            }
        }
        System.err.println("[stand-in] no route: " + r.method + " " + r.host + r.path);
        throw new Halt(404, error("404", "not_found", "No stand-in answer for " + r.method + " " + r.path));
    }

    private void on(String method, String path, Handler h) {
        routes.add(new Route(method, path, h));
    }

    private static void decode(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception ignored) {
                // leave malformed pairs out
            }
        }
    }

    // ================= routes =================

    private void routes() {
        accountRoutes();
        configRoutes();
        profileRoutes();
        programRoutes();
        paymentRoutes();
        mediaRoutes();
    }

    private void accountRoutes() {
        on("POST", "/oauth/token", this::oauthToken);
        on("POST", "/oauth/check_token", r -> {
            Token t = tokens.get(nz(r.arg("token")));
            if (!valid(t)) {
                throw new Halt(400, oauthError("invalid_token", "Token was not recognised"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("accountStatus", t.accountId != null ? accountStatus() : null);
            o.addProperty("accountId", t.accountId);
            o.addProperty("grant_type", t.grant);
            o.addProperty("user_name", t.accountId != null ? str(member, "email") : null);
            o.addProperty("territory", geoIsoCode);
            o.addProperty("exp", t.expiresAt / 1000);
            return o;
        });
        // sign-up and password recovery by cellphone (guest token)
        on("POST", "/accounts/activationToken", r -> {
            String phone = need(r, "cellphone");
            if (phone.equals(str(member, "cellPhone"))) {
                throw new Halt(409, error("110005", "account_exists", "An account already has " + phone));
            }
            return data(obj("activationToken", sendSms(phone, "sign-up code")));
        });
        on("POST", "/accounts/forgetPasswordToken", r -> {
            String phone = need(r, "cellphone");
            if (!phone.equals(str(member, "cellPhone"))) {
                throw new Halt(404, error("110002", "account_not_found", "No account for " + phone));
            }
            return data(obj("forgetPasswordToken", sendSms(phone, "password reset code")));
        });
        on("POST", "/accounts/activationToken/validation", r -> {
            boolean valid = need(r, "activationToken").equals(smsCodes.get(need(r, "cellphone")));
            if (valid) {
                verifiedPhones.add(r.arg("cellphone")); // the number may now be signed up
            }
            return data(obj("valid", valid));
        });
        on("POST", "/accounts/forgetPasswordToken/validation", r ->
                data(obj("valid", need(r, "forgetPasswordToken").equals(smsCodes.get(need(r, "cellphone"))))));
        on("PUT", "/accounts/password", r -> {
            String phone = need(r, "cellphone");
            if (!need(r, "forgetPasswordToken").equals(smsCodes.get(phone)) || !phone.equals(str(member, "cellPhone"))) {
                throw new Halt(400, error("110003", "invalid_token", "Reset code does not match"));
            }
            member.addProperty("password", need(r, "password"));
            smsCodes.remove(phone);
            return null;
        });
        on("POST", "/accounts", r -> {
            String account = need(r, "account");
            if (account.equals(str(member, "email")) || account.equals(str(member, "cellPhone"))) {
                throw new Halt(409, error("110001", "account_exists", "Account already exists"));
            }
            boolean phone = account.matches("\\+?\\d+");
            if (phone && !verifiedPhones.remove(account)) {
                throw new Halt(400, error("110004", "invalid_activation_token", "The number has not been verified by SMS"));
            }
            // one member account at a time: the new sign-up replaces the seeded one
            JsonObject m = new JsonObject();
            m.addProperty("accountId", "acc-" + UUID.randomUUID().toString().substring(0, 8));
            m.addProperty("nickName", r.arg("name"));
            m.addProperty("cellPhone", phone ? account : null);
            m.addProperty("email", phone ? r.arg("email") : account);
            m.addProperty("password", need(r, "password"));
            m.addProperty("birthday", (String) null);
            m.addProperty("accountStatus", "vip");
            m.addProperty("accountType", phone ? "mobile" : "email");
            m.addProperty("newUser", true);
            m.addProperty("territory", nz(r.arg("region"), geoIsoCode));
            member = m;
            subscribed = false;
            paid.clear();
            myList.clear();
            watched.clear();
            return data(obj("accountId", str(m, "accountId")));
        });
        on("GET", "/accounts/cellphone/{cellphone}/accountType", r -> {
            String phone = r.params.get("cellphone");
            boolean known = phone.equals(str(member, "cellPhone"));
            return data(obj("type", known ? str(member, "accountType") : "", "cellPhone", phone)); // "": no account
        });
    }

    private Object oauthToken(Req r) {
        String auth = nz(r.header("Authorization"));
        if (!auth.startsWith("Basic ") && !(auth.startsWith("Bearer ") && valid(tokens.get(auth.substring(7).trim())))) {
            // Any Basic value passes here without its client id or secret being checked, and a
            // valid Bearer access token also counts as client authentication, unlike an OAuth
            // token endpoint, which authenticates the client itself and reports a failure as
            // invalid_client rather than "unauthorized".
            throw new Halt(401, oauthError("unauthorized", "Client authentication (Basic client key or a valid token) is required"));
        }
        String grant = nz(r.arg("grant_type"));
        String accountId = str(member, "accountId");
        switch (grant) {
            case "client_credentials":
                return tokenJson(new Token(null, grant, false, 3600));
            case "password": {
                String user = nz(r.arg("username"));
                boolean known = user.equalsIgnoreCase(nz(str(member, "email"))) || user.equals(str(member, "cellPhone"));
                if (!known || !nz(r.arg("password")).equals(str(member, "password"))) {
                    throw new Halt(400, oauthError("invalid_grant", "Bad credentials"));
                }
                return tokenJson(new Token(accountId, grant, true, 3600));
            }
            case "refresh_token":
            case "shorttime_token": {
                String presented = "refresh_token".equals(grant) ? r.arg("refresh_token") : r.arg("access_token");
                Token old = null;
                for (Token t : tokens.values()) {
                    if (presented != null && (presented.equals(t.refresh) || presented.equals(t.access) && "shorttime_token".equals(grant))) {
                        old = t;
                    }
                }
                if (old == null || old.accountId == null) {
                    throw new Halt(400, oauthError("invalid_grant", "Invalid " + grant));
                }
                if ("refresh_token".equals(grant)) {
                    tokens.remove(old.access);
                }
                return tokenJson(new Token(old.accountId, grant, true, "shorttime_token".equals(grant) ? 600 : 3600));
            }
            case "device_token": {
                String owner = activationCodes.remove(nz(r.arg("device_code")));
                if (owner == null) {
                    throw new Halt(400, oauthError("invalid_grant", "Activation code is invalid or used"));
                }
                return tokenJson(new Token(owner, grant, true, 3600));
            }
            default: {
                // partner grants: the operator id must be bound to the member in the seed
                JsonObject partners = seed.getAsJsonObject("partnerIds");
                String id = first(r, "indihome_number", "session_id", "fmSmartCardNo", "macAddress", "user_id", "access_token");
                // the GT box also hands over its user's session token and phone
                boolean gt = !"foxconn_gt".equals(grant) || !nz(r.arg("token")).isEmpty() && nz(r.arg("cellphone")).equals(str(member, "cellPhone"));
                if (id != null && partners.has(grant) && id.equals(str(partners, grant)) && gt) {
                    Token t = new Token(accountId, grant, true, 3600);
                    JsonObject out = tokenJson(t);
                    out.addProperty("partnerName", grant);
                    return out;
                }
                // A grant type that is not handled above also ends here, with invalid_request or
                // partner_account_not_found, where OAuth defines unsupported_grant_type for it.
                throw new Halt(400, oauthError(id == null ? "invalid_request" : "partner_account_not_found",
                        "No account for grant " + grant));
            }
        }
    }

    private boolean valid(Token t) {
        return t != null && t.expiresAt > System.currentTimeMillis() && t.issuedAt >= accessTokensValidFrom;
    }

    /**
     * The token answer goes out with only a Content-Type header, without the Cache-Control:
     * no-store that an OAuth token endpoint sends with every response holding tokens.
     */
    private JsonObject tokenJson(Token t) {
        tokens.put(t.access, t);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", t.access);
        o.addProperty("token_type", "bearer");
        if (t.refresh != null) {
            o.addProperty("refresh_token", t.refresh);
        }
        o.addProperty("expires_in", (int) ((t.expiresAt - System.currentTimeMillis() + 999) / 1000));
        o.addProperty("scope", t.accountId != null ? "member" : "guest");
        return o;
    }

    private void configRoutes() {
        on("GET", "/stb/device_config.json", r -> deviceConfigs());
        on("GET", "/stb/upgrade.json", r -> upgrade(r));
        on("GET", "/stb/asiaplay-{versionCode}.apk", r -> { // the stand-in holds the package of the version it offers
            if (!r.params.get("versionCode").equals(String.valueOf(latestVersionCode))) {
                throw new Halt(404, error("404", "not_found", "No package " + r.path));
            }
            return bytes("application/vnd.android.package-archive", ("stand-in package v" + latestVersionCode).getBytes(StandardCharsets.US_ASCII));
        });
        on("GET", "/stb/abtest.json", r -> seed.get("abtest"));
        on("GET", "/stb/promotion_config.json", r -> data(seed.get("promotionConfigs")));
        on("GET", "/geo", r -> data(obj("isoCode", geoIsoCode, "countryName", geoIsoCode, "publicIp", "127.0.0.1")));
        on("GET", "/configs/configurations", r -> data(seed.get("appConfig")));
        on("GET", "/configs/ratingmessages", r -> data(seed.get("ratingMessages")));
        on("GET", "/sites", r -> data(seed.get("site")));
        on("GET", "/webcms/tabManager", r -> tabManager(r));
        on("POST", "/in/api/service", r -> { // live chat (support host)
            String auth = r.header("Authorization");
            if (auth == null || !valid(tokens.get(auth.replaceFirst("(?i)^Bearer ", "")))) {
                throw new Halt(401, error("401", "unauthorized", "Bearer token required"));
            }
            return obj("code", "0", "message", "ok", "data", obj("url", "https://support-api.example/room/"
                    + nz(r.arg("session_id"), "guest") + "?type=" + nz(r.arg("customer_type"))));
        });
        on("POST", "/session", r -> { // Telkom session (cleartext mysession.telkom.co.id)
            if (!nz(r.arg("token")).isEmpty() && "UPOINT".equals(r.arg("partner"))) {
                return obj("id", str(seed.getAsJsonObject("partnerIds"), "indihome_ip"));
            }
            throw new Halt(400, obj("error", "invalid partner or token"));
        });
    }

    private JsonElement deviceConfigs() {
        return deviceConfigs.deepCopy();
    }

    /** The device family of the set that sent the request: the entry listing its model (header), else the "*" entry. */
    private String deviceGroup(Req r) {
        String model = nz(r.header("ASIAPLAY-DEVICE-MODEL"));
        String anyDevice = null;
        for (JsonElement e : deviceConfigs) {
            JsonObject config = e.getAsJsonObject();
            JsonArray models = config.has("models") ? config.getAsJsonArray("models") : new JsonArray();
            for (JsonElement m : models) {
                if (m.getAsString().equalsIgnoreCase(model)) {
                    return str(config, "group");
                }
            }
            if (anyDevice == null && models.size() == 0 && "*".equals(str(config, "manufacturer"))) {
                anyDevice = str(config, "group");
            }
        }
        return anyDevice;
    }

    /** One release for each device family of the config file; the app takes its own family's. */
    private JsonElement upgrade(Req r) {
        JsonObject offer = seed.getAsJsonObject("upgrade");
        JsonArray details = new JsonArray();
        Set<String> groups = new LinkedHashSet<>();
        for (JsonElement e : deviceConfigs) {
            groups.add(str(e.getAsJsonObject(), "group"));
        }
        for (String group : groups) {
            JsonObject detail = obj("group", group, "versionName", "v" + latestVersionCode, "versionCode", String.valueOf(latestVersionCode),
                    "forceVersionName", "v" + forceVersionCode, "forceVersionCode", String.valueOf(forceVersionCode),
                    "appUrl", offer.has("appUrl") ? str(offer, "appUrl") : "https://appupdates.example/stb/asiaplay-" + latestVersionCode + ".apk");
            detail.add("targets", new JsonArray());
            details.add(detail);
        }
        return obj("datas", arr(obj("productType", "android tv", "details", details)));
    }

    private JsonElement tabManager(Req r) {
        String tier = nz(r.arg("membershipTier"), "default");
        JsonObject tab = obj("tabType", "home", "title", obj("en", "Home", "in-ID", "Beranda", "zh-TW", "首頁"),
                "description", obj("en", "", "in-ID", "", "zh-TW", ""), "split", false);
        JsonArray lists = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("curations")) {
            if (c.getAsJsonObject().has("programs")) { // rows of programs; continue-watching and ads come from elsewhere
                lists.add(obj("key", str(c.getAsJsonObject(), "id"), "path", "/programs/" + str(c.getAsJsonObject(), "id")));
            }
        }
        tab.add("lists", lists);
        tab.add("tablists", lists);
        if (!"basic".equals(tier)) {
            tab.add("cta", obj("type", "button", "action", "default".equals(tier) ? "signup" : "upgrade"));
        }
        JsonObject cfg = obj("country", nz(r.arg("regionCode"), geoIsoCode), "version", 1, "package", tier, "packageKey", tier,
                "updatedAt", iso(0), "publishAt", iso(0), "tabs", arr(tab));
        cfg.add("languages", arr("en", "id"));
        return obj("data", arr(cfg));
    }

    private void profileRoutes() {
        on("GET", "/me", r -> data(meJson(r.member())));
        on("PUT", "/me", r -> {
            JsonObject m = r.member();
            for (String k : new String[]{"nickName", "email", "birthday"}) {
                if (r.arg(k) != null) {
                    m.addProperty(k, r.arg(k));
                }
            }
            return null;
        });
        on("PUT", "/me/password", r -> {
            JsonObject m = r.member();
            if (!nz(r.arg("oldPassword")).equals(nz(str(m, "password")))) { // a partner-registered account has none yet
                throw new Halt(400, error("110004", "invalid_password", "Old password does not match"));
            }
            m.addProperty("password", need(r, "password"));
            return data(obj("result", true));
        });
        on("POST", "/me/welcomeEmail", r -> {
            r.member();
            return null;
        });
        on("POST", "/me/emailValidationToken", r -> {
            r.member();
            return null;
        });
        on("POST", "/me/sms/tvPayment", r -> {
            JsonObject m = r.member();
            outbox.add("to " + str(m, "cellPhone") + ": payment link " + r.arg("url"));
            return null;
        });
        on("GET", "/me/preferences", r -> data(preferences(r.member())));
        on("POST", "/me/preferences", r -> {
            r.member();
            JsonArray prefs = member.has("preferences") ? member.getAsJsonArray("preferences") : new JsonArray();
            JsonObject p = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().deepCopy() : new JsonObject();
            p.addProperty("preferenceId", "pref-" + (prefs.size() + 1));
            p.addProperty("createdDate", iso(0));
            prefs.add(p);
            member.add("preferences", prefs);
            return obj("preferenceId", str(p, "preferenceId"));
        });
        on("PUT", "/me/preferences/parentalControl", r -> {
            r.member();
            String pin = r.arg("parentalPin");
            if (pin != null && !pin.matches("\\d{4}")) {
                throw new Halt(400, error("120001", "invalid_pin", "The PIN must be 4 digits"));
            }
            if (pin != null) {
                parentalPin = pin;
            }
            parentalSet = r.intArg("parentalSet", parentalSet);
            return null;
        });
        on("GET", "/me/preferences/parentalControl", r -> {
            r.member();
            JsonArray a = new JsonArray(); // no preference at all until a PIN has been set (the app reads that as "not set up")
            if (parentalPin != null) {
                a.add(obj("preferenceId", "parentalPin", "preferenceType", "parentalPin", "preferenceValue", parentalPin));
                a.add(obj("preferenceId", "parentalSet", "preferenceType", "parentalSet", "preferenceValue", String.valueOf(parentalSet)));
            }
            return data(a);
        });
        on("PUT", "/me/preferences/{preferenceId}", r -> {
            r.member();
            for (JsonElement e : preferences(member)) {
                if (r.params.get("preferenceId").equals(str(e.getAsJsonObject(), "preferenceId")) && r.json != null && r.json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> kv : r.json.getAsJsonObject().entrySet()) {
                        e.getAsJsonObject().add(kv.getKey(), kv.getValue());
                    }
                    return null;
                }
            }
            throw new Halt(404, error("404", "not_found", "No preference " + r.params.get("preferenceId")));
        });
        on("POST", "/me/parentalControl/otp", r -> data(obj("sent", sendSms(str(r.member(), "cellPhone"), "parental control code") != null)));
        on("POST", "/me/parentalControl/otp/validation", r -> {
            JsonObject m = r.member();
            boolean ok = nz(r.arg("activateCode")).equals(smsCodes.get(str(m, "cellPhone")));
            if (!ok) {
                throw new Halt(400, error("120002", "invalid_otp", "The code does not match"));
            }
            return data(obj("valid", true));
        });
        // devices of the member
        on("POST", "/me/devices", r -> data(addDevice(r)));
        on("PUT", "/me/devices/{deviceId}", r -> {
            r.member();
            for (JsonObject d : devices) {
                if (r.params.get("deviceId").equals(str(d, "deviceId"))) {
                    copy(r, d, "deviceName", "deviceModel", "registrationId", "uniqueId");
                    d.addProperty("updatedDate", iso(0));
                    return data(d);
                }
            }
            throw new Halt(404, error(DEVICE_NOT_FOUND, "device_not_found", "Device not registered"));
        });
        on("DELETE", "/me/devices/{deviceId}", r -> {
            r.member();
            for (JsonObject d : devices) {
                if (r.params.get("deviceId").equals(str(d, "deviceId"))) {
                    devices.remove(d);
                    return null;
                }
            }
            throw new Halt(404, error(DEVICE_NOT_FOUND, "device_not_found", "Device not registered"));
        });
        on("GET", "/me/partners", r -> {
            r.member();
            JsonArray a = new JsonArray();
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("partnerIds").entrySet()) {
                if (!e.getKey().endsWith("_ip")) { // the operator's name, from its grant; an IP session is no account
                    a.add(obj("partnerName", e.getKey().replaceFirst("_.*", ""), "partnerUserId", e.getValue().getAsString()));
                }
            }
            return data(a);
        });
        on("POST", "/me/partners/notify", r -> {
            r.member();
            return obj("code", "0", "message", "notified");
        });
        on("GET", "/me/mgm/rewardPromoCodes", r -> {
            String accountId = str(r.member(), "accountId");
            JsonArray codes = new JsonArray();
            for (JsonElement c : seed.getAsJsonArray("mgmRewardCodes")) {
                if (accountId.equals(str(c.getAsJsonObject(), "userId"))) {
                    codes.add(c);
                }
            }
            return data(codes);
        });
        // legacy notifications (inbox)
        on("GET", "/me/notifications", r -> {
            r.member();
            return obj("data", page(new JsonArray(), notifications, r.intArg("offset", 0), r.intArg("limit", 20)));
        });
        on("PUT", "/me/notifications/{id}", r -> {
            r.member();
            for (JsonObject n : notifications) {
                if (r.params.get("id").equals(str(n, "messageId"))) {
                    n.addProperty("status", nz(r.arg("status"), "read"));
                    return data(n);
                }
            }
            throw new Halt(404, error("404", "not_found", "No notification " + r.params.get("id")));
        });
        // partner (IndiHome) mobile binding and Foxconn GT
        on("POST", "/partners/indihome/{indiHomeId}/activationToken", r -> {
            indiHomeMember(r);
            // the account's new password (8 digits, a password the app accepts) goes out by SMS only
            String phone = need(r, "mobileNumber");
            smsCodes.put(phone, String.format(Locale.ROOT, "%08d", (int) (Math.random() * 100_000_000)));
            outbox.add("to " + phone + ": your new password " + smsCodes.get(phone));
            return data(obj("newPassword", null));
        });
        on("POST", "/partners/indihome/{indiHomeId}/activation", r -> {
            JsonObject m = indiHomeMember(r);
            String phone = need(r, "mobileNumber");
            if (!need(r, "password").equals(smsCodes.get(phone))) {
                throw new Halt(400, error("130001", "invalid_activation", "The SMS password does not match"));
            }
            smsCodes.remove(phone);
            m.addProperty("cellPhone", phone);
            m.addProperty("password", r.arg("password"));
            return null;
        });
        on("PUT", "/partners/indihome/csr/{mobile}", r -> // customer service calls back on the number the account is known by
                data(new JsonPrimitive(r.params.get("mobile").equals(str(r.member(), "cellPhone")))));
        on("GET", "/partners/foxconngt/serviceUrl", r -> { // the GT sign-up and billing page; the box's guest asks too
            r.authorized();
            return data(obj("URL", "https://services.billing.example/OttWeb/web/paymentMonOption.html"));
        });
    }

    static final String DEVICE_NOT_FOUND = "270001";

    /** The member whose IndiHome number is in the path (the number bound to the member in the seed). */
    private JsonObject indiHomeMember(Req r) {
        JsonObject m = r.member();
        if (!r.params.get("indiHomeId").equals(str(seed.getAsJsonObject("partnerIds"), "indihome_number"))) {
            throw new Halt(404, error("130002", "indihome_not_found", "IndiHome number not bound to this account"));
        }
        return m;
    }

    private JsonObject addDevice(Req r) {
        JsonObject m = r.member();
        String unique = r.arg("uniqueId");
        for (JsonObject d : devices) {
            if (unique != null && unique.equals(str(d, "uniqueId"))) {
                return d;
            }
        }
        int limit = seed.get("deviceLimit").getAsInt();
        if (devices.size() >= limit) {
            JsonObject info = new JsonObject();
            info.add("devices", GSON.toJsonTree(devices));
            info.addProperty("limit", limit);
            JsonObject err = error("110012", "device_limit", "Device limit reached for " + str(m, "accountId"));
            err.add("info", info);
            throw new Halt(400, err);
        }
        JsonObject d = new JsonObject();
        d.addProperty("deviceId", "dev-" + UUID.randomUUID().toString().substring(0, 8));
        copy(r, d, "deviceName", "deviceModel", "registrationId", "uniqueId");
        d.addProperty("createdDate", iso(0));
        d.addProperty("updatedDate", iso(0));
        devices.add(d);
        return d;
    }

    private JsonArray preferences(JsonObject m) {
        return m.has("preferences") ? m.getAsJsonArray("preferences") : new JsonArray();
    }

    private JsonObject meJson(JsonObject m) {
        JsonObject o = m.deepCopy();
        o.remove("password");
        o.remove("preferences");
        o.addProperty("accountStatus", accountStatus());
        return o;
    }

    /**
     * The app's own words: "vip" is a free member, "premium" a trial, "basic" a paying subscriber
     * (the QR payment page polls /me until it reads "basic").
     */
    private String accountStatus() {
        return subscribed ? "basic" : str(member, "accountStatus");
    }

    // ================= programs (hp2 REST + GraphQL) =================

    private void programRoutes() {
        on("POST", "/program/v3/graphql", r -> graphql(r, this::programField));
        on("POST", "/payment/v3/graphql", r -> graphql(r, this::paymentField));

        on("GET", "/programs/newReleases", r -> programList(r, sortedByYear(all("MOVIE", "SERIES"))));
        on("GET", "/programs/search", r -> programList(r, search(nz(r.arg("keyword")))));
        on("GET", "/programs/person/{personId}", r -> programList(r, withPerson(r.params.get("personId"))));
        on("GET", "/programs/award", r -> { // award = award name, searchBy = award year (GridContentFragment)
            String award = nz(r.arg("award"));
            String year = nz(r.arg("searchBy"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : all("MOVIE", "SERIES")) {
                for (JsonElement a : p.getAsJsonArray("awards")) {
                    String name = str(a.getAsJsonObject(), "name");
                    if ((contains(name, award) || contains(award, name)) && (!year.matches("\\d+") || year.equals(str(a.getAsJsonObject(), "year")))) {
                        out.add(p);
                        break;
                    }
                }
            }
            return programList(r, out);
        });
        on("GET", "/programs/suggestions", r -> {
            String kw = nz(r.arg("keywords"));
            JsonArray video = new JsonArray();
            for (JsonObject p : search(kw)) {
                video.add(obj("programId", str(p, "id"), "programTitle", title(p), "programType", restType(p)));
            }
            JsonArray person = new JsonArray();
            for (JsonObject p : people.values()) {
                if (!kw.isEmpty() && contains(str(p, "name"), kw)) {
                    person.add(obj("personName", str(p, "name"), "actorName", str(p, "name"), "personId", str(p, "id"), "imageUrl", str(p, "photoUrl")));
                }
            }
            return data(obj("video", page(new JsonArray(), toList(video), r.intArg("offset", 0), r.intArg("limit", 20)),
                    "person", person));
        });
        on("GET", "/programs/{list}", r -> programList(r, curationPrograms(r.params.get("list"))));
        on("GET", "/me/continueWatch", r -> watchedPage(r, (w, p) -> {
            JsonObject e = obj("timeElapsed", w.get("currentSecond").getAsInt(), "playFinished", w.get("finished").getAsBoolean(),
                    "logDate", str(w, "logDate"));
            if ("EPISODE".equals(str(p, "type"))) {
                e.add("episodeBO", restProgram(p));
                e.add("videoBO", restProgram(programs.get(str(p, "_series"))));
            } else {
                e.add("videoBO", restProgram(p));
            }
            return e;
        }));
        on("GET", "/me/continueWatch/series/{seriesId}", r -> {
            boolean member = r.isMember(); // a guest has watched nothing yet: its record lists no episode
            JsonObject series = program(r.params.get("seriesId"));
            JsonArray seasons = new JsonArray();
            String lastSeason = null;
            String lastEpisode = null;
            for (JsonElement s : series.getAsJsonArray("children")) {
                JsonArray eps = new JsonArray();
                for (JsonElement ep : s.getAsJsonObject().getAsJsonArray("children")) {
                    JsonObject w = member ? watchedProgram(str(ep.getAsJsonObject(), "id")) : null;
                    if (w != null) {
                        eps.add(obj("episodeId", str(ep.getAsJsonObject(), "id"), "timeElapsed", w.get("currentSecond").getAsInt(),
                                "playFinished", w.get("finished").getAsBoolean(), "logDate", str(w, "logDate")));
                        lastSeason = str(s.getAsJsonObject(), "id");
                        lastEpisode = str(ep.getAsJsonObject(), "id");
                    }
                }
                seasons.add(obj("seasonId", str(s.getAsJsonObject(), "id"), "episodeList", eps));
            }
            return data(obj("seriesId", str(series, "id"), "lastSeason", lastSeason, "lastEpisode", lastEpisode, "seansonList", seasons));
        });
        on("GET", "/me/myDrawer", r -> {
            r.member();
            List<JsonObject> list = new ArrayList<>();
            for (String id : myListIds()) {
                if (programs.containsKey(id)) {
                    list.add(programs.get(id));
                }
            }
            Collections.reverse(list);
            return programList(r, list);
        });
        on("GET", "/me/myDrawer/{programType}/{programId}", r -> {
            r.member();
            program(r.params.get("programId"));
            if (!myList.contains(r.params.get("programId"))) {
                throw new Halt(404, error("404", "not_in_drawer", "Not in my list"));
            }
            return data(obj("programId", r.params.get("programId"), "programType", r.params.get("programType")));
        });
        on("POST", "/me/myDrawer/{programType}/{programId}", r -> {
            r.member();
            program(r.params.get("programId"));
            myList.add(r.params.get("programId"));
            return null;
        });
        on("DELETE", "/me/myDrawer/{programType}/{programId}", r -> {
            r.member();
            if (!myList.remove(r.params.get("programId"))) {
                throw new Halt(404, error("404", "not_in_drawer", "Not in my list"));
            }
            return null;
        });
        on("POST", "/me/playToken", this::playToken);
        // the legacy video list (tv.api.API / APITool): {"data": [Video]}
        on("GET", "/videos/newreleases", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : page(new JsonArray(), sortedByYear(all("MOVIE", "SERIES")), r.intArg("offset", 0), r.intArg("limit", 20))) {
                out.add(restVideo(e.getAsJsonObject()));
            }
            return data(out);
        });
        on("GET", "/videos/{videoId}/labels", r -> {
            JsonObject p = program(r.params.get("videoId"));
            JsonArray out = new JsonArray();
            for (JsonElement t : p.getAsJsonArray("tags")) {
                out.add(obj("labelType", t.getAsString(), "videoId", str(p, "id")));
            }
            return data(out);
        });
        // the member's own video lists (sun)
        on("GET", "/me/videos/history", r -> watchedPage(r, (w, p) -> {
            JsonObject v = restVideo(p);
            v.add("continueWatch", obj("videoId", str(p, "id"), "timeElapsed", w.get("currentSecond").getAsInt(), "updatedDate", str(w, "logDate")));
            v.addProperty("watchingCompleted", w.get("finished").getAsBoolean());
            return v;
        }));
        on("GET", "/me/videos/purchased", r -> {
            r.member();
            boolean withExpired = "true".equals(r.arg("expired"));
            JsonArray a = new JsonArray();
            for (JsonObject o : orders.values()) {
                JsonObject p = programs.get(nz(str(o, "videoId")));
                boolean active = "Active".equals(str(o, "orderStatus"));
                if (p == null || !active && !withExpired) {
                    continue;
                }
                JsonObject v = restVideo(p);
                JsonObject tvod = obj("tvodOrderId", "tv-" + str(o, "orderId"), "orderId", str(o, "orderId"), "videoId", str(p, "id"),
                        "listPrice", Float.parseFloat(str(o, "listPrice")), "finalPrice", Float.parseFloat(str(o, "orderPrice")),
                        "watchStartDate", str(o, "orderStartDate"), "watchEndDate", str(o, "orderEndDate"));
                v.add("purchasedOrders", arr(obj("orderDate", str(o, "orderDate"), "orderStartDate", str(o, "orderStartDate"),
                        "orderEndDate", str(o, "orderEndDate"), "tvodOrder", tvod, "isRedeem", o.has("ticketId") && !o.get("ticketId").isJsonNull())));
                a.add(v);
            }
            return data(obj("videos", page(new JsonArray(), toList(a), r.intArg("offset", 0), r.intArg("limit", 20))));
        });
    }

    /** A page of the member's watched programs, latest first, each shaped from its watch record and program. */
    private Object watchedPage(Req r, java.util.function.BiFunction<JsonObject, JsonObject, JsonObject> shape) {
        r.member();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject w : watched.values()) {
            JsonObject p = programs.get(str(w, "programId"));
            if (p != null) {
                items.add(0, shape.apply(w, p));
            }
        }
        return data(page(new JsonArray(), items, r.intArg("offset", 0), r.intArg("limit", 20)));
    }

    private Object playToken(Req r) {
        Token t = r.authorized();
        String id = nz(r.arg("videoId"));
        JsonObject p = byAnyId(id);
        if (p == null) {
            throw new Halt(404, error("300004", "video_not_found", "No video " + id));
        }
        String watchType = nz(r.arg("watchType"), "movie");
        boolean preview = "preview".equals(watchType) || "trailer".equals(watchType);
        if (!preview && objOf(p, "playerInfo") == null) {
            throw new Halt(400, error("300004", "not_playable", str(p, "id") + " is a " + str(p, "type") + ", not a video"));
        }
        String deviceId = r.arg("deviceId");
        if (t.accountId != null && !preview && deviceId != null && !deviceId.isEmpty()) {
            boolean known = false;
            for (JsonObject d : devices) {
                known |= deviceId.equals(str(d, "deviceId"));
            }
            if (!known) {
                throw new Halt(400, error(DEVICE_NOT_FOUND, "device_not_found", "Device " + deviceId + " is not registered"));
            }
        }
        if (!preview && !entitled(p, t.accountId != null)) {
            throw new Halt(403, error(t.accountId == null ? "300003" : "300002", "not_entitled",
                    t.accountId == null ? "Login required" : "Payment required for " + str(p, "id")));
        }
        String vcmsVideo = preview ? "t-" + str(p, "id") : str(objOf(p, "playerInfo"), "videoId");
        String vcmsToken = "vt-" + UUID.randomUUID();
        playTokens.put(vcmsToken, vcmsVideo);
        JsonObject w = watchedProgram(str(p, "id"));
        JsonObject o = obj("zenteviaVideoId", vcmsVideo, "brighcoveVideoID", null, "expireDate", iso(6 * 3600_000L),
                "playToken", "pt-" + UUID.randomUUID(), "purchaseOrderId", orderFor(str(p, "id")),
                "timeElapsed", w != null && !preview ? w.get("currentSecond").getAsInt() : 0,
                "playFinished", w != null && w.get("finished").getAsBoolean(), "vcmsAccessToken", vcmsToken);
        return data(o);
    }

    // ---- GraphQL ----

    private interface FieldResolver {
        JsonElement resolve(Req r, String field, JsonObject args);
    }

    private Object graphql(Req r, FieldResolver resolver) {
        if (r.json == null || !r.json.isJsonObject() || !r.json.getAsJsonObject().has("query")) {
            throw new Halt(400, obj("errors", arr(obj("message", "A GraphQL body {query, variables} is required"))));
        }
        JsonObject body = r.json.getAsJsonObject();
        JsonObject vars = body.has("variables") && body.get("variables").isJsonObject() ? body.getAsJsonObject("variables") : new JsonObject();
        Gql gql;
        try {
            gql = new Gql(body.get("query").getAsString());
        } catch (RuntimeException e) {
            throw new Halt(400, obj("errors", arr(obj("message", e.getMessage()))));
        }
        JsonObject data = gql.execute(vars, (field, args) -> resolver.resolve(r, field, args));
        JsonObject out = obj("data", data);
        // Fields left unresolved still leave a data entry in the answer, next to the errors; a
        // GraphQL server rejects a query naming unknown fields during validation and answers with
        // errors and no data.
        if (!gql.unresolved.isEmpty()) {
            System.err.println("[stand-in] GraphQL " + r.path + ": no resolver for " + gql.unresolved);
            out.add("errors", arr(obj("message", "Unknown field(s) " + gql.unresolved)));
        }
        return out;
    }

    /** Top-level fields of /program/v3/graphql (those the app's queries ask for). */
    private JsonElement programField(Req r, String field, JsonObject args) {
        switch (field) {
            case "program": {
                JsonObject p = byAnyId(first(args, "id"));
                if (p == null) {
                    return JsonNull.INSTANCE;
                }
                // a season or an episode is shown on its series' page, with its season selected
                JsonObject page = detail(root(p));
                String seasonId = "EPISODE".equals(str(p, "type")) ? str(p, "_parent") : str(p, "id");
                for (JsonElement c : page.getAsJsonArray("children")) {
                    if (p != root(p) && seasonId.equals(str(c.getAsJsonObject(), "id"))) {
                        page.add("selected", c);
                    }
                }
                return page;
            }
            case "nextProgramRecommendation": {
                JsonObject p = byAnyId(first(args, "id"));
                JsonObject next = p == null ? null : next(p);
                return next == null ? JsonNull.INSTANCE : detail(next);
            }
            case "programs": {
                List<JsonObject> list = select(strings(args.get("ids"), null));
                JsonArray records = new JsonArray();
                for (JsonElement p : page(new JsonArray(), list, Gql.intValue(args.get("offset"), 0), Gql.intValue(args.get("limit"), 20))) {
                    records.add(withEpg(p.getAsJsonObject()));
                }
                return obj("records", records, "totalCount", list.size());
            }
            case "genre": {
                JsonObject g = genres.get(first(args, "id"));
                return g == null ? JsonNull.INSTANCE : g;
            }
            case "curationPackage":
                return curationPackage(nz(first(args, "type"), "DEFAULT"), r.isMember());
            case "curationDetail": {
                List<String> ids = strings(args.get("ids"), null);
                JsonObject detail = ids.isEmpty() ? null : curationDetail(ids.get(0));
                return detail == null ? JsonNull.INSTANCE : detail;
            }
            default:
                return null;
        }
    }

    /** Programs named by ids (curation ids or program ids); a curation's list and a genre id after it narrow it to that genre. */
    private List<JsonObject> select(List<String> ids) {
        String genre = ids.size() == 2 && !genres.containsKey(ids.get(0)) && genres.containsKey(ids.get(1))
                ? ids.remove(1) : null; // a see-all list narrowed by its genre filter tab
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            JsonObject p = byAnyId(id);
            if (p != null) {
                list.add(p);
            } else {
                for (JsonObject c : curationPrograms(id)) {
                    if (!list.contains(c)) {
                        list.add(c);
                    }
                }
            }
        }
        list.removeIf(p -> genre != null && !hasGenre(p, genre));
        return list;
    }

    private JsonObject curationPackage(String type, boolean isMember) {
        JsonObject pkg = seed.getAsJsonObject("curationPackage").deepCopy();
        pkg.addProperty("type", type);
        pkg.addProperty("country", geoIsoCode);
        pkg.addProperty("publishedDate", iso(-86_400_000L));
        pkg.addProperty("updatedDate", iso(-3_600_000L));
        JsonArray main = new JsonArray();
        for (JsonObject g : genres.values()) {
            if (!g.has("_parent")) {
                main.add(obj("id", str(g, "id"), "title", g.get("title"), "posters", posters("genre-" + str(g, "id")),
                        "path", "/genres/" + str(g, "id"), "arguments", arr(obj("name", "genreId", "value", str(g, "id")))));
            }
        }
        JsonObject genresObj = obj("main", main);
        pkg.add("genres", genresObj);
        JsonArray allCurations = new JsonArray();
        for (JsonElement t : pkg.getAsJsonArray("tabs")) {
            JsonObject tab = t.getAsJsonObject();
            JsonArray rows = new JsonArray();
            for (JsonElement key : tab.getAsJsonArray("curations")) {
                JsonObject c = curation(key.getAsString());
                if (c != null && (isMember || !"CONTINUE_WATCHING".equals(str(c, "contentType")))) {
                    rows.add(c);
                    allCurations.add(c);
                }
            }
            tab.add("curations", rows);
            tab.add("genres", genresObj);
            tab.add("titlePoster", obj("photoUrl", CDN + "/poster/tab-" + str(tab, "name") + ".png"));
            if ("DEFAULT".equals(type)) {
                tab.add("cta", obj("type", "BUTTON", "actionTitle", "Sign up", "action", "signup", "actionUrl", null));
            } else if (!"BASIC".equals(type)) {
                tab.add("cta", obj("type", "BUTTON", "actionTitle", "Upgrade", "action", "upgrade", "actionUrl", null));
            }
        }
        pkg.add("curations", allCurations);
        return pkg;
    }

    private JsonObject curation(String key) {
        for (JsonElement e : seed.getAsJsonArray("curations")) {
            JsonObject c = e.getAsJsonObject();
            if (!key.equals(str(c, "id"))) {
                continue;
            }
            JsonObject out = obj("type", "CURATION", "keyName", key, "contentType", nz(str(c, "contentType"), "CURATIONS"),
                    "style", str(c, "style"), "title", str(c, "title"), "subtitle", str(c, "subtitle"),
                    "showSeeAll", !"ADLIST".equals(str(c, "contentType")));
            out.add("arguments", "CURATIONS".equals(nz(str(c, "contentType"), "CURATIONS")) ? arr(obj("name", "id", "value", key)) : new JsonArray());
            JsonArray ads = new JsonArray();
            if (c.has("ads")) {
                for (JsonElement id : c.getAsJsonArray("ads")) {
                    JsonObject p = programs.get(id.getAsString());
                    ads.add(obj("contentType", "PROGRAM", "title", title(p), "poster", obj("photoUrl", CDN + "/poster/ad-" + str(p, "id") + ".png"),
                            "dataType", "PROGRAM", "link", "https://www.streamview.example/video-" + str(p, "id"),
                            "arguments", arr(obj("name", "id", "value", str(p, "id")))));
                }
            }
            out.add("ads", ads);
            return out;
        }
        return null;
    }

    private JsonObject curationDetail(String id) {
        JsonObject c = curation(id);
        if (c == null) {
            JsonObject g = genres.get(id);
            if (g == null) {
                return null;
            }
            if (g.has("_parent")) { // a sub-genre answers with its main genre's tree
                g = genres.get(str(g, "_parent"));
            }
            JsonArray children = arr(obj("id", str(g, "id"), "title", str(g.getAsJsonObject("title"), "local"),
                    "children", new JsonArray(), "filter", new JsonArray())); // the main genre leads its own sub-genres
            for (JsonElement ch : g.getAsJsonArray("children")) {
                children.add(obj("id", str(ch.getAsJsonObject(), "id"), "title", str(ch.getAsJsonObject().getAsJsonObject("title"), "local"),
                        "children", new JsonArray(), "filter", new JsonArray()));
            }
            return obj("id", str(g, "id"), "title", str(g.getAsJsonObject("title"), "local"), "children", children, "filter", new JsonArray());
        }
        JsonArray filter = arr(obj("id", null, "title", "All", "children", new JsonArray(), "filter", new JsonArray())); // no id: the whole list
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject p : curationPrograms(id)) {
            for (JsonElement g : p.getAsJsonArray("genres")) {
                String gid = str(g.getAsJsonObject(), "id");
                if (seen.add(gid)) {
                    filter.add(obj("id", gid, "title", str(g.getAsJsonObject().getAsJsonObject("title"), "local"),
                            "children", new JsonArray(), "filter", new JsonArray()));
                }
            }
        }
        return obj("id", id, "title", str(c, "title"), "children", new JsonArray(), "filter", filter);
    }

    /** Top-level fields of /payment/v3/graphql (those the app's queries ask for). */
    private JsonElement paymentField(Req r, String field, JsonObject args) {
        JsonObject in = args.has("input") && args.get("input").isJsonObject() ? args.getAsJsonObject("input") : args;
        switch (field) {
            case "pricePlanScenario":
                return scenario(r, byAnyId(first(in, "programId")));
            case "pricePlans": {
                JsonArray a = new JsonArray();
                for (JsonObject plan : plansFor(r, byAnyId(first(in, "programId")), "true".equals(first(in, "seeAll")))) {
                    a.add(gqlPlan(plan));
                }
                return a;
            }
            case "calculatePrice": {
                JsonObject plan = plan(first(in, "planId"));
                if (plan == null) {
                    return JsonNull.INSTANCE;
                }
                JsonObject promo = promo(first(in, "promotionCode"), str(plan, "svodPricePlanId"));
                float price = Float.parseFloat(str(plan, "orderPrice"));
                float finalPrice = promo == null ? price : Math.max(0, price - promo.get("discount").getAsFloat());
                return obj("originalPrice", gqlPrice(price, str(plan, "currencyCode")), "calculatedPrice", gqlPrice(finalPrice, str(plan, "currencyCode")),
                        "promotionName", promo == null ? null : str(promo, "name"), "promotionDescription", promo == null ? null : str(promo, "description"));
            }
            case "createOrder": {
                r.member();
                JsonObject plan = plan(first(in, "planId"));
                if (plan == null) {
                    return JsonNull.INSTANCE;
                }
                String programId = "tvod".equals(str(plan, "_type")) ? first(in, "programId") : null;
                return obj("id", str(newOrder(str(plan, "svodPricePlanId"), programId, first(in, "promotionCode")), "orderId"));
            }
            default:
                return null;
        }
    }

    // ================= payment (sun REST) =================

    private void paymentRoutes() {
        on("GET", "/me/payment/orders/current", r -> {
            r.member();
            JsonArray a = new JsonArray();
            for (JsonObject o : orders.values()) {
                if ("Active".equals(str(o, "orderStatus"))) {
                    a.add(o);
                }
            }
            return data(a);
        });
        on("GET", "/me/payment/orders/history", r -> {
            r.member();
            JsonArray a = new JsonArray();
            for (JsonObject o : orders.values()) {
                if (!"Pending".equals(str(o, "orderStatus"))) {
                    a.add(o);
                }
            }
            return data(a);
        });
        on("GET", "/me/payment/orders/history/{planId}", r -> {
            r.member();
            boolean found = false;
            for (JsonObject o : orders.values()) {
                found |= r.params.get("planId").equals(str(o, "svodPricePlanId")) && !"Pending".equals(str(o, "orderStatus"));
            }
            return data(new JsonPrimitive(found));
        });
        for (String path : new String[]{"/me/payment/orders/{orderId}", "/payment/getOrderResult/{orderId}"}) {
            on("GET", path, r -> {
                r.member();
                return data(order(r.params.get("orderId")));
            });
        }
        on("GET", "/me/payment/ticket/current/hotpick", r -> {
            r.member();
            JsonArray a = new JsonArray();
            for (JsonObject t : tickets) {
                if ("HOTPICK".equals(str(t, "type")) && !t.get("used").getAsBoolean()) {
                    a.add(obj("orderId", str(t, "orderId"), "planEngName", str(t, "planEngName"), "planLocalName", str(t, "planLocalName"),
                            "startDate", str(t, "startDate"), "expiredDate", str(t, "expiredDate")));
                }
            }
            return data(a);
        });
        on("POST", "/payment/redeem/{videoId}", r -> {
            r.member();
            JsonObject p = program(r.params.get("videoId"));
            JsonObject ticket = freeTicket(p);
            if (ticket == null) {
                throw new Halt(400, error("140001", "no_ticket", "No ticket can be redeemed for " + str(p, "id")));
            }
            ticket.addProperty("used", true);
            paid.add(str(p, "id"));
            JsonObject o = newOrder(tvodPlanId(), str(p, "id"), null);
            o.addProperty("orderStatus", "Active");
            o.addProperty("ticketId", str(ticket, "orderId"));
            o.addProperty("orderPrice", "0");
            return data(obj("orderId", str(o, "orderId"), "videoId", str(p, "id"), "result", true));
        });
        on("GET", "/payment/priceplans", r -> {
            JsonObject p = r.arg("videoId") != null ? byAnyId(r.arg("videoId")) : null;
            String planType = r.arg("planType");
            JsonArray svod = new JsonArray();
            JsonArray tvod = new JsonArray();
            JsonArray pack = new JsonArray();
            // a plan-type query without a title (the TVOD pack page) lists the basic rental beside the packs
            for (JsonObject plan : p == null && planType != null ? plansFor(r, null, true) : plansFor(r, p, false)) {
                String t = str(plan, "_type");
                if (planType != null && !t.toLowerCase(Locale.ROOT).startsWith(planType.toLowerCase(Locale.ROOT))) { // TVOD: rentals and packs
                    continue;
                }
                ("tvod".equals(t) ? tvod : "tvodPack".equals(t) ? pack : svod).add(restPlan(plan, p));
            }
            return data(obj("svodPricePlans", svod, "tvodPricePlans", tvod, "tvodPackPricePlans", pack));
        });
        on("GET", "/payment/svodPlan/{planId}", r -> {
            JsonObject plan = plan(r.params.get("planId"));
            if (plan == null) {
                throw new Halt(404, error("404", "plan_not_found", "No plan " + r.params.get("planId")));
            }
            return data(restPlan(plan, null));
        });
        on("GET", "/payment/getPlanScenario", r -> {
            JsonObject p = r.arg("videoId") != null ? byAnyId(r.arg("videoId")) : null;
            int tryMe = 0;
            int hotPick = 0;
            for (JsonObject t : tickets) {
                if (!t.get("used").getAsBoolean() && (p == null || ticketFits(t, p))) {
                    if ("TRYME".equals(str(t, "type"))) {
                        tryMe++;
                    } else {
                        hotPick++;
                    }
                }
            }
            return data(obj("planScenarioCode", planScenarioCode(r, p, tryMe > 0), "hotPickTicketCount", hotPick, "tryMeTicketCount", tryMe,
                    "showRentThisItem", p != null && "tvod".equals(access(p)), "showMonthlyPlan", p == null || "svod".equals(access(p))));
        });
        on("POST", "/payment", r -> {
            r.member();
            String planId = first(r, "svodPricePlanId", "pricePlanId", "planId");
            JsonObject plan = planId != null ? plan(planId) : null;
            String movie = first(r, "movieId", "videoId");
            if (plan == null && movie == null) {
                throw new Halt(400, error("150001", "invalid_plan", "A price plan or video is required"));
            }
            JsonObject o = newOrder(plan != null ? str(plan, "svodPricePlanId") : tvodPlanId(), movie, r.arg("promotionCode"));
            return data(obj("orderId", str(o, "orderId")));
        });
        on("PUT", "/payment/{orderId}", r -> {
            r.member();
            JsonObject o = order(r.params.get("orderId"));
            String code = r.arg("promotionCode");
            JsonObject promo = promo(code, str(o, "svodPricePlanId"));
            if (code == null || code.isEmpty()) { // no code: the order keeps (or returns to) its list price
                o.add("promotionCode", JsonNull.INSTANCE);
                o.add("promotionName", JsonNull.INSTANCE);
                o.addProperty("orderPrice", str(o, "listPrice"));
                return data(o);
            }
            return data(discount(o, code, promo));
        });
        on("GET", "/payment/calculatePrice", r -> {
            r.member();
            JsonObject o = order(need(r, "orderId"));
            JsonObject promo = promo(r.arg("promotionCode"), str(o, "svodPricePlanId"));
            float price = Float.parseFloat(str(o, "listPrice"));
            return data(obj("price", (int) (promo == null ? price : Math.max(0, price - promo.get("discount").getAsFloat()))));
        });
        on("GET", "/payment/validatePromotionCode", r -> {
            String planId = first(r, "svodPricePlanId", "pricePlanId");
            JsonObject promo = promo(r.arg("promotionCode"), planId == null && r.arg("videoId") != null ? tvodPlanId() : planId);
            if (promo == null) {
                throw new Halt(400, error("150002", "invalid_promotion_code", "Promotion code is not valid"));
            }
            return data(obj("descriptionEng", str(promo, "description"), "descriptionLocal", str(promo, "description")));
        });
        on("POST", "/payment/zeroOrder/{orderId}", r -> {
            r.member();
            JsonObject o = order(r.params.get("orderId"));
            if (Float.parseFloat(str(o, "orderPrice")) > 0) {
                throw new Halt(400, error("150003", "not_zero_order", "The order still costs " + str(o, "orderPrice")));
            }
            payOrder(str(o, "orderId"));
            return data(o);
        });
        on("PUT", "/payment/cancelAutoRenewOrder/{orderId}", r -> {
            r.member();
            JsonObject o = order(r.params.get("orderId"));
            o.addProperty("cancelOrder", true);
            o.addProperty("cancelDate", iso(0));
            return null;
        });
        on("POST", "/promotion/redeemPromoCode/{code}", r -> { // an order at the code's price, still to be paid
            r.member();
            String planId = nz(r.arg("svodPricePlanId"), tvodPlanId());
            String code = r.params.get("code");
            JsonObject promo = promo(code, planId);
            return data(discount(promo != null ? newOrder(planId, r.arg("videoId"), null) : null, code, promo));
        });
        on("GET", "/payment/credit/allpay/getUserBindingList", r -> {
            JsonObject m = r.member();
            return data(m.has("savedCards") ? m.get("savedCards") : new JsonArray());
        });
        // every way of charging money is declined: no payment ever succeeds by itself (tests call payOrder)
        for (String path : new String[]{"/payment/adyen/payBySavedCard", "/payment/credit/allpay/payWithBinding",
                "/payment/topmso/paymentInit"}) {
            on("POST", path, r -> {
                r.member();
                throw new Halt(402, error("160001", "payment_declined", "The stand-in declines every charge"));
            });
        }
        on("POST", "/payment/firstMedia/paymentConfirm/{orderId}", r -> { // bills the order to the FirstMedia account: pending until the operator collects (tests call payOrder)
            r.member();
            JsonObject o = operatorOrder(r.params.get("orderId"));
            if (!"Pending".equals(str(o, "orderStatus"))) {
                throw new Halt(400, error("150005", "order_not_pending", "Order " + str(o, "orderId") + " is " + str(o, "orderStatus")));
            }
            o.addProperty("paymentChannelCode", "FirstMedia_GT");
            return null;
        });
        on("POST", "/partners/indihome/initOrder", r -> { // texts the operator OTP for a pending order
            JsonObject m = r.member();
            JsonObject o = operatorOrder(need(r, "orderId"));
            String phone = nz(nz(r.arg("cellphone"), str(m, "cellPhone")));
            if (phone.isEmpty()) {
                throw new Halt(400, error("850106", "cell_phone_not_found", "No mobile number for the operator OTP"));
            }
            o.addProperty("otpPhone", phone);
            sendSms(phone, "order confirmation code");
            return data(obj("mobile", phone.replaceAll(".(?=.{4})", "*")));
        });
        on("POST", "/partners/indihome/confirmOrder", r -> { // the charge goes through only for an order a test has paid
            r.member();
            JsonObject o = order(need(r, "orderId"));
            String code = smsCodes.get(nz(str(o, "otpPhone")));
            if (code == null || !code.equals(r.arg("otpCode"))) {
                throw new Halt(400, error("850020", "invalid_otp", "The OTP does not match"));
            }
            return data(obj("result", String.valueOf("Active".equals(str(o, "orderStatus")))));
        });
        on("POST", "/partners/indihome/directCharge", r -> { // charged to the IndiHome bill: goes through only for an order a test has paid
            r.member();
            JsonObject o = operatorOrder(need(r, "orderId"));
            return data(obj("result", String.valueOf("Active".equals(str(o, "orderStatus")))));
        });
        on("GET", "/me/payment/invoice/getInvoiceCarrier", r -> {
            r.member();
            return data(member.has("invoiceCarrier") ? member.get("invoiceCarrier") : JsonNull.INSTANCE);
        });
        on("POST", "/me/payment/invoice", r -> {
            r.member();
            member.add("invoiceCarrier", r.json != null ? r.json : new JsonObject());
            return data(member.get("invoiceCarrier"));
        });
    }

    private JsonObject newOrder(String planId, String videoId, String promotionCode) {
        JsonObject plan = plan(planId);
        JsonObject p = videoId != null ? byAnyId(videoId) : null;
        boolean tvod = plan == null || "tvod".equals(str(plan, "_type"));
        String price = p != null && tvod && p.has("_price") ? fmt(p.get("_price").getAsFloat()) : plan != null ? str(plan, "orderPrice") : "0";
        String id = "ord-" + (orders.size() + 1001);
        JsonObject o = obj("orderId", id, "orderStatus", "Pending", "orderType", tvod ? "TVOD" : "SVOD_Auto_Renew",
                "orderDate", iso(0), "orderStartDate", iso(0), "orderEndDate", iso((tvod ? 2L : 30L) * 86_400_000L),
                "listPrice", price, "orderPrice", price, "currencyCode", plan != null ? str(plan, "currencyCode") : "IDR",
                "productTitleLocal", plan != null ? str(plan, "productTitleLocal") : null, "productTitleEng", plan != null ? str(plan, "productTitleEng") : null,
                "productNameLocal", plan != null ? str(plan, "productTitleLocal") : null, "productNameEng", plan != null ? str(plan, "productTitleEng") : null,
                "productDescLocal", plan != null ? str(plan, "productDescLocal") : null, "productDescEng", plan != null ? str(plan, "productDescEng") : null,
                "svodPricePlanId", planId, "videoId", p != null ? str(p, "id") : null,
                "videoTitleLocal", p != null ? title(p) : null, "videoTitleEng", p != null ? str(p.getAsJsonObject("title"), "eng") : null,
                "promotionCode", promotionCode, "paymentChannelCode", "Adyen", "suspendedStatus", "NONE", "cancelOrder", false);
        orders.put(id, o);
        return o;
    }

    /** The order at the promotion code's price; an unknown code, or one not for the order's plan, answers 150002. */
    private JsonObject discount(JsonObject o, String code, JsonObject promo) {
        if (promo == null) {
            throw new Halt(400, error("150002", "invalid_promotion_code", "Promotion code " + code + " is not valid"));
        }
        o.addProperty("promotionCode", code);
        o.addProperty("promotionName", str(promo, "name"));
        o.addProperty("orderPrice", fmt(Math.max(0, Float.parseFloat(str(o, "listPrice")) - promo.get("discount").getAsFloat())));
        return o;
    }

    private JsonObject order(String id) {
        JsonObject o = orders.get(id);
        if (o == null) {
            throw new Halt(404, error("150004", "order_not_found", "No order " + id));
        }
        return o;
    }

    /** An order to bill to the operator, who may have blocked purchases on the account (850107). */
    private JsonObject operatorOrder(String id) {
        JsonObject o = order(id);
        if (purchaseBlocked) {
            throw new Halt(400, error("850107", "purchasing_blocked", "The operator has blocked purchases on this account"));
        }
        return o;
    }

    private String orderFor(String programId) {
        for (JsonObject o : orders.values()) {
            if (programId.equals(str(o, "videoId")) && "Active".equals(str(o, "orderStatus"))) {
                return str(o, "orderId");
            }
        }
        return null;
    }

    private JsonObject plan(String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : seed.getAsJsonArray("plans")) {
            if (id.equals(str(e.getAsJsonObject(), "svodPricePlanId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String tvodPlanId() {
        for (JsonElement e : seed.getAsJsonArray("plans")) {
            if ("tvod".equals(str(e.getAsJsonObject(), "_type"))) {
                return str(e.getAsJsonObject(), "svodPricePlanId");
            }
        }
        return null;
    }

    /** The plans that unlock a program (its SVOD plans, or its rental), or every plan. */
    private List<JsonObject> plansFor(Req r, JsonObject p, boolean all) {
        List<JsonObject> out = new ArrayList<>();
        String access = p != null ? access(p) : null;
        String group = deviceGroup(r);
        for (JsonElement e : seed.getAsJsonArray("plans")) {
            JsonObject plan = e.getAsJsonObject();
            String t = str(plan, "_type");
            boolean promo = plan.has("_promo");
            // without a title: subscriptions and packs (a rental needs a title; partner offers are fetched by id);
            // a plan sold through one operator's billing is listed on that operator's boxes only
            boolean forTitle = p == null ? !"tvod".equals(t) : "svod".equals(access) && "svod".equals(t) || "tvod".equals(access) && ("tvod".equals(t) || "tvodPack".equals(t));
            boolean forDevice = !plan.has("_group") || str(plan, "_group").equals(group);
            if (forDevice && (all || !promo && forTitle)) {
                out.add(plan);
            }
        }
        return out;
    }

    private JsonObject restPlan(JsonObject plan, JsonObject p) {
        JsonObject o = plan.deepCopy();
        if (p != null && "tvod".equals(str(plan, "_type")) && p.has("_price")) {
            o.addProperty("initialPrice", fmt(p.get("_price").getAsFloat()));
            o.addProperty("orderPrice", fmt(p.get("_price").getAsFloat()));
        }
        o.remove("_type");
        o.remove("_promo");
        o.remove("_group");
        o.remove("_ended");
        return o;
    }

    private JsonObject gqlPlan(JsonObject plan) {
        float price = Float.parseFloat(str(plan, "orderPrice"));
        String cur = str(plan, "currencyCode");
        JsonObject desc = obj("perMonth", str(plan, "monthFee"), "vat", str(plan.getAsJsonObject("extraInfo"), "vatEng"),
                "descriptions", arr(str(plan, "productDescEng")), "buttonWording", "Subscribe", "highlight", null,
                "originalPrice", gqlPrice(Float.parseFloat(str(plan, "initialPrice")), cur), "calculatedPrice", gqlPrice(price, cur));
        String t = str(plan, "_type");
        return obj("id", str(plan, "svodPricePlanId"), "purchaseType", "tvod".equals(t) ? "CONSUMABLE"
                        : plan.get("renewDuration").getAsInt() > 0 ? "RENEWABLE_SUBSCRIPTION" : "NON_RENEWABLE_SUBSCRIPTION",
                "title", obj("title", str(plan, "productTitleEng"), "subTitle", str(plan, "productDescEng")),
                "posters", posters("plan-" + str(plan, "svodPricePlanId")), "descriptions", desc, "available", !plan.has("_ended"));
    }

    private static JsonObject gqlPrice(float price, String currency) {
        return obj("price", price, "currency", currency, "description", currency + " " + fmt(price));
    }

    private JsonObject promo(String code, String planId) {
        if (code == null) {
            return null;
        }
        for (JsonElement e : seed.getAsJsonArray("promotionCodes")) {
            JsonObject promo = e.getAsJsonObject();
            if (code.equalsIgnoreCase(str(promo, "code")) && (planId == null || !promo.has("plans")
                    || promo.getAsJsonArray("plans").contains(new JsonPrimitive(planId)))) {
                return promo;
            }
        }
        return null;
    }

    private JsonObject freeTicket(JsonObject p) {
        for (JsonObject t : tickets) {
            if (!t.get("used").getAsBoolean() && ticketFits(t, p)) {
                return t;
            }
        }
        return null;
    }

    private boolean ticketFits(JsonObject ticket, JsonObject p) {
        JsonArray only = ticket.getAsJsonArray("programs");
        return !"free".equals(access(p)) && (only == null || only.contains(new JsonPrimitive(str(root(p), "id"))));
    }

    /**
     * The legacy scenario code (PaymentConstants.PaymentScenarioCode): DK* guest, MF* member without a
     * subscription, ML* subscriber; MF8/ML3 play, MF1 plays with a try-me ticket, DK1/MF5/ML1 show plans.
     */
    private String planScenarioCode(Req r, JsonObject p, boolean tryMe) {
        boolean isMember = r.isMember();
        boolean free = p == null || "free".equals(access(p));
        if (!isMember) {
            return free ? "DK4" : "DK1";
        }
        if (subscribed) {
            return p == null || entitled(p, true) ? "ML3" : "ML1";
        }
        return p != null && entitled(p, true) ? "MF8" : tryMe ? "MF1" : "MF5";
    }

    /** The price-plan scenario: what the Watch-Now action does for this viewer and program. */
    private JsonElement scenario(Req r, JsonObject p) {
        if (p == null) {
            return obj("behaviorType", "UNAVAILABLE", "description", "No such program", "ticket", null, "upgrade", false,
                    "reason", obj("code", "NOT_FOUND", "message", "No such program"));
        }
        boolean isMember = r.isMember();
        String type;
        JsonObject ticket = null;
        if (entitled(p, isMember)) {
            type = "PLAYABLE";
        } else if (!isMember) {
            type = "LOGIN_REQUIRED";
        } else if (freeTicket(p) != null) {
            type = "REDEEMABLE";
            int count = 0;
            String ticketType = null;
            for (JsonObject t : tickets) {
                if (!t.get("used").getAsBoolean() && ticketFits(t, p)) {
                    count++;
                    ticketType = str(t, "type");
                }
            }
            ticket = obj("type", ticketType, "count", count);
        } else {
            type = "PAY_REQUIRED";
        }
        return obj("behaviorType", type, "description", type + " " + str(p, "id"), "ticket", ticket,
                "upgrade", "PAY_REQUIRED".equals(type) && "svod".equals(access(p)),
                "reason", obj("code", type, "message", "svod".equals(access(p)) ? "Subscription required" : "tvod".equals(access(p)) ? "Rental required" : "Free"));
    }

    // ================= VCMS, media CDN, reports =================

    private void mediaRoutes() {
        on("GET", "/video/v3/mediaInfo/{videoId}", r -> {
            String auth = nz(r.header("Authorization")).replaceFirst("(?i)^Bearer ", "");
            String videoId = r.params.get("videoId");
            if (!videoId.equals(playTokens.get(auth))) {
                throw new Halt(401, obj("code", "401", "message", "VCMS token is not valid for " + videoId));
            }
            JsonObject p = byAnyId(videoId.startsWith("t-") ? videoId.substring(2) : videoId);
            boolean drm = p != null && !videoId.startsWith("t-") && p.has("_drm") && p.get("_drm").getAsBoolean();
            boolean channel = p != null && "CHANNEL".equals(str(p, "type"));
            // a channel is a live loop of the clip: no duration (the app keeps its own idle time), a day-long manifest
            JsonObject o = obj("videoId", videoId, "duration", channel ? 0 : Media.SECONDS, "videoUrl", CDN + (drm ? "/drm" : channel ? "/live" : "/clear") + "/manifest.mpd",
                    "videoType", channel ? "channel" : "vod", "maxBitrate", 0, "maxResolution", 0,
                    "defaultLanguage", obj("audio", "id", "subtitle", "id"), "signedCdnToken", obj("X-Stand-In-Cdn", "signed-" + videoId),
                    "offline", obj("support", false, "version", 1), "ratingCardUrl", null, "terminate", 0);
            o.add("subtitleInfo", arr(obj("language", "en", "src", CDN + "/subtitles/" + videoId + "-en.vtt")));
            if (drm) {
                o.add("license", obj("url", LICENSE_URL, "extraHeaders", obj("X-Stand-In-Licence", videoId)));
            }
            return o;
        });
        on("GET", "/stand-in/{kind}/manifest.mpd", r -> bytes("application/dash+xml",
                media.manifest("drm".equals(r.params.get("kind")), "live".equals(r.params.get("kind")) ? 24 * 3600 : Media.SECONDS)
                        .getBytes(StandardCharsets.UTF_8)));
        on("GET", "/stand-in/{kind}/init.mp4", r -> bytes("video/mp4", media.init));
        on("GET", "/stand-in/{kind}/seg-{n}.m4s", r -> {
            int n = Integer.parseInt(r.params.get("n"));
            if ("live".equals(r.params.get("kind")) && n >= 1 && n <= 24 * 3600 / Media.SEGMENT_SECONDS) {
                return bytes("video/iso.segment", media.loopSegment(n));
            }
            if (n < 1 || n > media.segments.size()) {
                throw new Halt(404, error("404", "not_found", "No segment " + n));
            }
            return bytes("video/iso.segment", media.segments.get(n - 1));
        });
        on("GET", "/stand-in/trailer/{id}.mp4", r -> bytes("video/mp4", media.progressive));
        on("GET", "/stand-in/subtitles/{name}.vtt", r -> bytes("text/vtt",
                "WEBVTT\n\n00:00:00.500 --> 00:00:05.500\nStand-in subtitle\n".getBytes(StandardCharsets.UTF_8)));
        on("GET", "/stand-in/poster/{name}.png", r -> bytes("image/png", png));
        on("GET", "/{region}/videos/preroll/RatingCard.jpg", r -> bytes("image/png", png));
        on("GET", "/stb/resources/**", r -> bytes("image/png", png)); // promotion artwork
        // QoS reports on the VCMS host: a report id per playback, then timeline logs
        on("POST", "/api/v2/stream/player/report", r -> {
            String video = playTokens.get(nz(r.header("Authorization")).replaceFirst("(?i)^Bearer ", ""));
            if (video == null && r.token() != null && playTokens.containsValue(nz(r.arg("cpp_id")))) {
                video = r.arg("cpp_id"); // the player kit reports with the member's access token, naming the video
            }
            if (video == null) {
                throw new Halt(401, obj("code", "401", "message", "VCMS token is not valid"));
            }
            String reportId = "rep-" + (reports.size() + 1);
            reports.put(reportId, video);
            return data(obj("report_id", reportId));
        });
        on("POST", "/api/v2/stream/player/report/timeline/log", r -> {
            String video = reports.get(nz(r.arg("report_id")));
            if (video == null) {
                throw new Halt(404, obj("code", "404", "message", "Unknown report_id"));
            }
            logWatch(video, r.intArg("play_time", 0), Media.SECONDS);
            return obj("code", "0", "message", "ok");
        });
        // offline viewing (the player kit's DownloadVideoKit): the title's media, and a download token, for a VCMS token of it
        on("GET", "/api/v1/dtw/video_info", r -> {
            JsonObject p = offlineTitle(r);
            String videoId = str(objOf(p, "playerInfo"), "videoId");
            boolean drm = p.has("_drm") && p.get("_drm").getAsBoolean();
            JsonObject m = obj("video_url", CDN + (drm ? "/drm" : "/clear") + "/manifest.mpd", "token", "signed-" + videoId);
            m.add("subtitle_info", arr(obj("language", "en", "src", CDN + "/subtitles/" + videoId + "-en.vtt")));
            if (drm) {
                m.addProperty("license_proxy_url", LICENSE_URL);
                m.addProperty("drm_type", "widevine");
            }
            return obj("message", m);
        });
        on("GET", "/api/v1/dtw/token", r -> {
            String token = "vt-" + UUID.randomUUID();
            playTokens.put(token, str(objOf(offlineTitle(r), "playerInfo"), "videoId"));
            return obj("token", token);
        });
    }

    /** The title the request's movie_id names, when its VCMS token (from /me/playToken) is one for that title, not a trailer. */
    private JsonObject offlineTitle(Req r) {
        String video = playTokens.get(nz(r.header("Authorization")).replaceFirst("(?i)^Bearer ", ""));
        JsonObject p = byAnyId(r.arg("movie_id"));
        if (p == null || video == null || video.startsWith("t-") || p != byAnyId(video)) {
            throw new Halt(401, obj("code", "401", "message", "VCMS token is not valid for " + r.arg("movie_id")));
        }
        return p;
    }

    /** Keeps the latest position of a program (continue watching, history, play-token resume). */
    private void logWatch(String videoId, int current, int duration) {
        JsonObject p = byAnyId(videoId.startsWith("t-") ? null : videoId);
        if (p == null) {
            return;
        }
        JsonObject w = obj("videoId", videoId, "programId", str(p, "id"), "currentSecond", current, "duration", duration,
                "finished", duration > 0 && current >= duration - 1, "logDate", iso(0));
        watched.remove(str(p, "id"));
        watched.put(str(p, "id"), w);
    }

    private JsonObject watchedProgram(String programId) {
        return watched.get(programId);
    }

    private static byte[][] bytes(String type, byte[] data) {
        return new byte[][]{type.getBytes(StandardCharsets.US_ASCII), data};
    }

    // ================= catalogue =================

    private void indexGenre(JsonObject s, JsonObject parent) {
        JsonObject g = obj("id", str(s, "id"), "title", obj("local", str(s, "title"), "eng", nz(str(s, "titleEng"), str(s, "title")),
                "short", str(s, "title"), "type", "LOCAL", "playing", null, "seo", null), "description", str(s, "title"));
        JsonArray children = new JsonArray();
        genres.put(str(g, "id"), g);
        if (parent != null) {
            g.addProperty("_parent", str(parent, "id"));
        }
        if (s.has("children")) {
            for (JsonElement c : s.getAsJsonArray("children")) {
                indexGenre(c.getAsJsonObject(), g);
                children.add(genres.get(str(c.getAsJsonObject(), "id")));
            }
        }
        g.add("children", children);
    }

    /** Turns a compact seed program into the GraphQL program shape, indexing it and its children. */
    private JsonObject expand(JsonObject s, JsonObject parent, int seq) {
        String id = str(s, "id");
        String type = str(s, "type");
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("type", type);
        String t = str(s, "title");
        p.add("title", obj("local", t, "eng", nz(str(s, "titleEng"), t), "short", t, "type", "LOCAL", "playing", t, "seo", null));
        p.addProperty("synopsis", nz(str(s, "synopsis"), parent != null ? str(parent, "synopsis") : ""));
        int year = s.has("year") ? s.get("year").getAsInt() : parent != null ? parent.get("releaseYear").getAsInt() : 2020;
        p.addProperty("releaseYear", year);
        p.addProperty("releaseDate", year + "-06-01");
        String rating = nz(str(s, "rating"), parent != null ? str(parent.getAsJsonObject("rating"), "type") : "G");
        p.add("rating", obj("type", rating, "message", "Rated " + rating));
        p.add("scores", s.has("imdb") ? obj("imdb", obj("score", s.get("imdb").getAsDouble(), "url", "https://www.imdb.example/title/" + id, "year", year)) : null);
        p.add("tags", s.has("tags") ? s.get("tags") : new JsonArray());
        p.addProperty("publishedDate", "2020-01-01T00:00:00Z");
        p.addProperty("unpublishedDate", "2099-12-31T00:00:00Z");
        if ("MOVIE".equals(type) || "EPISODE".equals(type) || "CHANNEL".equals(type)) {
            JsonObject info = obj("audios", arr("id", "en"), "downloadable", false, "duration", nz(str(s, "duration"), "PT" + Media.SECONDS + "S"),
                    "videoCode", "VC-" + id, "videoId", "v-" + id);
            info.add("videoQualities", arr("SD"));
            p.add("playerInfo", info);
        } else {
            p.add("playerInfo", null);
        }
        p.add("countryCodes", arr("ID", "TW", "SG"));
        JsonObject cc = obj("displayType", "NORMAL", "directors", persons(s, "directors", parent), "screenwriters", persons(s, "writers", parent),
                "producers", new JsonArray(), "cast", persons(s, "cast", parent));
        p.add("castAndCrew", cc);
        p.add("posters", posters(id));
        JsonArray awards = new JsonArray();
        if (s.has("awards")) {
            for (JsonElement a : s.getAsJsonArray("awards")) {
                JsonObject ao = a.getAsJsonObject();
                JsonArray items = new JsonArray();
                for (JsonElement it : ao.getAsJsonArray("items")) {
                    items.add(obj("name", str(it.getAsJsonObject(), "name"), "persons", persons(it.getAsJsonObject(), "persons", null)));
                }
                awards.add(obj("name", str(ao, "name"), "year", ao.get("year").getAsInt(), "items", items));
            }
        }
        p.add("awards", awards);
        JsonArray gs = new JsonArray();
        JsonArray genreIds = s.has("genres") ? s.getAsJsonArray("genres") : parent != null ? parent.getAsJsonArray("_genreIds") : new JsonArray();
        for (JsonElement g : genreIds) {
            JsonObject genre = genres.get(g.getAsString());
            gs.add(obj("id", str(genre, "id"), "title", genre.get("title"), "description", str(genre, "description"), "children", new JsonArray()));
        }
        p.add("genres", gs);
        p.add("_genreIds", genreIds);
        boolean trailer = s.has("trailer") && s.get("trailer").getAsBoolean();
        String trailerUrl = trailer ? CDN + "/trailer/" + id + ".mp4" : null;
        p.add("trailers", trailer ? arr(obj("type", "TRAILER", "title", t + " - Trailer", "videoUrl", trailerUrl, "posters", posters("trailer-" + id))) : new JsonArray());
        p.addProperty("trailerVideoUrl", trailerUrl);
        p.add("videoIntros", null);
        p.addProperty("highlightMessage", str(s, "highlight"));
        p.addProperty("editorPickNote", str(s, "editorPickNote"));
        p.add("famousPick", null);
        p.addProperty("sequenceNumber", seq);
        p.add("articles", new JsonArray());
        p.addProperty("_access", nz(str(s, "access"), parent != null ? str(parent, "_access") : "svod"));
        p.addProperty("_drm", s.has("drm") && s.get("drm").getAsBoolean());
        if (s.has("price")) {
            p.add("_price", s.get("price"));
        }
        if (s.has("epg")) {
            p.add("_epg", s.get("epg"));
        }
        if (parent != null) {
            p.addProperty("_parent", str(parent, "id"));
            p.addProperty("_series", parent.has("_parent") ? str(parent, "_parent") : str(parent, "id"));
        }
        programs.put(id, p);
        JsonArray children = new JsonArray();
        if (s.has("children")) {
            int i = 1;
            for (JsonElement c : s.getAsJsonArray("children")) {
                children.add(expand(c.getAsJsonObject(), p, i++));
            }
        }
        p.add("children", children);
        p.addProperty("totalChildren", children.size());
        return p;
    }

    private JsonArray persons(JsonObject s, String key, JsonObject parent) {
        if (!s.has(key) && parent != null) {
            return parent.getAsJsonObject("castAndCrew").getAsJsonArray("directors".equals(key) ? "directors" : "writers".equals(key) ? "screenwriters" : "cast");
        }
        JsonArray out = new JsonArray();
        if (s.has(key)) {
            for (JsonElement e : s.getAsJsonArray(key)) {
                JsonObject person = people.get(e.getAsString());
                out.add(obj("id", str(person, "id"), "name", str(person, "name"), "photoUrl", str(person, "photoUrl")));
            }
        }
        return out;
    }

    private static JsonObject posters(String id) {
        JsonObject o = new JsonObject();
        for (String res : new String[]{"thumbnail", "small", "medium", "large", "extraLarge", "keyVisual", "homeKeyVisual"}) {
            o.add(res, obj("photoUrl", CDN + "/poster/" + id + "-" + res + ".png"));
        }
        return o;
    }

    /** The detail view of a program: its tree, the selected child, recommendations and today's EPG. */
    private JsonObject detail(JsonObject p) {
        JsonObject o = p.deepCopy();
        if (o.getAsJsonArray("children").size() > 0) {
            JsonObject selected = null;
            for (JsonElement c : o.getAsJsonArray("children")) {
                for (JsonObject w : watched.values()) {
                    JsonObject wp = programs.get(str(w, "programId"));
                    if (wp != null && (str(c.getAsJsonObject(), "id").equals(str(wp, "_parent")) || str(c.getAsJsonObject(), "id").equals(str(wp, "id")))) {
                        selected = c.getAsJsonObject();
                    }
                }
            }
            o.add("selected", selected != null ? selected : o.getAsJsonArray("children").get(0));
        } else if ("MOVIE".equals(str(p, "type"))) {
            o.add("selected", p.deepCopy()); // a movie page selects the movie itself
        } else if ("CHANNEL".equals(str(p, "type"))) {
            o.add("selected", withEpg(p)); // a channel page selects the channel itself, with today's schedule
        }
        JsonArray byGenre = new JsonArray();
        JsonArray byCast = new JsonArray();
        for (JsonObject q : all("MOVIE", "SERIES")) {
            if (str(q, "id").equals(str(root(p), "id"))) {
                continue;
            }
            boolean sameGenre = false;
            for (JsonElement g : p.getAsJsonArray("_genreIds")) {
                sameGenre |= hasGenre(q, g.getAsString());
            }
            if (sameGenre) {
                byGenre.add(summary(q));
            }
            for (JsonElement c : p.getAsJsonObject("castAndCrew").getAsJsonArray("cast")) {
                if (withPerson(str(c.getAsJsonObject(), "id")).contains(q)) {
                    byCast.add(summary(q));
                    break;
                }
            }
        }
        JsonArray shown = new JsonArray(); // the page renders its selected child (a season, or the movie itself)
        shown.add(o);
        shown.addAll(o.getAsJsonArray("children"));
        if (o.has("selected")) {
            shown.add(o.get("selected"));
        }
        for (JsonElement e : shown) {
            e.getAsJsonObject().add("genreRecommendations", byGenre);
            e.getAsJsonObject().add("castAndCrewRecommendations", byCast);
        }
        if (p.has("_epg")) {
            o.add("epg", epg(p));
        }
        return o;
    }

    private JsonObject withEpg(JsonObject p) {
        if (!p.has("_epg")) {
            return p;
        }
        JsonObject o = p.deepCopy();
        o.add("epg", epg(p));
        return o;
    }

    private JsonObject summary(JsonObject p) {
        JsonObject o = p.deepCopy();
        o.add("children", new JsonArray());
        return o;
    }

    /** Today's schedule of a channel, laid out back to back from the start of the current hour. */
    private JsonArray epg(JsonObject channel) {
        JsonArray out = new JsonArray();
        long t = System.currentTimeMillis() / 3_600_000L * 3_600_000L;
        for (JsonElement e : channel.getAsJsonArray("_epg")) {
            JsonObject s = e.getAsJsonObject();
            int minutes = s.get("minutes").getAsInt();
            out.add(obj("title", obj("local", str(s, "title"), "eng", str(s, "title"), "short", str(s, "title"), "type", "LOCAL", "playing", str(s, "title"), "seo", null),
                    "duration", "PT" + minutes + "M", "synopsis", str(s, "synopsis"), "startDate", isoAt(t), "endDate", isoAt(t + minutes * 60_000L),
                    "rating", obj("type", "G", "message", "Rated G")));
            t += minutes * 60_000L;
        }
        return out;
    }

    /** The program to play after this one: the next episode (across seasons), the first episode of a series or season, else another title of its genre. */
    private JsonObject next(JsonObject p) {
        if ("EPISODE".equals(str(p, "type"))) {
            List<JsonObject> eps = new ArrayList<>();
            for (JsonElement s : programs.get(str(p, "_series")).getAsJsonArray("children")) {
                for (JsonElement e : s.getAsJsonObject().getAsJsonArray("children")) {
                    eps.add(programs.get(str(e.getAsJsonObject(), "id")));
                }
            }
            int i = eps.indexOf(p);
            return i >= 0 && i + 1 < eps.size() ? eps.get(i + 1) : null;
        }
        if (p.getAsJsonArray("children").size() > 0) { // a series or a season starts at its first episode
            JsonObject first = p.getAsJsonArray("children").get(0).getAsJsonObject();
            return programs.get(str(first.getAsJsonArray("children").size() > 0 ? first.getAsJsonArray("children").get(0).getAsJsonObject() : first, "id"));
        }
        for (JsonObject q : all("MOVIE")) {
            if (q != p && p.has("_genreIds") && p.getAsJsonArray("_genreIds").size() > 0 && hasGenre(q, p.getAsJsonArray("_genreIds").get(0).getAsString())) {
                return q;
            }
        }
        return null;
    }

    private List<JsonObject> curationPrograms(String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("curations")) {
            JsonObject c = e.getAsJsonObject();
            if (id.equalsIgnoreCase(str(c, "id")) && c.has("programs")) {
                for (JsonElement pid : c.getAsJsonArray("programs")) {
                    out.add(programs.get(pid.getAsString()));
                }
            }
        }
        if (out.isEmpty() && genres.containsKey(id)) {
            for (JsonObject p : all("MOVIE", "SERIES")) {
                if (hasGenre(p, id)) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    private List<JsonObject> all(String... types) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : programs.values()) {
            for (String t : types) {
                if (t.equals(str(p, "type"))) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    private List<JsonObject> sortedByYear(List<JsonObject> list) {
        list.sort((a, b) -> b.get("releaseYear").getAsInt() - a.get("releaseYear").getAsInt());
        return list;
    }

    /** Titles (movies, series; the app's search lists no channels) whose title or whose people's names contain the keyword. */
    private List<JsonObject> search(String keyword) {
        List<JsonObject> out = new ArrayList<>();
        if (keyword.trim().isEmpty()) {
            return out;
        }
        for (JsonObject p : all("MOVIE", "SERIES")) {
            boolean hit = contains(title(p), keyword) || contains(str(p.getAsJsonObject("title"), "eng"), keyword);
            JsonObject cc = p.getAsJsonObject("castAndCrew");
            for (String role : new String[]{"cast", "directors", "screenwriters"}) {
                for (JsonElement person : cc.getAsJsonArray(role)) {
                    hit |= contains(str(person.getAsJsonObject(), "name"), keyword);
                }
            }
            if (hit) {
                out.add(p);
            }
        }
        return out;
    }

    private List<JsonObject> withPerson(String personId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : all("MOVIE", "SERIES")) {
            JsonObject cc = p.getAsJsonObject("castAndCrew");
            boolean hit = false;
            for (String role : new String[]{"cast", "directors", "screenwriters"}) {
                for (JsonElement person : cc.getAsJsonArray(role)) {
                    hit |= personId.equals(str(person.getAsJsonObject(), "id"));
                }
            }
            if (hit) {
                out.add(p);
            }
        }
        return out;
    }

    private boolean hasGenre(JsonObject p, String genreId) {
        for (JsonElement g : p.getAsJsonArray("_genreIds")) {
            JsonObject genre = genres.get(g.getAsString());
            if (genreId.equals(g.getAsString()) || genre != null && genreId.equals(str(genre, "_parent"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject program(String id) {
        JsonObject p = byAnyId(id);
        if (p == null) {
            throw new Halt(404, error("404", "program_not_found", "No program " + id));
        }
        return p;
    }

    /** A program by its id, its VCMS video id ("v-…"), its trailer id ("t-…") or its video code. */
    private JsonObject byAnyId(String id) {
        if (id == null) {
            return null;
        }
        if (programs.containsKey(id)) {
            return programs.get(id);
        }
        for (JsonObject p : programs.values()) {
            JsonObject info = objOf(p, "playerInfo");
            if (info != null && (id.equals(str(info, "videoId")) || id.equals(str(info, "videoCode")))) {
                return p;
            }
        }
        return id.startsWith("t-") ? programs.get(id.substring(2)) : null;
    }

    private JsonObject root(JsonObject p) {
        return p.has("_series") ? programs.get(str(p, "_series")) : p;
    }

    private String access(JsonObject p) {
        return str(p, "_access");
    }

    /** Free content plays for anyone; paid content once marked paid (itself or an ancestor) or by subscription. */
    private boolean entitled(JsonObject p, boolean isMember) {
        if ("free".equals(access(p))) {
            return true;
        }
        if (!isMember) {
            return false;
        }
        if ("svod".equals(access(p)) && subscribed) {
            return true;
        }
        for (JsonObject q = p; q != null; q = q.has("_parent") ? programs.get(str(q, "_parent")) : null) {
            if (paid.contains(str(q, "id"))) {
                return true;
            }
        }
        return false;
    }

    // ---- REST shapes (hp2 Program, sun Video) ----

    private String restType(JsonObject p) {
        switch (str(p, "type")) {
            case "MOVIE":
                return "Video";
            case "SERIES":
                return "Series";
            case "SEASON":
                return "Season";
            case "EPISODE":
                return "Episode";
            default:
                return "Channel";
        }
    }

    private JsonObject restProgram(JsonObject p) {
        if (p == null) {
            return null;
        }
        String type = str(p, "type");
        JsonObject o = obj("programType", restType(p), "title", title(p), "titleType", "LOCAL", "titleEng", str(p.getAsJsonObject("title"), "eng"),
                "rating", str(p.getAsJsonObject("rating"), "type"), "ratingMessage", str(p.getAsJsonObject("rating"), "message"),
                "imdbYear", p.get("releaseYear").getAsInt(), "synopsis", str(p, "synopsis"), "releaseDate", str(p, "releaseDate"),
                "publishedDate", str(p, "publishedDate"), "unpublishedDate", str(p, "unpublishedDate"), "status", "APPROVED",
                "keyVisual", CDN + "/poster/" + str(p, "id") + "-keyVisual.png", "trailerURL", str(p, "trailerVideoUrl"),
                "highlightMessage", str(p, "highlightMessage"), "editorPickNote", str(p, "editorPickNote"), "editorPick", false);
        o.add("tags", p.get("tags"));
        o.add("countryCodeList", p.get("countryCodes"));
        JsonObject info = objOf(p, "playerInfo");
        if (info != null) {
            o.addProperty("videoId", "MOVIE".equals(type) ? str(p, "id") : str(info, "videoId"));
            o.addProperty("zenteviaVideoId", str(info, "videoId"));
            o.addProperty("videoCode", str(info, "videoCode"));
            o.addProperty("duration", java.time.Duration.parse(str(info, "duration")).getSeconds() / 60f); // minutes, as the app reads it
        }
        if ("EPISODE".equals(type)) {
            o.addProperty("episodeId", str(p, "id"));
            o.addProperty("episodeNumber", p.get("sequenceNumber").getAsInt());
            o.addProperty("seasonId", str(p, "_parent"));
            o.addProperty("seriesId", str(p, "_series"));
            o.addProperty("seasonNumber", programs.get(str(p, "_parent")).get("sequenceNumber").getAsInt());
        } else if ("SEASON".equals(type)) {
            o.addProperty("seasonId", str(p, "id"));
            o.addProperty("seriesId", str(p, "_parent"));
            o.addProperty("seasonNumber", p.get("sequenceNumber").getAsInt());
            o.addProperty("totalEpisodes", p.get("totalChildren").getAsInt());
        } else if ("SERIES".equals(type)) {
            o.addProperty("seriesId", str(p, "id"));
            o.addProperty("totalSeasons", p.get("totalChildren").getAsInt());
        }
        JsonArray art = new JsonArray();
        String[][] kinds = {{"KeyVisual", "1920", "keyVisual"}, {"Still", "544", "medium"}, {"Still", "1200", "large"},
                {"Still", "2000", "extraLarge"}, {"Post", "272", "small"}};
        for (String[] k : kinds) {
            art.add(obj("videoId", str(p, "id"), "type", k[0], "width", k[1], "height", k[1],
                    "fileURL", CDN + "/poster/" + str(p, "id") + "-" + k[2] + "-" + k[1] + ".png", "name", k[2]));
        }
        o.add("artWorksList", art);
        JsonArray genreList = new JsonArray();
        for (JsonElement g : p.getAsJsonArray("genres")) {
            genreList.add(obj("genreId", str(g.getAsJsonObject(), "id"), "genreName", str(g.getAsJsonObject().getAsJsonObject("title"), "local")));
        }
        o.add("genreList", genreList);
        JsonArray cast = new JsonArray();
        for (String role : new String[]{"directors", "screenwriters", "cast"}) {
            for (JsonElement c : p.getAsJsonObject("castAndCrew").getAsJsonArray(role)) {
                JsonObject person = c.getAsJsonObject();
                cast.add(obj("personId", str(person, "id"), "actorName", str(person, "name"), "photoURL", str(person, "photoUrl"),
                        "roleName", role, "roleId", role, "person", obj("personId", str(person, "id"), "name", str(person, "name"),
                                "actorName", str(person, "name"), "photoURL", str(person, "photoUrl")), "role", obj("roleName", role)));
            }
        }
        o.add("castAndCrewList", cast);
        JsonArray scores = new JsonArray();
        if (p.get("scores").isJsonObject()) {
            scores.add(obj("name", "imdb_rating", "score", p.getAsJsonObject("scores").getAsJsonObject("imdb").get("score").getAsString()));
        }
        o.add("scoreList", scores);
        JsonArray awards = new JsonArray();
        for (JsonElement a : p.getAsJsonArray("awards")) {
            for (JsonElement it : a.getAsJsonObject().getAsJsonArray("items")) {
                JsonArray ps = new JsonArray();
                for (JsonElement person : it.getAsJsonObject().getAsJsonArray("persons")) {
                    ps.add(obj("personId", str(person.getAsJsonObject(), "id"), "name", str(person.getAsJsonObject(), "name")));
                }
                awards.add(obj("awardId", str(a.getAsJsonObject(), "name") + "-" + str(it.getAsJsonObject(), "name"), "videoId", str(p, "id"),
                        "awardYear", str(a.getAsJsonObject(), "year"), "year", str(a.getAsJsonObject(), "year"),
                        "awardName", str(a.getAsJsonObject(), "name"), "itemName", str(it.getAsJsonObject(), "name"), "language", "en", "person", ps));
            }
        }
        o.add("awards", awards);
        if ("tvod".equals(access(p)) && p.has("_price")) {
            o.addProperty("genericTvodPrice", p.get("_price").getAsFloat());
            o.addProperty("genericTvodCurrencyCode", "IDR");
        }
        if ("EPISODE".equals(type) || "SEASON".equals(type)) {
            o.add("series", restProgramShallow(programs.get(str(p, "_series"))));
        }
        if ("EPISODE".equals(type)) {
            o.add("season", restProgramShallow(programs.get(str(p, "_parent"))));
        }
        return o;
    }

    private JsonObject restProgramShallow(JsonObject p) {
        JsonObject o = restProgram(p);
        if (o != null) {
            o.remove("series");
            o.remove("season");
        }
        return o;
    }

    private JsonObject restVideo(JsonObject p) {
        JsonObject rp = restProgram(p);
        JsonObject v = obj("videoId", str(p, "id"), "videoCode", str(rp, "videoCode"), "zenteviaVideoId", str(rp, "zenteviaVideoId"),
                "videoTitleLocal", title(p), "videoTitleEng", str(p.getAsJsonObject("title"), "eng"),
                "contractTitleLocal", title(p), "contractTitleEng", str(p.getAsJsonObject("title"), "eng"),
                "synopsisLocal", str(p, "synopsis"), "synopsisEng", str(p, "synopsis"), "rating", str(rp, "rating"),
                "releaseDate", str(p, "releaseDate"), "publishedDate", str(p, "publishedDate"), "unpublishedDate", str(p, "unpublishedDate"),
                "duration", rp.has("duration") ? rp.get("duration").getAsDouble() : 0.0, "status", "APPROVED", "imdbYear", String.valueOf(p.get("releaseYear").getAsInt()),
                "videoSubType", restType(p), "downloadable", false, "isTrailer", false);
        for (String k : new String[]{"artWorksList", "genreList", "castAndCrewList", "scoreList", "tags", "countryCodeList"}) {
            v.add(k, rp.get(k));
        }
        v.add("awardList", rp.get("awards"));
        return v;
    }

    private Object programList(Req r, List<JsonObject> list) {
        JsonArray out = new JsonArray();
        int offset = r.intArg("offset", 0);
        int limit = r.intArg("limit", 20);
        for (int i = offset; i < list.size() && out.size() < limit; i++) {
            out.add(restProgram(list.get(i)));
        }
        return data(obj("programs", out, "totalCount", list.size()));
    }

    // ================= small helpers =================

    private String sendSms(String phone, String what) {
        String code = String.format(Locale.ROOT, "%04d", (int) (Math.random() * 10_000));
        smsCodes.put(phone, code);
        outbox.add("to " + phone + ": " + what + " " + code);
        return code;
    }

    private static String need(Req r, String... names) {
        String v = first(r, names);
        if (v == null || v.isEmpty()) {
            throw new Halt(400, error("400", "invalid_request", names[0] + " is required"));
        }
        return v;
    }

    private static String first(Req r, String... names) {
        for (String n : names) {
            if (r.arg(n) != null) {
                return r.arg(n);
            }
        }
        return null;
    }

    private static String first(JsonObject o, String... names) {
        for (String n : names) {
            JsonElement e = o.get(n);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return null;
    }

    private static List<String> strings(JsonElement e, String fallback) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        } else if (e != null && e.isJsonPrimitive()) {
            out.add(e.getAsString());
        } else if (fallback != null) {
            out.add(fallback);
        }
        return out;
    }

    private static List<JsonObject> toList(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonArray page(JsonArray out, List<JsonObject> list, int offset, int limit) {
        for (int i = Math.max(0, offset); i < list.size() && out.size() < limit; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static void copy(Req r, JsonObject into, String... keys) {
        for (String k : keys) {
            if (r.arg(k) != null) {
                into.addProperty(k, r.arg(k));
            }
        }
    }

    private static String title(JsonObject p) {
        return str(p.getAsJsonObject("title"), "local");
    }

    private static boolean contains(String text, String part) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT).trim());
    }

    static String str(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject objOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String nz(String s, String fallback) {
        return s == null || s.isEmpty() ? fallback : s;
    }

    private static String fmt(float f) {
        return f == (long) f ? String.valueOf((long) f) : String.valueOf(f);
    }

    private static String iso(long offsetMillis) {
        return isoAt(System.currentTimeMillis() + offsetMillis);
    }

    private static String isoAt(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static JsonObject data(JsonElement e) {
        return obj("data", e);
    }

    static JsonObject error(String code, String error, String message) {
        return obj("code", code, "error", error, "message", message);
    }

    private static JsonObject oauthError(String error, String description) {
        return obj("error", error, "error_description", description);
    }

    /** A JSON object from key/value pairs (strings, numbers, booleans, JSON elements, null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(json(item));
        }
        return a;
    }

    private static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** A 16x9 RGB gradient as PNG (posters, key visuals, rating cards), written by hand: no AWT needed. */
    private static byte[] tinyPng() {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 9; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < 16; x++) {
                raw.write(0x20 + x * 10);
                raw.write(0x30 + y * 10);
                raw.write(0x40);
            }
        }
        java.util.zip.Deflater deflater = new java.util.zip.Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[4096];
        int n = deflater.deflate(buf);
        byte[] ihdr = {0, 0, 0, 16, 0, 0, 0, 9, 8, 2, 0, 0, 0};
        return Media.concat(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'},
                chunk("IHDR", ihdr), chunk("IDAT", java.util.Arrays.copyOf(buf, n)), chunk("IEND", new byte[0]));
    }

    private static byte[] chunk(String type, byte[] data) {
        byte[] typed = Media.concat(type.getBytes(StandardCharsets.US_ASCII), data);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(typed);
        return Media.concat(java.nio.ByteBuffer.allocate(4).putInt(data.length).array(), typed,
                java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
