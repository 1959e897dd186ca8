/*
 * Keeps the cached host message list for a watch-together room in step with the server and with
 * chat-room pushes, and tracks which message is stuck to the top. getHostMsgObservable fetches the
 * list, filters it, carries play state over from the old cache and replaces the cache; pushed
 * messages then add, remove or re-stick entries on the main thread and notify every
 * OnHostMsgListener. Separately it records read message ids with a timestamp, loads them lazily
 * from preferences and saves them back on request. setIds must come before fetching, and
 * updateRoomInfo registers for the pushes that clean unregisters.
 */
package com.velreren.game.live.watchtogether.host;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import prefs.PrefUtil;

import com.velreren.game.live.watchtogether.source.IWatchTogetherLiveDataSource;
import com.velreren.game.live.watchtogether.source.WatchTogetherLiveDataSource;
import com.velreren.game.live.watchtogether.star.HostMsgData;
import com.velreren.game.live.watchtogether.star.HostMsgData.HostMsg;
import com.velreren.zt.live.room.chat.ExtraInfo;
import com.velreren.zt.live.room.chat.MsgInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import chatroom.ChatRoomManager;
import chatroom.SingleMessageListener;

public class HostDataManager {
    private static final HostDataManager ourInstance = new HostDataManager();

    /**
     * Newest message first: pushes insert at index 0, and a server fetch replaces the whole
     * content.
     */
    private final List<HostMsg> mHostMsgCacheList = new ArrayList<>();


    private long mChatId = -1;

    private long mLiveTrackId = -1;

    private String mStickId = null;

    private final IWatchTogetherLiveDataSource watchTogetherLiveDataSource = new WatchTogetherLiveDataSource();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write so a listener can add or remove listeners while being notified.
     */
    private final List<OnHostMsgListener> mHostMsgListeners = new CopyOnWriteArrayList<>();
    /**
     * Message types registered with the chat room; the same array is passed again when the
     * listener is removed.
     */
    private final int[] mHostType = new int[]{1027, 1005, 1028};
    private final SingleMessageListener mHostMsgListener = new SingleMessageListener() {

        @Override
        public void onSingleMessage(MsgInfo msgInfo) {
            if (msgInfo != null) {
                // Three types are handled: 1027 is parsed into a HostMsg and added; 1005 with
                // non-empty content removes each id listed in its extra info; 1028 with status 2
                // sticks the extra info's top id and with status 3 clears the stick. Anything
                // else, including 1028 with status 1, is ignored, and each change is posted to the
                // main-thread handler so the cache and listeners are touched there.
                final int type = msgInfo.getMsgType();

                if (type != 1027) {
                    if (type != 1005) {
                        if (type == 1028 && msgInfo.getStatus() != 1) {
                            if (msgInfo.getStatus() == 2) {
                                mHandler.post(() -> {
                                    onHostMsgStick(msgInfo.getExtraInfo().getTopMsgId());
                                });
                            }
                            else if (msgInfo.getStatus() == 3) {
                                mHandler.post(() -> onHostMsgStick(null));
                            }
                        }
                    }
                    else if (!TextUtils.isEmpty(msgInfo.getContent())) {
                        ExtraInfo extraInfo = msgInfo.getExtraInfo();
                        if (extraInfo.getDeleteMsgIds() != null) {
                            final List<String> ids = extraInfo.getDeleteMsgIds();
                            mHandler.post(() -> {
                                for (String deleteId: ids) {
                                    onHostMsgRemove(deleteId);
                                }
                            });
                        }
                    }
                }
                else {
                    final HostMsg hostMsg = HostMsg.parse(msgInfo);
                    if (hostMsg.isValidContentType()) {
                        // A message arriving after its stick notice is marked at once.
                        hostMsg.setStick(TextUtils.equals(hostMsg.getMsgId(), mStickId));
                        mHandler.post(() -> onHostMsgArrive(hostMsg));
                    }
                }
            }
        }

        private void onHostMsgArrive(HostMsg hostMsg) {
            mHostMsgCacheList.add(0, hostMsg);
            // Listeners are notified last-registered first.
            for (int i = mHostMsgListeners.size() - 1; i >= 0; i--) {
                mHostMsgListeners.get(i).onHostMsgArrive(hostMsg);
            }
        }

        private void onHostMsgRemove(String delMsgId) {
            Iterator<HostMsg> iterator = mHostMsgCacheList.iterator();
            while (iterator.hasNext()) {
                HostMsg oddHostMsg = iterator.next();
                if (TextUtils.equals(oddHostMsg.getMsgId(), delMsgId)) {
                    iterator.remove();
                    break;
                }
            }
            // Deleting the stuck message also clears the stick id, though listeners get only the
            // remove callback.
            if (TextUtils.equals(delMsgId, mStickId)) {
                mStickId = null;
            }
            for (int i = mHostMsgListeners.size() - 1; i >= 0; i--) {
                mHostMsgListeners.get(i).onHostMsgRemove(delMsgId);
            }
        }

        private void onHostMsgStick(String stickId) {
            // A null id unsticks every cached message.
            mStickId = stickId;
            for (HostMsg hostMsg : mHostMsgCacheList) {
                hostMsg.setStick(TextUtils.equals(hostMsg.getMsgId (), stickId));
            }
            for (int i = mHostMsgListeners.size() - 1; i >= 0; i--) {
                mHostMsgListeners.get(i).onHostMsgStick(stickId);
            }
        }
    };

