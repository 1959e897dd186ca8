/*
 * Process-wide singleton that holds the achievement data of the current live room and keeps it
 * current from chat-room messages. fetchAchievementData loads the initial AchievementData on an IO
 * thread and stores it on the main thread. The same call registers one listener for three message
 * types: achieved tasks, replaced task lists and float danmaku. Task updates are applied in place
 * to the stored task objects, and a task that reaches status 2 plays a light effect when the
 * gift-card switch is on. release unregisters the listener and drops the data, and task messages
 * are ignored while no data is stored.
 */
package com.velreren.game.live.watchtogether.achievement;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.game.live.R;
import com.velreren.game.live.danmaku.DanmakuEffectInfo;
import com.velreren.game.live.danmaku.DanmakuResManager;
import com.velreren.game.live.watchtogether.source.IWatchTogetherLiveDataSource;
import com.velreren.game.live.watchtogether.source.WatchTogetherLiveDataSource;
import com.velreren.live.push.log.LogUtils;
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber;
import com.velreren.live.push.utils.support.NotificationCenter;
import com.velreren.zt.live.room.chat.ExtraInfo;
import com.velreren.zt.live.room.chat.MsgInfo;

import java.util.ArrayList;
import java.util.List;

import org.velreren.context.QyContext;

import chatroom.ChatRoomManager;
import chatroom.SingleMessageListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

public class AchievementDataMgr {

    private static final AchievementDataMgr _INSTANCE = new AchievementDataMgr();

    public static AchievementDataMgr getInstance() {
        return _INSTANCE;
    }

    private AchievementDataMgr() {
    }

    private IWatchTogetherLiveDataSource watchTogetherLiveDataSource = new WatchTogetherLiveDataSource();
    private AchievementData mData;
    private static final int MSG_TYPE_TASK_ACHIEVE = 1050; //任务达成
    private static final int MSG_TYPE_TASK_CHANGED = 1051; //任务列表更新
    private static final int MSG_TYPE_FLOAT_DANMAKU = 1036; //飘屏弹幕

