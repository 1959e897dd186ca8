/*
 * Models a Gson-parsed page of host messages and builds the same HostMsg shape from live chat
 * messages. HostMsg holds the message fields, a list of ContentExt attachment records and a
 * CommentDetail that is created on first use. parse copies fields from a MsgInfo and its ExtraInfo
 * and re-reads the raw extra JSON through parsContentExt. It then derives vote state:
 * fillVoteExtraFields and updateVoteCount write voted, selected, topic and percent values onto the
 * first ContentExt's option objects in place. ContentExt, CommentDetail, CommentItem and HostMsg
 * are Parcelable, and each reads its fields back in the order it wrote them.
 */
package com.velreren.game.live.watchtogether.star;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velreren.zt.live.room.chat.ExtraInfo;
import com.velreren.zt.live.room.chat.MsgInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.live.ui.TimeFormatUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Paged list of host messages: "total", "rows" and "topMsg" are mapped by SerializedName onto total,
 * list and top.
 */
public class HostMsgData {
    @SerializedName("total")
    public int total;
    @SerializedName("rows")
    public List<HostMsg> list;
    @SerializedName("topMsg")
    public List<HostMsg> top;

    /**
     *{"replyName":"...","replyText":"...","showDuration":10000,"replyUid":0}
     */
    public static class ContentExt implements Parcelable {
        @SerializedName("resource")
        private String resource;
        @SerializedName("preview")
        private String preview;
        //"width_height"
        @SerializedName("originalRes")
        private String originalResolution;
        @SerializedName("previewRes")
        private String previewResolution;

        //视频时长
        @SerializedName("duration")
        private int duration;

        @SerializedName("voteOptions")
        private List<ExtraInfo.VoteOption> voteOptions;
        @SerializedName("voteEndTime")
        private long voteEndTime;
        @SerializedName("voteType")
        private int voteType;
        @SerializedName("topicId") // 投票id
        private long topicId;
        @SerializedName("status") // 投票状态
        private int voteStatus;
        /**
         * Starts at -1, meaning no option chosen, and hasVoted tests for that value. Gson builds
         * ContentExt through its public no-arg constructor, so the -1 stays when the JSON has no
         * voteSelect.
         */
        @SerializedName("voteSelect") // 已经选择
        private int voteSelect = -1;
        //被回复人昵称
        @SerializedName("replyName")
        private String replyName;
        //被回复文案
        @SerializedName("replyText")
        private String replyText;
        //被回复者的uid
        @SerializedName("replyUid")
        private long replyUid;
        //倒计时
        @SerializedName("countdown")
        private long countdown;
        @SerializedName("showDuration")
        private long showDuration;


        /**
         * A null resource comes back as an empty string, so callers get no null URL.
         */
        public String getResourceUrl() {
            return resource == null ? "" : resource;
        }

        /**
         * Splits originalResolution on "_" and parses the first part, so "720_1280" gives 720. A
         * null value, a missing part or a non-number is caught and gives 404.
         */
        public int getWidth() {
            try {
                return Integer.parseInt(originalResolution.split("_")[0]);
            } catch (Exception e) {
                return 404;
            }
        }

        /**
         * Parses the part after "_", so "720_1280" gives 1280. It falls back to 404 in the same
         * cases as getWidth.
         */
        public int getHeight() {
            try {
                return Integer.parseInt(originalResolution.split("_")[1]);
            } catch (Exception e) {
                return 404;
            }
        }


        public int getDuration() {
            return duration;
        }

        public String getPreviewUrl() {
            return preview == null ? "" : preview;
        }

        /**
         * Reads previewResolution with the same "width_height" split as getWidth, but falls back
         * to 200.
         */
        public int getPreviewWidth() {
            try {
                return Integer.parseInt(previewResolution.split("_")[0]);
            } catch (Exception e) {
                return 200;
            }
        }

        public int getPreviewHeight() {
            try {
                return Integer.parseInt(previewResolution.split("_")[1]);
            } catch (Exception e) {
                return 200;
            }
        }

