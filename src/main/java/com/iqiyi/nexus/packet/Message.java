/*
 * Holds one pass-through message in five fields that the constructor sets once and the getters
 * read back; nothing changes them afterwards.
 */
package com.iqiyi.nexus.packet;

/**
 * A pass-through message: its id, sender, receiver, type and body.
 */
public class Message {

    /**
     * The constants are lowercase, so name() and valueOf() use exactly these spellings.
     */
    public enum Type {
        normal, chat, groupchat, headline, error
    }

    private final String packetId;
    private final String from;
    private final String to;
    private final Type type;
    private final String body;

    public Message(String packetId, String from, String to, Type type, String body) {
        this.packetId = packetId;
        this.from = from;
        this.to = to;
        this.type = type;
        this.body = body;
    }

    public String getPacketId() {
        return packetId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public Type getType() {
        return type;
    }

    public String getBody() {
        return body;
    }
}
