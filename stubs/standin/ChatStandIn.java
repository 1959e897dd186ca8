/*
 * STAND-IN for the chat part of the app's backend (chat server rooms and the chat, room-manager,
 * gift-rank, report and studio statistics APIs), which can't be had here. BackendStandIn hands it the requests on
 * these paths. It keeps each room's messages, bans, admins, reports and gift totals in memory and
 * answers from them; the room feed goes out as the chat server sends it, a gzip'd MessageBatch.
 * Viewers are not rebuilt: a test or a run makes one speak or give a gift through say() and gift().
 * BackendStandIn posts the server's own messages (announce) and reads who said a word (senders).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.protobuf.nano.MessageNano;

import iqiyi.lc.MessageBatch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPOutputStream;

/**
 * Keeps each room's messages in memory as MessageItems, numbered from the shared id counter, and
 * answers the chat paths that route() picks by their path. Every message that enters a room goes
 * through post(), which stamps the id, the time and a msgId in the extra JSON. Deleting a message
 * only marks its id, so feed(), latestMsg, messages() and senders() skip it. feed() sends the
 * items after the caller's since id as a gzip'd protobuf batch, and a closed room answers 410
 * instead. A gift also adds price times count to that studio's rank, which rankTop sorts by
 * amount.
 */
public class ChatStandIn {
    /** How many admins a room may have. */
    static final int MAX_ADMINS = 10;
    private static final String[] BAN_CODES = {"BU00005", "BU00001", "BU00002", "BU00003", "BU00004"};

    /** A non-JSON answer: status and body bytes. */
    static final class Raw {
        final int status;
        final byte[] body;

        Raw(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    private final AtomicLong ids;
    private final Map<Long, List<MessageBatch.MessageItem>> rooms = new HashMap<>();
    private final Set<Long> closed = new HashSet<>();
    private final Map<Long, Set<Long>> banned = new HashMap<>();
    private final Map<Long, Set<Long>> admins = new HashMap<>();
    private final Map<Long, Map<Long, JsonObject>> ranks = new HashMap<>();
    private final Map<Long, String> nicknames = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Set<Long> deleted = new HashSet<>();
    /** Everyone seen in the rooms (joined, spoke or gave): the popularity that statistics reports. */
    private final Set<String> viewers = new HashSet<>();

    ChatStandIn(AtomicLong ids) {
        this.ids = ids;
    }

    /** A viewer says something in the room; returns the message id. */
    public synchronized long say(long chatId, long uid, String nickname, String text) {
        nicknames.put(uid, nickname);
        viewers.add(String.valueOf(uid));
        JsonObject ex = new JsonObject();
        return post(chatId, 51, 0, uid, nickname, text, ex);
    }

    /** A message addressed to receiverUid, as the room echoes a line back to its sender; returns the message id. */
    public synchronized long sayTo(long chatId, long uid, String nickname, String text, long receiverUid) {
        nicknames.put(uid, nickname);
        JsonObject ex = new JsonObject();
        ex.add("receiver", user(receiverUid));
        return post(chatId, 51, 0, uid, nickname, text, ex);
    }

    /** A viewer's float danmaku (message type 1036), which the watch-together room flies over the video; returns the message id. */
    public synchronized long floatDanmaku(long chatId, long uid, String nickname, String text) {
        nicknames.put(uid, nickname);
        viewers.add(String.valueOf(uid));
        JsonObject ex = new JsonObject();
        ex.add("operator", user(uid));
        return post(chatId, 1036, 0, uid, nickname, text, ex);
    }

    /** A viewer gives count gifts worth price diamonds each in the live studio's room; returns the message id. */
    public synchronized long gift(long chatId, long liveStudioId, long uid, String nickname, String giftName,
                                  long price, int count) {
        nicknames.put(uid, nickname);
        viewers.add(String.valueOf(uid));
        JsonObject g = new JsonObject();
        g.addProperty("gd", giftName.hashCode() & 0xffff);
        g.addProperty("gn", giftName);
        g.addProperty("gp", price);
        g.addProperty("gdn", price);
        g.addProperty("ct", count);
        g.addProperty("ht", count);
        g.addProperty("gsh", 1);
        JsonObject ex = new JsonObject();
        ex.add("gift", g);
        JsonObject detail = new JsonObject();
        detail.addProperty("type", 1);
        ex.add("detail", detail);
        ex.add("operator", user(uid));
        Map<Long, JsonObject> rank = ranks.computeIfAbsent(liveStudioId, k -> new LinkedHashMap<>());
        JsonObject row = rank.get(uid);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userId", String.valueOf(uid));
            row.addProperty("userName", nickname);
            row.addProperty("nickName", nickname);
            row.addProperty("avatar", "");
            row.addProperty("amount", 0.0);
            rank.put(uid, row);
        }
        row.addProperty("amount", row.get("amount").getAsDouble() + price * count);
        return post(chatId, 2000, 0, uid, nickname, giftName, ex);
    }

