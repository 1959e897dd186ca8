/*
 * Downloads danmaku for the playing video in time-based parts and hands each loaded part to the
 * presenter. Playback events turn the position into a part index, fetch parts that have not been
 * requested yet, and queue message 1 so the next part is fetched about 10 s before it begins.
 * downloadInfos, keyed by part, is shared with subclasses and is the only record of what was
 * requested, is loading or succeeded. FetchCallback finishes each load: it drops results from an
 * old video id or duplicate batches and retries failures. start resets this state and belongs at
 * the beginning of each new video.
 */
package com.renberia.sdk.fetch;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renberia.sdk.IVideoInfo;
import com.renberia.sdk.libproxy.IDanmakuSdkPresenter;
import com.renberia.sdk.fetch.parser.StreamDanmakuLoader;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.util.DanmakuLogger;
import com.velreren.danmaku.danmaku.util.DanmakuUtils;
import com.velreren.danmaku.utils.DebugUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DanmakuFetchHandler extends Handler implements DanmakuPlaybackListener {

    private static final String TAG = "b";

    /**
     * Divides the part period, so at speed 1.5 a 300000 ms period is scheduled as 200000 ms.
     */
    private float mSpeed = 1.0f;
    protected IVideoInfo mVideoInfo;

    protected AbsDanmakuRequest mRequest;
    private DanmakuContext mDanmakuContext;
    private DuplicateDanmakuGuard mFilter;
    private IDanmakuSdkPresenter presenterLib;
    /**
     * Any entry, even a failed one, makes needsRefresh and onVideoProgressChange treat the part as
     * already handled.
     */
    protected Map<Integer, DanmakuDownloadInfo> downloadInfos = new ConcurrentHashMap<Integer, DanmakuDownloadInfo>();


    public DanmakuFetchHandler(DanmakuContext danmakuContext, IVideoInfo videoInfo, AbsDanmakuRequest danmakuRequest, IDanmakuSdkPresenter presenterLib){
        mVideoInfo = videoInfo;
        mRequest = danmakuRequest;
        mDanmakuContext = danmakuContext;
        mFilter = new DuplicateDanmakuGuard();
        this.presenterLib = presenterLib;
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        // The schedule depends on mSpeed, so the pending prefetch is recomputed right away.
        scheduleNextFetch();
    }

    @Override
    public void start(){
        // Without this, parts and the duplicate filter from the previous video would count as
        // already fetched.
        downloadInfos.clear();
        mFilter.clear();
    }

    @Override
    public void onPlayStateChanged(boolean isSeek, Long position) {

        if(position == null) position = mVideoInfo.getCurrentPosition();
        DebugUtils.i(TAG, "start fetch danmakus");
        // Part 0 is the slot fetchPart marks as the current user's own danmaku.
        if (mRequest.isUserHasDanmaku()) {
            fetchPart(0, false);
        }

        int currentPart = getPartIndex(position);
        int maxPart = getPartIndex(mVideoInfo.getDuration());
        DebugUtils.i(TAG, "totalPart:%d;part%d", maxPart, currentPart);
        DebugUtils.i(TAG, "is contains %b", downloadInfos.containsKey(currentPart));
        // The current part is fetched with isSeek, so its callback reseeks the presenter once the
        // data arrives.
        if(isPartFetchable(currentPart) && currentPart <= maxPart){
            fetchPart(currentPart, isSeek);
        }
        if (currentPart < maxPart) {
            scheduleNextFetch();
            DebugUtils.i(TAG, "sendFetchNextPartMsg");
        }
    }

    @Override
    public void cancel(){
        // Only removes pending prefetch messages; loads already started still finish and call
        // back.
        removeMessages(1);
    }

    @Override
    public boolean needsRefresh(Long position) {
        // needFetch is true when the part already has an entry; in that case the next fetch is
        // rescheduled and false is returned.
        if(position == null)
            position = mVideoInfo.getCurrentPosition();
        int partIndex = getPartIndex(position);
        boolean needFetch = downloadInfos.containsKey(partIndex);
        if(needFetch){
            scheduleNextFetch();
        }
        return !needFetch;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        // Message 1 is the only message handled; it drives the periodic prefetch.
        switch (msg.what) {
            case 1:
                prefetchNextPart();
                break;
        }
    }

    public void addPartDanmakus(int part, IDanmakus danmakus) {
        // Null or empty batches are not added, but onDanmakusFetchFinish still runs with the
        // part's info, which is null if the part was never requested.
        if (danmakus != null && danmakus.size() > 0) {
            DebugUtils.i(TAG, "danmakus size:" + danmakus.size());
            presenterLib.addDanmakus(danmakus);
        } else {
            DebugUtils.i(TAG, "danmakus is empty");
        }

        if (mRequest != null) {

            DanmakuDownloadInfo info = downloadInfos.get(part);
            mRequest.onDanmakusFetchFinish(info, danmakus);

        }
    }

    protected int getPartIndex(Long current) {
        // Relies on mRequest being set and on the request's part period.
        return DanmakuUtils.calcuateDanmakuPartFromPosition(current, mRequest.getDanmakuPartPeriod());
    }

    /**
     * 获取单个分组弹幕
     *
     * @param isSeek
     *         立即绘制或延迟绘制
     */
    protected synchronized void fetchPart(final int part, final boolean isSeek) {
        // synchronized so that checking, creating and storing the entry happen as one step; a part
        // that succeeded or is still loading is not requested twice.
        DanmakuDownloadInfo info = downloadInfos.get(part);
        if (info != null && (info.isSuccess || info.isLoading())) return;
        if (null == info) {
            info = new DanmakuDownloadInfo();
            info.tvId = mVideoInfo.getTvId();
            info.part = part;
            info.retryTimes = 1;
            if (part == 0) {
                DebugUtils.i(TAG, "fetch user sent danmaku");
                info.isCurrentUserDanmaku = true;
            }
        } else {
            info.tvId = mVideoInfo.getTvId();
            info.retryTimes++;
        }
        // With an empty video id a failure is reported and nothing is stored, so a later call
        // treats the part as new again.
        if (TextUtils.isEmpty(info.tvId)) {
            DanmakuLogger.warn(TAG, "don't fetchTargetPartDanmaku, tvid is empty");
            if (presenterLib != null) {
                presenterLib.requestDanmakuResult(false, null);
            }

            return;
        }
        // Marked LOADING and stored before the loader starts, so isPartFetchable and concurrent
        // callers see the part as in progress.
        info.loadState = DanmakuDownloadInfo.LOADING;
        DebugUtils.i(TAG, "fetchTargetPartDanmaku part%d;showRightNow%b", part, isSeek);
        downloadInfos.put(Integer.valueOf(part), info);
        try {
            StreamDanmakuLoader loader = new StreamDanmakuLoader(mDanmakuContext);
            loader.fetch(mRequest, info, new FetchCallback(part, isSeek));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected int getPartPeriod(){
        // At speed 2 a 300000 ms period becomes 150000 ms.
        return (int)(mRequest.getDanmakuPartPeriod() / mSpeed);
    }


    protected boolean isPartFetchable(int part){
        DanmakuDownloadInfo info = downloadInfos.get(part);
        if(info == null){
            return true;
        }
        // Fetchable when never requested, or when finished without success.
        return !info.isSuccess && info.loadState != DanmakuDownloadInfo.LOADING;
    }

    protected void prefetchNextPart() {
        // The part after the current one is fetched. While that part is before the last, the
        // method queues itself again one period later; with a last part of 4 and current part 2,
        // part 3 is fetched and another message is queued.
        int currentPart = getPartIndex(mVideoInfo.getCurrentPosition());
        currentPart += 1;
        int maxPart = getPartIndex(mVideoInfo.getDuration());

        if(currentPart <= maxPart && isPartFetchable(currentPart)){
            fetchPart(currentPart, false);
        }
        if (currentPart < maxPart) {
            sendEmptyMessageDelayed(1, getPartPeriod());
        }
    }

    protected void scheduleNextFetch(){
        removeMessages(1);
        int part = getPartIndex(mVideoInfo.getCurrentPosition());
        // Example at speed 1: part 2, period 300000 and position 450000 give 600000 - 450000 -
        // 10000 = 140000 ms; a negative result fires at once.
        long timeSpan = part*getPartPeriod() - mVideoInfo.getCurrentPosition() - 10*1000;
        sendEmptyMessageDelayed(1, timeSpan < 0 ? 0 : timeSpan);
    }

    @Override
    public void onVideoProgressChange(Long currentPosition) {
        if(currentPosition == null)
            currentPosition = mVideoInfo.getCurrentPosition();
        int currentPart = getPartIndex(currentPosition);
        // A part seen for the first time goes through the whole play-state path, seek redraw
        // included.
        if(!downloadInfos.containsKey(currentPart)){
            onPlayStateChanged(true, currentPosition);
        }
        DanmakuDownloadInfo info = downloadInfos.get(currentPart);
        if (info != null && info.isFinishLoad() && !info.isDisplayed()) {
            info.setDisplayed(true);

            if (mRequest != null) {

                mRequest.onDanmakuPartFirstDisplay(info);
            }
        }
    }

    /**
     * 弹幕回调
     */
    public class FetchCallback implements DanmakuLoadCallback {

        private boolean showRightNow;
        private int part;

        public FetchCallback(int part, boolean showRightNow) {
            this.showRightNow = showRightNow;
            this.part = part;
        }

        @Override
        public void onDanmakusLoaded(IDanmakus danmakus) {

            try {

                // The paused state is read before seeking and restored afterwards; the seek is
                // skipped while the context reports a track event count above zero.
                if (showRightNow) {
                    boolean pauseByCallback = presenterLib.isPaused();
                    if(mDanmakuContext != null && mDanmakuContext.getTrackDanmakuEvent() > 0) {
                        // do nothing
                    } else {
                        presenterLib.seekTo(mVideoInfo.getCurrentPosition());
                    }
                    if(pauseByCallback){
                        DanmakuLogger.d(TAG, "do pause from callback");
                        presenterLib.pause();
                    }
                }

                DanmakuDownloadInfo downloadInfo = downloadInfos.get(part);
                if (downloadInfo == null) {
                    DebugUtils.i(TAG, "downloadState is null");
                    return;
                }

                downloadInfo.loadState = DanmakuDownloadInfo.LOAD_END;
                downloadInfo.isSuccess = true;

                // A result for a video id that no longer matches is dropped and its part marked
                // unsuccessful, so it can be fetched again.
                if (!downloadInfo.tvId.equals(mVideoInfo.getTvId())) {
                    downloadInfo.isSuccess = false;
                    DebugUtils.i(TAG, "downloadState's tvid is not match  mVideoInfo's tvid");
                    return;
                }

                // The first batch only seeds the filter; later batches are checked against it, and
                // a batch is dropped when filterDuplicate returns true.
                if (mFilter.isEmpty()) {
                    mFilter.add(danmakus);
                } else {
                    boolean nullFiltered = mFilter.filterDuplicate(danmakus);
                    if (nullFiltered) {
                        DebugUtils.i(TAG, "danmakus filter by Duplicated");
                        return;
                    }
                }

                addPartDanmakus(part, danmakus);

                if (presenterLib != null) {
                    presenterLib.requestDanmakuResult(true, danmakus);
                }
            } catch (Exception e) {
                // Removing the entry on any error makes the part fetchable again.
                downloadInfos.remove(part);
                DebugUtils.i(TAG, "DanmakusLoaderCallbackImpl onCallback error:%s", e.getMessage());
            }
        }

        @Override
        public void onFail() {
            try {
                if (mRequest != null) {
                    DanmakuDownloadInfo downloadInfo = downloadInfos.get(part);
                    // Marking LOAD_END takes the part out of LOADING, so fetchPart can run for it
                    // again.
                    if (downloadInfo != null)
                        downloadInfo.loadState = DanmakuDownloadInfo.LOAD_END;
                    // With getRetryTimes 3, attempts 1 and 2 are retried and the third failure is
                    // reported, so there are three attempts in all.
                    if (downloadInfo != null && !downloadInfo.isSuccess && downloadInfo.retryTimes < mRequest.getRetryTimes() && downloadInfo.isRetry()) {
                        DanmakuLogger.d(TAG, "fetch danmaku fail,part%d;retryTimes%d", downloadInfo.part, downloadInfo.retryTimes);
                        fetchPart(downloadInfo.part, false);
                    } else {

                        DanmakuLogger.d(TAG, "don't fetchTargetPartDanmaku");
                        if (presenterLib != null) {
                            presenterLib.requestDanmakuResult(false, null);
                        }
                    }
                }
            } catch (Exception e) {
                downloadInfos.remove(part);
                DanmakuLogger.d(TAG, "DanmakusLoaderCallbackImpl onFail error:%s", e.getMessage());
            }
        }
    }
}
