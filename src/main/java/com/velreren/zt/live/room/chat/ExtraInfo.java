/*
 * Holds the extra fields of a message. Gson fills them from JSON keys through SerializedName, and
 * the Parcelable methods copy a subset of them across processes. ExtraInfo nests the payload types
 * it refers to: users, gifts, achievements, vote options, widgets and content extensions. Each
 * nested Parcelable type writes its fields in one fixed order and reads them back through its
 * CREATOR and Parcel constructor, so the two methods of a type must change together. Transient
 * fields are skipped by Gson and by the parcel. A few getters derive values, such as getCount
 * parsing a text count and getMatchKeys turning a missing list into an empty one.
 */
package com.velreren.zt.live.room.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Chat message extras, filled from the message's JSON keys through the SerializedName annotations and passed
 * across processes as a Parcelable. The write order in writeToParcel and the read order in the
 * Parcel constructor must match exactly. Fields left out of the parcel come back with their
 * defaults after a round trip.
 */
public class ExtraInfo implements Parcelable {

    // 消息ID
    @SerializedName("msgId")
    private String msgId;

    // 直播房间ID
    @SerializedName("studioId")
    private long studioId;

    // 用户ID
    @SerializedName("uid")
    private long uid;

    // 禁言类型
    @SerializedName("banType")
    private int banType;

    // 执行操作的用户
    @SerializedName("operator")
    private UserInfo operator;

    // 操作对象的用户
    @SerializedName("target")
    private UserInfo target;

    // 人气值
    @SerializedName("popularity")
    private String popularity;
    // 关注数
    @SerializedName("followNum")
    private String followNum;
    // 点赞数
    @SerializedName("upvoteNum")
    private String upvoteNum;
    /**
     * Parceled with writeLong, while the neighbouring counts above travel as strings.
     */
    @SerializedName("praiseTotal")
    private long praiseTotal;
    /**
     * Kept as the text the JSON delivers; read it through getCount, which turns it into an int.
     */
    @SerializedName("count")
    private String count;
    // 直播跟踪ID
    @SerializedName("liveTrackId")
    private String liveTrackId;
    // 单集Qipu ID
    @SerializedName("episodeQpId")
    private long episodeQpId;
    // 屏幕类型
    @SerializedName("screenType")
    private String screenType;
    //成就更新信息
    @SerializedName("arr")
    private List<AchievementUpdateInfo> achievements;
    /**
     * Package-private. It is written with writeTypedList and rebuilt with WebWidgetEntity.CREATOR,
     * so every element must be a WebWidgetEntity for the read to line up.
     */
    @SerializedName("viewList")
    List<WebWidgetEntity> viewList;
    @SerializedName("viewIds")
    List<String> viewIds;
    /**
     * writeParcelable stores the class name ahead of the data, so the Parcel constructor reads it
     * back with MsgGiftInfo's class loader.
     */
    @SerializedName("gift")
    MsgGiftInfo gift;
    // 处罚原因
    @SerializedName("punishmentReason")
    private String punishmentReason;

    // 多窗口模版列表
    @SerializedName("layouts")
    private List<MultiLayout> layouts;

    /**
     * Gson matches on the annotation's key, not on the field name, so the JSON key isSeekOn fills
     * seekOn. Renaming the field is harmless; changing the key string changes which JSON value
     * lands here.
     */
    @SerializedName("isSeekOn")
    private int seekOn;
    @SerializedName("withGoods")
    private int withGoods;

    /**
     * The JSON key is singular but holds a list. The field is null when the key is absent, which
     * is why getMatchKeys substitutes an empty list.
     */
    @SerializedName("deleteMsgId")
    private List<String> deleteMsgIds;

    @SerializedName("deleteMsgUid")
    private long deleteMsgUid;

    /**
     * Not written by writeToParcel, so a copy rebuilt from a Parcel has boxId 0 whatever the
     * original held.
     */
    @SerializedName("boxId")
    private long boxId;

    @SerializedName("icon")
    private String icon = null;

    @SerializedName("nickname")
    private String nickname = null;

    //置顶消息ID
    @SerializedName("topMsgId")
    private String topMsgId;

    @SerializedName("text")
    private String text;  //文本消息正文

    @SerializedName("contentType")
    private int contentType; //消息内容类型
    /**
     * The host message's audio play state and whether it is new to this viewer.
     */
    @SerializedName("playState")
    private int playState;
    /**
     * Like playState, not written to the parcel: both come back as false and 0 after a round trip.
     */
    @SerializedName("newMark")
    private boolean newMark;

