/*
 * Keeps a single shared link to the configured domain and runs a framed request/response protocol
 * over it. Outgoing protobuf QimPacket payloads are serialized, checksummed, wrapped in a
 * FrameHeader/ArcanePacket with biz code 3 and sent. Incoming frames enter through onArcaneReceive
 * and are routed by biz code either to processQimPacket, which parses them and dispatches by
 * packet type to the QimMessageListener, or to the DataListener. Blocking calls (auth, logout,
 * pings, negotiation, commands, messages) register a collector keyed by a NexusPacket type and
 * message id, send, then wait with a timeout. The isQimConnected flag holds login state: auth
 * success sets it; a logout reply, a forced logout or a closed connection clears it.
 */
package com.iqiyi.hcim.connector;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.iqiyi.hcim.core.im.HCLogin;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseError;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.BaseNotice;
import com.iqiyi.hcim.entity.ConflictError;
import com.iqiyi.hcim.entity.ImLoginInfo;
import com.iqiyi.hcim.entity.KickoffCommand;
import com.iqiyi.hcim.entity.LoginCredential;
import com.iqiyi.hcim.entity.SignalMessage;
import com.iqiyi.hcim.manager.HeartbeatState;
import com.iqiyi.hcim.manager.NetworkMonitor;
import com.iqiyi.hcim.manager.TraceLog;
import com.iqiyi.hcim.proto.qim.AuthPacket;
import com.iqiyi.hcim.proto.qim.AuthResponse;
import com.iqiyi.hcim.proto.qim.CommandPacket;
import com.iqiyi.hcim.proto.qim.ConnectPacket;
import com.iqiyi.hcim.proto.qim.ImMessagePacket;
import com.iqiyi.hcim.proto.qim.NegotiatePacket;
import com.iqiyi.hcim.proto.qim.NegotiateResult;
import com.iqiyi.hcim.proto.qim.NoticeAck;
import com.iqiyi.hcim.proto.qim.PingPacket;
import com.iqiyi.hcim.proto.qim.QimPacket;
import com.iqiyi.hcim.proto.qim.SignalAck;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.ByteUtils;
import com.iqiyi.hcim.utils.CommonUtils;
import com.iqiyi.hcim.utils.ContextHelper;
import com.iqiyi.hcim.utils.DeviceUtils;
import com.iqiyi.hcim.utils.Logger;
import com.iqiyi.hcim.utils.codec.ArcaneCodec;
import com.iqiyi.hcim.utils.packet.PacketSerializer;
import com.iqiyi.nexus.NexusConfiguration;
import com.iqiyi.nexus.NexusConnection;
import com.iqiyi.nexus.NexusException;
import com.iqiyi.nexus.NexusListener;
import com.iqiyi.nexus.NexusResponseFuture;
import com.iqiyi.nexus.packet.NexusPacket;
import com.iqiyi.nexus.packet.NexusPacketWrapper;
import com.iqiyi.nexus.packet.PacketKey;
import com.iqiyi.nexus.packet.PacketType;

import java.net.SocketException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Enum singleton; all state lives in INSTANCE and is shared by every caller, so the synchronized
 * methods serialize connect, auth, logout and ping on this one object.
 */
public enum Connector implements NexusListener, ConnectorListener {

    INSTANCE;

    /**
     * Application context used to read and store the device id and auth cookie; hasInit treats a
     * non-null value as initialized.
     */
    private Context context;
    /**
     * Host the connection is built for; changing it in init drops the cached connection.
     */
    private String domain;
    private boolean mDebuggerEnable;

    /**
     * Optional; every call site checks for null before notifying.
     */
    private ConnectorCallback connectorCallback;
    /**
     * Gate for all inbound frames: while null, onArcaneReceive drops every frame, QIM ones
     * included.
     */
    private DataListener dataListener;
    /**
     * Dereferenced without a null check in processQimPacket, so it has to be set before biz-3
     * traffic arrives.
     */
    private QimMessageListener qimMessageListener;
    /**
     * Set only by init; sendAndWaitOne, negotiate and testTls use this field directly rather than
     * getNexusConnection.
     */
    private NexusConnection connection;

    /**
     * True only between a successful or repeat login and the next logout reply, kickoff/conflict
     * packet, or connection close.
     */
    private boolean isQimConnected;
    /**
     * Grows on counted connect failures and resets to zero in countConnectError once it passes
     * three while the network is available.
     */
    private int connectErrorCount;