    /** Closes the room: its feed answers 410 from now on. */
    public synchronized void close(long chatId) {
        closed.add(chatId);
    }

    public synchronized boolean isBanned(long chatId, long uid) {
        return banned.getOrDefault(chatId, new HashSet<>()).contains(uid);
    }

    public synchronized boolean isAdmin(long liveStudioId, long uid) {
        return admins.getOrDefault(liveStudioId, new HashSet<>()).contains(uid);
    }

    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    /** The messages of the room (type and content) in order, deleted ones left out. */
    public synchronized List<String> messages(long chatId) {
        List<String> list = new ArrayList<>();
        for (MessageBatch.MessageItem item : rooms.getOrDefault(chatId, new ArrayList<>())) {
            if (item.type != 1005 && !item.content.isEmpty() && !deleted.contains(item.id)) {
                list.add(item.type + ":" + item.content);
            }
        }
        return list;
    }

    /** A message of the server (or of the user uid it names) to the room, of its type and extra; returns the message id. */
    synchronized long announce(long chatId, int type, long uid, String nickname, JsonObject ex) {
        return post(chatId, type, 0, uid, nickname, "", ex);
    }

    /** The senders (uid to nickname) of the text in the room between from and to (ms), the first to send first. */
    synchronized Map<String, String> senders(long chatId, String text, long from, long to) {
        Map<String, String> senders = new LinkedHashMap<>();
        for (MessageBatch.MessageItem item : rooms.getOrDefault(chatId, new ArrayList<>())) {
            if (item.type == 51 && text.equals(item.content) && item.timestamp >= from && item.timestamp < to
                    && !deleted.contains(item.id)) {
                senders.putIfAbsent(String.valueOf(item.userId), item.nickname);
            }
        }
        return senders;
    }

    /** Answers a chat path, or null when the path is not a chat one. */
    synchronized Object route(String path, Map<String, String> p, JsonObject me) {
        long chatId = num(p, path.startsWith("/v1/room/") ? "roomId" : "chatId");
        long studio = num(p, "liveStudioId");
        long target = num(p, "beOperatorId");
        switch (path) {
            case "/v1/room/join":
                if (closed.contains(chatId)) return BackendStandIn.result("A00010", "room closed", null);
                viewers.add(p.getOrDefault("session", ""));
                return BackendStandIn.ok(new JsonObject());
            case "/v1/room/messages":
                return closed.contains(chatId) ? new Raw(410, new byte[0]) : new Raw(200, feed(chatId, num(p, "since")));
            case "/v1/chat/send": {
                if (me == null) return BackendStandIn.result("A00001", "not logged in", null);
                long uid = me.get("uid").getAsLong();
                if (isBanned(chatId, uid)) return BackendStandIn.result("A00011", "banned", null);
                nicknames.put(uid, me.get("nickname").getAsString());
                long id = post(chatId, 51, 0, uid, me.get("nickname").getAsString(), p.get("content"), new JsonObject());
                JsonObject m = new JsonObject();
                JsonObject ex = new JsonObject();
                ex.addProperty("msgId", String.valueOf(id));
                m.add("ex", ex);
                return BackendStandIn.ok(m);
            }
            case "/v1/chat/latestMsg": {
                JsonArray list = new JsonArray();
                for (MessageBatch.MessageItem item : rooms.getOrDefault(chatId, new ArrayList<>())) {
                    if (item.type == 51 && !deleted.contains(item.id)) {
                        JsonObject m = new JsonObject();
                        m.addProperty("msgType", item.type);
                        m.addProperty("content", item.content);
                        m.addProperty("nickName", item.nickname);
                        m.addProperty("icon", item.icon);
                        m.addProperty("userId", item.userId);
                        m.add("msgExt", BackendStandIn.GSON.fromJson(item.extra, JsonObject.class));
                        list.add(m);
                    }
                }
                return BackendStandIn.ok(list);
            }
            case "/v1/chat/authority":
                return BackendStandIn.ok(authority(chatId, studio, target));
            case "/v1/chat/banUserPost": {
                String code = p.getOrDefault("banOpAuthType", "");
                banned.computeIfAbsent(chatId, k -> new HashSet<>()).add(target);
                JsonObject ex = new JsonObject();
                ex.addProperty("banType", Integer.parseInt(code.substring(code.length() - 1)));
                ex.add("target", user(target));
                ex.add("operator", user(me == null ? 0 : me.get("uid").getAsLong()));
                post(chatId, 1002, 0, target, "", "", ex);
                return BackendStandIn.ok(new JsonObject());
            }
            case "/v1/chat/unBanUserPost":
                banned.computeIfAbsent(chatId, k -> new HashSet<>()).remove(target);
                return BackendStandIn.ok(new JsonObject());
            case "/v1/chat/deleteMsg": {
                JsonObject ex = new JsonObject();
                String msgIds = p.getOrDefault("msgIds", "");
                int status;
                if (!msgIds.isEmpty()) {
                    JsonArray list = new JsonArray();
                    for (String id : msgIds.split(",")) list.add(id);
                    ex.add("deleteMsgId", list);
                    status = 1;
                } else {
                    ex.addProperty("deleteMsgUid", target);
                    status = 2;
                }
                for (MessageBatch.MessageItem item : rooms.getOrDefault(chatId, new ArrayList<>())) {
                    if (item.type == 51 && (status == 2 ? item.userId == target
                            : msgIds.contains(String.valueOf(item.id)))) {
                        deleted.add(item.id);
                    }
                }
                post(chatId, 1005, status, 0, "", "", ex);
                return BackendStandIn.ok(new JsonObject());
            }
            case "/v1/roomManager/add":
            case "/v1/roomManager/del": {
                boolean add = path.endsWith("add");
                Set<Long> set = admins.computeIfAbsent(studio, k -> new HashSet<>());
                if (add && set.size() >= MAX_ADMINS) return BackendStandIn.result("A00012", "admin list is full", null);
                if (add) set.add(target); else set.remove(target);
                return BackendStandIn.ok(MAX_ADMINS - set.size());
            }
            case "/v1/gift/rankTop": {
                List<JsonObject> rows = new ArrayList<>(ranks.getOrDefault(studio, new HashMap<>()).values());
                rows.sort((a, b) -> Double.compare(b.get("amount").getAsDouble(), a.get("amount").getAsDouble()));
                JsonArray list = new JsonArray();
                for (int i = 0; i < rows.size(); i++) {
                    JsonObject row = rows.get(i).deepCopy();
                    row.addProperty("rank", i);
                    row.addProperty("range", 0);
                    list.add(row);
                }
                return BackendStandIn.ok(list);
            }
            case "/v1/studio/statistics": {
                JsonObject popularity = new JsonObject();
                popularity.addProperty("data", String.valueOf(viewers.size()));
                popularity.addProperty("name", "popularity");
                JsonObject stats = new JsonObject();
                stats.add("popularity", popularity);
                return BackendStandIn.ok(stats);
            }
            case "/v1/house/report/send": {
                JsonObject r = new JsonObject();
                r.addProperty("houseId", num(p, "houseId"));
                r.addProperty("defendantId", num(p, "defendantId"));
                r.addProperty("reason", num(p, "reason"));
                reports.add(r);
                return BackendStandIn.ok(new JsonObject());
            }
            default:
                return null;
        }
    }

