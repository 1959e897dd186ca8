/*
 * The constructor creates a Paho async client with in-memory persistence, installs a callback that
 * forwards four events to the listener, and starts connecting without waiting; if construction
 * throws, client stays null and every later method only logs or returns. The listener is set after
 * construction, so events that arrive earlier are dropped. publish and subscribe act only while
 * connected, so callers wait for onMqttConnectionComplete first. disconnect clears the listener
 * and the flag and drops the client, so the object cannot connect again.
 */
package com.renvaza.mqtt;

import android.content.Context;

import com.renvaza.common.log4j.LogUtil;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * The call's MQTT channel (Eclipse Paho underneath): connects at once with the user's id and
 * token, reconnects by itself, publishes to the peer's topic and subscribes to one topic of its own.
 */
public class MqttClient {
    private static final String TAG = "VideoConf";
    private static final String SUB_TAG = "MqttClient";
    /**
     * QoS 1 delivers at least once, so a message may arrive twice; the same level is used for
     * publish and subscribe.
     */
    private static final int QOS = 1;

    /**
     * Null after a failed construction or after disconnect; each method checks it first.
     */
    private MqttAsyncClient client;
    private MqttEventListener listener;
    /**
     * Volatile because Paho's callback thread writes it while callers read it through
     * isSubscribed.
     */
    private volatile boolean subscribed;

    public MqttClient(Context context, String serverUri, String clientId, String userName, String password) {
        try {
            // MemoryPersistence keeps in-flight QoS 1 messages only in memory, so they are lost if
            // the process ends.
            client = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
            client.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    if (listener != null) {
                        // reconnect is true when automatic reconnect restored the link; with a
                        // clean session the broker drops the subscription, so that is the point to
                        // subscribe again.
                        listener.onMqttConnectionComplete(reconnect);
                    }
                }

                @Override
                public void connectionLost(Throwable cause) {
                    if (listener != null) {
                        // A null cause becomes ""; a cause with a null message becomes the text
                        // "null" through String.valueOf.
                        listener.onMqttConnectionLost(cause == null ? "" : String.valueOf(cause.getMessage()));
                    }
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    if (listener != null) {
                        // Decoded as UTF-8, matching publish; the topic is not passed on, so the
                        // listener cannot tell topics apart.
                        listener.onMqttMessageReceived(new String(message.getPayload(), StandardCharsets.UTF_8));
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                    if (listener != null) {
                        listener.onMqttMessageDelivered();
                    }
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setAutomaticReconnect(true);
            // Clean session: the broker keeps no subscriptions or queued messages between
            // connections.
            options.setCleanSession(true);
            if (userName != null) {
                options.setUserName(userName);
            }
            if (password != null) {
                options.setPassword(password.toCharArray());
            }
            // connect only starts the attempt; success is reported later through connectComplete.
            client.connect(options);
        } catch (MqttException | IllegalArgumentException e) {
            LogUtil.e(TAG, SUB_TAG, "mqtt connect failed: " + e.getMessage());
            // Also catches the IllegalArgumentException of a malformed server URI.
            client = null;
        }
    }

    public void setEventListener(MqttEventListener listener) {
        this.listener = listener;
    }

    public void publish(String topic, String message) {
        // Messages sent while disconnected are dropped, not queued.
        if (client == null || !client.isConnected()) {
            LogUtil.w(TAG, SUB_TAG, "publish skipped: not connected");
            return;
        }
        try {
            // retained is false, so the broker keeps no copy for later subscribers.
            client.publish(topic, message.getBytes(StandardCharsets.UTF_8), QOS, false);
        } catch (MqttException e) {
            LogUtil.e(TAG, SUB_TAG, "publish failed: " + e.getMessage());
        }
    }

    public void subscribe(String topic) {
        if (client == null || !client.isConnected()) {
            LogUtil.w(TAG, SUB_TAG, "subscribe skipped: not connected");
            return;
        }
        try {
            // The subscribed flag changes only when the broker answers, so isSubscribed stays
            // false until then.
            client.subscribe(topic, QOS, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    subscribed = true;
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    subscribed = false;
                }
            });
        } catch (MqttException e) {
            LogUtil.e(TAG, SUB_TAG, "subscribe failed: " + e.getMessage());
        }
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void disconnect() {
        subscribed = false;
        // The listener is cleared before the link goes down, so no event from the disconnect
        // reaches the app.
        listener = null;
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
            client.close();
        } catch (MqttException e) {
            LogUtil.e(TAG, SUB_TAG, "disconnect failed: " + e.getMessage());
        }
        // Later calls only log; a new MqttClient is needed to connect again.
        client = null;
    }
}
