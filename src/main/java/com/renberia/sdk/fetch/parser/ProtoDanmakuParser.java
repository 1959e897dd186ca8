/*
 * Turns a protobuf danmaku response, read from the loader's data stream, into a danmaku
 * collection. parse() decodes the stream and hands the bucket list to buildDanmakus. buildDanmakus
 * flattens the buckets and converts each supported item through createDanmaku, which uses
 * parseColorInfo, parseFlags and parseVoteInfo for its JSON-encoded fields. A second pass then
 * links replies to parents, rewrites sub-types and content types, and marks highlighted items. The
 * result is stored in mDanmakus, which getDanmakuParserLog summarizes, so the log only reflects a
 * collection once parse has stored one.
 */
package com.renberia.sdk.fetch.parser;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.velreren.danmaku.contract.contants.DanmakuContentType;
import com.velreren.danmaku.danmaku.custom.DanmakuZVersion;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.ColorInfo;
import com.velreren.danmaku.danmaku.model.DanmakuExtraInfo;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.TextStyle;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.model.android.Danmakus;
import com.velreren.danmaku.danmaku.model.DanmakuBtnInfo;
import com.velreren.danmaku.danmaku.model.DanmakuIterator;
import com.velreren.danmaku.danmaku.parser.BaseDanmakuParser;
import com.velreren.danmaku.danmaku.parser.DanmakuSource;
import com.velreren.danmaku.danmaku.util.DanmakuLogger;
import com.velreren.danmaku.danmaku.util.DanmakuUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pb.DanmakuResponse;
import pb.DanmakuResponse.DanmakuBucket;
import pb.DanmakuResponse.DanmakuBucket.DanmakuItem;
import textstyle.TextStyleManager;

/**
 * Parser for the protobuf response format; the base parser supplies mDataSource, mContext, mTimer,
 * mDispDensity, mDanmakus and mParseStateCode, which this class reads or sets.
 */
class ProtoDanmakuParser extends BaseDanmakuParser {
    /**
     * Created lazily the first time a build runs with the show-like random test enabled, then
     * reused by later builds on the same parser.
     */
    Random random;

    ProtoDanmakuParser() {
    }

