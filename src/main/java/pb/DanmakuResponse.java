/*
 * Parses the danmaku server's protobuf bytes into a three-level tree: a response holds buckets, a
 * bucket holds items, and an item holds string fields plus an optional sender and an optional
 * version sub-message. Each level loops over tags until readTag returns 0. Every nested message
 * goes through readEmbedded, which bounds the stream to that message's length, so the nested loop
 * ends exactly at the message's last byte. StringFields keeps each level's strings in an array
 * indexed by field number. Lists come back as unmodifiable views.
 */
package pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The protobuf answer of the danmaku server for one part of a video: buckets of danmaku items.
 * Read with protobuf-java's wire reader; the field numbers are the FIELD_* constants below (every
 * scalar is a string, as the server sends them). Unknown fields are skipped.
 */
public final class DanmakuResponse {
    public static final int FIELD_BUCKETS = 1;

    private final List<DanmakuBucket> buckets = new ArrayList<>();

    public static DanmakuResponse parseFrom(InputStream input) throws IOException {
        CodedInputStream in = CodedInputStream.newInstance(input);
        DanmakuResponse response = new DanmakuResponse();
        int tag;
        // readTag returns 0 at the end of the input, or at the limit that readEmbedded pushed, and
        // that ends the loop.
        while ((tag = in.readTag()) != 0) {
            if (WireFormat.getTagFieldNumber(tag) == FIELD_BUCKETS) {
                // Field 1 is read as a length-prefixed message without checking its wire type.
                response.buckets.add(readEmbedded(in, DanmakuBucket::parse));
            } else if (!in.skipField(tag)) {
                // skipField returns false for an end-group tag; parsing stops there, and the
                // response keeps the buckets read so far.
                break;
            }
        }
        return response;
    }

    public List<DanmakuBucket> getBucketsList() {
        return Collections.unmodifiableList(buckets);
    }

    /**
     * Reads one embedded message of the given type.
     */
    interface Reader<T> {
        T read(CodedInputStream in) throws IOException;
    }

    /**
     * Shared by every level: the caller passes the parse method of the type expected at this tag.
     */
    private static <T> T readEmbedded(CodedInputStream in, Reader<T> reader) throws IOException {
        // Reads the varint length prefix and makes the stream end after that many bytes, so the
        // nested reader's readTag returns 0 at the embedded message's end; pushLimit returns the
        // previous limit for restoring.
        int limit = in.pushLimit(in.readRawVarint32());
        T value = reader.read(in);
        // Throws InvalidProtocolBufferException when the nested loop stopped on a tag other than
        // 0, as a bucket does when it breaks on an end-group tag.
        in.checkLastTagWas(0);
        // Restores the enclosing limit, so the outer loop continues with the bytes after this
        // message.
        in.popLimit(limit);
        return value;
    }

    /**
     * The string fields of a message, indexed by field number; an unset field reads as "".
     */
    private abstract static class StringFields {
        private final String[] values;

        /**
         * Slot 0 stays unused because protobuf field numbers start at 1; maxField is the highest
         * field number, e.g. DanmakuItem passes 53 and gets 54 slots.
         */
        StringFields(int maxField) {
            values = new String[maxField + 1];
        }

        /**
         * Reads or skips the field that tag starts; returns false for an embedded-message field,
         * which the caller reads itself.
         */
        boolean readString(int tag, CodedInputStream in) throws IOException {
            // The tag's low three bits are the wire type and the rest is the field number.
            int field = WireFormat.getTagFieldNumber(tag);
            // Only an in-range, length-delimited, non-message field is stored; e.g. tag 82 is
            // field 10 (82 >> 3) with wire type 2 (82 & 7), so its text lands in values[10]. A
            // repeated field overwrites the earlier value. A string field sent with another wire
            // type, or a field above maxField, falls through and reads as "".
            if (field < values.length && WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_LENGTH_DELIMITED
                    && !isMessageField(field)) {
                values[field] = in.readString();
                return true;
            }
            // A message field returns false whatever its wire type, with its bytes still unread,
            // so the caller can read it through readEmbedded.
            if (isMessageField(field)) {
                return false;
            }
            // skipField's result is ignored here, so an end-group tag does not stop the caller's
            // loop.
            in.skipField(tag);
            return true;
        }

        /**
         * Subclasses with embedded messages override this; without an override every in-range
         * length-delimited field is taken as a string.
         */
        boolean isMessageField(int field) {
            return false;
        }

