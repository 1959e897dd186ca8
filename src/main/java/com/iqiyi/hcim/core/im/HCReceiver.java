/*
 * Receives inbound IM traffic as Connector's message listener and passes each kind (message,
 * notice, command, signal, error, send response) to the app's OnReceiveListener. build must run
 * first: it stores the listener and registers with Connector, and most notify helpers call the
 * listener without a null check. A listener's boolean result decides whether a message or command
 * is acked. Acks go back through Connector, and repeat acks of the last acknowledged id are
 * thinned. Signals are acked, then filtered by target device and deduplicated before publishing.
 * processMessage decodes pass-through packets with BusinessDecoder and reuses the same notify and
 * ack path.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseError;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.BaseNotice;
import com.iqiyi.hcim.entity.ConflictError;
import com.iqiyi.hcim.entity.MessageAck;
import com.iqiyi.hcim.entity.QueryCommand;
import com.iqiyi.hcim.entity.SignalMessage;
import com.iqiyi.hcim.entity.UploadCommand;
import com.iqiyi.hcim.http.HttpSender;
import com.iqiyi.hcim.manager.SignalDeduplicator;
import com.iqiyi.hcim.manager.TraceLog;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.ContextHelper;
import com.iqiyi.hcim.utils.Logger;
import com.iqiyi.nexus.packet.Message;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Receive messages from pipeline
 */
public enum HCReceiver implements Connector.QimMessageListener {

    INSTANCE;

    /**
     * Read once when the enum is created, so it reflects the SDK context as it was at that moment.
     */
    private Context context;
    private OnReceiveListener listener;
    /**
     * Id of the last ack Connector accepted. Together with repeatAckNum it limits how often the
     * same id is acked again.
     */
    private String lastSuccessAck = ""; // 设置messageId防重
    private int repeatAckNum = 0;
    /**
     * Signal counterpart of lastSuccessAck and repeatAckNum, used by sendSignalAck.
     */
    private String lastSuccSignalAck = "";
    private int repeatSignalAckNum = 0;
    /**
     * A single thread, so initReceiver runs queue up and run one after another.
     */
    private ExecutorService executor;