    /**
     * Builds the collection in two passes: the first creates and adds danmakus in bucket order,
     * the second walks the collection to link replies and adjust fields. Linked parents are
     * removed only after the walk ends. An empty bucket list yields an empty collection. A
     * non-numeric required number in an item propagates out as NumberFormatException, which parse
     * turns into its generic failure code.
     */
    private IDanmakus buildDanmakus(List<DanmakuBucket> list) {
        // Vote ids of sub-type 35 danmakus that carry button info; only its size is used later, to
        // choose score type 2 for more than one distinct id and 1 otherwise.
        Set hashSet = new HashSet<>();
        // Maps danmaku id to danmaku for parent and child lookups; a duplicate id overwrites, so
        // lookups find the last added danmaku with that id.
        Map hashMap = new HashMap<>();
        List randomLikeCandidates = new ArrayList<>();
        IDanmakus iDanmakus = new Danmakus();
        if (list.isEmpty()) {
            return iDanmakus;
        }
        // Flattening keeps the items in bucket order, then in item order within each bucket.
        List items = new ArrayList<>();
        for (int bucketIndex = 0; bucketIndex < list.size(); bucketIndex++) {
            items.addAll(list.get(bucketIndex).getItemsList());
        }
        // Counts every danmaku that was created, including ones later skipped for a null duration,
        // so the index values in the collection can have gaps.
        int index = 0;
        // Becomes 1 when any created danmaku starts between 1140 and 1200 seconds inclusive; only
        // then does the second pass look for a vip-same danmaku.
        int inVipSamePeriod = 0;
        for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
            DanmakuItem danmakuItem = (DanmakuItem) items.get(itemIndex);
            // The content type is parsed without a guard here. An item passes only if its type is
            // supported and it has either no z-version info or a supported version.
            if (DanmakuContentType.isSupportedDanmaku(Integer.parseInt(danmakuItem.getContentType()))
                    && (danmakuItem.getZVersionInfo() == null
                            || DanmakuZVersion.isSupported(danmakuItem.getZVersionInfo().getVersion()))) {
                BaseDanmaku createdDanmaku = createDanmaku(danmakuItem);
                if (createdDanmaku != null) {
                    if (createdDanmaku.getExtraData() instanceof DanmakuExtraInfo) {
                        DanmakuExtraInfo danmakuExtraInfo = (DanmakuExtraInfo) createdDanmaku.getExtraData();
                        // A notice danmaku is added 500 ms ahead of the first waterfall danmaku;
                        // for example, a danmaku at 12000 ms gets a notice at 11500 ms.
                        if (danmakuExtraInfo.isFirstWaterFall()) {
                            BaseDanmaku noticeDanmaku = getNoticeDanmaku();
                            noticeDanmaku.setTime(createdDanmaku.getTime() - 500L);
                            iDanmakus.addItem(noticeDanmaku);
                        }
                        DanmakuBtnInfo danmakuBtnInfo = danmakuExtraInfo.getDanmakuBtnInfo();
                        if (danmakuBtnInfo != null && createdDanmaku.getSubType() == 35) {
                            hashSet.add(danmakuBtnInfo.getVoteId());
                        }
                    }
                    // Whole seconds by truncation; for example, 1145500 ms gives 1145, which lies
                    // in the 1140 to 1200 window.
                    int timeSeconds = (int) (createdDanmaku.getTime() / 1000L);
                    if (timeSeconds >= 1140 && timeSeconds <= 1200) {
                        inVipSamePeriod = 1;
                    }
                    int nextIndex = index + 1;
                    createdDanmaku.index = index;
                    if (createdDanmaku.text == null) {
                        createdDanmaku.text = "";
                    }
                    // Text below 16 density-scaled pixels is raised to that floor; for example,
                    // density 3 gives a minimum of 48 px.
                    float minTextSize = mDispDensity * 16.0F;
                    if (createdDanmaku.getTextSizePX() < minTextSize) {
                        createdDanmaku.textSizePX = minTextSize;
                    }
                    // Only danmakus with a duration are added to the collection and the id map, so
                    // one without a duration can never serve as a parent.
                    if (createdDanmaku.duration != null) {
                        createdDanmaku.setTimer(mTimer);
                        createdDanmaku.flags = this.mContext.mGlobalFlagValues;
                        iDanmakus.addItem(createdDanmaku);
                        hashMap.put(createdDanmaku.getDanmakuId(), createdDanmaku);
                    }
                    index = nextIndex;
                }
            }
        }
        // The second pass also sees the notice danmakus added above.
        DanmakuIterator it = iDanmakus.iterator();
        List replacedParents = new ArrayList<>();
        // Ensures only the first qualifying sub-type 35 danmaku in iteration order gets a
        // show-score type.
        int scoreTypeSet = 0;
        // Holds the vip-same candidate. A candidate must have more likes than dislikes and
        // strictly more likes than the best so far, so on a tie the earlier danmaku wins; for
        // example, likes 10 and dislikes 3 replace a best of 8.
        BaseDanmaku danmaku = null;
        int maxLikeCount = 0;
        while (it.hasNext()) {
            BaseDanmaku next = it.next();
            if (inVipSamePeriod != 0 && next.getSubType() == 0 && !DanmakuContentType.isRole(next.contentType)
                    && (next.isVipColor() || next.hasSpecialEffectType())
                    && !next.isArbitrationColorLevel1() && !next.isArbitrationColorLevel2()
                    && next.getExtraData() instanceof DanmakuExtraInfo) {
                int dissCount = ((DanmakuExtraInfo) next.getExtraData()).getDissCount();
                int likeCount = next.getLikeCount();
                if (likeCount - dissCount > 0 && likeCount > maxLikeCount) {
                    maxLikeCount = likeCount;
                    danmaku = next;
                }
            }
            // Each parent keeps a single child id. The first eligible reply is linked; a later
            // reply replaces the current child only if its score is higher. Parents of sub-type 80
            // accept only sub-type 81 replies, and the first link also needs more than 5 likes.
            if (!TextUtils.isEmpty(next.getParentId())) {
                BaseDanmaku baseDanmaku = (BaseDanmaku) hashMap.get(next.getParentId());
                if (baseDanmaku != null) {
                    if (TextUtils.isEmpty(baseDanmaku.getChildId())) {
                        if (baseDanmaku.getSubType() == 80) {
                            if (next.getLikeCount() > 5 && next.getSubType() == 81) {
                                next.setParentDanmaku(baseDanmaku);
                                baseDanmaku.setChildId(next.getDanmakuId());
                                // The parent is queued for removal, not removed now, because the
                                // collection is still being iterated; it is queued only on its
                                // first link, so it appears at most once.
                                replacedParents.add(baseDanmaku);
                            }
                        } else {
                            applyReplyType(next, baseDanmaku);
                            next.setParentDanmaku(baseDanmaku);
                            baseDanmaku.setChildId(next.getDanmakuId());
                            replacedParents.add(baseDanmaku);
                        }
                    } else {
                        // If the current child id has no entry in the map, no replacement happens
                        // and the first link stays.
                        BaseDanmaku baseDanmaku2 = (BaseDanmaku) hashMap.get(baseDanmaku.getChildId());
                        if (baseDanmaku.getSubType() == 80) {
                            if (baseDanmaku2 != null && next.getSubType() == 81
                                    && baseDanmaku2.getScore() < next.getScore()) {
                                next.setParentDanmaku(baseDanmaku);
                                // The replaced child loses its parent link, leaving the parent
                                // linked only from the new child.
                                baseDanmaku2.setParentDanmaku(null);
                                baseDanmaku.setChildId(next.getDanmakuId());
                            }
                        } else if (baseDanmaku2 != null && baseDanmaku2.getScore() < next.getScore()) {
                            applyReplyType(next, baseDanmaku);
                            next.setParentDanmaku(baseDanmaku);
                            baseDanmaku2.setParentDanmaku(null);
                            baseDanmaku.setChildId(next.getDanmakuId());
                        }
                    }
                }
            }
            // Sub-types 82 and 75 take the like-versus-dislike branch; all other sub-types go
            // through the role-tag and score-type checks.
            if (next.getSubType() != 82 && next.getSubType() != 75) {
                // Role tag danmakus get their content type remapped: 8 becomes 0, 108 becomes 100,
                // and any other role type becomes 200.
                if (DanmakuUtils.isTagDanmaku(next) && DanmakuContentType.isRole(next.contentType)) {
                    int contentType = next.contentType;
                    if (contentType == 8) {
                        next.contentType = 0;
                    } else if (contentType == 108) {
                        next.contentType = 100;
                    } else {
                        next.contentType = 200;
                    }
                } else if (next.getSubType() == 35 && !hashSet.isEmpty() && scoreTypeSet == 0) {
                    next.setShowScoreType(hashSet.size() > 1 ? 2 : 1);
                    scoreTypeSet = 1;
                }
            } else {
                // A sub-type 82 or 75 danmaku whose likes do not exceed its dislikes drops to
                // sub-type 0; for example, 2 likes and 2 dislikes gives 0, so the fixed style
                // below applies only while the sub-type is still 75.
                Object extraData = next.getExtraData();
                if (extraData instanceof DanmakuExtraInfo) {
                    int dissCount = ((DanmakuExtraInfo) extraData).getDissCount();
                    if (next.getLikeCount() <= dissCount) {
                        next.setSubType(0);
                    }
                }
                if (next.getSubType() == 75) {
                    next.setTextStyle(new TextStyle(-1, -16777216));
                }
            }
            if (next.getSubType() == 98) {
                DanmakuContext context = this.mContext;
                if (context != null) {
                    context.getContextCallback();
                }
            }
            // This check runs after the sub-type reset above, so a danmaku just reset to 0 can
            // also become a candidate when it shows neither like nor reply.
            if (DanmakuContext.sShowLikeRandomTest != 0 && next.getExtraData() instanceof DanmakuExtraInfo
                    && !((DanmakuExtraInfo) next.getExtraData()).isShowLike()
                    && !((DanmakuExtraInfo) next.getExtraData()).isShowReply() && next.getSubType() == 0) {
                randomLikeCandidates.add(next);
            }
        }
        // Removing linked parents leaves them reachable only through their child's parent link.
        for (BaseDanmaku parent : (List<BaseDanmaku>) replacedParents) {
            if (parent != null) {
                iDanmakus.removeItem(parent);
            }
        }
        // At most one danmaku in the whole collection is marked vip-same.
        if (danmaku != null) {
            danmaku.setVipSame(true);
        }
        if (DanmakuContext.sShowLikeRandomTest != 0) {
            if (random == null) {
                random = new Random();
            }
            // Picks up to sShowLikeRandomTest distinct candidates, removing each pick so it cannot
            // repeat; for example, 3 picks from 2 candidates stop after 2.
            for (int pick = 0; pick < DanmakuContext.sShowLikeRandomTest && randomLikeCandidates.size() > 0; pick++) {
                int nextInt = random.nextInt(randomLikeCandidates.size());
                BaseDanmaku baseDanmaku3 = (BaseDanmaku) randomLikeCandidates.get(nextInt);
                if (baseDanmaku3.getExtraData() instanceof DanmakuExtraInfo) {
                    ((DanmakuExtraInfo) baseDanmaku3.getExtraData()).setShowLike(true);
                    ((DanmakuExtraInfo) baseDanmaku3.getExtraData()).setRandom(true);
                }
                randomLikeCandidates.remove(nextInt);
            }
            randomLikeCandidates.clear();
        }
        // The id map is local, so clearing it only drops its references before return.
        hashMap.clear();
        return iDanmakus;
    }

    /**
     * Maps one protobuf item to a danmaku. Empty string fields leave the danmaku's defaults in
     * place. Some numeric fields fall back to defaults when malformed, while others are parsed
     * unguarded and throw to the caller. Extra info is filled along the way and attached near the
     * end.
     */
    private BaseDanmaku createDanmaku(DanmakuItem danmakuItem) {
        int contentType = Integer.parseInt(danmakuItem.getContentType());
        int emotionType = 0;
        int specialEffectType = 0;
        int versatileEffectType;
        // The three numbers share one try block. If a later one fails, earlier values stay; for
        // example, emotion "2" with special effect "x" gives emotion 2, special effect 0 and
        // versatile effect 0, even if the versatile text was valid.
        try {
            emotionType = !TextUtils.isEmpty(danmakuItem.getEmotionType())
                    ? Integer.parseInt(danmakuItem.getEmotionType()) : 0;
            specialEffectType = !TextUtils.isEmpty(danmakuItem.getSpecialEffectType())
                    ? Integer.parseInt(danmakuItem.getSpecialEffectType()) : 0;
            if (!TextUtils.isEmpty(danmakuItem.getVersatileEffectType())) {
                versatileEffectType = Integer.parseInt(danmakuItem.getVersatileEffectType());
            } else {
                versatileEffectType = 0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            versatileEffectType = 0;
        }
        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(DanmakuContentType.getMatchedLibType(contentType),
                mContext);
        danmaku.setContentType(contentType);
        danmaku.setEmotionType(emotionType);
        danmaku.setSpecialEffectType(specialEffectType);
        danmaku.setVersatileEffectType(versatileEffectType);
        danmaku.setRhymeHits(danmakuItem.getRhymeHits());
        danmaku.setRhymeInfo(danmakuItem.getRhymeInfo());
        String windowText = danmakuItem.getWindow();
        int window;
        // The window defaults to 1 both when the field is empty and when it is not a number.
        try {
            if (!TextUtils.isEmpty(windowText)) {
                window = Integer.parseInt(windowText);
            } else {
                window = 1;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            window = 1;
        }
        danmaku.setWindow(window);
        danmaku.setDanmakuId(danmakuItem.getDanmakuId());
        danmaku.setOriginalText(danmakuItem.getContent());
        danmaku.setParentId(danmakuItem.getParentId());
        danmaku.setMentionedTitle(danmakuItem.getMentionedTitle());
        danmaku.setMentionedTvid(danmakuItem.getMentionedTvid());
        // User numeric fields are parsed unguarded; name color and description are stored as ""
        // when empty.
        DanmakuItem.DanmakuUser user = danmakuItem.getUserInfo();
        if (user != null) {
            danmaku.setAvatarName(user.getAvatarName());
            danmaku.setAvatarPic(user.getAvatarPic());
            danmaku.setUserId(user.getUserId());
            danmaku.setSenderAvatar(user.getSenderAvatar());
            if (!TextUtils.isEmpty(user.getAvatarVipLevel())) {
                danmaku.setAvatarVipLevel(Integer.parseInt(user.getAvatarVipLevel()));
            }
            if (!TextUtils.isEmpty(user.getVipLevel())) {
                danmaku.setVipLevel(Integer.parseInt(user.getVipLevel()));
            }
            if (!TextUtils.isEmpty(user.getAvatarId())) {
                danmaku.setAvatarId(Integer.parseInt(user.getAvatarId()));
            }
            danmaku.setNameColor(TextUtils.isEmpty(user.getNameColor()) ? "" : user.getNameColor());
            danmaku.setUserDescription(TextUtils.isEmpty(user.getUserDescription()) ? "" : user.getUserDescription());
        }
        // The raw content may be null here; buildDanmakus replaces a null text with "".
        danmaku.text = danmakuItem.getContent();
        danmaku.setContainsEmoji(DanmakuUtils.isContainEmoji(danmakuItem.getContent()));
        // Show time is in seconds and converted to ms; for example, show time "30" with offset "2"
        // and random replies enabled gives 32000. Without a show time, the danmaku keeps its
        // default time.
        if (!TextUtils.isEmpty(danmakuItem.getShowTime())) {
            // optional random offset (seconds) added to the show time
            long randomOffset = DanmakuContext.sReplyRandomEnable && !TextUtils.isEmpty(danmakuItem.getRandomOffset())
                    ? Long.parseLong(danmakuItem.getRandomOffset()) * 1000L : 0L;
            danmaku.setTime(Long.parseLong(danmakuItem.getShowTime()) * 1000L + randomOffset);
        }
        if (!TextUtils.isEmpty(danmakuItem.getTotalCommentCount())) {
            danmaku.setTotalCommentCount(Integer.parseInt(danmakuItem.getTotalCommentCount()));
        }
        if (!TextUtils.isEmpty(danmakuItem.getCommentCount())) {
            danmaku.setCommentCount(Integer.parseInt(danmakuItem.getCommentCount()));
        }
        // The hex color is ORed with 0xff000000 to force full alpha; for example, "ff0000" becomes
        // 0xffff0000.
        boolean empty = TextUtils.isEmpty(danmakuItem.getColor());
        int defaultStroke = -16777216;
        if (!empty) {
            danmaku.setTextStyle(TextStyleManager.getInstance()
                    .getTextStyle(Integer.parseInt(danmakuItem.getColor(), 16) | 0xff000000));
            danmaku.textShadowColor = -1728053248;
        }
        // A parsed color info replaces the plain color style. Type 0 uses the first detail color,
        // and type 1 needs at least two details for a gradient. A stroke hex is forced opaque like
        // the main color, and an orientation of exactly "2" selects vertical. Any other type, or
        // too few gradient details, keeps the earlier style.
        if (!TextUtils.isEmpty(danmakuItem.getColorInfo())) {
            ColorInfo colorInfo = parseColorInfo(danmakuItem.getColorInfo());
            if (colorInfo != null) {
                if (colorInfo.getType() == 0) {
                    int[] details = colorInfo.getDetails();
                    int textColor = details != null && details.length > 0 ? details[0] : 16777215;
                    int strokeColor = !TextUtils.isEmpty(colorInfo.getStroke())
                            ? 0xff000000 | Integer.parseInt(colorInfo.getStroke(), 16) : defaultStroke;
                    danmaku.setTextStyle(new TextStyle(Integer.parseInt(colorInfo.getId()), textColor, strokeColor));
                } else if (colorInfo.getType() == 1) {
                    int[] details = colorInfo.getDetails();
                    if (details != null && details.length > 1) {
                        int strokeColor = !TextUtils.isEmpty(colorInfo.getStroke())
                                ? 0xff000000 | Integer.parseInt(colorInfo.getStroke(), 16) : defaultStroke;
                        TextStyle.GradientOrientation orientation = TextStyle.GradientOrientation.HORIZONTAL;
                        TextStyle.GradientOrientation gradientOrientation = !TextUtils.isEmpty(colorInfo.getOrientation())
                                && "2".equals(colorInfo.getOrientation()) ? TextStyle.GradientOrientation.VERTICAL
                                : orientation;
                        danmaku.setTextStyle(new TextStyle(Integer.parseInt(colorInfo.getId()), details[0], strokeColor,
                                details, gradientOrientation));
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(danmakuItem.getLikeCount())) {
            danmaku.setLikeCount(Integer.parseInt(danmakuItem.getLikeCount()));
        }
        if (!TextUtils.isEmpty(danmakuItem.getReplyCount())) {
            danmaku.setReplyCount(Integer.parseInt(danmakuItem.getReplyCount()));
        }
        if (!TextUtils.isEmpty(danmakuItem.getSubType())) {
            danmaku.setSubType(Integer.parseInt(danmakuItem.getSubType()));
        }
        if (!TextUtils.isEmpty(danmakuItem.getClientExt())) {
            danmaku.setClientExt(danmakuItem.getClientExt());
        }
        if (!TextUtils.isEmpty(danmakuItem.getVotePicture())) {
            danmaku.setVotePicture(danmakuItem.getVotePicture());
        }
        if (!TextUtils.isEmpty(danmakuItem.getStarReplyPicture())) {
            danmaku.setStarReplyPicture(danmakuItem.getStarReplyPicture());
        }
        if (!TextUtils.isEmpty(danmakuItem.getStarName())) {
            danmaku.setStarName(danmakuItem.getStarName());
        }
        if (!TextUtils.isEmpty(danmakuItem.getGrossType())) {
            danmaku.setGrossType(danmakuItem.getGrossType());
        }
        if (!TextUtils.isEmpty(danmakuItem.getLegendaryWord())) {
            danmaku.setLegendaryWord(danmakuItem.getLegendaryWord());
        }
        if (!TextUtils.isEmpty(danmakuItem.getExtMap())) {
            danmaku.setExtMap(danmakuItem.getExtMap());
        }
        if (!TextUtils.isEmpty(danmakuItem.getActivityId())) {
            danmaku.setActivityId(danmakuItem.getActivityId());
        }
        // Only the exact string "true" counts as true, here and in the other boolean text fields
        // below.
        danmaku.setSpoilerGuess("true".equals(danmakuItem.getSpoilerGuess()));
        // A non-numeric dirty level is stored as 0; an empty one is not set at all.
        if (!TextUtils.isEmpty(danmakuItem.getDirtyLevel())) {
            int dirtyLevel;
            try {
                dirtyLevel = Integer.parseInt(danmakuItem.getDirtyLevel());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                dirtyLevel = 0;
            }
            danmaku.setDirtyLevel(dirtyLevel);
        }
        String legendaryEventText = danmakuItem.getLegendaryEvent();
        if (!TextUtils.isEmpty(legendaryEventText)) {
            int legendaryEvent;
            try {
                legendaryEvent = Integer.parseInt(legendaryEventText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                legendaryEvent = 0;
            }
            danmaku.setLegendaryEvent(legendaryEvent);
        }
        // A malformed score leaves the score unset, and so does a malformed add time below.
        String scoreText = danmakuItem.getScore();
        if (!TextUtils.isEmpty(scoreText)) {
            try {
                danmaku.setScore(Float.parseFloat(scoreText));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        String addTimeText = danmakuItem.getAddTime();
        if (!TextUtils.isEmpty(addTimeText)) {
            try {
                danmaku.setAddTime(Long.parseLong(addTimeText));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Grass info is stored only when its length is positive and the mentioned id is non-empty;
        // malformed JSON is logged and ignored.
        String grassInfoText = danmakuItem.getGrassInfo();
        if (!TextUtils.isEmpty(grassInfoText)) {
            try {
                JSONObject jSONObject = new JSONObject(grassInfoText);
                int beginIndex = jSONObject.optInt("beginIndex", 0);
                int length = jSONObject.optInt("length", 0);
                String mentionedId = jSONObject.optString("mentionedId", "");
                if (length > 0 && !TextUtils.isEmpty(mentionedId)) {
                    danmaku.setGrassInfo(new BaseDanmaku.GrassInfo(beginIndex, length, mentionedId));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only the flags and the button info are parsed from JSON here; the other extra fields are
        // plain strings or numbers taken straight from the item.
        DanmakuExtraInfo info = new DanmakuExtraInfo();
        info.setPunchlineRes(danmakuItem.getPunchlineRes());
        info.setIsSpoiler("true".equals(danmakuItem.getIsSpoiler()));
        info.setFirstWaterFall("true".equals(danmakuItem.getFirstWaterFall()));
        if (!TextUtils.isEmpty(danmakuItem.getDissCount())) {
            info.setDissCount(Integer.parseInt(danmakuItem.getDissCount()));
        }
        if (!TextUtils.isEmpty(danmakuItem.getPlusCount())) {
            info.setPlusCount(Integer.parseInt(danmakuItem.getPlusCount()));
        }
        if (!TextUtils.isEmpty(danmakuItem.getPunchlineEventId())) {
            info.setPunchlineEventId(Long.parseLong(danmakuItem.getPunchlineEventId()));
        }
        if (!TextUtils.isEmpty(danmakuItem.getHalfScreenShow())) {
            info.setHalfScreenShow(Integer.parseInt(danmakuItem.getHalfScreenShow()));
        }
        if (!TextUtils.isEmpty(danmakuItem.getSrc())) {
            info.setSrc(Integer.parseInt(danmakuItem.getSrc()));
        }
        if (!TextUtils.isEmpty(danmakuItem.getScoreLevel())) {
            info.setScoreLevel(Integer.parseInt(danmakuItem.getScoreLevel()));
        }
        if (!TextUtils.isEmpty(danmakuItem.getShowLike())) {
            info.setShowLike("true".equals(danmakuItem.getShowLike()));
        }
        if (!TextUtils.isEmpty(danmakuItem.getShowReply())) {
            info.setShowReply("true".equals(danmakuItem.getShowReply()));
        }
        if (!TextUtils.isEmpty(danmakuItem.getShowLikeTest())) {
            info.setShowLikeTest("true".equals(danmakuItem.getShowLikeTest()));
        }
        if (!TextUtils.isEmpty(danmakuItem.getFlags())) {
            parseFlags(danmaku, info, danmakuItem.getFlags());
        }
        if (!TextUtils.isEmpty(danmakuItem.getBtnType())) {
            info.setBtnType(Integer.parseInt(danmakuItem.getBtnType()));
        }
        if (!TextUtils.isEmpty(danmakuItem.getBtnInfo())) {
            parseVoteInfo(danmakuItem.getBtnInfo(), info);
        }
        if (!TextUtils.isEmpty(danmakuItem.getHitMaskWord())) {
            danmaku.setHitMaskWord("true".equals(danmakuItem.getHitMaskWord()));
        }
        danmaku.setExtraData(info);
        // Runs after the score parse, so an out-of-bounds danmaku always ends with score 1.0
        // whatever the item said.
        if (danmaku.isOutOfBounds()) {
            danmaku.setScore(1.0F);
        }
        return danmaku;
    }

    /**
     * Returns null for empty or malformed JSON. Missing keys default to type 0 and empty strings,
     * and details are set only when present and non-empty.
     */
    private ColorInfo parseColorInfo(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            ColorInfo colorInfo = new ColorInfo();
            colorInfo.setType(jSONObject.optInt("type", 0));
            colorInfo.setExt(jSONObject.optString("ext", ""));
            colorInfo.setId(jSONObject.optString("id", ""));
            colorInfo.setOrientation(jSONObject.optString("orientation", ""));
            colorInfo.setStroke(jSONObject.optString("stroke", ""));
            String optString = jSONObject.optString("details");
            if (!TextUtils.isEmpty(optString)) {
                colorInfo.setDetails(optString);
            }
            return colorInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each flag is true only when its key holds exactly 1, and missing keys give false. Malformed
     * JSON fails at construction, before any setter runs, so the extra info stays unchanged.
     */
    private void parseFlags(BaseDanmaku baseDanmaku, DanmakuExtraInfo danmakuExtraInfo, String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            int optInt = jSONObject.optInt("alternate_like_flag", 0);
            int optInt2 = jSONObject.optInt("not_liking_action_effect_flag", 0);
            int optInt3 = jSONObject.optInt("not_replying_action_effect_flag", 0);
            int optInt4 = jSONObject.optInt("low_user_content_comment_del_flag", 0);
            int optInt5 = jSONObject.optInt("low_user_hide_flag", 0);
            int optInt6 = jSONObject.optInt("zero_likes_experiment_flag", 0);
            int optInt7 = jSONObject.optInt("start_zero_likes_experiment_flag", 0);
            int optInt8 = jSONObject.optInt("new_bullet_pingback_flag", 0);
            int optInt9 = jSONObject.optInt("drama_fan_flag", 0);
            int optInt10 = jSONObject.optInt("start_low", 0);
            // The filter flags are set only for a non-empty array; duplicate entries collapse in
            // the set.
            JSONArray optJSONArray = jSONObject.optJSONArray("experiment_filter_flag");
            if (optJSONArray != null && optJSONArray.length() > 0) {
                Set<String> filterFlags = new HashSet<>();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    filterFlags.add(optJSONArray.optString(i, ""));
                }
                danmakuExtraInfo.setFilterFlags(filterFlags);
            }
            danmakuExtraInfo.setHasAlternateFlag(optInt == 1);
            danmakuExtraInfo.setHasLikeEffectFlag(optInt2 == 1);
            danmakuExtraInfo.setHasReplyEffectFlag(optInt3 == 1);
            danmakuExtraInfo.setHasDeleteFlag(optInt4 == 1);
            danmakuExtraInfo.setHasHideFlag(optInt5 == 1);
            // Each setter reads the value of its own key; the zero-like values are read in a
            // different order from the one they are set in.
            danmakuExtraInfo.setHeadZeroLikeFlag(optInt7 == 1);
            danmakuExtraInfo.setZeroLikeFlag(optInt6 == 1);
            danmakuExtraInfo.setNewDanmakuPingbackFlag(optInt8 == 1);
            danmakuExtraInfo.setHasFansFlag(optInt9 == 1);
            danmakuExtraInfo.setHasStartLowFlag(optInt10 == 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches button info only when an options array exists and yields at least one entry.
     * Missing option fields default to empty strings, 0 or false, and malformed JSON leaves the
     * extra info unchanged.
     */
    private void parseVoteInfo(String str, DanmakuExtraInfo danmakuExtraInfo) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            String optString = jSONObject.optString("voteId", "");
            String optString2 = jSONObject.optString("vcId", "");
            String optString3 = jSONObject.optString("competitor", "");
            long optLong = jSONObject.optLong("activityId", 0L);
            JSONArray optJSONArray = jSONObject.optJSONArray("options");
            if (optJSONArray != null) {
                List<DanmakuBtnInfo.BtnInfoEntry> entries = new ArrayList<>();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    String optString4 = optJSONObject.optString("btnName", "");
                    String optString5 = optJSONObject.optString("bulletContent", "");
                    String optString6 = optJSONObject.optString("optionOid", "");
                    String optString7 = optJSONObject.optString("icon", "");
                    String optString8 = optJSONObject.optString("clickedBgUrl", "");
                    boolean optBoolean = optJSONObject.optBoolean("userHasJoined", false);
                    int optionNum = optJSONObject.optInt("optionNum", 0);
                    DanmakuBtnInfo.BtnInfoEntry btnInfoEntry = new DanmakuBtnInfo.BtnInfoEntry(optString4, optString5,
                            optString6, optionNum, optString7);
                    btnInfoEntry.setUserHasJoined(optBoolean);
                    btnInfoEntry.setClickedBgUrl(optString8);
                    entries.add(btnInfoEntry);
                }
                if (entries.size() != 0) {
                    DanmakuBtnInfo danmakuBtnInfo = new DanmakuBtnInfo(optString, optString2, optString3, entries);
                    danmakuBtnInfo.setActivityId(optLong);
                    danmakuExtraInfo.setDanmakuBtnInfo(danmakuBtnInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply sub-type 230 marks parent 1 and reply 3 under a star parent, or parent 2 and reply 4
     * otherwise. Sub-type 97 marks only the reply with 5, and other sub-types change nothing.
     * buildDanmakus calls this only when the parent is not sub-type 80.
     */
    private void applyReplyType(BaseDanmaku reply, BaseDanmaku parent) {
        if (reply != null && parent != null) {
            if (reply.getSubType() == 230) {
                if (DanmakuContentType.isStar(parent.contentType)) {
                    parent.setReplyType(1);
                    reply.setReplyType(3);
                    return;
                }
                parent.setReplyType(2);
                reply.setReplyType(4);
                return;
            }
            if (reply.getSubType() == 97) {
                reply.setReplyType(5);
            }
        }
    }

    /**
     * Builds a JSON summary of mDanmakus: size, first and last times, a count per content type
     * keyed by its decimal text, and zero-like counts only when positive. For example, two type 0
     * and one type 100 give "0":2 and "100":1. Returns "empty" when there are no danmakus or any
     * step throws.
     */
    public String getDanmakuParserLog() {
        IDanmakus danmakus = this.mDanmakus;
        int size;
        if (danmakus == null) {
            size = 0;
        } else {
            size = danmakus.size();
        }
        if (size > 0) {
            try {
                JSONObject jSONObject = new JSONObject();
                long time = this.mDanmakus.first() == null ? 0L : this.mDanmakus.first().getTime();
                long endTime = this.mDanmakus.last() != null ? this.mDanmakus.last().getTime() : 0L;
                DanmakuIterator it = this.mDanmakus.iterator();
                jSONObject.put("size", size);
                jSONObject.put("startTime", time);
                jSONObject.put("endTime", endTime);
                int zeroLikeCount = 0;
                int headZeroLikeCount = 0;
                while (it.hasNext()) {
                    BaseDanmaku next = it.next();
                    String contentTypeKey = "" + next.contentType;
                    jSONObject.put(contentTypeKey, jSONObject.optInt(contentTypeKey, 0) + 1);
                    if (next.getExtraData() instanceof DanmakuExtraInfo) {
                        DanmakuExtraInfo danmakuExtraInfo = (DanmakuExtraInfo) next.getExtraData();
                        if (danmakuExtraInfo != null) {
                            if (danmakuExtraInfo.isZeroLikeFlag()) {
                                zeroLikeCount++;
                            }
                            if (danmakuExtraInfo.isHeadZeroLikeFlag()) {
                                headZeroLikeCount++;
                            }
                        }
                    }
                }
                if (zeroLikeCount > 0) {
                    jSONObject.put("zeroLikeFilter", zeroLikeCount);
                }
                if (headZeroLikeCount > 0) {
                    jSONObject.put("headZeroLikeFilter", headZeroLikeCount);
                }
                return jSONObject.toString();
            } catch (Exception unused) {
                return "empty";
            }
        }
        return "empty";
    }

    /**
     * Decodes the stream and builds the collection, setting state code 1000 on success. Protobuf,
     * IO and other exceptions, including number errors thrown by buildDanmakus, set 1104, 1105 and
     * 1106 respectively. On failure, or on a null response or bucket list, it returns a new empty
     * collection without touching mDanmakus, and the state code changes only when an exception was
     * caught.
     */
    @Override
    protected IDanmakus parse() {
        System.currentTimeMillis();
        DanmakuSource dataSource = (StreamDanmakuLoader) this.mDataSource;
        try {
            DanmakuResponse response = DanmakuResponse.parseFrom((InputStream) dataSource.getDataStream());
            if (response != null && response.getBucketsList() != null) {
                mDanmakus = buildDanmakus(response.getBucketsList());
                mParseStateCode = 1000;
                DanmakuLogger.d("[danmaku][load]", "pb parse success, danmaku info: %s", getDanmakuParserLog());
                return mDanmakus;
            }
        } catch (InvalidProtocolBufferException e) {
            mParseStateCode = 1104;
            DanmakuLogger.d("[danmaku][load]", "pb parse InvalidProtocolBufferException code:%d;msg:%s", 1104,
                    e.getMessage());
        } catch (IOException e) {
            mParseStateCode = 1105;
            DanmakuLogger.d("[danmaku][load]", "pb parse IOException code:%d;msg:%s", 1105, e.getMessage());
        } catch (Exception e) {
            mParseStateCode = 1106;
            DanmakuLogger.d("[danmaku][load]", "pb parse Exception code:%d;msg:%s", 1106, e.getMessage());
        }
        return new Danmakus();
    }
}