        String get(int field) {
            // field must be below values.length or the access throws; each class's getters use
            // only its own FIELD constants, which stay within its maxField.
            String value = values[field];
            return value == null ? "" : value;
        }
    }

    public static final class DanmakuBucket {
        public static final int FIELD_ITEMS = 1;

        private final List<DanmakuItem> items = new ArrayList<>();

        /**
         * Same loop as parseFrom, one level down; it is only called through readEmbedded, whose
         * limit makes readTag return 0 at the bucket's end.
         */
        static DanmakuBucket parse(CodedInputStream in) throws IOException {
            DanmakuBucket bucket = new DanmakuBucket();
            int tag;
            while ((tag = in.readTag()) != 0) {
                // Field 1 of a bucket is taken as an item message, again without a wire-type
                // check.
                if (WireFormat.getTagFieldNumber(tag) == FIELD_ITEMS) {
                    bucket.items.add(readEmbedded(in, DanmakuItem::parse));
                } else if (!in.skipField(tag)) {
                    // An end-group tag stops the bucket early; readEmbedded then throws, because
                    // the last tag was not 0.
                    break;
                }
            }
            return bucket;
        }

        public List<DanmakuItem> getItemsList() {
            return Collections.unmodifiableList(items);
        }

        public static final class DanmakuItem extends StringFields {
            public static final int FIELD_CONTENT_TYPE = 1;
            public static final int FIELD_Z_VERSION_INFO = 2;
            public static final int FIELD_EMOTION_TYPE = 3;
            public static final int FIELD_SPECIAL_EFFECT_TYPE = 4;
            public static final int FIELD_VERSATILE_EFFECT_TYPE = 5;
            public static final int FIELD_RHYME_HITS = 6;
            public static final int FIELD_RHYME_INFO = 7;
            public static final int FIELD_WINDOW = 8;
            public static final int FIELD_DANMAKU_ID = 9;
            public static final int FIELD_CONTENT = 10;
            public static final int FIELD_PARENT_ID = 11;
            public static final int FIELD_MENTIONED_TITLE = 12;
            public static final int FIELD_MENTIONED_TVID = 13;
            public static final int FIELD_USER_INFO = 14;
            public static final int FIELD_SHOW_TIME = 15;
            public static final int FIELD_RANDOM_OFFSET = 16;
            public static final int FIELD_TOTAL_COMMENT_COUNT = 17;
            public static final int FIELD_COMMENT_COUNT = 18;
            public static final int FIELD_COLOR = 19;
            public static final int FIELD_COLOR_INFO = 20;
            public static final int FIELD_LIKE_COUNT = 21;
            public static final int FIELD_REPLY_COUNT = 22;
            public static final int FIELD_SUB_TYPE = 23;
            public static final int FIELD_CLIENT_EXT = 24;
            public static final int FIELD_VOTE_PICTURE = 25;
            public static final int FIELD_STAR_REPLY_PICTURE = 26;
            public static final int FIELD_STAR_NAME = 27;
            public static final int FIELD_GROSS_TYPE = 28;
            public static final int FIELD_LEGENDARY_WORD = 29;
            public static final int FIELD_EXT_MAP = 30;
            public static final int FIELD_ACTIVITY_ID = 31;
            public static final int FIELD_SPOILER_GUESS = 32;
            public static final int FIELD_DIRTY_LEVEL = 33;
            public static final int FIELD_LEGENDARY_EVENT = 34;
            public static final int FIELD_SCORE = 35;
            public static final int FIELD_ADD_TIME = 36;
            public static final int FIELD_GRASS_INFO = 37;
            public static final int FIELD_PUNCHLINE_RES = 38;
            public static final int FIELD_IS_SPOILER = 39;
            public static final int FIELD_FIRST_WATER_FALL = 40;
            public static final int FIELD_DISS_COUNT = 41;
            public static final int FIELD_PLUS_COUNT = 42;
            public static final int FIELD_PUNCHLINE_EVENT_ID = 43;
            public static final int FIELD_HALF_SCREEN_SHOW = 44;
            public static final int FIELD_SRC = 45;
            public static final int FIELD_SCORE_LEVEL = 46;
            public static final int FIELD_SHOW_LIKE = 47;
            public static final int FIELD_SHOW_REPLY = 48;
            public static final int FIELD_SHOW_LIKE_TEST = 49;
            public static final int FIELD_FLAGS = 50;
            public static final int FIELD_BTN_TYPE = 51;
            public static final int FIELD_BTN_INFO = 52;
            public static final int FIELD_HIT_MASK_WORD = 53;

