/*
 * STAND-IN for the IM server (the hcim socket on im-open-ext.example and the IM HTTP APIs on the
 * AT and history hosts), which can't be had here. A ServerSocket on 127.0.0.1 speaks the frames
 * and QIM packets that the hcim code writes and reads (FrameHeader, QimPacket: see their
 * comments), and a small HTTP server answers the message APIs; start() sets the system properties
 * "live.im" (host:port of the socket) and "live.im.http" (base url) that point the IM code at them.
 * It signs in any account that brings a token, routes each message to the signed-in session it
 * is sent to (a group's message to every other session), numbers the messages of each
 * conversation (the sender, or the group) with store ids and keeps them for the history APIs.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.protobuf.nano.MessageNano;
import com.iqiyi.hcim.connector.ArcanePacket;
import com.iqiyi.hcim.connector.FrameHeader;
import com.iqiyi.hcim.proto.qim.AuthResponse;
import com.iqiyi.hcim.proto.qim.ImMessagePacket;
import com.iqiyi.hcim.proto.qim.NegotiateResult;
import com.iqiyi.hcim.proto.qim.NoticeAck;
import com.iqiyi.hcim.proto.qim.QimPacket;
import com.iqiyi.hcim.utils.codec.ArcaneCodec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImStandIn {
    private ServerSocket serverSocket;
    private HttpServer httpServer;
    /** Signed-in account to its socket. */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Conversation (sender or group) to its messages, store id i at index i - 1. */
    private final Map<String, List<ImMessagePacket>> conversations = new LinkedHashMap<>();

    private static final class Session {
        final Socket socket;
        volatile String account;

        Session(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(int biz, byte[] payload) throws IOException {
            FrameHeader header = FrameHeader.create(biz, payload.length, ArcaneCodec.checksum(payload));
            OutputStream out = socket.getOutputStream();
            out.write(new ArcanePacket(header, payload).toBytes());
            out.flush();
        }

        void send(QimPacket packet) throws IOException {
            send(3, MessageNano.toByteArray(packet));
        }
    }

    /** Starts both servers on 127.0.0.1 (free ports) and points the IM code at them. */
    public synchronized void start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::accept, "im-standin");
        acceptor.setDaemon(true);
        acceptor.start();
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        httpServer.createContext("/", this::handle);
        httpServer.start();
        System.setProperty("live.im", "127.0.0.1:" + serverSocket.getLocalPort());
        System.setProperty("live.im.http", "http://127.0.0.1:" + httpServer.getAddress().getPort());
    }

    public synchronized void stop() throws IOException {
        System.clearProperty("live.im");
        System.clearProperty("live.im.http");
        if (httpServer != null) httpServer.stop(0);
        if (serverSocket != null) serverSocket.close();
        for (Session session : sessions.values()) session.socket.close();
        sessions.clear();
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                Thread reader = new Thread(() -> serve(new Session(socket)), "im-standin-session");
                reader.setDaemon(true);
                reader.start();
            }
        } catch (IOException closed) {
            // stopped
        }
    }

    private void serve(Session session) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(session.socket.getInputStream()));
            while (true) {
                ArcanePacket frame = ArcanePacket.read(in);
                if (frame.getHeader().getBiz() == 1) {
                    session.send(1, new byte[0]);
                } else if (frame.getHeader().getBiz() == 3) {
                    answer(session, QimPacket.parseFrom(frame.getPayload()));
                }
            }
        } catch (IOException closed) {
            if (session.account != null) sessions.remove(session.account, session);
        }
    }

    private static QimPacket reply(int type, String msgId) {
        QimPacket packet = new QimPacket();
        packet.type = type;
        packet.msgId = msgId;
        return packet;
    }

    private void answer(Session session, QimPacket request) throws IOException {
        switch (request.type) {
            case 4: { // sign-in
                QimPacket reply = reply(5, request.msgId);
                reply.authResponse = new AuthResponse();
                if (request.auth == null || request.auth.account.isEmpty() || request.auth.token.isEmpty()) {
                    reply.authResponse.code = "A00001";
                    reply.authResponse.msg = "account and token are needed";
                } else {
                    session.account = request.auth.account;
                    sessions.put(session.account, session);
                    reply.authResponse.code = "A00000";
                    reply.authResponse.authCookie = "im-" + request.auth.account + "-" + request.auth.deviceId;
                    reply.authResponse.deviceId = request.auth.deviceId;
                }
                session.send(reply);
                break;
            }
            case 6: // heartbeat
                session.send(reply(7, request.msgId));
                break;
            case 2: // message
                if (request.imMessage != null) {
                    request.imMessage.from = session.account == null ? request.imMessage.from : session.account;
                    deliver(request.imMessage, 2);
                }
                QimPacket response = reply(3, request.msgId);
                response.ack = new NoticeAck();
                response.ack.msgId = request.msgId;
                session.send(response);
                break;
            case 8: // command
                if (request.imCommand != null && request.imCommand.message != null) {
                    QimPacket command = reply(8, request.msgId);
                    command.imCommand = request.imCommand;
                    route(request.imCommand.message, command);
                }
                session.send(reply(9, request.msgId));
                break;
            case 11: // sign-out
                session.send(reply(12, request.msgId));
                if (session.account != null) sessions.remove(session.account, session);
                session.account = null;
                break;
            case 15: { // negotiate: plain TCP
                QimPacket reply = reply(16, request.msgId);
                reply.negotiateResponse = new NegotiateResult();
                session.send(reply);
                break;
            }
            default: // receipts and signal acks
                break;
        }
    }

    /** Numbers the message in its conversation, keeps it, and sends it on. */
    private void deliver(ImMessagePacket message, int type) {
        String conversation = message.groupId.isEmpty() ? message.from : message.groupId;
        synchronized (conversations) {
            List<ImMessagePacket> stored = conversations.computeIfAbsent(conversation, k -> new ArrayList<>());
            stored.add(message);
            message.storeId = stored.size();
        }
        QimPacket packet = reply(type, message.msgId);
        packet.imMessage = message;
        route(message, packet);
    }

    private void route(ImMessagePacket message, QimPacket packet) {
        for (Session session : sessions.values()) {
            String account = session.account;
            if (account == null) continue;
            boolean forGroup = !message.groupId.isEmpty() && !account.equals(message.from);
            if (forGroup || account.equals(message.to)) {
                try {
                    session.send(packet);
                } catch (IOException gone) {
                    sessions.remove(account, session);
                }
            }
        }
    }

    /** A user who is not on the socket sends a message (as the HTTP API does); returns its store id. */
    public long send(String from, String to, String groupId, String body) {
        ImMessagePacket message = new ImMessagePacket();
        message.msgId = "standin-" + System.nanoTime();
        message.from = from;
        message.to = to == null ? "" : to;
        message.groupId = groupId == null ? "" : groupId;
        message.body = body;
        message.itype = "text";
        message.date = System.currentTimeMillis();
        message.sessionType = message.groupId.isEmpty() ? "chat" : "groupchat";
        deliver(message, 2);
        return message.storeId;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "A00000");
        String path = ex.getRequestURI().getPath();
        List<ImMessagePacket> stored;
        synchronized (conversations) {
            stored = new ArrayList<>(conversations.getOrDefault(p.getOrDefault("conversation", ""), new ArrayList<>()));
        }
        switch (path) {
            case "/apis/ping":
                break;
            case "/apis/msg/send": {
                boolean group = "true".equals(p.get("group"));
                send(p.get("from"), group ? "" : p.get("to"), group ? p.get("to") : "", p.get("body"));
                break;
            }
            case "/apis/msg/failed_commands":
                answer.add("data", new JsonArray());
                break;
            case "/apis/msg/max_store_id":
                answer.addProperty("data", stored.size());
                break;
            case "/apis/msg/history": {
                long end = Math.min(Long.parseLong(p.getOrDefault("end", "0")), stored.size());
                long from = Math.max(1, end - Long.parseLong(p.getOrDefault("size", "0")) + 1);
                JsonArray data = new JsonArray();
                for (long id = from; id <= end; id++) {
                    ImMessagePacket m = stored.get((int) id - 1);
                    JsonObject item = new JsonObject();
                    item.addProperty("storeId", m.storeId);
                    item.addProperty("msgId", m.msgId);
                    item.addProperty("groupId", m.groupId);
                    item.addProperty("from", m.from);
                    item.addProperty("to", m.to);
                    item.addProperty("body", m.body);
                    item.addProperty("sessionType", m.sessionType);
                    item.addProperty("itype", m.itype);
                    item.addProperty("date", m.date);
                    data.add(item);
                }
                answer.add("data", data);
                break;
            }
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(body);
        for (String part : new String[]{query, body.toString(StandardCharsets.UTF_8)}) {
            if (part == null || part.isEmpty()) continue;
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
