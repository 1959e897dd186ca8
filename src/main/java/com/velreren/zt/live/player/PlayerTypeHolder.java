package com.velreren.zt.live.player;

/**
 * Ties a LiveVideoView to the player type it plays with; the type value is the default scale type
 * handed to the player factory.
 */
public class PlayerTypeHolder {
    private final LiveVideoView view;
    private final int typeValue;

    public PlayerTypeHolder(LiveVideoView view) {
        this(view, 0);
    }

    public PlayerTypeHolder(LiveVideoView view, int typeValue) {
        this.view = view;
        this.typeValue = typeValue;
    }

    public LiveVideoView getView() {
        return view;
    }

    public int getTypeValue() {
        return typeValue;
    }
}
