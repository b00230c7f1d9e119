package com.telravik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the app's server (test support, not app code): the in-memory state of
 * {@link StubServer}, seeded from seed.json. Everything the server answers is computed from here,
 * and tests read it through the accessors.
 */
public class StubState {

    /** A 1x1 PNG: the bytes of every seeded picture. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    final String root;
    JsonObject seed;
    final Map<String, String> codes = new HashMap<>();
    final Map<String, JsonObject> tokens = new HashMap<>();
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> ads = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>();
    final List<JsonObject> bids = new ArrayList<>();
    final List<JsonObject> notifications = new ArrayList<>();
    final Map<Integer, Set<Integer>> favorites = new HashMap<>();
    final List<JsonObject> ratings = new ArrayList<>();
    final List<JsonObject> articles = new ArrayList<>();
    final List<JsonObject> finances = new ArrayList<>();
    final List<JsonObject> contacts = new ArrayList<>();
    final List<JsonObject> commissions = new ArrayList<>();
    final Map<String, String> deviceTokens = new LinkedHashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final Random random = new Random();
    int nextId = 1000;
    volatile String storeVersion;

    StubState(String root, String version) {
        this.root = root;
        this.storeVersion = version;
        reset();
    }

    /** Drops every change and loads seed.json again. */
    public synchronized void reset() {
        try (InputStreamReader in = new InputStreamReader(
                StubState.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
        codes.clear();
        tokens.clear();
        users.clear();
        ads.clear();
        comments.clear();
        bids.clear();
        notifications.clear();
        favorites.clear();
        ratings.clear();
        articles.clear();
        finances.clear();
        contacts.clear();
        commissions.clear();
        deviceTokens.clear();
        images.clear();
        nextId = 1000;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            ads.add(ad);
            for (JsonElement img : ad.getAsJsonArray("photos")) {
                images.put(img.getAsString(), PNG);
            }
            images.put(ad.get("featured_image").getAsString(), PNG);
        }
        for (JsonElement e : seed.getAsJsonArray("ratings")) {
            ratings.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            articles.add(a);
            images.put(a.get("featured_image").getAsString(), PNG);
        }
        for (JsonElement e : seed.getAsJsonArray("brands")) {
            images.put(e.getAsJsonObject().get("photo").getAsString(), PNG);
        }
    }

    synchronized int newId() {
        return ++nextId;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The absolute URL the server serves an uploaded or seeded image at. */
    public String imageUrl(String name) {
        return name == null || name.isEmpty() ? null : root + "uploads/" + name;
    }

    // ---- sign-in -------------------------------------------------------------------------

    /** Makes a new four digit sign-in code for the phone (the text message the server would send). */
    public synchronized String issueCode(String phone) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone, code);
        System.out.println("[stub server] sign-in code for " + phone + ": " + code);
        return code;
    }

    /** Checks the code; on success returns the user (made on first sign-in) with a new api_token. */
    public synchronized JsonObject login(String phone, String code, String deviceToken) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return null;
        }
        codes.remove(phone);
        JsonObject user = userByPhone(phone);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", newId());
            user.addProperty("name", "مستخدم " + phone.substring(Math.max(0, phone.length() - 4)));
            user.addProperty("number", phone);
            user.addProperty("email", "");
            user.addProperty("avatar", "");
            users.add(user);
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        user.addProperty("api_token", token);
        tokens.put(token, user);
        if (deviceToken != null && !deviceToken.isEmpty()) {
            deviceTokens.put(phone, deviceToken);
        }
        return user;
    }

    public synchronized void logout(String token) {
        JsonObject user = tokens.remove(token);
        if (user != null) {
            user.remove("api_token");
        }
    }

    // ---- accessors for tests -------------------------------------------------------------

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized JsonObject userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized JsonObject userByPhone(String phone) {
        for (JsonObject u : users) {
            if (u.get("number").getAsString().equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized JsonObject user(int id) {
        for (JsonObject u : users) {
            if (u.get("id").getAsInt() == id) {
                return u;
            }
        }
        return null;
    }

    public List<JsonObject> users() {
        return users;
    }

    /** Every ad, in the server's own form (user_id, photos, sold, active, deleted_at ...). */
    public List<JsonObject> ads() {
        return ads;
    }

    public synchronized JsonObject ad(int id) {
        for (JsonObject a : ads) {
            if (a.get("id").getAsInt() == id) {
                return a;
            }
        }
        return null;
    }

    public synchronized Set<Integer> favorites(int userId) {
        return favorites.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    /** Ad and article comments: id, ad_id or article_id, reply_to, comment, user_id, created_at. */
    public List<JsonObject> comments() {
        return comments;
    }

    /** Bids: id, ad_id, user_id, price, created_at. */
    public List<JsonObject> bids() {
        return bids;
    }

    /** Notifications of every user: id, user_id, ad_id, title, body, created_at. */
    public List<JsonObject> notifications() {
        return notifications;
    }

    public synchronized List<JsonObject> notifications(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : notifications) {
            if (n.get("user_id").getAsInt() == userId) {
                list.add(n);
            }
        }
        return list;
    }

    /** Ratings: brand_id, type_id, class_id, year, comment and the five scores. */
    public List<JsonObject> ratings() {
        return ratings;
    }

    public List<JsonObject> articles() {
        return articles;
    }

    /** Finance requests, each with the form fields sent and user_id. */
    public List<JsonObject> finances() {
        return finances;
    }

    public List<JsonObject> contacts() {
        return contacts;
    }

    public List<JsonObject> commissions() {
        return commissions;
    }

    /** Device tokens by phone number ("" when sent without a phone). */
    public Map<String, String> deviceTokens() {
        return deviceTokens;
    }

    /** Images by file name, served at {@link #imageUrl(String)}. */
    public Map<String, byte[]> images() {
        return images;
    }

    public JsonArray faqs() {
        return seed.getAsJsonArray("faqs");
    }

    public JsonObject seed() {
        return seed;
    }

    public String storeVersion() {
        return storeVersion;
    }

    public void setStoreVersion(String version) {
        storeVersion = version;
    }
}
