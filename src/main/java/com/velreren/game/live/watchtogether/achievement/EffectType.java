/*
 * Gives each effect type a priority band by shifting its value into the top bits; Light yields 2
 * << 60.
 */
package com.velreren.game.live.watchtogether.achievement;

public enum EffectType {
    Light(2);

    private static final int SHIFT = 60;
    private long typePriority;

    EffectType(long priority) {
        typePriority = priority;
    }

    public long makePriority() {
        return typePriority << SHIFT;
    }
}
