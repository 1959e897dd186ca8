/*
 * Names the five phases of a betting topic, each tied to an integer code from 0 (not started) to 4
 * (canceled) that getValue returns.
 */
package com.velreren.data.result.bet;

/**
 * 竞猜状态
 */
public enum BetState {
    TOPIC_NO_START(0),
    TOPIC_PROCESS(1),
    TOPIC_CLOSED(2),
    TOPIC_CONFIRMED(3),
    TOPIC_CANCELED(4);

    BetState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    // 定义一个 private 的成员变量
    private int value;

}
