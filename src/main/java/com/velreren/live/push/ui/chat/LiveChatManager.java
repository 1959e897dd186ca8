/*
 * Connects a live room's chat through ChatRoomManager and ChatSession, then routes what arrives to
 * the UI. It receives message batches, connection events and private type-52 notifications and
 * posts them to a main-looper Handler. The Handler feeds ChatMessageManager and GiftHistorySource
 * or calls the two listeners. Call setChatId and setPartnerId before connectChatRoom, because both
 * the connection and the one-time history fetch read those fields. disconnectChatRoom unregisters
 * the listeners and stops the session, and release also clears the admin service, the disposables
 * and the context. The connection state is kept in mConnectState and copied into
 * ChatSession.sourceType on every change.
 */
package com.velreren.live.push.ui.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.velreren.live.push.log.LogUtils;
import com.velreren.live.push.ui.QYLiveTool;
import com.velreren.live.push.ui.R;
import com.velreren.live.push.ui.chat.data.LastMsgBean;
import com.velreren.live.push.ui.chat.datasource.ChatDataSource;
import com.velreren.live.push.ui.chat.datasource.IChatDataSource;
import com.velreren.live.push.ui.chat.list.GiftHistorySource;
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber;
import com.velreren.zt.live.room.chat.MsgInfo;
import com.velreren.zt.live.room.chat.ui.RoomAuthority;
import com.velreren.zt.live.room.chat.wrapper.AbstractSingleMessageWrapper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.image.SpanResourceSource;
import chat.ChatMessageManager;
import chat.ChatSession;
import chatroom.BatchMessageListener;
import chatroom.ChatConfig;
import chatroom.ChatRoomManager;
import chatroom.ConnectionCallback;
import chatroom.RoomAdminService;

public class LiveChatManager {

    private static final String TAG = LiveChatManager.class.getSimpleName();

    /**
     * Receives the first audit message of a batch and programme-list updates, always from the
     * main-looper Handler; release sets it to null.
     */
    private IndividualMsgListener individualMsgListener;

    public void setIndividualMsgListener(IndividualMsgListener individualMsgListener) {
        this.individualMsgListener = individualMsgListener;
    }

    public interface IndividualMsgListener {
        void onAuditMsgArrived(MsgInfo info);

        void onProgrammeMsgArrived();
    }

    /**
     * Receives the notifyType of a private notification together with its raw extra JSON string.
     */
    private LiveMicMsgListener liveMicMsgListener;

    public void setLiveMicMsgListener(LiveMicMsgListener liveMicMsgListener) {
        this.liveMicMsgListener = liveMicMsgListener;
    }

    public interface LiveMicMsgListener {
        void onLiveMicMsgArrived(int notifyType, String msg);
    }

    /**
     * Holds -1 before a connection and after disconnect, 1 when connected, 0 after a lost or
     * failed connection, and 2 when the failure error is "2". The connection callbacks compare
     * against it so that a repeated callback does not post the same status tip twice.
     */
    private int mConnectState = -1;

