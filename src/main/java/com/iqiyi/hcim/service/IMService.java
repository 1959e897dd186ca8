/*
 * Android service that hosts the IM connection. onStartCommand does nothing until a stored config
 * exists. The first start with a config queues initService on a single-thread executor, and later
 * starts only call the StartWorkListener again. initService inits the connector if needed,
 * registers the screen and connectivity receiver, makes this service the listener of Connector,
 * ConnState, HCSender and HCReceiver, connects the socket in the background and starts pinging.
 * Connector and message callbacks are then forwarded to listeners held by the static IMServiceApi
 * binder, or to SessionBinder and SocketBinder, each wrapped in a catch so a failing listener does
 * not throw back into the caller.
 */
package com.iqiyi.hcim.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;

import com.iqiyi.hcim.connector.ArcanePacket;
import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCLogin;
import com.iqiyi.hcim.core.im.HCPing;
import com.iqiyi.hcim.core.im.HCReceiver;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.core.im.HCSender;
import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseError;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.entity.BaseNotice;
import com.iqiyi.hcim.entity.ImLoginInfo;
import com.iqiyi.hcim.entity.LoginCredential;
import com.iqiyi.hcim.entity.MessageAck;
import com.iqiyi.hcim.manager.TraceLog;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.service.conn.ImConnectionCallback;
import com.iqiyi.hcim.utils.DeviceUtils;
import com.iqiyi.hcim.utils.Logger;
import com.iqiyi.hcim.utils.ServiceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 实现服务中Connector回调的类
 */
