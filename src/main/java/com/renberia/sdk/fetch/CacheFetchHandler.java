/*
 * Extends the part fetcher so that downloaded parts are held in memory and only handed to the
 * presenter when playback reaches them or comes within 10 s of them. Part 0 is the exception and
 * is drawn at once. Playback and prefetch events also schedule precacheAhead 5 s later, which
 * downloads up to getPreCacheNum further parts. downloadInfos from the parent records what was
 * fetched; danmakuCache holds what is still waiting to be drawn. Entries leave the cache as they
 * are drawn, and start clears both maps for a new video.
 */
package com.renberia.sdk.fetch;

import com.renberia.sdk.IVideoInfo;
import com.renberia.sdk.libproxy.IDanmakuSdkPresenter;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.util.DanmakuLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存弹幕,最优资源利用;若只需要缓存当前分组,用父类{@link DanmakuFetchHandler}
 */
public class CacheFetchHandler extends DanmakuFetchHandler {

    /**
     * Keyed by part index; an entry is removed as soon as its part is handed to the presenter.
     */
    protected Map<Integer, IDanmakus> danmakuCache = new ConcurrentHashMap<Integer, IDanmakus>();

    public CacheFetchHandler(DanmakuContext context, IVideoInfo mVideoInfo, AbsDanmakuRequest danmakuRequest, IDanmakuSdkPresenter presenter) {
        super(context, mVideoInfo, danmakuRequest, presenter);
    }

    @Override
    public void start() {
        super.start();
        danmakuCache.clear();
        DanmakuLogger.d("[danmaku][load]", "DanmakuCacheFetchHandler clearCache");
    }

    @Override
    public void onPlayStateChanged(boolean isSeek, final Long position) {

        int part = getPartIndex(mVideoInfo.getCurrentPosition());
        // When the current part is already downloaded, only the next part is prefetched instead of
        // running the parent's full fetch path.
        if (!isPartLoaded(part)) {

            super.onPlayStateChanged(isSeek, position);

        } else {

            prefetchNextPart();

        }

        // Runs 5 s after every play-state change; a null position falls back to the current
        // position inside precacheAhead.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                precacheAhead(position);
            }
        }, 5 * 1000);
    }


    @Override
    public void addPartDanmakus(int part, IDanmakus danmakus) {
        // Part 0 is drawn immediately through the parent and is also cached; other parts are only
        // cached, so onDanmakusFetchFinish runs for them later, when they are drawn.
        if (part == 0) {
            super.addPartDanmakus(part, danmakus);
        }

        if (danmakus != null) {
            danmakuCache.put(part, danmakus);

        }
        DanmakuLogger.d("[danmaku][load]", "add danmakus to cache list;part:%d", part);

    }

    @Override
    protected void prefetchNextPart() {
        // Despite its name this is the part after the current one.
        int currentPart = getPartIndex(mVideoInfo.getCurrentPosition()) + 1;
        int maxPart = getPartIndex(mVideoInfo.getDuration());
        // If the next part is not loaded, the parent fetches it and reschedules itself. Otherwise
        // only the next message 1 is queued, one period later, unless this is the last part.
        if (!isPartLoaded(currentPart)) {

            super.prefetchNextPart();
            mRequest.onDanmakuPartCached(currentPart, false);

        } else {

            if (currentPart < maxPart) {//弹幕预下载workflow
                sendEmptyMessageDelayed(1, getPartPeriod());
            }

            mRequest.onDanmakuPartCached(currentPart, true);

        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                precacheAhead(mVideoInfo.getCurrentPosition());
            }
        }, 5 * 1000);
    }

    @Override
    public void onVideoProgressChange(Long curPosition) {
        // Checks the current part first, then the next one; only when neither is cached does the
        // parent's fetch logic run.
        int currentPart = getPartIndex(curPosition);
        int nextPart = currentPart + 1;
        if (isCurrentPartReady(currentPart)) {
            addCachedPartToDrawList(currentPart);
            return;
        }

        if (isNextPartNearlyDue(nextPart)) {
            addCachedPartToDrawList(nextPart);
            return;
        }

        super.onVideoProgressChange(curPosition);
    }

    private boolean isNextPartNearlyDue(int nextPart) {
        // With period 300000 and nextPart 3, the expression is 600000 - position - 10000, so the
        // part counts as due once the position reaches 590000 ms.
        return isPartLoaded(nextPart)
                && danmakuCache.containsKey(nextPart)
                && (nextPart - 1) * getPartPeriod() - mVideoInfo.getCurrentPosition() - 10 * 1000 <= 0;
    }

    private boolean isCurrentPartReady(int currentPart) {
        return isPartLoaded(currentPart)
                && danmakuCache.containsKey(currentPart)
                && getPartIndex(mVideoInfo.getCurrentPosition()) == currentPart;
    }

    private void addCachedPartToDrawList(int currentPart) {
        // Removing the part after handing it over means later progress ticks find nothing cached
        // and fall through to the parent, which does not refetch a part that downloadInfos already
        // holds.
        IDanmakus danmakusPart = danmakuCache.get(currentPart);
        if (danmakusPart != null) {
            super.addPartDanmakus(currentPart, danmakusPart);
            danmakuCache.remove(currentPart);
            DanmakuLogger.d("[danmaku][load]", "addDanmakusToDrawList:%d", currentPart);
        }
    }

    protected boolean isPartLoaded(int part) {
        // A part counts as loaded only when its fetch finished with isSuccess set; a part still
        // loading or one that failed counts as not loaded.
        DanmakuDownloadInfo info = downloadInfos.get(part);
        if (info == null || !info.isSuccess) {
            return false;
        }

        return true;
    }

    public void precacheAhead(Long position) {

        if (mRequest != null) {

            if (position == null)
                position = mVideoInfo.getCurrentPosition();

            int preCacheNum = mRequest.getPreCacheNum();
            int part = getPartIndex(position);
            int maxPart = getPartIndex(mVideoInfo.getDuration());
            // Example: part 2, preCacheNum 3 and maxPart 4 try parts 3 and 4; parts that are
            // loading or already succeeded are skipped by isPartFetchable.
            for(int i = part+1; i <= part+preCacheNum; i++){
                if(i <= maxPart && isPartFetchable(i)){
                    fetchPart(i, false);
                }
            }
        }
    }

}