        public List<ExtraInfo.VoteOption> getVoteOptions() {
            return voteOptions;
        }

        public void setVoteOptions(List<ExtraInfo.VoteOption> voteOptions) {
            this.voteOptions = voteOptions;
        }

        public long getVoteEndTime() {
            return voteEndTime;
        }

        /**
         * True only when voteType is 1.
         */
        public boolean isPlayerVote() {
            return voteType == 1;
        }

        public long getTopicId() {
            return topicId;
        }

        public void setTopicId(long topicId) {
            this.topicId = topicId;
        }

        public int getVoteStatus() {
            return voteStatus;
        }

        public void setVoteStatus(int voteStatus) {
            this.voteStatus = voteStatus;
        }

        /**
         * Only status 0 counts as ongoing. Every other status value returns false.
         */
        public boolean isVoteOnGoing() {
            return voteStatus == 0;
        }

        public int getVoteSelect() {
            return voteSelect;
        }

        public void setVoteSelect(int voteSelect) {
            this.voteSelect = voteSelect;
        }

        /**
         * True as soon as voteSelect holds any value other than the initial -1.
         */
        public boolean hasVoted() {
            return voteSelect != -1;
        }

        public String getReplyName() {
            return replyName;
        }

        public String getReplyText() {
            return replyText;
        }

        public long getReplyUid() {
            return replyUid;
        }

        public long getCountDown() {
            return countdown;
        }

        public long getShowDuration(){ return showDuration; }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes preview, both resolutions, resource, duration, the options, status, end time
            // and selection, in that order. voteType, topicId, the reply fields, countdown and
            // showDuration are not written, so they come back at their defaults after a Parcel
            // round trip.
            dest.writeString(this.preview);
            dest.writeString(this.previewResolution);
            dest.writeString(this.resource);
            dest.writeString(this.originalResolution);
            dest.writeInt(this.duration);
            dest.writeTypedList(this.voteOptions);
            dest.writeInt(this.voteStatus);
            dest.writeLong(this.voteEndTime);
            dest.writeInt(this.voteSelect);
        }

        public ContentExt() {
        }

        protected ContentExt(Parcel in) {
            // Reads must follow writeToParcel's order exactly. Reading one field out of step would
            // shift every later value.
            this.preview = in.readString();
            this.previewResolution = in.readString();
            this.resource = in.readString();
            this.originalResolution = in.readString();
            this.duration = in.readInt();
            in.readList(voteOptions, List.class.getClassLoader());
            this.voteStatus = in.readInt();
            this.voteEndTime = in.readLong();
            this.voteSelect = in.readInt();
        }

