/*
 * Process-wide singleton holding the host message list for one room and spreading live changes.
 * updateRoomInfo subscribes to chat messages of types 1080 and 1005. Type 1080 is parsed and, if
 * valid, appended to the cache, while type 1005 carries ids to delete from it; each change is then
 * passed to every registered StarMsgListener. getStarMsgObservable serves the cache, or fetches
 * and refills it from the data source when it is empty, but only after setChatRoomId and
 * setLiveTrackId are set. Read message ids persist in preferences as one comma-joined string, and
 * clean resets the cache and read set and unsubscribes.
 */
package com.velreren.game.live.watchtogether.star;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;


import com.velreren.game.live.watchtogether.source.IWatchTogetherLiveDataSource;
import com.velreren.game.live.watchtogether.source.WatchTogetherLiveDataSource;
import com.velreren.live.push.ui.net.LiveResult;
import com.velreren.zt.live.room.chat.ExtraInfo;
import com.velreren.zt.live.room.chat.MsgInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import chatroom.SingleMessageListener;
import chatroom.ChatRoomManager;

import prefs.PrefUtil;

import io.reactivex.functions.Function;

public class StarMsgDataMgr {

    private final static StarMsgDataMgr _INSTANCE = new StarMsgDataMgr();

    public static StarMsgDataMgr getInstance() {
        return _INSTANCE;
    }

    private static final int TYPE_STAR_MSG = 1080;
    private static final String READ_STAR_MSG_IDS = "read_star_msg_ids";

    private Set<String> mReadMsgSet = null;
    private IWatchTogetherLiveDataSource watchTogetherLiveDataSource;

    private final List<HostMsgData.HostMsg> mStarMsgCacheList = new ArrayList<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private long mChatRoomId = -1;
    private long mLiveTrackId = -1;

    private StarMsgDataMgr() {
        this.watchTogetherLiveDataSource = new WatchTogetherLiveDataSource();
    }

    /**
     * Loads at most once: the set stays non-null until clean, and the stored string is split on
     * commas into ids.
     */
    private synchronized void initReadMsgIdsList(Context context) {
        if (mReadMsgSet == null) {
            mReadMsgSet = new HashSet<>();
            String storeIds = PrefUtil.getString(context, READ_STAR_MSG_IDS, "");
            String[] ids = storeIds.split(",");
            for (String id : ids) {
                mReadMsgSet.add(id);
            }
        }
    }

