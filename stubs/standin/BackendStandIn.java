/*
 * STAND-IN for the app's backend (live, chat, programme, certificate, upload and passport HTTP
 * APIs on the hosts that the code names, which can't be had here). A small HTTP server on
 * 127.0.0.1 that the tests and the start command run; app.net.BackendRedirect points the app's
 * requests at it when the system property "live.backend" is set. It keeps what the requests
 * give it (accounts told to it, the signed-in user and token, the device of each sign-in, lives, chat messages, programmes,
 * announcement, timed lucky draws (who joined them it reads from the live's chat), the live links with their
 * users and volumes, the float-danmaku effects, the devices that asked for a fingerprint)
 * and answers from that (the chat paths through
 * ChatStandIn), in the JSON shapes that the app's model classes read:
 * {"code":"A00000","msg":...,"data":...}. It also takes the pingbacks (statistics events, paths
 * under /v5/) and keeps them for the tests to read (pingbacks()). The sign-in service is not rebuilt: it signs in only
 * the accounts that a test or a run has told it about (addAccount) and refuses the others.
 * It holds its own passport key pair (the modulus in the live.backend.key setting), so it reads the
 * numbers and passwords that the app encrypts.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public class BackendStandIn {
    public static final String OK = "A00000";
    /** The backend's answer for a wrong account or password. */
    public static final String WRONG_PASSWORD = "P00117";

    static final Gson GSON = new Gson();
    private final Map<String, String> passwords = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<Long, JsonObject> lives = new LinkedHashMap<>();
    /** The timed lucky draws of each live (bizId), told by addTimedDraw. */
    private final Map<Long, JsonObject> draws = new LinkedHashMap<>();
    /** Like a server's, ids stay unique across stand-ins for as long as the process runs. */
    private static final AtomicLong ids = new AtomicLong(1000);
    /** The chat rooms and the chat, room-manager, gift-rank and report APIs. */
    public final ChatStandIn chatRooms = new ChatStandIn(ids);
    /** The fan medal, next live time, rolling play and bank card APIs. */
    public final AnchorSettingsStandIn anchorSettings = new AnchorSettingsStandIn();
    /** The game API's bet topics. */
    public final BetStandIn bets = new BetStandIn();
    /** The theatre's search and album pages. */
    public final TheatreStandIn theatre = new TheatreStandIn();
    /** The partners, the anchors' identities and their certification with each partner. */
    public final CertificateStandIn certificates = new CertificateStandIn(ids);
    /** The rainbow (mall) lives: episodeId to the package submitted, and the episodes whose countdown ended. */
    public final Map<String, String> rainbowPackages = new java.util.concurrent.ConcurrentHashMap<>();
    public final List<String> rainbowCountdownsEnded = new java.util.concurrent.CopyOnWriteArrayList<>();
    private volatile String currentUser;
    private volatile String announcement = "";
    private HttpServer server;
    private String base;

    /** Starts on 127.0.0.1 (any free port) and points the app at it; returns the base url. */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("live.backend", base);
        System.setProperty("live.backend.key", ((RSAPublicKey) passportKeys.getPublic()).getModulus().toString());
        return base;
    }

    public void stop() {
        System.clearProperty("live.backend");
        System.clearProperty("live.backend.key");
        if (server != null) server.stop(0);
    }

    /** Tells the sign-in part of the stand-in about an account that may sign in. */
    public synchronized void addAccount(String account, String password, String nickname) {
        passwords.put(account, password);
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(ids.incrementAndGet()));
        user.addProperty("nickname", nickname);
        user.addProperty("phone", account);
        users.put(account, user);
    }

    /**
     * Tells the stand-in about a timed lucky draw of a live: times in ms; a viewer joins by sending
     * the keyword in the live's chat between start and end; after the end the first {@code prizes}
     * who joined win. The live's room hears of the draw at once (chat message 1057).
     */
    public synchronized void addTimedDraw(long bizId, long drawId, long timedId, String title, String keyWord,
                                          long startTime, long endTime, int prizes) {
        JsonObject draw = draws.get(bizId);
        if (draw == null) {
            draw = new JsonObject();
            draw.addProperty("drawId", drawId);
            draw.addProperty("postMilSeconds", 0);
            draw.add("timedList", new JsonArray());
            draws.put(bizId, draw);
        }
        JsonObject timed = new JsonObject();
        timed.addProperty("timedId", timedId);
        timed.addProperty("title", title);
        timed.addProperty("keyWord", keyWord);
        timed.addProperty("joinType", 1);
        timed.addProperty("startTime", startTime);
        timed.addProperty("endTime", endTime);
        timed.addProperty("prizes", prizes);
        draw.getAsJsonArray("timedList").add(timed);
        if (chatOf(bizId) != 0) chatRooms.announce(chatOf(bizId), 1057, 0, "", shortKeyed(draw));
    }

    /** The draw as the room's message 1057 carries it: {"t":{di, pom, tl:[{ti, st, et, jt, k, t, s}]}}. */
    private JsonObject shortKeyed(JsonObject draw) {
        JsonObject t = new JsonObject();
        t.add("di", draw.get("drawId"));
        t.add("pom", draw.get("postMilSeconds"));
        JsonArray list = new JsonArray();
        String[][] keys = {{"ti", "timedId"}, {"st", "startTime"}, {"et", "endTime"}, {"jt", "joinType"},
                {"k", "keyWord"}, {"t", "title"}, {"s", "status"}};
        for (JsonElement e : withStatus(draw).getAsJsonArray("timedList")) {
            JsonObject timed = new JsonObject();
            for (String[] key : keys) timed.add(key[0], e.getAsJsonObject().get(key[1]));
            list.add(timed);
        }
        t.add("tl", list);
        JsonObject ex = new JsonObject();
        ex.add("t", t);
        return ex;
    }

    /** The chat room of a live or live link, 0 for none. */
    private long chatOf(long track) {
        JsonObject room = liveLinks.containsKey(track) ? liveLinks.get(track) : lives.get(track);
        return room == null || !room.has("chatId") ? 0 : room.get("chatId").getAsLong();
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = params(ex);
        String cookie = ex.getRequestHeaders().getFirst("authcookie");
        if (cookie != null) params.putIfAbsent("authcookie", cookie);
        String path = ex.getRequestURI().getPath();
        Object answer;
        synchronized (this) {
            answer = route(path, params);
        }
        if (answer instanceof ChatStandIn.Raw) {
            ChatStandIn.Raw raw = (ChatStandIn.Raw) answer;
            ex.getResponseHeaders().add("Content-Type", path.endsWith("/gen_img.action") ? "image/png"
                    : path.endsWith(".zip") ? "application/zip" : "application/x-protobuf");
            ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(raw.body);
            }
            return;
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The live channels with their subjects, as categoryList answers them; told by addCategory. */
    private final JsonArray categories = new JsonArray();

    /**
     * Adds a channel (first-level category) with its subjects, each allowing the live ways given
     * (1 screen, 2 camera): {id, name, subCategoryList:[{id, name, liveModeList}]}.
     */
    public synchronized void addCategory(long id, String name, Map<Long, String> subjects, int... liveWays) {
        JsonObject channel = new JsonObject();
        channel.addProperty("id", id);
        channel.addProperty("name", name);
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, String> s : subjects.entrySet()) {
            JsonObject subject = new JsonObject();
            subject.addProperty("id", s.getKey());
            subject.addProperty("name", s.getValue());
            subject.add("liveModeList", GSON.toJsonTree(liveWays));
            list.add(subject);
        }
        channel.add("subCategoryList", list);
        categories.add(channel);
    }

    /** The app release that the update API offers (type 0 none, 1 optional, 2 forced), told by setLatestApp. */
    private JsonObject latestApp;

    public synchronized void setLatestApp(int type, String version, String url, String msg) {
        latestApp = new JsonObject();
        latestApp.addProperty("type", type);
        latestApp.addProperty("target_version", version);
        latestApp.addProperty("url", url);
        latestApp.addProperty("msg", msg);
    }

    /** The update API's answer: {"code":0,"content":{"up_full":...}}, no up_full when no release was told. */
    private Object appInit() {
        JsonObject content = new JsonObject();
        if (latestApp != null) content.add("up_full", latestApp);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("content", content);
        return answer;
    }

    /** Words that the content review (v1/live/validate) refuses, told by addSensitiveWord. */
    private final List<String> sensitiveWords = new ArrayList<>();

    public synchronized void addSensitiveWord(String word) {
        sensitiveWords.add(word);
    }

    /** The content review of a title or text: refused when it holds a sensitive word. */
    private Object validate(Map<String, String> p) {
        String text = p.getOrDefault("content", "") + "\n" + p.getOrDefault("title", "");
        for (String word : sensitiveWords) {
            if (text.contains(word)) return result("A00003", "sensitive content: " + word, null);
        }
        return ok(null);
    }

    /** The live API's anchor: the signed-in user under the anchor's field names. */
    private static JsonObject anchorInfo(JsonObject user) {
        JsonObject anchor = new JsonObject();
        anchor.addProperty("anchorId", user.get("uid").getAsLong());
        anchor.addProperty("nickName", user.get("nickname").getAsString());
        return anchor;
    }

    private Object route(String path, Map<String, String> p) {
        if (path.endsWith("/login.action") || path.endsWith("/apis/reglogin/login.action")) {
            return login(p);
        }
        if (path.endsWith("/apis/user/logout.action")) {
            return logout(p);
        }
        if (path.endsWith("/apis/user/opt_login.action")) {
            return optKeyLogin(p);
        }
        if (path.endsWith("/apis/user/check_account.action")) {
            // Whether the number (account, in its area) has an account here: data true or false.
            return ok(passwords.containsKey(p.getOrDefault("account", "")) && !p.getOrDefault("area_code", "").isEmpty());
        }
        if (path.endsWith("/apis/user/info.action")) {
            // The user of a login cookie, under data.userinfo (the nickname as uname).
            String account = tokens.get(p.getOrDefault("authcookie", ""));
            if (account == null) {
                return result("P00001", "not logged in", null);
            }
            JsonObject info = users.get(account).deepCopy();
            info.add("uname", info.remove("nickname"));
            JsonObject data = new JsonObject();
            data.add("userinfo", info);
            return ok(data);
        }
        if (path.endsWith("/apis/phone/secure_send_cellphone_authcode.action")) {
            return sendSmsCode(p);
        }
        if (path.endsWith("/apis/qrcode/gen_login_token.action")) {
            String token = UUID.randomUUID().toString().replace("-", "");
            qrTokens.add(token);
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            return ok(data);
        }
        Object passport = passportRoute(path.substring(path.lastIndexOf('/') + 1), p);
        if (passport != null) {
            return passport;
        }
        if (path.startsWith("/apis/user/") || path.startsWith("/apis/thirdparty/") || path.startsWith("/apis/ext/")
                || path.startsWith("/api/qipa/") || path.startsWith("/api/oauth2/")) {
            Object account = accountRoute(path, p);
            if (account != null) {
                return account;
            }
        }
        if (path.endsWith("/apis/sec/verify_dfp_token.action")) {
            // A device that tells its fingerprint passes; the token is handed back to log in with.
            if (p.getOrDefault("dfp", "").isEmpty() || p.getOrDefault("token", "").isEmpty()) {
                return result("P00001", "the device could not be verified", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("token", p.get("token"));
            return ok(data);
        }
        if (path.endsWith("/apis/interflow/check_game_sign.action")) {
            // No game is registered with this backend.
            return result("P00001", "the caller is not trusted", null);
        }
        if (path.startsWith("/v5/")) {
            return pingback(path, p);
        }
        if (path.startsWith("/apis/ppdevice/") || path.endsWith("/apis/user/kick_device.action")) {
            return deviceRoute(path.substring(path.lastIndexOf('/') + 1), p);
        }
        Object anchorLive = anchorLiveRoute(path, p);
        if (anchorLive != null) return anchorLive;
        if (path.equals(floatDanmakuPackPath())) return floatDanmakuPack();
        switch (path) {
            case "/v1/live/create": return createLive(p);
            case "/v1/live/start": return setStatus(p, 2);
            case "/v1/live/stop": return setStatus(p, 0);
            case "/v1/live/status": return status(p);
            case "/v1/live/update": return update(p);
            case "/v1/live/validate": return validate(p);
            case "/v1/live/programme/list": return programmeList(p);
            case "/v1/live/programme/update": return updateProgramme(p);
            case "/v1/live/anchorInfo":
                return currentUser == null ? result("A00001", "not logged in", null)
                        : ok(certificates.withPartners(anchorInfo(users.get(currentUser))));
            case "/v1/live/tool/agreementVersion": {
                JsonObject v = new JsonObject();
                v.addProperty("updateTime", 0);
                return ok(v);
            }
            case "/play/v1/draw/config": {
                JsonObject config = new JsonObject();
                JsonObject draw = draws.get(Long.parseLong(p.getOrDefault("bizId", "0")));
                if (draw != null) config.add("timed", withStatus(draw));
                return ok(config);
            }
            case "/v1/live/share": {
                // The room's page under the title asked for, for the channel asked for.
                JsonObject share = new JsonObject();
                share.addProperty("channel", p.getOrDefault("channel", ""));
                share.addProperty("title", p.getOrDefault("title", ""));
                share.addProperty("description", shareText(p));
                share.addProperty("pageUrl", "https://m-live.example/room/" + p.getOrDefault("liveStudioId", "0"));
                return ok(share);
            }
            case "/control/3.0/common/init": return appInit();
            case "/v1/live/categoryList": return ok(categories);
            case "/v1/chat/emotions": return ok(new JsonArray()); // this backend holds no emoticon packages
            case "/play/v1/draw/result": return drawResult(p);
            case "/play/v1/draw/list": return drawList(p);
            case "/v1/live/broadcast/initial": return broadcastInitial(p);
            case "/v1/hostMsg/list": return hostMessageList(p);
            case "/security/dfp/sign": return dfpSign(p);
            case "/security/dfp/report": return dfpReport(p);
            case "/v1/rainbow/package/submit": rainbowPackages.put(p.get("episodeId"), p.get("packageId")); return ok(null);
            case "/v1/rainbow/countdown/finish": rainbowCountdownsEnded.add(p.get("episodeId")); return ok(null);
            default:
                Object chat = chatRooms.route(path, p, currentUser == null ? null : users.get(currentUser));
                if (chat != null) return chat;
                Object settings = anchorSettings.route(path, p);
                if (settings != null) return settings;
                Object bet = bets.route(path, p);
                if (bet != null) return bet;
                Object theatreAnswer = theatre.route(path, p);
                if (theatreAnswer != null) return theatreAnswer;
                Object certificate = certificates.route(path, p, currentUser == null ? null : users.get(currentUser));
                if (certificate != null) return certificate;
                if (path.contains("announcement")) {
                    if (p.containsKey("announcement")) announcement = p.get("announcement");
                    JsonObject a = new JsonObject();
                    a.addProperty("announcement", announcement);
                    return ok(a);
                }
                return result("A00004", "unknown api " + path, null);
        }
    }

    /** The programmes of the live studios by liveTrackId: each a scheduled live of its studio. */
    private final Map<Long, JsonObject> programmes = new LinkedHashMap<>();

    /**
     * Schedules a programme in a live studio (times in ms): its live is made as the schedule's,
     * not started; returns its liveTrackId.
     */
    public synchronized long addProgramme(long liveStudioId, String title, String description, long previewStartTime,
                                          long previewStopTime) {
        long track = ids.incrementAndGet();
        JsonObject programme = new JsonObject();
        programme.addProperty("liveTrackId", track);
        programme.addProperty("liveStudioId", liveStudioId);
        programme.addProperty("title", title);
        programme.addProperty("description", description);
        programme.addProperty("previewStartTime", previewStartTime);
        programme.addProperty("previewStopTime", previewStopTime);
        programmes.put(track, programme);
        JsonObject live = new JsonObject();
        live.addProperty("liveTrackId", track);
        live.addProperty("liveStudioId", liveStudioId);
        live.addProperty("liveStatus", 0);
        live.addProperty("title", title);
        lives.put(track, live);
        return track;
    }

    /** The programmes of the studio that have not ended, the first to start first. */
    private Object programmeList(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject programme : programmes.values()) {
            if (programme.get("liveStudioId").getAsString().equals(p.get("liveStudioId"))
                    && programme.get("previewStopTime").getAsLong() > System.currentTimeMillis()) {
                list.add(programme);
            }
        }
        list.sort(java.util.Comparator.comparingLong(e -> e.get("previewStartTime").getAsLong()));
        return ok(list);
    }

    /** A new end time for a programme of the studio; it must come after the programme's start. */
    private Object updateProgramme(Map<String, String> p) {
        JsonObject programme = programmes.get(Long.parseLong(p.getOrDefault("liveTrackId", "0")));
        if (programme == null || !programme.get("liveStudioId").getAsString().equals(p.get("liveStudioId"))) {
            return result("A00004", "no such programme in the studio", null);
        }
        long stop = Long.parseLong(p.getOrDefault("previewStopTime", "0"));
        if (stop <= programme.get("previewStartTime").getAsLong()) {
            return result("A00003", "the end must come after the start", null);
        }
        programme.addProperty("previewStopTime", stop);
        return ok(null);
    }

    /** The pingbacks (statistics events) received, each its path and parameters, oldest first. */
    private final List<Map<String, String>> pingbacks = new ArrayList<>();

    /** Keeps a pingback: a batch ("msg", a JSON array of parameter maps) counts as one each. */
    private Object pingback(String path, Map<String, String> p) {
        if (p.containsKey("msg") && p.get("msg").startsWith("[")) {
            for (JsonElement e : GSON.fromJson(p.get("msg"), JsonArray.class)) {
                Map<String, String> one = new LinkedHashMap<>();
                one.put("path", path);
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    one.put(f.getKey(), f.getValue().getAsString());
                }
                pingbacks.add(one);
            }
        } else {
            Map<String, String> one = new LinkedHashMap<>(p);
            one.put("path", path);
            pingbacks.add(one);
        }
        return ok(null);
    }

    /** The pingbacks received so far. */
    public synchronized List<Map<String, String>> pingbacks() {
        return new ArrayList<>(pingbacks);
    }

    /**
     * Who joined a session of the live's draw: the senders of its keyword in the live's chat while
     * it ran, uid to nickname, the first to send first.
     */
    private Map<String, String> joined(long bizId, JsonObject timed) {
        return chatRooms.senders(chatOf(bizId), timed.get("keyWord").getAsString(),
                timed.get("startTime").getAsLong(), timed.get("endTime").getAsLong());
    }

    /** The draw with each timed session's status: 1 not started, 2 running, 5 drawn. */
    private JsonObject withStatus(JsonObject draw) {
        JsonObject copy = draw.deepCopy();
        long now = System.currentTimeMillis();
        for (JsonElement e : copy.getAsJsonArray("timedList")) {
            JsonObject timed = e.getAsJsonObject();
            timed.addProperty("status", now < timed.get("startTime").getAsLong() ? 1
                    : now < timed.get("endTime").getAsLong() ? 2 : 5);
        }
        return copy;
    }

    /** The winners of an ended session, uid to nickname: the first who joined, as many as it has prizes. */
    private Map<String, String> winners(long bizId, JsonObject timed) {
        Map<String, String> winners = new LinkedHashMap<>();
        if (timed.get("status").getAsInt() == 5) {
            for (Map.Entry<String, String> joined : joined(bizId, timed).entrySet()) {
                if (winners.size() < timed.get("prizes").getAsInt()) winners.put(joined.getKey(), joined.getValue());
            }
        }
        return winners;
    }

    /** The signed-in viewer's result in the live's latest started session (or its first one). */
    private Object drawResult(Map<String, String> p) {
        long bizId = Long.parseLong(p.getOrDefault("bizId", "0"));
        JsonObject draw = draws.get(bizId);
        JsonObject result = new JsonObject();
        if (draw == null) return ok(result);
        JsonObject timed = null;
        for (JsonElement e : withStatus(draw).getAsJsonArray("timedList")) {
            if (timed == null || e.getAsJsonObject().get("status").getAsInt() > 1) timed = e.getAsJsonObject();
        }
        String uid = currentUser == null ? "" : users.get(currentUser).get("uid").getAsString();
        boolean joined = joined(bizId, timed).containsKey(uid);
        result.add("timed", timed);
        result.addProperty("isDraw", joined ? 1 : 0);
        if (timed.get("status").getAsInt() == 5 && joined) {
            result.addProperty("drawStatus", winners(bizId, timed).containsKey(uid) ? 3 : 1);
        }
        return ok(result);
    }

    /** The winners of one session, by nickname. */
    private Object drawList(Map<String, String> p) {
        long timedId = Long.parseLong(p.getOrDefault("timedId", "0"));
        for (Map.Entry<Long, JsonObject> draw : draws.entrySet()) {
            for (JsonElement e : withStatus(draw.getValue()).getAsJsonArray("timedList")) {
                JsonObject timed = e.getAsJsonObject();
                if (timed.get("timedId").getAsLong() != timedId) continue;
                JsonObject list = new JsonObject();
                list.addProperty("winningTitle", timed.get("title").getAsString());
                JsonArray infos = new JsonArray();
                for (String nickname : winners(draw.getKey(), timed).values()) {
                    JsonObject info = new JsonObject();
                    info.addProperty("nickname", nickname);
                    infos.add(info);
                }
                list.add("userInfos", infos);
                return ok(list);
            }
        }
        return result("A00004", "no draw session " + timedId, null);
    }

    /** The float-danmaku effects (items naming their picture in the pack) and the pack's pictures, told by addFloatDanmakuEffect. */
    private final JsonArray floatDanmakuItems = new JsonArray();
    private final Map<String, byte[]> floatDanmakuPictures = new LinkedHashMap<>();

    /** Tells the stand-in of a float-danmaku effect: its id, name and picture (PNG), which its pack holds. */
    public synchronized void addFloatDanmakuEffect(long id, String name, byte[] picture) {
        String file = id + ".png";
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("dmName", name);
        for (String field : new String[]{"brandLeftImageUrl", "brandMiddleImageUrl", "brandRightImageUrl",
                "auraLeftImageUrl", "auraRightImageUrl", "backImageUrl", "previewStaticImageUrl"}) {
            item.addProperty(field, file);
        }
        floatDanmakuItems.add(item);
        floatDanmakuPictures.put(file, picture);
    }

    /** Where this server hands out the effects' pack: a new address for each set of effects. */
    private String floatDanmakuPackPath() {
        return "/res/floatDm/" + floatDanmakuItems.size() + ".zip";
    }

    /** The effects' pack: a zip of their pictures. */
    private Object floatDanmakuPack() {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (Map.Entry<String, byte[]> picture : floatDanmakuPictures.entrySet()) {
                out.putNextEntry(new ZipEntry(picture.getKey()));
                out.write(picture.getValue());
                out.closeEntry();
            }
        } catch (IOException e) {
            return new ChatStandIn.Raw(500, new byte[0]);
        }
        return new ChatStandIn.Raw(200, zip.toByteArray());
    }

    /**
     * The room's start data of a live: the link's volumes, the features that are on (the lucky draw
     * when the live has timed draws) and the float-danmaku effects with their pack, once any was told.
     */
    private Object broadcastInitial(Map<String, String> p) {
        long track = Long.parseLong(p.getOrDefault("liveTrackId", "0"));
        JsonObject data = new JsonObject();
        data.add("volumeInfo", volumes(track));
        JsonObject switcher = new JsonObject();
        switcher.addProperty("draw", draws.containsKey(track) ? 1 : 0);
        data.add("switcher", switcher);
        if (floatDanmakuItems.size() > 0) {
            JsonObject floatDm = new JsonObject();
            floatDm.addProperty("downloadUrl", base + floatDanmakuPackPath());
            floatDm.add("itemList", floatDanmakuItems);
            data.add("floatDm", floatDm);
        }
        return ok(data);
    }

    /** The host messages of each live (liveTrackId), told by hostMessage, the oldest first. */
    private final Map<Long, JsonArray> hostMessages = new LinkedHashMap<>();

    /**
     * The live's host (a user of that uid and nickname) sends a text message: the live's room hears
     * it at once (chat message 1027) and the live's host-message list keeps it.
     */
    public synchronized void hostMessage(long track, long uid, String nickname, String text) {
        JsonObject ex = new JsonObject();
        ex.addProperty("uid", uid);
        ex.addProperty("text", text);
        ex.addProperty("contentType", 1);
        JsonObject message = ex.deepCopy();
        message.addProperty("msgId", String.valueOf(chatRooms.announce(chatOf(track), 1027, uid, nickname, ex)));
        message.addProperty("chatId", chatOf(track));
        message.addProperty("nickname", nickname);
        message.addProperty("createTime", System.currentTimeMillis());
        hostMessages.computeIfAbsent(track, k -> new JsonArray()).add(message);
    }

    /** The live's host messages (bizType 1; this server keeps no others), newest first: {total, rows, topMsg}. */
    private Object hostMessageList(Map<String, String> p) {
        JsonArray rows = new JsonArray();
        if ("1".equals(p.get("bizType"))) {
            JsonArray kept = hostMessages.getOrDefault(Long.parseLong(p.getOrDefault("liveTrackId", "0")), new JsonArray());
            for (int i = kept.size() - 1; i >= 0; i--) rows.add(kept.get(i));
        }
        JsonObject list = new JsonObject();
        list.addProperty("total", rows.size());
        list.add("rows", rows);
        list.add("topMsg", new JsonArray());
        return ok(list);
    }

    /** The devices that asked for a fingerprint: dfp to {local_dfp, uid, reports}. */
    private final Map<String, JsonObject> dfpDevices = new LinkedHashMap<>();

    /**
     * The device-fingerprint server: a device that sends its own fingerprint (local_dfp) and its
     * collected environment (dim) gets its dfp, the same each time it asks, with the server's
     * policy of use (ttl one day, expiry in a week, the SDK's request limits as its cloud config)
     * and the server's id of the device (smid).
     */
    private Object dfpSign(Map<String, String> p) {
        String local = p.get("local_dfp");
        if (local == null || local.isEmpty() || p.get("dim") == null || p.get("dim").isEmpty()) {
            return result("A00001", "no device info", null);
        }
        String dfp = sha256(p.getOrDefault("pkg", "") + ":" + local).substring(0, 40);
        JsonObject device = dfpDevices.computeIfAbsent(dfp, k -> new JsonObject());
        device.addProperty("local_dfp", local);
        device.addProperty("uid", p.getOrDefault("uid", ""));
        return ok(dfpData(dfp, local));
    }

    /** The daily report of a device that has its dfp (an unknown one is refused). */
    private Object dfpReport(Map<String, String> p) {
        String dfp = p.get("dfp");
        JsonObject device = dfp == null ? null : dfpDevices.get(dfp);
        if (device == null || !device.get("local_dfp").getAsString().equals(p.get("local_dfp"))) {
            return result("A00002", "unknown device", null);
        }
        device.addProperty("uid", p.getOrDefault("uid", ""));
        device.addProperty("reports", (device.has("reports") ? device.get("reports").getAsInt() : 0) + 1);
        return ok(dfpData(dfp, p.get("local_dfp")));
    }

    private static JsonObject dfpData(String dfp, String local) {
        JsonObject data = new JsonObject();
        data.addProperty("dfp", dfp);
        data.addProperty("exp_time", System.currentTimeMillis() + 7 * 24 * 3600 * 1000L);
        data.addProperty("ttl", 24 * 3600);
        data.addProperty("smid", sha256("smid:" + local).substring(0, 32));
        JsonObject policy = new JsonObject();
        policy.addProperty("daily_report_switch", 100);
        policy.addProperty("request_retry_limit", 3);
        policy.addProperty("request_retry_interval", 600);
        JsonObject content = new JsonObject();
        content.add("dfp_config", policy);
        JsonObject cloudConfig = new JsonObject();
        cloudConfig.add("content", content);
        data.add("cloud_config", cloudConfig);
        return data;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs an account in as its login does (a session that a login page left on the server):
     * its uid, nickname, phone and authcookie.
     */
    public synchronized JsonObject signIn(String account) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("phone", account);
        p.put("passwd", passwords.get(account));
        return ((JsonObject) login(p)).getAsJsonObject("data");
    }

    private Object login(Map<String, String> p) {
        String account = p.containsKey("email") ? p.get("email") : p.get("phone");
        String password = p.get("passwd");
        if (account == null || !passwords.containsKey(account) || !passwords.get(account).equals(password)) {
            return result(WRONG_PASSWORD, "account or password is wrong", null);
        }
        return ok(session(account, p));
    }

    /** Ends the session of the cookie and hands out an opt key that logs the account in again. */
    private Object logout(Map<String, String> p) {
        String account = tokens.remove(p.get("authcookie"));
        if (account == null) {
            return result("P00001", "not logged in", null);
        }
        if (account.equals(currentUser)) {
            currentUser = null;
        }
        String optKey = UUID.randomUUID().toString().replace("-", "");
        optKeys.put(optKey, account);
        JsonObject data = new JsonObject();
        data.addProperty("opt_key", optKey);
        data.addProperty("expire", System.currentTimeMillis() / 1000 + 30L * 24 * 3600);
        return ok(data);
    }

    /** Logs in by an opt key from a logout; each key logs in once. */
    private Object optKeyLogin(Map<String, String> p) {
        String account = optKeys.remove(p.getOrDefault("opt_key", ""));
        if (account == null) {
            return result("P00001", "the login has expired", null);
        }
        return ok(session(account, p));
    }

    /**
     * The signed-in user's account requests (profile, avatar, nickname suggestions, regions,
     * third-party bindings, opt keys); null for a path that is none of them.
     */
    private Object accountRoute(String path, Map<String, String> p) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.equals("third_ext_info.action")) {
            return result("P00001", "the third-party account cannot be reached", null);
        }
        if (name.equals("token")) {
            // A refresh token of an earlier authorization gives a new access token for its account.
            String account = accessTokens.get("r:" + p.getOrDefault("refresh_token", ""));
            return account == null ? result("P00001", "the refresh token is not known", null) : accessToken(account);
        }
        if (!name.matches("update_info\\.action|modify_icon\\.action|get_nick_rec\\.action|setting_conf\\.action"
                + "|bind_info\\.action|doBind\\.action|unbind_third\\.action|generate_opt\\.action|authorize")) {
            return null;
        }
        String account = tokens.get(p.getOrDefault(name.equals("authorize") ? "authtoken" : "authcookie", ""));
        if (account == null) {
            return result("P00001", "not logged in", null);
        }
        JsonObject user = users.get(account);
        switch (name) {
            case "update_info.action": {
                String nickname = p.getOrDefault("nickname", "");
                for (Map.Entry<String, JsonObject> other : users.entrySet()) {
                    if (!nickname.isEmpty() && !other.getKey().equals(account)
                            && nickname.equals(other.getValue().get("nickname").getAsString())) {
                        return result("P00600", "the nickname is taken", null);
                    }
                }
                for (String field : new String[]{"nickname", "gender", "birthday", "province", "city", "self_intro"}) {
                    if (!p.getOrDefault(field, "").isEmpty()) {
                        user.addProperty(field, p.get(field));
                    }
                }
                return ok(null);
            }
            case "modify_icon.action":
                user.addProperty("icon", p.getOrDefault("icon", ""));
                return ok(null);
            case "get_nick_rec.action": {
                JsonArray names = new JsonArray();
                for (int i = 1; names.size() < 3; i++) {
                    String candidate = p.getOrDefault("nickname", "") + i;
                    boolean taken = false;
                    for (JsonObject other : users.values()) {
                        taken |= candidate.equals(other.get("nickname").getAsString());
                    }
                    if (!taken) {
                        JsonObject alias = new JsonObject();
                        alias.addProperty("nickname", candidate);
                        alias.addProperty("type", "recommend");
                        names.add(alias);
                    }
                }
                return ok(names);
            }
            case "authorize":
                return accessToken(account);
            case "setting_conf.action": {
                JsonObject regions = new JsonObject();
                regions.add("province", new JsonArray());
                regions.add("city", new JsonArray());
                return ok(regions);
            }
            case "bind_info.action": {
                JsonArray list = new JsonArray();
                for (int type : new int[]{4, 29}) {
                    JsonObject item = new JsonObject();
                    item.addProperty("type", type);
                    item.addProperty("bound", user.has("bind_" + type));
                    list.add(item);
                }
                return ok(list);
            }
            case "doBind.action":
                user.addProperty("bind_" + p.getOrDefault("source", ""), p.getOrDefault("ouid", ""));
                return ok(null);
            case "unbind_third.action":
                user.remove("bind_" + p.getOrDefault("type", ""));
                return ok(null);
            default: {
                String optKey = UUID.randomUUID().toString().replace("-", "");
                optKeys.put(optKey, account);
                JsonObject data = new JsonObject();
                data.addProperty("opt_key", optKey);
                return ok(data);
            }
        }
    }

    /** The device of each signed-in session (by its authcookie): one device a sign-in. */
    private final Map<String, JsonObject> sessionDevices = new LinkedHashMap<>();

    /** The device that a sign-in came from: its qyid and name when the request tells them. */
    private static JsonObject device(String token, Map<String, String> p) {
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", p.getOrDefault("qyid", sha256("device:" + token).substring(0, 16)));
        device.addProperty("deviceName", p.getOrDefault("device_name", "Android"));
        device.addProperty("deviceType", Integer.parseInt(p.getOrDefault("agenttype", "21")));
        device.addProperty("platformName", "Android");
        device.addProperty("status", 1);
        return device;
    }

    /**
     * The signed-in account's devices: each open session is an online device; the account holds no
     * primary device and no device protection; a kick, confirmed by a code that was sent for it
     * (request type 28), ends that device's session.
     */
    private Object deviceRoute(String name, Map<String, String> p) {
        String account = tokens.get(p.getOrDefault("authcookie", ""));
        if (account == null) {
            return result("P00001", "not logged in", null);
        }
        JsonArray devices = new JsonArray();
        for (Map.Entry<String, JsonObject> session : sessionDevices.entrySet()) {
            String id = session.getValue().get("deviceId").getAsString();
            if (account.equals(tokens.get(session.getKey())) && p.getOrDefault("q_qyid", id).equals(id)) {
                devices.add(session.getValue());
            }
        }
        JsonObject data = new JsonObject();
        switch (name) {
            case "get_online_device.action":
            case "get_online_detail.action":
                data.add("device_list", devices);
                return ok(data);
            case "account_device_info.action": {
                JsonObject online = new JsonObject();
                online.addProperty("overLimit", devices.size() > 5 ? 1 : 0);
                JsonObject trust = new JsonObject();
                trust.addProperty("status", 0);
                JsonObject master = new JsonObject();
                master.addProperty("type", 2);
                data.add("online", online);
                data.add("trust", trust);
                data.add("master", master);
                return ok(data);
            }
            case "kick_device.action": {
                boolean sent = false;
                for (Map<String, String> sms : smsSent) {
                    sent |= "28".equals(sms.get("requestType")) && sms.get("code").equals(p.get("authCode"));
                }
                if (!sent) {
                    return result("P00107", "the verification code is wrong", null);
                }
                sessionDevices.entrySet().removeIf(session -> account.equals(tokens.get(session.getKey()))
                        && session.getValue().get("deviceId").getAsString().equals(p.get("kick_qyid"))
                        && tokens.remove(session.getKey()) != null);
                return ok(null);
            }
            default:
                return result("A00004", "unknown api " + name, null);
        }
    }

    /** An access token of the account, with a refresh token ("r:" keys) that renews it. */
    private Object accessToken(String account) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, account);
        accessTokens.put("r:" + refresh, account);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", access);
        data.addProperty("refresh_token", refresh);
        data.addProperty("expires_in", 7200);
        return ok(data);
    }

    /** The SMS codes sent, oldest first: {requestType, area_code, code}. */
    private final List<Map<String, String>> smsSent = new ArrayList<>();

    /**
     * Sends a login or register code. The number comes RSA-encrypted with the passport key (this
     * stand-in's, live.backend.key): it checks that one such block (64 bytes) came, with an area
     * code, and keeps the code it sent under the request type and the number. A signed-in user's
     * request names no number (the cookie of its sign-in instead): the code goes to the account's phone.
     */
    private Object sendSmsCode(Map<String, String> p) {
        byte[] block;
        try {
            block = java.util.Base64.getDecoder().decode(p.getOrDefault("cellphoneNumber", ""));
        } catch (IllegalArgumentException e) {
            block = new byte[0];
        }
        boolean signedIn = !p.containsKey("cellphoneNumber") && tokens.containsKey(p.getOrDefault("authcookie", ""));
        if ((block.length != 64 && !signedIn) || p.getOrDefault("area_code", "").isEmpty()) {
            return result("P00101", "the phone number is wrong", null);
        }
        Map<String, String> sms = new LinkedHashMap<>();
        sms.put("requestType", p.getOrDefault("requestType", ""));
        sms.put("area_code", p.get("area_code"));
        sms.put("code", String.format("%06d", ids.incrementAndGet() % 1000000));
        sms.put("phone", signedIn ? tokens.get(p.get("authcookie")) : decrypt(p.get("cellphoneNumber")));
        smsSent.add(sms);
        return ok(null);
    }

    /** The SMS codes sent so far. */
    public synchronized List<Map<String, String>> smsSent() {
        return new ArrayList<>(smsSent);
    }

    /** The QR login tokens handed out and not yet used to log in, oldest first. */
    private final List<String> qrTokens = new ArrayList<>();

    public synchronized List<String> qrTokens() {
        return new ArrayList<>(qrTokens);
    }

    // ---- The passport's SMS, QR, third-party, security-check, password, phone-change and youth-identity paths ----

    /** The passport key pair; the app encrypts numbers and passwords with its public half. */
    private final KeyPair passportKeys = rsaKeys();
    /** The SMS codes that were used once (a code logs in or changes the phone once). */
    private final List<Map<String, String>> smsUsed = new ArrayList<>();
    /** Each QR token that another device scanned: "" until it confirms, then its account. */
    private final Map<String, String> qrScans = new LinkedHashMap<>();
    /** Third-party authorizations (a WeChat auth code, a QQ or Weibo access token) to their accounts. */
    private final Map<String, String> snsCodes = new LinkedHashMap<>();
    /** The tokens of the security checks passed (check_env) to their accounts. */
    private final Map<String, String> checkTokens = new LinkedHashMap<>();
    /** Each account's real name and ID number, told by setRealName. */
    private final Map<String, String[]> realNames = new LinkedHashMap<>();

    /** Another device scanned the QR login token (the page shows it as scanned). */
    public synchronized void scanQrToken(String token) {
        qrScans.put(token, "");
    }

    /** Another device, signed in to the account, confirmed the QR login token. */
    public synchronized void confirmQrToken(String token, String account) {
        qrScans.put(token, account);
    }

    /** Tells the stand-in a third-party authorization that WeChat, QQ or Weibo handed out for the account. */
    public synchronized void addThirdPartyCode(String code, String account) {
        snsCodes.put(code, account);
    }

    /** Tells the stand-in the real name and ID number that the account holder registered. */
    public synchronized void setRealName(String account, String realName, String idNumber) {
        realNames.put(account, new String[]{realName, idNumber});
    }

    /** The passport paths above by their action name; null for any other. */
    private Object passportRoute(String name, Map<String, String> p) {
        switch (name) {
            case "cellphone_authcode_login.action": return smsLogin(p);
            case "gen_img.action": return qrImage(p.getOrDefault("data", ""), Integer.parseInt(p.getOrDefault("size", "240")));
            case "is_token_login.action": return qrLogin(p);
            case "weixin_callback.action": {
                // The WeChat auth code logs its account in once; the user comes under data.
                String account = snsCodes.remove(p.getOrDefault("code", ""));
                if (account == null) return result("P00181", "the WeChat authorization is not valid", null);
                JsonObject data = session(account, p);
                data.add("cookie_qencry", data.remove("authcookie"));
                data.add("uname", data.remove("nickname"));
                return ok(data);
            }
            case "save_auth_token.action": {
                // A QQ or Weibo access token of an account: its user under data.userinfo.
                String account = snsCodes.get(p.getOrDefault("atoken", ""));
                if (account == null) return result("P00181", "the authorization is not valid", null);
                JsonObject info = session(account, p);
                JsonObject data = new JsonObject();
                data.add("authcookie", info.remove("authcookie"));
                info.add("uname", info.remove("nickname"));
                data.add("userinfo", info);
                return ok(data);
            }
            case "check_env.action": {
                // The signed-in device passes the check with no further verification (level 1).
                String account = tokens.get(p.getOrDefault("authcookie", ""));
                if (account == null) return result("P00001", "not logged in", null);
                String token = UUID.randomUUID().toString().replace("-", "");
                checkTokens.put(token, account);
                JsonObject data = new JsonObject();
                data.addProperty("level", 1);
                data.addProperty("token", token);
                return ok(data);
            }
            case "verify_info.action":
                // A level 1 check needs no keystore token.
                return tokens.containsKey(p.getOrDefault("authcookie", "")) ? ok(new JsonObject()) : result("P00001", "not logged in", null);
            case "chpasswd.action": {
                // The new password (p4, encrypted), with the token of a check that this account passed.
                String account = tokens.get(p.getOrDefault("deviceCookie", ""));
                String password = decrypt(p.get("p4"));
                if (account == null || !account.equals(checkTokens.get(p.getOrDefault("token", "")))) {
                    return result("P00001", "the security check has not been passed", null);
                }
                if (password == null || password.isEmpty()) return result("P00102", "the password is wrong", null);
                checkTokens.remove(p.get("token"));
                passwords.put(account, password);
                return ok(null);
            }
            case "setOrChangePhoneNum.action": {
                // The new phone of the signed-in account, with a change-phone code (request type 4)
                // that was sent for it; a signed-in user's code request names no number, so its
                // code went to the account. A code changes the phone once.
                String account = tokens.get(p.getOrDefault("deviceCookie", ""));
                if (account == null) return result("P00001", "not logged in", null);
                String newPhone = p.getOrDefault("newPhone", "");
                Map<String, String> sent = null;
                for (Map<String, String> sms : smsSent) {
                    if ("4".equals(sms.get("requestType")) && sms.get("code").equals(p.get("token"))
                            && (newPhone.equals(sms.get("phone")) || account.equals(sms.get("phone"))) && !smsUsed.contains(sms)) {
                        sent = sms;
                    }
                }
                if (sent == null || newPhone.isEmpty()) return result("P00107", "the verification code is wrong", null);
                smsUsed.add(sent);
                users.get(account).addProperty("phone", newPhone);
                return ok(null);
            }
            case "verifyRealName.action": {
                String account = tokens.get(p.getOrDefault("cookies", ""));
                if (account == null) return result("P00001", "not logged in", null);
                String[] known = realNames.get(account);
                String tail = p.getOrDefault("identity", "").toUpperCase();
                if (known == null || !known[0].equals(p.get("real_name")) || tail.length() != 8 || !known[1].toUpperCase().endsWith(tail)) {
                    return result("P01503", "the name and the ID number do not match the account", null);
                }
                JsonObject data = new JsonObject();
                data.addProperty("process_id", p.getOrDefault("process_id", "").isEmpty()
                        ? String.valueOf(ids.incrementAndGet()) : p.get("process_id"));
                data.addProperty("real_name", known[0]);
                return ok(data);
            }
            default:
                return null;
        }
    }

    /**
     * Logs in by an SMS code that was sent to the number, in its area, for this request type; a
     * number that has no account yet is registered (isNewUser).
     */
    private Object smsLogin(Map<String, String> p) {
        String phone = p.getOrDefault("cellphoneNumber", "").replace(" ", "").replace("-", "");
        Map<String, String> sent = null;
        for (Map<String, String> sms : smsSent) {
            if (sms.get("code").equals(p.get("authCode")) && sms.get("area_code").equals(p.get("area_code"))
                    && sms.get("requestType").equals(p.get("requestType")) && phone.equals(sms.get("phone"))
                    && !smsUsed.contains(sms)) {
                sent = sms;
            }
        }
        if (sent == null) {
            return result("P00107", "the verification code is wrong", null);
        }
        smsUsed.add(sent);
        boolean newUser = !users.containsKey(phone);
        if (newUser) {
            JsonObject user = new JsonObject();
            user.addProperty("uid", String.valueOf(ids.incrementAndGet()));
            user.addProperty("nickname", phone);
            user.addProperty("phone", phone);
            users.put(phone, user);
        }
        JsonObject data = session(phone, p);
        data.addProperty("isNewUser", newUser);
        return ok(data);
    }

    /** The QR code image (PNG, size pixels square) of a login token that this stand-in handed out. */
    private Object qrImage(String token, int size) {
        if (!qrTokens.contains(token)) {
            return new ChatStandIn.Raw(404, new byte[0]);
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(token, BarcodeFormat.QR_CODE, size, size);
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new ChatStandIn.Raw(200, png.toByteArray());
        } catch (WriterException | IOException e) {
            return new ChatStandIn.Raw(500, new byte[0]);
        }
    }

    /**
     * The state of a QR login token: waiting, scanned (P01006), or confirmed, which logs the
     * confirming account in here once (data.authcode, the login cookie).
     */
    private Object qrLogin(Map<String, String> p) {
        String token = p.getOrDefault("token", "");
        if (!qrTokens.contains(token)) {
            return result("P01004", "the QR code has expired", null);
        }
        String account = qrScans.get(token);
        if (account == null) {
            return result("P01005", "the QR code has not been scanned", null);
        }
        if (account.isEmpty()) {
            return result("P01006", "the QR code has been scanned", null);
        }
        qrTokens.remove(token);
        JsonObject data = new JsonObject();
        data.add("authcode", session(account, p).get("authcookie"));
        return ok(data);
    }

    /** Opens a session of the account for the device of the request: its user with the authcookie. */
    private JsonObject session(String account, Map<String, String> p) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        sessionDevices.put(token, device(token, p));
        currentUser = account;
        JsonObject data = users.get(account).deepCopy();
        data.addProperty("authcookie", token);
        return data;
    }

    private static KeyPair rsaKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(512);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A block that the app encrypted with the passport key, or null when it is none. */
    private String decrypt(String block) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, passportKeys.getPrivate());
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(block)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    // ---- end of the passport paths ----

    /** The accounts of the access and refresh tokens handed out by the authorization. */
    private final Map<String, String> accessTokens = new LinkedHashMap<>();

    /** The accounts that each unused opt key logs in. */
    private final Map<String, String> optKeys = new LinkedHashMap<>();

    private Object createLive(Map<String, String> p) {
        long track = ids.incrementAndGet();
        JsonObject live = new JsonObject();
        live.addProperty("liveTrackId", track);
        live.addProperty("liveStudioId", track + 1);
        live.addProperty("chatId", track + 2);
        live.addProperty("liveStatus", 0);
        live.addProperty("liveMode", Integer.parseInt(p.getOrDefault("liveMode", "0")));
        live.addProperty("title", p.get("title"));
        live.addProperty("coverImage", p.get("coverImage"));
        live.addProperty("categoryId", p.get("categoryId"));
        live.addProperty("rtmpPushUrl", "rtmp://127.0.0.1/live/" + track);
        JsonObject agora = new JsonObject();
        agora.addProperty("channel", "live" + track);
        agora.addProperty("agoraUid", track);
        agora.addProperty("pubToken", UUID.randomUUID().toString());
        live.add("agora", agora);
        lives.put(track, live);
        creators.put(track, tokens.get(p.get("authcookie")));
        return ok(live);
    }

    /** Which signed-in account (by the authcookie the request carried) created each live. */
    private final Map<Long, String> creators = new LinkedHashMap<>();

    /** The account that created the live, null when the request carried no cookie of a sign-in. */
    public synchronized String creatorOf(long track) {
        return creators.get(track);
    }

    /** The live links that the backend holds, by liveTrackId; each of an anchor (account) in linkAnchors. */
    private final Map<Long, JsonObject> liveLinks = new LinkedHashMap<>();
    private final Map<Long, String> linkAnchors = new LinkedHashMap<>();
    /** The links whose anchor exited the link (liveLink/exit): they have ended. */
    private final List<Long> linksExited = new ArrayList<>();
    /** The users who joined each link through liveLink/create, and the volumes that setVolume set. */
    private final Map<Long, JsonArray> linkUsers = new LinkedHashMap<>();
    private final Map<Long, JsonObject> linkVolumes = new LinkedHashMap<>();
    /** This server's choices: the seconds between a room's polls of its link's config, a new link's mic and video volumes. */
    public volatile int linkConfigInterval = 5;
    public volatile int newLinkVolume = 100;
    public volatile int newLinkVodVolume = 30;

    /** The link's volumes: {volume (the mic's), muted, vodVolume (the video's)}. */
    private JsonObject volumes(long track) {
        return linkVolumes.computeIfAbsent(track, k -> {
            JsonObject v = new JsonObject();
            v.addProperty("volume", newLinkVolume);
            v.addProperty("muted", false);
            v.addProperty("vodVolume", newLinkVodVolume);
            return v;
        });
    }

    /**
     * The link's config as its room polls it: the poll interval, its start time, its link status
     * (1 not joined yet, 2 joined, 3 ended), its users, the mic volume and the video volume.
     */
    private JsonObject linkConfig(long track) {
        JsonObject config = new JsonObject();
        config.addProperty("requestInterval", linkConfigInterval);
        config.add("startTime", liveLinks.get(track).get("startTime"));
        config.addProperty("linkStatus", linkNow(track).get("status").getAsInt() == 3 ? 3 : linkUsers.containsKey(track) ? 2 : 1);
        config.add("userList", linkUsers.getOrDefault(track, new JsonArray()));
        config.add("micVolume", volumes(track).get("volume"));
        JsonObject video = new JsonObject();
        video.add("volume", volumes(track).get("vodVolume"));
        JsonArray volumeList = new JsonArray();
        volumeList.add(video);
        config.add("volumeList", volumeList);
        return config;
    }

    /**
     * Tells the stand-in of a watch-together link (mcuType 1) of the anchor (an account told by
     * addAccount): its title, start and stop time (ms, stop 0 for none) and mcuSubType (1 video,
     * 2 text, 3 both); returns its liveTrackId.
     */
    public synchronized long addLiveLink(String account, String title, long startTime, long stopTime, int mcuSubType) {
        long track = ids.incrementAndGet();
        putLink(track, ids.incrementAndGet(), account, title, startTime, stopTime, mcuSubType);
        return track;
    }

    private void putLink(long track, long chatId, String account, String title, long startTime, long stopTime,
                         int mcuSubType) {
        JsonObject user = users.get(account);
        JsonObject link = new JsonObject();
        link.addProperty("liveTrackId", track);
        link.addProperty("chatId", chatId);
        link.addProperty("title", title);
        link.addProperty("startTime", startTime);
        link.addProperty("stopTime", stopTime);
        link.addProperty("mcuType", 1);
        link.addProperty("mcuSubType", mcuSubType);
        link.addProperty("mcuUserId", user.get("uid").getAsString());
        link.addProperty("hostExtId", user.get("uid").getAsString());
        link.addProperty("nickName", user.get("nickname").getAsString());
        JsonObject agora = new JsonObject();
        agora.addProperty("channel", "link" + track);
        agora.addProperty("agoraUid", track);
        agora.addProperty("pubToken", UUID.randomUUID().toString());
        link.add("agoraDetail", agora);
        liveLinks.put(track, link);
        linkAnchors.put(track, account);
    }

    /**
     * Tells the stand-in that the anchor started a live on another device (created and started,
     * not stopped); returns its liveTrackId.
     */
    public synchronized long startLiveOnOtherDevice(String account, String title) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("title", title);
        p.put("liveMode", "1");
        long track = ((JsonObject) createLive(p)).getAsJsonObject("data").get("liveTrackId").getAsLong();
        lives.get(track).addProperty("liveStatus", 2);
        creators.put(track, account);
        return track;
    }

    /** The anchor's live that was started and not stopped, null when none runs. */
    private JsonObject runningLive(String account) {
        JsonObject running = null;
        for (Map.Entry<Long, JsonObject> live : lives.entrySet()) {
            if (account != null && account.equals(creators.get(live.getKey()))
                    && live.getValue().get("liveStatus").getAsInt() == 2) {
                running = live.getValue();
            }
        }
        return running;
    }

    /**
     * The link with its status now: 1 not started, 2 started, 3 ended (past its stop time, or
     * exited); its Agora details carry the app id of the anchor's partner.
     */
    private JsonObject linkNow(long track) {
        JsonObject link = liveLinks.get(track).deepCopy();
        link.add("agoraDetail", agoraDetail(track));
        long now = System.currentTimeMillis();
        long stop = link.get("stopTime").getAsLong();
        link.addProperty("status", linksExited.contains(track) || (stop > 0 && now >= stop) ? 3
                : now < link.get("startTime").getAsLong() ? 1 : 2);
        return link;
    }

    /** The link's Agora details with the Agora app id of the partner its anchor is certified with. */
    private JsonObject agoraDetail(long track) {
        JsonObject agora = liveLinks.get(track).getAsJsonObject("agoraDetail").deepCopy();
        String appId = certificates.agoraAppId(users.get(linkAnchors.get(track)).get("uid").getAsString());
        if (appId != null) agora.addProperty("appId", appId);
        return agora;
    }

    /**
     * The signed-in anchor's lives and live links: a create while a live of the anchor runs
     * answers A00012 with that live; the link list holds the anchor's links that have not ended;
     * create joins the anchor to a link (a live of the anchor becomes one), exit ends it,
     * tokenRefresh gives the link a new token, config answers its room's poll and setVolume keeps
     * its volumes. Null for any other path.
     */
    private Object anchorLiveRoute(String path, Map<String, String> p) {
        String account = tokens.get(p.getOrDefault("authcookie", ""));
        if (path.equals("/v1/live/create")) {
            JsonObject running = runningLive(account);
            return running == null ? null : result("A00012", "a live of the anchor runs on another device", running);
        }
        if (!path.startsWith("/v2/live/liveLink/")) return null;
        if (account == null) return result("A00001", "not logged in", null);
        if (path.endsWith("/list")) {
            JsonArray list = new JsonArray();
            for (long track : liveLinks.keySet()) {
                JsonObject link = linkNow(track);
                if (account.equals(linkAnchors.get(track)) && link.get("status").getAsInt() < 3) list.add(link);
            }
            return ok(list);
        }
        long track = Long.parseLong(p.getOrDefault("liveTrackId", "0"));
        JsonObject live = lives.get(track);
        if (!liveLinks.containsKey(track) && live != null && account.equals(creators.get(track))) {
            putLink(track, live.get("chatId").getAsLong(), account, live.get("title").getAsString(),
                    System.currentTimeMillis(), 0, 1);
        }
        if (!account.equals(linkAnchors.get(track))) return result("A00004", "no live link " + track, null);
        JsonObject agora = liveLinks.get(track).getAsJsonObject("agoraDetail");
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "create": {
                linksExited.remove(track);
                JsonObject created = new JsonObject();
                created.addProperty("mcuRoomId", agora.get("channel").getAsString());
                created.addProperty("mcuUserId", liveLinks.get(track).get("mcuUserId").getAsString());
                created.addProperty("linkStatus", 2);
                // The anchor joins as the link's star, the one user of the link here.
                JsonObject star = new JsonObject();
                star.addProperty("mcuUserId", liveLinks.get(track).get("mcuUserId").getAsString());
                star.addProperty("userType", 1);
                star.addProperty("linkStatus", 2);
                star.add("agoraUid", agora.get("agoraUid"));
                linkUsers.put(track, new JsonArray());
                linkUsers.get(track).add(star);
                created.add("userList", linkUsers.get(track));
                created.add("agoraDetail", agoraDetail(track));
                // The agora uids of the link's stars.
                JsonObject converter = new JsonObject();
                converter.add("uids", new JsonArray());
                converter.getAsJsonArray("uids").add(agora.get("agoraUid"));
                created.add("converter", converter);
                return ok(created);
            }
            case "exit":
                if (!linksExited.contains(track)) linksExited.add(track);
                return ok(null);
            case "config":
                return ok(linkConfig(track));
            case "setVolume": {
                JsonObject volumes = volumes(track);
                if (p.containsKey("volume")) volumes.addProperty("volume", Integer.parseInt(p.get("volume")));
                if (p.containsKey("vodVolume")) volumes.addProperty("vodVolume", Integer.parseInt(p.get("vodVolume")));
                volumes.addProperty("muted", Boolean.parseBoolean(p.get("muted")));
                return ok(null);
            }
            case "tokenRefresh": {
                agora.addProperty("pubToken", UUID.randomUUID().toString());
                JsonObject token = new JsonObject();
                token.addProperty("pubToken", agora.get("pubToken").getAsString());
                return ok(token);
            }
            default:
                return result("A00004", "unknown api " + path, null);
        }
    }

    /** The share text of a room: the signed-in anchor's nickname and the title asked for. */
    private String shareText(Map<String, String> p) {
        String account = tokens.get(p.getOrDefault("authcookie", ""));
        String nickname = account == null ? "" : users.get(account).get("nickname").getAsString();
        return (nickname + " " + p.getOrDefault("title", "")).trim() + " ";
    }

    private JsonObject live(Map<String, String> p) {
        if (p.containsKey("liveTrackId")) return lives.get(Long.parseLong(p.get("liveTrackId")));
        JsonObject last = null;
        for (JsonObject l : lives.values()) last = l;
        return last;
    }

    private Object setStatus(Map<String, String> p, int status) {
        JsonObject live = live(p);
        if (live == null) return result("A00004", "no live", null);
        live.addProperty("liveStatus", status);
        return ok(live);
    }

    private Object status(Map<String, String> p) {
        JsonObject live = live(p);
        return live == null ? result("A00004", "no live", null) : ok(live);
    }

    private Object update(Map<String, String> p) {
        JsonObject live = live(p);
        if (live == null) return result("A00004", "no live", null);
        for (Map.Entry<String, String> e : p.entrySet()) live.addProperty(e.getKey(), e.getValue());
        return ok(live);
    }

    static JsonObject ok(Object data) {
        return result(OK, "success", data);
    }

    static JsonObject result(String code, String msg, Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        if (data != null) r.add("data", GSON.toJsonTree(data));
        return r;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), map);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            InputStream body = ex.getRequestBody();
            if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = new GZIPInputStream(body);
            }
            parse(read(body), map);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            map.putAll(CertificateStandIn.multipart(ex.getRequestBody().readAllBytes(), type));
        }
        return map;
    }

    private static void parse(String query, Map<String, String> map) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
