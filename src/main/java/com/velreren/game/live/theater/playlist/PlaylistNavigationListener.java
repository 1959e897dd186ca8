package com.velreren.game.live.theater.playlist;

/** What the playlist editor's top bar asks of its screen. */
public interface PlaylistNavigationListener {
    void onFinishRequested();

    void onAddRequested();

    void onSyncRequested();

    void onDeleteRequested();
}