    /**
     * Rewrites the whole set on each call, for example {"a","b"} becomes "a,b" once the trailing
     * comma is trimmed; order follows HashSet iteration.
     */
    private synchronized void saveToPreference(Context context) {
        if (mReadMsgSet == null) return;

        StringBuilder stringBuilder = new StringBuilder();
        for (String id : mReadMsgSet) {
            stringBuilder.append(id).append(",");
        }
        if(stringBuilder.length() > 0) {
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
        PrefUtil.putString(context, READ_STAR_MSG_IDS, stringBuilder.toString());
    }

    /**
     * 加入读取消息
     * <p>
     * 读取的消息会存入存入缓存中，并用于去重
     *
     * @param id msgId
     */
    public void setMsgRead(Context ctx, String id) {
        // The set is null after construction and after clean and is loaded only by hasMsgRead, so
        // that call has to come first.
        mReadMsgSet.add(id);
        saveToPreference(ctx);
    }


    public boolean hasMsgRead(Context ctx, String id, long chatRoomId) {
        if (mReadMsgSet == null) {
            initReadMsgIdsList(ctx);
        }
        String chatRoomIdStr = String.valueOf(chatRoomId);
        // String.valueOf of a long is never empty, so only a room id of 0 reaches this return; for
        // example chatRoomId 0 gives "0", which reports every message as read.
        if (TextUtils.isEmpty(chatRoomIdStr) || "0".equals(chatRoomIdStr)) {
            return true;
        }
        return mReadMsgSet.contains(id);
    }


    /**
     * Types registered with ChatRoomManager; they match the two switch cases in the listener
     * below.
     */
    private final int[] mStarType = new int[]{
            1080,
            1005
    };

    private final SingleMessageListener mStarMsgListener = new SingleMessageListener() {
        @Override
        public void onSingleMessage(MsgInfo msg) {
            if (msg == null) {
                return;
            }

            switch (msg.getMsgType()) {
                case 1080: {
                    HostMsgData.HostMsg hostMsg = HostMsgData.HostMsg.parse(msg);
                    if (hostMsg.isValidContentType()) {
                        // Cache and listener updates are posted to the main-looper handler, so
                        // this listener changes the plain ArrayList cache only on the main thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onStarMsgAppend(hostMsg);
                            }
                        });
                    }
                    break;
                }
                case 1005: {
                    // A delete message is acted on only when it has content and a delete-id list;
                    // each id is then removed in turn.
                    if (!TextUtils.isEmpty(msg.getContent())) {
                        ExtraInfo extraMsgInfo = msg.getExtraInfo();
                        if (extraMsgInfo.getDeleteMsgIds() != null) {
                            List<String> removeIds = extraMsgInfo.getDeleteMsgIds();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (String removeId : removeIds) {
                                        onStarMsgRemove(removeId);
                                    }
                                }
                            });
                        }
                    }
                    break;
                }
            }

        }

        private void onStarMsgAppend(HostMsgData.HostMsg data) {
            mStarMsgCacheList.add(data);
            // Listeners are called from last added to first.
            for (int i = mStarMsgListeners.size() - 1; i >= 0; i--) {
                mStarMsgListeners.get(i).onStarMsgAppend(data);
            }
        }

        // Removes only the first cached message with that id, yet listeners are told about the id
        // even if nothing matched in the cache.
        private void onStarMsgRemove(String msgId) {
            Iterator<HostMsgData.HostMsg> iterator = mStarMsgCacheList.iterator();
            while(iterator.hasNext()) {
                if(TextUtils.equals(iterator.next().getMsgId(), msgId)) {
                    iterator.remove();
                    break;
                }
            }
            for (int i = mStarMsgListeners.size() - 1; i >= 0; i--) {
                mStarMsgListeners.get(i).onStarMsgRemove(msgId);
            }
        }
    };

    public void setChatRoomId(long chatRoomId) {
        this.mChatRoomId = chatRoomId;
    }

    public void setLiveTrackId(long liveTrackId) {
        this.mLiveTrackId = liveTrackId;
    }

    public void updateRoomInfo() {
        ChatRoomManager.getInstance().addSingleListeners(mStarType, mStarMsgListener);
    }

    /**
     * CopyOnWriteArrayList lets a listener add or remove itself during dispatch without a
     * ConcurrentModificationException.
     */
    private final List<StarMsgListener> mStarMsgListeners = new CopyOnWriteArrayList<>();

    public void addStarMsgListener(StarMsgListener starMsgListener) {
        mStarMsgListeners.add(starMsgListener);
    }

    public void removeStarMsgListener(StarMsgListener broadcastMsgListener) {
        mStarMsgListeners.remove(broadcastMsgListener);
    }

    public Observable<List<HostMsgData.HostMsg>> getStarMsgObservable() {
        // -1 is the unset default for both ids. The cache list itself is emitted, not a copy, so a
        // subscriber holding it sees later appends and removals.
        if (mChatRoomId == -1 || mLiveTrackId == -1) {
            return Observable.just(new ArrayList<>());
        } else if (!mStarMsgCacheList.isEmpty()) {
            return Observable.just(mStarMsgCacheList);
        } else {
            return getStarMsgServiceObservable();
        }
    }

    /**
     * Replaces the cache with the server's list and emits the cache object itself.
     */
    public Observable<List<HostMsgData.HostMsg>> getStarMsgServiceObservable() {
        return watchTogetherLiveDataSource.fetchHostMsgList(mChatRoomId, mLiveTrackId, 2, 1)
                .map(new Function<LiveResult<HostMsgData>, List<HostMsgData.HostMsg>>() {
                    @Override
                    public List<HostMsgData.HostMsg> apply(LiveResult<HostMsgData> hostMsgDataLiveResult) throws Exception {
                        mStarMsgCacheList.clear();
                        mStarMsgCacheList.addAll(hostMsgDataLiveResult.getData().list);
                        return mStarMsgCacheList;
                    }
                });
    }

    /**
     * The chat room and track ids are kept. The read set is reloaded from preferences on the next
     * hasMsgRead.
     */
    public void clean() {
        mStarMsgCacheList.clear();
        if (mReadMsgSet != null) mReadMsgSet.clear();
        mReadMsgSet = null;

        ChatRoomManager.getInstance().removeSingleListeners(mStarType, mStarMsgListener);
    }

    public interface StarMsgListener {
        void onStarMsgAppend(HostMsgData.HostMsg data);

        void onStarMsgRemove(String msgId);
    }
}
