/*
 * Converts between the client's IM entities and QIM packets. Auth, connect, negotiate and ping
 * packets get a fresh UUID as msgId, while messages, commands and acks keep the id they carry or
 * answer; nz maps null strings to empty. The wrap overloads put a body into a QimPacket with its
 * type code and msgId. The to methods read received bodies into messages, commands, notices,
 * errors and signals, mostly through fill.
 */
package com.iqiyi.hcim.connector;

import android.text.TextUtils;

import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseError;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.BaseNotice;
import com.iqiyi.hcim.entity.ConflictError;
import com.iqiyi.hcim.entity.DeviceInfo;
import com.iqiyi.hcim.entity.ImLoginInfo;
import com.iqiyi.hcim.entity.KickoffCommand;
import com.iqiyi.hcim.entity.LoginCredential;
import com.iqiyi.hcim.entity.SignalMessage;
import com.iqiyi.hcim.proto.qim.AuthPacket;
import com.iqiyi.hcim.proto.qim.CommandPacket;
import com.iqiyi.hcim.proto.qim.ConnectPacket;
import com.iqiyi.hcim.proto.qim.ImMessagePacket;
import com.iqiyi.hcim.proto.qim.NegotiatePacket;
import com.iqiyi.hcim.proto.qim.NoticeAck;
import com.iqiyi.hcim.proto.qim.PingPacket;
import com.iqiyi.hcim.proto.qim.QimPacket;
import com.iqiyi.hcim.proto.qim.SignalAck;
import com.iqiyi.hcim.utils.DeviceUtils;

import java.util.UUID;

/**
 * Builds the QIM packets that the client sends (see QimPacket for the types) and reads the ones
 * it receives into IM entities.
 */
public final class PacketFactory {
    private PacketFactory() {
    }

    /**
     * Turns null into "" so that the string fields written here are not left null.
     */
    private static String nz(String value) {
        return value == null ? "" : value;
    }

    /**
     * A new random UUID text on each call, used as the msgId for packets that carry no id of their
     * own.
     */
    private static String newId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Shared by every public wrap: it sets the type code and copies the body's msgId into the
     * outer packet, so the two ids match. Each overload pairs one code with the one field it
     * fills.
     */
    private static QimPacket wrap(int type, String msgId) {
        QimPacket packet = new QimPacket();
        packet.type = type;
        packet.msgId = nz(msgId);
        return packet;
    }

    public static QimPacket wrap(ImMessagePacket message) {
        QimPacket packet = wrap(2, message.msgId);
        packet.imMessage = message;
        return packet;
    }

    public static QimPacket wrap(NoticeAck ack) {
        QimPacket packet = wrap(3, ack.msgId);
        packet.ack = ack;
        return packet;
    }

    public static QimPacket wrap(AuthPacket auth) {
        QimPacket packet = wrap(4, auth.msgId);
        packet.auth = auth;
        return packet;
    }

    public static QimPacket wrap(PingPacket ping) {
        QimPacket packet = wrap(6, ping.msgId);
        packet.ping = ping;
        return packet;
    }

    public static QimPacket wrap(CommandPacket command) {
        QimPacket packet = wrap(8, command.msgId);
        packet.imCommand = command;
        return packet;
    }

    public static QimPacket wrap(ConnectPacket connect) {
        QimPacket packet = wrap(11, connect.msgId);
        packet.connect = connect;
        return packet;
    }

    public static QimPacket wrap(NegotiatePacket negotiate) {
        QimPacket packet = wrap(15, negotiate.msgId);
        packet.negotiate = negotiate;
        return packet;
    }

    public static QimPacket wrap(SignalAck ack) {
        QimPacket packet = wrap(18, ack.msgId);
        packet.signalAck = ack;
        return packet;
    }

    /**
     * Account, token, business, extra and login type come from the login info, and the device id
     * comes from the SDK context. Platform and client version are filled only when the credential
     * is a DeviceInfo and stay unset otherwise. A null login type becomes "".
     */
    public static AuthPacket buildAuthPacket(ImLoginInfo info, LoginCredential credential) {
        AuthPacket auth = new AuthPacket();
        auth.msgId = newId();
        auth.account = nz(info.getAccount());
        auth.token = nz(info.getAuthToken());
        auth.deviceId = nz(DeviceUtils.getDeviceId(HCSDK.INSTANCE.getSDKContext()));
        auth.business = nz(info.getBusiness());
        auth.extra = nz(info.getExtra());
        auth.loginType = info.getLoginType() == null ? "" : info.getLoginType().name();
        if (credential instanceof DeviceInfo) {
            auth.platform = nz(((DeviceInfo) credential).getPlatform());
            auth.clientVersion = nz(((DeviceInfo) credential).getClientVersion());
        }
        return auth;
    }

    public static ConnectPacket buildConnectPacket(String deviceId) {
        ConnectPacket connect = new ConnectPacket();
        connect.msgId = newId();
        connect.deviceId = nz(deviceId);
        return connect;
    }

    public static NegotiatePacket buildNegotiatePacket(boolean tls) {
        NegotiatePacket negotiate = new NegotiatePacket();
        negotiate.msgId = newId();
        negotiate.tls = tls;
        return negotiate;
    }