    private HostDataManager() {
    }

    public static HostDataManager getInstance() {
        return ourInstance;
    }

    private Observable<List<HostMsg>> getHostMsgServiceObservable(final long chatId, final long liveTrackId) {
        return watchTogetherLiveDataSource.fetchHostMsgList(chatId, liveTrackId, 1, 1)
                .map(hostMsgListLiveResult -> {
                    HostMsgData liveHostMsgData = hostMsgListLiveResult.getData();
                    // With no data the current cache is returned unchanged, so an empty payload
                    // does not wipe the list.
                    if (liveHostMsgData == null) {
                        return mHostMsgCacheList;
                    }
                    // 过滤列表中不支持的类型
                    Iterator<HostMsg> msgIterator = liveHostMsgData.list.iterator();
                    while (msgIterator.hasNext()) {
                        HostMsg hostMsg = msgIterator.next();
                        if (!hostMsg.isValidContentType()) {
                            msgIterator.remove();
                        }
                    }

                    // Copies play state and progress from cached type-4 entries to the matching
                    // fresh entries, so a refresh does not reset them.
                    for (HostMsg cachedMsg : mHostMsgCacheList) {
                        if (cachedMsg.getContentType() == 4) {
                            for (HostMsg msgInList : liveHostMsgData.list) {
                                if (msgInList.getMsgId() != null && msgInList.getMsgId().equals(cachedMsg.getMsgId())) {
                                    msgInList.setPlayState(cachedMsg.getPlayState());
                                    msgInList.setPlayProgress(cachedMsg.getPlayProgress());
                                    break;
                                }
                            }
                        }
                    }

                    List<HostMsg> topHostMsgList = liveHostMsgData.top;

                    if (topHostMsgList != null && !topHostMsgList.isEmpty()) {
                        // Only the first entry of the top list becomes the stick id.
                        mStickId = topHostMsgList.get(0).getMsgId();
                        for (HostMsg hostMsg : liveHostMsgData.list) {

                            if (TextUtils.equals(hostMsg.getMsgId(), mStickId)) {
                                hostMsg.setStick(true);
                                break;
                            }
                        }
                    } else {
                        mStickId = null;
                    }
                    mHostMsgCacheList.clear();
                    mHostMsgCacheList.addAll(liveHostMsgData.list);
                    // Callers receive the cache list itself, not a copy, so later pushes change
                    // what they hold.
                    return mHostMsgCacheList;
                });
    }

    /**
     * 主动消息最多30天
     */
    private final int EXPIRED_TIME = 2592000;
    private final String READ_HOST_MSG_IDS = "__READ_HOST_MSG_IDS_";
    private HashMap<String, Long> mReadMsgIds;
    /**
     * Parses entries of the form id:time separated by commas and keeps those newer than
     * EXPIRED_TIME seconds before now. "a:100,b:200" splits into two two-part entries; an empty
     * string yields one part that fails the length check, and a time that does not parse as an int
     * is skipped.
     */
    private synchronized void initReadMsgIdsList(Context context) {
        // 主播发布的消息的管理工具，记录消息已读情况
        if (this.mReadMsgIds == null) {
            mReadMsgIds = new HashMap<>();
            // 获得已读消息的 id 列表
            String idData = PrefUtil.getString(context, READ_HOST_MSG_IDS, "");
            String[] ss = idData.split(",");
            for (String s : ss) {
                String[] s1 = s.split(":");
                if (s1.length == 2) {
                    try {
                        long length = Integer.parseInt(s1[1]);
                        if (length > (System.currentTimeMillis() / 1000) - EXPIRED_TIME) {
                            mReadMsgIds.put(s1[0], length);
                        }
                    } catch (Exception ignored) {
                    }

                }
            }
        }
    }

    /**
     * Writes the map back in the same id:time,id:time form that initReadMsgIdsList reads, trimming
     * the trailing comma; expired ids are dropped only on the next load.
     */
    public synchronized void saveToPreference(Context context) {
        if (mReadMsgIds == null) {
            return;
        }
        // 主播发布的消息的管理工具，记录消息已读情况
        // 将已读消息的 id 列表保存起来
        StringBuilder sb = new StringBuilder();
        for (String key: mReadMsgIds.keySet()) {
            sb.append(key).append(":").append(String.valueOf(mReadMsgIds.get(key))).append(",");
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }

        PrefUtil.putString(context, READ_HOST_MSG_IDS, sb.toString());
    }