            private DanmakuUser userInfo;
            private ZVersionInfo zVersionInfo;

            private DanmakuItem() {
                // The highest field number sizes the array, so every field from 1 to 53 has a
                // slot.
                super(FIELD_HIT_MASK_WORD);
            }

            @Override
            boolean isMessageField(int field) {
                // Fields 2 and 14 hold sub-messages, so readString leaves them to parse instead of
                // storing them as text.
                return field == FIELD_USER_INFO || field == FIELD_Z_VERSION_INFO;
            }

            static DanmakuItem parse(CodedInputStream in) throws IOException {
                DanmakuItem item = new DanmakuItem();
                int tag;
                while ((tag = in.readTag()) != 0) {
                    // True means the field was stored as a string or skipped; false comes only for
                    // fields 2 and 14.
                    if (item.readString(tag, in)) {
                        continue;
                    }
                    // E.g. tag 114 is field 14 with wire type 2. A second sender replaces the
                    // first instead of merging with it.
                    if (WireFormat.getTagFieldNumber(tag) == FIELD_USER_INFO) {
                        item.userInfo = readEmbedded(in, DanmakuUser::parse);
                    } else {
                        item.zVersionInfo = readEmbedded(in, ZVersionInfo::parse);
                    }
                }
                return item;
            }

            /**
             * Null when the item carries no sender.
             */
            public DanmakuUser getUserInfo() {
                return userInfo;
            }

            /**
             * Null when the item names no lowest client version.
             */
            public ZVersionInfo getZVersionInfo() {
                return zVersionInfo;
            }

            /**
             * Each getter reads its slot through get, so an absent field gives "" rather than
             * null; fields 2 and 14 have no string slot and are read through getZVersionInfo and
             * getUserInfo instead.
             */
            public String getContentType() { return get(FIELD_CONTENT_TYPE); }
            public String getEmotionType() { return get(FIELD_EMOTION_TYPE); }
            public String getSpecialEffectType() { return get(FIELD_SPECIAL_EFFECT_TYPE); }
            public String getVersatileEffectType() { return get(FIELD_VERSATILE_EFFECT_TYPE); }
            public String getRhymeHits() { return get(FIELD_RHYME_HITS); }
            public String getRhymeInfo() { return get(FIELD_RHYME_INFO); }
            public String getWindow() { return get(FIELD_WINDOW); }
            public String getDanmakuId() { return get(FIELD_DANMAKU_ID); }
            public String getContent() { return get(FIELD_CONTENT); }
            public String getParentId() { return get(FIELD_PARENT_ID); }
            public String getMentionedTitle() { return get(FIELD_MENTIONED_TITLE); }
            public String getMentionedTvid() { return get(FIELD_MENTIONED_TVID); }
            public String getShowTime() { return get(FIELD_SHOW_TIME); }
            public String getRandomOffset() { return get(FIELD_RANDOM_OFFSET); }
            public String getTotalCommentCount() { return get(FIELD_TOTAL_COMMENT_COUNT); }
            public String getCommentCount() { return get(FIELD_COMMENT_COUNT); }
            public String getColor() { return get(FIELD_COLOR); }
            public String getColorInfo() { return get(FIELD_COLOR_INFO); }
            public String getLikeCount() { return get(FIELD_LIKE_COUNT); }
            public String getReplyCount() { return get(FIELD_REPLY_COUNT); }
            public String getSubType() { return get(FIELD_SUB_TYPE); }
            public String getClientExt() { return get(FIELD_CLIENT_EXT); }
            public String getVotePicture() { return get(FIELD_VOTE_PICTURE); }
            public String getStarReplyPicture() { return get(FIELD_STAR_REPLY_PICTURE); }
            public String getStarName() { return get(FIELD_STAR_NAME); }
            public String getGrossType() { return get(FIELD_GROSS_TYPE); }
            public String getLegendaryWord() { return get(FIELD_LEGENDARY_WORD); }
            public String getExtMap() { return get(FIELD_EXT_MAP); }
            public String getActivityId() { return get(FIELD_ACTIVITY_ID); }
            public String getSpoilerGuess() { return get(FIELD_SPOILER_GUESS); }
            public String getDirtyLevel() { return get(FIELD_DIRTY_LEVEL); }
            public String getLegendaryEvent() { return get(FIELD_LEGENDARY_EVENT); }
            public String getScore() { return get(FIELD_SCORE); }
            public String getAddTime() { return get(FIELD_ADD_TIME); }
            public String getGrassInfo() { return get(FIELD_GRASS_INFO); }
            public String getPunchlineRes() { return get(FIELD_PUNCHLINE_RES); }
            public String getIsSpoiler() { return get(FIELD_IS_SPOILER); }
            public String getFirstWaterFall() { return get(FIELD_FIRST_WATER_FALL); }
            public String getDissCount() { return get(FIELD_DISS_COUNT); }
            public String getPlusCount() { return get(FIELD_PLUS_COUNT); }
            public String getPunchlineEventId() { return get(FIELD_PUNCHLINE_EVENT_ID); }
            public String getHalfScreenShow() { return get(FIELD_HALF_SCREEN_SHOW); }
            public String getSrc() { return get(FIELD_SRC); }
            public String getScoreLevel() { return get(FIELD_SCORE_LEVEL); }
            public String getShowLike() { return get(FIELD_SHOW_LIKE); }
            public String getShowReply() { return get(FIELD_SHOW_REPLY); }
            public String getShowLikeTest() { return get(FIELD_SHOW_LIKE_TEST); }
            public String getFlags() { return get(FIELD_FLAGS); }
            public String getBtnType() { return get(FIELD_BTN_TYPE); }
            public String getBtnInfo() { return get(FIELD_BTN_INFO); }
            public String getHitMaskWord() { return get(FIELD_HIT_MASK_WORD); }