    /**
     * The chat id used by the last connectChatRoom call; together with mConnectState == 1 it makes
     * a second call for the same id return without reconnecting.
     */
    private long mCurrentChatId = -1;
    public static final int TYPE_PRIVATE = 52;
    /**
     * Audit messages are taken straight from the grouped batch, so they reach the listener whether
     * or not 1016 is in mDisplayMsgTypes.
     */
    private static final int MSG_TYPE_AUDIT = 1016;
    public static final int MSG_TYPE_PROGRAMME_LIST_UPDATE = 200009;
    public static final int MSG_TYPE_LIVE_MIC_SHOW_READY = 500001;
    public static final int MSG_TYPE_LIVE_MIC_SHOW_STARTED = 500002;
    public static final int MSG_TYPE_LIVE_MIC_SHOW_FINISH = 500003;
    public static final int MSG_TYPE_LIVE_MIC_SHOW_ALL_FINISH = 500004;
    public static final int MSG_TYPE_LIVE_MIC_SHOW_PUSH_STATE_CHANGE = 500005;
    public static final int MSG_TYPE_LIVE_SHOW_STATE_CHANGE = 500006;
    public static final int MSG_TYPE_LIVE_SHOW_VOLUME_CHANGE = 500007;
    public static final int MSG_TYPE_LIVE_SHOW_STICKER = 500008;
    public static final int MSG_TYPE_LIVE_SHOW_VIDEO_CHANGE = 500099;
    public static final int MSG_TYPE_LIVE_UPLOAD_LOG = 500098;
    public static final int MSG_TYPE_LIVE_CHANGE_LAYOUT = 500097;
    public static final int MSG_TYPE_LIVE_CHANGE_LINKED_NUMBER = 500096;
    /**
     * These values are Handler what codes, not chat message types, so MSG_ON_PROGRAMME_MSG_RECEIVE
     * and MSG_SUBTYPE_WARNING can share 12 without clashing.
     */
    public static final int MSG_ON_GIFT_RECEIVE = 10;
    public static final int MSG_ON_AUDIT_MSG_RECEIVE = 11;
    public static final int MSG_ON_PROGRAMME_MSG_RECEIVE = 12;
    public static final int MSG_ON_LIVE_MIC_RECEIVE = 13;
    public static final int MSG_SUBTYPE_WARNING = 12;
    public static final int MSG_SUBTYPE_FINISH = 13;
    public static final int MSG_SUBTYPE_FORBID = 14;
    private static final String mEntryChatTip = "{USER_NICKNAME}进入聊天室";
    // Default displayed message types
    public static final int[] DISPLAY_MSG_TYPES = {51, 2000, 1000, 1002, 1001, 1010};
    /**
     * Same list without 2000, for setDisplayMsgTypes; gifts then stay out of the chat view but are
     * still posted as MSG_ON_GIFT_RECEIVE, because onBatchReceived reads type 2000 from the map
     * directly.
     */
    public static final int[] DISPLAY_MSG_TYPES_NOGIFT = {51, 1000, 1002, 1001, 1010};
    // MESSAGE ID USED TO COMMUNICATE BETWEEN CHATVIEW AND CHATROOM CHANNEL
    protected static final int MSG_ON_CONNECT_LOST = 1;
    protected static final int MSG_ON_CONNECT = 2;
    protected static final int MSG_ON_CONNECT_FAILURE = 3;
    protected static final int MSG_ON_MSG_CALLBACK = 4;
    protected static final int MSG_ON_SEND_SUCCESS = 5;
    protected static final int MSG_ON_SEND_FAILURE = 6;
    protected static final int MSG_ON_CHAT_VIEW_MESSAGE_ARRIVED = 7;
    protected static final int MSG_ON_DANMUKU_VIEW_MESSAGE_ARRIVED = 8;
    protected static final int MSG_ON_REMOVE_MESSAGE_ARRIVED = 9;
    protected Context mContext = null;
    private ChatMessageReceiver mMessageReceive = null;
    protected String mLiveId = "";
    protected long mChatID = 0;
    protected long mPartnerId = -1;
    /**
     * Holds the history request subscription so that release can dispose it.
     */
    protected final CompositeDisposable mDisposables = new CompositeDisposable();
    private IChatDataSource mChatDataSource;
    /**
     * Exposed through the admin service's isActive; ModifiedChatListView checks it before opening
     * any dialog.
     */
    private boolean isClickable = true;
    /**
     * The order of this array sets the order of the chat view list, since messages are gathered
     * type by type. For example, a batch [1000 A, 51 B] becomes [B, A] with the default array.
     */
    private int[] mDisplayMsgTypes = DISPLAY_MSG_TYPES;