    /**
     * Message types routed to mAchieveMsgListener; both registration and removal use this same
     * array.
     */
    private final int[] mAchieveMsgType = new int[]{MSG_TYPE_TASK_ACHIEVE, MSG_TYPE_TASK_CHANGED, MSG_TYPE_FLOAT_DANMAKU};
    /**
     * Dispatches by message type and ignores any other type.
     */
    private final SingleMessageListener mAchieveMsgListener = new SingleMessageListener() {
        @Override
        public void onSingleMessage(MsgInfo msgInfo) {
            if (msgInfo == null) {
                return;
            }
            switch (msgInfo.getMsgType()) {
                case MSG_TYPE_TASK_ACHIEVE:
                    handleTaskAchieve(msgInfo);
                    break;
                case MSG_TYPE_TASK_CHANGED:
                    handleTaskChanged(msgInfo);
                    break;
                case MSG_TYPE_FLOAT_DANMAKU:
                    handleFloatDanmaku(msgInfo);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Wraps the single message in a list and posts it under NID_SHOW_FLOAT_DANMAKU for whatever
     * view shows float danmaku.
     */
    private void handleFloatDanmaku(MsgInfo msgInfo) {
        List<MsgInfo> list = new ArrayList<>(1);
        list.add(msgInfo);
        NotificationCenter.getInstance().postNotificationName(R.id.NID_SHOW_FLOAT_DANMAKU,
                NotificationCenter.put("notification_center_args_key_danmaku_messages", list));
    }

    /**
     * Applies each update to the stored task with the same id. The inner break stops at the first
     * matching update, so a second update for the same task in one message is ignored. Example:
     * with stored tasks 5 and 7 and an update for 7 with status 2, task 7 gets the new status,
     * progress, lampTime and lampStageId, its stages are matched by stageId, and the light effect
     * starts.
     */
    private void handleTaskAchieve(MsgInfo msgInfo) {
        if (msgInfo.getExtraInfo() == null || mData == null) {
            return;
        }
        AchievementTaskData achievementTaskData = mData.achievementTask;
        List<ExtraInfo.AchievementUpdateInfo> achievementInfoList = msgInfo.getExtraInfo().getAchievements();
        if (achievementInfoList == null || achievementTaskData == null || achievementTaskData.tasks == null) {
            return;
        }
        List<Long> changedTaskIds = new ArrayList<>();
        for (AchievementTask task : achievementTaskData.tasks) {
            for (ExtraInfo.AchievementUpdateInfo update : achievementInfoList) {
                if (task.id == update.getTaskId()) {
                    changedTaskIds.add(task.id);
                    task.status = update.getStatus();
                    task.progress = update.getProgress();
                    task.lampTime = update.getLimitType();
                    task.lampStageId = update.getLastStageId();
                    //更新多段任务状态
                    if (task.stageList != null && update.getStages() != null) {
                        for (AchievementTask.Stage s : task.stageList) {
                            for (ExtraInfo.AchievementUpdateInfo.Stage ss : update.getStages()) {
                                if (s.stageId == ss.getStageId()) {
                                    s.status = ss.getStatus();
                                }
                            }
                        }
                    }
                    //判断是否需要发光
                    if (update.getStatus() == 2) {
                        startLightEffect(task);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Does nothing unless the switcher enables gift cards. For multiStage 2 it uses the effect of
     * the stage named by lampStageId and falls back to the task's own effectWebp when no stage
     * matches.
     */
    private void startLightEffect(AchievementTask achievementTask) {
        if (!isGiftCardOpen()) {
            return;
        }
        String effect = achievementTask.effectWebp;
        if (achievementTask.multiStage == 2) {
            AchievementTask.Stage stage = achievementTask.findStageByStageId(achievementTask.lampStageId);
            if (stage != null) {
                effect = stage.effectWebp;
            }
        }
        // The resource is resolved asynchronously. On a non-empty local path, an EffectInfo that
        // repeats lampTime times is queued with EffectShowManager, and lampTime is read at the
        // moment the callback fires.
        EffectResManager.getInstance(QyContext.getAppContext()).handleEffectRes(effect, new EffectResManager.EffectResCallback() {
            @Override
            public void onEffectRes(String filePath) {
                if (!TextUtils.isEmpty(filePath)) {
                    EffectInfo info = new EffectInfo()
                            .setRepeatCount(achievementTask.lampTime)
                            .setEffectPath(filePath);
                    EffectShowManager.getInstance().pushEffectInfo(info);
                }
            }

            @Override
            public void onFailed(String url, String fileName, int code) {
                LogUtils.e("AchievementDataMgr", "handleEffectRes failed, reason: " + url + ", url: " + fileName + ", type: " + code);
            }
        });
    }

    /**
     * Replaces the stored task list with the tasks in the message. Status, progress, lamp values
     * and stage statuses carry over from stored tasks with the same id. Tasks absent from the
     * message are dropped, and new tasks keep status 0 and progress 0.
     */
    private void handleTaskChanged(MsgInfo msgInfo) {
        if (msgInfo.getExtraInfo() == null || mData == null) {
            return;
        }
        //处理远程任务栏
        List<AchievementTask> remoteTaskList = new ArrayList<>();
        List<ExtraInfo.AchievementUpdateListInfo> list = msgInfo.getExtraInfo().getTasks();
        if (list != null) {
            for (ExtraInfo.AchievementUpdateListInfo info : list) {
                // Entries that convert to null are skipped.
                AchievementTask achievementTask = AchievementTask.convert(info);
                if (achievementTask != null) {
                    remoteTaskList.add(achievementTask);
                }
            }
        }
        //合并信息
        AchievementTaskData taskData = mData.achievementTask;
        if (taskData != null && taskData.tasks != null) {
            for (AchievementTask localTask : taskData.tasks) {
                for (AchievementTask remoteTask : remoteTaskList) {
                    if (localTask.id == remoteTask.id) {
                        remoteTask.status = localTask.status;
                        remoteTask.progress = localTask.progress;
                        remoteTask.lampTime = localTask.lampTime;
                        remoteTask.lampStageId = localTask.lampStageId;
                        //多段任务
                        if (localTask.stageList != null && remoteTask.stageList != null) {
                            for (AchievementTask.Stage local : localTask.stageList) {
                                for (AchievementTask.Stage remote : remoteTask.stageList) {
                                    if (local.stageId == remote.stageId) {
                                        remote.status = local.status;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // When no task block existed yet, a new holder is created, so its title and ruleText stay
        // null.
        if (taskData == null) {
            taskData = new AchievementTaskData();
        }
        taskData.tasks = remoteTaskList;
        mData.achievementTask = taskData;
    }

    /**
     * True only if the float-danmaku config has a download URL and DanmakuResManager reports that
     * resource as ready.
     */
    public boolean isFloatDanmakuReady(Context context) {
        if (mData != null && mData.getFloatDm() != null) {
            DanmakuEffectInfo danmakuEffectInfo = mData.floatDm;
            if (!TextUtils.isEmpty(danmakuEffectInfo.downloadUrl)) {
                return DanmakuResManager.getInstance().isResReady(context, mData.getFloatDm().downloadUrl);
            }
        }
        return false;
    }

    /**
     * Returns null while no data or no float-danmaku config is loaded.
     */
    public DanmakuEffectInfo.EffectItem getFloatDanmakuEffectItem(long id) {
        if (mData != null && mData.getFloatDm() != null) {
            return mData.getFloatDm().getItem(id);
        }
        return null;
    }

    /**
     * The request runs on an IO thread, and mData is set and the callback run on the main thread.
     * The listener is registered at once, before the data arrives. Removing it before adding keeps
     * repeated calls from registering it twice.
     */
    public void fetchAchievementData(long liveRoomId, FetchAchievementDataCallback callback) {
        watchTogetherLiveDataSource.getBroadcastInitialData(liveRoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveSubscriber<AchievementData>(null) {
                    @Override
                    public void onSuccess(AchievementData achievementData) {
                        mData = achievementData;
                        if (callback != null) {
                            callback.onCallback(mData);
                        }
                    }
                });
        ChatRoomManager.getInstance().removeSingleListeners(mAchieveMsgType, mAchieveMsgListener);
        ChatRoomManager.getInstance().addSingleListeners(mAchieveMsgType, mAchieveMsgListener);
    }

    /**
     * Downloads the effect package at downloadUrl. On success each item gets the local path as its
     * base path and NID_FLOAT_DANMAKU_RES_READY is posted; a failure is only logged.
     */
    public void downloadDanmakuEffect(Context context, DanmakuEffectInfo danmakuEffectInfo) {
        if (danmakuEffectInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(danmakuEffectInfo.downloadUrl)) {
            DanmakuResManager.getInstance().prepareDanmakuRes(context, danmakuEffectInfo.downloadUrl, 0L, new DanmakuResManager.ResCallback() {
                @Override
                public void onResReady(boolean isError, String errorMsg, String localPath) {
                    if (isError) {
                        LogUtils.e("DanmakuResManager", "download danmaku effect failed >>> " + errorMsg);
                    } else {
                        LogUtils.i("DanmakuResManager", "download danmaku effect success and preload img >>> " + errorMsg);
                        for (DanmakuEffectInfo.EffectItem item : danmakuEffectInfo.itemList) {
                            item.setBasePath(localPath);
                        }
                        NotificationCenter.getInstance().postNotificationName(R.id.NID_FLOAT_DANMAKU_RES_READY);
                    }
                }
            });
        }
    }

    /**
     * False until data with a switcher is loaded.
     */
    public boolean isGiftCardOpen() {
        if (mData != null && mData.mSwitcher != null) {
            return mData.mSwitcher.isGiftCardOpen();
        }
        return false;
    }

    /**
     * After this, chat messages no longer update any data, and fetchAchievementData must run again
     * to resume.
     */
    public void release() {
        ChatRoomManager.getInstance().removeSingleListeners(mAchieveMsgType, mAchieveMsgListener);
        mData = null;
    }

    public AchievementData getData() {
        return mData;
    }

    public interface FetchAchievementDataCallback {
        void onCallback(AchievementData data);
    }
}