    /**
     * Sends the whole cache and current stick id, used after an in-place change to one cached
     * entry.
     */
    private void notifyListeners() {
        for (int i = mHostMsgListeners.size() - 1; i >= 0; i--) {
            mHostMsgListeners.get(i).onHostMsgRefresh(mHostMsgCacheList, mStickId);
        }
    }

    public void addHostMsgListener(OnHostMsgListener listener) {
        mHostMsgListeners.add(listener);
    }

    public void removeHostMsgListener(OnHostMsgListener listener) {
        mHostMsgListeners.remove(listener);
    }

    /**
     * Clears cache, listeners and stick state and stops push delivery; read ids are kept.
     */
    public void clean() {
        mHostMsgCacheList.clear();
        mHostMsgListeners.clear();
        mStickId = null;
        mChatId = -1;
        ChatRoomManager.getInstance().removeSingleListeners(mHostType, mHostMsgListener);
    }

    /**
     * Uses the ids from the last setIds call; before any call both are -1.
     */
    public Observable<List<HostMsg>> getHostMsgObservable() {
        return getHostMsgServiceObservable(mChatId, mLiveTrackId);
    }

    public String getStickId() {
        return mStickId;
    }

    /**
     * Loads the stored read ids on first use.
     */
    public boolean hasMsgRead(Context context, String msgId) {
        if (mReadMsgIds == null) {
            initReadMsgIdsList(context);
        }
        return mReadMsgIds.containsKey(msgId);
    }

    /**
     * Only cached messages of content type 4 lose their new mark, and listeners are refreshed only
     * when a match is found.
     */
    public void onAudioMsgRead(HostMsg hostMsg) {
        if (hostMsg == null || hostMsg.getMsgId() == null) {
            return;
        }
        for (HostMsg cachedMsg : mHostMsgCacheList) {
            if (cachedMsg.getContentType() == 4 && TextUtils.equals(hostMsg.getMsgId(), cachedMsg.getMsgId())) {
                cachedMsg.setNewMark(false);
                notifyListeners();
                break;
            }
        }
    }

    /**
     * Updates the first cached message with the same id and refreshes listeners; an unknown id
     * changes nothing.
     */
    public void onPlayStateChange(HostMsg playingHost, int state) {
        if (playingHost == null || playingHost.getMsgId() == null) {
            return;
        }
        for (HostMsg cachedMsg : mHostMsgCacheList) {
            if (playingHost.getMsgId().equals(cachedMsg.getMsgId())) {
                cachedMsg.setPlayState(state);
                notifyListeners();
                break;
            }
        }
    }

    public void removeMsgReadListener(MsgReadListener listener) {
        mListener.remove(listener);
    }

    public interface OnHostMsgListener {
        void onHostMsgArrive(HostMsg hostMsg);

        void onHostMsgRemove(String msgId);

        void onHostMsgStick(String msgId);

        void onHostMsgRefresh(List<HostMsg> hostMsgCacheList, String stickId);
    }

    /**
     * Stores the message's create time as its read time, which the expiry check on load compares
     * with seconds since the epoch. An id already read returns early, so read listeners fire once
     * per id.
     */
    public synchronized void setMsgRead(Context context, HostMsg msg) {
        if (mReadMsgIds == null) {
            initReadMsgIdsList(context);
        }
        if (mReadMsgIds.containsKey(msg.getMsgId())) {
            return;
        }
        long currentTime = msg.getCreateTime();
        mReadMsgIds.put(msg.getMsgId(), currentTime);

        getInstance().onAudioMsgRead(msg);

        notifyMsgReadListeners(msg);
    }

    public void setIds(long liveTrackId, long chatId) {
        mChatId = chatId;
        mLiveTrackId = liveTrackId;
    }

    public void updateRoomInfo() {
        ChatRoomManager.getInstance().addSingleListeners(mHostType, mHostMsgListener);
    }

    /**
     * Read listeners, kept free of duplicates by addMsgReadListener and notified last-added first.
     */
    private final List<MsgReadListener> mListener = new ArrayList<>();

    private void notifyMsgReadListeners(HostMsg msg) {
        for(int i = mListener.size() - 1; i >= 0; i--) {
            mListener.get(i).onMsgRead(msg);
        }
    }

    public void addMsgReadListener(MsgReadListener listener) {
        if (!mListener.contains(listener)) {
            mListener.add(listener);
        }
    }

    public interface MsgReadListener {
        void onMsgRead(HostMsg msg);
    }
}