    /**
     * Every listener call and every ChatMessageManager or GiftHistorySource update goes through
     * this main-looper Handler, whatever thread delivers the chat callbacks. disconnectChatRoom
     * clears its queue, so messages not yet handled are dropped.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ON_CONNECT:
                    // Runs after each connect, but hasFetchHistoryMsg limits the history request
                    // to the first connect of this instance.
                    fetchHistoryMsg();
                    break;
                case MSG_ON_CHAT_VIEW_MESSAGE_ARRIVED:
                    List<MsgInfo> list = (List<MsgInfo>) msg.obj;
                    onChatViewMessageArrived(list);
                    break;
                case MSG_ON_REMOVE_MESSAGE_ARRIVED:
                    List<MsgInfo> removeMessageList = (List<MsgInfo>) msg.obj;
                    onRemoveMessageArrived(removeMessageList);
                    break;
                case MSG_ON_GIFT_RECEIVE:
                    if (msg.obj != null) {
                        List<MsgInfo> giftMsgInfoList = (List<MsgInfo>) msg.obj;

                        // sender details of gift messages are read but not used
                        for (MsgInfo msgInfo : giftMsgInfoList) {
                            if (msgInfo.getExtraInfo() != null && msgInfo.getExtraInfo().getSender() != null) {
                                msgInfo.getExtraInfo();
                                msgInfo.getExtraInfo().getSender();
                            }
                        }
                    }
                    break;
                case MSG_ON_LIVE_MIC_RECEIVE:
                    if (msg.obj != null && liveMicMsgListener != null) {
                        // arg1 carries the notifyType set by mPrivateMsgListener, and obj carries
                        // the unparsed JSON.
                        liveMicMsgListener.onLiveMicMsgArrived(msg.arg1, (String) msg.obj);
                    }
                    break;
                case MSG_ON_AUDIT_MSG_RECEIVE:
                    if (msg.obj != null) {
                        List<MsgInfo> auditList = (List<MsgInfo>) msg.obj;
                        // Only the first audit message of a batch reaches the listener; the rest
                        // are dropped.
                        if (individualMsgListener == null || auditList.isEmpty())
                            break;
                        individualMsgListener.onAuditMsgArrived(auditList.get(0));
                    }
                    break;
                case MSG_ON_PROGRAMME_MSG_RECEIVE:
                    if (msg.obj != null && individualMsgListener != null) {
                        individualMsgListener.onProgrammeMsgArrived();
                    }
                    break;
            }
        }
    };

    public LiveChatManager(Context context) {
        mContext = context;
        // Nothing connects here; connectChatRoom opens the session.
        mChatDataSource = new ChatDataSource(context);
    }

    public void setDisplayMsgTypes(int[] msgTypes) {
        // The array is kept by reference and applies to later batches and to the history result.
        mDisplayMsgTypes = msgTypes;
    }

    /**
     * Installed into ChatRoomManager by connectChatRoom and removed by release. Room actions are
     * delegated to mChatDataSource, the two admin-list setters do nothing, and the tracking calls
     * only log.
     */
    private RoomAdminService mChatRoomHandler = new RoomAdminService() {
        @Override
        public void updateAdminList(String roomId, List<Integer> adminIds) {

        }

        @Override
        public void setAdminIds(List<Integer> adminIds) {
        }

        @Override
        public Observable<Integer> addAdmin(long roomId, long userId) {
            return mChatDataSource.addAdmin(roomId, userId);
        }

        @Override
        public Observable<Object> banUser(long roomId, long userId, long users, String role) {
            return mChatDataSource.banUser(roomId, userId, users, role);
        }

        @Override
        public boolean isActive() {
            return isClickable;
        }

        @Override
        public Observable<Object> deleteMsg(String roomId, long userId, long userName, String content) {
            return mChatDataSource.deleteMsg(roomId, userId, userName, content);
        }

        @Override
        public Observable<RoomAuthority> getAuthority(long userId, long roomId, long anchorId) {
            return mChatDataSource.getAuthority(userId, roomId, anchorId);
        }

        @Override
        public Observable<Integer> removeAdmin(long userId, long chatId) {
            return mChatDataSource.removeAdmin(userId, chatId);
        }

        @Override
        public Observable<Object> unBanUser(long chatId, long appId, long point) {
            return mChatDataSource.unBanUser(chatId, appId, point);
        }

        @Override
        public void trackBlockView(List<Integer> roleList) {
            LogUtils.d(TAG, "user panel shown, roles=" + roleList);
        }

        @Override
        public void trackClick(String block, List<Integer> roleList) {
            LogUtils.d(TAG, "user panel click " + block + ", roles=" + roleList);
        }
    };

