package com.renvaza.mqtt;

/** Events of the MQTT channel that carries call signalling beside SIP. */
public interface MqttEventListener {
    void onMqttConnectionComplete(boolean reconnect);

    void onMqttConnectionLost(String cause);

    void onMqttMessageReceived(String msg);

    void onMqttMessageDelivered();
}
