package com.iqiyi.hcim.entity;

/**
 * A signal from the server: meant for the devices it names (all of them when it names none),
 * published to the app unless it is only to be acknowledged.
 */
public class SignalMessage extends MessageAck {
    private String[] targetDeviceIds;
    private boolean publish = true;

    public String[] getTargetDeviceIds() {
        return targetDeviceIds;
    }

    public void setTargetDeviceIds(String[] targetDeviceIds) {
        this.targetDeviceIds = targetDeviceIds;
    }

    public boolean shouldPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    @Override
    public String toString() {
        return "SignalMessage{" + getSignalId() + ", " + getType() + ", " + getContent() + "}";
    }
}
