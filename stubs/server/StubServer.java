/*
 * Stand-in for the app's web service, for runs and tests on this machine only: the real service
 * (a WordPress-style json_api/ with the user and accessible controllers, and the YouTube data
 * "videos" call) can't be had here. It listens on 127.0.0.1 on a free port, serves its data from
 * seed.json beside it, and does the work the app relies on: users (the password it would mail goes
 * to its log), nonces, cookies, comments and ratings it stores and returns with the venue details,
 * contact messages it records, and update replies holding only what changed since the timestamp
 * they are sent. Every image URL it hands out points back at it, where a plain one-colour PNG
 * answers.
 *
 * Use: StubServer.start() (or main, for the start script), then setSystemProperties() before the
 * app's Constants class is first loaded, so URL_BASE and URL_YOUTUBE_DATA point here; stop() at the
 * end. getLog() holds what it printed, without the prefix.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {

    public static final String PROPERTY_URL_BASE = "accessibleqatar.url_base";
    public static final String PROPERTY_URL_YOUTUBE_DATA = "accessibleqatar.url_youtube_data";

    private static final String PREFIX = "[stub-server] ";
    private static final String[] DISABILITIES = {"Wheelchair", "Mobility", "Visual", "Hearing", "Learning"};
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String BAD_NONCE = "Invalid access, unverifiable 'nonce' value. Use the 'get_nonce' Core API method.";
    private static final String BAD_COOKIE = "Invalid cookie. Use the `generate_auth_cookie` method.";

    private final HttpServer mServer;
    private final String mHost;
    private final JsonObject mSeed;
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom mRandom = new SecureRandom();
    private final List<String> mLog = new ArrayList<>();

    // What the server has learnt since it started
    private final Map<String, JsonObject> mUsers = new LinkedHashMap<>();
    private final Map<String, String> mNonces = new HashMap<>();
    private final Map<String, String> mCookies = new HashMap<>();
    private final List<JsonObject> mComments = new ArrayList<>();
    private final List<JsonObject> mContactMessages = new ArrayList<>();
    private final Map<String, byte[]> mImages = new HashMap<>();
    private int mNextCommentId;

    private StubServer(int port) throws IOException {
        mSeed = readSeed();
        for (JsonElement v : mSeed.getAsJsonArray("venues")) {
            for (JsonElement c : v.getAsJsonObject().getAsJsonArray("comments")) {
                JsonObject comment = c.getAsJsonObject().deepCopy();
                comment.addProperty("venue", v.getAsJsonObject().get("id").getAsInt());
                mComments.add(comment);
                mNextCommentId = Math.max(mNextCommentId, comment.get("id").getAsInt() + 1);
            }
        }

        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mHost = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public static StubServer start() {
        return start(0);
    }

    /**
     * Port 0 takes a free one.
     */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.mServer.start();
            server.log("listening at " + server.getBaseUrl() + " (YouTube data at " + server.getYoutubeDataUrl() + ")");
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("-D" + PROPERTY_URL_BASE + "=" + server.getBaseUrl());
        System.out.println("-D" + PROPERTY_URL_YOUTUBE_DATA + "=" + server.getYoutubeDataUrl());
    }

    public void stop() {
        mServer.stop(0);
        log("stopped");
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getBaseUrl() {
        return mHost + "/json_api/";
    }

    public String getYoutubeDataUrl() {
        return mHost + "/youtube/v3/";
    }

    /**
     * Points the app's URL settings here. Constants reads them once, when it is loaded.
     */
    public void setSystemProperties() {
        System.setProperty(PROPERTY_URL_BASE, getBaseUrl());
        System.setProperty(PROPERTY_URL_YOUTUBE_DATA, getYoutubeDataUrl());
    }

    public synchronized List<String> getLog() {
        return new ArrayList<>(mLog);
    }

    /**
     * The venue stops being listed: it leaves "existing" of the next venue update.
     */
    public synchronized void removeVenue(int venueId) {
        JsonObject venue = findVenue(venueId);
        venue.addProperty("removed", true);
        venue.addProperty("modified", DATE.format(LocalDateTime.ofEpochSecond(now(), 0, ZoneOffset.UTC)));
        log("venue " + venueId + " removed");
    }

    // ---- requests ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        readParams(query, params);
        if ("POST".equals(exchange.getRequestMethod())) {
            readParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        log(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));

        try {
            if (path.startsWith("/images/")) {
                send(exchange, 200, "image/png", image(path));
                return;
            }
            JsonObject reply = reply(path.replaceAll("/+$", ""), params);
            send(exchange, reply == null ? 404 : 200, "application/json; charset=UTF-8",
                    mGson.toJson(reply == null ? error("Unknown method '" + path + "'.") : reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log("failed: " + e);
            send(exchange, 500, "application/json; charset=UTF-8", mGson.toJson(error(e.toString())).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject reply(String path, Map<String, String> p) {
        String language = "ar".equals(p.get("language")) ? "ar" : "en";
        switch (path) {
            case "/json_api/get_nonce": return getNonce(p.get("controller"), p.get("method"));
            case "/json_api/user/register": return register(p);
            case "/json_api/user/generate_auth_cookie": return generateAuthCookie(p);
            case "/json_api/user/post_comment": return postComment(p);
            case "/json_api/accessible/setcommentrating": return setCommentRating(p);
            case "/json_api/accessible/sendContactEmail": return sendContactEmail(p);
            case "/json_api/accessible/get_question_categories": return getQuestionCategories(since(p));
            case "/json_api/accessible/get_questions": return getQuestions(since(p), language);
            case "/json_api/accessible/get_venue_categories": return getVenueCategories(since(p));
            case "/json_api/accessible/get_venues": return getVenues(since(p), language);
            case "/json_api/accessible/get_contents": return getContents(since(p), language);
            case "/json_api/accessible/get_venue_details": return getVenueDetails(Integer.parseInt(p.get("venue_id")), language);
            case "/json_api/accessible/get_contact_options": return getContactOptions();
            case "/json_api/accessible/get_guidelines": return getGuidelines(language);
            case "/youtube/v3/videos": return getVideos(p.get("part"), p.get("id"));
            default: return null;
        }
    }

    // ---- users, nonces, cookies ----

    private JsonObject getNonce(String controller, String method) {
        if (method == null) return error("Include 'method' var in your request.");
        if (!"user".equals(controller) || !method.matches("register|generate_auth_cookie|post_comment")) {
            return error("Method '" + method + "' does not exist in controller '" + controller + "'.");
        }
        // These nonces are random strings that stay valid for the whole run and for any caller,
        // unlike WordPress nonces, which are tied to an action and session and expire.
        String nonce = randomHex(10);
        mNonces.put(nonce, controller + "/" + method);
        JsonObject result = ok();
        result.addProperty("controller", controller);
        result.addProperty("method", method);
        result.addProperty("nonce", nonce);
        return result;
    }

    private JsonObject register(Map<String, String> p) {
        if (!"user/register".equals(mNonces.get(p.get("nonce")))) return error(BAD_NONCE);
        for (String name : new String[] {"username", "email", "display_name"}) {
            if (blank(p.get(name))) return error("You must include '" + name + "' var in your request.");
        }
        String username = p.get("username");
        String email = p.get("email");
        if (mUsers.containsKey(username)) return error("Username already exists.");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error("E-mail address is invalid.");
        for (JsonObject user : mUsers.values()) {
            if (user.get("email").getAsString().equalsIgnoreCase(email)) return error("E-mail address is already in use.");
        }

        JsonObject user = new JsonObject();
        user.addProperty("id", mUsers.size() + 1);
        user.addProperty("username", username);
        user.addProperty("email", email);
        user.addProperty("displayname", p.get("display_name"));
        user.addProperty("password", randomHex(12));
        mUsers.put(username, user);
        log("registered user '" + username + "' <" + email + ">, password: " + user.get("password").getAsString());

        JsonObject result = ok();
        result.addProperty("cookie", newCookie(username));
        result.addProperty("user_id", user.get("id").getAsInt());
        return result;
    }

    private JsonObject generateAuthCookie(Map<String, String> p) {
        if (!"user/generate_auth_cookie".equals(mNonces.get(p.get("nonce")))) return error(BAD_NONCE);
        JsonObject user = mUsers.get(p.get("username"));
        if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
            return error("Invalid username and/or password.");
        }
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        shown.addProperty("nicename", user.get("username").getAsString());
        shown.addProperty("description", "");

        JsonObject result = ok();
        result.addProperty("cookie", newCookie(user.get("username").getAsString()));
        result.addProperty("cookie_name", "wordpress_logged_in_stub");
        result.add("user", shown);
        return result;
    }

    private String newCookie(String username) {
        String cookie = username + "|" + (now() + 14 * 24 * 3600) + "|" + randomHex(20) + "|" + randomHex(32);
        mCookies.put(cookie, username);
        return cookie;
    }

    // ---- comments, ratings, contact ----

    private JsonObject postComment(Map<String, String> p) {
        if (blank(p.get("cookie"))) return error("You must include a 'cookie' var in your request. Use the `generate_auth_cookie` method.");
        // A cookie counts only by being in mCookies, and its expiry and hash parts are never
        // checked, unlike WordPress, which rejects an expired or wrongly signed auth cookie.
        String username = mCookies.get(p.get("cookie"));
        if (username == null) return error(BAD_COOKIE);
        if (blank(p.get("post_id"))) return error("No post specified. Include 'post_id' var in your request.");
        JsonObject venue = findVenue(Integer.parseInt(p.get("post_id")));
        if (venue == null || venue.has("removed")) return error("Post not found.");
        if (blank(p.get("content"))) return error("Please include 'content' var in your request.");

        JsonObject comment = new JsonObject();
        comment.addProperty("id", mNextCommentId++);
        comment.addProperty("venue", venue.get("id").getAsInt());
        comment.addProperty("author", mUsers.get(username).get("displayname").getAsString());
        comment.addProperty("date", DATE.format(LocalDateTime.ofEpochSecond(now(), 0, ZoneOffset.UTC)));
        comment.addProperty("content", p.get("content"));
        mComments.add(comment);
        log("comment " + comment.get("id").getAsInt() + " by '" + username + "' on venue " + venue.get("id").getAsInt() + ": " + p.get("content"));

        JsonObject result = ok();
        result.addProperty("comment_id", comment.get("id").getAsInt());
        return result;
    }

    private JsonObject setCommentRating(Map<String, String> p) {
        for (JsonObject comment : mComments) {
            if (String.valueOf(comment.get("id").getAsInt()).equals(p.get("comment_id"))) {
                comment.addProperty("rating", p.get("pixrating"));
                comment.addProperty("title", p.get("title"));
                log("rating " + p.get("pixrating") + " '" + p.get("title") + "' for comment " + p.get("comment_id"));
                return ok();
            }
        }
        return error("Comment not found.");
    }

    private JsonObject sendContactEmail(Map<String, String> p) {
        for (String name : new String[] {"email", "name", "subject", "message"}) {
            if (blank(p.get(name))) return error("Missing '" + name + "'.");
        }
        JsonObject message = new JsonObject();
        for (String name : new String[] {"email", "name", "subject", "message"}) message.addProperty(name, p.get(name));
        mContactMessages.add(message);
        log("contact message from " + p.get("name") + " <" + p.get("email") + ">, subject '" + p.get("subject") + "': " + p.get("message"));
        return ok();
    }

    // ---- updates ----

    private JsonObject getQuestionCategories(long since) {
        JsonArray list = new JsonArray();
        for (JsonObject qc : changed("question_categories", since)) {
            JsonObject item = new JsonObject();
            item.add("id_en", qc.get("id_en"));
            item.add("id_ar", qc.get("id_ar"));
            item.add("slug", qc.get("slug"));
            item.addProperty("name_en", text(qc.get("name"), "en"));
            item.addProperty("name_ar", text(qc.get("name"), "ar"));
            item.add("order_no", qc.get("order_no"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("question_categories", list);
        return update(data);
    }

    private JsonObject getQuestions(long since, String language) {
        Map<String, JsonArray> byCategory = new LinkedHashMap<>();
        for (JsonObject q : changed("questions", since)) {
            JsonObject affects = new JsonObject();
            for (String d : DISABILITIES) affects.addProperty(d, affects(q, d) ? 1 : 0);
            JsonArray answers = new JsonArray();
            for (JsonElement a : answersOf(q)) {
                JsonObject answer = new JsonObject();
                answer.add("id", a.getAsJsonObject().get("id"));
                answer.addProperty("text", text(a.getAsJsonObject().get("text"), language));
                answers.add(answer);
            }
            JsonObject item = new JsonObject();
            item.add("id", q.get("id"));
            item.addProperty("text", text(q.get("text"), language));
            item.add("order_no", q.get("order_no"));
            item.add("slug", q.get("slug"));
            item.add("list_answers", answers);
            item.add("affect_disabilities", affects);
            byCategory.computeIfAbsent(q.get("category").getAsString(), k -> new JsonArray()).add(item);
        }
        JsonArray categories = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byCategory.entrySet()) {
            JsonObject category = new JsonObject();
            category.addProperty("id_group_question", questionCategory(e.getKey()).get("id_" + language).getAsInt());
            category.add("list_questions", e.getValue());
            categories.add(category);
        }
        JsonObject questions = new JsonObject();
        questions.add("categories", categories);
        JsonObject data = new JsonObject();
        data.add("questions", questions);
        return update(data);
    }

    private JsonObject getVenueCategories(long since) {
        JsonArray list = new JsonArray();
        for (JsonObject vc : changed("venue_categories", since)) {
            JsonObject item = new JsonObject();
            item.add("id_en", vc.get("id_en"));
            item.add("id_ar", vc.get("id_ar"));
            item.addProperty("name_en", text(vc.get("name"), "en"));
            item.addProperty("name_ar", text(vc.get("name"), "ar"));
            item.add("slug", vc.get("slug"));
            item.addProperty("image", url("/images/category-" + vc.get("slug").getAsString() + ".png"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("venue_categories", list);
        return update(data);
    }

    private JsonObject getVenues(long since, String language) {
        JsonArray venues = new JsonArray();
        for (JsonObject v : changed("venues", since)) {
            if (!v.has("removed")) venues.add(venue(v, language));
        }
        JsonArray existing = new JsonArray();
        for (JsonElement v : mSeed.getAsJsonArray("venues")) {
            if (!v.getAsJsonObject().has("removed")) existing.add(v.getAsJsonObject().get("id").getAsString());
        }
        JsonObject data = new JsonObject();
        data.add("venues", venues);
        data.add("existing", existing);
        return update(data);
    }

    private JsonObject venue(JsonObject v, String language) {
        JsonObject item = new JsonObject();
        item.add("id", v.get("id"));
        item.addProperty("name", text(v.get("name"), language));
        item.addProperty("address", text(v.get("address"), language));
        item.addProperty("category_id", venueCategory(v.get("category").getAsString()).get("id_" + language).getAsInt());
        item.add("latitude", v.get("latitude"));
        item.add("longitude", v.get("longitude"));
        for (String name : new String[] {"building_number", "electricity_number", "water_number", "phone", "email", "website", "zip"}) {
            item.add(name, v.get(name));
        }
        item.addProperty("description", text(v.get("description"), language));
        item.addProperty("hours", text(v.get("hours"), language));
        item.addProperty("city", text(v.get("city"), language));
        item.addProperty("last_update", modified(v));
        item.add("invariant_name", v.get("slug"));
        item.addProperty("thumbnail", url(v.get("thumbnail").getAsString()));
        item.addProperty("image", url(v.get("image").getAsString()));
        item.addProperty("share", "https://site.example/venue/" + v.get("slug").getAsString() + "/");

        // Aid values per question category, keyed by aid id; and the counts per disability
        JsonObject aids = v.getAsJsonObject("aids");
        JsonArray disabilityValues = new JsonArray();
        for (JsonElement c : mSeed.getAsJsonArray("question_categories")) {
            JsonObject category = new JsonObject();
            category.addProperty("ID", c.getAsJsonObject().get("id_" + language).getAsInt());
            for (Map.Entry<String, JsonElement> aid : aids.entrySet()) {
                if (!aidCategory(aid.getKey()).equals(c.getAsJsonObject().get("slug").getAsString())) continue;
                JsonObject values = new JsonObject();
                for (String d : DISABILITIES) values.addProperty(d, aidAffects(aid.getKey(), d) ? aid.getValue().getAsInt() : 0);
                category.add(aid.getKey(), values);
            }
            if (category.size() > 1) disabilityValues.add(category);
        }
        item.add("disability_values", disabilityValues);

        JsonObject ratings = new JsonObject();
        for (String d : DISABILITIES) {
            int positive = 0, total = 0;
            for (Map.Entry<String, JsonElement> aid : aids.entrySet()) {
                if (!aidAffects(aid.getKey(), d)) continue;
                total++;
                if (aid.getValue().getAsInt() > 0) positive++;
            }
            // No aid of this disability at the venue: not audited for it
            if (total == 0) continue;
            JsonObject values = new JsonObject();
            values.addProperty("positive", positive);
            values.addProperty("totale", total);
            values.addProperty("percentage", Math.round(100.0 * positive / total));
            ratings.add(d, values);
        }
        JsonArray ratingValues = new JsonArray();
        ratingValues.add(ratings);
        item.add("rating_values", ratingValues);
        return item;
    }

    private JsonObject getContents(long since, String language) {
        JsonArray insert = new JsonArray();
        JsonArray update = new JsonArray();
        JsonArray existing = new JsonArray();
        for (JsonElement e : mSeed.getAsJsonArray("contents")) {
            JsonObject c = e.getAsJsonObject();
            existing.add(c.get("id_" + language).getAsString());
            if (seconds(c.get("date").getAsString()) >= since) insert.add(content(c, language));
            else if (seconds(modified(c)) >= since) update.add(content(c, language));
        }
        JsonObject data = new JsonObject();
        data.add("insert", insert);
        data.add("update", update);
        data.add("existing", existing);
        return update(data);
    }

    private JsonObject content(JsonObject c, String language) {
        String slug = c.get("slug").getAsString();
        JsonObject item = new JsonObject();
        item.add("id", c.get("id_" + language));
        item.addProperty("type", "post");
        item.add("slug", c.get("slug"));
        item.addProperty("url", "https://site.example/" + language + "/" + slug + "/");
        item.addProperty("status", "publish");
        item.addProperty("title", text(c.get("title"), language));
        item.addProperty("title_plain", text(c.get("title"), language));
        item.addProperty("content", text(c.get("content"), language));
        item.addProperty("content_strip", text(c.get("content"), language).replaceAll("<[^>]*>", ""));
        item.addProperty("excerpt", text(c.get("excerpt"), language));
        item.add("date", c.get("date"));
        item.addProperty("modified", modified(c));

        JsonArray categories = new JsonArray();
        for (JsonElement slugElement : c.getAsJsonArray("categories")) {
            for (JsonElement e : mSeed.getAsJsonArray("content_categories")) {
                JsonObject cc = e.getAsJsonObject();
                if (!cc.get("slug").equals(slugElement)) continue;
                JsonObject category = new JsonObject();
                category.add("id", cc.get("id_" + language));
                category.add("slug", cc.get("slug"));
                category.addProperty("title", text(cc.get("title"), language));
                category.addProperty("description", "");
                category.addProperty("parent", cc.has("parent") ? contentCategory(cc.get("parent").getAsString()).get("id_" + language).getAsInt() : 0);
                categories.add(category);
            }
        }
        item.add("categories", categories);

        JsonObject author = new JsonObject();
        author.addProperty("id", 1);
        author.addProperty("name", "Editor");
        author.addProperty("url", "");
        author.addProperty("description", "");
        item.add("author", author);

        String thumbnail = url(c.get("thumbnail").getAsString());
        item.addProperty("thumbnail", thumbnail);
        JsonObject full = new JsonObject();
        full.addProperty("url", thumbnail);
        JsonObject thumbnailImages = new JsonObject();
        thumbnailImages.add("full", full);
        item.add("thumbnail_images", thumbnailImages);

        // Custom fields come as one-element arrays
        JsonObject fields = new JsonObject();
        if (c.has("fields")) {
            for (Map.Entry<String, JsonElement> f : c.getAsJsonObject("fields").entrySet()) {
                JsonArray value = new JsonArray();
                value.add(text(f.getValue(), language));
                fields.add(f.getKey(), value);
            }
        }
        if (c.has("gallery")) {
            StringBuilder html = new StringBuilder();
            for (JsonElement image : c.getAsJsonArray("gallery")) html.append("<img src=\"").append(url(image.getAsString())).append("\" />");
            JsonArray value = new JsonArray();
            value.add(html.toString());
            fields.add("news_gallery-AQ", value);
        }
        JsonArray galleryImages = new JsonArray();
        if (c.has("gallery_images")) {
            for (JsonElement image : c.getAsJsonArray("gallery_images")) {
                JsonObject galleryImage = new JsonObject();
                galleryImage.addProperty("gallery_image", url(image.getAsString()));
                galleryImages.add(galleryImage);
            }
        }
        fields.add("gallery_images", galleryImages);
        JsonArray galleryVideos = new JsonArray();
        if (c.has("gallery_videos")) {
            for (JsonElement e : c.getAsJsonArray("gallery_videos")) {
                JsonObject galleryVideo = new JsonObject();
                galleryVideo.addProperty("gallery_video_title", text(e.getAsJsonObject().get("title"), language));
                galleryVideo.add("gallery_video_url", e.getAsJsonObject().get("code"));
                galleryVideos.add(galleryVideo);
            }
        }
        fields.add("gallery_videos", galleryVideos);
        item.add("custom_fields", fields);
        return item;
    }

    private JsonObject getVenueDetails(int venueId, String language) {
        JsonObject v = findVenue(venueId);
        if (v == null || v.has("removed")) return error("Venue not found.");

        // Answers per question category: the venue's own, else derived from its aid being there
        JsonObject aids = v.getAsJsonObject("aids");
        JsonObject own = v.has("answers") ? v.getAsJsonObject("answers") : new JsonObject();
        JsonArray answers = new JsonArray();
        for (JsonElement e : mSeed.getAsJsonArray("question_categories")) {
            JsonObject qc = e.getAsJsonObject();
            JsonArray questions = new JsonArray();
            for (JsonElement q : mSeed.getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject();
                String aid = question.get("aid").getAsString();
                if (!question.get("category").equals(qc.get("slug")) || !aids.has(aid)) continue;
                JsonArray answerIds = own.has(question.get("id").getAsString()) ? own.getAsJsonArray(question.get("id").getAsString()) : new JsonArray();
                if (answerIds.size() == 0) {
                    JsonArray all = answersOf(question);
                    answerIds.add(all.get(aids.get(aid).getAsInt() > 0 ? 0 : all.size() - 1).getAsJsonObject().get("id"));
                }
                JsonObject item = new JsonObject();
                item.add("question_id", question.get("id"));
                item.add("answers", answerIds);
                item.addProperty("aid", aid);
                questions.add(item);
            }
            if (questions.size() == 0) continue;
            JsonObject category = new JsonObject();
            category.addProperty("ID", qc.get("id_" + language).getAsInt());
            category.addProperty("main-image", url(qc.get("image").getAsString()));
            category.add("answers", questions);
            answers.add(category);
        }

        // Notes: every disability has its key, with nothing in it when the venue has no note
        JsonArray notes = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("notes")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject note = new JsonObject();
            note.addProperty("ID", questionCategory(n.get("category").getAsString()).get("id_" + language).getAsInt());
            note.addProperty("image", url(n.get("image").getAsString()));
            for (String d : DISABILITIES) {
                JsonObject text = new JsonObject();
                if (n.has(d)) {
                    text.addProperty("text", text(n.getAsJsonObject(d).get("text"), language));
                    if (n.getAsJsonObject(d).has("image")) text.addProperty("image", url(n.getAsJsonObject(d).get("image").getAsString()));
                }
                note.add(d.toLowerCase(), text);
            }
            notes.add(note);
        }

        JsonArray comments = new JsonArray();
        for (JsonObject c : mComments) {
            if (c.get("venue").getAsInt() != venueId) continue;
            JsonObject comment = new JsonObject();
            comment.add("comment_ID", c.get("id"));
            comment.add("comment_author", c.get("author"));
            comment.add("comment_content", c.get("content"));
            comment.add("comment_date_gmt", c.get("date"));
            comment.add("pixrating", c.get("rating"));
            comment.add("pixrating_title", c.get("title"));
            comments.add(comment);
        }

        JsonObject result = ok();
        result.add("answers", answers);
        result.add("comments", comments);
        result.add("notes", notes);
        return result;
    }

    private JsonObject getContactOptions() {
        JsonObject result = ok();
        result.add("options_en", mSeed.getAsJsonObject("contact_options").get("en"));
        result.add("options_ar", mSeed.getAsJsonObject("contact_options").get("ar"));
        return result;
    }

    private JsonObject getGuidelines(String language) {
        JsonArray list = new JsonArray();
        for (JsonElement e : mSeed.getAsJsonArray("guidelines")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("ID", g.get("id"));
            item.addProperty("image", url(g.get("image").getAsString()));
            item.addProperty("post_title", text(g.get("post_title"), language));
            item.addProperty("post_content", text(g.get("post_content"), language));
            item.add("website", g.get("website"));
            item.add("document", g.get("document"));
            list.add(item);
        }
        JsonObject result = ok();
        result.add("guidelines", list);
        return result;
    }

    /**
     * YouTube data API "videos": one item per known requested id, in the order asked.
     */
    private JsonObject getVideos(String part, String ids) {
        JsonArray items = new JsonArray();
        for (String id : (ids == null ? "" : ids).split(",")) {
            for (JsonElement e : mSeed.getAsJsonArray("videos")) {
                JsonObject video = e.getAsJsonObject();
                if (!video.get("id").getAsString().equals(id)) continue;
                JsonObject item = new JsonObject();
                item.addProperty("kind", "youtube#video");
                item.addProperty("id", id);
                // The YouTube Data API refuses a request that lacks part or an API key. Here any
                // key is ignored, a missing part just drops the snippet, and the snippet holds
                // only the title and thumbnails.
                if (part != null && part.contains("snippet")) {
                    JsonObject thumbnails = new JsonObject();
                    for (String size : new String[] {"default", "medium", "high", "standard", "maxres"}) {
                        JsonObject thumbnail = new JsonObject();
                        thumbnail.addProperty("url", url("/images/video-" + id + "-" + size + ".png"));
                        thumbnails.add(size, thumbnail);
                    }
                    JsonObject snippet = new JsonObject();
                    snippet.add("title", video.get("title"));
                    snippet.add("thumbnails", thumbnails);
                    item.add("snippet", snippet);
                }
                items.add(item);
            }
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", items.size());
        pageInfo.addProperty("resultsPerPage", items.size());
        JsonObject result = new JsonObject();
        result.addProperty("kind", "youtube#videoListResponse");
        result.add("items", items);
        result.add("pageInfo", pageInfo);
        return result;
    }

    // ---- seed lookups ----

    /**
     * Items of a seed list modified at or after the given time.
     */
    private List<JsonObject> changed(String list, long since) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : mSeed.getAsJsonArray(list)) {
            if (seconds(modified(e.getAsJsonObject())) >= since) result.add(e.getAsJsonObject());
        }
        return result;
    }

    private String modified(JsonObject item) {
        return (item.has("modified") ? item : mSeed).get("modified").getAsString();
    }

    private JsonObject findVenue(int id) {
        return find("venues", "id", String.valueOf(id));
    }

    private JsonObject venueCategory(String slug) {
        return find("venue_categories", "slug", slug);
    }

    private JsonObject questionCategory(String slug) {
        return find("question_categories", "slug", slug);
    }

    private JsonObject contentCategory(String slug) {
        return find("content_categories", "slug", slug);
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : mSeed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonArray answersOf(JsonObject question) {
        return question.has("answers") ? question.getAsJsonArray("answers") : mSeed.getAsJsonArray("yes_no");
    }

    private boolean affects(JsonObject question, String disability) {
        for (JsonElement d : question.getAsJsonArray("affects")) {
            if (d.getAsString().equals(disability)) return true;
        }
        return false;
    }

    /**
     * An aid counts for a disability when one of its questions affects it.
     */
    private boolean aidAffects(String aid, String disability) {
        for (JsonElement q : mSeed.getAsJsonArray("questions")) {
            if (q.getAsJsonObject().get("aid").getAsString().equals(aid) && affects(q.getAsJsonObject(), disability)) return true;
        }
        return false;
    }

    private String aidCategory(String aid) {
        for (JsonElement q : mSeed.getAsJsonArray("questions")) {
            if (q.getAsJsonObject().get("aid").getAsString().equals(aid)) return q.getAsJsonObject().get("category").getAsString();
        }
        return "";
    }

    // ---- helpers ----

    private JsonObject update(JsonObject data) {
        JsonObject result = ok();
        result.add("data", data);
        result.addProperty("timestamp", now());
        return result;
    }

    private static JsonObject ok() {
        JsonObject result = new JsonObject();
        result.addProperty("status", "ok");
        return result;
    }

    private static JsonObject error(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("status", "error");
        result.addProperty("error", message);
        return result;
    }

    /**
     * A text is either a plain string or one per language.
     */
    private static String text(JsonElement value, String language) {
        if (value == null || value.isJsonNull()) return "";
        if (value.isJsonObject()) return value.getAsJsonObject().get(language).getAsString();
        return value.getAsString();
    }

    private String url(String path) {
        return path.startsWith("/") ? mHost + path : path;
    }

    /**
     * The request's "timestamp": seconds, or a UTC date as "yyyy-MM-dd HH:mm:ss"; missing is 0.
     */
    private static long since(Map<String, String> p) {
        String value = p.get("timestamp");
        if (blank(value)) return 0;
        return value.matches("-?\\d+") ? Long.parseLong(value) : seconds(value);
    }

    private static long seconds(String date) {
        return LocalDateTime.parse(date, DATE).toEpochSecond(ZoneOffset.UTC);
    }

    /**
     * Instant rather than System.currentTimeMillis, which Robolectric replaces with its own clock
     * in the classes it loads.
     */
    private static long now() {
        return Instant.now().getEpochSecond();
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) sb.append(Integer.toHexString(mRandom.nextInt(16)));
        return sb.toString();
    }

    private static void readParams(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int i = pair.indexOf('=');
            String name = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            params.put(name, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /**
     * A small PNG in one colour, chosen by the file name so different images tell apart.
     */
    private byte[] image(String path) throws IOException {
        byte[] png = mImages.get(path);
        if (png == null) {
            System.setProperty("java.awt.headless", "true");
            BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            mImages.put(path, png);
        }
        return png;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized void log(String message) {
        mLog.add(message);
        System.out.println(PREFIX + message);
    }

    /**
     * seed.json from the class path beside this class, else from the source tree.
     */
    private static JsonObject readSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) in = Files.newInputStream(new File("stubs/server/seed.json").toPath());
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }
}
