/*
 * Forwards each chat message through postToMain to onMainThreadMessage, one task per message, with
 * no filter step.
 */
package com.velreren.zt.live.room.chat.wrapper;

import com.velreren.zt.live.room.chat.MsgInfo;

import chatroom.ChatRoomManager;
import chatroom.SingleMessageListener;
import chatroom.Toggleable;

/**
 * 钩子类的封装, 负责线程切换
 */
public abstract class AbstractSingleMessageWrapper implements SingleMessageListener, Toggleable {

    /**
     * volatile so setEnabled from any thread is seen by the receiving code and the posted task.
     */
    private volatile boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onSingleMessage(final MsgInfo msg) {
        if (!isEnabled()) {
            return;
        }

        ChatRoomManager.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                // Rechecked when the task runs: disabling after the post but before it runs drops
                // that message.
                if (!isEnabled()) {
                    return;
                }

                onMainThreadMessage(msg);
            }
        });

    }

    protected abstract void onMainThreadMessage(MsgInfo msg);
}