    HCReceiver() {
        this.context = HCSDK.INSTANCE.getSDKContext();
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "HCReceiver-single");
            }
        });
    }

    public interface OnReceiveListener {
        /**
         * Receive an IM message.
         *
         * @param message BaseMessage [BaseMessage]
         * @return true to send message ack, false to ignore.
         */
        boolean onMessage(BaseMessage message);

        /**
         * Receive an IM notice message.
         *
         * @param notice BaseNotice [BaseNotice]
         */
        boolean onNotice(BaseNotice notice);

        /**
         * Receive an IM command message.
         *
         * @param command BaseCommand [BaseCommand]
         * @return true to send message ack, false to ignore.
         */
        boolean onCommand(BaseCommand command);

        /**
         * Receive an IM signal message.
         *
         * @param signal MessageAck [MessageAck]
         */
        boolean onSignal(MessageAck signal);

        /**
         * To get response.
         *
         * @param messageId message id
         */
        void onMessageResponse(String messageId);

        /**
         * Receive an error.
         *
         * @param error [BaseError]
         */
        void onError(BaseError error);
    }

    public static HCReceiver getInstance() {
        return HCReceiver.INSTANCE;
    }

    /**
     * Setup a listener to receive messages.
     *
     * @param listener listener
     */
    public void build(OnReceiveListener listener) {
        this.listener = listener;
        Connector.INSTANCE.setQimMessageListener(this);
    }

    /**
     * Get last failed messages from WebRequest.
     */
    public void initReceiver() {
        // Replays commands that failed earlier, fetched over HTTP off the caller's thread. A
        // missing listener makes checkNotNull throw, which is logged here.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ContextHelper.checkNotNull(listener, "OnReceiveListener is null.");
                    List<BaseCommand> commands = HttpSender.getFailedCommands(context);
                    if (commands != null) {
                        for (BaseCommand command : commands) {
                            if (command != null) {
                                listener.onCommand(command);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.warn("HCReceiver initReceiver, error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Receive a command message.
     *
     * @param command BaseCommand [BaseCommand]
     */
    @Override
    public void onCommandReceived(BaseCommand command) {
        Logger.debug("HCReceiver, onCommandReceived, command: " + command);
        TraceLog.trace("Receiver command -> " + command.getMessageId());
        // Upload and query commands are not passed to the listener and are never acked.
        if (isNoAckCommand(command)) {
            return;
        }
        boolean needAck = notifyCommandListener(command);
        if (needAck) {
            ackMessage(command.getMessageId(), command.getSessionType());
        }
    }

    private boolean isNoAckCommand(BaseCommand command) {
        if (command instanceof UploadCommand) return true;
        if (command instanceof QueryCommand) return true;
        return false;
    }

    /**
     * A new id is acked every time. A repeat of the last acked id is acked only once the counter
     * passes 2. Trace for "m1": ack sent and count 0; repeat gives 1, none; repeat gives 2, none;
     * repeat gives 3, ack sent and reset to 0.
     */
    private void ackMessage(String messageId, BaseMessage.SessionType type) {
        if (!TextUtils.equals(lastSuccessAck, messageId)) {
            sendMessageAck(messageId, type);
        } else {
            repeatAckNum++;
            if (repeatAckNum > 2) {
                sendMessageAck(messageId, type);
            }
        }
    }

    /**
     * Receive an error message.
     *
     * @param error BaseError [BaseError]
     */
    @Override
    public void onErrorReceived(BaseError error) {
        Logger.debug("HCReceiver, onErrorReceived, error: " + error.toString());
        TraceLog.trace("Receiver error -> " + error.getErrorInfo());
        handleConflictError(error);
        notifyErrorListener(error);
    }

    private void handleConflictError(BaseError error) {
        if (error instanceof ConflictError) {
            // A conflict error sets connection state 6000 before the listener sees the error.
            ConnState.INSTANCE.setConnState(6000);
        }
    }

    /**
     * Receive an IM message.
     *
     * @param baseMessage Base message
     */
    @Override
    public void onMessageReceived(BaseMessage baseMessage) {
        Logger.debug("HCReceiver, onMessageReceived, baseMessage: " + baseMessage.toString());
        TraceLog.traceImportant("Receiver IM-message-> " + baseMessage.getMessageId());
        boolean needAck = notifyMessageListener(baseMessage);
        if (needAck) {
            ackMessage(baseMessage.getMessageId(), baseMessage.getSessionType());
        }
    }

    /**
     * Send signal ack.
     * @param signal String
     * @param ackDelay long
     */
    private void sendSignalAck(String signal, long ackDelay) {
        // Example for signal "s1" after it was acked: repeats 1 and 2 return early, and repeat 3
        // sends again and resets. A different signal is always sent.
        if (TextUtils.equals(lastSuccSignalAck, signal)) {
            if (++repeatSignalAckNum < 3) {
                return;
            }
        }
        Connector.INSTANCE.sendSignalResponse(signal, ackDelay);
        repeatSignalAckNum = 0;
        lastSuccSignalAck = signal;
    }

    /**
     * Receive an IM notice message.
     *
     * @param baseNotice Notice message
     */
    @Override
    public void onNoticeReceived(BaseNotice baseNotice) {
        Logger.debug("HCReceiver, onNoticeReceived, notice: " + baseNotice.toString());
        TraceLog.trace("Receiver notice -> " + baseNotice.getMessageId());
        notifyNoticeListener(baseNotice);
    }

    /**
     * Receive an IM signal message.
     */
    @Override
    public void onSignalReceived(SignalMessage sig) {
        Logger.debug("HCReceiver, onSignalReceived, signal: " + sig);
        TraceLog.traceImportant("Receiver uid-signal -> " + sig.getSignalId());

        // 发送响应
        sendSignalAck(sig.getSignalId(), 0);

        // 处理信号
        HCConfig config = HCSDK.INSTANCE.getConfig();
        if (config != null) {
            String deviceId = config.getDeviceId();
            // An empty device id stops publishing, though the ack has already been sent.
            if (TextUtils.isEmpty(deviceId)) {
                Logger.error("[onSignalReceived] deviceId is empty.");
                return;
            }

            // a signal without target devices is meant for every device
            boolean isTargeted = true;
            // Example: targets ["a","b"] and device "b" gives targeted; targets ["a"] gives not
            // targeted; a null or empty target list reaches every device.
            if (sig.getTargetDeviceIds() != null && sig.getTargetDeviceIds().length > 0) {
                isTargeted = false;
                for (String id : sig.getTargetDeviceIds()) {
                    if (TextUtils.equals(deviceId, id)) {
                        isTargeted = true;
                        break;
                    }
                }
            }
            if (isTargeted && sig.shouldPublish()) {
                String signal = sig.getSignalId();
                // Deduplication is keyed by signal id and goes through the SDK context, separately
                // from the ack counter above.
                if (!SignalDeduplicator.isDuplicate(HCSDK.INSTANCE.getSDKContext(), signal)) {
                    Logger.debug("[publicSignal] signal: " + signal);
                    MessageAck ack = new MessageAck();
                    ack.setBusiness(sig.getBusiness());
                    ack.setFrom(sig.getFrom());
                    ack.setTo(sig.getTo());
                    ack.setContent(sig.getContent());
                    ack.setSignalId(signal);
                    ack.setTimestamp(sig.getTimestamp());
                    ack.setType(sig.getType());
                    publishSignal(ack);
                }
            }
        } else {
            Logger.error("[onSignalReceived] HCConfig has not been initialed.");
        }
    }


    /**
     * An exception, including a missing listener, returns true, so the message is still acked.
     */
    private boolean notifyMessageListener(BaseMessage baseMessage) {
        try {
            return listener.onMessage(baseMessage);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    private void publishSignal(MessageAck signal) {
        try {
            // Only this helper checks for a null listener before calling it.
            if (listener != null) {
                listener.onSignal(signal);
            } else {
                Logger.error("[publishSignal] listener is null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean notifyNoticeListener(BaseNotice notice) {
        try {
            return listener.onNotice(notice);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    private boolean notifyCommandListener(BaseCommand command) {
        try {
            return listener.onCommand(command);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * lastSuccessAck and the counter change only if sendMessageResponse returns without throwing,
     * so a failed ack is retried in full next time.
     */
    private void sendMessageAck(String messageId, BaseMessage.SessionType sessionType) {
        try {
            Connector.INSTANCE.sendMessageResponse(messageId, sessionType);
            lastSuccessAck = messageId;
            repeatAckNum = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyMessageResponse(String messageId) {
        try {
            listener.onMessageResponse(messageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyErrorListener(BaseError error) {
        try {
            listener.onError(error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receive a message response.
     *
     * @param messageId message id
     */
    @Override
    public void onMessageResponseReceived(String messageId) {
        Logger.debug("HCReceiver, onMessageResponseReceived, messageId: " + messageId);
        // HCSender's cached ack id is updated before the listener hears of the response.
        HCSender.INSTANCE.updateCacheAckId(messageId);
        notifyMessageResponse(messageId);
    }

    /**
     * Process pass-through message.
     *
     * @param packet message packet
     */
    public void processMessage(Message packet) {
        // Live traffic, so needed acks are sent.
        processMessage(packet, false);
    }

    /**
     * Process pass-through message.
     *
     * @param packet    message packet
     * @param isRestore whether the message is restored; no ack is sent then.
     */
    public void processMessage(Message packet, boolean isRestore) {
        BaseMessage msg = parseXmlMessage(packet, isRestore);
        // Decoder markers: NeedAckFalse drops the packet silently, and NeedAckTrue acks it without
        // calling the listener.
        if (msg instanceof MessageResult.NeedAckFalse) {
            // ignore
        } else if (msg instanceof MessageResult.NeedAckTrue) {
            sendAckById(packet, isRestore);
        } else {
            boolean needAck;
            if (msg instanceof BaseCommand) {
                needAck = notifyCommandListener((BaseCommand) msg);
            } else {
                needAck = notifyMessageListener(msg);
            }
            // Restored packets never send an ack. Live ones use the packet id with a SHARED
            // session and skip the repeat thinning in ackMessage.
            if (needAck && !isRestore) {
                sendMessageAck(packet.getPacketId(), BaseMessage.SessionType.SHARED);
            }
        }
    }

    private void sendAckById(Message packet, boolean isRestore) {
        if (!isRestore) {
            sendMessageAck(packet.getPacketId(), BaseMessage.SessionType.SHARED);
        }
    }

    /**
     * Parse xml message to IM bean.
     *
     * @param packet message packet
     * @return Bean
     */
    public BaseMessage parseXmlMessage(Message packet, boolean isRestore) {
        BaseMessage result;
        Message.Type packetType = Message.Type.chat;
        // isPublic compares the fixed chat type with MessageChannel.PUBLIC ignoring case. The
        // packet's own type is not read.
        final boolean isPublic = packetType.toString().equalsIgnoreCase(MessageChannel.PUBLIC);
        if (isPublic) {
            String text = packet.getBody().toString();
            String id = packet.getPacketId();
            result = BusinessDecoder.INSTANCE.decodePublicMessage(context, text, id);
        } else {
            result = BusinessDecoder.decodeMessage(packet, isRestore);
        }
        return result;
    }
}