    /**
     * The type plus message-id pair is the key the collector in sendAndWaitOne matches replies
     * against, so it must use the same msgId as the request being sent.
     */
    private NexusPacket createNexusPacket(int type, String id) {
        NexusPacketWrapper nexusPacket = new NexusPacketWrapper(new PacketType(type), new PacketKey(id));
        return nexusPacket;
    }

    /**
     * Every outbound frame goes through here. Empty or null payloads yield ERR_PACKET_EXCEPTION
     * before anything is sent; a payload of 16777216 bytes is rejected while 16777215 passes. Any
     * throwable, including one raised while building a new connection, becomes
     * ERR_SOCKET_EXCEPTION instead of propagating.
     */
    private ConnectorExceptionCode sendPacket(int biz, byte[] payload) {
        try {
            if (payload == null || payload.length == 0) {
                return ConnectorExceptionCode.ERR_PACKET_EXCEPTION;
            }
            // payload length must stay below 2^24 bytes
            if (payload.length >= 16777216) {
                return ConnectorExceptionCode.ERR_PACKET_TOO_LARGE;
            }

            // The checksum is taken over the raw payload and carried in the header together with
            // the biz code and length.
            byte[] checksum = ArcaneCodec.checksum(payload);
            FrameHeader frameHeader = FrameHeader.create(biz, payload.length, checksum);
            ArcanePacket packet = new ArcanePacket(frameHeader, payload);
            NexusConnection nexusConnection = getNexusConnection();
            return nexusConnection.send(new ArcaneRequest(packet));

        } catch (Throwable e) {
            TraceLog.log("[Exception] Connector castArcane: " + e.toString());
            return ConnectorExceptionCode.ERR_SOCKET_EXCEPTION;
        }

    }

    /**
     * Only kickoff commands and conflict errors clear the login flag; every other command or error
     * passes through untouched before the listener sees it.
     */
    private void handleForcedLogout(Object obj) {
        if (obj == null) {
            return;
        }

        if (obj instanceof KickoffCommand) {
            setQimDisconnected();
        }
        if (obj instanceof ConflictError) {
            setQimDisconnected();
        }
    }

    /**
     * Returns the cached connection while it is still valid; otherwise builds a fresh one from the
     * current domain with security and retry off, ping on, and compression taken from the SDK
     * config. The fresh object is returned, not stored; init is the caller that stores it.
     */
    private NexusConnection getNexusConnection() {
        if (connection != null && connection.isValid()) {
            return connection;
        }
        NexusConfiguration configuration = new NexusConfiguration(domain);
        configuration.setDebugEnabled(mDebuggerEnable);
        configuration.setSecurityMode(NexusConfiguration.SecurityMode.disabled);
        configuration.setPingEnabled(true);
        configuration.setRetryEnabled(false);
        configuration.setKeepAliveEnabled(false);
        configuration.setCompressEnabled(HCSDK.INSTANCE.getConfig().isCompressEnabled());
        return new NexusConnection(configuration);
    }

    /**
     * Any exception while obtaining or querying the connection is reported as not connected
     * instead of being thrown.
     */
    private boolean isNexusConnected() {
        try {
            return getNexusConnection().isConnected();
        } catch (Exception e) {
            Logger.warn("Connector isNexusConnected, check connected", e);
            return false;
        }
    }

    /**
     * When not logged in this returns early, so neither the callback nor ConnState.onLogout runs.
     * Otherwise it sends a connect packet up to three times, since loopCount-- > 0 passes for 3, 2
     * and 1, waiting 5 seconds each, about 15 seconds at most. The callback's onSuccess and
     * ConnState.onLogout run even when no reply came, but the flag is cleared only when one did.
     */
    private void logoutQim(HCLogin.LoginCallback loginCallback) {
        if (!isQimConnected) {
            Logger.debug("Connector logoutQim, already disconnected.");
            return;
        }
        ConnectPacket connectPacket = PacketFactory.buildConnectPacket(DeviceUtils.getDeviceId(context));
        QimPacket connectRequest = PacketFactory.wrap(connectPacket);

        // Type 12 is the collector key for the logout reply, matched on the connect packet's own
        // msgId.
        NexusPacket nexusPacket = createNexusPacket(12, connectPacket.msgId);

        int loopCount = 3;
        QimPacket connectResponse = null;
        while (connectResponse == null && loopCount-- > 0) {
            connectResponse = sendAndWaitOne("logout_" + connectPacket.msgId, nexusPacket, connectRequest, 5, TimeUnit.SECONDS);
        }

        if (connectResponse != null) {
            setQimDisconnected();
        }

        if (loginCallback != null) {
            loginCallback.onSuccess();
        }

        ConnState.getInstance().onLogout();
    }