            public static final class DanmakuUser extends StringFields {
                public static final int FIELD_AVATAR_NAME = 1;
                public static final int FIELD_AVATAR_PIC = 2;
                public static final int FIELD_USER_ID = 3;
                public static final int FIELD_SENDER_AVATAR = 4;
                public static final int FIELD_AVATAR_VIP_LEVEL = 5;
                public static final int FIELD_VIP_LEVEL = 6;
                public static final int FIELD_AVATAR_ID = 7;
                public static final int FIELD_NAME_COLOR = 8;
                public static final int FIELD_USER_DESCRIPTION = 9;

                private DanmakuUser() {
                    // The highest user field is 9, so the array has 10 slots.
                    super(FIELD_USER_DESCRIPTION);
                }

                static DanmakuUser parse(CodedInputStream in) throws IOException {
                    DanmakuUser user = new DanmakuUser();
                    int tag;
                    while ((tag = in.readTag()) != 0) {
                        // This class names no message fields, so readString always returns true
                        // and its result is not needed; fields of any other shape are skipped.
                        user.readString(tag, in);
                    }
                    return user;
                }

                public String getAvatarName() { return get(FIELD_AVATAR_NAME); }
                public String getAvatarPic() { return get(FIELD_AVATAR_PIC); }
                public String getUserId() { return get(FIELD_USER_ID); }
                public String getSenderAvatar() { return get(FIELD_SENDER_AVATAR); }
                public String getAvatarVipLevel() { return get(FIELD_AVATAR_VIP_LEVEL); }
                public String getVipLevel() { return get(FIELD_VIP_LEVEL); }
                public String getAvatarId() { return get(FIELD_AVATAR_ID); }
                public String getNameColor() { return get(FIELD_NAME_COLOR); }
                public String getUserDescription() { return get(FIELD_USER_DESCRIPTION); }
            }

            /**
             * The lowest client version that can show the item.
             */
            public static final class ZVersionInfo extends StringFields {
                public static final int FIELD_VERSION = 1;

                private ZVersionInfo() {
                    // A single field, so the array has two slots and only slot 1 is used.
                    super(FIELD_VERSION);
                }

                static ZVersionInfo parse(CodedInputStream in) throws IOException {
                    ZVersionInfo info = new ZVersionInfo();
                    int tag;
                    while ((tag = in.readTag()) != 0) {
                        info.readString(tag, in);
                    }
                    return info;
                }

                /**
                 * Returns "" when the sub-message was present but carried no version string.
                 */
                public String getVersion() { return get(FIELD_VERSION); }
            }
        }
    }
}
