package com.telravik.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.telravik.models.CarValue;
import com.telravik.models.NormalResponse;
import com.telravik.models.cars.MyCars;
import com.telravik.models.cars.carlist.CarAdv;
import com.telravik.models.cars.search.SearchResult;
import com.telravik.models.notification.NotificationResponse;
import com.telravik.models.signin.CodeVerifyResponse;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The server stand-in over HTTP, its answers read into the app's own model classes. */
public class StubServerTest {

    private static StubServer server;
    private static final Gson GSON = new Gson();

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system choose a free port; baseUrl() then reports the one in use.
        server = StubServer.start(0, "2.3.7");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void reset() {
        // Each test starts from the seed, so ads, bids and tokens made by another test do not leak
        // into it.
        server.reset();
    }

    /** Sends form fields (name, value, ...) to the API path, or none with GET; returns the body. */
    private static String call(String method, String path, String token, String... form) throws IOException {
        // The arguments are name/value pairs, URL-encoded as a form. For example, ("title", "a b")
        // becomes "title=a+b", and further pairs are joined with "&". With no pairs the body is
        // null, so nothing is written.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        return send(method, path, token, "application/x-www-form-urlencoded",
                form.length == 0 ? null : body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String send(String method, String path, String token, String type, byte[] body) throws IOException {
        // A full URL, such as a featured image address from an answer, is used as given; any other
        // path is taken relative to the server's base URL.
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("apiToken", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        // HttpURLConnection throws here on an error status, so every refusal the tests assert
        // arrives as an error field in a successful JSON body.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * This asks for a code, reads it from the server's state and logs in with it, returning the
     * new API token.
     */
    private static String signIn(String phone) throws IOException {
        call("POST", "users/get/password", null, "phone_number", phone);
        String code = server.state().lastCode(phone);
        CodeVerifyResponse r = GSON.fromJson(call("POST", "users/login", null,
                "phone_number", phone, "password", code, "device_token", "dev"), CodeVerifyResponse.class);
        return r.getData().getApiToken();
    }

    private static int error(String json) {
        return GSON.fromJson(json, NormalResponse.class).getError();
    }

    private static List<Integer> ids(List<CarAdv> ads) {
        List<Integer> ids = new ArrayList<>();
        for (CarAdv ad : ads) {
            ids.add(ad.getId());
        }
        return ids;
    }

    @Test
    public void signInCodeMakesTokenThatGatesAndLogoutEnds() throws IOException {
        String phone = "0559000001";
        // The code request succeeds with error 0. A wrong four-digit code, chosen to differ from
        // the issued one, gets error 1.
        assertEquals(0, error(call("POST", "users/get/password", null, "phone_number", phone)));
        String code = server.state().lastCode(phone);
        String wrong = code.equals("1111") ? "2222" : "1111";
        assertEquals(1, error(call("POST", "users/login", null, "phone_number", phone, "password", wrong)));
        CodeVerifyResponse ok = GSON.fromJson(call("POST", "users/login", null,
                "phone_number", phone, "password", code), CodeVerifyResponse.class);
        assertEquals(0, ok.getError());
        assertEquals(phone, ok.getData().getNumber());
        String token = ok.getData().getApiToken();
        assertNotNull(token);
        // the code is used up, a missing or unknown token is refused with -1
        assertEquals(1, error(call("POST", "users/login", null, "phone_number", phone, "password", code)));
        // With no token, the profile request is refused with -1, and so is a made-up token on a
        // contact message.
        assertEquals(-1, error(call("GET", "users/profile", null)));
        assertEquals(-1, error(call("POST", "contacts/send", "nope", "title", "t", "message", "m")));
        assertEquals(0, error(call("POST", "contacts/send", token, "title", "t", "message", "m")));
        // The accepted contact message is the only one stored, since reset cleared the rest.
        assertEquals(1, server.state().contacts().size());
        // After logout the same token is refused, so logout ends the session.
        assertEquals(0, error(call("GET", "users/logout_app", token)));
        assertEquals(-1, error(call("GET", "users/profile", token)));
    }

    @Test
    public void adCreatedChangesStateAndIsListedByState() throws IOException {
        String token = signIn("0551000003");
        // The multipart body is built by hand with the boundary "xx". Each field becomes a part of
        // the form "--xx", a Content-Disposition line, a blank line and the value. A file part
        // carrying the bytes PNGDATA follows, and "--xx--" closes the body.
        String b = "xx";
        StringBuilder parts = new StringBuilder();
        String[] fields = {"title", "صني للبيع", "brand", "3", "type", "31", "class", "311", "year", "2019",
                "price", "30000", "city", "جدة", "status", "مستعمل", "kilometers", "50000", "other_options[0]", "مالك وحيد"};
        for (int i = 0; i < fields.length; i += 2) {
            parts.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(fields[i])
                    .append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
        }
        parts.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"featured_image\"; filename=\"car.png\"\r\n")
                .append("Content-Type: image/png\r\n\r\nPNGDATA\r\n--").append(b).append("--\r\n");
        String created = send("POST", "ads", token, "multipart/form-data; boundary=" + b,
                parts.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(0, error(created));
        // The created ad sits under "data" and is read as the app's CarAdv.
        CarAdv ad = GSON.fromJson(JsonParser.parseString(created).getAsJsonObject().get("data"), CarAdv.class);
        assertEquals("صني 2019", ad.getType() + " " + ad.getYear());
        // The image address is absolute, so send uses it as given, and fetching it returns exactly
        // the uploaded bytes.
        assertEquals("PNGDATA", send("GET", ad.getFeaturedImage(), null, null, null));

        // The ad moves through the owner's lists in turn: current, then sold after deactivation
        // with sold_at 1, then deleted, then current again after restore.
        assertTrue(ids(myCars(token).getCurrent_ads()).contains(ad.getId()));
        assertEquals(0, error(call("POST", "ads/" + ad.getId(), token, "sold_at", "1", "action", "deactivate")));
        assertTrue(ids(myCars(token).getSold_ads()).contains(ad.getId()));
        assertEquals(0, error(call("POST", "ads/" + ad.getId(), token, "sold_at", "0", "action", "delete")));
        assertTrue(ids(myCars(token).getDeleted_ads()).contains(ad.getId()));
        assertEquals(0, error(call("POST", "ads/" + ad.getId(), token, "sold_at", "0", "action", "restore")));
        assertTrue(ids(myCars(token).getCurrent_ads()).contains(ad.getId()));
        // someone else's ad is not changed
        assertEquals(1, error(call("POST", "ads/1", token, "sold_at", "0", "action", "delete")));
    }

    private static MyCars.DataBean.Data myCars(String token) throws IOException {
        // The owner's lists sit two levels deep, under data and then data again.
        return GSON.fromJson(call("GET", "ads/user", token), MyCars.class).getData().getData();
    }

    @Test
    public void searchFiltersHeldAds() throws IOException {
        // The city is non-ASCII, so it is URL-encoded into the query. Exactly one seeded ad
        // matches brand 1, type 11 and that city.
        SearchResult camryJeddah = GSON.fromJson(call("GET", "ads/search?page=1&brand=1&type=11&class=0&walked_kilos=0&city="
                + URLEncoder.encode("جدة", "UTF-8"), null), SearchResult.class);
        assertEquals(1, camryJeddah.getMeta().getTotal().intValue());
        assertEquals(2, camryJeddah.getData().getAds().get(0).getId());
        // The expected ids 4, 5 and 8 come from the seeded ads, which reset restores before each
        // test.
        SearchResult recent = GSON.fromJson(call("GET", "ads/search?page=1&brand=0&type=0&class=0&model_from=2020", null),
                SearchResult.class);
        List<Integer> ids = ids(recent.getData().getAds());
        assertEquals(3, ids.size());
        assertTrue(ids.contains(4) && ids.contains(5) && ids.contains(8));
    }

    @Test
    public void bidOnSomeonesAdNotifiesItsOwner() throws IOException {
        String bidder = signIn("0551000003");
        // A bid on another user's ad succeeds, but the ad's owner bidding on it is refused with 1.
        assertEquals(0, error(call("POST", "bids/create", bidder, "ad_id", "1", "price", "72000")));
        String owner = signIn("0551000001");
        assertEquals(1, error(call("POST", "bids/create", owner, "ad_id", "1", "price", "73000")));
        // The owner then has exactly one notification, with id 1 and the bid's price in its text.
        // The bidder has none.
        NotificationResponse n = GSON.fromJson(call("GET", "users/get/notifications", owner), NotificationResponse.class);
        assertEquals(1, n.data.size());
        assertEquals(1, n.data.get(0).id);
        assertTrue(n.data.get(0).getNotifcation_text().contains("72000"));
        assertEquals(0, GSON.fromJson(call("GET", "users/get/notifications", bidder), NotificationResponse.class).data.size());
    }

    @Test
    public void carValueComesFromHeldAds() throws IOException {
        String[] camry = {"brand_id", "1", "type_id", "11", "class_id", "112", "model_year", "2018",
                "status", "مستعمل", "walked_kilos", "80000"};
        // For this car the seeded ads give a range of 70000 to 82000.
        CarValue v = GSON.fromJson(call("POST", "car/value", null, camry), CarValue.class);
        assertEquals("70000", v.getData().getPriceDown());
        assertEquals("82000", v.getData().getPriceUp());
        // Once ad 2 is deleted by its owner, the upper bound falls to 76000. The delete call's own
        // answer is not checked here.
        call("POST", "ads/2", signIn("0551000002"), "sold_at", "0", "action", "delete");
        assertEquals("76000", GSON.fromJson(call("POST", "car/value", null, camry), CarValue.class).getData().getPriceUp());
        // Index 7 holds the model_year value, so the same request is sent for 2001 and gets error
        // 1.
        camry[7] = "2001";
        assertEquals(1, error(call("POST", "car/value", null, camry)));
    }
}