        public static final Parcelable.Creator<ContentExt> CREATOR = new Parcelable.Creator<ContentExt>() {
            @Override
            public ContentExt createFromParcel(Parcel source) {
                return new ContentExt(source);
            }

            @Override
            public ContentExt[] newArray(int size) {
                return new ContentExt[size];
            }
        };
    }

    /**
     * Comment block attached to a message: the id, reply and like counts, the agree flag and the
     * listed comment items.
     */
    public static class CommentDetail implements Parcelable {
        @SerializedName("id")
        public long id;
        @SerializedName("replyCount")
        public long replyCount;
        @SerializedName("likes")
        public long likes;
        @SerializedName("agree")
        public boolean agree;

        @SerializedName("items")
        public List<CommentItem> items;

        public CommentDetail() {
            // The list starts empty, so a CommentDetail made here can be iterated without a null
            // check. This includes the one that getCommentDetail creates.
            items = new ArrayList<>();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeLong(this.replyCount);
            dest.writeLong(this.likes);
            // The boolean is stored as one byte, 1 or 0, and read back as true for any non-zero
            // byte.
            dest.writeByte(this.agree ? (byte) 1 : (byte) 0);
            dest.writeTypedList(this.items);
        }

        protected CommentDetail(Parcel in) {
            this.id = in.readLong();
            this.replyCount = in.readLong();
            this.likes = in.readLong();
            this.agree = in.readByte() != 0;
            // Pairs with writeTypedList above. The items are rebuilt through CommentItem.CREATOR.
            this.items = in.createTypedArrayList(CommentItem.CREATOR);
        }

        public static final Parcelable.Creator<CommentDetail> CREATOR = new Parcelable.Creator<CommentDetail>() {
            @Override
            public CommentDetail createFromParcel(Parcel source) {
                return new CommentDetail(source);
            }

            @Override
            public CommentDetail[] newArray(int size) {
                return new CommentDetail[size];
            }
        };
    }

    /**
     * A single comment carrying its id, the author's nickname and the text. Its parcel order is
     * id, nickName, content.
     */
    public static class CommentItem implements Parcelable {
        @SerializedName("id")
        public long id;
        @SerializedName("nickName")
        public String nickName;
        @SerializedName("content")
        public String content;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.nickName);
            dest.writeString(this.content);
        }

        public CommentItem() {
        }

        protected CommentItem(Parcel in) {
            this.id = in.readLong();
            this.nickName = in.readString();
            this.content = in.readString();
        }

        public static final Parcelable.Creator<CommentItem> CREATOR = new Parcelable.Creator<CommentItem>() {
            @Override
            public CommentItem createFromParcel(Parcel source) {
                return new CommentItem(source);
            }

            @Override
            public CommentItem[] newArray(int size) {
                return new CommentItem[size];
            }
        };
    }

    /**
     * data class for message
     */
    public static class HostMsg implements Parcelable {

        //消息类型
        //文本消息
        public static final int CONTENT_TYPE_TXT = 1;
        //图片消息
        public static final int CONTENT_TYPE_IMG = 2;
        //动图消息
        public static final int CONTENT_TYPE_GIF = 3;
        //语音消息
        public static final int CONTENT_TYPE_AUD = 4;

        /**
         * Video and vote types are not among the four types that isValidContentType accepts.
         */
        public static final int CONTENT_TYPE_VID = 5;

        /**
         * Vote messages are the only type that fillVoteExtraFields processes.
         */
        public static final int CONTENT_TYPE_VOT = 6;

        // 语音播放状态(停止，消息加载中，播放中)
        public static final int PLAY_STATE_STOPPED = 0;
        public static final int PLAY_STATE_LOADING = 1;
        public static final int PLAY_STATE_PLAYING = 2;

        @SerializedName("chatId")
        private long chatId;

        @SerializedName("msgId")
        private String msgId;

        @SerializedName("uid")
        private long userId;

        @SerializedName("nickname")
        private String nickName;

        @SerializedName("icon")
        private String icon;

        @SerializedName("text")
        private String content;

        @SerializedName("contentExt")
        private List<ContentExt> contentExts;
        @SerializedName("createTime")
        private long createTime;

        @SerializedName("comments")
        private CommentDetail comments;

        //消息类型
        //1.文本消息 2.图片消息 3.gif动图 4.语音消息
        @SerializedName("contentType")
        private int contentType;
        //消息的原始扩展字段
        public String extraString;

        /**
         * Not transient and has no SerializedName, so Gson maps it under the field name isStick.
         */
        private boolean isStick = false;
        /**
         * Gson skips transient fields, so newMark, playState and playProgress never come from
         * JSON. They keep these initial values until parse or the setters change them.
         */
        private transient boolean newMark = true;//记录该消息是否是新消息
        private transient int playState = PLAY_STATE_STOPPED; //语音播放状态(停止，消息加载中，播放中)
        private transient int playProgress = 0; //语音播放进度

        private boolean isSpecial = false;

        /**
         * One static Gson instance serves every parsContentExt call.
         */
        private static Gson mGson = new Gson();

        public String getContent() {
            return content;
        }

        public HostMsg() {

        }

        public long getChatId() {
            return chatId;
        }

        public void setChatId(long chatId) {
            this.chatId = chatId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getIcon() {
            // Returns an empty string in place of a null icon.
            return icon == null ? "" : icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public boolean isStick() {
            return isStick;
        }

        public void setStick(boolean stick) {
            isStick = stick;
        }

        public boolean isNewMark() {
            return newMark;
        }

        public void setNewMark(boolean newMark) {
            this.newMark = newMark;
        }

        public int getPlayState() {
            return playState;
        }

        public void setPlayState(int state) {
            playState = state;
        }

        public int getPlayProgress() {
            return playProgress;
        }

        public void setPlayProgress(int playProgress) {
            this.playProgress = playProgress;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public List<ContentExt> getContentExt() {
            return contentExts;
        }

        public void setContentExt(List<ContentExt> contentExts) {
            this.contentExts = contentExts;
        }

        /**
         * Takes the whole extra JSON string and maps only its "contentExt" array onto ContentExt
         * objects. A null or empty string, invalid JSON, or a missing or non-array "contentExt"
         * key each leave the result as an empty list.
         */
        public static List<ContentExt> parsContentExt(String content) {
            List<ContentExt> list = new ArrayList<ContentExt>();
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray contentExtsJson = jsonObject.optJSONArray("contentExt");
                    if (contentExtsJson == null) {
                        return list;
                    }
                    // The TypeToken carries the generic List<ContentExt> type, which a plain class
                    // literal cannot express.
                    Type type = new TypeToken<List<ContentExt>>() {
                    }.getType();
                    list = mGson.fromJson(contentExtsJson.toString(), type);
                } catch (JSONException e) {
                }
            }
            return list;
        }

        /**
         * 由聊天消息构建主持人消息
         */
        public static HostMsg parse(MsgInfo msgInfo) {
            // Copies display fields from msgInfo, and text, type, id, play state, new mark and uid
            // from its ExtraInfo. The attachments are rebuilt from the raw extra JSON. extraString
            // keeps that JSON as received.
            final HostMsg hostMsg = new HostMsg();
            ExtraInfo extraInfo = msgInfo.getExtraInfo();
            hostMsg.extraString = msgInfo.getExtraJson();
            hostMsg.setIcon(msgInfo.getIcon());
            hostMsg.setNickName(msgInfo.getNickname());
            hostMsg.setContent(extraInfo.getText());
            hostMsg.setContentType(extraInfo.getContentType());
            hostMsg.setContentExt(parsContentExt(msgInfo.getExtraJson()));
            hostMsg.setCreateTime(msgInfo.getTimestamp());
            hostMsg.setMsgId(extraInfo.getMsgId());
            hostMsg.setPlayState(extraInfo.getPlayState());
            hostMsg.setNewMark(extraInfo.isNewMark());
            hostMsg.setUserId(extraInfo.getUid());
            // Must run last, since it reads contentType and contentExts, which the setters above
            // have just filled.
            hostMsg.fillVoteExtraFields();
            return hostMsg;
        }

        /**
         * Acts only on vote messages that have at least one ContentExt, and only on the first one.
         * Each option gets the shared voted flag and topic id, and is marked selected when its
         * voteId equals voteSelect. Its vote count is added to a running total.
         */
        public void fillVoteExtraFields() {
            if (contentType == CONTENT_TYPE_VOT) {
                if (contentExts != null && contentExts.size() > 0) {
                    ContentExt contentExt = contentExts.get(0);

                    List<ExtraInfo.VoteOption> options = contentExt.getVoteOptions();
                    if (options != null) {
                        double total = 0;
                        for (ExtraInfo.VoteOption option : options) {
                            option.setVoted(contentExt.hasVoted());
                            option.setTopicId(contentExt.getTopicId());
                            option.setSelected(contentExt.getVoteSelect() == option.getVoteId());
                            total += option.getVoteNum();
                        }

                        // With a total of zero, the percent values are left as they were.
                        if (total > 0) {
                            // 计算百分比
                            for (ExtraInfo.VoteOption option : options) {
                                // Each option's share of the total is rounded to a whole percent.
                                // For counts 1 and 2 the total is 3, giving round(33.3) = 33 and
                                // round(66.7) = 67.
                                int percent = (int) Math.round(option.getVoteNum() / total * 100);
                                option.setPercent(percent);
                            }
                        }
                    }
                }
            }
        }


        /**
         * Creates an empty CommentDetail on first call and keeps it, so callers never receive
         * null.
         */
        public CommentDetail getCommentDetail() {
            if (comments == null) {
                comments = new CommentDetail();
            }
            return comments;
        }

        public void setCommentDetail(CommentDetail comments) {
            this.comments = comments;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only chatId, userId, nickName, icon, content and createTime are written. Every other
            // field, including msgId and contentType, comes back at its default after a Parcel
            // round trip.
            dest.writeLong(this.chatId);
            dest.writeLong(this.userId);
            dest.writeString(this.nickName);
            dest.writeString(this.icon);
            dest.writeString(this.content);
            dest.writeLong(this.createTime);
        }

        HostMsg(Parcel in) {
            this.chatId = in.readLong();
            this.userId = in.readLong();
            this.nickName = in.readString();
            this.icon = in.readString();
            this.content = in.readString();
            this.createTime = in.readLong();
        }

        public static final Creator<HostMsg> CREATOR = new Creator<HostMsg>() {
            @Override
            public HostMsg createFromParcel(Parcel source) {
                return new HostMsg(source);
            }

            @Override
            public HostMsg[] newArray(int size) {
                return new HostMsg[size];
            }
        };

        /**
         * Formats createTime relative to now through TimeFormatUtils.
         */
        public String getTimeStr(Context context) {
            return TimeFormatUtils.formatRelativeDate(createTime);
        }

        public boolean isValidContentType() {
            // Only the text, image, GIF and audio types are accepted.
            return contentType == CONTENT_TYPE_TXT ||
                    contentType == CONTENT_TYPE_IMG ||
                    contentType == CONTENT_TYPE_GIF ||
                    contentType == CONTENT_TYPE_AUD;
        }

        public boolean isStarReplyMsg() {
            // Counts as a reply when the first ContentExt has a replyUid above 0. A null or empty
            // list gives false.
            return contentExts != null
                    && !contentExts.isEmpty()
                    && contentExts.get(0).getReplyUid() > 0;
        }

        /**
         * Merges a server vote update into the first local ContentExt, so at least one ContentExt
         * must be present. A null update is ignored. A selection or status of -1 in the update
         * leaves the local value unchanged.
         */
        public void updateVoteCount(ExtraInfo.ContentExt contentExt) {
            if (contentExt == null) {
                return;
            }
            ContentExt ce = getContentExt().get(0);
            if (contentExt.getVoteSelect() != -1) {
                ce.setVoteSelect(contentExt.getVoteSelect());
            }
            if (contentExt.getStatus() != -1) {
                ce.setVoteStatus(contentExt.getStatus());
            }
            // Options are matched by voteId, and only the counts are copied. Ids that have no
            // local option are skipped.
            for (ExtraInfo.VoteOption serverOption : contentExt.getVoteOptions()) {
                ExtraInfo.VoteOption option = findVoteOptionById(ce, serverOption.getVoteId());
                if (option != null) {
                    option.setVoteNum(serverOption.getVoteNum());
                }
            }
            // Recomputes the voted, selected and percent values from the merged counts and
            // selection.
            fillVoteExtraFields();
        }

        /**
         * Linear search returning the first option with this voteId. Returns null when nothing
         * matches or when the ContentExt or its list is null.
         */
        private static ExtraInfo.VoteOption findVoteOptionById(ContentExt contentExt, int id) {
            if (contentExt == null || contentExt.getVoteOptions() == null) {
                return null;
            }
            for (ExtraInfo.VoteOption option : contentExt.getVoteOptions()) {
                if (option.getVoteId() == id) {
                    return option;
                }
            }
            return null;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof HostMsg) {
                // Equality depends on msgId alone, and TextUtils.equals also treats two null ids
                // as equal.
                return TextUtils.equals(this.msgId, ((HostMsg) obj).getMsgId());
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{chatId, userId, nickName, icon, content, contentType, contentExts, createTime, msgId, comments, isStick, newMark, playState, isSpecial});
        }
    }
}
