/*
 * Asks TheatreModel for one page of an album and wraps the request in the view's loading state.
 * The album reaches onAlbumLoaded only when the code equals TheatreModel.SUCCESS and data is
 * present. Every other outcome, a refusal or a failure, becomes a toast.
 */
package com.velreren.game.live.mvp.theatre;

import com.velreren.live.push.ui.net.LiveResult;
import com.velreren.live.push.ui.theatre.data.TheatreAlbumData;
import com.velreren.live.push.ui.theatre.model.TheatreModel;

import io.reactivex.functions.Consumer;

/** Loads one page of an album's episodes into its view. */
public class EpisodePresenter {
    private final EpisodeView view;
    private final TheatreModel model;

    public EpisodePresenter(EpisodeView view, TheatreModel model) {
        this.view = view;
        this.model = model;
    }

    /**
     * No paging state is kept here; the caller passes qpId and the page number each time.
     */
    public void loadEpisodes(long qpId, int page) {
        view.setLoading(true);
        model.getAlbum(qpId, page).subscribe(new Consumer<LiveResult<TheatreAlbumData>>() {
            @Override
            public void accept(LiveResult<TheatreAlbumData> result) {
                view.setLoading(false);
                if (TheatreModel.SUCCESS.equals(result.getCode()) && result.getData() != null) {
                    view.onAlbumLoaded(result.getData());
                } else {
                    view.showToast(result.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Both callbacks clear loading before the toast, so the indicator does not stay on
                // after a failure.
                view.setLoading(false);
                view.showToast(throwable.getMessage());
            }
        });
    }
}
