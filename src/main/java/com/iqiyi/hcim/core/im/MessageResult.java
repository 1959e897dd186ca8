package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.entity.BaseMessage;

/**
 * What decoding a pass-through message may give besides a message: one that is only
 * acknowledged, or one that is dropped without an acknowledgement.
 */
public final class MessageResult {
    private MessageResult() {
    }

    /** A message that is acknowledged and not handed on (one that can't be read). */
    public static final class NeedAckTrue extends BaseMessage {
    }

    /** A message that is neither acknowledged nor handed on (one without an id). */
    public static final class NeedAckFalse extends BaseMessage {
    }
}
