package com.velreren.game.live.theater.theatre;

/** What the theatre's panel (TheatreFragment) asks of the theatre screen. */
public interface TheatreCallback {
    /** The anchor chose another item of the playlist, now PlaylistManager's current item. */
    void onPlaylistItemSelected();

    /** The playlist was loaded again. */
    void onPlaylistUpdated();

    /** The panel's height, in dp, that the camera's preview keeps clear of. */
    void onPanelHeightChanged(int height);

    /** The chat panel slides in (true) or out. */
    void onPanelSlide(boolean expand);

    /** The anchor shows (true) or hides the camera in the push. */
    void onCameraVisibilityChanged(boolean enabled);

    void onStopLiveClicked();
}