public class IMService extends Service
        implements HCReceiver.OnReceiveListener, HCSender.SenderListener,
        Connector.DataListener, Connector.ConnectorCallback, ConnState.StateListener {
    /**
     * Static, so every service instance shares it; onBind hands it out, and the listeners
     * registered on it get the forwarded callbacks.
     */
    private static IMServiceApi binder = new IMServiceApi();

    /**
     * Set by registerImReceiver during init; unregisterImReceiver catches any Throwable that
     * unregistering it raises.
     */
    private BroadcastCenter broadcastCenter;

    /**
     * Read in onStartCommand on the calling thread and set inside the executor task; the task
     * checks it again before initializing.
     */
    private boolean initialized = false;

    /**
     * One thread, so init and later startWork calls run in the order the starts arrived.
     */
    private ExecutorService singleExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "IMService-single");
        }
    });

    /**
     * Skipped when sockets are disabled. Each call makes a new cached pool for the blocking
     * connect, and errors from execute are only printed.
     */
    private void connectServer() {
        if (!HCSDK.INSTANCE.getConfig().isSocketEnabled()) {
            return;
        }
        try {
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    TraceLog.d("IMService, connectServer, connect on tread");
                    Connector.INSTANCE.connectSocket();
                    // Runs only after connectSocket has returned on this background thread.
                    ServiceUtils.afterConnect(IMService.this);
                    Logger.debug("IMService cached-thread connectServer over.");
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initConnectorIfNeeded() {
        HCSDK hcsdk = HCSDK.INSTANCE;
        // Initializes only when the SDK has not yet done so and the stored config loads; ConnState
        // is set up before Connector.init.
        if (!hcsdk.hasInit() && hcsdk.fillStoreConfig(this)) {
            Logger.debug("IMService fillStoreConfig, fill successful, init connector...");
            HCConfig config = hcsdk.getConfig();
            ConnState.initConnState(getApplicationContext());
            Connector.INSTANCE.init(getApplicationContext(), config.getConnectorAddress(), config.getConnectorSettings());
        }
    }

    private void setCallbacks(Connector.ConnectorCallback callback, Connector.DataListener listener) {
        Connector.INSTANCE.setConnectorCallback(callback);
        Connector.INSTANCE.setDataListener(listener);
    }

    private void initService() {
        Logger.info("initService start");
        // The order matters: the connector exists before listeners attach, and the listeners are
        // set before connectServer so connect events reach this service. Any Throwable skips the
        // remaining steps and is logged.
        try {
            initConnectorIfNeeded();
            registerImReceiver();
            HCSender.INSTANCE.build(this);
            HCReceiver.INSTANCE.build(this);
            ConnState.INSTANCE.setConnStateListener(this);
            startPushWork();
            setCallbacks(this, this);
            connectServer();
            HCPing.INSTANCE.startPingTask();
        }catch (Throwable e){
            Logger.logException(e);
        }
    }

    private void startPushWork() {
        if (HCSDK.INSTANCE.getConfig().isSocketEnabled()) {
            SocketBinder.INSTANCE.startPushWork();
        }
    }

    /**
     * 注册熄屏及网络变化广播
     */
    private void registerImReceiver() {
        broadcastCenter = new BroadcastCenter();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Connectivity action given as a literal string.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        try {
            registerReceiver(broadcastCenter, filter);
        } catch (Throwable e) {
            Logger.error("IMService registerImReceiver", e);
        }
    }

    private void unregisterImReceiver() {
        try {
            unregisterReceiver(broadcastCenter);
        } catch (Throwable e) {
            Logger.error("IMService unregisterImReceiver", e);
        }
    }

    @Override
    public void onLogout2() {
        try {
            Logger.debug("IMService, onLogout.");
            SessionBinder.INSTANCE.notifySessionStopped();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("IMService, onLogout over.");
    }

    @Override
    public void onConnectionClosed() {
        try {
            Logger.debug("IMService, onSocketClosed.");
            SocketBinder.INSTANCE.notifySocketClosed();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("IMService, onSocketClosed over.");
    }

    @Override
    public void onStatusChanged(BaseMessage message) {
        Logger.debug("IMService onMessageSent.");
        try {
            IMServiceApi.SessionStartListener callback = binder.getSessionListener();
            if (callback != null) {
                callback.onMessageSent(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("IMService onMessageSent over.");
    }

    @Override
    public boolean onSignal(MessageAck ack) {
        Logger.debug("IMService onSignalReceive.");
        try {
            IMServiceApi.SessionStartListener callback = binder.getSessionListener();
            if (callback != null) {
                boolean consumed = callback.onAckReceived(ack);
                Logger.debug("IMService onSignalReceive over.");
                return consumed;
            }
            Logger.info("[onSignalReceive] ImCallback is null.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("IMService onSignalReceive over.");
        return false;
    }

    @Override
    public void onConnectionClosedOnError(Throwable error) {
        TraceLog.d("[Exception] IMService, onSocketClosedOnError: " + error.getMessage());
        Logger.logException(error);
        ConnState.INSTANCE.onSocketClosedOnError();
        HCLogin.INSTANCE.asyncRestart();
        try {
            SocketBinder.INSTANCE.notifySocketClosedOnError(error);
            // Session callbacks get the OTHER code carrying the error's message.
            SessionBinder.INSTANCE.notifySessionError(ImConnectionCallback.Code.OTHER.setMessage(error.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("IMService, onSocketClosedOnError over.");
    }

    @Override
    public boolean onNotice(BaseNotice notice) {
        Logger.debug("IMService onNoticeReceive.");
        try {
            IMServiceApi.MessageListener callback = binder.getMessageListener();
            if (callback != null) {
                boolean consumed = callback.onNotice(notice);
                Logger.debug("IMService onNoticeReceive over.");
                return consumed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("IMService onNoticeReceive over.");
        return false;
    }

    @Override
    public List<BaseMessage> loadPendingMessages() {
        Logger.debug("IMService getSortedSendingMessages.");
        try {
            IMServiceApi.SessionStartListener callback = binder.getSessionListener();
            if (callback != null) {
                List<BaseMessage> pendings = callback.getPendingMessages();
                Logger.debug("IMService getSortedSendingMessages over.");
                return pendings;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("IMService getSortedSendingMessages over.");
        return new ArrayList<BaseMessage>();
    }

    @Override
    public void onConnected() {
        try {
            Logger.debug("IMService, onSocketConnected.");
            SocketBinder.INSTANCE.notifySocketConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("IMService, onSocketConnected over.");
    }

    @Override
    public boolean onCommand(BaseCommand command) {
        Logger.debug("IMService onCommandReceive.");
        try {
            IMServiceApi.MessageListener callback = binder.getMessageListener();
            if (callback != null) {
                boolean consumed = callback.onCommandReceived(command);
                Logger.debug("IMService onCommandReceive over.");
                return consumed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("IMService onCommandReceive over.");
        return false;
    }

    @Override
    public void onError(BaseError error) {
        Logger.debug("IMService onErrorReceive.");
        try {
            IMServiceApi.MessageListener callback = binder.getMessageListener();
            if (callback != null) {
                callback.onError(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("IMService onErrorReceive over.");
    }

    @Override
    public boolean onMessage(BaseMessage message) {
        Logger.debug("IMService onMessageReceive.");
        try {
            IMServiceApi.SessionStartListener callback = binder.getSessionListener();
            if (callback != null) {
                boolean consumed = callback.onMessageReceive(message);
                Logger.debug("IMService onMessageReceive over.");
                return consumed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("IMService onMessageReceive over.");
        return false;
    }

    @Override
    public void onLoginSuccess2(ImLoginInfo info, LoginCredential credential) {
        try {
            Logger.debug("IMService, onLoginSuccess.");
            SessionBinder.INSTANCE.notifySessionStarted(info, credential);
            IMServiceApi.SessionStartListener listener = binder.getSessionListener();
            if (listener != null) {
                listener.onSessionStart(info, credential);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("IMService, onLoginSuccess over.");
    }

    @Override
    public void onDataReceived(int version, ArcanePacket packet) {
        try {
            // The receive time is passed as a single-element array.
            SocketBinder.INSTANCE.notifyDataReceived(version, packet.getPayload(), new long[]{System.currentTimeMillis()});
        } catch (Exception e) {
            TraceLog.d("[Exception] onDataReceived :" + e.toString());
            e.printStackTrace();
        }
        Logger.debug("IMService onDataReceived over.");
    }

    @Override
    public void onMessageResponse(String messageId) {
        Logger.debug("IMService, onMessageACKReceive: " + messageId);
    }

    @Override
    public void onLoginIncorrect2() {
        try {
            Logger.debug("IMService, onLoginIncorrect.");
            SessionBinder.INSTANCE.notifySessionError(ImConnectionCallback.Code.AUTH_FAILED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("IMService, onLoginIncorrect over.");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        Logger.debug("IMService onCreate.");
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before the base class tears down.
        unregisterImReceiver();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Logger.debug("IMService onStartCommand. --- " + Process.myPid() + " - " + Process.myTid());
        // Without a stored config nothing starts, so a later start that finds a config will
        // initialize.
        if (TextUtils.isEmpty(DeviceUtils.getStoredConfig(IMService.this))) {
            Logger.debug("IMService onStartCommand, connector has not been initialized yet.");
            return super.onStartCommand(intent, flags, startId);
        }
        // Already initialized, so only startWork is queued again.
        if (initialized) {
            Logger.debug("IMService onStartCommand, is launched.");
            singleExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        IMServiceApi.StartWorkListener callback = binder.getStartWorkListener();
                        if (callback != null) {
                            callback.startWork();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger.debug("IMService single thread-1 over.");
                }
            });
            Logger.debug("IMService onStartCommand over.");
            return super.onStartCommand(intent, flags, startId);
        }
        // First start with a config: init and the first startWork run on the single thread.
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Checked again on the executor thread, because two starts before init finishes
                // both queue this task; the second one sees true and skips.
                if (!initialized) {
                    initService();
                    // Set even when initService caught an error, so init is not retried on later
                    // starts.
                    initialized = true;
                    Logger.debug("IMService onStartCommand, init done.");
                    try {
                        IMServiceApi.StartWorkListener callback = binder.getStartWorkListener();
                        if (callback != null) {
                            callback.startWork();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Logger.debug("IMService single thread-2 over.");
            }
        });
        Logger.debug("IMService onStartCommand over.");
        return super.onStartCommand(intent, flags, startId);
    }
}