    /**
     * Post-increment compares the old value: after calls with counts 0, 1, 2, 3, the fourth call
     * sees 3 >= 3 and resets to 0 only if the network is available; offline the counter keeps
     * rising and the check repeats on every later call.
     */
    private synchronized void countConnectError() {
        if (connectErrorCount++ >= 3) {
            if (NetworkMonitor.getInstance().isAvailable()) {
                connectErrorCount = 0;
            }
        }
    }

    /**
     * Maps a connect failure to a code: null (connect returned without throwing but still not
     * connected) gives C00004; a NexusException whose wrapped cause message contains "Connection
     * refused" gives C00001; any other NexusException gives C00003 with the possibly empty cause
     * message; everything else gives C00004.
     */
    private ConnectResult toConnectResult(Throwable e) {
        if (e == null) {
            return new ConnectResult(false, "C00004", "null throwable");
        }
        Logger.logThrowable(e);
        if (e instanceof NexusException) {
            Throwable throwable = ((NexusException) e).getWrappedThrowable();
            String message = throwable != null ? throwable.getMessage() : "";
            message = TextUtils.isEmpty(message) ? "" : message;
            if (message.contains("Connection refused")) {
                return new ConnectResult(false, "C00001", message);
            }

            return new ConnectResult(false, "C00003", message);
        }

        return new ConnectResult(false, "C00004", e.getMessage());
    }

    /**
     * OK and REPEAT_LOGIN count as success: ConnState is notified, cookie and device id are saved,
     * then the flag is set. BIND_ERROR and SERVER_UNKNOWN are reported as SESSION_TIMEOUT.
     * AUTH_FAILED, NOT_LAST_DEVICE and anything else fall to the default branch, which overwrites
     * code and message with the server's.
     */
    private LoginResult handleLoginResult(ImLoginInfo imLoginInfo,
                                          LoginCredential credential,
                                          AuthResponse response) {

        LoginResult loginResult = parseLoginCode(response.code);
        switch (loginResult) {
            case OK:
            case REPEAT_LOGIN:
                ConnState.getInstance().onLoginSuccess(imLoginInfo, credential);
                saveCredentials(response.authCookie, response.deviceId);
                setQimConnected();
                break;
            case BIND_ERROR:
            case SERVER_UNKNOWN:  // 未知错误
                ConnState.getInstance().onLoginTimeout();
                // Copies BIND_ERROR's code, message and mid onto SESSION_TIMEOUT, so an A00006
                // reply comes back as SESSION_TIMEOUT carrying code A00006.
                loginResult = LoginResult.SESSION_TIMEOUT
                        .setCode(loginResult.getCode())
                        .setMessage(loginResult.getMessage())
                        .setMid(loginResult.getMid());
                break;
            case AUTH_FAILED:
            default:
                ConnState.getInstance().onLoginIncorrect();
                loginResult.setCode(response.code).setMessage(response.msg);
        }
        return loginResult;
    }

    /**
     * Ignores frames that are not biz 3 or have no payload. Parse failures throw
     * InvalidProtocolBufferNanoException to onArcaneReceive's caller. Types 2, 8, 3, 13, 10 and 17
     * are converted and dispatched; other types are not dispatched but still reach the heartbeat
     * step below.
     */
    private void processQimPacket(ArcanePacket arcanePacket) throws InvalidProtocolBufferNanoException {
        Logger.debug("Connector processQimArcane");

        if (arcanePacket.getHeader().getBiz() == 3 &&
                arcanePacket.getPayload() != null) {      // Check QIM protocol

            QimPacket qimPacket = QimPacket.parseFrom(arcanePacket.getPayload());
            int type = qimPacket.getType();
            Logger.debug("Connector processQimArcane, parse one, case: " + type);
            switch (type) {

                case 2:
                    BaseMessage baseMessage = PacketFactory.toBaseMessage(qimPacket.getImMessage());
                    // Marks the message as arriving live over the socket rather than from the
                    // cloud store.
                    baseMessage = baseMessage.setFromCloudStore(false);
                    qimMessageListener.onMessageReceived(baseMessage);
                    break;

                case 8:
                    BaseCommand command = PacketFactory.toBaseCommand(qimPacket.getImCommand());
                    // Commands and errors are checked for forced logout before the listener is
                    // called, so the listener already sees isQimConnected false for a kickoff or
                    // conflict.
                    handleForcedLogout(command);
                    qimMessageListener.onCommandReceived(command);
                    break;

                case 3:
                    String messageId = PacketFactory.toMessageId(qimPacket.getImMessageResponse());
                    qimMessageListener.onMessageResponseReceived(messageId);
                    break;

                case 13:
                    BaseNotice baseNotice = PacketFactory.toBaseNotice(qimPacket.getImNotice());
                    qimMessageListener.onNoticeReceived(baseNotice);
                    break;

                case 10:
                    Logger.error("Connector, processQimArcane, parse error: " + qimPacket.toString());
                    BaseError baseError = PacketFactory.toBaseError(qimPacket.getError());
                    handleForcedLogout(baseError);
                    qimMessageListener.onErrorReceived(baseError);
                    break;

                case 17:
                    SignalMessage signalMessage = PacketFactory.toSignalMessage(qimPacket.getSignal());
                    qimMessageListener.onSignalReceived(signalMessage);
                    break;
            }

            // every packet except type 7 counts as received traffic
            if (type != 7) {
                HeartbeatState.onMessageReceived();
            }
        }
    }

