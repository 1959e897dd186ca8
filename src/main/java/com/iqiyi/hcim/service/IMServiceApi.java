package com.iqiyi.hcim.service;

import android.os.Binder;

import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseError;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.BaseNotice;
import com.iqiyi.hcim.entity.ImLoginInfo;
import com.iqiyi.hcim.entity.LoginCredential;
import com.iqiyi.hcim.entity.MessageAck;
import com.iqiyi.hcim.service.conn.ImConnectionCallback;

import java.util.List;

/**
 * The binder that IMService hands to the components that bind it (in this process): they
 * register the listeners that the service calls with the session, the messages and the
 * connection.
 */
public class IMServiceApi extends Binder {

    /** Hears the session and its messages. */
    public interface SessionStartListener {
        void onSessionStart(ImLoginInfo loginInfo, LoginCredential credential);

        void onMessageSent(BaseMessage message);

        /** @return true when the message is handled and to be acknowledged. */
        boolean onMessageReceive(BaseMessage message);

        boolean onAckReceived(MessageAck ack);

        /** The messages that wait to be sent, oldest first. */
        List<BaseMessage> getPendingMessages();

        void onStateReset();
    }

    /** Hears notices, commands and errors. */
    public interface MessageListener {
        boolean onNotice(BaseNotice notice);

        boolean onCommandReceived(BaseCommand command);

        void onError(BaseError error);
    }

    /** Starts the app's work once the service is up. */
    public interface StartWorkListener {
        void startWork();
    }

    private volatile SessionStartListener sessionListener;
    private volatile MessageListener messageListener;
    private volatile StartWorkListener startWorkListener;

    public void registerSessionStartListener(SessionStartListener listener) {
        sessionListener = listener;
    }

    public void registerMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    public void registerStartWorkListener(StartWorkListener listener) {
        startWorkListener = listener;
    }

    public void registerConnectionCallback(ImConnectionCallback callback) {
        SessionBinder.INSTANCE.addCallback(callback);
    }

    public SessionStartListener getSessionListener() {
        return sessionListener;
    }

    public MessageListener getMessageListener() {
        return messageListener;
    }

    public StartWorkListener getStartWorkListener() {
        return startWorkListener;
    }
}
