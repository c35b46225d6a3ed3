/*
 * Stands in for the app's own REST server, the one app/api/RetrofitClient.java reaches through the
 * Retrofit interfaces of app/api/ApiConfig.java (and the other api interfaces). It listens on
 * 127.0.0.1 only, keeps its data in memory, seeded at start from stubs/server/data.json, and does
 * the work of each endpoint it serves: the start path (config, login, sign-up checks, password
 * reset, token refresh, device update, the intro's logs), the main screen's drawer events, deep
 * links to mail rooms, the data of the main tabs (artist home, feed, push history, profile), the
 * photo-card events (events, best cards, the viewer's collection, drawing cards, liking a card), and
 * votes and awards (a vote with its items, casting votes), and the questions a member sends (qna,
 * qna_list).
 *
 * Reply envelope, as network/ApiCallback.java reads it: every reply is HTTP 200 with one JSON
 * object. An accepted reply carries its data fields at the top level and no "errorcode"; a rejected
 * reply carries a non-zero "errorcode" and a "msg" to show.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {

    // errorcode values of rejected replies
    static final int ERR_LOGIN = 1001;          // no valid API-KEY/API-SECRET, or an unknown refresh token
    static final int ERR_PASSWORD = 1002;       // wrong id or password
    static final int ERR_NOT_FOUND = 1003;      // no such record
    static final int ERR_PARAM = 1004;          // a required parameter is missing or wrong
    static final int ERR_TAKEN = 1005;          // id or nickname already in use
    static final int ERR_NOT_OWNER = 1006;      // the record belongs to another member
    static final int ERR_SOCIAL_UNKNOWN = 1013; // no member is linked to this social sign-in: sign up
    static final int ERR_NO_ENDPOINT = 9404;    // the stand-in does not serve this path

    static final long TOKEN_LIFE_SEC = 30L * 24 * 3600;
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final Pattern RELATIVE = Pattern.compile("@(now|date)(?:([+-])(\\d+)([dhm]))?");
    static final String[] DEVICE_FIELDS = {"os", "os_version", "model_name", "deviceid", "devicetoken", "locale", "version"};

    final HttpServer http;
    final ExecutorService executor;
    final String baseUrl;
    final File dataFile;
    /** The parts' endpoints (Part.java), asked in this order before the routes below. */
    final List<Part> parts = Arrays.asList(new ChatPart(this), new FeedPart(this), new ShopPart(this), new NoticePart(this),
            new ProfilePart(this), new LivePart(this), new CallPart(this), new GroupHomePart(this), new OldEventPart(this),
            new DebugPart(this), new GroupMailPart(this), new PurchaseHistoryPart(this));

    JsonObject config;
    JsonArray guideTexts, contents, groups, artists, members, sessions, feeds, pushes, lives, concerts, banners;
    JsonArray drawerEvents, mailRooms, votes, cardEvents, cards;
    final Random random = new Random();
    final JsonArray appLogs = new JsonArray();
    final JsonArray questions = new JsonArray();
    final Map<String, RawBody> files = new HashMap<>();
    int nextFileNo = 1;

    private StubServer(int port) throws IOException {
        dataFile = findDataFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        load(dataFile);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on the given port of 127.0.0.1; 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** "http://127.0.0.1:PORT/", the base URL the app's Retrofit client is pointed at. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---- seed data ----

    /** The system property stub.server.data, else stubs/server/data.json in the working folder or a parent. */
    static File findDataFile() {
        String given = System.getProperty("stub.server.data");
        if (given != null) return new File(given);
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/data.json");
            if (f.isFile()) return f;
        }
        throw new IllegalStateException("stubs/server/data.json not found from " + System.getProperty("user.dir"));
    }

    void load(File file) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        root = resolve(root).getAsJsonObject();
        config = root.getAsJsonObject("config");
        guideTexts = array(root, "guide_texts");
        contents = array(root, "contents");
        groups = array(root, "groups");
        artists = array(root, "artists");
        members = array(root, "members");
        sessions = array(root, "sessions");
        feeds = array(root, "feeds");
        pushes = array(root, "pushes");
        lives = array(root, "live_channels");
        concerts = array(root, "concerts");
        banners = array(root, "banners");
        drawerEvents = array(root, "drawer_events");
        mailRooms = array(root, "mail_rooms");
        votes = array(root, "votes");
        cardEvents = array(root, "photo_card_events");
        cards = array(root, "photo_cards");
        long expires = nowSec() + TOKEN_LIFE_SEC;
        for (JsonObject s : objects(sessions)) {
            if (getLong(s, "expired_ms", 0) <= 0) s.addProperty("expired_ms", expires);
        }
        for (Part p : parts) p.load(root);
    }

    /** A part's own seed file beside data.json, resolved as data.json is; an empty object when there is none. */
    JsonObject seed(String name) {
        File f = new File(dataFile.getParentFile(), name);
        if (!f.isFile()) return new JsonObject();
        try {
            return resolve(JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static JsonArray array(JsonObject root, String key) {
        return root.has(key) ? root.getAsJsonArray(key) : new JsonArray();
    }

    /** Turns "@now-2h", "@now+12d" and "@date-10d" into UTC times and "@base/" into the base URL. */
    JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) out.add(en.getKey(), resolve(en.getValue()));
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(resolve(x));
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("@base/")) return new JsonPrimitive(baseUrl + s.substring(6));
            Matcher m = RELATIVE.matcher(s);
            if (m.matches()) {
                long amount = m.group(2) == null ? 0 : Long.parseLong(m.group(3)) * ("-".equals(m.group(2)) ? -1 : 1);
                ChronoUnit unit = m.group(4) == null ? ChronoUnit.DAYS
                        : "d".equals(m.group(4)) ? ChronoUnit.DAYS : "h".equals(m.group(4)) ? ChronoUnit.HOURS : ChronoUnit.MINUTES;
                LocalDateTime t = now().plus(amount, unit);
                return new JsonPrimitive("date".equals(m.group(1)) ? t.format(DATE) : t.format(DATE_TIME));
            }
        }
        return e;
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        try {
            Req r = Req.read(ex);
            Object reply;
            synchronized (this) {
                r.viewer = viewerOf(r);
                reply = route(r);
            }
            if (reply instanceof RawBody) {
                RawBody u = (RawBody) reply;
                send(ex, 200, u.contentType, u.bytes);
            } else if (reply == null) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8", err(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    Object route(Req r) {
        for (Part p : parts) {
            Object reply = p.route(r);
            if (reply != null) return reply;
        }
        switch (r.path) {
            // start path
            case "config":
            case "configs": return config(r);
            case "refresh": return refresh(r);
            case "mb_login": return login(r);
            case "mb_login_social": return loginSocial(r);
            case "mb_register": return register(r, false);
            case "mb_register_social": return register(r, true);
            case "islogin": return isLogin(r);
            case "mb_logout": return logout(r);
            case "mb_update": return updateMember(r);
            case "mb_leave": return leave(r);
            case "content": return content(r);
            case "mb_check": return checkMember(r);
            case "mb_passfind": return findPassword(r);
            case "applog":
            case "applog_dev": return appLog(r);
            // main screen: drawer events; deep links: a secret message's room, mail rooms
            case "main_events": return mainEvents(r);
            case "uniqid": return uniqId(r);
            case "msg_room": return mailRoomList(r);
            // home
            case "groups": return groups(r);
            case "main_groups": return mainGroups(r);
            case "artists": return artistList(r);
            case "main_bookmark": return bookmark(r);
            case "v2/main": return userHome(r);
            // feed
            case "feeds": return feedList(r);
            case "feed_add": return saveFeed(r, false);
            case "feed_update": return saveFeed(r, true);
            case "feed_good": return likeFeed(r);
            case "feed_delete": return deleteFeed(r);
            // push history
            case "push_list": return pushList(r);
            case "push_del": return deletePush(r);
            // photo cards
            case "photo_card/events": return cardEventList(r);
            case "photo_card/best_cards": return bestCards(r);
            case "photo_card/my_groups": return myCardGroups(r);
            default:
        }
        // questions and reports to the operator (the contact form, my reports)
        if (r.path.equals("qna")) return addQuestion(r);
        if (r.path.equals("qna_list")) return questionList(r);
        // votes and awards: vote/{no}, vote/{no}/voting
        if (r.path.matches("vote/\\d+")) return voteDetail(r, Integer.parseInt(r.path.substring(5)));
        if (r.path.matches("vote/\\d+/voting")) return castVote(r, Integer.parseInt(r.path.substring(5, r.path.length() - 7)));
        if (r.path.startsWith("photo_card/my_cards/")) return myCards(r, r.path.substring("photo_card/my_cards/".length()));
        Matcher card = Pattern.compile("photo_card/(\\d+)/(buy|good)").matcher(r.path);
        if (card.matches()) {
            int no = Integer.parseInt(card.group(1));
            return "buy".equals(card.group(2)) ? buyCards(r, no) : likeCard(r, no);
        }
        if (r.path.startsWith("main/v2/artist/")) return artistHome(r, r.path.substring("main/v2/artist/".length()));
        if (r.path.matches("mb_profile/-?[0-9]+")) return profile(Integer.parseInt(r.path.substring("mb_profile/".length())));
        if (r.path.startsWith("files/")) return files.get(r.path.substring(6));
        if (r.path.matches("img/[0-9a-fA-F]{6}\\.png")) {
            return new RawBody("image/png", png(Integer.parseInt(r.path.substring(4, 10), 16)));
        }
        System.err.println("StubServer: not served: " + r.method + " /" + r.path);
        return err(ERR_NO_ENDPOINT, "Not served by the stand-in server: /" + r.path);
    }

    // ---- start path ----

    /** The app config ActIntro stores whole (AppConfig); "category" narrows it to one services key. */
    JsonObject config(Req r) {
        String category = r.str("category");
        if (category == null) return config.deepCopy();
        JsonObject services = config.getAsJsonObject("services");
        if (!services.has(category)) return err(ERR_NOT_FOUND, "No such config: " + category);
        JsonObject one = new JsonObject();
        one.add(category, services.get(category).deepCopy());
        JsonObject out = new JsonObject();
        out.add("services", one);
        return out;
    }

    /** Extends the session of a refresh token; replies the new expiry in epoch seconds. */
    JsonObject refresh(Req r) {
        JsonObject s = find(sessions, "refresh_token", r.str("refresh_token"));
        if (s == null || member(getInt(s, "mb_no", -1)) == null) return err(ERR_LOGIN, "Your sign-in has expired. Please sign in again.");
        s.addProperty("expired_ms", nowSec() + TOKEN_LIFE_SEC);
        JsonObject out = new JsonObject();
        out.addProperty("expired_ms", getLong(s, "expired_ms", 0));
        return out;
    }

    JsonObject login(Req r) {
        String id = r.str("mb_id");
        String pw = r.str("mb_password");
        if (id == null || pw == null) return err(ERR_PARAM, "Enter your email and password.");
        JsonObject m = memberById(id);
        if (m == null || !pw.equals(getStr(m, "mb_password"))) return err(ERR_PASSWORD, "The email or password is incorrect.");
        recordDevice(m, r);
        return openSession(m);
    }

    JsonObject loginSocial(Req r) {
        String code = r.str("code");
        String type = r.str("logintype") == null ? "" : r.str("logintype");
        if (code == null) return err(ERR_PARAM, "The sign-in did not return a token.");
        for (JsonObject m : objects(members)) {
            if (code.equals(getStr(m.getAsJsonObject("social"), type))) {
                recordDevice(m, r);
                return openSession(m);
            }
        }
        JsonObject e = err(ERR_SOCIAL_UNKNOWN, "No account is linked to this sign-in. Please sign up.");
        e.addProperty("logintype", type);
        e.addProperty("verify", code);
        return e;
    }

    /** Email sign-up replies the new member; social sign-up links the provider token and signs in. */
    JsonObject register(Req r, boolean social) {
        String id = r.str("mb_id");
        String nick = r.str("mb_nick");
        String pw = r.str("mb_password");
        String type = r.str("logintype");
        if (id == null || nick == null || (social ? type == null || r.str("verify") == null : pw == null)) {
            return err(ERR_PARAM, "Fill in every field.");
        }
        if (!social && !pw.equals(r.str("mb_password_re"))) return err(ERR_PARAM, "The passwords do not match.");
        if (memberById(id) != null) return err(ERR_TAKEN, "This email is already in use.");
        if (memberByNick(nick, -1) != null) return err(ERR_TAKEN, "This nickname is already in use.");
        JsonObject m = new JsonObject();
        int mbNo = 1;
        for (JsonObject x : objects(members)) mbNo = Math.max(mbNo, getInt(x, "mb_no", 0) + 1);
        m.addProperty("mb_no", mbNo);
        m.addProperty("mb_id", id);
        m.addProperty("mb_password", social ? "" : pw);
        m.addProperty("mb_nick", nick);
        m.addProperty("mb_level", 2);
        m.addProperty("mb_type", "F");
        m.addProperty("img", "");
        m.addProperty("exp", 0);
        m.addProperty("exp_level", 1);
        m.addProperty("mb_point", 0);
        m.addProperty("vote", 0);
        m.addProperty("logintype", social ? type : "POCKETDOLS");
        m.addProperty("secret_locale", "A");
        m.addProperty("news_mail_yn", "N");
        m.addProperty("country", "");
        JsonObject pushInfo = new JsonObject();
        for (String k : new String[]{"feed_artist", "feed_comment_artist", "feed_my_like", "feed_my_comment", "feed_my_comment_like", "secret", "live_channel", "etc"}) {
            pushInfo.addProperty(k, "Y");
        }
        m.add("push_info", pushInfo);
        m.add("bookmarks", new JsonArray());
        m.add("purchases", new JsonArray());
        m.add("subscriptions", new JsonArray());
        JsonObject links = new JsonObject();
        if (social) links.addProperty(type, r.str("verify"));
        m.add("social", links);
        recordDevice(m, r);
        members.add(m);
        if (social) return openSession(m);
        JsonObject out = new JsonObject();
        out.add("me", me(m));
        return out;
    }

    /** The signed-in member, with points ("mb_point", "vote"): read by the profile tab. */
    JsonObject isLogin(Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject out = new JsonObject();
        out.add("me", me(r.viewer));
        return out;
    }

    JsonObject logout(Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        sessions.remove(find(sessions, "api_key", r.apiKey));
        return new JsonObject();
    }

    /** mb_update, form or multipart: profile fields, push switches (push_*), device fields, a new image. */
    JsonObject updateMember(Req r) {
        JsonObject m = r.viewer;
        if (m == null) return err(ERR_LOGIN, "Please sign in.");
        String nick = r.str("mb_nick");
        if (r.params.containsKey("mb_nick") && (nick == null || nick.trim().isEmpty())) return err(ERR_PARAM, "Enter a nickname."); // sent empty: refused, as a taken one
        if (nick != null) {
            if (memberByNick(nick, getInt(m, "mb_no", -1)) != null) return err(ERR_TAKEN, "This nickname is already in use.");
            m.addProperty("mb_nick", nick);
        }
        String pw = r.str("mb_password");
        if (pw != null) {
            String current = getStr(m, "mb_password");
            if (!current.isEmpty() && !current.equals(r.str("mb_password_org"))) return err(ERR_PASSWORD, "The current password is incorrect.");
            m.addProperty("mb_password", pw);
        }
        if (r.str("mb_mailling") != null) m.addProperty("news_mail_yn", r.str("mb_mailling"));
        for (String k : new String[]{"mb_birth", "secret_locale", "news_mail_yn"}) {
            if (r.str(k) != null) m.addProperty(k, r.str(k));
        }
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            if (p.getKey().startsWith("push_")) m.getAsJsonObject("push_info").addProperty(p.getKey().substring(5), p.getValue());
            if (p.getKey().startsWith("pf_")) { // an artist's profile texts (greeting, SNS, hobby, ...): me.profile_info
                if (!m.has("profile_info")) m.add("profile_info", new JsonObject());
                m.getAsJsonObject("profile_info").addProperty(p.getKey(), p.getValue());
            }
        }
        recordDevice(m, r);
        if ("Y".equals(r.str("img_del_yn"))) m.addProperty("img", ""); // the profile photo reset (ActProfileEditJC)
        for (RawBody u : r.files.values()) {
            m.addProperty("img", store(u));
            break;
        }
        JsonObject out = new JsonObject();
        out.add("me", me(m));
        if (pw != null) out.addProperty("msg", "Your password has been changed."); // the password popup shows it
        return out;
    }

    /** Withdraws the member; an email account must give its password. */
    JsonObject leave(Req r) {
        JsonObject m = r.viewer;
        if (m == null) return err(ERR_LOGIN, "Please sign in.");
        if (!getStr(m, "mb_password").isEmpty() && !getStr(m, "mb_password").equals(r.str("mb_password"))) {
            return err(ERR_PASSWORD, "The password is incorrect.");
        }
        int mbNo = getInt(m, "mb_no", -1);
        members.remove(m);
        for (JsonObject s : objects(sessions)) {
            if (getInt(s, "mb_no", -2) == mbNo) sessions.remove(s);
        }
        return new JsonObject();
    }

    /** A text page by name ("terms", "privacy"): replies its "name" (the title) and "content" (a text, or rows as seeded). */
    JsonObject content(Req r) {
        JsonObject c = find(contents, "key", r.str("name"));
        if (c == null) return err(ERR_NOT_FOUND, "No such page.");
        JsonObject out = new JsonObject();
        out.addProperty("name", getStr(c, "name"));
        out.add("content", c.has("content") ? c.get("content").deepCopy() : new JsonPrimitive("")); // text, or rows (coupon_guide)
        return out;
    }

    /** mb_check: whether "value" is free as the member field "type" (mb_nick or mb_id); taken is 1005. */
    JsonObject checkMember(Req r) {
        String type = r.str("type");
        String value = r.str("value");
        if (value == null) return err(ERR_PARAM, "Enter a value to check.");
        JsonObject holder;
        if ("mb_nick".equals(type)) {
            holder = memberByNick(value, r.viewer == null ? -1 : getInt(r.viewer, "mb_no", -1));
        } else if ("mb_id".equals(type)) {
            holder = memberById(value);
        } else {
            return err(ERR_PARAM, "Unknown field: " + type);
        }
        if (holder != null) return err(ERR_TAKEN, "mb_nick".equals(type) ? "This nickname is already in use." : "This email is already in use.");
        JsonObject out = new JsonObject();
        out.addProperty("type", type);
        out.addProperty("value", value);
        return out;
    }

    /**
     * mb_passfind: an email account gets a password reset; the stand-in sends no mail, it keeps the
     * request's time on the member ("passfind_date"). Unknown ids are 1003, social accounts 1004.
     */
    JsonObject findPassword(Req r) {
        String id = r.str("mb_id");
        if (id == null) return err(ERR_PARAM, "Enter your email.");
        JsonObject m = memberById(id);
        if (m == null) return err(ERR_NOT_FOUND, "No account uses this email.");
        if (getStr(m, "mb_password").isEmpty()) {
            return err(ERR_PARAM, "This account signs in with " + getStr(m, "logintype") + "; it has no password.");
        }
        m.addProperty("passfind_date", now().format(DATE_TIME));
        JsonObject out = new JsonObject();
        out.addProperty("mb_id", getStr(m, "mb_id"));
        return out;
    }

    /** applog / applog_dev: the app's own reports (IntroLogger); kept in memory, replies their number. */
    JsonObject appLog(Req r) {
        JsonObject entry = new JsonObject();
        entry.addProperty("server", r.path);
        for (Map.Entry<String, String> p : r.params.entrySet()) entry.addProperty(p.getKey(), p.getValue());
        entry.addProperty("regdate", now().format(DATE_TIME));
        appLogs.add(entry);
        JsonObject out = new JsonObject();
        out.addProperty("no", appLogs.size());
        return out;
    }

    // ---- main screen, deep links ----

    /** main_events: the drawer's event rows ("events": menu_nm, img, url), as seeded. */
    JsonObject mainEvents(Req r) {
        JsonObject out = new JsonObject();
        out.add("events", drawerEvents.deepCopy());
        return out;
    }

    /**
     * uniqid (type "secret"): the mail message a secret push or link names by its uniqid, in a
     * room of the viewer; replies the room number as "no" and the message's "msg_no".
     */
    JsonObject uniqId(Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        if (!"secret".equalsIgnoreCase(r.str("type"))) return err(ERR_PARAM, "Unknown link type: " + r.str("type"));
        String uniq = r.str("uniqid");
        for (JsonObject room : objects(mailRooms)) {
            if (!inRoom(r.viewer, room)) continue;
            for (JsonObject msg : objects(room.getAsJsonArray("messages"))) {
                if (uniq != null && uniq.equals(getStr(msg, "uniqid"))) {
                    JsonObject out = new JsonObject();
                    out.addProperty("no", getInt(room, "room_no", -1));
                    out.addProperty("msg_no", getInt(msg, "msg_no", -1));
                    return out;
                }
            }
        }
        return err(ERR_NOT_FOUND, "This message is no longer available.");
    }

    /**
     * msg_room: the viewer's mail rooms (a fan's rooms with artists, or an artist's rooms with fans),
     * latest message first (o=asc: by room number), room_no narrowing to one, "n" a page size, "p" the room after which
     * the page starts, artist_hidden_yn=Y a fan's hidden rooms instead of the others; not the rooms the viewer left.
     * Replies "rooms" and the "users" in them.
     */
    JsonObject mailRoomList(Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        Integer roomNo = r.intOrNull("room_no");
        int size = Math.max(1, r.intOr("n", 30));
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject room : objects(mailRooms)) {
            if (roomNo != null && getInt(room, "room_no", -1) != roomNo) continue;
            // a fan's own rooms whose artist he hid show only when artist_hidden_yn=Y asks for them (msg_room_hidden)
            if (roomNo == null && getInt(room, "mb_no", -2) == getInt(r.viewer, "mb_no", -1) && r.yes("artist_hidden_yn") != "Y".equals(getStr(room, "artist_hidden_yn"))) continue;
            if (inRoom(r.viewer, room)) match.add(room);
        }
        if (roomNo != null && match.isEmpty()) return err(ERR_NOT_FOUND, "This mail room is no longer available.");
        if ("asc".equalsIgnoreCase(r.str("o"))) match.sort(Comparator.comparing(room -> getInt(room, "room_no", 0)));
        else match.sort(Comparator.comparing((JsonObject room) -> getStr(lastMessage(room), "regdate")).reversed());
        // "p": the next page starts after that room (the last row the list holds)
        Integer after = r.intOrNull("p");
        for (int i = 0; after != null && i < match.size(); i++) {
            if (getInt(match.get(i), "room_no", -1) == after) {
                match = new ArrayList<>(match.subList(i + 1, match.size()));
                break;
            }
        }
        JsonArray rooms = new JsonArray();
        Map<Integer, JsonObject> users = new LinkedHashMap<>();
        for (JsonObject room : match) {
            if (rooms.size() >= size) break;
            JsonObject row = roomRow(room);
            rooms.add(row);
            addUser(users, getInt(row, "mb_no", -1));
            addUser(users, getInt(row, "artist_mb_no", -1));
            // the other side of the room, whom the viewer writes to (ActMailChat's EXTRA_USER_JSON)
            row.add("android_user", users.get(getInt(row, getInt(row, "mb_no", -1) == getInt(r.viewer, "mb_no", -2) ? "artist_mb_no" : "mb_no", -1)));
            // the mailbox's row (MailListHolder): the other side's messages the viewer has not read, the hidden flag, the last message
            int unread = 0;
            for (JsonObject m : objects(room.getAsJsonArray("messages"))) {
                if (getInt(m, "mb_no", -1) != getInt(r.viewer, "mb_no", -2) && !"Y".equals(getStr(m, "read_yn"))) unread++;
            }
            row.addProperty("unread", unread);
            row.addProperty("artist_hidden_yn", "Y".equals(getStr(room, "artist_hidden_yn")) ? "Y" : "N");
            row.addProperty("lastmsg", getStr(row, "last_msg"));
            row.addProperty("lastdate", getStr(row, "last_msg_date"));
        }
        JsonObject out = new JsonObject();
        out.add("rooms", rooms);
        out.add("users", toArray(users.values()));
        out.addProperty("total", match.size());
        return out;
    }

    /** A fan's room with an artist, as the mail screens read it (ChatSession: room_no, cs_room_yn, purchase_end_yn, etc_info). */
    JsonObject roomRow(JsonObject room) {
        JsonObject row = new JsonObject();
        int fanNo = getInt(room, "mb_no", -1);
        int artistNo = getInt(room, "artist_no", -1);
        JsonObject a = find(artists, "artist_no", artistNo);
        row.addProperty("room_no", getInt(room, "room_no", -1));
        row.addProperty("mb_no", fanNo);
        row.addProperty("artist_no", artistNo);
        row.addProperty("artist_mb_no", getInt(a, "artist_mb_no", -1));
        row.addProperty("group_no", getInt(a, "group_no", -1));
        row.addProperty("artist_name", getStr(a, "artist_name"));
        row.addProperty("img", getStr(a, "img"));
        row.addProperty("img_bg_android", getStr(room, "img_bg_android"));
        row.addProperty("cs_room_yn", "N");
        row.addProperty("purchase_end_yn", !subscribes(member(fanNo), artistNo)); // MailRVItem/MailRoomHolder read it with getBoolean, the others with getYesNoBoolean
        row.add("etc_info", room.has("etc_info") ? room.get("etc_info").deepCopy() : new JsonObject());
        JsonObject last = lastMessage(room);
        row.addProperty("msg_cnt", room.getAsJsonArray("messages") == null ? 0 : room.getAsJsonArray("messages").size());
        row.addProperty("last_msg", getStr(last, "msg"));
        row.addProperty("last_msg_date", getStr(last, "regdate"));
        return row;
    }

    boolean inRoom(JsonObject viewer, JsonObject room) {
        int me = getInt(viewer, "mb_no", -1);
        JsonObject a = find(artists, "artist_no", getInt(room, "artist_no", -1));
        // a member who left the room (msg_room_out) is in it no more
        for (com.google.gson.JsonElement out : room.has("out_mb_no") ? room.getAsJsonArray("out_mb_no") : new JsonArray()) {
            if (out.getAsInt() == me) return false;
        }
        return getInt(room, "mb_no", -2) == me || getInt(a, "artist_mb_no", -2) == me;
    }

    static JsonObject lastMessage(JsonObject room) {
        JsonObject last = null;
        for (JsonObject m : objects(room.getAsJsonArray("messages"))) {
            if (last == null || getInt(m, "msg_no", 0) > getInt(last, "msg_no", 0)) last = m;
        }
        return last;
    }

    // ---- home ----

    /**
     * GET groups: "list" of groups and "artist_list" of their artists. Filters: group_no,
     * bookmark_yn=Y (the viewer's bookmarks), my_group_yn=Y (groups of artists the viewer subscribes
     * to), artist_no / artist_mb_no (comma lists), artist_subscription_yn=Y (artists only). o=bookmark
     * puts bookmarked groups first, o=name sorts by name; artist_list_o=name likewise. list_part and
     * artist_list_part name the fields of each row ("basic", "bookmark_yn", "new_feed_no", ...).
     */
    JsonObject groups(Req r) {
        JsonObject m = r.viewer;
        Integer groupNo = r.intOrNull("group_no");
        boolean onlyBookmarked = r.yes("bookmark_yn");
        boolean onlyMine = r.yes("my_group_yn");
        Set<Integer> artistNos = r.ints("artist_no");
        Set<Integer> artistMbNos = r.ints("artist_mb_no");
        boolean onlySubscribed = r.yes("artist_subscription_yn");
        Set<String> listPart = r.words("list_part");
        Set<String> artistPart = r.words("artist_list_part");

        List<JsonObject> artistRows = new ArrayList<>();
        for (JsonObject a : objects(artists)) {
            if (!artistNos.isEmpty() && !artistNos.contains(getInt(a, "artist_no", -1))) continue;
            if (!artistMbNos.isEmpty() && !artistMbNos.contains(getInt(a, "artist_mb_no", -1))) continue;
            if (onlySubscribed && !subscribes(m, getInt(a, "artist_no", -1))) continue;
            artistRows.add(a);
        }
        boolean artistFilter = !artistNos.isEmpty() || !artistMbNos.isEmpty() || onlySubscribed;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : objects(groups)) {
            int gno = getInt(g, "group_no", -1);
            if (groupNo != null && groupNo != gno) continue;
            if (onlyBookmarked && !bookmarked(m, gno)) continue;
            if (onlyMine && !subscribesGroup(m, gno)) continue;
            if (artistFilter && artistRows.stream().noneMatch(a -> getInt(a, "group_no", -2) == gno)) continue;
            list.add(g);
        }
        String o = r.str("o");
        if ("bookmark".equalsIgnoreCase(o)) list.sort(Comparator.comparing(g -> !bookmarked(m, getInt(g, "group_no", -1))));
        else if ("name".equalsIgnoreCase(o)) list.sort(Comparator.comparing(g -> getStr(g, "group_name")));
        if ("name".equalsIgnoreCase(r.str("artist_list_o"))) artistRows.sort(Comparator.comparing(a -> getStr(a, "artist_name")));

        JsonArray listOut = new JsonArray();
        Set<Integer> listed = new LinkedHashSet<>();
        for (JsonObject g : list) {
            listOut.add(groupRow(g, listPart, m));
            listed.add(getInt(g, "group_no", -1));
        }
        JsonArray artistOut = new JsonArray();
        for (JsonObject a : artistRows) {
            if (listed.contains(getInt(a, "group_no", -1))) artistOut.add(artistRow(a, artistPart, m));
        }
        JsonObject out = new JsonObject();
        out.add("list", listOut);
        out.add("artist_list", artistOut);
        out.addProperty("total", listOut.size());
        return out;
    }

    /** Every group, basic fields: ShareGroupRepository's group cache. */
    JsonObject mainGroups(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject g : objects(groups)) out.add(groupRow(g, null, r.viewer));
        JsonObject o = new JsonObject();
        o.add("groups", out);
        return o;
    }

    /** With group_no: toggles the viewer's bookmark of that group. Always replies the "bookmark" list. */
    JsonObject bookmark(Req r) {
        JsonObject m = r.viewer;
        if (m == null) return err(ERR_LOGIN, "Please sign in.");
        Integer groupNo = r.intOrNull("group_no");
        JsonArray marks = m.getAsJsonArray("bookmarks");
        if (groupNo != null) {
            if (find(groups, "group_no", groupNo) == null) return err(ERR_NOT_FOUND, "No such group.");
            JsonPrimitive key = new JsonPrimitive(groupNo);
            if (!marks.remove(key)) marks.add(key);
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : objects(groups)) {
            if (bookmarked(m, getInt(g, "group_no", -1))) out.add(groupRow(g, null, m));
        }
        JsonObject o = new JsonObject();
        o.add("bookmark", out);
        if (groupNo != null) o.addProperty("bookmark_yn", bookmarked(m, groupNo));
        return o;
    }

    /** v2/main: the user home (HomeDataCallback): groups, coming concerts, bookmarks, lives, banners. */
    JsonObject userHome(Req r) {
        JsonObject m = r.viewer;
        JsonObject out = new JsonObject();
        JsonArray rel = new JsonArray();
        JsonArray marks = new JsonArray();
        JsonArray recommend = new JsonArray();
        for (JsonObject g : objects(groups)) {
            int gno = getInt(g, "group_no", -1);
            rel.add(groupRow(g, null, m));
            (bookmarked(m, gno) ? marks : recommend).add(gno);
        }
        out.add("relation_groups", rel);
        out.add("concert_list", concertsFrom(null, now()));
        out.add("bookmark_group_no_list", marks);
        out.add("recommend_group_no_list", recommend);
        JsonArray liveOut = new JsonArray();
        Map<Integer, JsonObject> users = new LinkedHashMap<>();
        for (JsonObject l : objects(lives)) {
            JsonObject row = liveRow(l);
            liveOut.add(row);
            addUser(users, getInt(row.getAsJsonObject("creator"), "artist_mb_no", -1));
            for (JsonObject w : objects(row.getAsJsonArray("with_member"))) addUser(users, getInt(w, "artist_mb_no", -1));
        }
        out.add("live_channel_list", liveOut);
        out.add("users", toArray(users.values()));
        out.add("main_bansers", bannersAt("main"));
        out.add("middle_banners", bannersAt("middle"));
        out.add("bottom_banners", bannersAt("bottom"));
        return out;
    }

    /**
     * main/v2/artist/{yyyyMMdd}: the artist home of real_artist_mb_no (or of the signed-in
     * artist) for the month of that day: its artists, groups, subscriber counts, lives, the votes
     * open now in its groups (group_no 0: every group), the month's most liked and most commented
     * posts of its groups, and its concerts from that day on.
     */
    /**
     * GET artists: "artists", the seeded artists of group_no and/or artist_mb_no (every artist without
     * either). An artist is in use ("use_yn") unless its seed row says otherwise.
     */
    JsonObject artistList(Req r) {
        Integer groupNo = r.intOrNull("group_no");
        Integer artistMbNo = r.intOrNull("artist_mb_no");
        JsonArray rows = new JsonArray();
        for (JsonObject a : objects(artists)) {
            if (groupNo != null && getInt(a, "group_no", -1) != groupNo) continue;
            if (artistMbNo != null && getInt(a, "artist_mb_no", -1) != artistMbNo) continue;
            JsonObject row = a.deepCopy();
            if (!row.has("use_yn")) row.addProperty("use_yn", true); // ActArtistProfileJC reads it with getBoolean ("Y" reads false)
            JsonObject m = member(getInt(a, "artist_mb_no", -1));
            if (m != null) { // the artist's own profile (ActArtistProfileJC's header): its profile texts, nickname and picture
                JsonObject info = m.has("profile_info") ? m.getAsJsonObject("profile_info").deepCopy() : new JsonObject();
                info.addProperty("mb_nick", getStr(m, "mb_nick"));
                info.addProperty("mb_img", getStr(m, "img"));
                row.add("profile_info", info);
            }
            rows.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("artists", rows);
        return out;
    }

    /** GET mb_profile/{mb_no}: a member's public fields (no id, password or points). */
    JsonObject profile(int mbNo) {
        JsonObject m = member(mbNo);
        if (m == null) return err(ERR_NOT_FOUND, "No such member.");
        JsonObject out = new JsonObject();
        for (String k : new String[] {"mb_no", "mb_nick", "img", "mb_level", "mb_type", "exp_level", "country"}) {
            if (m.has(k)) out.add(k, m.get(k).deepCopy());
        }
        return out;
    }

    JsonObject artistHome(Req r, String ymd) {
        LocalDate day;
        try {
            day = LocalDate.parse(ymd, DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return err(ERR_PARAM, "The date must be yyyyMMdd.");
        }
        Integer artistMb = r.intOrNull("real_artist_mb_no");
        if (artistMb == null && r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        if (artistMb == null) artistMb = getInt(r.viewer, "mb_no", -1);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject a : objects(artists)) {
            if (artistMb != null && getInt(a, "artist_mb_no", -1) == artistMb) mine.add(a);
        }
        if (mine.isEmpty()) return err(ERR_NOT_FOUND, "No artist for this member.");
        Set<Integer> groupNos = new LinkedHashSet<>();
        Set<Integer> artistNos = new LinkedHashSet<>();
        JsonArray recent = new JsonArray();
        for (JsonObject a : mine) {
            groupNos.add(getInt(a, "group_no", -1));
            artistNos.add(getInt(a, "artist_no", -1));
            recent.add(a.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("recent_list", recent);

        int subscribers = 0;
        int monthNew = 0;
        Map<String, Integer> byCountry = new TreeMap<>();
        for (JsonObject m : objects(members)) {
            boolean counted = false;
            for (JsonObject s : objects(m.getAsJsonArray("subscriptions"))) {
                if (!artistNos.contains(getInt(s, "artist_no", -1)) || counted) continue;
                counted = true;
                subscribers++;
                String date = getStr(s, "date");
                if (date.startsWith(day.toString().substring(0, 7))) monthNew++;
                byCountry.merge(getStr(m, "country"), 1, Integer::sum);
            }
        }
        out.addProperty("now_subscription", subscribers);
        out.addProperty("this_new_subscription", monthNew);
        JsonArray countries = new JsonArray();
        byCountry.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(en -> {
            JsonObject c = new JsonObject();
            c.addProperty("country", en.getKey());
            c.addProperty("cnt", en.getValue());
            countries.add(c);
        });
        out.add("recent_subscription_country_list", countries);
        out.add("guide_text_list", guideTexts.deepCopy());

        JsonArray liveOut = new JsonArray();
        Set<Integer> relGroups = new LinkedHashSet<>(groupNos);
        for (JsonObject l : objects(lives)) {
            JsonObject row = liveRow(l);
            liveOut.add(row);
            relGroups.add(getInt(row.getAsJsonObject("creator"), "group_no", -1));
        }
        out.add("live_channel_list", liveOut);
        JsonArray rel = new JsonArray();
        for (int gno : relGroups) {
            JsonObject g = find(groups, "group_no", gno);
            if (g != null) rel.add(groupRow(g, null, r.viewer));
        }
        out.add("relation_group_list", rel);

        JsonObject bestGood = null;
        JsonObject bestComment = null;
        String month = day.toString().substring(0, 7);
        for (JsonObject f : objects(feeds)) {
            if (!groupNos.contains(getInt(f, "group_no", -1)) || !getStr(f, "regdate").startsWith(month)) continue;
            if (bestGood == null || likes(f).size() > likes(bestGood).size()) bestGood = f;
            if (bestComment == null || getInt(f, "comments", 0) > getInt(bestComment, "comments", 0)) bestComment = f;
        }
        out.add("this_month_best_good_feed_info", bestGood == null ? new JsonObject() : feedRow(bestGood, r.viewer));
        out.add("this_month_best_comment_feed_info", bestComment == null ? new JsonObject() : feedRow(bestComment, r.viewer));
        JsonArray openVotes = new JsonArray();
        String nowText = now().format(DATE_TIME);
        for (JsonObject v : objects(votes)) {
            int gno = getInt(v, "group_no", 0);
            if (gno != 0 && !groupNos.contains(gno)) continue;
            if (getStr(v, "vote_sdate").compareTo(nowText) <= 0 && getStr(v, "vote_edate").compareTo(nowText) > 0) openVotes.add(v.deepCopy());
        }
        out.add("vote_ing_list", openVotes);
        out.add("concert_list", concertsFrom(groupNos, day.atStartOfDay()));
        return out;
    }

    // ---- questions ----

    /**
     * POST qna (multipart): a signed-in member's question or report. "contents" is JSON with the
     * text in "body" (and "content_no" of a reported post), or, from the older report and inquiry
     * rows, "content" is the text itself (and "no" the reported item's); "category", "type" and an
     * attached file are kept with it. Replies its "no".
     */
    JsonObject addQuestion(Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject contents = new JsonObject();
        if (r.str("contents") == null && r.str("content") != null) {
            contents.addProperty("body", r.str("content"));
            if (r.str("no") != null) contents.addProperty("content_no", r.str("no"));
        } else {
            try {
                contents = JsonParser.parseString(r.str("contents") == null ? "" : r.str("contents")).getAsJsonObject();
            } catch (RuntimeException e) {
                return err(ERR_PARAM, "Write your message.");
            }
        }
        String body = getStr(contents, "body").trim();
        if (body.isEmpty()) return err(ERR_PARAM, "Write your message.");
        JsonObject q = new JsonObject();
        q.addProperty("no", questions.size() + 1);
        q.addProperty("mb_no", getInt(r.viewer, "mb_no", -1));
        q.addProperty("title", body.length() > 30 ? body.substring(0, 30) : body);
        q.addProperty("content", body);
        q.addProperty("category", r.str("category") == null ? "" : r.str("category"));
        if (r.str("type") != null) q.addProperty("type", r.str("type"));
        if (contents.has("content_no")) q.addProperty("content_no", getStr(contents, "content_no"));
        for (RawBody u : r.files.values()) q.addProperty("attach", store(u));
        q.addProperty("regdate", now().format(DATE_TIME));
        q.addProperty("reply_yn", "N");
        questions.add(q);
        JsonObject out = new JsonObject();
        out.addProperty("no", getInt(q, "no", 0));
        return out;
    }

    /** POST qna_list: the viewer's questions, newest first; "no" picks one, "p" lists those older than it, "n" at most. */
    JsonObject questionList(Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        Integer one = r.intOrNull("no");
        Integer before = r.intOrNull("p");
        int limit = r.intOr("n", 30);
        JsonArray list = new JsonArray();
        for (int i = questions.size() - 1; i >= 0 && list.size() < limit; i--) {
            JsonObject q = questions.get(i).getAsJsonObject();
            if (getInt(q, "mb_no", -2) != getInt(r.viewer, "mb_no", -1)) continue;
            if (one != null && getInt(q, "no", 0) != one) continue;
            if (before != null && before > 0 && getInt(q, "no", 0) >= before) continue;
            list.add(q.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    // ---- votes ----

    /** "ing" while now is between vote_sdate and vote_edate, "end" after, "ready" before. */
    static String voteFlag(JsonObject v) {
        String now = now().format(DATE_TIME);
        if (getStr(v, "vote_sdate").compareTo(now) > 0) return "ready";
        return getStr(v, "vote_edate").compareTo(now) > 0 ? "ing" : "end";
    }

    /** Free votes the viewer has left in this vote (free_cnt each, less what they spent). */
    static int freeLeft(JsonObject v, JsonObject viewer) {
        if (viewer == null) return 0;
        JsonObject used = v.has("free_used") ? v.getAsJsonObject("free_used") : new JsonObject();
        return Math.max(0, getInt(v, "free_cnt", 0) - getInt(used, String.valueOf(getInt(viewer, "mb_no", -1)), 0));
    }

    /**
     * GET vote/{no}: the vote ("vote": its texts, type, flag, and for a signed-in viewer the votes
     * they can cast: their points and free votes) and "vote_items", most votes first, each with its
     * share of all votes in "percent".
     */
    JsonObject voteDetail(Req r, int no) {
        JsonObject v = find(votes, "no", no);
        if (v == null) return err(ERR_NOT_FOUND, "No such vote.");
        JsonObject vote = v.deepCopy();
        vote.remove("items");
        vote.remove("free_used");
        vote.addProperty("flag", voteFlag(v));
        vote.addProperty("comment_use_yn", "Y".equals(getStr(v, "comment_use_yn"))); // ActVoteDetail reads it with getBoolean
        if (r.viewer != null) {
            vote.addProperty("available_vote_cnt", getInt(r.viewer, "vote", 0));
            vote.addProperty("available_free_cnt", freeLeft(v, r.viewer));
        }
        List<JsonObject> items = objects(v.getAsJsonArray("items"));
        int total = 0;
        for (JsonObject i : items) total += getInt(i, "cnt", 0);
        vote.addProperty("total_cnt", total);
        items.sort((x, y) -> getInt(y, "cnt", 0) - getInt(x, "cnt", 0));
        JsonArray rows = new JsonArray();
        for (JsonObject i : items) {
            JsonObject row = i.deepCopy();
            row.addProperty("percent", total == 0 ? 0 : getInt(i, "cnt", 0) * 100 / total);
            rows.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("vote", vote);
        out.add("vote_items", rows);
        return out;
    }

    /**
     * POST vote/{no}/voting (item_no, use_cnt): casts use_cnt votes for one item of an open vote.
     * The viewer's free votes go first, the rest is paid with their vote points.
     */
    JsonObject castVote(Req r, int no) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject v = find(votes, "no", no);
        if (v == null) return err(ERR_NOT_FOUND, "No such vote.");
        if (!"ing".equals(voteFlag(v))) return err(ERR_PARAM, "This vote is not open.");
        JsonObject item = find(v.getAsJsonArray("items"), "item_no", r.intOrNull("item_no"));
        if (item == null) return err(ERR_NOT_FOUND, "No such item in this vote.");
        Integer count = r.intOrNull("use_cnt");
        if (count == null || count <= 0) return err(ERR_PARAM, "Choose how many votes to cast.");
        int free = Math.min(count, freeLeft(v, r.viewer));
        int paid = count - free;
        if (paid > getInt(r.viewer, "vote", 0)) return err(ERR_PARAM, "You do not have enough votes.");
        r.viewer.addProperty("vote", getInt(r.viewer, "vote", 0) - paid);
        if (!v.has("free_used")) v.add("free_used", new JsonObject());
        String key = String.valueOf(getInt(r.viewer, "mb_no", -1));
        v.getAsJsonObject("free_used").addProperty(key, getInt(v.getAsJsonObject("free_used"), key, 0) + free);
        item.addProperty("cnt", getInt(item, "cnt", 0) + count);
        JsonObject out = new JsonObject();
        out.addProperty("vote", getInt(r.viewer, "vote", 0));
        out.addProperty("cnt", getInt(item, "cnt", 0));
        return out;
    }

    // ---- feed ----

    /**
     * feeds: newest first, "n" a page (30 by default), "p" the last "no" already shown (the next page
     * holds smaller numbers; feed_no with "n" and no "p" likewise). Filters: feed_no, group_no, t (feed types, comma list: A artist,
     * C official, F fan), my=Y (the viewer's posts), mb_no, stx (text), attach_type (comma list); a member the viewer blocked is left out.
     * o=asc: oldest first, the cursor's next page holds larger numbers (ActArtistProfileJC's Oldest).
     * Replies "feeds", the "users" who wrote them, "total", the count before paging, and "cnt", the page's.
     */
    JsonObject feedList(Req r) {
        Integer feedNo = r.intOrNull("feed_no");
        Integer groupNo = r.intOrNull("group_no");
        Integer mbNo = r.intOrNull("mb_no");
        Integer last = r.intOrNull("p");
        int size = Math.max(1, r.intOr("n", 30));
        // with "n" (a page) and no "p", feed_no is the list's cursor, the last "no" already shown
        // (ActArtistProfileJC's paging); without "n" it names one post
        if (r.str("n") != null && last == null && feedNo != null) {
            last = feedNo;
            feedNo = null;
        }
        Set<String> types = r.words("t");
        Set<String> attach = r.words("attach_type");
        String stx = r.str("stx");
        if (r.yes("my")) {
            if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
            mbNo = getInt(r.viewer, "mb_no", -1);
        }
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject f : objects(feeds)) {
            if (feedNo != null && getInt(f, "no", -1) != feedNo) continue;
            if (groupNo != null && getInt(f, "group_no", -1) != groupNo) continue;
            if (mbNo != null && getInt(f, "mb_no", -1) != mbNo) continue;
            if (!types.isEmpty() && !types.contains(getStr(f, "feedtype").toLowerCase())) continue;
            if (!attach.isEmpty() && !attach.contains(getStr(f, "attach_type").toLowerCase())) continue;
            if (stx != null && !getStr(f, "contents").toLowerCase().contains(stx.toLowerCase())) continue;
            if (FeedPart.blocks(r.viewer, getInt(f, "mb_no", -1))) continue;
            match.add(f);
        }
        if (feedNo != null && match.isEmpty()) return err(ERR_NOT_FOUND, "This post has been deleted.");
        boolean asc = "asc".equalsIgnoreCase(r.str("o"));
        match.sort(asc ? Comparator.comparing((JsonObject f) -> getInt(f, "no", 0)) : Comparator.comparing((JsonObject f) -> getInt(f, "no", 0)).reversed());
        JsonArray page = new JsonArray();
        Map<Integer, JsonObject> users = new LinkedHashMap<>();
        for (JsonObject f : match) {
            if (page.size() >= size) break;
            if (last != null && (asc ? getInt(f, "no", 0) <= last : getInt(f, "no", 0) >= last)) continue;
            page.add(feedRow(f, r.viewer));
            addUser(users, getInt(f, "mb_no", -1));
        }
        JsonObject out = new JsonObject();
        out.add("feeds", page);
        out.add("users", toArray(users.values()));
        out.addProperty("total", match.size());
        out.addProperty("cnt", page.size());
        return out;
    }

    /**
     * feed_add / feed_update (multipart): group_no, contents, lang, and an "img" file (image/* or
     * video/*) with its "thumb", width and height; feed_update also names feed_no. The poster is the
     * viewer; an artist's post is type A, a fan's F. Replies the stored "feed".
     */
    JsonObject saveFeed(Req r, boolean update) {
        JsonObject m = r.viewer;
        if (m == null) return err(ERR_LOGIN, "Please sign in.");
        int mbNo = getInt(m, "mb_no", -1);
        JsonObject f;
        if (update) {
            f = find(feeds, "no", r.intOrNull("feed_no"));
            if (f == null) return err(ERR_NOT_FOUND, "This post has been deleted.");
            if (getInt(f, "mb_no", -2) != mbNo) return err(ERR_NOT_OWNER, "You can only edit your own posts.");
        } else {
            Integer groupNo = r.intOrNull("group_no");
            if (groupNo == null || find(groups, "group_no", groupNo) == null) return err(ERR_PARAM, "Choose a group to post to.");
            if (r.str("contents") == null && r.files.isEmpty() && r.str("emoticon_no") == null) return err(ERR_PARAM, "Write something or attach a file.");
            f = new JsonObject();
            int no = 1;
            for (JsonObject x : objects(feeds)) no = Math.max(no, getInt(x, "no", 0) + 1);
            f.addProperty("no", no);
            f.addProperty("group_no", groupNo);
            f.addProperty("mb_no", mbNo);
            f.addProperty("feedtype", "A".equals(getStr(m, "mb_type")) ? "A" : "F");
            f.addProperty("comments", 0);
            f.addProperty("fixed_yn", false);
            f.addProperty("top_comment_no", 0);
            f.addProperty("regdate", now().format(DATE_TIME));
            f.add("good_members", new JsonArray());
            feeds.add(f);
        }
        if (r.str("contents") != null || !update) f.addProperty("contents", r.str("contents") == null ? "" : r.str("contents"));
        if (r.str("lang") != null) f.addProperty("lang", r.str("lang"));
        RawBody img = r.files.get("img");
        if (img != null) {
            String url = store(img);
            RawBody thumb = r.files.get("thumb");
            boolean video = img.contentType.startsWith("video");
            f.addProperty("attach_type", video ? "video" : "image");
            f.addProperty(video ? "attach_video" : "attach", url);
            f.addProperty("attach_thumb", thumb != null ? store(thumb) : video ? "" : url);
            f.addProperty("attach_width", r.intOr("width", 0));
            f.addProperty("attach_height", r.intOr("height", 0));
        } else if (r.str("emoticon_no") != null) {
            f.addProperty("attach_type", "emoticon");
            f.addProperty("emoticon_no", r.str("emoticon_no"));
            f.addProperty("detail_no", r.str("detail_no"));
        }
        JsonObject out = new JsonObject();
        out.add("feed", feedRow(f, m));
        return out;
    }

    /** Toggles the viewer's like of feed_no; replies the "feed" with its new "good" and "good_yn". */
    JsonObject likeFeed(Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject f = find(feeds, "no", r.intOrNull("feed_no"));
        if (f == null) return err(ERR_NOT_FOUND, "This post has been deleted.");
        JsonPrimitive me = new JsonPrimitive(getInt(r.viewer, "mb_no", -1));
        if (!likes(f).remove(me)) likes(f).add(me);
        JsonObject out = new JsonObject();
        out.add("feed", feedRow(f, r.viewer));
        return out;
    }

    JsonObject deleteFeed(Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject f = find(feeds, "no", r.intOrNull("feed_no"));
        if (f == null) return err(ERR_NOT_FOUND, "This post has been deleted.");
        if (getInt(f, "mb_no", -2) != getInt(r.viewer, "mb_no", -1)) return err(ERR_NOT_OWNER, "You can only delete your own posts.");
        feeds.remove(f);
        JsonObject out = new JsonObject();
        out.addProperty("feed_no", getInt(f, "no", -1));
        return out;
    }

    // ---- push history ----

    /**
     * push_list: the viewer's pushes, newest first (o=asc: oldest first), "n" a page, "p" the last
     * "no" shown, category_type a filter. Replies the page as "list", per-day counts of all matches
     * as "count" [{nm: day, cnt}], and "summery" [{nm, cnt}] for the last 7 and 30 days.
     */
    JsonObject pushList(Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        int mbNo = getInt(r.viewer, "mb_no", -1);
        String category = r.str("category_type");
        boolean asc = "asc".equalsIgnoreCase(r.str("o"));
        Integer last = r.intOrNull("p");
        int size = Math.max(1, r.intOr("n", 30));
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject p : objects(pushes)) {
            if (getInt(p, "mb_no", -2) != mbNo) continue;
            if (category != null && !category.equalsIgnoreCase(getStr(p, "category"))) continue;
            match.add(p);
        }
        Comparator<JsonObject> byNo = Comparator.comparing(p -> getInt(p, "no", 0));
        match.sort(asc ? byNo : byNo.reversed());
        JsonArray page = new JsonArray();
        Map<String, Integer> perDay = new LinkedHashMap<>();
        int week = 0;
        int month = 0;
        LocalDateTime now = now();
        for (JsonObject p : match) {
            int no = getInt(p, "no", 0);
            if (page.size() < size && (last == null || (asc ? no > last : no < last))) page.add(pushRow(p));
            LocalDateTime at = LocalDateTime.parse(getStr(p, "regdate"), DATE_TIME);
            perDay.merge(at.format(DATE), 1, Integer::sum);
            if (!at.isBefore(now.minusDays(7))) week++;
            if (!at.isBefore(now.minusDays(30))) month++;
        }
        JsonArray count = new JsonArray();
        for (Map.Entry<String, Integer> en : perDay.entrySet()) count.add(nameCount(en.getKey(), en.getValue()));
        JsonArray summary = new JsonArray();
        summary.add(nameCount("Last 7 days", week));
        summary.add(nameCount("Last 30 days", month));
        JsonObject out = new JsonObject();
        out.add("list", page);
        out.add("count", count);
        out.add("summery", summary);
        out.addProperty("total", match.size());
        return out;
    }

    JsonObject deletePush(Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject p = find(pushes, "no", r.intOrNull("push_no"));
        if (p == null || getInt(p, "mb_no", -2) != getInt(r.viewer, "mb_no", -1)) return err(ERR_NOT_FOUND, "This alarm has already been deleted.");
        pushes.remove(p);
        JsonObject out = new JsonObject();
        out.addProperty("push_no", getInt(p, "no", -1));
        return out;
    }

    // ---- photo cards ----

    /**
     * photo_card/events: ongoing events (o=end: ended ones), soonest end first; event_no gives that
     * one event whatever its state. Each row has its group's name and image, "event_remain_day"
     * (whole days to the end, 0 on the last day, -1 once ended) and "cards_complete" for the viewer.
     */
    JsonObject cardEventList(Req r) {
        Integer eventNo = r.intOrNull("event_no");
        boolean ended = "end".equalsIgnoreCase(r.str("o"));
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject e : objects(cardEvents)) {
            if (eventNo != null ? getInt(e, "event_no", -1) == eventNo : (remainDays(e) < 0) == ended) match.add(e);
        }
        if (eventNo != null && match.isEmpty()) return err(ERR_NOT_FOUND, "This event is no longer available.");
        match.sort(Comparator.comparing(e -> getStr(e, "end_date")));
        if (ended) Collections.reverse(match);
        JsonArray list = new JsonArray();
        for (JsonObject e : match) {
            JsonObject row = e.deepCopy();
            JsonObject g = find(groups, "group_no", getInt(e, "group_no", -1));
            row.addProperty("group_name", getStr(g, "group_name"));
            row.addProperty("group_img", getStr(g, "img_small"));
            row.addProperty("event_remain_day", remainDays(e));
            row.addProperty("cards_complete", cardsComplete(r.viewer, getInt(e, "event_no", -1)));
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** photo_card/best_cards: the most liked cards first (o=new: the newest first), "n" of them (all when absent). */
    JsonObject bestCards(Req r) {
        List<JsonObject> match = objects(cards);
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject c) -> getInt(c, "card_no", 0)).reversed();
        if ("new".equalsIgnoreCase(r.str("o"))) match.sort(newest);
        else match.sort(Comparator.comparing((JsonObject c) -> -cardLikes(getInt(c, "card_no", -1))).thenComparing(newest));
        int size = r.intOr("n", match.size());
        JsonArray list = new JsonArray();
        for (JsonObject c : match) {
            if (list.size() >= size) break;
            JsonObject row = cardRow(c, r.viewer);
            // the event home's tile draws "group_img": the card as the viewer sees it (BestCardItem: bought "thumb", else "thumb_watermark")
            row.addProperty("group_img", getStr(row, "Y".equals(getStr(row, "buy_yn")) ? "thumb" : "thumb_watermark"));
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** photo_card/my_groups: the groups of which the viewer holds a card, as {group_no, group_name}. */
    JsonObject myCardGroups(Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonArray list = new JsonArray();
        for (JsonObject g : objects(groups)) {
            int gno = getInt(g, "group_no", -1);
            boolean holds = false;
            for (JsonElement no : ownCards(r.viewer)) holds |= cardGroup(find(cards, "card_no", no.getAsInt())) == gno;
            if (!holds) continue;
            JsonObject row = new JsonObject();
            row.addProperty("group_no", gno);
            row.addProperty("group_name", getStr(g, "group_name"));
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /**
     * photo_card/my_cards/{group_no}: every card of the group's events with the viewer's buy_yn
     * (the collection shows the ones not bought blurred); good_yn=Y keeps the liked ones, artist_no
     * one artist's. By card number (o=new: the newest first).
     */
    JsonObject myCards(Req r, String groupText) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        if (!groupText.matches("\\d+") || find(groups, "group_no", groupText) == null) return err(ERR_NOT_FOUND, "No such group.");
        int groupNo = Integer.parseInt(groupText);
        Integer artistNo = r.intOrNull("artist_no");
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject c : objects(cards)) {
            if (cardGroup(c) != groupNo) continue;
            if (artistNo != null && getInt(c, "artist_no", -1) != artistNo) continue;
            if (r.yes("good_yn") && !contains(cardGoods(r.viewer), getInt(c, "card_no", -1))) continue;
            match.add(c);
        }
        if ("new".equalsIgnoreCase(r.str("o"))) match.sort(Comparator.comparing((JsonObject c) -> getInt(c, "card_no", 0)).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject c : match) list.add(cardRow(c, r.viewer));
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /**
     * photo_card/{event_no}/buy: draws "cnt" (1 when absent) random cards of an ongoing event for
     * the viewer and keeps them as bought. Replies "buys" [{cards}] and whether the viewer now
     * holds every card of the event ("cards_complete").
     */
    JsonObject buyCards(Req r, int eventNo) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject e = find(cardEvents, "event_no", eventNo);
        if (e == null) return err(ERR_NOT_FOUND, "This event is no longer available.");
        if (remainDays(e) < 0 || getStr(e, "start_date").compareTo(now().format(DATE_TIME)) > 0) return err(ERR_PARAM, "This event is not open.");
        int cnt = r.intOr("cnt", 1);
        if (cnt < 1) return err(ERR_PARAM, "Choose how many cards to draw.");
        List<JsonObject> pool = new ArrayList<>();
        for (JsonObject c : objects(cards)) {
            if (getInt(c, "event_no", -1) == eventNo) pool.add(c);
        }
        if (pool.isEmpty()) return err(ERR_NOT_FOUND, "This event has no cards.");
        JsonArray drawn = new JsonArray();
        for (int i = 0; i < cnt; i++) {
            JsonObject c = pool.get(random.nextInt(pool.size()));
            ownCards(r.viewer).add(getInt(c, "card_no", -1));
            drawn.add(cardRow(c, r.viewer));
        }
        JsonObject buy = new JsonObject();
        buy.add("cards", drawn);
        JsonArray buys = new JsonArray();
        buys.add(buy);
        JsonObject out = new JsonObject();
        out.add("buys", buys);
        out.addProperty("cards_complete", cardsComplete(r.viewer, eventNo));
        return out;
    }

    /** photo_card/{card_no}/good: toggles the viewer's like of the card; replies its "good_yn". */
    JsonObject likeCard(Req r, int cardNo) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        if (find(cards, "card_no", cardNo) == null) return err(ERR_NOT_FOUND, "This card is no longer available.");
        JsonPrimitive key = new JsonPrimitive(cardNo);
        if (!cardGoods(r.viewer).remove(key)) cardGoods(r.viewer).add(key);
        JsonObject out = new JsonObject();
        out.addProperty("card_no", cardNo);
        out.addProperty("good_yn", contains(cardGoods(r.viewer), cardNo) ? "Y" : "N");
        return out;
    }

    /** A card with its artist, group and event names and the viewer's buy_yn, good_yn and duplicates_cnt. */
    JsonObject cardRow(JsonObject c, JsonObject viewer) {
        JsonObject row = c.deepCopy();
        int cardNo = getInt(c, "card_no", -1);
        int held = 0;
        if (viewer != null) {
            for (JsonElement no : ownCards(viewer)) held += no.getAsInt() == cardNo ? 1 : 0;
        }
        JsonObject a = find(artists, "artist_no", getInt(c, "artist_no", -1));
        JsonObject e = find(cardEvents, "event_no", getInt(c, "event_no", -1));
        row.addProperty("artist_name", getStr(a, "artist_name"));
        row.addProperty("group_name", getStr(find(groups, "group_no", getInt(e, "group_no", -1)), "group_name"));
        row.addProperty("event_name", getStr(e, "title"));
        row.addProperty("buy_yn", held > 0 ? "Y" : "N");
        row.addProperty("good_yn", viewer != null && contains(cardGoods(viewer), cardNo) ? "Y" : "N");
        row.addProperty("duplicates_cnt", held);
        return row;
    }

    /** Whole days from today to the event's end day; -1 once its end has passed. */
    static long remainDays(JsonObject e) {
        LocalDateTime end = LocalDateTime.parse(getStr(e, "end_date"), DATE_TIME);
        return end.isBefore(now()) ? -1 : ChronoUnit.DAYS.between(now().toLocalDate(), end.toLocalDate());
    }

    boolean cardsComplete(JsonObject viewer, int eventNo) {
        if (viewer == null) return false;
        boolean any = false;
        for (JsonObject c : objects(cards)) {
            if (getInt(c, "event_no", -1) != eventNo) continue;
            any = true;
            if (!contains(ownCards(viewer), getInt(c, "card_no", -1))) return false;
        }
        return any;
    }

    int cardGroup(JsonObject c) {
        return getInt(find(cardEvents, "event_no", getInt(c, "event_no", -1)), "group_no", -1);
    }

    int cardLikes(int cardNo) {
        int n = 0;
        for (JsonObject m : objects(members)) n += contains(cardGoods(m), cardNo) ? 1 : 0;
        return n;
    }

    /** The member's drawn cards, one card_no per copy. */
    static JsonArray ownCards(JsonObject m) {
        if (!m.has("photo_cards")) m.add("photo_cards", new JsonArray());
        return m.getAsJsonArray("photo_cards");
    }

    static JsonArray cardGoods(JsonObject m) {
        if (!m.has("photo_card_goods")) m.add("photo_card_goods", new JsonArray());
        return m.getAsJsonArray("photo_card_goods");
    }

    // ---- rows ----

    JsonObject groupRow(JsonObject g, Set<String> parts, JsonObject viewer) {
        int gno = getInt(g, "group_no", -1);
        boolean all = parts == null || parts.isEmpty();
        JsonObject row = new JsonObject();
        row.addProperty("group_no", gno);
        if (all || parts.contains("basic")) {
            for (String k : new String[]{"group_name", "img_small", "img_main", "img_story"}) row.addProperty(k, getStr(g, k));
        }
        if (all || parts.contains("bookmark_yn")) row.addProperty("bookmark_yn", bookmarked(viewer, gno));
        if (all || parts.contains("new_feed_no")) {
            int newest = 0;
            for (JsonObject f : objects(feeds)) {
                if (getInt(f, "group_no", -2) == gno) newest = Math.max(newest, getInt(f, "no", 0));
            }
            row.addProperty("new_feed_no", newest);
        }
        if (!all && parts.contains("recent_concert_info")) {
            JsonArray next = concertsFrom(Set.of(gno), now());
            if (next.size() > 0) row.add("recent_concert_info", next.get(0));
        }
        if (!all) {
            for (String k : parts) {
                if (!row.has(k) && g.has(k)) row.add(k, g.get(k).deepCopy());
            }
        }
        return row;
    }

    JsonObject artistRow(JsonObject a, Set<String> parts, JsonObject viewer) {
        int artistNo = getInt(a, "artist_no", -1);
        boolean all = parts == null || parts.isEmpty();
        JsonObject row = new JsonObject();
        for (String k : new String[]{"artist_no", "artist_mb_no", "group_no"}) row.add(k, a.get(k));
        if (all || parts.contains("basic")) {
            row.addProperty("artist_name", getStr(a, "artist_name"));
            row.addProperty("img", getStr(a, "img"));
            row.addProperty("profile_url", getStr(a, "img")); // the picture ActGroupProfileJC's artist list reads
        }
        if (all || parts.contains("purchase_yn")) row.addProperty("purchase_yn", viewer != null && contains(viewer.getAsJsonArray("purchases"), artistNo));
        // whether the artist sells a subscription (the group search's Subscribe button; ActArtistProfileJC asks the store only then)
        if (all || parts.contains("subscription_yn")) row.addProperty("subscription_yn", !"N".equals(getStr(a, "subscription_yn")));
        return row;
    }

    JsonObject feedRow(JsonObject f, JsonObject viewer) {
        JsonObject row = f.deepCopy();
        row.remove("good_members");
        row.addProperty("good", likes(f).size());
        row.addProperty("good_yn", viewer != null && contains(likes(f), getInt(viewer, "mb_no", -1)) ? "Y" : "N");
        row.addProperty("regdate_string", getStr(f, "regdate").length() >= 10 ? getStr(f, "regdate").substring(0, 10) : "");
        JsonObject g = find(groups, "group_no", getInt(f, "group_no", -1));
        if (g != null) row.addProperty("group_name", getStr(g, "group_name"));
        return row;
    }

    static JsonObject pushRow(JsonObject p) {
        JsonObject row = p.deepCopy();
        row.addProperty("regdate_string", getStr(p, "regdate").length() >= 10 ? getStr(p, "regdate").substring(0, 10) : "");
        return row;
    }

    /** A live channel with its creator and joined members as artist rows. */
    JsonObject liveRow(JsonObject l) {
        JsonObject row = l.deepCopy();
        row.remove("creator_artist_no");
        JsonObject creator = find(artists, "artist_no", getInt(l, "creator_artist_no", -1));
        row.add("creator", creator == null ? new JsonObject() : artistRow(creator, Set.of("basic"), null));
        JsonArray with = new JsonArray();
        for (JsonElement n : l.getAsJsonArray("with_member")) {
            JsonObject a = find(artists, "artist_no", n.getAsInt());
            if (a != null) with.add(artistRow(a, Set.of("basic"), null));
        }
        row.add("with_member", with);
        return row;
    }

    /** Concerts of the given groups (all when null) from the given time on, soonest first, with "d_day". */
    JsonArray concertsFrom(Set<Integer> groupNos, LocalDateTime from) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : objects(concerts)) {
            if (groupNos != null && !groupNos.contains(getInt(c, "group_no", -1))) continue;
            if (LocalDateTime.parse(getStr(c, "sdate_time"), DATE_TIME).isBefore(from)) continue;
            list.add(c);
        }
        list.sort(Comparator.comparing(c -> getStr(c, "sdate_time")));
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            JsonObject row = c.deepCopy();
            LocalDate start = LocalDateTime.parse(getStr(c, "sdate_time"), DATE_TIME).toLocalDate();
            row.addProperty("d_day", ChronoUnit.DAYS.between(now().toLocalDate(), start));
            out.add(row);
        }
        return out;
    }

    JsonArray bannersAt(String position) {
        JsonArray out = new JsonArray();
        for (JsonObject b : objects(banners)) {
            if (position.equals(getStr(b, "position"))) out.add(b.deepCopy());
        }
        return out;
    }

    /** The public face of a member or of an artist account (mb_type A), as feed and home "users" list them. */
    void addUser(Map<Integer, JsonObject> users, int mbNo) {
        if (users.containsKey(mbNo)) return;
        JsonObject m = member(mbNo);
        JsonObject u = new JsonObject();
        if (m != null) {
            u.addProperty("mb_no", mbNo);
            for (String k : new String[]{"mb_nick", "img", "mb_type"}) u.addProperty(k, getStr(m, k));
            u.addProperty("exp_level", getInt(m, "exp_level", 0));
            JsonObject a = find(artists, "artist_mb_no", mbNo);
            if (a != null) {
                u.addProperty("artist_no", getInt(a, "artist_no", -1));
                u.addProperty("group_no", getInt(a, "group_no", -1));
            }
        } else {
            JsonObject a = find(artists, "artist_mb_no", mbNo);
            if (a == null) return;
            u.addProperty("mb_no", mbNo);
            u.addProperty("mb_nick", getStr(a, "artist_name"));
            u.addProperty("img", getStr(a, "img"));
            u.addProperty("mb_type", "A");
            u.addProperty("exp_level", 0);
            u.addProperty("artist_no", getInt(a, "artist_no", -1));
            u.addProperty("group_no", getInt(a, "group_no", -1));
        }
        users.put(mbNo, u);
    }

    /** The exp at which each exp_level (0 to 9) starts: the stand-in's level steps; the seeded members sit inside them. */
    static final int[] LEVEL_EXP = {0, 100, 500, 1000, 2000, 3000, 4000, 5000, 6000, 10000};

    /**
     * The signed-in member as the app stores it ("me"): all but the password and the server's own lists, with the
     * services' feed_media_tab_yn as a boolean (ActGroupProfileJC reads it from the stored member with getBoolean).
     */
    JsonObject me(JsonObject m) {
        JsonObject me = m.deepCopy();
        for (String k : new String[]{"mb_password", "social", "bookmarks", "purchases", "subscriptions", "photo_cards", "photo_card_goods", "block_members"}) me.remove(k);
        me.addProperty("feed_media_tab_yn", "Y".equals(getStr(config.getAsJsonObject("services"), "feed_media_tab_yn")));
        // The member's exp now and its gap to where the next level starts (ActPointHistory shows exp_now - exp_gap as "Next LV").
        int exp = getInt(m, "exp", 0), level = getInt(m, "exp_level", 0);
        me.addProperty("exp_now", exp);
        me.addProperty("exp_gap", level >= 0 && level + 1 < LEVEL_EXP.length ? exp - Math.max(exp, LEVEL_EXP[level + 1]) : 0);
        return me;
    }

    JsonObject openSession(JsonObject m) {
        JsonObject s = new JsonObject();
        s.addProperty("api_key", UUID.randomUUID().toString());
        s.addProperty("api_secret", UUID.randomUUID().toString());
        s.addProperty("refresh_token", UUID.randomUUID().toString());
        s.addProperty("mb_no", getInt(m, "mb_no", -1));
        s.addProperty("expired_ms", nowSec() + TOKEN_LIFE_SEC);
        sessions.add(s);
        JsonObject out = s.deepCopy();
        out.remove("mb_no");
        out.add("me", me(m));
        return out;
    }

    JsonObject viewerOf(Req r) {
        JsonObject s = find(sessions, "api_key", r.apiKey);
        if (s == null || !getStr(s, "api_secret").equals(r.apiSecret)) return null;
        return member(getInt(s, "mb_no", -1));
    }

    static void recordDevice(JsonObject m, Req r) {
        for (String k : DEVICE_FIELDS) {
            if (r.str(k) != null) m.addProperty(k, r.str(k));
        }
    }

    String store(RawBody u) {
        String id = (nextFileNo++) + "";
        files.put(id, u);
        return baseUrl + "files/" + id;
    }

    // ---- lookups ----

    JsonObject member(int mbNo) {
        return find(members, "mb_no", mbNo);
    }

    JsonObject memberById(String id) {
        for (JsonObject m : objects(members)) {
            if (getStr(m, "mb_id").equalsIgnoreCase(id)) return m;
        }
        return null;
    }

    JsonObject memberByNick(String nick, int except) {
        for (JsonObject m : objects(members)) {
            if (getStr(m, "mb_nick").equalsIgnoreCase(nick) && getInt(m, "mb_no", -1) != except) return m;
        }
        for (JsonObject a : objects(artists)) {
            if (getStr(a, "artist_name").equalsIgnoreCase(nick) && getInt(a, "artist_mb_no", -1) != except) return a; // an artist keeps her own name
        }
        return null;
    }

    static boolean bookmarked(JsonObject m, int groupNo) {
        return m != null && contains(m.getAsJsonArray("bookmarks"), groupNo);
    }

    static boolean subscribes(JsonObject m, int artistNo) {
        if (m == null) return false;
        for (JsonObject s : objects(m.getAsJsonArray("subscriptions"))) {
            if (getInt(s, "artist_no", -2) == artistNo) return true;
        }
        return false;
    }

    boolean subscribesGroup(JsonObject m, int groupNo) {
        for (JsonObject a : objects(artists)) {
            if (getInt(a, "group_no", -2) == groupNo && subscribes(m, getInt(a, "artist_no", -1))) return true;
        }
        return false;
    }

    static JsonArray likes(JsonObject f) {
        if (!f.has("good_members")) f.add("good_members", new JsonArray());
        return f.getAsJsonArray("good_members");
    }

    static boolean contains(JsonArray a, int value) {
        return a != null && a.contains(new JsonPrimitive(value));
    }

    static JsonObject find(JsonArray arr, String key, Object value) {
        if (value == null) return null;
        for (JsonObject o : objects(arr)) {
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    /** A copy of the array's objects, so a caller may remove from the array while walking it. */
    static List<JsonObject> objects(JsonArray arr) {
        List<JsonObject> out = new ArrayList<>();
        if (arr != null) {
            for (JsonElement e : arr) {
                if (e.isJsonObject()) out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonArray toArray(Iterable<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) out.add(o);
        return out;
    }

    static JsonObject nameCount(String name, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("nm", name);
        o.addProperty("cnt", count);
        return o;
    }

    static String getStr(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    static int getInt(JsonObject o, String key, int def) {
        try {
            return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    static long getLong(JsonObject o, String key, long def) {
        try {
            return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    static JsonObject err(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errorcode", code);
        o.addProperty("msg", msg);
        return o;
    }

    static LocalDateTime now() {
        return LocalDateTime.now(ZoneOffset.UTC).withNano(0);
    }

    static long nowSec() {
        return System.currentTimeMillis() / 1000;
    }

    /** The placeholders' side in pixels: screens that draw a picture at its own size (ActGroupProfileJC's artists) show it at this. */
    static final int PNG_SIDE = 64;

    /** A PNG_SIDE square PNG of one colour: the stand-in's pictures (seed images are /img/RRGGBB.png). */
    static byte[] png(int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < PNG_SIDE; y++) {
                raw.write(0);
                for (int x = 0; x < PNG_SIDE; x++) {
                    raw.write(rgb >> 16 & 0xff);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                raw.writeTo(z);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) PNG_SIDE, 0, 0, 0, (byte) PNG_SIDE, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        writeInt(out, (int) crc.getValue());
    }

    static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xff);
        out.write(v >>> 8 & 0xff);
        out.write(v & 0xff);
    }

    // ---- requests ----

    /** An uploaded file part (or a reply of raw bytes). */
    static final class RawBody {
        final String contentType;
        final byte[] bytes;

        RawBody(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request: its path without the leading '/', the query, form and multipart text fields, the file parts. */
    static final class Req {
        String method;
        String path;
        String apiKey;
        String apiSecret;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, RawBody> files = new LinkedHashMap<>();
        JsonObject viewer;
        /** The request body as text (a JSON post's). */
        String body;

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            r.apiKey = ex.getRequestHeaders().getFirst("API-KEY");
            r.apiSecret = ex.getRequestHeaders().getFirst("API-SECRET");
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = ex.getRequestBody().readAllBytes();
            r.body = new String(body, StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (m.find()) parseMultipart(body, m.group(1), r);
            }
            return r;
        }

        private static void parseForm(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private static void parseMultipart(byte[] body, String boundary, Req r) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF after the boundary
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] value = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                Matcher ctype = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)").matcher(head);
                if (name.find()) {
                    // a repeated name ("image[]") is kept as name, name#1, name#2, ...
                    String key = r.files.containsKey(name.group(1)) || r.params.containsKey(name.group(1)) ? name.group(1) + "#" + (r.files.size() + r.params.size()) : name.group(1);
                    if (file.find()) {
                        r.files.put(key, new RawBody(ctype.find() ? ctype.group(1).trim() : "application/octet-stream", value));
                    } else {
                        r.params.put(key, new String(value, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        /** The parameter, or null when absent or empty. */
        String str(String key) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        Integer intOrNull(String key) {
            try {
                return str(key) == null ? null : Integer.valueOf(str(key).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }

        int intOr(String key, int def) {
            Integer v = intOrNull(key);
            return v == null ? def : v;
        }

        boolean yes(String key) {
            return "Y".equalsIgnoreCase(str(key)) || "true".equalsIgnoreCase(str(key));
        }

        /** A comma list, lower-cased. */
        Set<String> words(String key) {
            Set<String> out = new LinkedHashSet<>();
            if (str(key) != null) {
                for (String w : str(key).split(",")) {
                    if (!w.trim().isEmpty()) out.add(w.trim().toLowerCase());
                }
            }
            return out;
        }

        Set<Integer> ints(String key) {
            Set<Integer> out = new LinkedHashSet<>();
            for (String w : words(key)) {
                try {
                    out.add(Integer.valueOf(w));
                } catch (NumberFormatException ignored) {
                    // not a number: no such record
                }
            }
            return out;
        }
    }
}