    /** What the anchor may do to the user: unban or ban, delete messages, add or remove as admin. */
    private JsonObject authority(long chatId, long studio, long target) {
        JsonObject a = new JsonObject();
        JsonArray ban = new JsonArray();
        JsonArray unban = new JsonArray();
        if (isBanned(chatId, target)) {
            unban.add("UB00001");
        } else {
            for (String code : BAN_CODES) ban.add(code);
        }
        a.add("banOpAuthority", ban);
        a.add("unBanOpAuthority", unban);
        a.add("banAtAuthority", new JsonArray());
        JsonArray del = new JsonArray();
        del.add("DM00001");
        a.add("delMsgAuthority", del);
        JsonArray addAdmin = new JsonArray();
        JsonArray delAdmin = new JsonArray();
        (isAdmin(studio, target) ? delAdmin : addAdmin).add("RM00001");
        a.add("addRoomManagerAuthority", addAdmin);
        a.add("delRoomManagerAuthority", delAdmin);
        a.add("specialRoleList", new JsonArray());
        a.addProperty("isOnline", 1);
        return a;
    }

    private long post(long chatId, int type, int status, long uid, String nickname, String content, JsonObject ex) {
        MessageBatch.MessageItem item = new MessageBatch.MessageItem();
        item.id = ids.incrementAndGet();
        item.r = chatId;
        item.type = type;
        item.subType = status;
        item.userId = uid;
        item.nickname = nickname == null ? "" : nickname;
        item.content = content == null ? "" : content;
        ex.addProperty("msgId", String.valueOf(item.id));
        item.extra = ex.toString();
        item.timestamp = System.currentTimeMillis();
        rooms.computeIfAbsent(chatId, k -> new ArrayList<>()).add(item);
        return item.id;
    }

    private byte[] feed(long chatId, long since) {
        List<MessageBatch.MessageItem> items = new ArrayList<>();
        for (MessageBatch.MessageItem item : rooms.getOrDefault(chatId, new ArrayList<>())) {
            if (item.id > since && !deleted.contains(item.id)) items.add(item);
        }
        MessageBatch batch = new MessageBatch();
        batch.messages = items.toArray(new MessageBatch.MessageItem[0]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(MessageNano.toByteArray(batch));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private JsonObject user(long uid) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("nickname", nicknames.getOrDefault(uid, String.valueOf(uid)));
        return u;
    }

    private static long num(Map<String, String> p, String key) {
        String v = p.get(key);
        try {
            return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