    /**
     * The collector is created before sending so a reply that arrives quickly is not missed.
     * Returns null whenever no response is obtained: a failed send (sendAndCheck throws), any
     * other throwable, or nothing collected in time. The finally block cancels the collector on
     * every path so a late reply is not held. The mid argument only labels the trace log.
     */
    private QimPacket sendAndWaitOne(String mid, NexusPacket nexusPacket, QimPacket qimPacket,
                                     long timeout, TimeUnit timeUnit) {
        QimPacket response = null;
        NexusResponseFuture nexusResponseFuture = null;
        try {
            nexusResponseFuture = connection.createPacketCollector(nexusPacket);
            ConnectorExceptionCode ece = sendAndCheck(qimPacket);
            TraceLog.log("Connector, sendAndCollectOne result: " + ece.name() + ", " + mid);
            if (ece == ConnectorExceptionCode.SUCCESS) {
                Logger.debug("sendOne state: Success");
                response = nexusResponseFuture.nextResult(timeout, timeUnit);
            } else {
                Logger.debug("sendOne state: Fail");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (nexusResponseFuture != null) {
                nexusResponseFuture.cancel();
            }
        }
        return response;
    }

    /**
     * Returns null when no ack can be built for the notice; otherwise returns the notice's message
     * id even if sending the ack failed, since the failure is only printed.
     */
    private String handleNoticeAck(BaseNotice baseNotice) throws TimeoutException {
        NoticeAck noticeAck = PacketFactory.buildNoticeAck(baseNotice);
        if (noticeAck == null) {
            return null;
        }

        QimPacket qimPacket = PacketFactory.wrap(noticeAck);
        try {
            sendAndCheck(qimPacket);
        } catch (Exception throwable) {
            throwable.printStackTrace();
        }
        return baseNotice.getMessageId();
    }

    /**
     * Always sends on biz 3, logs the packet whether or not the send worked, and turns any
     * non-SUCCESS code into its exception, so callers see only SUCCESS as a return value.
     */
    private ConnectorExceptionCode sendAndCheck(QimPacket qimPacket) throws Exception {
        ConnectorExceptionCode ece = sendPacket(3, MessageNano.toByteArray(qimPacket));
        Logger.logPacket(qimPacket);
        if (ece != ConnectorExceptionCode.SUCCESS) {
            throw ece.getThrowableException();
        }
        return ece;
    }

    private void setQimConnected() {
        Logger.debug("Connector, setQimConnected");
        isQimConnected = true;
    }

    private void setQimDisconnected() {
        Logger.debug("Connector, setQimDisconnected");
        isQimConnected = false;
    }

    /**
     * Stores the server-issued auth cookie and device id, which the next connect and logout
     * packets can read back through DeviceUtils.
     */
    private synchronized void saveCredentials(String authCookie, String deviceId) {
        DeviceUtils.setAuthCookie(context, authCookie);
        DeviceUtils.setDeviceId(context, deviceId);
    }

    /**
     * A switch on a null String throws NullPointerException; in authenticate that is caught and
     * reported as SESSION_TIMEOUT. Unknown codes, for example "A00001", map to AUTH_FAILED.
     */
    private LoginResult parseLoginCode(String loginCode) {
        switch (loginCode) {
            case "A00000":
                return LoginResult.OK;
            case "A00005":
                return LoginResult.NOT_LAST_DEVICE;
            case "A00006":
                return LoginResult.BIND_ERROR;
            case "A00007":
                return LoginResult.REPEAT_LOGIN;
            default:
                return LoginResult.AUTH_FAILED;
        }
    }

    /**
     * Returns ALREADY_CONNECTED without network traffic only when both the flag and ConnState
     * agree. Otherwise it makes sure a socket is up, sends an auth packet, waits 10 seconds for a
     * type-5 reply and classifies it. Any throwable reports a login timeout and returns
     * SESSION_TIMEOUT with the exception's simple class name as its code.
     */
    public synchronized LoginResult authenticate(ImLoginInfo imLoginInfo, LoginCredential credential) {
        try {
            if (isQimConnected && ConnState.INSTANCE.isValidState()) {
                Logger.debug("Connector authenticate, already connected.");
                ConnState.INSTANCE.onAlreadyLoggedIn();
                return LoginResult.ALREADY_CONNECTED;
            }
            // When not logged in, the socket is always torn down and reconnected, even if it is
            // still open, so auth starts on a fresh connection.
            if (!INSTANCE.isQimConnected()) {
                INSTANCE.disconnect();
                TraceLog.log("Connector authenticate, logout disconnect and reconnect socket.");

                ConnectResult connectResult = INSTANCE.connectSocket();
                if (!connectResult.isSuccess()) {
                    ConnState.getInstance().onLoginTimeout();
                    return LoginResult.SOCKET_TIMEOUT
                            .setCode(connectResult.getCode())
                            .setMessage(connectResult.getMessage());
                }
            }

            // Reached with a live socket when the flag is set but ConnState is not valid; it
            // reconnects only if the socket has dropped.
            if (!isNexusConnected()) {
                TraceLog.log("authenticate, isNexusConnected : false.");
                ConnectResult connectResult = connectSocket();
                if (!connectResult.isSuccess()) {
                    ConnState.getInstance().onLoginTimeout();
                    return LoginResult.SOCKET_TIMEOUT
                            .setCode(connectResult.getCode())
                            .setMessage(connectResult.getMessage());
                }
            }

            AuthPacket authPacket = PacketFactory.buildAuthPacket(imLoginInfo, credential);
            QimPacket authRequest = PacketFactory.wrap(authPacket);

            NexusPacket nexusPacket = createNexusPacket(5, authPacket.msgId);

            Logger.debug("ConnState is " + ConnState.INSTANCE.getConnState());
            QimPacket authResponse = sendAndWaitOne("auth_" + authPacket.msgId, nexusPacket, authRequest, 10L, TimeUnit.SECONDS);
            // C00002 marks an auth request that got no reply within 10 seconds or failed to send.
            if (authResponse == null) {
                ConnState.getInstance().onLoginTimeout();
                return LoginResult.SESSION_TIMEOUT.setCode("C00002").setMessage("no response").setMid(authPacket.msgId);
            }
            Logger.debug("Connector authenticate, recvOne type: " + authResponse.getType());
            String responseMessage = "response: " + authResponse.toString();
            AuthResponse sessionResponse = authResponse.getAuthResponse();
            // A reply of the right key without an auth body counts as incorrect login, and the
            // whole reply text is returned as the message.
            if (sessionResponse == null) {
                ConnState.getInstance().onLoginIncorrect();
                return LoginResult.AUTH_FAILED.setMessage(responseMessage).setMid(authPacket.msgId);
            }
            Logger.debug("Connector authenticate, message: (" + sessionResponse.code + ") " + sessionResponse.msg);

            return handleLoginResult(imLoginInfo, credential, sessionResponse).setMid(authPacket.msgId);

        } catch (Throwable e) {
            ConnState.getInstance().onLoginTimeout();
            String excName = e.getClass().getSimpleName();
            String excMessage = CommonUtils.getErrorPrefix(e) + e.getMessage();
            Logger.error("Connector authenticate, " + excName + ": " + excMessage);
            return LoginResult.SESSION_TIMEOUT.setCode(excName).setMessage(excMessage);
        }
    }

    /**
     * Returns success at once if the connection is already open. Listeners are added and
     * onConnected fires only after a connect that leaves the connection open. Failures are
     * converted by toConnectResult; all but C00003 count toward connectErrorCount.
     */
    public synchronized ConnectResult connectSocket() {
        Throwable throwable = null;
        try {
            NexusConnection connection = getNexusConnection();
            if (connection.isConnected()) {
                Logger.debug("Connector, connectSocket, isConnected! Return True.");
                return new ConnectResult(true);
            }
            TraceLog.log("Connector, connectSocket, begin.");

            // If this returns without throwing but the connection is still not open, throwable
            // stays null and the result is C00004.
            connection.connect();

            TraceLog.log("Connector, connectSocket, connection isConnected: " + connection.isConnected());
            if (connection.isConnected()) {
                connection.addConnectionListener(this);
                connection.addArcaneListener(this);

                if (connectorCallback != null) {
                    connectorCallback.onConnected();
                }
                return new ConnectResult(true);
            }
        } catch (Throwable e) {
            throwable = e;
        }
        ConnectResult connectResult = toConnectResult(throwable);
        if (!"C00003".equals(connectResult.getCode())) {
            countConnectError();
        }
        return connectResult;
    }

    /**
     * The flag is cleared before the callback runs, so the callback already observes the
     * logged-out state.
     */
    @Override
    public void connectionClosed() {
        Logger.debug("Connector, connectionClosed");
        setQimDisconnected();
        if (connectorCallback != null) {
            connectorCallback.onConnectionClosed();
        }
    }

    /**
     * Same ordering as connectionClosed; socket errors are additionally printed after the
     * callback.
     */
    @Override
    public void connectionClosedOnError(Throwable e) {
        Logger.debug("Connector, connectionClosedOnError");
        setQimDisconnected();
        if (connectorCallback != null) {
            connectorCallback.onConnectionClosedOnError(e);
        }
        if (e instanceof SocketException) {
            e.printStackTrace();
        }
    }

    /**
     * Errors while disconnecting are logged and swallowed, so authenticate can call this
     * unconditionally before reconnecting.
     */
    public synchronized void disconnect() {
        try {
            NexusConnection connection = getNexusConnection();
            connection.disconnect();
        } catch (Exception e) {
            Logger.warn("Connector disconnect", e);
        }
    }

    /**
     * Derives the numeric id from the user name of whichever connection getNexusConnection
     * returns.
     */
    public long getUserId() {
        return ByteUtils.parseLong(PacketSerializer.parseUserName(getNexusConnection().getUser()));
    }

    public boolean hasInit() {
        return this.context != null;
    }

    /**
     * When the domain is unchanged the cached connection is kept if still valid, otherwise a new
     * one is built and stored; when it changes, the old one is dropped first and a new one is
     * built for the new domain.
     */
    public void init(Context context, String domain, boolean mDebuggerEnable) {
        this.context = context;
        this.mDebuggerEnable = mDebuggerEnable;
        if (!TextUtils.equals(this.domain, domain)) {
            this.domain = domain;
            this.connection = null;
        }
        this.connection = this.getNexusConnection();
    }

    public boolean isQimConnected() {
        return isQimConnected;
    }

    /**
     * Exceptions from logoutQim are logged only; in that case the callback may not be invoked.
     */
    public synchronized void logout(HCLogin.LoginCallback loginCallback) {
        try {
            logoutQim(loginCallback);
        } catch (Exception e) {
            String excName = e.getClass().getSimpleName();
            String excMessage = e.getMessage();
            Logger.error("Connector logout, " + excName + ": " + excMessage);
        }
    }

    /**
     * 协商结果
     *
     * @return true：请求存在返回值即为协商成功; false:发生异常
     */
    public boolean negotiate() {
        // Sends a type-16 negotiate packet and waits 5 seconds. Returns true whenever a response
        // is handled, whether or not TLS was needed; any exception, including one from
        // checkNotNull or startTls, yields false.
        try {
            NegotiatePacket negotiatePacket = PacketFactory.buildNegotiatePacket(true);
            QimPacket negotiateRequest = PacketFactory.wrap(negotiatePacket);

            NexusPacket nexusPacket = createNexusPacket(16, negotiatePacket.msgId);

            QimPacket negotiateResponse = sendAndWaitOne("negotiate_" + negotiatePacket.msgId, nexusPacket,
                    negotiateRequest, 5L, TimeUnit.SECONDS);
            ContextHelper.checkNotNull(negotiateResponse);

            boolean needTls = false;
            NegotiateResult negResponse = negotiateResponse.getNegotiateResponse();
            // TLS is started only when the response carries a negotiate body with needTls set; a
            // missing body means no TLS.
            if (negResponse != null && negResponse.needTls) {
                needTls = true;
            }
            Logger.debug("Connector negotiate, negResponse needTls: " + needTls);

            if (needTls) {
                connection.startTls();
                Logger.debug("Connector negotiate, start Tls successful!");
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("Connector negotiate, error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Routes by biz code: 1 is dropped, 3 goes to QIM parsing, every other code is handed to the
     * DataListener with the raw frame.
     */
    @Override
    public void onArcaneReceive(ArcanePacket arcanePacket) throws Exception {
        if (dataListener == null) {
            Logger.debug("Connector onArcaneReceive: dataListener == null");
            return;
        }
        int bizCode = arcanePacket.getHeader().getBiz();
        Logger.debug("Connector onArcaneReceive, biz: " + bizCode);
        switch (bizCode) {
            case 1:  // not passed on
                break;

            case 3:
                processQimPacket(arcanePacket);
                break;

            default:
                dataListener.onDataReceived(bizCode, arcanePacket);
        }
    }

    /**
     * Transport-level ping: succeeds once the ping frame is sent and waits for no reply; any send
     * failure code becomes false.
     */
    public synchronized boolean ping() {
        try {

            PingCommand pingCommand = new PingCommand();
            ConnectorExceptionCode pce = getNexusConnection().send(new ArcaneRequest(pingCommand));
            if (pce != ConnectorExceptionCode.SUCCESS) {
                throw pce.getThrowableException();
            }

        } catch (Exception e) {
            TraceLog.log("[exception] Connector ping ConnectorExceptionCode: " + e.toString());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Application-level ping: succeeds only if a type-7 reply arrives within 5 seconds, so it
     * exercises the login session rather than just the socket.
     */
    public synchronized boolean pingIm() {
        PingPacket pingPacket = PacketFactory.buildPingPacket();
        QimPacket pingRequest = PacketFactory.wrap(pingPacket);

        NexusPacket nexusPacket = createNexusPacket(7, pingPacket.msgId);

        Logger.debug("pingIm start");
        QimPacket pingResponse = sendAndWaitOne("ping_" + pingPacket.msgId, nexusPacket, pingRequest,
                5L, TimeUnit.SECONDS);
        Logger.debug("pingIm finish");
        return pingResponse != null;
    }

    /**
     * Reconnection callbacks only log here.
     */
    public void reconnectingIn(int seconds) {
        Logger.debug("Connector, reconnectingIn " + seconds + "s");
    }

    public void reconnectionFailed(Exception e) {
        Logger.error("Connector, reconnectionFailed");
    }

    public void reconnectionSuccessful() {
        Logger.debug("Connector, reconnectionSuccessful");
    }

    /**
     * Commands are checked before notices, and notices are not sent as messages but acknowledged;
     * everything else goes out as a plain IM message.
     */
    public String sendBaseMessage(BaseMessage baseMessage) throws TimeoutException {
        if (baseMessage instanceof BaseCommand) {
            return sendImCommand((BaseCommand) baseMessage);
        }
        if (baseMessage instanceof BaseNotice) {
            return handleNoticeAck((BaseNotice) baseMessage);
        }
        return sendImMessage(baseMessage);
    }

    /**
     * Sends an arbitrary payload on the given biz code with the same empty and size checks as QIM
     * traffic.
     */
    public ConnectorExceptionCode sendData(int biz, byte[] data) {
        return sendPacket(biz, data);
    }

    /**
     * Waits 5 seconds for a type-9 reply; no reply or a failed send both surface as
     * TimeoutException. Returns the caller's own message id, not one taken from the reply.
     */
    public String sendImCommand(BaseCommand baseCommand) throws TimeoutException {
        CommandPacket msgPacket = PacketFactory.buildCommandPacket(baseCommand);
        QimPacket msgRequest = PacketFactory.wrap(msgPacket);

        NexusPacket nexusPacket = createNexusPacket(9, msgPacket.msgId);

        QimPacket cmdResponse = sendAndWaitOne("im_cmd_" + baseCommand.getMessageId(), nexusPacket, msgRequest,
                5L, TimeUnit.SECONDS);
        if (cmdResponse == null) {
            throw new TimeoutException("Command Timeout.");
        }
        return baseCommand.getMessageId();
    }

    /**
     * Same pattern as sendImCommand with collector type 3 and message-timeout wording.
     */
    public String sendImMessage(BaseMessage baseMessage) throws TimeoutException {
        ImMessagePacket msgPacket = PacketFactory.buildImMessagePacket(baseMessage);
        QimPacket msgRequest = PacketFactory.wrap(msgPacket);

        NexusPacket nexusPacket = createNexusPacket(3, msgPacket.msgId);

        QimPacket msgResponse = sendAndWaitOne("im_msg_" + baseMessage.getMessageId(), nexusPacket, msgRequest,
                5L, TimeUnit.SECONDS);
        if (msgResponse == null) {
            throw new TimeoutException("Message Timeout.");
        }
        return baseMessage.getMessageId();
    }

    /**
     * Fire-and-forget ack for a received message; a send failure is printed, not reported to the
     * caller.
     */
    public void sendMessageResponse(String messageId, BaseMessage.SessionType sessionType) {
        try {
            QimPacket qimPacket = PacketFactory.wrap(PacketFactory.buildMessageResponse(messageId, sessionType));
            ConnectorExceptionCode ece = sendAndCheck(qimPacket);
            TraceLog.log("Connector, sendMessageResponse IM-ack result:" + ece.name() + ", " + messageId);
        } catch (Exception throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Fire-and-forget ack of a signal identified by message id and transaction id; failures are
     * printed only.
     */
    public void sendSignalResponse(String mid, long transactionID) {
        SignalAck response = PacketFactory.buildSignalAck(mid, transactionID);
        try {
            QimPacket qimPacket = PacketFactory.wrap(response);
            sendAndCheck(qimPacket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setConnectorCallback(ConnectorCallback connectorCallback) {
        this.connectorCallback = connectorCallback;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setQimMessageListener(QimMessageListener qimMessageListener) {
        this.qimMessageListener = qimMessageListener;
    }

    /**
     * Tries a TLS upgrade on the stored connection and reports only whether it threw.
     */
    public boolean testTls() {
        try {
            connection.startTls();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Outcome of authenticate. Each value is a single shared enum constant, so setCode, setMessage
     * and setMid change that constant in place and the values stay on it for later results of the
     * same kind.
     */
    public enum LoginResult {

        /**
         * Constants built with a code start with the server code parseLoginCode maps from; the
         * others start with null fields until a setter runs.
         */
        OK("A00000"),
        SESSION_TIMEOUT,
        SOCKET_TIMEOUT,
        AUTH_FAILED,
        STATE_ERROR,

        ALREADY_CONNECTED, // already connected
        NOT_LAST_DEVICE("A00005"),
        BIND_ERROR("A00006"),
        REPEAT_LOGIN("A00007"),

        SERVER_UNKNOWN("A10000"),
        OTHER_ERROR;

        String code;
        String message;
        String mid;

        LoginResult() {
        }

        LoginResult(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getMid() {
            return mid;
        }

        public LoginResult setCode(String code) {
            this.code = code;
            return this;
        }

        public LoginResult setMessage(final String message) {
            this.message = message;
            return this;
        }

        public LoginResult setMid(String mid) {
            this.mid = mid;
            return this;
        }

        /**
         * Omits null parts: SESSION_TIMEOUT with mid "m1", code "C00002" and message "no response"
         * prints "[SESSION_TIMEOUT] <m1>(C00002) no response".
         */
        @Override
        public String toString() {
            String e = "[" + name() + "] ";
            e += (mid == null ? "" : "<" + mid + ">");
            e += (code == null ? "" : "(" + code + ")");
            e += (message == null ? "" : " " + message);
            return e;
        }
    }

    /**
     * Result of connectSocket; successful results carry no code or message.
     */
    public static class ConnectResult {

        private boolean success;
        private String code;
        private String message;

        ConnectResult(boolean success) {
            this.success = success;
        }

        ConnectResult(boolean success, String code, String message) {
            this.success = success;
            this.code = code;
            this.message = message;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * Told about socket-level state changes; onConnected fires only from connectSocket after a
     * fresh connect.
     */
    public interface ConnectorCallback {

        void onConnected();

        void onConnectionClosed();

        void onConnectionClosedOnError(Throwable throwable);
    }

    /**
     * Receives frames whose biz code is neither 1 nor 3.
     */
    public interface DataListener {

        void onDataReceived(int bizCode, ArcanePacket packet);
    }

    /**
     * Receives parsed QIM traffic from processQimPacket, one method per dispatched packet type.
     */
    public interface QimMessageListener {

        void onMessageReceived(BaseMessage message);

        void onCommandReceived(BaseCommand command);

        void onMessageResponseReceived(String messageId);

        void onNoticeReceived(BaseNotice notice);

        void onErrorReceived(BaseError baseError);

        void onSignalReceived(SignalMessage signal);
    }

    /**
     * toString yields the wire value rather than the constant name, so DEVICE prints "anonymous".
     */
    public enum SaslType {
        ATOKEN("atoken"),
        DEVICE("anonymous"),
        PASSPORT("passport_authcookie"),
        OPEN_APP("open_app"),
        DEMO("demo");

        private String value;

        SaslType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
