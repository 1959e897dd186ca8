/*
 * Filters a batch of chat messages on the receiving thread and hands the accepted ones to
 * subclasses in a single task posted through postToMain. Subclasses supply accept for the filter
 * and onMainThreadMessages for handling, and setEnabled can switch delivery off at any time.
 */
package com.velreren.zt.live.room.chat.wrapper;

import com.velreren.zt.live.room.chat.MsgInfo;

import java.util.ArrayList;
import java.util.List;

import chatroom.BatchMessageListener;
import chatroom.ChatRoomManager;
import chatroom.Toggleable;

/**
 * 钩子类的封装, 负责线程切换
 */
public abstract class AbstractBatchMessageWrapper implements BatchMessageListener,
    Toggleable {

    /**
     * volatile so a change made on one thread is seen by both the receiving thread and the posted
     * task.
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
    public void onBatchReceived(List<MsgInfo> msgs) {
        if (!isEnabled()) {
            return;
        }

        // accept runs on the receiving thread, not in the posted task; e.g. 5 messages with 2
        // accepted post one task carrying those 2.
        List<MsgInfo> accepted = new ArrayList<>();
        for (MsgInfo msg : msgs) {
            if (accept(msg)) {
                accepted.add(msg);
            }
        }
        // Nothing is posted when no message passes, so subclasses never get an empty list.
        if (accepted.isEmpty()) {
            return;
        }

        ChatRoomManager.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                // Checked again because the wrapper may be disabled between posting and running;
                // the posted messages are then dropped.
                if (!isEnabled()) {
                    return;
                }

                onMainThreadMessages(accepted);
            }
        });

    }

    protected abstract boolean accept(MsgInfo msg);

    protected abstract void onMainThreadMessages(List<MsgInfo> msgs);
}
