package com.telravik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the server stand-in (test support): turns the state's records into the JSON the app's
 * model classes read (keys as their @SerializedName).
 */
final class Shapes {

    static final String[] SCORES = {"driving_facility", "engine_performance", "issues_repetition",
            "maintenance_cost", "fuel_consumption"};

    private Shapes() {
    }

    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** {brand, model, class} records of the seed for the ids (class 0: none), or null. */
    static JsonObject[] find(StubState s, int brandId, int typeId, int classId) {
        for (JsonElement b : s.seed().getAsJsonArray("brands")) {
            JsonObject brand = b.getAsJsonObject();
            if (brand.get("brand_id").getAsInt() != brandId) {
                continue;
            }
            for (JsonElement t : brand.getAsJsonArray("brand_models")) {
                JsonObject type = t.getAsJsonObject();
                if (type.get("model_id").getAsInt() != typeId) {
                    continue;
                }
                JsonObject cls = null;
                for (JsonElement c : type.getAsJsonArray("model_classes")) {
                    if (c.getAsJsonObject().get("class_id").getAsInt() == classId) {
                        cls = c.getAsJsonObject();
                    }
                }
                return new JsonObject[]{brand, type, cls};
            }
            return new JsonObject[]{brand, null, null};
        }
        return null;
    }

    /** "brand model class" names. */
    static String title(StubState s, int brandId, int typeId, int classId, String year) {
        JsonObject[] f = find(s, brandId, typeId, classId);
        StringBuilder b = new StringBuilder();
        if (f != null) {
            b.append(str(f[0], "brand_name"));
            if (f[1] != null) {
                b.append(' ').append(str(f[1], "model_name"));
            }
            if (f[2] != null) {
                b.append(' ').append(str(f[2], "class_name"));
            }
        }
        if (year != null && !year.isEmpty()) {
            b.append(' ').append(year);
        }
        return b.toString().trim();
    }

    static JsonObject brand(StubState s, JsonObject seedBrand) {
        JsonObject b = seedBrand.deepCopy();
        b.remove("about");
        b.addProperty("photo", s.imageUrl(str(seedBrand, "photo")));
        return b;
    }

