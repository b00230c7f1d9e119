package com.telravik.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (Constants.Base_url), which cannot be had here. It answers every
 * endpoint of util/retrofit/ApiClient and main_app/bank_request/ApiInterface under /api/ on
 * loopback, computing each answer from {@link StubState}; uploaded and seeded images are served
 * under /api/uploads/, and the store page that MainActivity.VersionChecker reads at /store.
 * Run alone: main(port, version) prints the base URL.
 */
public class StubServer {

    static final int PER_PAGE = 10;
    static final String LOGIN_FIRST = "يرجى تسجيل الدخول أولا";
    static final String NOT_FOUND = "العنصر غير موجود";

    private final HttpServer http;
    private final StubState state;
    private final String initialVersion;
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    /** One request: path parameters, query and form/multipart fields, uploaded files, token. */
    static class Req {
        String method;
        Matcher path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String token;

        String get(String key) {
            return params.get(key);
        }

        int num(String key, int def) {
            try {
                return (int) Double.parseDouble(params.get(key).trim());
            } catch (Exception e) {
                return def;
            }
        }

        int pathId() {
            return Integer.parseInt(path.group(1));
        }
    }

    interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path);
            this.handler = handler;
        }
    }

    public StubServer(int port, String version) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String root = "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
        initialVersion = version;
        state = new StubState(root, version);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        routes();
        http.start();
    }

    /** Starts a server on the port (0 picks a free one) reporting the given store version. */
    public static StubServer start(int port, String version) throws IOException {
        return new StubServer(port, version);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port, args.length > 1 ? args[1] : "1.0");
        System.out.println("Server stand-in: base URL " + server.baseUrl());
        System.out.println("Store page: " + server.storeUrl());
        System.out.println("Start the app with -Dtelravik.base_url=" + server.baseUrl()
                + " -Dtelravik.store_url=" + server.storeUrl());
        Thread.currentThread().join();
    }

    /** The API base URL, with trailing slash: the value for telravik.base_url. */
    public String baseUrl() {
        return state.root;
    }

    /** The store page: the value for telravik.store_url. */
    public String storeUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/store";
    }

    public StubState state() {
        return state;
    }

    /** Back to the seed, with the store version the server started with. */
    public void reset() {
        state.reset();
        state.setStoreVersion(initialVersion);
    }

    public void stop() {
        http.stop(0);
    }

    // ---- HTTP plumbing --------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/store")) {
                send(ex, 200, "text/html; charset=utf-8", storePage().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/api/uploads/")) {
                String name = path.substring("/api/uploads/".length());
                byte[] img = state.images().get(name);
                String type = name.matches(".*\\.(jpe?g|JPE?G)$") ? "image/jpeg" : "image/png";
                send(ex, img == null ? 404 : 200, type, img == null ? new byte[0] : img);
                return;
            }
            if (!path.startsWith("/api/")) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String rel = path.substring(5).replaceAll("/+$", "");
            Req r = parse(ex);
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(rel);
                if (route.method.equals(r.method) && m.matches()) {
                    r.path = m;
                    JsonObject answer;
                    synchronized (state) {
                        answer = route.handler.handle(r);
                    }
                    sendJson(ex, 200, answer);
                    return;
                }
            }
            sendJson(ex, 404, fail(1, "لا يوجد مسار " + r.method + " " + rel));
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, fail(1, String.valueOf(e)));
        }
    }

    private String storePage() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Telravik</title></head><body>"
                + "<div class=\"info\"><div class=\"label\">Current Version</div><span class=\"value\">"
                + state.storeVersion() + "</span></div></body></html>";
    }

    private void sendJson(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.token = ex.getRequestHeaders().getFirst("apiToken");
        decodeForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return r;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!name.find()) {
                    continue;
                }
                if (file.find()) {
                    r.files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                    r.fileNames.put(name.group(1), file.group(1));
                } else {
                    r.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1),
                            StandardCharsets.UTF_8));
                }
            }
        }
        return r;
    }

    private static void decodeForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- answers -------------------------------------------------------------------------

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", 0);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject ok(String message, JsonElement data) {
        JsonObject o = ok(message);
        o.add("data", data);
        return o;
    }

    /** error -1: the token is missing or unknown (the app then asks to sign in); 1: refused. */
    static JsonObject fail(int error, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("message", message);
        return o;
    }

    private JsonObject user(Req r) {
        return state.userByToken(r.token);
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** A handler that first requires a known apiToken. */
    private interface UserHandler {
        JsonObject handle(Req r, JsonObject user) throws Exception;
    }

    private Handler gated(UserHandler h) {
        return r -> {
            JsonObject u = user(r);
            return u == null ? fail(-1, LOGIN_FIRST) : h.handle(r, u);
        };
    }

    private void routes() {
        route("GET", "ads/get/details", r -> initialData());
        route("GET", "faqs", r -> Shapes.faqs(state));
        route("POST", "users/get/password", this::sendCode);
        route("POST", "users/login", this::login);
        route("GET", "users/logout_app", gated((r, u) -> {
            state.logout(r.token);
            return ok("تم تسجيل الخروج");
        }));
        route("GET", "users/profile", gated(this::profile));
        route("POST", "users/profile/edit", gated(this::editProfile));
        route("GET", "users/get/notifications", gated((r, u) ->
                Shapes.notifications(state, state.notifications(u.get("id").getAsInt()))));
        route("POST", "users/device_token/create", this::deviceToken);
        route("POST", "contacts/send", gated((r, u) -> store(state.contacts(), r, u, "تم إرسال رسالتك")));
        route("POST", "commissions/send", gated((r, u) -> store(state.commissions(), r, u, "تم إرسال العمولة")));
        route("POST", "finance/create", r -> user(r) == null ? fail(1, LOGIN_FIRST)
                : store(state.finances(), r, user(r), "تم إرسال طلب التمويل"));

        route("GET", "ads/mainPage", r -> carList(r, false));
        route("GET", "test/ads", r -> r.get("my_ads_with_bids") != null ? auctions(r) : carList(r, true));
        route("GET", "ads/user", gated(this::myCars));
        route("GET", "ads/search", this::search);
        route("GET", "ads", r -> r.get("my_favorite_ads") != null ? followed(r) : valueSearch(r));
        route("GET", "ads/(\\d+)", this::carById);
        route("POST", "ads", gated(this::newCar));
        route("POST", "ads/(\\d+)/edit", gated(this::editCar));
        route("POST", "ads/(\\d+)", gated(this::changeState));
        route("POST", "ads/update/stats", this::counters);
        route("POST", "favorites/create", gated(this::follow));
        route("POST", "bids/create", gated(this::bid));
        route("POST", "comments/create", gated(this::comment));
        route("POST", "comments/(\\d+)/delete", gated(this::deleteComment));
        route("POST", "car/value", this::carValue);

        route("GET", "ratings/highest", r -> Shapes.ratingSearch(state));
        route("POST", "ratings/show", this::ratingReview);
        route("POST", "ratings/create", this::createRating);

        route("GET", "articles", this::articles);
        route("GET", "articles/(\\d+)", this::article);
    }

    // ---- users ---------------------------------------------------------------------------

    private JsonObject sendCode(Req r) {
        String phone = r.get("phone_number");
        if (phone == null || !phone.matches("[0-9+]{9,15}")) {
            return fail(1, "رقم الجوال غير صحيح");
        }
        state.issueCode(phone);
        return ok("تم إرسال رمز التفعيل إلى " + phone);
    }

    private JsonObject login(Req r) {
        JsonObject user = state.login(r.get("phone_number"), r.get("password"), r.get("device_token"));
        if (user == null) {
            return fail(1, "رمز التفعيل غير صحيح");
        }
        return ok("تم تسجيل الدخول بنجاح", Shapes.loginUser(state, user));
    }

    private JsonObject profile(Req r, JsonObject u) {
        int id = u.get("id").getAsInt();
        JsonArray favs = new JsonArray();
        for (int adId : state.favorites(id)) {
            JsonObject ad = state.ad(adId);
            if (ad != null && ad.get("deleted_at").isJsonNull()) {
                favs.add(Shapes.ad(state, ad, u, false));
            }
        }
        JsonArray mine = new JsonArray();
        for (JsonObject ad : state.ads()) {
            if (ad.get("user_id").getAsInt() == id && ad.get("deleted_at").isJsonNull()) {
                mine.add(Shapes.ad(state, ad, u, false));
            }
        }
        JsonObject data = new JsonObject();
        data.add("user", Shapes.user(state, u));
        data.add("favorite_ads", favs);
        data.add("my_ads", mine);
        return ok("", data);
    }

    private JsonObject editProfile(Req r, JsonObject u) {
        if (r.get("name") != null) {
            u.addProperty("name", r.get("name"));
        }
        if (r.get("email") != null) {
            if (!r.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return fail(1, "البريد الإلكترونى غير صحيح");
            }
            u.addProperty("email", r.get("email"));
        }
        String number = r.get("number");
        if (number != null && !number.equals(u.get("number").getAsString())) {
            JsonObject other = state.userByPhone(number);
            if (other != null) {
                return fail(1, "رقم الجوال مستخدم بالفعل");
            }
            u.addProperty("number", number);
        }
        if (r.files.containsKey("avatar")) {
            u.addProperty("avatar", keepImage(r, "avatar"));
        }
        u.addProperty("updated_at", StubState.now());
        return ok("تم تعديل البيانات", Shapes.user(state, u));
    }

    private JsonObject deviceToken(Req r) {
        String token = r.get("device_token");
        if (token == null || token.isEmpty()) {
            return fail(1, "device_token مطلوب");
        }
        String phone = r.get("phone_number") == null ? "" : r.get("phone_number");
        state.deviceTokens().put(phone, token);
        JsonObject data = new JsonObject();
        data.addProperty("device_token", token);
        data.addProperty("phone_number", phone);
        return ok("تم حفظ رمز الجهاز", data);
    }

    /** Stores a message/request with the fields sent and acknowledges it. */
    private JsonObject store(List<JsonObject> into, Req r, JsonObject u, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("id", state.newId());
        o.addProperty("user_id", u.get("id").getAsInt());
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        o.addProperty("created_at", StubState.now());
        into.add(o);
        return ok(message, o);
    }

    private String keepImage(Req r, String part) {
        String original = r.fileNames.get(part);
        String ext = original != null && original.contains(".") ? original.substring(original.lastIndexOf('.')) : ".png";
        String name = "up" + state.newId() + ext.toLowerCase(Locale.ROOT);
        state.images().put(name, r.files.get(part));
        return name;
    }

    private JsonObject initialData() {
        JsonObject seed = state.seed();
        JsonObject o = new JsonObject();
        JsonArray brands = new JsonArray();
        for (JsonElement b : seed.getAsJsonArray("brands")) {
            brands.add(Shapes.brand(state, b.getAsJsonObject()));
        }
        o.add("brands", brands);
        for (String key : new String[]{"cities", "colors", "status", "importers", "transmissions", "fuels", "other_options"}) {
            o.add(key, seed.get(key));
        }
        return o;
    }

    // ---- ads -----------------------------------------------------------------------------

    static boolean live(JsonObject ad) {
        return ad.get("deleted_at").isJsonNull() && ad.get("active").getAsInt() == 1;
    }

    static boolean unsold(JsonObject ad) {
        return "0".equals(ad.get("sold").getAsString());
    }

    /** The search form's mileage bands (walked_kilos): 1 up to 10000, 2 up to 50000, 3 up to 100000, 4 above. */
    static int band(int km) {
        return km <= 10000 ? 1 : km <= 50000 ? 2 : km <= 100000 ? 3 : 4;
    }

    /** The filters the app sends: brand, type, class (0 = any), walked_kilos (band, 0 = any), city, status, model_from/to. */
    static Predicate<JsonObject> filter(Req r) {
        int brand = r.num("brand", 0);
        int type = r.num("type", 0);
        int cls = r.num("class", 0);
        int kilos = r.num("walked_kilos", 0);
        int from = r.num("model_from", 0);
        int to = r.num("model_to", 0);
        String city = r.get("city");
        String status = r.get("status");
        return ad -> (brand <= 0 || ad.get("brand_id").getAsInt() == brand)
                && (type <= 0 || ad.get("type_id").getAsInt() == type)
                && (cls <= 0 || ad.get("class_id").getAsInt() == cls)
                && (kilos <= 0 || band(ad.get("kilometers").getAsInt()) == kilos)
                && (from <= 0 || ad.get("year").getAsInt() >= from)
                && (to <= 0 || ad.get("year").getAsInt() <= to)
                && (city == null || city.isEmpty() || city.equals(ad.get("city").getAsString()))
                && (status == null || status.isEmpty() || status.equals(ad.get("status").getAsString()));
    }

    private List<JsonObject> select(Predicate<JsonObject> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ad : state.ads()) {
            if (live(ad) && p.test(ad)) {
                list.add(ad);
            }
        }
        list.sort(Comparator.comparing((JsonObject a) -> a.get("created_at").getAsString()).reversed()
                .thenComparing(a -> -a.get("id").getAsInt()));
        return list;
    }

    private JsonArray page(List<JsonObject> list, int page, JsonObject viewer) {
        JsonArray out = new JsonArray();
        int from = (Math.max(page, 1) - 1) * PER_PAGE;
        for (int i = from; i < Math.min(list.size(), from + PER_PAGE); i++) {
            out.add(Shapes.ad(state, list.get(i), viewer, false));
        }
        return out;
    }

    /** The paged answer with Laravel-style links/meta, data as given. */
    private JsonObject paged(JsonElement data, int total, int page, String path) {
        JsonObject o = ok("", data);
        int last = Math.max(1, (total + PER_PAGE - 1) / PER_PAGE);
        page = Math.max(page, 1);
        JsonObject links = new JsonObject();
        links.addProperty("first", state.root + path + "?page=1");
        links.addProperty("last", state.root + path + "?page=" + last);
        links.addProperty("prev", page > 1 ? state.root + path + "?page=" + (page - 1) : null);
        links.addProperty("next", page < last ? state.root + path + "?page=" + (page + 1) : null);
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", page);
        // Laravel's paginator gives null for from when the page holds no items. This stub gives 0
        // for an empty list instead. For a page past the last it gives (page - 1) * 10 + 1, for
        // example 31 for page 4 of 25 ads, where Laravel gives null.
        meta.addProperty("from", total == 0 ? 0 : (page - 1) * PER_PAGE + 1);
        meta.addProperty("last_page", last);
        meta.addProperty("path", state.root + path);
        meta.addProperty("per_page", PER_PAGE);
        // Laravel likewise gives null for to when the page is empty. Here to is 0 for an empty
        // list, and the total for a page past the last (25 for page 4 of 25 ads).
        meta.addProperty("to", Math.min(total, page * PER_PAGE));
        meta.addProperty("total", total);
        o.add("links", links);
        o.add("meta", meta);
        return o;
    }

    /** Main page, all ads and search: featured (home_page_order 1) and second-order ads on page 1, the rest paged. */
    private JsonObject listing(Req r, List<JsonObject> list, String path) {
        int page = r.num("page", 1);
        JsonObject viewer = user(r);
        JsonArray featured = new JsonArray();
        JsonArray second = new JsonArray();
        if (page <= 1) {
            for (JsonObject ad : list) {
                int order = ad.get("home_page_order").getAsInt();
                if (order == 1 || order == 2) {
                    (order == 1 ? featured : second).add(Shapes.ad(state, ad, viewer, false));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("featured_ads", featured);
        data.add("home_page_second_order", second);
        data.add("ads", page(list, page, viewer));
        data.addProperty("home_page_second_order_to_show", second.size());
        data.addProperty("featured_ads_to_show", featured.size());
        return paged(data, list.size(), page, path);
    }

    private JsonObject carList(Req r, boolean all) {
        Predicate<JsonObject> f = filter(r);
        return listing(r, select(all ? f : f.and(StubServer::unsold)), all ? "test/ads" : "ads/mainPage");
    }

    private JsonObject search(Req r) {
        return listing(r, select(filter(r)), "ads/search");
    }

    private JsonObject valueSearch(Req r) {
        List<JsonObject> list = select(filter(r));
        int page = r.num("page", 1);
        return paged(page(list, page, user(r)), list.size(), page, "ads");
    }

    private JsonObject followed(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return fail(-1, LOGIN_FIRST);
        }
        Set<Integer> ids = state.favorites(u.get("id").getAsInt());
        List<JsonObject> favs = select(ad -> ids.contains(ad.get("id").getAsInt()));
        int page = r.num("page", 1);
        JsonArray related = new JsonArray();
        for (JsonObject ad : select(ad -> !ids.contains(ad.get("id").getAsInt()) && favs.stream()
                .anyMatch(f -> f.get("brand_id").getAsInt() == ad.get("brand_id").getAsInt()))) {
            if (related.size() < 5) {
                related.add(Shapes.ad(state, ad, u, false));
            }
        }
        JsonObject data = new JsonObject();
        data.add("related_ads", related);
        data.add("favorite_ads", page(favs, page, u));
        return paged(data, favs.size(), page, "ads");
    }

    private JsonObject myCars(Req r, JsonObject u) {
        JsonArray current = new JsonArray();
        JsonArray sold = new JsonArray();
        JsonArray deleted = new JsonArray();
        for (JsonObject ad : state.ads()) {
            if (ad.get("user_id").getAsInt() != u.get("id").getAsInt()) {
                continue;
            }
            JsonObject shown = Shapes.ad(state, ad, u, false);
            if (!ad.get("deleted_at").isJsonNull()) {
                deleted.add(shown);
            } else if (!unsold(ad)) {
                sold.add(shown);
            } else {
                current.add(shown);
            }
        }
        JsonObject lists = new JsonObject();
        lists.add("current_ads", current);
        lists.add("sold_ads", sold);
        lists.add("deleted_ads", deleted);
        JsonObject data = new JsonObject();
        data.add("data", lists);
        return ok("", data);
    }

    private JsonObject auctions(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return fail(-1, LOGIN_FIRST);
        }
        JsonArray list = new JsonArray();
        for (JsonObject ad : state.ads()) {
            if (ad.get("user_id").getAsInt() == u.get("id").getAsInt() && ad.get("deleted_at").isJsonNull()
                    && state.bids().stream().anyMatch(b -> b.get("ad_id").getAsInt() == ad.get("id").getAsInt())) {
                list.add(Shapes.ad(state, ad, u, true));
            }
        }
        JsonObject data = new JsonObject();
        data.add("featured_ads", list);
        return ok("", data);
    }

    private JsonObject carById(Req r) {
        JsonObject ad = state.ad(r.pathId());
        if (ad == null) {
            return fail(1, "الإعلان غير موجود");
        }
        return ok("", Shapes.ad(state, ad, user(r), true));
    }

    private JsonObject counters(Req r) {
        JsonObject ad = state.ad(r.num("ad_id", -1));
        if (ad == null) {
            return fail(1, "الإعلان غير موجود");
        }
        String type = r.get("type");
        String key = "call".equals(type) ? "phoneCalls" : "whatsapp".equalsIgnoreCase(type) ? "whatsApp" : "views";
        ad.addProperty(key, ad.get(key).getAsInt() + 1);
        JsonObject data = new JsonObject();
        data.addProperty("views", ad.get("views").getAsInt());
        data.addProperty("phoneCalls", ad.get("phoneCalls").getAsInt());
        data.addProperty("whatsApp", ad.get("whatsApp").getAsInt());
        return ok("", data);
    }

    /** Fills an ad from the multipart fields of the add and edit forms; keeps the images sent. */
    private void fillAd(JsonObject ad, Req r) {
        String[][] text = {{"title", "title"}, {"description", "description"}, {"city", "city"},
                {"status", "status"}, {"color", "color"}, {"importer", "importer"},
                {"transmission", "transmission"}, {"fuel", "fuel"}};
        for (String[] t : text) {
            if (r.get(t[0]) != null) {
                ad.addProperty(t[1], r.get(t[0]));
            }
        }
        String[][] nums = {{"brand", "brand_id"}, {"type", "type_id"}, {"class", "class_id"}, {"year", "year"},
                {"kilometers", "kilometers"}, {"price", "price"}, {"negotiable", "negotiable"},
                {"comments", "enable_comments"}};
        for (String[] n : nums) {
            if (r.get(n[0]) != null) {
                ad.addProperty(n[1], r.num(n[0], 0));
            }
        }
        if (r.get("contact") != null) {
            ad.addProperty("show_contact", r.num("contact", 1) == -1 ? 1 : r.num("contact", 1));
        }
        JsonArray options = new JsonArray();
        boolean anyOption = false;
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (e.getKey().startsWith("other_options")) {
                options.add(e.getValue());
                anyOption = true;
            }
        }
        if (anyOption || !ad.has("other_options")) {
            ad.add("other_options", options);
        }
        if (r.params.containsKey("brand") && r.get("negotiable") == null) {
            ad.addProperty("negotiable", 0);
        }
        JsonArray photos = ad.has("photos") ? ad.getAsJsonArray("photos") : new JsonArray();
        for (String part : r.files.keySet()) {
            String name = keepImage(r, part);
            if (part.startsWith("featured") || part.startsWith("main")) {
                ad.addProperty("featured_image", name);
            } else {
                photos.add(name);
            }
        }
        ad.add("photos", photos);
        if (!ad.has("featured_image") || ad.get("featured_image").isJsonNull()) {
            ad.add("featured_image", photos.size() > 0 ? photos.get(0) : JsonNull.INSTANCE);
        }
        ad.addProperty("updated_at", StubState.now());
    }

    private JsonObject newCar(Req r, JsonObject u) {
        if (r.get("brand") == null || r.get("type") == null || r.get("price") == null) {
            return fail(1, "بيانات الإعلان ناقصة");
        }
        JsonObject ad = new JsonObject();
        ad.addProperty("id", state.newId());
        ad.addProperty("user_id", u.get("id").getAsInt());
        ad.addProperty("class_id", 0);
        ad.addProperty("views", 0);
        ad.addProperty("whatsApp", 0);
        ad.addProperty("phoneCalls", 0);
        ad.addProperty("sold", "0");
        ad.addProperty("active", 1);
        ad.addProperty("home_page_order", 0);
        ad.addProperty("show_contact", 1);
        ad.addProperty("enable_comments", 1);
        ad.addProperty("created_at", StubState.now());
        ad.add("deleted_at", JsonNull.INSTANCE);
        fillAd(ad, r);
        if (r.get("active") != null) {
            ad.addProperty("active", r.num("active", 1) == 0 ? 0 : 1);
        }
        state.ads().add(ad);
        return ok("تم إضافة الإعلان بنجاح", Shapes.ad(state, ad, u, true));
    }

    private JsonObject ownAd(Req r, JsonObject u) {
        JsonObject ad = state.ad(r.pathId());
        return ad != null && ad.get("user_id").getAsInt() == u.get("id").getAsInt() ? ad : null;
    }

    private JsonObject editCar(Req r, JsonObject u) {
        JsonObject ad = ownAd(r, u);
        if (ad == null) {
            return fail(1, "الإعلان غير موجود");
        }
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (e.getKey().startsWith("deleted_images") || e.getKey().startsWith("delete_images")) {
                JsonArray photos = ad.getAsJsonArray("photos");
                for (int i = photos.size() - 1; i >= 0; i--) {
                    String p = photos.get(i).getAsString();
                    if (e.getValue().equals(p) || e.getValue().endsWith("/" + p)) {
                        photos.remove(i);
                    }
                }
            }
        }
        fillAd(ad, r);
        if (r.get("featured_image_id") != null) {
            ad.addProperty("featured_image", r.get("featured_image_id"));
        }
        return ok("تم تعديل الإعلان بنجاح", Shapes.ad(state, ad, u, true));
    }

    private JsonObject changeState(Req r, JsonObject u) {
        JsonObject ad = ownAd(r, u);
        if (ad == null) {
            return fail(1, "الإعلان غير موجود");
        }
        int soldAt = r.num("sold_at", 0);
        String action = r.get("action") == null ? "" : r.get("action");
        switch (action) {
            case "delete":
                ad.addProperty("deleted_at", StubState.now());
                ad.addProperty("sold", String.valueOf(soldAt));
                break;
            case "deactivate":
                ad.addProperty("active", 0);
                ad.addProperty("sold", String.valueOf(soldAt));
                break;
            case "activate":
                ad.addProperty("active", 1);
                ad.addProperty("sold", "0");
                break;
            case "restore":
                ad.add("deleted_at", JsonNull.INSTANCE);
                ad.addProperty("active", 1);
                ad.addProperty("sold", "0");
                break;
            default:
                return fail(1, "إجراء غير معروف");
        }
        ad.addProperty("updated_at", StubState.now());
        return ok("تم تغيير حالة الإعلان", Shapes.ad(state, ad, u, false));
    }

    private JsonObject follow(Req r, JsonObject u) {
        JsonObject ad = state.ad(r.num("ad_id", -1));
        if (ad == null) {
            return fail(1, "الإعلان غير موجود");
        }
        Set<Integer> favs = state.favorites(u.get("id").getAsInt());
        boolean follow = !"unfavorite".equals(r.get("action"));
        if (follow) {
            favs.add(ad.get("id").getAsInt());
        } else {
            favs.remove(ad.get("id").getAsInt());
        }
        JsonObject data = new JsonObject();
        data.addProperty("ad_id", ad.get("id").getAsInt());
        data.addProperty("is_favorite", follow);
        return ok(follow ? "تمت إضافة الإعلان إلى المفضلة" : "تمت إزالة الإعلان من المفضلة", data);
    }

    private JsonObject bid(Req r, JsonObject u) {
        JsonObject ad = state.ad(r.num("ad_id", -1));
        if (ad == null || !live(ad)) {
            return fail(1, "الإعلان غير موجود");
        }
        if (ad.get("user_id").getAsInt() == u.get("id").getAsInt()) {
            return fail(1, "لا يمكنك المزايدة على إعلانك");
        }
        double price;
        try {
            price = Double.parseDouble(r.get("price").trim());
        } catch (Exception e) {
            return fail(1, "قيمة المزايدة غير صحيحة");
        }
        if (price <= 0) {
            return fail(1, "قيمة المزايدة غير صحيحة");
        }
        JsonObject b = new JsonObject();
        b.addProperty("id", state.newId());
        b.addProperty("ad_id", ad.get("id").getAsInt());
        b.addProperty("user_id", u.get("id").getAsInt());
        b.addProperty("price", r.get("price").trim());
        b.addProperty("created_at", StubState.now());
        state.bids().add(b);
        JsonObject n = new JsonObject();
        n.addProperty("id", state.newId());
        n.addProperty("user_id", ad.get("user_id").getAsInt());
        n.addProperty("ad_id", ad.get("id").getAsInt());
        n.addProperty("title", "مزايدة جديدة");
        n.addProperty("body", u.get("name").getAsString() + " زايد على " + ad.get("title").getAsString()
                + " بمبلغ " + b.get("price").getAsString());
        n.addProperty("created_at", StubState.now());
        state.notifications().add(n);
        double max = 0;
        for (JsonObject x : state.bids()) {
            if (x.get("ad_id").getAsInt() == ad.get("id").getAsInt()) {
                max = Math.max(max, Double.parseDouble(x.get("price").getAsString()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("bid", Shapes.bid(state, b));
        data.addProperty("max_bid", Shapes.money(max));
        return ok("تمت إضافة المزايدة", data);
    }

    private JsonObject comment(Req r, JsonObject u) {
        String text = r.get("comment");
        if (text == null || text.trim().isEmpty()) {
            return fail(1, "التعليق فارغ");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", state.newId());
        c.addProperty("user_id", u.get("id").getAsInt());
        c.addProperty("comment", text);
        c.addProperty("comment_type", r.get("comment_type"));
        c.addProperty("created_at", StubState.now());
        if (r.get("article_id") != null) {
            int articleId = r.num("article_id", -1);
            if (state.articles().stream().noneMatch(a -> a.get("id").getAsInt() == articleId)) {
                return fail(1, NOT_FOUND);
            }
            c.addProperty("article_id", articleId);
            state.comments().add(c);
            return ok("تم إرسال التعليق", Shapes.comment(state, c));
        }
        JsonObject ad = state.ad(r.num("ad_id", -1));
        if (ad == null) {
            return fail(1, "الإعلان غير موجود");
        }
        c.addProperty("ad_id", ad.get("id").getAsInt());
        int replyTo = r.num("reply_to", 0);
        if (r.get("reply_to") != null) {
            boolean exists = state.comments().stream().anyMatch(x -> x.get("id").getAsInt() == replyTo
                    && x.has("ad_id") && x.get("ad_id").getAsInt() == ad.get("id").getAsInt());
            if (!exists) {
                return fail(1, "التعليق غير موجود");
            }
            c.addProperty("reply_to", replyTo);
        }
        state.comments().add(c);
        return ok("تم إضافة التعليق", Shapes.comment(state, c));
    }

    private JsonObject deleteComment(Req r, JsonObject u) {
        int id = r.pathId();
        for (JsonObject c : state.comments()) {
            if (c.get("id").getAsInt() == id) {
                JsonObject ad = c.has("ad_id") ? state.ad(c.get("ad_id").getAsInt()) : null;
                int uid = u.get("id").getAsInt();
                if (c.get("user_id").getAsInt() != uid && (ad == null || ad.get("user_id").getAsInt() != uid)) {
                    return fail(1, "لا يمكنك حذف هذا التعليق");
                }
                state.comments().removeIf(x -> x.get("id").getAsInt() == id
                        || (x.has("reply_to") && x.get("reply_to").getAsInt() == id));
                return ok("تم حذف التعليق");
            }
        }
        return fail(1, "التعليق غير موجود");
    }

    /** The value range of the ads held for that brand, model, class and year. */
    private JsonObject carValue(Req r) {
        int brand = r.num("brand_id", 0);
        int type = r.num("type_id", 0);
        int cls = r.num("class_id", 0);
        int year = r.num("model_year", 0);
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (JsonObject ad : state.ads()) {
            if (ad.get("deleted_at").isJsonNull() && ad.get("brand_id").getAsInt() == brand && ad.get("type_id").getAsInt() == type
                    && (cls <= 0 || ad.get("class_id").getAsInt() == cls) && ad.get("year").getAsInt() == year
                    && ad.get("price").getAsInt() > 0) {
                min = Math.min(min, ad.get("price").getAsInt());
                max = Math.max(max, ad.get("price").getAsInt());
            }
        }
        if (max == 0) {
            return fail(1, "لا توجد بيانات كافية لتقدير قيمة هذه السيارة");
        }
        return ok("", Shapes.carValue(state, r, brand, type, cls, min, max));
    }

    // ---- ratings -------------------------------------------------------------------------

    private JsonObject ratingReview(Req r) {
        return Shapes.ratingReview(state, r.num("brand_id", 0), r.num("type_id", 0), r.num("class_id", 0),
                r.get("year"));
    }

    private JsonObject createRating(Req r) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"brand_id", "type_id", "class_id"}) {
            o.addProperty(k, r.num(k, 0));
        }
        if (Shapes.find(state, o.get("brand_id").getAsInt(), o.get("type_id").getAsInt(), 0) == null) {
            return fail(1, "السيارة غير موجودة");
        }
        o.addProperty("year", r.get("year"));
        o.addProperty("comment", r.get("comment") == null ? "" : r.get("comment"));
        for (String k : Shapes.SCORES) {
            float v;
            try {
                v = Float.parseFloat(r.get(k));
            } catch (Exception e) {
                return fail(1, "التقييم غير مكتمل");
            }
            o.addProperty(k, v);
        }
        o.addProperty("created_at", StubState.now());
        state.ratings().add(o);
        return ok("شكرا لتقييمك");
    }

    // ---- articles ------------------------------------------------------------------------

    private JsonObject articles(Req r) {
        int category = r.num("category_id", 0);
        int tag = r.num("tag_id", 0);
        String word = r.get("search_word");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : state.articles()) {
            boolean tagged = false;
            for (JsonElement t : a.getAsJsonArray("tags")) {
                tagged |= t.getAsInt() == tag;
            }
            if ((category <= 0 || a.get("category_id").getAsInt() == category) && (tag <= 0 || tagged)
                    && (word == null || word.isEmpty() || a.get("title").getAsString().contains(word)
                    || a.get("body").getAsString().contains(word))) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing((JsonObject a) -> a.get("updated_at").getAsString()).reversed());
        return Shapes.articles(state, list, r.num("page", 1), this::paged);
    }

    private JsonObject article(Req r) {
        for (JsonObject a : state.articles()) {
            if (a.get("id").getAsInt() == r.pathId()) {
                a.addProperty("reads", a.get("reads").getAsInt() + 1);
                return Shapes.article(state, a);
            }
        }
        return fail(1, "الخبر غير موجود");
    }

    interface Pager {
        JsonObject paged(JsonElement data, int total, int page, String path);
    }
}