    public void setExpResProvider(SpanResourceSource mSource) {
        // Passes the span resource source on to the ChatRoomManager singleton.
        ChatRoomManager.getInstance().setListener(mSource);
    }

    /**
     * connectChatRoom creates one instance per call and registers it for both connection and batch
     * callbacks.
     */
    private class ChatMessageReceiver implements BatchMessageListener, ConnectionCallback {

        private boolean enabled = true;

        @Override
        public void onBatchReceived(List<MsgInfo> msgInfoList) {
            // Groups the batch by type and strips type-51 messages already held by
            // ChatMessageManager. It then posts up to four Handler messages: display types, gifts
            // (2000), removals (1005) and audits. A gift can appear in both the display post and
            // the gift post.
            Map<Integer, List<MsgInfo>> map = groupByType(msgInfoList);
            filterFakeMessages(map);

            List<MsgInfo> dmList = filterChatViewReqMessage(map);
            if (dmList != null && !dmList.isEmpty()) {
                Message mMsg = mHandler.obtainMessage(MSG_ON_CHAT_VIEW_MESSAGE_ARRIVED, dmList);
                mMsg.sendToTarget();
            }

            List<MsgInfo> giftList = map.get(2000);
            if (giftList != null && !giftList.isEmpty()) {
                mHandler.obtainMessage(MSG_ON_GIFT_RECEIVE, giftList).sendToTarget();
            }

            List<MsgInfo> removeList = map.get(1005);
            if (removeList != null && !removeList.isEmpty()) {
                mHandler.obtainMessage(MSG_ON_REMOVE_MESSAGE_ARRIVED, removeList).sendToTarget();
            }

            // AuditMsg
            List<MsgInfo> auditMsgList = map.get(MSG_TYPE_AUDIT);
            if (auditMsgList != null && !auditMsgList.isEmpty()) {
                mHandler.obtainMessage(MSG_ON_AUDIT_MSG_RECEIVE, auditMsgList).sendToTarget();
            }
        }

        @Override
        public void onConnectLost(int appId, String msg) {
            // Posts the lost-connection tip only on the first loss after another state, not on
            // every repeated callback.
            if (mConnectState != 0) {
                LogUtils.d(TAG, "onConnectLost appid =" + appId);

                sendLocalMessage(mContext.getString(R.string.connect_lost), -302);
                mConnectState = 0;
                ChatSession.sourceType = mConnectState;
            }
        }

        @Override
        public void onConnect(int appId, String ip) {
            // The state update is guarded, but the tip and MSG_ON_CONNECT are posted on every
            // callback, including repeats.
            if (mConnectState != 1) {
                mConnectState = 1;
                ChatSession.sourceType = mConnectState;
            }
            LogUtils.d(TAG, "onConnect appid =" + appId);
            sendLocalMessage("可以聊天了", -302);
            Message mMsg = mHandler.obtainMessage(MSG_ON_CONNECT);
            mMsg.sendToTarget();
        }

        @Override
        public void onConnectFailure(int appId, String error) {
            // Error "2" moves to state 2 and posts a -304 tip, while any other error moves to
            // state 0 with a -303 tip. Each tip is posted once per entry into its state.
            if (TextUtils.equals("2", error)) {
                if (mConnectState != 2) {
                    sendLocalMessage("该账户目前存在风险，暂时无法聊天", -304);
                    mConnectState = 2;
                    ChatSession.sourceType = mConnectState;
                }
            } else {
                if (mConnectState != 0) {
                    sendLocalMessage("聊天室连接失败，请查看解决方案", -303);
                    mConnectState = 0;
                    ChatSession.sourceType = mConnectState;
                }
            }
        }