    public static PingPacket buildPingPacket() {
        PingPacket ping = new PingPacket();
        ping.msgId = newId();
        return ping;
    }

    /**
     * Copies a message field by field. The type travels as its custom type text and the session
     * type as its enum name, both "" when missing; the date and store id are copied as they are.
     */
    public static ImMessagePacket buildImMessagePacket(BaseMessage message) {
        ImMessagePacket packet = new ImMessagePacket();
        packet.msgId = nz(message.getMessageId());
        packet.from = nz(message.getFrom());
        packet.to = nz(message.getTo());
        packet.groupId = nz(message.getGroupId());
        packet.body = nz(message.getBody());
        packet.itype = message.getType() == null ? "" : message.getType().getCustomType();
        packet.date = message.getDate();
        packet.sessionType = message.getSessionType() == null ? "" : message.getSessionType().name();
        packet.storeId = message.getStoreId();
        packet.business = nz(message.getBusiness());
        return packet;
    }

    /**
     * The command is also a message, so its fields are copied into a nested message packet that
     * carries the same id as the outer one.
     */
    public static CommandPacket buildCommandPacket(BaseCommand command) {
        CommandPacket packet = new CommandPacket();
        packet.msgId = nz(command.getMessageId());
        packet.message = buildImMessagePacket(command);
        return packet;
    }

    /** The receipt of a notice; null for a notice without an id. */
    public static NoticeAck buildNoticeAck(BaseNotice notice) {
        if (TextUtils.isEmpty(notice.getMessageId())) {
            return null;
        }
        return buildMessageResponse(notice.getMessageId(), notice.getSessionType());
    }

    public static NoticeAck buildMessageResponse(String messageId, BaseMessage.SessionType sessionType) {
        NoticeAck ack = new NoticeAck();
        ack.msgId = nz(messageId);
        ack.sessionType = sessionType == null ? "" : sessionType.name();
        return ack;
    }

    /**
     * transactionId is copied as it is; only the signal id is guarded against null.
     */
    public static SignalAck buildSignalAck(String signalId, long transactionId) {
        SignalAck ack = new SignalAck();
        ack.msgId = nz(signalId);
        ack.transactionId = transactionId;
        return ack;
    }

    /**
     * Copies the packet's common fields into any message subtype and returns it, so callers keep
     * their own type. The group id is set only when it is not empty. The session type is set only
     * when its text equals a SessionType name exactly; any text matching no name, such as "",
     * leaves it as it was.
     */
    private static <T extends BaseMessage> T fill(T message, ImMessagePacket packet) {
        message.setMessageId(packet.msgId).setFrom(packet.from).setTo(packet.to).setBody(packet.body)
                .setType(BaseMessage.Type.of(packet.itype)).setDate(packet.date).setStoreId(packet.storeId)
                .setBusiness(packet.business);
        if (!TextUtils.isEmpty(packet.groupId)) {
            message.setGroupId(packet.groupId);
        }
        for (BaseMessage.SessionType type : BaseMessage.SessionType.values()) {
            if (type.name().equals(packet.sessionType)) {
                message.setSessionType(type);
            }
        }
        return message;
    }

    public static BaseMessage toBaseMessage(ImMessagePacket packet) {
        return fill(new BaseMessage(), packet);
    }

    /** A command; "kickoff" is the one that signs this device out. */
    public static BaseCommand toBaseCommand(CommandPacket packet) {
        // A packet without an inner message still yields a command, built from an empty message
        // packet.
        ImMessagePacket message = packet.message != null ? packet.message : new ImMessagePacket();
        BaseCommand command = "kickoff".equals(message.itype) ? new KickoffCommand() : new BaseCommand();
        fill(command, message);
        // Set after fill, so the outer packet's id wins over the inner message's.
        command.setMessageId(packet.msgId);
        return command;
    }

    public static String toMessageId(NoticeAck ack) {
        return ack == null ? null : ack.msgId;
    }

    public static BaseNotice toBaseNotice(ImMessagePacket packet) {
        return fill(new BaseNotice(), packet);
    }

    /** An error: its itype is the code ("conflict" when the account signed in elsewhere), its body the text. */
    public static BaseError toBaseError(ImMessagePacket packet) {
        // Only an itype of exactly "conflict" yields a ConflictError; any other code, null
        // included, yields a plain BaseError.
        if ("conflict".equals(packet.itype)) {
            return new ConflictError(packet.itype, packet.body);
        }
        return new BaseError(packet.itype, packet.body);
    }

    public static SignalMessage toSignalMessage(ImMessagePacket packet) {
        SignalMessage signal = new SignalMessage();
        signal.setSignalId(packet.msgId);
        signal.setBusiness(packet.business);
        signal.setFrom(packet.from);
        signal.setTo(packet.to);
        signal.setContent(packet.body);
        signal.setTimestamp(packet.date);
        signal.setType(packet.itype);
        // Targets are a comma-joined list: "a,b" gives two ids, an empty or null text gives none,
        // and split drops trailing empty entries.
        signal.setTargetDeviceIds(TextUtils.isEmpty(packet.targets) ? new String[0] : packet.targets.split(","));
        return signal;
    }
}