    /**
     * Parceled as a typed list and rebuilt with ContentExt.CREATOR.
     */
    @SerializedName("contentExt")
    private List<ContentExt> contentExt;

    @SerializedName("notifyType")
    private int notifyType;

    @SerializedName("upLevel")
    private int upLevel;  // 主播等级

    @SerializedName("upBadgeIcon")
    private String upBadgeIcon; // 主播徽章图标

    @SerializedName("commentId")
    private long commentId;

    @SerializedName("dmColor")
    private String dmColor;

    /**
     * Crosses the parcel as a single byte, 1 for true and 0 for false.
     */
    @SerializedName("supervisor")
    private boolean supervisor = false;

    // 礼物消息详情, type 1 为送礼
    @SerializedName("detail")
    private Detail detail;

    // 发送者与接收者, not parceled
    @SerializedName("sender")
    private Participant sender;

    /**
     * Participant does not implement Parcelable, so sender and receiver (like detail) can only be
     * filled by Gson and are null after unparceling.
     */
    @SerializedName("receiver")
    private Participant receiver;

    /**
     * Gson skips transient fields by default, and neither parcel method touches this one, so
     * nothing in this class moves it from 0.
     */
    private transient int state;

    /**
     * The initializer runs before the body of both constructors. The flag is true after Gson,
     * which uses the no-arg constructor, and after unparceling.
     */
    private transient boolean enabled = true;

    @SerializedName("rtp")
    private int rtpValue;
    /**
     * Neither tasks nor achievements is written by writeToParcel, even though both element types
     * are Parcelable. After a round trip both lists are null.
     */
    @SerializedName("tasks")
    private List<AchievementUpdateListInfo> tasks;

    /**
     * uicCode and unnCode are the last two values in the parcel. A new parceled field must be
     * appended at the same position in writeToParcel and in the Parcel constructor.
     */
    @SerializedName("uic")
    private String uicCode;

    @SerializedName("unn")
    private String unnCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeLong(studioId);
        dest.writeLong(uid);
        dest.writeInt(banType);
        dest.writeStringList(deleteMsgIds);
        dest.writeLong(deleteMsgUid);
        // writeParcelable writes the class name, then the object's own fields, and passes flags
        // down to UserInfo.writeToParcel.
        dest.writeParcelable(operator, flags);
        dest.writeParcelable(target, flags);
        dest.writeString(popularity);
        dest.writeString(followNum);
        dest.writeString(upvoteNum);
        dest.writeLong(praiseTotal);
        dest.writeString(count);
        dest.writeString(liveTrackId);
        dest.writeLong(episodeQpId);
        dest.writeString(screenType);
        // writeTypedList writes the element count, then each element's fields.
        // createTypedArrayList on the reading side relies on that count.
        dest.writeTypedList(viewList);
        dest.writeStringList(viewIds);
        dest.writeParcelable(gift, flags);
        dest.writeString(punishmentReason);
        dest.writeTypedList(layouts);
        dest.writeInt(seekOn);
        dest.writeInt(withGoods);
        dest.writeString(icon);
        dest.writeString(nickname);
        dest.writeString(topMsgId);
        dest.writeString(text);
        dest.writeInt(contentType);
        dest.writeTypedList(contentExt);
        dest.writeInt(notifyType);
        dest.writeInt(upLevel);
        dest.writeString(upBadgeIcon);
        dest.writeLong(commentId);
        dest.writeString(dmColor);
        // The reader turns any nonzero byte back into true.
        dest.writeByte(this.supervisor ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rtpValue);
        dest.writeString(this.uicCode);;
        dest.writeString(this.unnCode);;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getBoxId() {
        return boxId;
    }

    public int getBanType() {
        return banType;
    }

    public UserInfo getOperator() {
        return operator;
    }

    public long getUid() {
        return uid;
    }

    public Detail getDetail() {
        return detail;
    }

    public Participant getSender() {
        return sender;
    }

    public Participant getReceiver() {
        return receiver;
    }

