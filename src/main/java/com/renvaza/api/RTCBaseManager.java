/*
 * Base class for managers that listen either on a signalling channel or, when there is none, on
 * Android connectivity broadcasts. The constructor captures the application context, a main-thread
 * Handler and the current user id, then registers listeners straight away. Subclasses supply the
 * network, message and event listeners, which are stored by type in a map and attached to the
 * channel with on. Without a channel, a connectivity receiver is registered instead, and it
 * reports reachability through onNetworkReachable. destroy reverses this by detaching the same map
 * entries with off, or by unregistering the receiver, and then empties the map.
 */
package com.renvaza.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.renvaza.common.emit.Emitter;
import com.renvaza.common.utils.NetTypeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * RTC Manager 的抽象基类
 * 封装网络事件的处理和注册等功能
 */

abstract class RTCBaseManager {

    /**
     * Maps each event type to its listener. The same entries are attached in
     * registerInternalListeners and detached in unregisterInternalListeners, so the map must hold
     * the same listeners at both times.
     */
    protected Map<String, Emitter.Listener> internalListenerMaps;

    protected Context context; // 应用context
    protected NetworkReceiver networkReceiver; // 网络变化监听函数
    protected RTCSignalChannel channel;  // 信令通道

    /**
     * Read once at construction; later changes to the configured uid are not picked up.
     */
    protected String userId; // 上线时所用的userId

    private Looper mainLooper; // 主循环
    private Handler mainHandler;

    private Emitter.Listener eventListener; // channel listener
    private Emitter.Listener messageListener;
    private Emitter.Listener networkStatusListener;

    /**
     * This runs registerInternalListeners, and with it the subclass's abstract getters and
     * onListenersRegistered, before any subclass constructor body or field initialiser has run.
     * Those methods cannot rely on subclass state.
     */
    public RTCBaseManager(Context context, RTCSignalChannel channel) {
        this.context = context.getApplicationContext();
        this.channel = channel;
        // The looper is taken from the context passed in, so runOnUiThread posts to that context's
        // main thread.
        this.mainLooper = context.getMainLooper();
        this.mainHandler = new Handler(mainLooper);
        userId = RTCConfig.getInstance().getUid();

        internalListenerMaps = new HashMap<>();
        registerInternalListeners();

        if (this.channel != null) {
            // Set to 601 here and set back to 600 in destroy.
            this.channel.setSipHeartbeatStrategy(601);
        }
    }

    class NetworkReceiver extends BroadcastReceiver {
        /** Keys of a network description: type, detail type and Wi-Fi name (NetTypeUtils values). */
        static final String NETWORK_TYPE = "networkType";
        static final String NETWORK_DETAIL_TYPE = "networkDetailType";
        static final String NETWORK_WIFI_SSID = "networkWifiSsid";
        final RTCBaseManager baseManager;
        NetworkReceiver(RTCBaseManager baseManager) {
            this.baseManager = baseManager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                Boolean isNetAvailable = false;
                // Any net type other than 0 counts as reachable.
                if(NetTypeUtils.GetNetType(context) != 0 ) {
                    isNetAvailable = true;
                }
                baseManager.onNetworkReachable(isNetAvailable);
            }
        }
    }

    private void registerNetWorkReceiver(){
        networkReceiver = new NetworkReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.getApplicationContext().registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetWorkReceiver() {
        if (networkReceiver != null ) {
            // Android throws IllegalArgumentException for a receiver that is not registered. It is
            // ignored so that a second unregister does not crash.
            try {
                context.getApplicationContext().unregisterReceiver(networkReceiver);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * 添加监听事件
     * @param type
     * @param listener
     */
    protected void addInternalListener(String type, Emitter.Listener listener) {
        // A second listener for the same type replaces the first one in the map. Entries are
        // attached to the channel only inside registerInternalListeners.
        internalListenerMaps.put(type, listener);
    }

    public void destroy(){
        if(this.channel != null){
            this.channel.setSipHeartbeatStrategy(600);
        }
        unregisterInternalListeners();
    }

    public abstract void enterBackground();
    public abstract void enterForeground();

    protected abstract Emitter.Listener getEventListener();
    protected abstract Emitter.Listener getMessageListener();
    protected abstract Emitter.Listener getNetworkStatusListener();
    protected abstract void onNetworkReachable(boolean available);
    protected abstract void onListenersRegistered();

    protected void registerInternalListeners() {
        networkStatusListener = getNetworkStatusListener();
        addInternalListener("networkchange", networkStatusListener);

        messageListener = getMessageListener();
        addInternalListener("message", messageListener);

        eventListener = getEventListener();
        addInternalListener("event", eventListener);

        // The channel and the connectivity receiver are alternatives. With a channel, no receiver
        // is registered, so network changes must arrive through the networkchange listener.
        if(this.channel != null){
            for (Map.Entry<String, Emitter.Listener> map : internalListenerMaps.entrySet()){
                channel.on(map.getKey(), map.getValue());
            }
        }else{
            registerNetWorkReceiver();
        }
        onListenersRegistered();
    }

    protected void removeInternalListener(String type) {
        // Drops only the map entry; nothing is detached from the channel here.
        internalListenerMaps.remove(type);
    }

    protected void runOnUiThread(Runnable runnable) {
        if (mainHandler != null) {
            // The runnable is always posted, even from the main thread, so it runs later rather
            // than inline. Nothing runs if the handler is null.
            mainHandler.post(runnable);
        }
    }

    protected void unregisterInternalListeners() {
        if(this.channel != null){
            for (Map.Entry<String, Emitter.Listener> map : internalListenerMaps.entrySet()){
                channel.off(map.getKey(), map.getValue());
            }
        }else{
            unregisterNetWorkReceiver();
        }
        // The map is cleared only after the off calls, because those calls need the exact listener
        // objects that were attached.
        internalListenerMaps.clear();
    }

}
