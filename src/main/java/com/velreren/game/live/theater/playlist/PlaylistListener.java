package com.velreren.game.live.theater.playlist;

/** What the playlist list reports to the screen that holds it. */
public interface PlaylistListener {
    /** A load finished; empty is true when it left nothing to show. */
    void onLoadResult(boolean empty);

    /** Every item was removed from the playlist. */
    void onDataCleared();

    /** The list entered another mode, one of PlayListNavigationView's STATE_ values. */
    void onStateChanged(int state);
}
