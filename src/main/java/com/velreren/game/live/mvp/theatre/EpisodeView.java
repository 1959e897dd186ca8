/*
 * Receives one loaded album page and the loading state from EpisodePresenter; toasts come through
 * ToastCapable.
 */
package com.velreren.game.live.mvp.theatre;

import com.velreren.game.live.base.ToastCapable;
import com.velreren.live.push.ui.theatre.data.TheatreAlbumData;

/** A page of an album's episodes. */
public interface EpisodeView extends ToastCapable {
    void onAlbumLoaded(TheatreAlbumData albumData);

    void setLoading(boolean loading);
}
