/*
 * Queues effect animations by priority and plays them one at a time on an attached AnimView.
 * pushEffectInfo drops items with no path or rejected by the filter, keeps the queue sorted from
 * highest to lowest priority with at most 100 entries, and starts playback when nothing is
 * current. checkListAndPlayAnim moves the head into mEffectItem and plays its file; the player's
 * complete and failed callbacks clear mEffectItem on the main thread and pull the next item,
 * chaining the queue. initAnimView must run before anything can play.
 */
package com.velreren.game.live.watchtogether.achievement;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import anim.AnimLogger;

import com.iqiyi.animplayer.AnimListener;
import com.iqiyi.animplayer.AnimView;
import com.iqiyi.animplayer.RenderConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import log.LogUtils2;

public class EffectShowManager {
    private static final String TAG = "EffectShowManager";

    private static final int MAX_EFFECT_QUEUE = 100;

    private static volatile EffectShowManager mInstance = null;
    private AnimView mAnimView = null;
    /**
     * Item most recently taken from the queue; null lets the next push start playback.
     */
    private EffectInfo mEffectItem;
    private List<EffectInfo> mShowList = new ArrayList<>();
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private EffectShowListener mEffectShowListener;
    /**
     * Default filter accepts only box id 0; setEffectFilter can replace it, and null accepts
     * everything.
     */
    private IEffectFilter mEffectFilter = new IEffectFilter() {
        @Override
        public boolean filter(EffectInfo item) {
            return item.getBoxId() == 0;
        }
    };

    private void checkListAndPlayAnim() {
        try {
            if (!mShowList.isEmpty()) {
                mEffectItem = mShowList.remove(0);
                updateVisibility();
                File localFile = new File(mEffectItem.getEffectPath());
                // Playback starts only when a view is attached and the effect file exists on disk.
                if (mAnimView != null && localFile.exists()) {
                    LogUtils2.debug(TAG, "Start play effect: " + mEffectItem.getType());
                    mAnimView.setLoop(mEffectItem.getRepeatCount());
                    mEffectItem.getFetchResource();
                    mAnimView.setFetchResource(null);
                    mAnimView.startPlay(localFile);
                }
            }

        } catch (NoSuchElementException e) {
        }
    }

    public static EffectShowManager getInstance() {
        if (mInstance == null) {
            synchronized (EffectShowManager.class) {
                if (mInstance == null) {
                    mInstance = new EffectShowManager();
                }
            }
        }
        return mInstance;
    }

    private boolean canShowEffect() {
        return true;
    }

    /**
     * Scans from the tail and inserts just after the last item whose priority is at least the new
     * one's, so equal priorities keep arrival order. With priorities [9,5,5], a 5 goes to index 3
     * giving [9,5,5,5], a 7 stops at index 0 and goes to index 1 giving [9,7,5,5], and a 10
     * matches nothing and goes to the front.
     */
    private void insertItemToTargetPos(EffectInfo item) {
        for (int i = mShowList.size() - 1; i >= 0; i--) {
            EffectInfo tmpItem = mShowList.get(i);
            if (item.getPriority() <= tmpItem.getPriority()) {
                if (i >= mShowList.size()) {
                    mShowList.add(mShowList.size(), item);
                } else {
                    mShowList.add(i + 1, item);
                }
                return;
            }
        }

        mShowList.add(0, item);
    }

    private void updateVisibility() {
        boolean canShow = canShowEffect();
        if (mAnimView != null) {
            // canShowEffect returns true, so the view is set fully opaque.
            mAnimView.setAlpha(canShow ? 1.0f : 0.0f);
        }
    }

    private AnimListener animListener = new AnimListener() {
        @Override
        public boolean onVideoConfigReady(RenderConfig config) {
            return true;
        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoRender(int frameIndex, RenderConfig config) {
        }

        @Override
        public void onVideoComplete() {
            // Posted to the main looper so the queue and mEffectItem change on the main thread
            // rather than the thread the callback arrives on.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mEffectItem = null;
                    checkListAndPlayAnim();
                }
            });
        }

        @Override
        public void onVideoDestroy() {
        }

        @Override
        public void onFailed(int errorType, String errorMsg) {
            LogUtils2.error(TAG, "Play anim failed, errorType = " + errorType + ", errorMsg = " + errorMsg);
            // A failed effect is skipped like a finished one, so the rest of the queue still
            // plays.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mEffectItem = null;
                    checkListAndPlayAnim();
                }
            });
        }
    };

    /**
     * Empties the queue and stops playback but keeps the view, so a later push starts fresh.
     */
    public void clearEffects() {
        if (mShowList != null) {
            mShowList.clear();
        }

        if (mAnimView != null) {
            mAnimView.stopPlay();
        }

        mEffectItem = null;
    }

    public void initAnimView(AnimView animView) {
        if (animView == null) {
            return;
        }
        AnimLogger.enabled = true;
        // Routes the player library's logs to LogUtils2 under this class's tag, dropping the
        // library's own tag and any throwable.
        AnimLogger.logger = new AnimLogger.Logger() {
            @Override
            public void debug(String s, String s1) {
                LogUtils2.debug(TAG, s1);
            }

            @Override
            public void info(String s, String s1) {
                LogUtils2.info(TAG, s1);
            }

            @Override
            public void error(String s, String s1) {
                LogUtils2.error(TAG, s1);
            }

            @Override
            public void error(String s, String s1, Throwable throwable) {
                LogUtils2.error(TAG, s1);
            }
        };

        mAnimView = animView;
        mAnimView.setAnimListener(animListener);
    }

    public void pushEffectInfo(EffectInfo info) {
        if (info == null || TextUtils.isEmpty(info.getEffectPath())) {
            return;
        }

        if (mEffectFilter != null && !mEffectFilter.filter(info)) {
            return;
        }

        // At the cap the tail holds the lowest priority, so a new item replaces it only when
        // strictly higher; otherwise the new item is dropped.
        if (mShowList.size() >= MAX_EFFECT_QUEUE) {
            EffectInfo tmpItem = mShowList.get(mShowList.size() - 1);
            if (info.getPriority() > tmpItem.getPriority()) {
                mShowList.remove(mShowList.size() - 1);
                insertItemToTargetPos(info);
            }
        } else {
            insertItemToTargetPos(info);
        }

        if (mEffectItem == null) {
            checkListAndPlayAnim();
        }
    }

    /**
     * Also drops the view reference, so initAnimView must be called again before effects can show.
     */
    public void releaseEffect() {
        if (mShowList != null) {
            mShowList.clear();
        }
        if (mAnimView != null) {
            mAnimView.stopPlay();
            mAnimView = null;
        }
    }

    public void setEffectFilter(IEffectFilter effectFilter) {
        mEffectFilter = effectFilter;
    }

    public void setEffectShowListener(EffectShowListener effectShowListener) {
        mEffectShowListener = effectShowListener;
    }

    public interface IEffectFilter {
        boolean filter(EffectInfo info);
    }

    public interface EffectShowListener {
        boolean canShowEffect(EffectInfo item);
    }
}