    /**
     * The count arrives as text; an empty or non-numeric one reads as 0.
     */
    public int getCount() {
        try {
            // null and "" return 0 without parsing. " 42 " trims to "42" and gives 42. "   "
            // passes the isEmpty check, trims to "", and parseInt throws, so the result is 0.
            // "3000000000" exceeds the int range and "1.5" is not an integer; both throw
            // NumberFormatException and give 0.
            return count == null || count.isEmpty() ? 0 : Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public MsgGiftInfo getGift() {
        return gift;
    }

    public boolean isSupervisor() {
        return supervisor;
    }

    public List<AchievementUpdateInfo> getAchievements() {
        return achievements;
    }

    public List<AchievementUpdateListInfo> getTasks() {
        return tasks;
    }

    /**
     * Android finds this public static field by its name when it rebuilds an ExtraInfo from a
     * Parcel, so the name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<ExtraInfo> CREATOR = new Parcelable.Creator<ExtraInfo>() {
        @Override
        public ExtraInfo createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes values in the order
            // writeToParcel produced them.
            return new ExtraInfo(source);
        }

        @Override
        public ExtraInfo[] newArray(int size) {
            // Used when arrays of this type are read from a Parcel; the slots start null.
            return new ExtraInfo[size];
        }
    };

    /**
     * Achievement progress from the JSON list keyed "arr". Its parcel order starts with taskId
     * rather than with the declared first field, lastStageId.
     */
    public static class AchievementUpdateInfo implements Parcelable {
        //最近阶段id
        @SerializedName("lstid")
        private long lastStageId;
        //成就id
        @SerializedName("tid")
        private long taskId;
        //成就当前进度
        @SerializedName("pg")
        private long progress;
        //成就当前的状态
        @SerializedName("sts")
        private int status;
        //限制类型
        @SerializedName("lt")
        private int limitType;
        //不同阶段成就的信息
        @SerializedName("slt")
        private List<Stage> stages;

        public long getLastStageId() {
            return lastStageId;
        }

        public long getTaskId() {
            return taskId;
        }

        public long getProgress() {
            return progress;
        }

        public int getStatus() {
            return status;
        }

        public int getLimitType() {
            return limitType;
        }

        public List<Stage> getStages() {
            return stages;
        }

        /**
         * Mirrors writeToParcel field for field. Swapping two reads of the same type would not
         * fail, but it would silently exchange their values.
         */
        protected AchievementUpdateInfo(Parcel in) {
            taskId = in.readLong();
            progress = in.readLong();
            status = in.readInt();
            limitType = in.readInt();
            lastStageId = in.readLong();
            // Inside this class the simple name Stage resolves to AchievementUpdateInfo.Stage, not
            // to the AchievementUpdateListInfo.Stage declared later. The two are distinct types
            // with different fields.
            stages = in.createTypedArrayList(Stage.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(taskId);
            dest.writeLong(progress);
            dest.writeInt(status);
            dest.writeInt(limitType);
            dest.writeLong(lastStageId);
            dest.writeTypedList(stages);
        }

        public static final Parcelable.Creator<AchievementUpdateInfo> CREATOR = new Parcelable.Creator<AchievementUpdateInfo>() {
            @Override
            public AchievementUpdateInfo createFromParcel(Parcel in) {
                return new AchievementUpdateInfo(in);
            }

            @Override
            public AchievementUpdateInfo[] newArray(int size) {
                return new AchievementUpdateInfo[size];
            }
        };

        /**
         * One stage of an achievement: an id and a status, parceled in that order.
         */
        public static class Stage implements Parcelable {
            //阶段id
            @SerializedName("stid")
            private long stageId;
            //阶段状态
            @SerializedName("sts")
            private int status;

            protected Stage(Parcel in) {
                stageId = in.readLong();
                status = in.readInt();
            }

            public long getStageId() {
                return stageId;
            }

            public int getStatus() {
                return status;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(stageId);
                dest.writeInt(status);
            }

            public static final Parcelable.Creator<Stage> CREATOR = new Parcelable.Creator<Stage>() {
                @Override
                public Stage createFromParcel(Parcel in) {
                    return new Stage(in);
                }

                @Override
                public Stage[] newArray(int size) {
                    return new Stage[size];
                }
            };
        }
    }

    /**
     * Extra content of a message: preview and resource strings, a duration and vote data. All nine
     * fields cross the parcel.
     */
    public static class ContentExt implements Parcelable {
        @SerializedName("preview")
        private String preview;

        @SerializedName("previewRes")
        private String previewRes;

        @SerializedName("resource")
        private String resource;

        @SerializedName("originalRes")
        private String originalRes;

        @SerializedName("duration")
        private int duration;

        @SerializedName("voteOptions")
        private List<VoteOption> voteOptions;

        @SerializedName("status")
        private int status; // 扩展状态

        @SerializedName("voteEndTime")
        private long voteEndTime;

        /**
         * ContentExt has a public no-arg constructor, so Gson keeps this -1 when the JSON lacks
         * voteSelect. writeInt carries whatever value is set.
         */
        @SerializedName("voteSelect")
        private int voteSelect = -1;

        @Override
        public int describeContents() {
            return 0;
        }

        public List<VoteOption> getVoteOptions() {
            return voteOptions;
        }

        public int getStatus() {
            return status;
        }

        public int getVoteSelect() {
            return voteSelect;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.preview);
            dest.writeString(this.previewRes);
            dest.writeString(this.resource);
            dest.writeString(this.originalRes);
            dest.writeInt(this.duration);
            // The options travel with only their voteId, option and voteNum. Their transient
            // client state is lost on the way.
            dest.writeTypedList(this.voteOptions);
            dest.writeInt(this.status);
            dest.writeLong(this.voteEndTime);
            dest.writeInt(this.voteSelect);
        }

        /**
         * Gson uses this constructor, which is what lets the voteSelect initializer apply to
         * parsed instances.
         */
        public ContentExt() {
        }

        protected ContentExt(Parcel in) {
            this.preview = in.readString();
            this.previewRes = in.readString();
            this.resource = in.readString();
            this.originalRes = in.readString();
            this.duration = in.readInt();
            // Must sit between duration and status, matching the writeToParcel order.
            this.voteOptions = in.createTypedArrayList(VoteOption.CREATOR);
            this.status = in.readInt();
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
     * A user id and rank read from the short JSON keys u and r. The only constructor shown reads
     * from a Parcel, userId first.
     */
    public static class RankingInfo implements Parcelable {

        @SerializedName("u")
        private long userId;

        @SerializedName("r")
        private int rank;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.userId);
            dest.writeInt(this.rank);
        }

        protected RankingInfo(Parcel in) {
            this.userId = in.readLong();
            this.rank = in.readInt();
        }

        public static final Parcelable.Creator<RankingInfo> CREATOR = new Parcelable.Creator<RankingInfo>() {
            @Override
            public RankingInfo createFromParcel(Parcel source) {
                return new RankingInfo(source);
            }

            @Override
            public RankingInfo[] newArray(int size) {
                return new RankingInfo[size];
            }
        };
    }

    /**
     * One poll option. Only voteId, option and voteNum come from JSON and cross the parcel; every
     * transient field is client-side state that starts at false or 0.
     */
    public static class VoteOption implements Parcelable {

        @SerializedName("voteId")
        private int voteId;

        @SerializedName("option")
        private String option;

        @SerializedName("voteNum")
        private long voteNum;

        /**
         * selected, timestamp, rank and highlighted have setters but no getters in this class.
         */
        private transient boolean selected;

        private transient long timestamp;

        private transient int rank;

        private transient boolean highlighted;

        /**
         * Filled on the client from the vote the option belongs to: whether the viewer voted, the
         * topic, and the option's share of all votes in percent.
         */
        private transient boolean voted;
        /**
         * topicId and percent are set on the client and reset to 0 when an option is rebuilt from
         * a Parcel.
         */
        private transient long topicId;
        private transient int percent;

        public void setVoted(boolean voted) {
            this.voted = voted;
        }

        public boolean isVoted() {
            return voted;
        }

        public void setTopicId(long topicId) {
            this.topicId = topicId;
        }

        public long getTopicId() {
            return topicId;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public int getPercent() {
            return percent;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public long getVoteNum() {
            return voteNum;
        }

        /**
         * The only non-transient field with a setter, so a locally updated count survives
         * parceling.
         */
        public void setVoteNum(long voteNum) {
            this.voteNum = voteNum;
        }

        public int getVoteId() {
            return voteId;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Wire order: voteId, option, voteNum; the Parcel constructor reads the same three in
            // the same order.
            dest.writeInt(voteId);
            dest.writeString(option);
            dest.writeLong(voteNum);
        }

        protected VoteOption(Parcel in) {
            this.voteId = in.readInt();
            this.option = in.readString();
            this.voteNum = in.readLong();
        }

        public static final Parcelable.Creator<VoteOption> CREATOR = new Parcelable.Creator<VoteOption>() {
            @Override
            public VoteOption createFromParcel(Parcel source) {
                return new VoteOption(source);
            }

            @Override
            public VoteOption[] newArray(int size) {
                return new VoteOption[size];
            }
        };
    }

    /**
     * Reads in exactly the writeToParcel order. One missing or extra read shifts every later field
     * onto the wrong bytes.
     */
    protected ExtraInfo(Parcel in) {
        this.msgId = in.readString();
        this.studioId = in.readLong();
        this.uid = in.readLong();
        this.banType = in.readInt();
        // Pairs with writeStringList at the same position; it yields an ArrayList, or null if null
        // was written.
        this.deleteMsgIds = in.createStringArrayList();
        this.deleteMsgUid = in.readLong();
        // readParcelable needs a loader that can find the class named in the data; UserInfo's own
        // loader serves for operator and target.
        this.operator = in.readParcelable(UserInfo.class.getClassLoader());
        this.target = in.readParcelable(UserInfo.class.getClassLoader());
        this.popularity = in.readString();
        this.followNum = in.readString();
        this.upvoteNum = in.readString();
        this.praiseTotal = in.readLong();
        this.count = in.readString();
        this.liveTrackId = in.readString();
        this.episodeQpId = in.readLong();
        this.screenType = in.readString();
        // The CREATOR must match the element type written by writeTypedList at this position.
        this.viewList = in.createTypedArrayList(WebWidgetEntity.CREATOR);
        this.viewIds = in.createStringArrayList();
        this.gift = in.readParcelable(MsgGiftInfo.class.getClassLoader());
        this.punishmentReason = in.readString();
        this.layouts = in.createTypedArrayList(MultiLayout.CREATOR);
        this.seekOn = in.readInt();
        this.withGoods = in.readInt();
        this.icon = in.readString();
        this.nickname = in.readString();
        this.topMsgId = in.readString();
        this.text = in.readString();
        this.contentType = in.readInt();
        // Rebuilds each ContentExt, with its nested vote options, through ContentExt.CREATOR.
        this.contentExt = in.createTypedArrayList(ContentExt.CREATOR);
        this.notifyType = in.readInt();
        this.upLevel = in.readInt();
        this.upBadgeIcon = in.readString();
        this.commentId = in.readLong();
        this.dmColor = in.readString();
        // Mirrors the single byte written for supervisor.
        this.supervisor = in.readByte() != 0;
        this.rtpValue = in.readInt();
        this.uicCode = in.readString();
        // Last read, matching the last write; boxId, playState, newMark, detail, sender, receiver,
        // achievements and tasks are never read here.
        this.unnCode = in.readString();
    }

    /**
     * Gson uses this constructor, so field initializers such as enabled = true and supervisor =
     * false apply to parsed messages.
     */
    public ExtraInfo() {

    }

    /**
     * Playback numbers and client strings read from short JSON keys. The no-arg constructor lets
     * the "UNKNOW" and -996 initial values stay whenever the JSON omits a key.
     */
    public static class UpdateInfo implements Parcelable {
        @SerializedName("pn")
        private String packageName = "UNKNOW";

        @SerializedName("desc")
        private String description = "UNKNOW";

        @SerializedName("ci")
        private String channelInfo = "UNKNOW";

        /**
         * The int fields start at -996 like the long fields further down. After parceling they
         * hold whatever was written.
         */
        @SerializedName("lss")
        private int liveStartSecond = -996;

        @SerializedName("pss")
        private int playStartSecond = -996;

        @SerializedName("rss")
        private int reloadSecond = -996;

        @SerializedName("tds")
        private int totalDuration = -996;

        @SerializedName("ils")
        private int initLoadSecond = -996;

        @SerializedName("p")
        private long position =  -996;

        @SerializedName("t")
        private long time = -996;

        @SerializedName("st")
        private long startTime = -996;

        public UpdateInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Three strings, five ints, three longs; the Parcel constructor reads them in this
            // same order.
            dest.writeString(this.packageName);
            dest.writeString(this.description);
            dest.writeString(this.channelInfo);
            dest.writeInt(this.liveStartSecond);
            dest.writeInt(this.playStartSecond);
            dest.writeInt(this.reloadSecond);
            dest.writeInt(this.totalDuration);
            dest.writeInt(this.initLoadSecond);
            dest.writeLong(this.position);
            dest.writeLong(this.time);
            dest.writeLong(this.startTime);
        }

        protected UpdateInfo(Parcel in) {
            this.packageName = in.readString();
            this.description = in.readString();
            this.channelInfo = in.readString();
            this.liveStartSecond = in.readInt();
            this.playStartSecond = in.readInt();
            this.reloadSecond = in.readInt();
            this.totalDuration = in.readInt();
            this.initLoadSecond = in.readInt();
            this.position = in.readLong();
            this.time = in.readLong();
            this.startTime = in.readLong();
        }

        public static final Parcelable.Creator<UpdateInfo> CREATOR = new Parcelable.Creator<UpdateInfo>() {
            @Override
            public UpdateInfo createFromParcel(Parcel source) {
                return new UpdateInfo(source);
            }

            @Override
            public UpdateInfo[] newArray(int size) {
                return new UpdateInfo[size];
            }
        };
    }

    /**
     * Not parceled, like boxId: only instances built from a message carry it.
     */
    public static class Detail {
        /**
         * Read from the JSON key type; Detail is not Parcelable, so only Gson fills it.
         */
        @SerializedName("type")
        private int type;

        public int getType() {
            return type;
        }
    }

    /**
     * A message's sender or receiver: the user id and the role in the room (0 for a viewer).
     */
    public static class Participant {
        /**
         * The JSON key uid fills userId.
         */
        @SerializedName("uid")
        private long userId;

        @SerializedName("role")
        private int role;

        public long getUserId() {
            return userId;
        }

        public int getRole() {
            return role;
        }
    }

    /**
     * A user shown in a message. Its parcel order begins with uid, not with the declared first
     * field.
     */
    public static class UserInfo implements Parcelable{

        @SerializedName("nickname")
        private String nickname;

        @SerializedName("icon")
        private String icon;

        @SerializedName("uid")
        private long uid;

        @SerializedName("userRole")
        private List<Integer> userRoles;

        @SerializedName("fansBadge")
        private String fansBadge;

        @SerializedName("fansLevel")
        private int fansLevel;

        @SerializedName("userLogoId")
        private int userLogoId;

        public String getFansBadge() {
            return fansBadge;
        }

        public String getIcon() {
            return icon;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getNickname() {
            return nickname;
        }

        public long getUid() {
            return uid;
        }

        public int getUserLogoId() {
            return userLogoId;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.uid);
            dest.writeString(this.nickname);
            dest.writeString(this.icon);
            // writeList tags each element with its type, which is why the reader passes Integer's
            // class loader.
            dest.writeList(this.userRoles);
            dest.writeString(this.fansBadge);
            dest.writeInt(this.fansLevel);
            dest.writeInt(this.userLogoId);
        }

        public UserInfo() {
        }

        public List<Integer> getUserRoles() {
            return userRoles;
        }

        protected UserInfo(Parcel in) {
            this.uid = in.readLong();
            this.nickname = in.readString();
            this.icon = in.readString();
            // A fresh list is created before readList fills it, so userRoles is non-null after
            // unparceling. After Gson parsing, a missing key leaves it null.
            this.userRoles = new ArrayList<>();
            in.readList(this.userRoles, Integer.class.getClassLoader());
            this.fansBadge = in.readString();
            this.fansLevel = in.readInt();
            this.userLogoId = in.readInt();
        }

        public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
            @Override
            public UserInfo createFromParcel(Parcel source) {
                return new UserInfo(source);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };
    }

    /**
     * A web widget: view id, url, weight, position and size types, an auto-hide flag and a list of
     * positions. All seven fields are parceled in declaration order.
     */
    public static class WebWidgetEntity implements Parcelable {
        public WebWidgetEntity() {
        }

        @SerializedName("viewId")
        private String viewId;
        @SerializedName("url")
        private String url;
        @SerializedName("weight")
        private int weight;
        @SerializedName("positionType")
        private int positionType;
        @SerializedName("sizeType")
        private int sizeType;
        @SerializedName("autoHidden")
        private int autoHidden;
        /**
         * Declared as ArrayList so the ArrayList from createStringArrayList can be assigned
         * directly.
         */
        @SerializedName("positions")
        private ArrayList<String> positions;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.viewId);
            dest.writeString(this.url);
            dest.writeInt(this.weight);
            dest.writeInt(this.positionType);
            dest.writeInt(this.sizeType);
            dest.writeInt(this.autoHidden);
            // Written last, so the Parcel constructor reads it last.
            dest.writeStringList(this.positions);
        }

        protected WebWidgetEntity(Parcel in) {
            this.viewId = in.readString();
            this.url = in.readString();
            this.weight = in.readInt();
            this.positionType = in.readInt();
            this.sizeType = in.readInt();
            this.autoHidden = in.readInt();
            this.positions = in.createStringArrayList();
        }

        public static final Parcelable.Creator<WebWidgetEntity> CREATOR = new Parcelable.Creator<WebWidgetEntity>() {
            @Override
            public WebWidgetEntity createFromParcel(Parcel source) {
                return new WebWidgetEntity(source);
            }

            @Override
            public WebWidgetEntity[] newArray(int size) {
                return new WebWidgetEntity[size];
            }
        };
    }

    public String getPunishmentReason() {
        return punishmentReason;
    }

    public List<String> getDeleteMsgIds() {
        return deleteMsgIds;
    }

    /** The key that a delete message (type 1005, status 1) names this message by: its id. */
    public String getMatchKey() {
        return msgId;
    }

    /** The ids of the messages that a delete message (type 1005, status 1) removes. */
    public List<String> getMatchKeys() {
        // The empty list from Collections is immutable, so callers must not add to it. A non-null
        // result is the field itself, and changes to it alter this message.
        return deleteMsgIds == null ? java.util.Collections.<String>emptyList() : deleteMsgIds;
    }

    /** The user whose messages a delete message (type 1005, status 2) removes. */
    public long getTargetUserId() {
        // Returns the same field as getDeleteMsgUid.
        return deleteMsgUid;
    }

    public long getDeleteMsgUid() {
        return deleteMsgUid;
    }

    public int getContentType() {
        return contentType;
    }

    public int getPlayState() {
        return playState;
    }

    public boolean isNewMark() {
        return newMark;
    }

    public String getText() {
        return text;
    }

    public String getTopMsgId() {
        return topMsgId;
    }

    public UserInfo getTarget() {
        return target;
    }

    public String getDmColor() {
        return dmColor;
    }

    public int getState() {
        return state;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Achievement or task details read from short JSON keys, with a list of stages. The parcel
     * order starts with taskId and differs from the declaration order.
     */
    public static class AchievementUpdateListInfo implements Parcelable {
        //成就名称
        @SerializedName("ne")
        private String name;
        //成就类型
        @SerializedName("tt")
        private int taskType;
        @SerializedName("ttid")
        private long taskTypeId;
        @SerializedName("tv")
        private long taskValue;
        //成就图标
        @SerializedName("iu")
        private String iconUrl;
        // 成就图片 URL
        @SerializedName("pu")
        private String picUrl;
        @SerializedName("dp")
        private String description;
        @SerializedName("ew")
        private String extraWord;
        @SerializedName("tid")
        private long taskId;
        @SerializedName("ic")
        private String iconCode;
        @SerializedName("it")
        private String itemText;
        // 匹配状态
        @SerializedName("ms")
        private int matchStatus;

        @SerializedName("ap")
        private String appPic;

        @SerializedName("pc")
        private String pcPicture;

        /**
         * Here Stage resolves to AchievementUpdateListInfo.Stage, the one with a value, a picture
         * and extra text.
         */
        @SerializedName("stl")
        private List<Stage> stages; //不同阶段成就的信息

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Wire order: taskId, name, iconUrl, taskType, taskTypeId, taskValue, then the text
            // fields, matchStatus and stages. The constructor below must keep it.
            dest.writeLong(this.taskId);
            dest.writeString(this.name);
            dest.writeString(this.iconUrl);
            dest.writeInt(this.taskType);
            dest.writeLong(this.taskTypeId);
            dest.writeLong(this.taskValue);
            dest.writeString(this.description);
            dest.writeString(this.picUrl);
            dest.writeString(this.extraWord);
            dest.writeString(this.pcPicture);
            dest.writeString(this.iconCode);
            dest.writeString(this.itemText);
            dest.writeString(this.appPic);
            dest.writeInt(this.matchStatus);
            dest.writeTypedList(this.stages);
        }

        /**
         * pcPicture is read before iconCode, mirroring the writes rather than the declarations.
         */
        protected AchievementUpdateListInfo(Parcel in) {
            this.taskId = in.readLong();
            this.name = in.readString();
            this.iconUrl = in.readString();
            this.taskType = in.readInt();
            this.taskTypeId = in.readLong();
            this.taskValue = in.readLong();
            this.description = in.readString();
            this.picUrl = in.readString();
            this.extraWord = in.readString();
            this.pcPicture = in.readString();
            this.iconCode = in.readString();
            this.itemText = in.readString();
            this.appPic = in.readString();
            this.matchStatus = in.readInt();
            // Uses this class's own Stage.CREATOR, pairing with the writeTypedList of stages.
            this.stages = in.createTypedArrayList(Stage.CREATOR);
        }

        public static final Parcelable.Creator<AchievementUpdateListInfo> CREATOR = new Parcelable.Creator<AchievementUpdateListInfo>() {
            @Override
            public AchievementUpdateListInfo createFromParcel(Parcel source) {
                return new AchievementUpdateListInfo(source);
            }

            @Override
            public AchievementUpdateListInfo[] newArray(int size) {
                return new AchievementUpdateListInfo[size];
            }
        };

        public String getPicUrl() {
            return picUrl;
        }

        public String getPcPicture() {
            return pcPicture;
        }

        public List<Stage> getStages() {
            return stages;
        }

        public long getTaskId() {
            return taskId;
        }

        public long getTaskTypeId() {
            return taskTypeId;
        }

        public int getTaskType() {
            return taskType;
        }

        public long getTaskValue() {
            return taskValue;
        }

        public String getAppPic() {
            return appPic;
        }

        public String getDescription() {
            return description;
        }

        public String getExtraWord() {
            return extraWord;
        }

        public String getIconCode() {
            return iconCode;
        }

        public String getItemText() {
            return itemText;
        }

        /**
         * One stage of an achievement. Its parcel order is stageId, stageValue, picUrl, then
         * extraWord, which is not the declared order.
         */
        public static class Stage implements Parcelable {
            //阶段特殊文案
            @SerializedName("ew")
            private String extraWord;
            //阶段id
            @SerializedName("stid")
            private long stageId;
            //阶段值
            @SerializedName("stv")
            private long stageValue;
            // 阶段图片 URL
            @SerializedName("pu")
            private String picUrl;

            public String getExtraWord() {
                return extraWord;
            }

            public long getStageId() {
                return stageId;
            }

            public long getStageValue() {
                return stageValue;
            }

            public String getPicUrl() {
                return picUrl;
            }

            /**
             * Reads the two longs first and the two strings after, as writeToParcel writes them.
             */
            protected Stage(Parcel in) {
                stageId = in.readLong();
                stageValue = in.readLong();
                picUrl = in.readString();
                extraWord = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(stageId);
                dest.writeLong(stageValue);
                dest.writeString(picUrl);
                dest.writeString(extraWord);
            }

            public static final Parcelable.Creator<Stage> CREATOR = new Parcelable.Creator<Stage>() {
                @Override
                public Stage createFromParcel(Parcel in) {
                    return new Stage(in);
                }

                @Override
                public Stage[] newArray(int size) {
                    return new Stage[size];
                }
            };
        }

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getMatchStatus() {
            return matchStatus;
        }
    }

    /**
     * A poll option with text, several picture variants and a vote count. All eight fields are
     * parceled in declaration order.
     */
    public static class InteractVoteOption implements Parcelable {
        // 选项ID
        @SerializedName("optionId")
        private long optionId;

        // 文案
        @SerializedName("text")
        private String text;

        // 图片
        @SerializedName("picture")
        private String picture;

        @SerializedName("pictureCp")
        private String pictureCp;

        // 选中图
        @SerializedName("pictureSel")
        private String pictureSelected;

        @SerializedName("pictureCpSel")
        private String pictureCpSelected;

        // webp图
        @SerializedName("webp")
        private String webp;

        // 票数
        @SerializedName("num")
        private long count;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.optionId);
            dest.writeString(this.text);
            dest.writeString(this.picture);
            dest.writeString(this.pictureCp);
            dest.writeString(this.pictureSelected);
            dest.writeString(this.pictureCpSelected);
            dest.writeString(this.webp);
            // The JSON key num fills count as a long.
            dest.writeLong(this.count);
        }