        @Override
        public void onRoomClosed() {
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Builds a map from message type to the messages of that type in arrival order; an empty input
     * gives an empty map.
     */
    private static Map<Integer, List<MsgInfo>> groupByType(List<MsgInfo> msgList) {
        Map<Integer, List<MsgInfo>> dataMap = new ArrayMap<>();

        for (MsgInfo msgInfo : msgList) {
            int msgType = msgInfo.getMsgType();

            List<MsgInfo> data = dataMap.get(msgType);

            if (data == null) {
                data = new ArrayList<>();
                dataMap.put(msgType, data);
            }

            data.add(msgInfo);
        }

        return dataMap;
    }

    /**
     * Gathers messages of the display types in mDisplayMsgTypes order, then drops gifts whose
     * sender role is 0. Gifts without extra info or without a sender are kept.
     */
    private List<MsgInfo> filterChatViewReqMessage(Map<Integer, List<MsgInfo>> map) {
        List<MsgInfo> list = new ArrayList<>();
        for (int type : mDisplayMsgTypes) {
            if (map.get(type) != null) {
                list.addAll(map.get(type));
            }
        }
        List<MsgInfo> cleanList = new ArrayList<>();

        for (MsgInfo msg : list) {
            if (msg.getMsgType() == 2000) {
                // For example, a 2000 message from a sender with role 0 is removed, while one with
                // role 1 stays.
                if (msg.getExtraInfo() != null && msg.getExtraInfo().getSender() != null && msg.getExtraInfo().getSender().getRole() == 0) {
                    cleanList.add(msg);
                }
            }
        }
        if (cleanList.size() > 0) {
            list.removeAll(cleanList);
        }
        return list;
    }

    /**
     * Changes the type-51 list in the map in place. It removes messages addressed to the current
     * user that ChatMessageManager already contains, and drops them from its index. This runs only
     * when ChatMessageManager holds messages.
     */
    private void filterFakeMessages(Map<Integer, List<MsgInfo>> map) {
        List<MsgInfo> msgList = map.get(51);
        if (msgList != null && msgList.size() > 0) {
            if (ChatMessageManager.getInstance().hasMessages()) {
                List<MsgInfo> resendList = new ArrayList();
                for (MsgInfo item : msgList) {
                    // Receiver and current user ids are compared as strings, with the numeric id
                    // converted by String.valueOf.
                    if (item.getExtraInfo() != null && item.getExtraInfo().getReceiver() != null
                            && TextUtils.equals(String.valueOf(item.getExtraInfo().getReceiver().getUserId()), QYLiveTool.INSTANCE.getUserInteraction().getUserId())
                            && ChatMessageManager.getInstance().containsMessage(item)) {
                        resendList.add(item);
                        ChatMessageManager.getInstance().removeFromIndex(item);
                    }

                }
                msgList.removeAll(resendList);
            }
        }
    }

    public void connectChatRoom(long liveId) {
        // Only a live connection for the same chat id is skipped; a different mChatID, or any
        // state other than 1, leads to a new connection.
        if (mConnectState == 1 && mCurrentChatId == mChatID)
            return;

        LogUtils.d(TAG, "connectChatRoom mChatID = " + mChatID + " studioId = " + liveId);

        ChatRoomManager.getInstance().setAdminService(mChatRoomHandler);

        // mChatID becomes both the config user id and the session id, so setChatId must be called
        // before this.
        mCurrentChatId = mChatID;
        ChatConfig mConfig = new ChatConfig.Builder()
                .setUserId(mCurrentChatId)
                .setRoomId(liveId)
                .setAppId(0)
                .setToken(mEntryChatTip)
                .setNickname("欢迎来到的{STREAMER_NICKNAME}直播间。精彩直播，锁定示例视频！")
                .setEnabled(false)
                .build();

        ChatRoomManager.getInstance().setConfig(mConfig);

        QYLiveTool tool = QYLiveTool.INSTANCE;
        String dfp = tool.getUserInteraction() == null? "" : tool.getUserInteraction().getDfpString();
        // tool.getUserInteraction() is dereferenced directly for cookie, user id and device id, so
        // it has to be non-null here.
        ChatSession.start(
                mContext,
                mCurrentChatId,
                tool.getUserInteraction().getAuthCookie(),
                tool.getUserInteraction().getUserId(),
                tool.getUserInteraction().getDeviceId(),
                dfp
        );


        // disconnectChatRoom unregisters the receiver held in mMessageReceive.
        mMessageReceive = new ChatMessageReceiver();
        ChatRoomManager.getInstance().addConnectionListener(mMessageReceive);
        ChatRoomManager.getInstance().addBatchListener(mMessageReceive);

        ChatRoomManager.getInstance().addSingleListener(TYPE_PRIVATE, mPrivateMsgListener);
    }

    /**
     * Reads notifyType from the message's extra JSON. Programme updates become
     * MSG_ON_PROGRAMME_MSG_RECEIVE, and the listed live-show types become MSG_ON_LIVE_MIC_RECEIVE.
     * Other types are ignored, and invalid JSON or a missing notifyType is printed and dropped.
     */
    private final AbstractSingleMessageWrapper mPrivateMsgListener = new AbstractSingleMessageWrapper() {
        @Override
        protected void onMainThreadMessage(MsgInfo msgInfo) {
            if (msgInfo.getMsgType() == TYPE_PRIVATE) {
                String json = msgInfo.getExtraJson();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int notifyType = jsonObject.getInt("notifyType");
                    if (MSG_TYPE_PROGRAMME_LIST_UPDATE == notifyType) {
                        // 处理节目单更新消息
                        mHandler.obtainMessage(MSG_ON_PROGRAMME_MSG_RECEIVE, msgInfo).sendToTarget();
                    } else if (MSG_TYPE_LIVE_MIC_SHOW_STARTED == notifyType ||
                            MSG_TYPE_LIVE_MIC_SHOW_READY == notifyType ||
                            MSG_TYPE_LIVE_MIC_SHOW_FINISH == notifyType ||
                            MSG_TYPE_LIVE_MIC_SHOW_ALL_FINISH == notifyType ||
                            MSG_TYPE_LIVE_MIC_SHOW_PUSH_STATE_CHANGE == notifyType ||
                            MSG_TYPE_LIVE_SHOW_STATE_CHANGE == notifyType ||
                            MSG_TYPE_LIVE_SHOW_VIDEO_CHANGE == notifyType ||
                            MSG_TYPE_LIVE_UPLOAD_LOG == notifyType ||
                            MSG_TYPE_LIVE_CHANGE_LAYOUT == notifyType ||
                            MSG_TYPE_LIVE_CHANGE_LINKED_NUMBER == notifyType ||
                            MSG_TYPE_LIVE_SHOW_VOLUME_CHANGE == notifyType
                            || MSG_TYPE_LIVE_SHOW_STICKER == notifyType
                    ) {
                        // The JSON string, not the parsed object, is handed on, so the listener
                        // parses it again.
                        Message message = mHandler.obtainMessage(MSG_ON_LIVE_MIC_RECEIVE, json);
                        message.arg1 = notifyType;
                        message.sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }
    };

    public void disconnectChatRoom() {
        LogUtils.d(TAG, "disconnectChatRoom");
        // Clearing the queue first keeps batches that are already queued from reaching
        // ChatMessageManager after the session stops.
        mHandler.removeCallbacksAndMessages(null);

        if (mMessageReceive != null) {
            mMessageReceive.setEnabled(false);
            ChatRoomManager.getInstance().removeConnectionListener(mMessageReceive);
            ChatRoomManager.getInstance().removeBatchListener(mMessageReceive);
        }
        ChatRoomManager.getInstance().removeSingleListener(TYPE_PRIVATE, mPrivateMsgListener);

        ChatSession.stop(mContext);
        // hasFetchHistoryMsg is not reset here, so reconnecting on the same instance does not
        // fetch history again.
        mConnectState = -1;
        ChatSession.sourceType = mConnectState;
    }

    /**
     * After this call mContext is null, while connectChatRoom and onConnectLost dereference it.
     */
    public void release() {
        disconnectChatRoom();
        mHandler.removeCallbacksAndMessages(null);
        ChatRoomManager.getInstance().setAdminService(null);
        mDisposables.clear();
        individualMsgListener = null;
        liveMicMsgListener = null;
        mContext = null;
        mPartnerId = -1;
    }

    private void fetchHistoryMsg() {
        // The captured chatId lets a response be ignored when setChatId changed in the meantime.
        // For example, a request for chat 5 followed by setChatId(7) discards the result.
        if (hasFetchHistoryMsg) {
            return;
        }
        final long chatId = mChatID;
        mDisposables.add(mChatDataSource.getLatestMsg(chatId, mPartnerId)
                .subscribeWith(new LiveSubscriber<List<LastMsgBean>>(new DefaultToastView(mContext)) {
                    @Override
                    public void onSuccess(List<LastMsgBean> lastMsgBeans) {
                        if (lastMsgBeans != null && !lastMsgBeans.isEmpty() && chatId == mChatID) {
                            List<MsgInfo> result = new ArrayList<>();
                            for (LastMsgBean temp : lastMsgBeans) {
                                MsgInfo item = new MsgInfo();
                                item.setMsgType(temp.getMsgType());
                                item.setContent(temp.getContent());
                                item.setNickname(temp.getNickName());
                                item.setIcon(temp.getIcon());
                                item.setUserId(temp.getUserId());
                                item.setExtraInfo(temp.getMsgExt());

                                result.add(item);
                            }

                            Map<Integer, List<MsgInfo>> map = groupByType(result);

                            List<MsgInfo> dmList = filterChatViewReqMessage(map);

                            // History messages go through the display-type filter but not through
                            // filterFakeMessages, and they reach ChatMessageManager directly
                            // rather than through the Handler.
                            onChatViewMessageArrived(dmList);

                        }
                    }
                }));
        // The flag is set when the request is issued, not when it succeeds, so a failed request is
        // not retried on reconnect.
        hasFetchHistoryMsg = true;
    }

    private boolean hasFetchHistoryMsg = false;

    /**
     * Wraps a status tip in a single MsgInfo with a negative type and sends it down the normal
     * chat view path, so it shows in the list like a chat message.
     */
    protected void sendLocalMessage(String tip, int msgType) {
        MsgInfo item = new MsgInfo();
        item.setMsgType(msgType);
        item.setContent(tip);
        List<MsgInfo> list = new ArrayList<>();
        list.add(item);
        Message mMsg = mHandler.obtainMessage(MSG_ON_CHAT_VIEW_MESSAGE_ARRIVED, list);
        mMsg.sendToTarget();
    }

    private void onChatViewMessageArrived(List<MsgInfo> msgInfoList) {
        // Both sinks receive the same list; onRemoveMessageArrived mirrors this for removals.
        ChatMessageManager.getInstance().addMessages(msgInfoList);
        GiftHistorySource.INSTANCE.addGiftMessages(msgInfoList);
    }

    private void onRemoveMessageArrived(List<MsgInfo> msgRemoveList) {
        ChatMessageManager.getInstance().removeMessages(msgRemoveList);
        GiftHistorySource.INSTANCE.removeGiftMessages(msgRemoveList);
    }

    public void setPartnerId(long partnerId) {
        // Read only by the next history fetch.
        mPartnerId = partnerId;
    }

    public void setChatId(long chattId) {
        // Takes effect at the next connectChatRoom, which compares it against mCurrentChatId; it
        // does not reconnect by itself.
        mChatID = chattId;
    }

    public void setClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }
}