    /** Owner / User: the user record without its token. */
    static JsonObject user(StubState s, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.get("id").getAsInt());
        o.addProperty("name", str(u, "name"));
        o.addProperty("number", str(u, "number"));
        o.addProperty("email", str(u, "email"));
        String avatar = str(u, "avatar");
        o.addProperty("avatar", avatar == null || avatar.isEmpty() ? null : s.imageUrl(avatar));
        o.add("city", u.has("city") ? u.get("city") : JsonNull.INSTANCE);
        o.addProperty("created_at", u.has("created_at") ? str(u, "created_at") : "2024-01-01 10:00:00");
        o.addProperty("updated_at", u.has("updated_at") ? str(u, "updated_at") : "2024-01-01 10:00:00");
        o.addProperty("user_active", 1);
        o.add("apiToken", JsonNull.INSTANCE);
        o.add("deviceToken", JsonNull.INSTANCE);
        return o;
    }

    /** CodeVerifyResponse.data: the user with apiToken. */
    static JsonObject loginUser(StubState s, JsonObject u) {
        JsonObject o = user(s, u);
        o.addProperty("apiToken", str(u, "api_token"));
        return o;
    }

    static JsonObject bid(StubState s, JsonObject b) {
        JsonObject u = s.user(b.get("user_id").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("bid_username", u == null ? "" : str(u, "name"));
        o.addProperty("bid_user_phone", u == null ? "" : str(u, "number"));
        o.addProperty("bid_price", str(b, "price"));
        o.addProperty("bid_date", str(b, "created_at"));
        return o;
    }

    /** Comment (with replies) or Reply. */
    static JsonObject comment(StubState s, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.get("id").getAsInt());
        if (c.has("ad_id")) {
            o.addProperty("ad_id", c.get("ad_id").getAsInt());
        }
        if (c.has("article_id")) {
            o.addProperty("article_id", c.get("article_id").getAsInt());
        }
        o.addProperty("comment", str(c, "comment"));
        o.addProperty("created_at", str(c, "created_at"));
        JsonObject u = s.user(c.get("user_id").getAsInt());
        o.add("user", u == null ? JsonNull.INSTANCE : user(s, u));
        if (c.has("reply_to")) {
            o.addProperty("reply_to", c.get("reply_to").getAsInt());
        } else {
            JsonArray replies = new JsonArray();
            for (int i = s.comments().size() - 1; i >= 0; i--) { // newest first, as the app adds them
                JsonObject r = s.comments().get(i);
                if (r.has("reply_to") && r.get("reply_to").getAsInt() == c.get("id").getAsInt()) {
                    replies.add(comment(s, r));
                }
            }
            o.add("replies", replies);
        }
        return o;
    }

    /** CarAdv as the viewer (may be null) sees it, with its bids; full adds comments and related ads. */
    static JsonObject ad(StubState s, JsonObject ad, JsonObject viewer, boolean full) {
        JsonObject o = ad.deepCopy();
        // The app's lists keep only ads whose "sold" is not "0": on the wire "0" marks a sold ad.
        o.addProperty("sold", StubServer.unsold(ad) ? "1" : "0");
        int id = ad.get("id").getAsInt();
        int owner = ad.get("user_id").getAsInt();
        o.remove("user_id");
        o.remove("photos");
        JsonObject[] f = find(s, ad.get("brand_id").getAsInt(), ad.get("type_id").getAsInt(), ad.get("class_id").getAsInt());
        o.addProperty("brand", f == null ? null : str(f[0], "brand_name"));
        o.addProperty("about_brand", f == null ? null : str(f[0], "about"));
        o.addProperty("type", f == null || f[1] == null ? null : str(f[1], "model_name"));
        o.addProperty("about_type", f == null || f[1] == null ? null : str(f[1], "about"));
        o.addProperty("class", f == null || f[2] == null ? null : str(f[2], "class_name"));
        int price = ad.get("price").getAsInt();
        o.addProperty("priceRange", money(Math.floor(price * 0.95)) + " - " + money(Math.ceil(price * 1.05)));
        o.addProperty("featured_image", s.imageUrl(str(ad, "featured_image")));
        o.addProperty("web_url", s.root + "ads/" + id);
        int viewerId = viewer == null ? -1 : viewer.get("id").getAsInt();
        o.addProperty("is_favorite", viewer != null && s.favorites(viewerId).contains(id));
        o.addProperty("is_mine", viewerId == owner);
        JsonArray images = new JsonArray();
        for (JsonElement p : ad.getAsJsonArray("photos")) {
            JsonObject img = new JsonObject();
            img.addProperty("image_url", s.imageUrl(p.getAsString()));
            img.addProperty("image_id", p.getAsString());
            images.add(img);
        }
        o.add("images", images);
        JsonArray comments = new JsonArray();
        int total = 0;
        for (int i = s.comments().size() - 1; i >= 0; i--) { // newest first, as the app adds them
            JsonObject c = s.comments().get(i);
            if (c.has("ad_id") && c.get("ad_id").getAsInt() == id) {
                total++;
                if (!c.has("reply_to")) {
                    comments.add(comment(s, c));
                }
            }
        }
        o.addProperty("total_comments", total);
        JsonArray bids = new JsonArray();
        double max = 0;
        for (int i = s.bids().size() - 1; i >= 0; i--) { // newest first: the app reads the first as current
            JsonObject b = s.bids().get(i);
            if (b.get("ad_id").getAsInt() == id) {
                bids.add(bid(s, b));
                max = Math.max(max, Double.parseDouble(str(b, "price")));
            }
        }
        o.addProperty("max_bid", max > 0 ? money(max) : null);
        JsonObject u = s.user(owner);
        o.add("owner", u == null ? JsonNull.INSTANCE : user(s, u));
        o.add("comments", full ? comments : new JsonArray());
        o.add("bids", bids);
        JsonArray related = new JsonArray();
        if (full) {
            for (JsonObject other : s.ads()) {
                if (other != ad && related.size() < 5 && StubServer.live(other)
                        && other.get("brand_id").getAsInt() == ad.get("brand_id").getAsInt()) {
                    JsonObject r = ad(s, other, viewer, false);
                    r.addProperty("user_id", other.get("user_id").getAsInt());
                    related.add(r);
                }
            }
        }
        o.add("related_ads", related);
        return o;
    }

    static JsonObject notifications(StubState s, List<JsonObject> list) {
        JsonArray data = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject rec = list.get(i);
            JsonObject n = new JsonObject();
            n.addProperty("ad_id", rec.get("ad_id").getAsInt());
            n.addProperty("notifcation_text", str(rec, "body"));
            JsonObject ad = s.ad(rec.get("ad_id").getAsInt());
            n.addProperty("icon", ad == null ? null : s.imageUrl(str(ad, "featured_image")));
            n.addProperty("date", str(rec, "created_at"));
            data.add(n);
        }
        JsonObject o = StubServer.ok("");
        o.add("data", data);
        return o;
    }

    static JsonObject carValue(StubState s, StubServer.Req r, int brand, int type, int cls, int min, int max) {
        JsonObject[] f = find(s, brand, type, cls);
        JsonObject o = new JsonObject();
        o.addProperty("brand", f == null ? null : str(f[0], "brand_name"));
        o.addProperty("type", f == null || f[1] == null ? null : str(f[1], "model_name"));
        o.addProperty("class", f == null || f[2] == null ? null : str(f[2], "class_name"));
        o.addProperty("walked_kilos", r.get("walked_kilos"));
        o.addProperty("status", r.get("status"));
        o.addProperty("year", r.get("model_year"));
        o.addProperty("price_down", String.valueOf(min));
        o.addProperty("price_up", String.valueOf(max));
        return o;
    }

    // ---- ratings -------------------------------------------------------------------------

    private static String key(JsonObject r) {
        return r.get("brand_id").getAsInt() + "/" + r.get("type_id").getAsInt() + "/"
                + r.get("class_id").getAsInt() + "/" + str(r, "year");
    }

    private static double overall(JsonObject r) {
        double sum = 0;
        for (String k : SCORES) {
            sum += r.get(k).getAsDouble();
        }
        return sum / SCORES.length;
    }

    private static String one(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    /** One row per car (brand, model, class, year) with the average of its ratings. */
    private static JsonObject summary(StubState s, List<JsonObject> group, String photoKey) {
        JsonObject first = group.get(0);
        JsonObject last = group.get(group.size() - 1);
        double sum = 0;
        for (JsonObject r : group) {
            sum += overall(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("brand_id", first.get("brand_id").getAsInt());
        o.addProperty("type_id", first.get("type_id").getAsInt());
        o.addProperty("class_id", first.get("class_id").getAsInt());
        o.addProperty("year", str(first, "year"));
        o.addProperty("title", title(s, first.get("brand_id").getAsInt(), first.get("type_id").getAsInt(),
                first.get("class_id").getAsInt(), str(first, "year")));
        o.addProperty("comment", str(last, "comment"));
        o.addProperty("created_at", str(last, "created_at"));
        o.addProperty("overall_rating", one(sum / group.size()));
        o.addProperty("count", group.size());
        JsonObject[] f = find(s, first.get("brand_id").getAsInt(), 0, 0);
        o.addProperty(photoKey, f == null ? null : s.imageUrl(str(f[0], "photo")));
        return o;
    }

    private static Map<String, List<JsonObject>> groups(StubState s) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject r : s.ratings()) {
            groups.computeIfAbsent(key(r), k -> new ArrayList<>()).add(r);
        }
        return groups;
    }

    static JsonObject ratingSearch(StubState s) {
        List<List<JsonObject>> groups = new ArrayList<>(groups(s).values());
        groups.sort(Comparator.comparingDouble((List<JsonObject> g) -> -g.stream().mapToDouble(Shapes::overall).average().orElse(0)));
        JsonArray highest = new JsonArray();
        for (int i = 0; i < Math.min(10, groups.size()); i++) {
            highest.add(summary(s, groups.get(i), "pic"));
        }
        groups.sort(Comparator.comparingInt((List<JsonObject> g) -> -g.size()));
        JsonArray popular = new JsonArray();
        for (int i = 0; i < Math.min(10, groups.size()); i++) {
            popular.add(summary(s, groups.get(i), "photo"));
        }
        JsonArray brands = new JsonArray();
        for (JsonElement b : s.seed().getAsJsonArray("brands")) {
            brands.add(brand(s, b.getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.add("most_rated", popular);
        data.add("highest_rated", highest);
        data.add("brands", brands);
        return StubServer.ok("", data);
    }

    static JsonObject ratingReview(StubState s, int brand, int type, int cls, String year) {
        List<JsonObject> group = new ArrayList<>();
        for (JsonObject r : s.ratings()) {
            if (r.get("brand_id").getAsInt() == brand && r.get("type_id").getAsInt() == type
                    && (cls <= 0 || r.get("class_id").getAsInt() == cls)
                    && (year == null || year.isEmpty() || year.equals(str(r, "year")))) {
                group.add(r);
            }
        }
        if (group.isEmpty()) {
            return StubServer.fail(1, "لا توجد تقييمات لهذه السيارة بعد");
        }
        JsonArray ratings = new JsonArray();
        for (int i = group.size() - 1; i >= 0; i--) {
            JsonObject one = summary(s, group.subList(i, i + 1), "photo");
            one.remove("count");
            ratings.add(one);
        }
        JsonObject all = summary(s, group, "photo");
        all.remove("count");
        all.addProperty("title", title(s, brand, type, cls, year));
        for (String k : SCORES) {
            all.addProperty(k, one(group.stream().mapToDouble(r -> r.get(k).getAsDouble()).average().orElse(0)));
        }
        JsonObject data = new JsonObject();
        data.add("ratings", ratings);
        data.add("the_overall_rating", all);
        return StubServer.ok("", data);
    }

    // ---- articles, faqs ------------------------------------------------------------------

    static JsonObject faqs(StubState s) {
        JsonObject data = new JsonObject();
        data.add("FQS", s.seed().get("faqs"));
        data.add("conditions", s.seed().get("conditions"));
        return StubServer.ok("", data);
    }

    private static String categoryName(StubState s, int id) {
        for (JsonElement c : s.seed().getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("id").getAsInt() == id) {
                return str(c.getAsJsonObject(), "category_name");
            }
        }
        return null;
    }

    static JsonObject articleRow(StubState s, JsonObject a) {
        JsonObject o = a.deepCopy();
        o.addProperty("featured_image", s.imageUrl(str(a, "featured_image")));
        o.addProperty("category_name", categoryName(s, a.get("category_id").getAsInt()));
        o.addProperty("web_url", s.root + "articles/" + a.get("id").getAsInt());
        int comments = 0;
        for (JsonObject c : s.comments()) {
            if (c.has("article_id") && c.get("article_id").getAsInt() == a.get("id").getAsInt()) {
                comments++;
            }
        }
        o.addProperty("total_comments", comments);
        JsonArray tags = new JsonArray();
        for (JsonElement t : s.seed().getAsJsonArray("tags")) {
            for (JsonElement id : a.getAsJsonArray("tags")) {
                if (id.getAsInt() == t.getAsJsonObject().get("id").getAsInt()) {
                    tags.add(tag(s, t.getAsJsonObject()));
                }
            }
        }
        o.add("tags", tags);
        return o;
    }

    private static JsonObject tag(StubState s, JsonObject t) {
        JsonObject o = t.deepCopy();
        o.addProperty("image", s.imageUrl(str(t, "image")));
        return o;
    }

    /** The articles page: categories, tags, the page of articles, featured and most read ones. */
    static JsonObject articles(StubState s, List<JsonObject> list, int page, StubServer.Pager pager) {
        JsonArray rows = new JsonArray();
        int from = (Math.max(page, 1) - 1) * StubServer.PER_PAGE;
        for (int i = from; i < Math.min(list.size(), from + StubServer.PER_PAGE); i++) {
            rows.add(articleRow(s, list.get(i)));
        }
        JsonArray featured = new JsonArray();
        List<JsonObject> byReads = new ArrayList<>(s.articles());
        byReads.sort(Comparator.comparingInt((JsonObject a) -> -a.get("reads").getAsInt()));
        JsonArray most = new JsonArray();
        for (JsonObject a : byReads) {
            if (a.get("featured").getAsInt() == 1) {
                featured.add(articleRow(s, a));
            }
            if (most.size() < 5) {
                most.add(articleRow(s, a));
            }
        }
        JsonArray tags = new JsonArray();
        for (JsonElement t : s.seed().getAsJsonArray("tags")) {
            tags.add(tag(s, t.getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.add("categories", s.seed().get("categories"));
        data.add("tags", tags);
        data.add("articles", rows);
        data.add("featured_articles", featured);
        data.add("most_readed_articles", most);
        return pager.paged(data, list.size(), page, "articles");
    }

    /** One article with its comments. */
    static JsonObject article(StubState s, JsonObject a) {
        JsonObject o = articleRow(s, a);
        JsonArray comments = new JsonArray();
        for (JsonObject c : s.comments()) {
            if (c.has("article_id") && c.get("article_id").getAsInt() == a.get("id").getAsInt()) {
                comments.add(comment(s, c));
            }
        }
        o.add("comments", comments);
        return StubServer.ok("", o);
    }
}