        protected InteractVoteOption(Parcel in) {
            this.optionId = in.readLong();
            this.text = in.readString();
            this.picture = in.readString();
            this.pictureCp = in.readString();
            this.pictureSelected = in.readString();
            this.pictureCpSelected = in.readString();
            this.webp = in.readString();
            this.count = in.readLong();
        }

        public static final Parcelable.Creator<InteractVoteOption> CREATOR = new Parcelable.Creator<InteractVoteOption>() {
            @Override
            public InteractVoteOption createFromParcel(Parcel source) {
                return new InteractVoteOption(source);
            }

            @Override
            public InteractVoteOption[] newArray(int size) {
                return new InteractVoteOption[size];
            }
        };
    }

    /**
     * An item id paired with a count from the JSON key num, parceled id first.
     */
    public static class InteractCpResult implements Parcelable {
        @SerializedName("itemId")
        private String itemId;

        @SerializedName("num")
        private long num;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.itemId);
            dest.writeLong(this.num);
        }

        protected InteractCpResult(Parcel in) {
            this.itemId = in.readString();
            this.num = in.readLong();
        }

        public static final Parcelable.Creator<InteractCpResult> CREATOR = new Parcelable.Creator<InteractCpResult>() {
            @Override
            public InteractCpResult createFromParcel(Parcel source) {
                return new InteractCpResult(source);
            }

            @Override
            public InteractCpResult[] newArray(int size) {
                return new InteractCpResult[size];
            }
        };
    }
}
