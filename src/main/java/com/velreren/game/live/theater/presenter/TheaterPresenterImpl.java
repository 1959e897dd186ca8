/*
 * Runs the theatre's live through ILiveDataSource calls that BasePresenter's execute runs, and
 * passes each outcome to TheaterView. It also keeps the key frame times of the film being played.
 * loadIdrList fills idrList, getRecorderPts reads it as playback moves on, and onPlayCompleted
 * empties it. Access to idrList and lastAlignedIdr is synchronized on idrList. lastAlignedIdr
 * makes each key frame give a time only once until the list is replaced.
 */
package com.velreren.game.live.theater.presenter;

import com.velreren.game.live.theater.record.rtc.IIdrDataSource;
import com.velreren.live.push.ui.base.BasePresenter;
import com.velreren.live.push.ui.camera.data.StartLiveData;
import com.velreren.live.push.ui.camera.data.StopLiveData;
import com.velreren.live.push.ui.camera.live.LiveContract;
import com.velreren.live.push.ui.net.IToastView;
import com.velreren.live.push.ui.net.data.LiveStatus;
import com.velreren.live.push.ui.net.datasource.ILiveDataSource;
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/** The theatre's live over the live API, and the key frames of the film that the push plays. */
public class TheaterPresenterImpl extends BasePresenter implements TheaterPresenter {
    private final TheaterView view;
    private final ILiveDataSource dataSource;
    private final IToastView toastView;
    /**
     * Key frame times in ms, as the source delivers them; the list need not be sorted.
     */
    private final List<Long> idrList = new ArrayList<>();
    /**
     * The key frame last returned by getRecorderPts; -1 means none has been returned for the
     * current list.
     */
    private long lastAlignedIdr = -1L;
    /**
     * The running key frame load. It is disposed when a new load starts or on destroy.
     */
    private Disposable idrLoad;

    public TheaterPresenterImpl(TheaterView view, ILiveDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
        // Server messages reach the view as toasts; null messages are dropped.
        this.toastView = message -> {
            if (message != null) {
                view.showToast(message);
            }
        };
    }

    @Override
    public void startLive() {
        execute(dataSource.startStream(0L), new LiveSubscriber<StartLiveData>(toastView) {
            @Override
            public void onSuccess(StartLiveData data) {
                // A success without data counts as a failure to start.
                if (data != null) {
                    view.onLiveStarted(data);
                } else {
                    view.onStartLiveFailed();
                }
            }

            @Override
            public void onErrorCode(String code, String message, StartLiveData data) {
                view.onStartLiveFailed();
            }
        });
    }

    @Override
    public void checkLiveTrack(final long liveTrackId) {
        execute(dataSource.getLiveStatus(liveTrackId), new LiveSubscriber<LiveStatus>(toastView) {
            @Override
            public void onSuccess(LiveStatus data) {
                // Without data, the live is neither stopped nor handed over.
                if (data == null) {
                    return;
                }
                if (data.getStatus() != LiveStatus.STATUS_LIVING) {
                    // The live is over on the server: the theatre stops too.
                    view.showCloseDialog(LiveContract.CloseLiveType.STOP_AND_FINISH, null);
                } else if (data.getLiveTrackId() != liveTrackId) {
                    // Another session owns the live now: only the screen closes.
                    view.showCloseDialog(LiveContract.CloseLiveType.ONLY_FINISH, null);
                }
            }
        });
    }

    @Override
    public void stopLive() {
        view.showQuitConfirm(null);
    }

    @Override
    public void closeLive() {
        execute(dataSource.stopStream(), new LiveSubscriber<StopLiveData>(toastView) {
            @Override
            public void onSuccess(StopLiveData data) {
                view.onLiveStopped(data);
            }

            // The screen may leave even when the server's stop fails.
            @Override
            public void onErrorCode(String code, String message, StopLiveData data) {
                view.onLiveStopped(data);
            }
        });
    }

    @Override
    public void loadIdrList(String url, IIdrDataSource source) {
        // Only one load runs at a time. The earlier one is disposed so that its late result cannot
        // replace the new film's list.
        if (idrLoad != null) {
            idrLoad.dispose();
        }
        idrLoad = source.getIdrList(url).subscribe(new Consumer<List<Long>>() {
            @Override
            public void accept(List<Long> list) {
                // The list is replaced and the mark reset under the lock, so getRecorderPts never
                // reads a half-filled list or a mark left from the previous film.
                synchronized (idrList) {
                    idrList.clear();
                    idrList.addAll(list);
                    lastAlignedIdr = -1L;
                }
                view.onIdrListLoaded(list);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    @Override
    public void onPlayCompleted() {
        synchronized (idrList) {
            idrList.clear();
            lastAlignedIdr = -1L;
        }
    }

    @Override
    public long getRecorderPts(long playerPositionMs) {
        synchronized (idrList) {
            // Finds the greatest key frame at or before the position, scanning the whole list.
            long reached = -1L;
            for (long idr : idrList) {
                if (idr <= playerPositionMs && idr > reached) {
                    reached = idr;
                }
            }
            // Returns nothing when no key frame has been reached, when the one reached is at 0, or
            // when it was already returned. With key frames at 0, 2000 and 4000 ms, 2500 ms
            // returns 2000000 µs once; later positions return 0 until 4000 ms is passed.
            if (reached <= 0L || reached == lastAlignedIdr) {
                return 0L;
            }
            lastAlignedIdr = reached;
            // Converts ms to µs.
            return reached * 1000L;
        }
    }

    @Override
    public void destroy() {
        // The key frame load is disposed here because it was subscribed directly, not through
        // execute.
        if (idrLoad != null) {
            idrLoad.dispose();
            idrLoad = null;
        }
        unSubscribe();
    }
}
