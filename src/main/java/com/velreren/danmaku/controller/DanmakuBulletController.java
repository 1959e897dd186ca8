/*
 * Feeds timed danmaku items into a BulletEngine as RawBullet objects on a dedicated worker thread.
 * prepareDraw posts updateVisibleDanmakus, which picks the items in a window around the timer and
 * filters them. It then dispatches them in three stages: priority items, then promoted parents,
 * then capped ordinary items. buildRawBullet turns each item into bullet text in which images are
 * inline tags of char 2, image id and char 3, with color, size and italic spans kept as
 * visible-character offsets. The passes share lastUpdateTime, recentIdSets, immediateDanmakuIds
 * and deifyDanmakuIds, which seek, updateTimer and removeAllDanmakus reset. quit stops the worker
 * thread.
 */
package com.velreren.danmaku.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.velreren.danmaku.R;
import com.velreren.danmaku.bullet.BulletAppInfo;
import com.velreren.danmaku.bullet.BulletEngine;
import com.velreren.danmaku.bullet.BulletImageCache;
import com.velreren.danmaku.bullet.BulletImageFactory;
import com.velreren.danmaku.bullet.BulletTextNormalizer;
import com.velreren.danmaku.bullet.FontColorSpan;
import com.velreren.danmaku.bullet.FontItalicSpan;
import com.velreren.danmaku.bullet.FontSizeSpan;
import com.velreren.danmaku.bullet.ImageDescription;
import com.velreren.danmaku.bullet.RawBullet;
import com.velreren.danmaku.bullet.style.BulletAnimationSpan;
import com.velreren.danmaku.bullet.style.BulletBackgroundSpan;
import com.velreren.danmaku.bullet.style.BulletImageSpan;
import com.velreren.danmaku.contract.contants.DanmakuContentType;
import com.velreren.danmaku.danmaku.model.AbsDisplayer;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuEmotionBean;
import com.velreren.danmaku.danmaku.model.DanmakuExtraInfo;
import com.velreren.danmaku.danmaku.model.DanmakuTimer;
import com.velreren.danmaku.danmaku.model.DeifyDanmaku;
import com.velreren.danmaku.danmaku.model.IDanmakuIterator;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.SystemDanmaku;
import com.velreren.danmaku.danmaku.model.TextStyle;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.model.android.Danmakus;
import com.velreren.danmaku.danmaku.util.BitmapUtil;
import com.velreren.danmaku.danmaku.util.DanmakuLog;
import com.velreren.danmaku.danmaku.util.DanmakuUtils;
import com.velreren.danmaku.danmaku.util.NoticeFilterUtils;
import com.velreren.danmaku.emoji.EmojiReader;
import com.velreren.danmaku.utils.UIUtils;

import app.danmaku.DanmakuController2;
import app.danmaku2.DanmakuClickableSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads danmakuList, mTimer, mContext, mDisplayer, drawState and mDanmakuFilters from
 * BaseDanmakuController and pushes finished bullets into bulletEngine. Work that builds bullets
 * runs on workerThread. The synchronized methods share this object's lock with the seek, insert
 * and reset paths, so a pass and a reset cannot interleave inside those methods.
 */
public class DanmakuBulletController extends BaseDanmakuController {

    /**
     * Receives every RawBullet built here and is also asked by isEngineFiltered whether an id is
     * already present. Its listener is set once in the constructor.
     */
    private BulletEngine bulletEngine;
    /**
     * Creates every ImageDescription placed in bullet text or backgrounds. quit clears its cache
     * keys.
     */
    private BulletImageFactory bulletImageFactory;
    /**
     * Timer position in ms where the previous pass ended; the next pass starts its selection here.
     * A value of 0 means no pass has run yet, and updateVisibleDanmakus then treats the start as
     * one second before now. seek and updateTimer overwrite it directly.
     */
    private long lastUpdateTime = 0;
    /**
     * Set through setSeekFlag and consumed by the next pass. That pass may widen its window, puts
     * the engine to sleep and then clears the flag.
     */
    private boolean isSeeking;
    /**
     * Static switch shared by all instances: a pass looks 20 s further back and raises its
     * per-type cap to 100 only when both this and isSeeking are true.
     */
    public static boolean isSeekFilterEnabled = false;
    /**
     * Upper bound on emotion-type bullets dispatched per pass. Values of 1 or below are treated as
     * 1.
     */
    public static int maxRhymeCount = 1;
    /**
     * Ids already sent as deify bullets or promoted parents. The final stage of a pass reads it to
     * decide whether a child goes alone, its parent goes instead, or the item is skipped. It keeps
     * growing across passes until removeAllDanmakus empties it.
     */
    private List<String> deifyDanmakuIds = new ArrayList();
    /**
     * Static flag read throughout building. In preview mode, effects, colors and high-quality
     * decorations are suppressed, and notice-like items are dropped unless fake.
     */
    public static boolean isPreviewMode = false;
    /**
     * Ids sent through insertImmediately. Each pass removes these items from its working set so
     * they are not dispatched again. seek clears the set.
     */
    private HashSet<String> immediateDanmakuIds = new HashSet();
    /**
     * History of the id sets sent by the latest passes, one set per pass and oldest first.
     * Consecutive windows overlap by several seconds, so this history is what stops the same item
     * from being dispatched by several passes in a row.
     */
    private LinkedList<Set<String>> recentIdSets = new LinkedList<>();
    private HandlerThread workerThread;
    private Handler workerHandler;
    private DanmakuContext danmakuContext;

    /**
     * Sets the engine listener and preloads the default avatar, like and background bitmaps
     * through the image factory. It fixes the image height at 80, the same height
     * loadImageDescription scales to, and starts the worker thread and its handler. Both null
     * checks pass here because neither field has an initializer.
     */
    public DanmakuBulletController(DanmakuTimer timer, DanmakuContext danmakuContext,
        DrawTask.TaskListener taskListener, BulletEngine bulletEngine,
        DrawHandler handler) {
        super(timer, danmakuContext, taskListener, handler);
        this.danmakuContext = danmakuContext;
        this.bulletEngine = bulletEngine;
        this.bulletEngine.setListener(bulletListener);
        bulletImageFactory = new BulletImageFactory();
        bulletImageFactory.getDefaultBitmap(DanmakuContext.sAppContext, R.drawable.def_avatar);
        bulletImageFactory.loadLikeBitmap(DanmakuContext.sAppContext, R.drawable.dm_love_white);
        bulletImageFactory.loadBgBitmap(DanmakuContext.sAppContext, R.drawable.dm_background_default);
        BitmapUtil.setImageHeight(80);
        if (workerThread == null) {
            workerThread = new HandlerThread("Bullet-Building Thread");
            workerThread.start();
        }
        if (workerHandler == null) {
            workerHandler = new Handler(workerThread.getLooper());
        }
    }

    /**
     * Builds one item and hands it to the engine. If the item has a parent, the parent is built
     * with this item as owner and sent in its place. The parent carries the item as its child
     * bullet unless the parent's subtype is 80. If either build returns null, nothing is sent.
     */
    private synchronized void dispatchBullet(final BaseDanmaku danmaku) {

        // A deify item can reach here without its parent link. The list is searched from its time
        // to 10 ms later for an entry with the same id that has a parent, and the first match's
        // parent and parent id are copied onto this item. For example, an item at 42000 ms
        // searches the subnew range 42000 to 42010.
        if(DanmakuUtils.isDeifyDanmaku(danmaku)){
            if(danmakuList!=null){
                IDanmakus duration = danmakuList.subnew(danmaku.getTime() , danmaku.getTime()+10);
                if(duration != null){
                    IDanmakuIterator iterator = duration.iterator();
                    while (iterator.hasNext()) {
                        BaseDanmaku baseDanmaku = iterator.next();
                        if(baseDanmaku.getDanmakuId() != null
                            && baseDanmaku.getDanmakuId().equals(danmaku.getDanmakuId())
                            && baseDanmaku.getParentDanmaku() != null) {
                            danmaku.setParentDanmaku(baseDanmaku.getParentDanmaku());
                            danmaku.setParentId(baseDanmaku.getParentId());
                            break;
                        }
                    }
                }
            }
        }

        final RawBullet bullet = buildRawBullet(danmaku, null);
        if (bullet == null) {
            return;
        }
        if (danmaku.getParentDanmaku() != null) {
            final RawBullet parent = buildRawBullet(danmaku.getParentDanmaku(), danmaku);
            if (parent == null) {
                return;
            }
            // The parent bullet is forced to scrolling type 0, whatever placement buildRawBullet
            // chose from its own type.
            parent.setType(0);
            // A subtype-80 parent built with an owner already has the owner's text appended to its
            // content by buildRawBullet, so no separate child bullet is attached in that case.
            if (danmaku.getParentDanmaku().getSubType() != 80) {
                parent.setChildBullet(bullet);
            }
            bulletEngine.addBullet(parent);
        } else {
            bulletEngine.addBullet(bullet);
        }
    }

    /**
     * Appends one pass's ids and first evicts the oldest set when the history already holds
     * duration sets, so at most duration sets are kept. With the limit of 5 used by
     * updateVisibleDanmakus, ids from the last five non-empty passes are remembered. A null or
     * empty set, or a zero duration, adds nothing, so a pass that sent nothing does not push older
     * sets out.
     */
    private synchronized void addRecentIdSet(final Set<String> set, int duration) {
        if (duration == 0 || set == null || set.size() == 0) {
            return;
        }
        if (recentIdSets.size() >= duration) {
            recentIdSets.removeFirst();
        }
        recentIdSets.addLast(set);
    }

    /**
     * Moves every color, size and italic span that starts at or after textStartIndex by shiftValue
     * and keeps its length. This keeps spans aligned after text before them is inserted or
     * removed. Spans that start earlier are left as they are. The owning danmaku's click offset
     * moves by the same amount, plus one when hasLeadEmoji is set. For example, replacing a
     * six-character token with an image shifts spans by -6 and the click offset by -5.
     */
    private void shiftSpanOffsets(RawBullet rawBullet, int textStartIndex, int shiftValue,
        boolean hasLeadEmoji) {
        if (rawBullet == null) {
            return;
        }
        List<FontColorSpan> colorSpans = rawBullet.getFontColorSpan();
        if (colorSpans.size() > 0) {
            for (FontColorSpan span : colorSpans) {
                if (span.startIndex >= textStartIndex) {
                    span.startIndex += shiftValue;
                    span.endIndex += shiftValue;
                }
            }
        }
        List<FontSizeSpan> sizeSpans = rawBullet.getFontSizeSpan();
        if (sizeSpans.size() > 0) {
            for (FontSizeSpan span : sizeSpans) {
                if (span.startIndex >= textStartIndex) {
                    span.startIndex += shiftValue;
                    span.endIndex += shiftValue;
                }
            }
        }

        List<FontItalicSpan> italicSpans = rawBullet.getFontItalicSpan();
        if (italicSpans.size() > 0) {
            for (FontItalicSpan span : italicSpans) {
                if (span.startIndex >= textStartIndex) {
                    span.startIndex += shiftValue;
                    span.endIndex += shiftValue;
                }
            }
        }
        // Only a BaseDanmaku owner carries a click offset. Any other object stored as the bullet's
        // danmaku only gets its spans moved.
        if (rawBullet.getDanmaku() instanceof BaseDanmaku) {
            ((BaseDanmaku) rawBullet.getDanmaku())
                .addClickOffset(hasLeadEmoji ? shiftValue + 1 : shiftValue);
        }
    }

    /**
     * One scheduling pass, posted to the worker thread by prepareDraw. It selects items from
     * lastUpdateTime to the current timer, widened by one second back and four seconds ahead, and
     * removes items seen in recent passes, filtered items and items the engine already holds. It
     * dispatches priority items at once, then promoted parents, then the rest under per-type and
     * emotion caps. Finally it records the ids it sent.
     */
    private synchronized void updateVisibleDanmakus() {
        // Returns without touching lastUpdateTime while drawState is 2 or the engine has not
        // started, so the next pass that runs still covers the skipped time.
        if (drawState == 2 || !bulletEngine.isStarted()) {
            return;
        }
        updateEngineSettings();
        long endTime = mTimer.currMillisecond;
        // Makes each pass look at least one second back. If the timer has not moved past
        // lastUpdateTime, or on the first pass while it is still 0, the start becomes endTime -
        // 1000. For endTime 5000 and lastUpdateTime 0, startTime is 4000. While endTime is 1000 or
        // less, neither clamp applies.
        if (lastUpdateTime >= endTime && endTime > 1000) {
            lastUpdateTime = endTime - 1000;
        }
        if (lastUpdateTime == 0 && endTime > 1000) {
            lastUpdateTime = endTime - 1000;
        }
        long startTime = lastUpdateTime;
        Set<String> idSetSnapshot = new HashSet();
        if (danmakuContext != null) {
            // The callback getter's result is not kept, so this call does not affect the
            // selection.
            danmakuContext.getContextCallback();
        }
        // While seeking with the seek filter on, the start moves 20 s earlier, so items from the
        // preceding 20 s are considered too. For startTime 4000 this gives -16000, which the event
        // window below clamps at 0.
        boolean useSeekFilter = isSeeking && isSeekFilterEnabled;
        if (useSeekFilter) {
            startTime -= 20 * 1000;
        }
        // Window offsets of one second before startTime and four seconds after endTime.
        // recentIdSetLimitSize is (4000 - (-1000)) / 1000 = 5 passes. With startTime 4000 and
        // endTime 5000, items from 3000 to 9000 ms are selected. The lower bound is clamped at 0,
        // so startTime 500 gives 0 rather than -500.
        int[] duration = {-1 * 1000, 4 * 1000};
        int recentIdSetLimitSize = (duration[1] - duration[0]) / 1000;
        long eventStartTime = startTime + duration[0] >= 0 ? startTime + duration[0] : 0;
        long eventEndTime = endTime + duration[1];
        // When a track event is active, every item that reaches the window and show-count checks
        // below is removed, so such a pass dispatches nothing.
        boolean isTrackEnable =
            danmakuContext != null && danmakuContext.getTrackDanmakuEvent() > 0;
        // subnew may return null; in that case nothing is dispatched, but lastUpdateTime still
        // advances and the seek flag is still consumed below.
        Danmakus backup = (Danmakus) danmakuList.subnew(eventStartTime, eventEndTime);
        if (backup != null) {
            // The items are copied into a new container, so the it.remove() calls below edit this
            // working set and not the collection returned by subnew.
            Danmakus accessibleDanmakus = new Danmakus(7, false);
            accessibleDanmakus.addAll(backup.getItems());
            backup = accessibleDanmakus;

            boolean testedTrack = false;
            IDanmakuIterator it = backup.iterator();
            while (it.hasNext()) {
                BaseDanmaku danmaku = it.next();
                // In score-window test mode, the first item in the working set gets window 5 once
                // per pass. A window above 1 exempts an item from the per-type caps in the final
                // stage.
                if (testedTrack == false && mContext.isScoreWindowTest()) {
                    danmaku.setWindow(5);
                    testedTrack = true;
                }
                // Items sent in any of the last five passes are dropped before any filtering runs.
                if (isInRecentSets(danmaku)) {
                    it.remove();
                }
            }
        }
        if (backup != null) {
            final IDanmakuIterator it = backup.iterator();
            // rhymeCount is maxRhymeCount clamped to at least 1, so 0 or 1 gives 1 and 3 gives 3.
            // lastRhymeCount counts the emotion-type items sent in this pass across all three
            // stages.
            int lastRhymeCount = 0, rhymeCount = (maxRhymeCount > 1 ? maxRhymeCount : 1);
            int liveDmCount = 0, liveNoticeCount = 0,
                pipelineDmCount = 0;
            // Per-type cap on ordinary items for this pass: the track count normally, or 100 while
            // seek filtering. The pipeline, live-notice and live counters are shared with the
            // priority stage, so priority items use up the same budget.
            int bulletCountLimit = useSeekFilter ? 100 : mContext.getTracksNums();
            final List<String> visibleDanmakuIds = new ArrayList<>();
            final List<BaseDanmaku> newParents = new ArrayList();
            final List<DeifyDanmaku> newDeifies = new ArrayList();
            final Set<String> interactiveDanmaIds = new HashSet<>();
            while (it.hasNext()) {
                BaseDanmaku backupItem = it.next();
                backupItem.setIsSeek(useSeekFilter);
                // Notice and out-of-bounds items are kept only inside [startTime, endTime). They
                // do not use the extra second back or the four seconds ahead, so they are
                // dispatched only once their own time is reached.
                if (isNoticeOrOutOfBounds(backupItem) &&
                    (backupItem.getTime() < startTime ||
                        backupItem.getTime() >= endTime)) {
                    it.remove();
                    continue;
                }
                // Removes items whose numeric id the engine already holds. Ids that are empty or
                // not numeric are checked as 0.
                if (isEngineFiltered(backupItem)) {
                    it.remove();
                    continue;
                }

                // Govern, judge and judge-guide items are shown only in judge mode.
                if (!danmakuContext.isJudgeMode() &&
                    (DanmakuUtils.isGovernDanmaku(backupItem) ||
                        DanmakuUtils.isJudgeDanmaku(backupItem) ||
                        DanmakuUtils.isJudgeGuide(backupItem))) {
                    it.remove();
                    continue;
                }
                // The filter chain runs lazily, once for the item and once for its parent, and
                // only if each has not passed it yet. A system item's isSystemFiltered flag is
                // cleared first, so the chain decides it again.
                if (!backupItem.hasPassedFilter()) {
                    if (backupItem instanceof SystemDanmaku) {
                        ((SystemDanmaku) backupItem).isSystemFiltered = false;
                    }
                    mContext.mDanmakuFilters
                        .filter(backupItem, 0, backup.size(), null, false, mContext);
                }
                if (backupItem.getParentDanmaku() != null
                    && !backupItem.getParentDanmaku().hasPassedFilter()) {
                    BaseDanmaku parentDanmaku = backupItem.getParentDanmaku();
                    if (parentDanmaku instanceof SystemDanmaku) {
                        ((SystemDanmaku) parentDanmaku).isSystemFiltered = false;
                    }
                    mContext.mDanmakuFilters
                        .filter(parentDanmaku, 0, backup.size(), null, false, mContext);
                }
                // Items already sent by insertImmediately are dropped here, after filtering has
                // run on them.
                if (immediateDanmakuIds.contains(backupItem.getDanmakuId())) {
                    it.remove();
                    continue;
                }
                // First in the chain that decides removal or dispatch: items outside the event
                // window, items over their show count, and track-related items are removed.
                if (backupItem.getTime() < eventStartTime ||
                    backupItem.getTime() >= eventEndTime) {
                    it.remove();
                } else if (backupItem.isOverShowTimes()) {
                    it.remove();
                } else if (isTrackEnable ||
                    DanmakuUtils.isTrackDanmaku(backupItem)) {
                    it.remove();
                } else {
                    // Starts from the filter result, except that fake items are not counted as
                    // filtered here. Notice items are then forced filtered when the notice
                    // preference says so. Filtered system items are forced filtered as well unless
                    // their biz type is 105.
                    boolean isFiltered =
                        !backupItem.isFake && backupItem.isFiltered();
                    Object bullet = backupItem.getExtraData();
                    boolean isNotice = (bullet instanceof DanmakuExtraInfo &&
                        ((DanmakuExtraInfo) bullet).isNoticeDanmaku());
                    boolean isNoticeFiltered = false;

                    if (DanmakuUtils.isSystemDanmaku(backupItem)) {
                        SystemDanmaku systemDanmaku = (SystemDanmaku) backupItem;
                        // System biz types 111 and 112 are treated as notices for the notice
                        // preference.
                        isNoticeFiltered = systemDanmaku.getBizType() == 112 ||
                            systemDanmaku.getBizType() == 111;
                    }

                    if ((isNotice || isNoticeFiltered)
                        && NoticeFilterUtils.shouldFilterNotice(DanmakuContext.sAppContext)) {
                        isFiltered = true;
                    }
                    if (backupItem.isFiltered() &&
                        DanmakuUtils.isSystemDanmaku(backupItem) &&
                        ((SystemDanmaku) backupItem).getBizType() != 105) {
                        isFiltered = true;
                    }
                    if (isTrackEnable) {
                        isFiltered = false;
                    }
                    // A parent blocks its child only when the parent has priority 0 and is
                    // filtered.
                    boolean isParentFiltered = (backupItem.getParentDanmaku() !=
                        null &&
                        backupItem.getParentDanmaku().priority == 0 &&
                        (backupItem.getParentDanmaku().isFiltered()));
                    boolean isSpoilerFiltered =
                        backupItem.isSpoilerFiltered();
                    // Dirty-level blocking: setting 1 hides only items of dirty level 1, and
                    // setting 2 hides any item with a dirty level above 0. An item of level 2 is
                    // kept under setting 1 and hidden under setting 2.
                    boolean isDirtyFiltered = ((danmakuContext.getBlockDirtyLevel() ==
                        1 && backupItem.getDirtyLevel() == 1) ||
                        (danmakuContext.getBlockDirtyLevel() ==
                            2 && backupItem.getDirtyLevel() > 0));

                    // When the item is filtered as an AI question, its parent is still promoted
                    // for the parent stage unless the parent itself blocks. The item goes on
                    // through the checks below.
                    if (backupItem.isAiAskFiltered() &&
                        backupItem.getParentDanmaku() != null &&
                        !isParentFiltered) {
                        newParents.add(backupItem.getParentDanmaku());
                    }
                    // With emotions disabled, an item of emotion type above 2 is removed. Its
                    // parent is promoted if the parent's emotion type is 2 or less and the parent
                    // does not block: deify parents go to newDeifies and others go to newParents.
                    if (!isEmotionEnabled(backupItem) &&
                        backupItem.emotionType > 2) {
                        if (backupItem.getParentDanmaku() != null &&
                            backupItem.getParentDanmaku().emotionType <=
                                2 &&
                            !isParentFiltered) {
                            if (DanmakuUtils.isDeifyDanmaku(backupItem.getParentDanmaku())) {
                                newDeifies.add(
                                    (DeifyDanmaku) backupItem.getParentDanmaku());
                            } else {
                                newParents.add(
                                    backupItem.getParentDanmaku());
                            }
                        }
                        it.remove();
                        continue;
                    }
                    // Any filter flag, the system filter flag or the solicit check removes the
                    // item. Items that survive stay in the working set for the final stage, unless
                    // they are priority items.
                    if (isFiltered || isParentFiltered ||
                        isSpoilerFiltered || isDirtyFiltered) {
                        it.remove();
                    } else if (DanmakuUtils
                        .isSystemDanmaku(backupItem) &&
                        ((SystemDanmaku) backupItem).isSystemFiltered) {
                        it.remove();
                    } else if (isSolicitBlocked(backupItem)) {
                        it.remove();
                    } else {
                        int backupItemType = backupItem.getType();
                        // Priority items are those with priority 1, deify items, type 8 and owner
                        // items. Owner items wait for the parent stage. The others are counted
                        // against their type's cap (type 5 pipeline, type 4 live notice, anything
                        // else live), removed from the working set and sent at once, before any
                        // ordinary item.
                        if (backupItem.priority == 1 ||
                            DanmakuUtils
                                .isDeifyDanmaku(backupItem) ||
                            backupItemType == 8 ||
                            DanmakuUtils
                                .isOwnerDanmaku(backupItem)) {
                            if (DanmakuUtils.isOwnerDanmaku(backupItem)) {
                                newParents.add(backupItem);
                            } else {
                                if (backupItemType == 5) {
                                    pipelineDmCount++;
                                } else if (backupItemType == 4) {
                                    liveNoticeCount++;
                                } else {
                                    liveDmCount++;
                                }
                                it.remove();
                                if (backupItem.isEmotionType()) {
                                    lastRhymeCount++;
                                }
                                dispatchBullet(
                                    backupItem);
                                idSetSnapshot.add(
                                    backupItem.getDanmakuId());
                                // visibleDanmakuIds stops the parent stage from sending an item
                                // that was already dispatched here.
                                visibleDanmakuIds
                                    .add(backupItem.getDanmakuId());
                                // Deify ids are kept across passes, so later final stages can pair
                                // related items with them or skip them.
                                if (DanmakuUtils.isDeifyDanmaku(backupItem)) {
                                    deifyDanmakuIds
                                        .add(backupItem.getDanmakuId());
                                }
                            }
                        }
                    }
                }
            }
            // Collects the ids of interactive items still in the working set, and of their
            // interactive parents. A promoted parent with one of these ids is not sent in the
            // parent stage, because it can still go out with its interactive item in the final
            // stage. isInteractiveDanmaku returns false for a null parent.
            if (backup.size() > 0) {
                IDanmakuIterator interactiveIt = backup.iterator();
                while (interactiveIt.hasNext()) {
                    BaseDanmaku next = interactiveIt.next();
                    if (isInteractiveDanmaku(next)) {
                        interactiveDanmaIds.add(
                            next.getDanmakuId());
                    }
                    if (isInteractiveDanmaku(
                        next.getParentDanmaku())) {
                        interactiveDanmaIds.add(
                            next.getParentDanmaku().getDanmakuId());
                    }
                }
            }
            // Parent stage. Each promoted parent or owner item is sent at most once per pass, even
            // if newParents lists it more than once, and only if its id is not interactive. Its id
            // is added to deifyDanmakuIds, which the final stage reads to decide whether a child
            // is sent alone or skipped.
            for (BaseDanmaku parent : newParents) {
                parent.setIsSeek(useSeekFilter);
                if (visibleDanmakuIds.contains(parent.getDanmakuId()) ||
                    interactiveDanmaIds.contains(parent.getDanmakuId())) {
                    continue;
                }
                if (parent.isEmotionType()) {
                    lastRhymeCount++;
                }
                dispatchBullet(parent);
                idSetSnapshot.add(parent.getDanmakuId());
                deifyDanmakuIds.add(
                    parent.getDanmakuId());
                visibleDanmakuIds.add(parent.getDanmakuId());
            }
            // Final stage over the ordinary items left in the working set. Caps are applied first,
            // then the emotion limit, then parent and deify de-duplication.
            if (backup.size() > 0) {
                IDanmakuIterator remainingIt = backup.iterator();
                while (remainingIt.hasNext()) {
                    BaseDanmaku next = remainingIt.next();
                    next.setIsSeek(useSeekFilter);
                    // Only in-bounds items with window 1 or lower count against the caps; other
                    // items skip the cap check. Counters go on rising past the cap. With a cap of
                    // 4 and one priority live item already sent, the next three ordinary live
                    // items are sent and later ones are skipped.
                    if (!next.isOutOfBounds() && next.getWindow() <= 1) {
                        int type = next.getType();
                        if (type == 5) {
                            pipelineDmCount++;
                            if (pipelineDmCount > bulletCountLimit) {
                                continue;
                            }
                        } else if (type == 4) {
                            liveNoticeCount++;
                            if (liveNoticeCount > bulletCountLimit) {
                                continue;
                            }
                        } else {
                            liveDmCount++;
                            if (liveDmCount > bulletCountLimit) {
                                continue;
                            }
                        }
                    }
                    // Once lastRhymeCount reaches rhymeCount, further non-fake emotion items are
                    // skipped. Fake items are exempt from this limit.
                    if (next.isEmotionType() &&
                        lastRhymeCount >= rhymeCount &&
                        !next.isFake) {
                        continue;
                    }
                    // For an item with a parent: if the item's own id was sent before as a parent,
                    // only its parent is dispatched. If the parent's id was sent before, the
                    // parent link is removed from the item itself and the item goes alone, so
                    // later passes and rebuilds also see it without a parent. Otherwise the item
                    // is dispatched and dispatchBullet builds the parent around it.
                    if (next.getParentDanmaku() != null) {
                        if (deifyDanmakuIds
                            .contains(next.getDanmakuId()) ||
                            deifyDanmakuIds.contains(
                                next.getParentDanmaku().getDanmakuId())) {
                            if (deifyDanmakuIds
                                .contains(next.getDanmakuId())) {
                                dispatchBullet(
                                    next.getParentDanmaku());
                                idSetSnapshot.add(next
                                    .getParentDanmaku()
                                    .getDanmakuId());
                                if (next.isEmotionType()) {
                                    lastRhymeCount++;
                                }
                            } else if (deifyDanmakuIds.contains(
                                next.getParentDanmaku().getDanmakuId())) {
                                next.setParentDanmaku(null);
                                dispatchBullet(next);
                                idSetSnapshot
                                    .add(next.getDanmakuId());
                                if (next.isEmotionType()) {
                                    lastRhymeCount++;
                                }
                            } else {
                                continue;
                            }
                        } else {
                            dispatchBullet(next);
                            idSetSnapshot.add(next.getDanmakuId());
                            if (next.isEmotionType()) {
                                lastRhymeCount++;
                            }
                        }
                    } else if (deifyDanmakuIds
                        .contains(next.getDanmakuId())) {
                        continue;
                    } else {
                        dispatchBullet(next);
                        if (next.isEmotionType()) {
                            lastRhymeCount++;
                        }
                        idSetSnapshot.add(next.getDanmakuId());
                    }
                }
            }
        }
        // Advances the start for the next pass. After a seek the engine is put to sleep once and
        // the flag is cleared. The ids sent in this pass then join the recent history, capped at
        // five sets.
        lastUpdateTime = endTime;
        if (isSeeking) {
            bulletEngine.sleepEngine();
        }
        isSeeking = false;
        addRecentIdSet(idSetSnapshot, recentIdSetLimitSize);
    }

    /**
     * Rewrites bracketed tokens such as "[abc]". A token with emotion frames becomes image tags
     * when setResultCache is set. Otherwise it stays as literal text when retainText is set, or is
     * deleted. An unmatched '[' stays as it is. A second '[' inside a token flushes what was
     * collected as plain text, so "[a[b]" keeps "[a" and treats "[b]" as the token. Replacing or
     * deleting a token shifts the bullet's later spans back by the token length.
     */
    private String formatEmojiText(RawBullet bullet, String text, boolean checkCacheFlag,
        boolean retainText,
        boolean setResultCache) {
        // visLength counts the visible characters seen so far, with each token counting as one. It
        // is the index from which spans are shifted. In "hi[ab]" it is 3 when the token closes.
        int visLength = 0;
        boolean isColorSpan = false;
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '[') {
                StringBuilder formatBuilder = new StringBuilder();
                formatBuilder.append(text.charAt(i));
                for (i++; i < text.length(); i++) {
                    if (text.charAt(i) == ']') {
                        break;
                    }
                    if (text.charAt(i) == '[') {
                        strBuilder.append(formatBuilder.toString());
                        formatBuilder = new StringBuilder();
                    }
                    formatBuilder.append(text.charAt(i));
                }
                if (i >= text.length()) {
                    strBuilder.append(formatBuilder.toString());
                    continue;
                }
                formatBuilder.append((char) ']');
                visLength++;
                // findEmotionImages returns frames only when checkCacheFlag is false, so a call
                // with checkCacheFlag true never produces image tags.
                List<ImageDescription> frames = findEmotionImages(formatBuilder.toString(), checkCacheFlag);
                if (frames != null && setResultCache) {
                    // emojiLength includes both brackets, for example 4 for "[ab]". That is the
                    // amount spans at or after the token move back by, while the tag text itself
                    // adds no visible characters.
                    int emojiLength = formatBuilder.length();
                    String formatResult = buildImageTags(frames);
                    if (emojiLength != 0 && bullet != null) {
                        shiftSpanOffsets(bullet, visLength, -emojiLength, true);
                    }
                    strBuilder.append(formatResult);
                } else if (retainText) {
                    strBuilder.append(formatBuilder.toString());
                } else {
                    int myEmojiLength = formatBuilder.length();
                    if (myEmojiLength != 0 && bullet != null) {
                        shiftSpanOffsets(bullet, visLength, -myEmojiLength, false);
                    }
                }
            } else {
                // characters between char 2 and char 3 belong to an image tag and are not visible
                if (text.charAt(i) == 2) {
                    isColorSpan = true;
                }
                if (!isColorSpan) {
                    visLength++;
                }
                if (text.charAt(i) == 3) {
                    isColorSpan = false;
                }
                strBuilder.append(text.charAt(i));
            }
        }
        return strBuilder.toString();
    }

    /**
     * Runs the token parser over the item's text, and first over its emotion parent's, with
     * checkCache true and no bullet. No text or spans change; the only work done is the lookups
     * inside findEmotionImages. Items of emotion type below 2 are skipped.
     */
    private void cacheEmotionText(BaseDanmaku danmaku) {
        if (danmaku.getParentDanmaku() != null && danmaku.getParentDanmaku().isEmotionType()) {
            cacheEmotionText(danmaku.getParentDanmaku());
        }
        if (danmaku.getEmotionType() < 2) {
            return;
        }
        String checkText = TextUtils.isEmpty(danmaku.getOriginalText()) ? danmaku.text.toString() : danmaku.getOriginalText();
        formatEmojiText(null, checkText, true, false, false);
    }

    /**
     * Hands an image to the engine once. Null descriptions and descriptions marked hasCached are
     * ignored, and a missing bitmap or one with zero width or height is not sent. Bitmaps taller
     * than 80 px are scaled to 80 px high with the width kept in proportion, so 200x160 becomes
     * 100x80. If the scaled width truncates to 0, the bitmap is sent unscaled. shouldCache is
     * passed straight to the engine.
     */
    private void loadImageDescription(ImageDescription image, boolean shouldCache) {
        if (image == null || image.hasCached) {
            return;
        }
        if (image.bitmap != null && image.bitmap.getWidth() > 0
            && image.bitmap.getHeight() > 0) {
            if (image.bitmap.getHeight() > 80) {
                int newImageWidth = (int) ((float) image.bitmap.getWidth() / (float) image.bitmap
                    .getHeight()
                    * 80f);
                if (newImageWidth > 0) {
                    image.bitmap = BitmapUtil
                        .scaleBitmap(image.bitmap, newImageWidth, 80);
                }
            }
            bulletEngine.addImage(image, shouldCache);
        }
    }

    /**
     * Converts one item into a RawBullet, or returns null when the item is blocked or its content
     * fails to build. It decides the effect display, speed and lifetime, and the animation type.
     * It then composes the text, where the first matching kind decorates it, and sets placement,
     * colors, backgrounds, event hint, emotion expansion and layout fields. owner is the child
     * item when a parent is built. The item itself is changed too: show effect type, click offset,
     * window, avatar-cached flag and layout offset.
     */
    private RawBullet buildRawBullet(BaseDanmaku danmaku, BaseDanmaku owner) {
        long id;
        // By operator precedence this reads: ((preview and notice-like) or role-blocked) and not
        // fake, or watch-room blocked, or waterfall-notice blocked. Fake items get past the first
        // two blocks but not the last two.
        if (((isPreviewMode && isNoticeOrLike(danmaku)) || isBlockedByRole(danmaku))
            && !danmaku.isFake || isWatchRoomBlocked(danmaku) || isWaterfallNoticeBlocked(danmaku)) {
            return null;
        }
        // Click offsets start again from zero on every build, because shiftSpanOffsets only adds
        // to them.
        danmaku.clearClickOffset();
        RawBullet bullet = new RawBullet();
        boolean isSeek = danmaku.isSeek();
        bullet.isSeek = isSeek;
        if (danmakuContext != null) {
            danmakuContext.getContextCallback();
        }
        // isAnimEffect needs effects enabled and a versatile-effect context, and is off for fake
        // items. isVersatile and isVersatileDismiss split items with a non-zero versatile effect
        // type by whether their special effect type equals 1999.
        boolean isEffectEnable = isEffectEnabled() || danmaku.isFake;
        boolean isAnimEffect =
            isEffectEnable && danmakuContext != null && danmakuContext.isVersatileEffect();
        if (danmaku.isFake) {
            isAnimEffect = false;
        }
        boolean isVersatile = (isEffectEnabled() || danmaku.isFake) &&
            danmaku.getSpecialEffectType() != 1999 &&
            danmaku.getVersatileEffectType() != 0;
        boolean isVersatileDismiss = (isEffectEnabled() || danmaku.isFake) &&
            danmaku.getSpecialEffectType() == 1999 &&
            danmaku.getVersatileEffectType() != 0;
        boolean isTrackEvent =
            danmakuContext != null && danmakuContext.getTrackDanmakuEvent() > 0;
        boolean isTrackFake = isTrackEvent && danmaku.isFake && !danmaku.isTrackFake;
        // Show effect type is 0 for specially styled items or when no effect flag holds, 2 for
        // role items and subtype 75, and 1 otherwise. The value is written onto the item and read
        // again by the animation and color steps below.
        if (isAnimEffect || isVersatile || isVersatileDismiss) {
            if (isSpecialStyled(danmaku)) {
                danmaku.setShowEffectType(0);
            } else if (isRoleOrSpecial(danmaku)) {
                danmaku.setShowEffectType(2);
            } else {
                danmaku.setShowEffectType(1);
            }
        } else {
            danmaku.setShowEffectType(0);
        }
        // Measuring first provides getWidth and getHeight, which the speed and the border and
        // background images below depend on.
        danmaku.measure(mDisplayer, true);
        boolean isSysDm = DanmakuUtils.isSystemDanmaku(danmaku);
        boolean isDeifyDm = DanmakuUtils.isDeifyDanmaku(danmaku);
        boolean isStar = DanmakuContentType.isStar(danmaku.contentType);
        boolean isOfficial = DanmakuContentType.isOfficial(danmaku.contentType);
        boolean isHighQualityDm = DanmakuUtils.isLegendaryDanmaku(danmaku);
        boolean isNoticeDm = (danmaku.getType() == 11);
        boolean isOnlineLight = (danmaku.getSubType() == 10);
        float danmakuW = danmaku.getWidth();
        if (danmakuContext != null && danmakuContext.getLimitWidth() > 0) {
            if (danmakuW > danmakuContext.getLimitWidth()) {
                danmakuW = danmakuContext.getLimitWidth();
            }
        }
        // Horizontal speed in px per ms; negative means leftward. The bullet crosses the display
        // width plus its own width in 4000 ms. A 1080 px display and a 120 px bullet give -0.3.
        // The bullet width is first capped at the context's limit width when one is set.
        float speed = -(mDisplayer.getWidth() + danmakuW) / (4 * 1000f);
        float newSpeedRatio = 1.0f;
        // A ratio of 0.75 slows deify and legendary items outside preview, system items not forced
        // to normal speed, and star, official and type 11 items. Lifetime is 4000 / ratio, so 0.75
        // gives 5333 ms. The example speed becomes -0.225, then multiplied by the item's speed
        // scale.
        float ratio = ( isDeifyDm || isHighQualityDm)  && !isPreviewMode ? 0.75f : 1.0f;
        if( isSysDm && !danmaku.isForceNormalSpeed()){
            ratio = 0.75f;
        }
        if( isStar || isOfficial || isNoticeDm ){
            ratio = 0.75f;
        }
        bullet.setSpeedX(speed * ratio * danmaku.getSpeedScale());
        bullet.setLifeTime((int) (4000 / ratio));
        int backgroundMode = 0;
        bullet.setBackgroundMode(backgroundMode);
        bullet.setContentType(danmaku.getContentType());
        // Online-light subtype 10 keeps its emotion type only when isContextCallbackEnabled is
        // true. That method returns false, so these bullets get emotion type 0 and skip emotion
        // expansion.
        if (isOnlineLight) {
            bullet
                .setEmotionType(isContextCallbackEnabled() ? danmaku.getEmotionType() : 0);
        } else {
            bullet.setEmotionType(danmaku.getEmotionType());
        }
        bullet.setHasSpecialBg(danmaku.isSpecialBg());
        bullet.setSpacing(danmaku.getSpacing());
        // With effects on, or for fake items, the item's own special effect becomes the animation.
        // Dismiss-style items switch to animation 7, with the sequence index and frame count
        // looked up by their versatile type. This happens only when the engine reports the dismiss
        // texture as applied and both maps contain that type.
        if (isEffectEnabled() || danmaku.isFake) {
            bullet.setAnimationType(danmaku.getSpecialEffectType());
            if (isVersatileDismiss) {
                bulletEngine.showDismissTextureNew();
                Map<Integer, Integer> sequences = BulletImageCache.sequenceIdMap;
                Map<Integer, Integer> frames = BulletImageCache.frameIdMap;
                if (bulletEngine.isDismissTextureApplied() && sequences
                    .containsKey(danmaku.getVersatileEffectType()) && frames
                    .containsKey(danmaku.getVersatileEffectType())) {
                    bullet.setAnimationType(7);
                    bullet.setDismissIndex(
                        sequences.get(danmaku.getVersatileEffectType()));
                    bullet.setDismissCount(frames.get(danmaku.getVersatileEffectType()));
                }
            }
        }
        // Applies the context-wide special effect to items that are not special, or to fake items
        // when the context uses 1999 with dismiss and no animation is set yet. Effects 201 and 202
        // become animation 6 only if none is set. The dismiss case uses the context's versatile id
        // and needs a positive show effect type. Any other value replaces the animation type
        // directly.
        if (hasSpecialEffect() &&
            (!isSpecialDanmaku(danmaku) || (danmaku.isFake &&
                danmakuContext.getSpecialEffectType() == 1999 &&
                danmakuContext.isVersatileDismiss() &&
                bullet.getAnimationType() == 0))) {
            if (danmakuContext.getSpecialEffectType() == 201 ||
                danmakuContext.getSpecialEffectType() == 202) {
                if (bullet.getAnimationType() == 0) {
                    bullet.setAnimationType(6);
                }
            } else if (danmakuContext.getSpecialEffectType() == 1999 &&
                danmakuContext.isVersatileDismiss() &&
                danmaku.getShowEffectType() > 0) {
                bulletEngine.showDismissTextureNew();
                Map<Integer, Integer> sequences = BulletImageCache.sequenceIdMap;
                Map<Integer, Integer> frames = BulletImageCache.frameIdMap;
                if (bulletEngine.isDismissTextureApplied() &&
                    sequences.containsKey(danmakuContext.getVersatileId()) &&
                    frames.containsKey(danmakuContext.getVersatileId())) {
                    bullet.setAnimationType(7);
                    bullet.setDismissIndex(
                        sequences.get(danmakuContext.getVersatileId()));
                    bullet.setDismissCount(frames.get(danmakuContext.getVersatileId()));
                }
            } else {
                bullet.setAnimationType(danmakuContext.getSpecialEffectType());
            }
        }
        // The content id is the numeric danmaku id. An empty or non-numeric id falls back to the
        // current time in ms.
        try {
            if (TextUtils.isEmpty(danmaku.getDanmakuId())) {
                id = System.currentTimeMillis();
            } else {
                id = Long.parseLong(danmaku.getDanmakuId());
            }
        } catch (Exception e) {
            id = System.currentTimeMillis();
        }
        bullet.setContentId(id);
        // The text source is the original text when present, otherwise the displayed text. Emoji
        // in it and in the owner text become image tags before any decoration, so later offsets
        // count visible characters only.
        String originalText = TextUtils.isEmpty(danmaku.getOriginalText()) ? danmaku.text.toString() : danmaku.getOriginalText();
        String ownerText =
            owner != null ? (TextUtils.isEmpty(owner.getOriginalText()) ? owner.text.toString(): owner.getOriginalText()) : "";
        originalText = replaceEmojiWithImages(originalText);
        ownerText = replaceEmojiWithImages(ownerText);
        // Kinds are tried in this order and only the first match decorates the text: effect
        // spannable, custom spannable (if allowed), subtype 80, subtype 100, punchline, role
        // style, content type 11, system, subtype 25, subtype 1. A spannable replaces the text
        // entirely. A spannable whose animation failed returns "animation_error", and the whole
        // bullet is dropped.
        if (danmaku.getEffectSpannableStr() != null) {
            originalText = convertSpannedText(danmaku.getEffectSpannableStr(), bullet);
            if ("animation_error".equals(originalText)) {
                return null;
            }
        } else if (danmaku.getCustomSpannableStr() != null && isHighQualityAllowed(danmaku)) {
            originalText = convertSpannedText(danmaku.getCustomSpannableStr(), bullet);
            if ("animation_error".equals(originalText)) {
                return null;
            }
        } else if (danmaku.getSubType() == 80 &&
            (!danmakuContext.isBlockRhymeDanmaku() || danmaku.isFake)) {
            // Subtype 80, unless rhyme items are blocked for a non-fake item. When built as a
            // parent, an optional icon follows the item's own text, then the owner's text. The
            // trailing arrow icon and the stretched background (mode 3) are added whether or not
            // an owner is present.
            if (owner != null) {
                String rhymeEventInfo = owner.getRhymeHits();
                ImageDescription.Padding padding =
                    new ImageDescription.Padding(0, UIUtils.dip2px(2), 0, UIUtils.dip2px(2));
                ImageDescription rhymeIcon = bulletImageFactory.createNetImageDescription(
                    "http://static.example/app/barrage/dm_rhyme_mid_v3@3x.png", false, 0,
                    null, padding);
                rhymeIcon.imageType = 2;
                loadImageDescription(rhymeIcon, false);
                if (rhymeIcon.hasBitmap) {
                    originalText = originalText + imageTag(rhymeIcon.imageId);
                }
                // The owner text starts at this visible index. The rhyme-hit offsets are relative
                // to the owner text, so they are shifted by it.
                int visibleLength = visibleLength(originalText);
                originalText = originalText + ownerText;
                // rhymeHits is a bracketed list of offset,length pairs. "[3,2,8,1]" with
                // visibleLength 6 gives color spans 9 to 11 and 14 to 15. A trailing odd value is
                // ignored by the i < length - 1 bound, and a string of two characters or fewer
                // adds no spans.
                if (!TextUtils.isEmpty(rhymeEventInfo) && rhymeEventInfo.length() > 2) {
                    rhymeEventInfo = rhymeEventInfo.substring(1, rhymeEventInfo.length() - 1);
                    String[] segments = rhymeEventInfo.split(",");
                    int color = DanmakuContext.sAppContext.getResources()
                        .getColor(R.color.color_rhyme_reply);
                    for (int i = 0; i < segments.length - 1; i += 2) {
                        int start = Integer.parseInt(segments[i]) + visibleLength;
                        int end = Integer.parseInt(segments[i])
                            + Integer.parseInt(segments[i + 1]) + visibleLength;
                        bullet.setFontColorSpan(new FontColorSpan(color, start, end));
                    }
                }
            }
            ImageDescription.Padding padding =
                new ImageDescription.Padding(UIUtils.dip2px(5), 0, 0, 0);
            ImageDescription miniIcon = bulletImageFactory.createNetImageDescription(
                "http://static.example/app/barrage/dm_rhyme_arrow_v3@3x.png", false, 0, null,
                padding);
            loadImageDescription(miniIcon, false);

            // The background gets a negative left padding and split points of 0.7 and 0.8, which
            // are stored on the description for the engine. It is loaded with shouldCache true,
            // unlike the icons.
            padding = new ImageDescription.Padding(UIUtils.dip2px(-100), 0,
                UIUtils.dip2px(20),
                0);
            ImageDescription backIcon = bulletImageFactory.createNetImageDescription(
                "http://static.example/app/barrage/dm_rhyme_background_v3@3x.png", false, 0,
                null, padding);
            backIcon.imageType = 2;
            backIcon.spliteStart = 0.7f;
            backIcon.spliteEnd = 0.8f;
            loadImageDescription(backIcon, true);
            if (miniIcon.hasBitmap) {
                originalText = originalText + imageTag(miniIcon.imageId);
            }
            bullet.setBackgroundMode(3);
            bullet.setBackground(backIcon.imageId);
        } else if (danmaku.getSubType() == 100) {
            bullet.setBackgroundMode(3);
            ImageDescription.Padding padding =
                new ImageDescription.Padding(0, 0, 0, 0);
            ImageDescription starIcon = bulletImageFactory.createTypedResourceDescription(
                DanmakuContext.sAppContext,
                R.drawable.danmaku_star_reply_head_icon, padding,
                3);
            loadImageDescription(starIcon, false);
            int bkColor = DanmakuContext.sAppContext.getResources()
                .getColor(R.color.color_star_reply_color_bg);
            Bitmap originBitmap = BitmapFactory
                .decodeResource(DanmakuContext.sAppContext.getResources(),
                    R.drawable.bg_mask);
            padding = new ImageDescription.Padding(0, 0, UIUtils.dip2px(10), 0);
            ImageDescription backIcon = bulletImageFactory
                .createMaskedDescription(originBitmap, null, null, bkColor, padding);
            loadImageDescription(backIcon, true);
            bullet.setBackground(backIcon.imageId);
            padding = new ImageDescription.Padding(UIUtils.dip2px(1),
                UIUtils.dip2px(5), 0, UIUtils.dip2px(6));
            ImageDescription arrowIcon = bulletImageFactory.createTypedResourceDescription(
                DanmakuContext.sAppContext,
                R.drawable.danmaku_star_reply_arrow, padding,
                3);
            loadImageDescription(arrowIcon, false);
            // The arrow and line bitmaps are resized to 16x16 dp and 1x10 dp only when their
            // descriptions were not already cached.
            Bitmap srcBitmap = arrowIcon.bitmap;
            if (srcBitmap != null && !arrowIcon.hasCached) {
                arrowIcon.bitmap = BitmapUtil.scaleBitmap(srcBitmap, UIUtils.dip2px(16),
                    UIUtils.dip2px(16));
            }
            padding = new ImageDescription.Padding(UIUtils.dip2px(15),
                UIUtils.dip2px(6.5f), UIUtils.dip2px(15), UIUtils.dip2px(6.5f));
            ImageDescription lineIcon = bulletImageFactory.createResourceDescription(
                DanmakuContext.sAppContext, R.drawable.system_danmaku_line,
                padding);
            loadImageDescription(lineIcon, false);
            srcBitmap = lineIcon.bitmap;
            if (srcBitmap != null && !lineIcon.hasCached) {
                lineIcon.bitmap = BitmapUtil
                    .scaleBitmap(srcBitmap, UIUtils.dip2px(1), UIUtils.dip2px(10));
            }
            padding = new ImageDescription.Padding(0, UIUtils.dip2px(5),
                UIUtils.dip2px(5),
                UIUtils.dip2px(6));
            ImageDescription netIcon = bulletImageFactory.createNetImageDescription(
                danmaku.getStarReplyPicture(), true, 2,
                new int[]{0xffef9812, 0xffffda98}, padding);
            loadImageDescription(netIcon, false);
            String starName = TextUtils.isEmpty(danmaku.getStarName()) ? ""
                : danmaku.getStarName();
            starName = replaceEmojiWithImages(starName);
            int nameColor = DanmakuContext.sAppContext.getResources()
                .getColor(R.color.color_star_reply_name_color);
            originalText = imageTag(starIcon.imageId) + originalText + imageTag(lineIcon.imageId)
                + imageTag(netIcon.imageId);
            // colorStart is the visible index where the star name begins. With 4 visible
            // characters before it and a 3-character name, the color span is 4 to 7 and the size
            // span is 4 to 10, which covers the name plus the suffix.
            int colorStart = visibleLength(originalText);
            originalText = originalText + starName + "有回复" + imageTag(arrowIcon.imageId);
            int colorEnd = visibleLength(starName) + colorStart;
            bullet.setFontColorSpan(new FontColorSpan(nameColor, colorStart, colorEnd));
            float fontSizeScale = 0.85f;
            colorEnd = visibleLength(starName + "有回复") + colorStart;
            bullet.setFontSizeSpan(
                new FontSizeSpan(bulletEngine.getFontSize() * fontSizeScale, colorStart,
                    colorEnd));
        } else if (DanmakuExtraInfo.isPuchlineDanmaku(danmaku) && !isActivityBlocked()) {
            // Punchline layout, used unless activity items are blocked: logo, an optional "name: "
            // prefix for role items, the text, and a tail strip. It sits on a masked background
            // with a gradient stroke in background mode 3.
            bullet.setBackgroundMode(3);
            ImageDescription.Padding padding =
                new ImageDescription.Padding(0, 0, UIUtils.dip2px(10), 0);
            ImageDescription logoIcon = bulletImageFactory.createTypedResourceDescription(
                DanmakuContext.sAppContext, R.drawable.punchline_logo,
                padding, 2);
            loadImageDescription(logoIcon, false);
            int[] gradentColor = new int[]{
                DanmakuContext.sAppContext.getResources().getColor(
                    R.color.color_punchline_danmaku_start),
                DanmakuContext.sAppContext.getResources()
                    .getColor(R.color.color_punchline_danmaku_end)};
            int bkColor = DanmakuContext.sAppContext.getResources()
                .getColor(R.color.color_deify_punch_bg);
            Bitmap originBitmap = BitmapFactory
                .decodeResource(DanmakuContext.sAppContext.getResources(),
                    R.drawable.bg_mask);
            Bitmap gradientBitmap = BitmapFactory
                .decodeResource(DanmakuContext.sAppContext.getResources(),
                    R.drawable.bg_mask_stroke);
            padding = new ImageDescription.Padding(UIUtils.dip2px(1), 0, -UIUtils.dip2px(10), 0);
            ImageDescription backIcon = bulletImageFactory
                .createMaskedDescription(originBitmap, gradientBitmap, gradentColor, bkColor,
                    padding);
            loadImageDescription(backIcon, true);
            bullet.setBackground(backIcon.imageId);
            padding = new ImageDescription.Padding(UIUtils.dip2px(5), 0, 0, 0);
            ImageDescription stripIcon = bulletImageFactory.createTypedResourceDescription(
                DanmakuContext.sAppContext, R.drawable.punchline_tail, padding,
                2);
            loadImageDescription(stripIcon, false);
            if (DanmakuContentType.isRole(danmaku.contentType)) {
                originalText =
                    String.format("%s%s: %s%s", imageTag(logoIcon.imageId), danmaku.avatarName,
                        originalText,
                        imageTag(stripIcon.imageId));
            } else {
                originalText =
                    String.format("%s%s%s", imageTag(logoIcon.imageId), originalText,
                        imageTag(stripIcon.imageId));
            }
        } else if (DanmakuContentType.isRole(danmaku.contentType) &&
            danmaku.needShowRoleStyle()) {
            // Role style: with a head, an avatar precedes "name: text" and background mode becomes
            // 1; without a head, only the name prefix is added. The avatar is scaled to 80x80 only
            // when it was not cached, and its cached state is written back to the item.
            if (danmaku.isShowRoleHead()) {
                bullet.setBackgroundMode(1);
                ImageDescription.Padding padding =
                    new ImageDescription.Padding(0, UIUtils.dip2px(7), UIUtils.dip2px(5),
                        UIUtils.dip2px(7));
                ImageDescription avatarIcon = bulletImageFactory
                    .createNetImageDescription(danmaku.avatarPic, true, 0, null,
                        padding);
                if (avatarIcon != null && avatarIcon.bitmap != null
                    && !avatarIcon.hasCached) {
                    avatarIcon.bitmap = BitmapUtil.scaleBitmap(avatarIcon.bitmap, 80, 80);
                }
                danmaku.setAvatarCached(avatarIcon.hasCached);
                loadImageDescription(avatarIcon, false);
                originalText = String.format("%s%s: %s", imageTag(avatarIcon.imageId),
                    danmaku.avatarName, originalText);
            } else {
                originalText = String.format("%s: %s", danmaku.avatarName, originalText);
            }
        } else if (11 == danmaku.contentType) {
            // Content type 11 puts a network icon taken from avatarPic before the text, and writes
            // its cached state back to the item.
            ImageDescription.Padding padding = new ImageDescription.Padding(0, UIUtils.dip2px(1),
                UIUtils.dip2px(5),
                UIUtils.dip2px(1));
            ImageDescription levelIcon = bulletImageFactory.createNetImageDescription(danmaku.avatarPic, true, 0, null,
                             padding);
            danmaku.setAvatarCached(levelIcon.hasCached);
            loadImageDescription(levelIcon, false);
            originalText = String.format("%s%s", imageTag(levelIcon.imageId), originalText);
        }else if(isSysDm){
            // System layout. It picks a leading icon: the special icon, the regular icon or the
            // built-in inform icon. It adds an optional avatar and then one tail variant:
            // online-guide label, button hint, guide tail image, or clickable arrow with an
            // optional hint. A whole-image item without a cached icon is dropped unless it is
            // fast-send.
            ImageDescription iconImage = null;
            SystemDanmaku sysBullet = (SystemDanmaku) danmaku;
            // The special icon is used only when its bitmap is already cached. Its width/height
            // ratio is stored in newSpeedRatio, which the background padding below reads, so
            // 120x40 gives 3. A zero height leaves it at 1.
            if (!TextUtils.isEmpty(sysBullet.specialIconUrl) &&
                BitmapUtil.isBitmapCached(sysBullet.specialIconUrl)) {
                int srcHeight = sysBullet.specialIconHeight;
                if (srcHeight != 0) {
                    newSpeedRatio = (float) sysBullet.specialIconWidth / (float) srcHeight;
                }
                int padRight = UIUtils.dip2px(10.0f);
                if (sysBullet.isIMMessage()) {
                    padRight = UIUtils.dip2px(1.5f);
                }
                ImageDescription.Padding padding =
                    new ImageDescription.Padding(0, 0, padRight, 0);
                iconImage = bulletImageFactory
                    .createTypedNetImageDescription(sysBullet.specialIconUrl, false, 0,
                        null, padding,
                        2);
            } else if (!TextUtils.isEmpty(sysBullet.iconUrl) &&
                BitmapUtil.isBitmapCached(sysBullet.iconUrl)) {
                if (sysBullet.isWholeImageDanmaku()) {
                    ImageDescription.Padding padding =
                        new ImageDescription.Padding(0, 0, 0, 0);
                    iconImage = bulletImageFactory
                        .createTypedNetImageDescription(sysBullet.iconUrl, false, 0, null,
                            padding,
                            2);
                } else {
                    ImageDescription.Padding padding =
                        new ImageDescription.Padding(0, 0, UIUtils.dip2px(10), 0);
                    iconImage = bulletImageFactory
                        .createNetImageDescription(sysBullet.iconUrl, true, 0, null,
                            padding);
                }
            } else {
                if (sysBullet.isWholeImageDanmaku() &&
                    (!sysBullet.isFastSend())) {
                    return null;
                }
                ImageDescription.Padding padding =
                    new ImageDescription.Padding(0, 0, UIUtils.dip2px(10), 0);
                iconImage = bulletImageFactory.createResourceDescription(
                  DanmakuContext.sAppContext, R.drawable.system_danmaku_inform,
                  padding);
            }
            loadImageDescription(iconImage, false);
            // With an avatar, both the icon and the avatar lead the text. Without one, only items
            // that are not online-guide get the leading icon.
            if (!TextUtils.isEmpty(sysBullet.avatar)) {
                ImageDescription.Padding padding =
                    new ImageDescription.Padding(UIUtils.dip2px(0), UIUtils.dip2px(5),
                        UIUtils.dip2px(5), UIUtils.dip2px(5));
                ImageDescription avatarIcon = bulletImageFactory
                    .createNetImageDescription(sysBullet.avatar, true, 1,
                        new int[]{0xdffffff, 0xdffffff}, padding);
                loadImageDescription(avatarIcon, false);
                originalText =
                    String.format("%s%s%s", imageTag(iconImage.imageId),
                        imageTag(avatarIcon.imageId),
                        originalText);
            } else if (!sysBullet.isOnlineGuide()) {
                originalText = String.format("%s%s", imageTag(iconImage.imageId), originalText);
            }
            // Online guide appends two spaces and a status label chosen by isOnlineOpen. The label
            // gets its own color and 0.85 size, and background mode gains bit 2 while keeping any
            // bits already set.
            if (sysBullet.isOnlineGuide()) {
                String appendText;
                if (sysBullet.isOnlineOpen()) {
                    appendText = "已开启";
                } else {
                    appendText = "立即开启";
                }
                originalText += "  " + appendText;
                int color = DanmakuContext.sAppContext.getResources().getColor(
                    sysBullet.isOnlineOpen() ? R.color.color_008120 : R.color.color_00e439);
                int startIndex = visibleLength(originalText) - appendText.length();
                int endIndex = originalText.length();
                bullet.setFontColorSpan(new FontColorSpan(color, startIndex, endIndex));
                float scale = 0.85f;
                startIndex = visibleLength(originalText) - appendText.length();
                endIndex = originalText.length();
                bullet.setFontSizeSpan(new FontSizeSpan(bulletEngine.getFontSize() * scale,
                    startIndex, endIndex));
                bullet.setBackgroundMode(bullet.getBackgroundMode() | 2);
            } else if (sysBullet.isButton()) {
                // Button items append a divider, then an add icon when clicking is enabled or an
                // ok icon when it is not, then the button hint text.
                ImageDescription.Padding padding =
                    new ImageDescription.Padding(0, UIUtils.dip2px(1), UIUtils.dip2px(5),
                        UIUtils.dip2px(1));
                ImageDescription clickIconImage = null;
                if (sysBullet.isEnableClick()) {
                    clickIconImage = bulletImageFactory.createResourceDescription(
                        DanmakuContext.sAppContext, R.drawable.system_danmaku_add,
                        padding);
                } else {
                    clickIconImage = bulletImageFactory.createResourceDescription(
                        DanmakuContext.sAppContext, R.drawable.system_danmaku_ok,
                        padding);
                }
                loadImageDescription(clickIconImage, false);
                padding = new ImageDescription.Padding(UIUtils.dip2px(5), UIUtils.dip2px(1),
                    0,
                    UIUtils.dip2px(1));
                ImageDescription lineImage = bulletImageFactory.createResourceDescription(
                    DanmakuContext.sAppContext, R.drawable.system_danmaku_line,
                    padding);
                loadImageDescription(lineImage, false);
                originalText += String.format("%s%s%s", imageTag(lineImage.imageId),
                    imageTag(clickIconImage.imageId),
                    sysBullet.getBtnHint());
            } else if (sysBullet.isBtnGuideType() &&
                sysBullet.btnTailImage != null) {
                // Button-guide items with a tail image append it with 16 dp left padding and add
                // bit 2 to the background mode.
                ImageDescription.Padding padding =
                    new ImageDescription.Padding(UIUtils.dip2px(16), 0, 0, 0);
                ImageDescription hintShowImg = bulletImageFactory
                    .createBitmapDescription(sysBullet.btnTailImage, padding,
                        2);
                loadImageDescription(hintShowImg, false);
                originalText = originalText + imageTag(hintShowImg.imageId);
                bullet.setBackgroundMode(bullet.getBackgroundMode() | 2);
            } else {
                if (sysBullet.isFastSend()) {
                    sysBullet.getFastImages();
                }
                // 弹幕尾端箭头
                if (sysBullet.isSystemClickable() && !sysBullet.isWholeImageDanmaku()) {
                    ImageDescription.Padding padding;
                    ImageDescription tailImage = null;
                    // With a tail hint, two spaces and the hint are appended in the hint color at
                    // 0.85 size, followed by the green arrow. Without one, the default arrow is
                    // used, with 5 dp left padding or none for IM messages.
                    if (!TextUtils.isEmpty(sysBullet.tailHint)) {
                        originalText = originalText + "  " + sysBullet.tailHint;
                        int hintcolor = DanmakuContext.sAppContext.getResources()
                            .getColor(R.color.color_danmaku_tail_hint);
                        int tailstart = visibleLength(originalText) -
                            sysBullet.tailHint.length();
                        int tailEnd = originalText.length();
                        bullet.setFontColorSpan(new FontColorSpan(hintcolor, tailstart,
                            tailEnd));
                        float tailscale = 0.85f;
                        tailstart = visibleLength(originalText) -
                            sysBullet.tailHint.length();
                        tailEnd = originalText.length();
                        bullet.setFontSizeSpan(new FontSizeSpan(bulletEngine.getFontSize() * tailscale,
                            tailstart, tailEnd));
                        padding = new ImageDescription.Padding(UIUtils.dip2px(1), 0, 0,
                            0);
                        tailImage = bulletImageFactory
                            .createResourceDescription(DanmakuContext.sAppContext,
                                R.drawable.sys_arrow_green, padding);
                    } else {
                        int padLeft = UIUtils.dip2px(5);
                        if (sysBullet.isIMMessage()) {
                            padLeft = UIUtils.dip2px(0);
                        }
                        padding = new ImageDescription.Padding(padLeft, 0, 0, 0);
                        tailImage = bulletImageFactory.createResourceDescription(
                            DanmakuContext.sAppContext, R.drawable.danmaku_sys_arrow,
                            padding);
                    }
                    loadImageDescription(tailImage, false);
                    originalText += imageTag(tailImage.imageId);
                    bullet.setBackgroundMode(bullet.getBackgroundMode() | 2);
                }
            }
        } else if (danmaku.getSubType() == 25 &&
            !danmakuContext.isBlockHighQualityDanmaku()) {
            // Subtype 25, unless high-quality items are blocked, appends an animated webp after
            // the text, but only if its frames are already cached. Otherwise only a debug line is
            // logged and the text is unchanged.
            String url = "http://static.example/app/barrage/dm_music_identify.webp";
            if (BitmapUtil.loadWebpSequenceFromCache(url) != null) {
                List<ImageDescription> images = bulletImageFactory.loadCachedWebp(url,
                    new ImageDescription.Padding(0, 0, 0, 0));
                originalText = originalText + buildImageTags(images);
            } else {
                DanmakuLog.d("GLDrawTask", "webp img %s not cached", url);
            }
        } else if (danmaku.getSubType() == 1) {
            // Subtype 1 puts the vote picture before the text, but only when its bitmap is
            // present.
            ImageDescription.Padding padding = new ImageDescription.Padding(0, 0, UIUtils.dip2px(8),
                0);
            ImageDescription voteIcon = bulletImageFactory.createNetImageDescription(danmaku.getVotePicture(), false, 0, null,
                             padding);
            loadImageDescription(voteIcon, false);
            if (voteIcon.hasBitmap) {
                originalText = imageTag(voteIcon.imageId) + originalText;
            }
        }
        // Content is set here. The event hint and the emotion expansion below may still rewrite
        // it.
        bullet.setContent(originalText);

        // 弹幕出现位置
        boolean isBottomSpecial = 4 == danmaku.getType() && !isBottomBlocked(danmaku) && !isTrackEvent;
        boolean isTopSpecial = 5 == danmaku.getType()  && !isTopBlocked(danmaku) && !isTrackEvent;
        // Bottom (type 4) and top (type 5) items become fixed bullets of type 1 at position -1 or
        // 0, with a doubled lifetime of 8000 ms. This applies unless that placement is blocked for
        // a non-fake item or a track event is active; then they scroll like other items.
        if(isBottomSpecial || isTopSpecial){
            bullet.setType(1);
            int pos = (4 == danmaku.getType()) ? -1 : 0;
            bullet.setPosition(pos);
            bullet.setBeOutOfBounds(false);
            bullet.setLifeTime(2 * 4000);
        } else {
            // Scrolling bullets use tracks + 1 as their position. Any track other than -1 forces
            // out-of-bounds, as do owner items outside preview. Preview and waterfall blocking
            // otherwise clear it. Deify and punchline items are pinned to position 0 and never
            // out-of-bounds. tracks 2 gives position 3 and out-of-bounds; tracks -1 gives position
            // 0.
            bullet.setType(0);
            boolean outOfBounds = danmaku.isOutOfBounds();
            if (isPreviewMode) {
                outOfBounds = false;
            }
            if (isWaterfallBlocked()) {
                outOfBounds = false;
            }
            if (!isPreviewMode && DanmakuUtils.isOwnerDanmaku(danmaku)) {
                outOfBounds = true;
            }
            int line = danmaku.tracks;
            line += 1;
            if (line != 0) {
                outOfBounds = true;
            }
            bullet.setPosition(line);
            if (isDeifyDm || DanmakuExtraInfo.isPuchlineDanmaku(danmaku)) {
                bullet.setPosition(0);
                outOfBounds = false;
            }
            bullet.setBeOutOfBounds(outOfBounds);
        }

        // Only priority 1, system, deify and punchline bullets are left without the filter flag.
        if((!(danmaku.priority == 1 || isSysDm || isDeifyDm))
                && !DanmakuExtraInfo.isPuchlineDanmaku(danmaku)){
            bullet.setBeFiltered(true);
        } else {
            bullet.setBeFiltered(false);
        }

        // Bullets built for a seek pass get a show time one second before the current timer value.
        if (danmaku.isSeek()) {
            bullet.setShowTime((int) mTimer.currMillisecond - 1000);
        } else {
            bullet.setShowTime((int) mTimer.currMillisecond);
        }

        // System bullets: hover time in seconds becomes ms, and background mode is reset to 1,
        // replacing bits set while composing the text. The color comes from fontColor unless egg
        // color applies, with a gradient fill when the style defines one. Color.parseColor throws
        // on a malformed string.
        if (isSysDm) {
            SystemDanmaku sysDanmaku = (SystemDanmaku) danmaku;
            bullet.setHoverTime(sysDanmaku.hoverTime * 1000);
            bullet.setBackgroundMode(1);
            if (sysDanmaku.isChangeColorEnable() &&
                !applyEggColor(danmaku, bullet, false)) {
                bullet.setColor(Color.parseColor(sysDanmaku.fontColor));
                if (sysDanmaku.getTextStyle() != null &&
                    sysDanmaku.getTextStyle().getGradientColor() != null) {
                    int strokeColor = danmaku.getTextStyle().getStrokeColor();
                    int[] gradientColor = danmaku.getTextStyle().getGradientColor();
                    bullet.setStrokeColor(strokeColor);
                    if (gradientColor != null && gradientColor.length > 1) {
                        TextStyle.GradientOrientation orientation = danmaku
                            .getTextStyle().getGradientOrientation();
                        ImageDescription image = bulletImageFactory
                            .createTextGradientDescription(gradientColor, orientation);
                        loadImageDescription(image, false);
                        bullet.setTextFillImage(image.imageId);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(sysDanmaku.fontColor)) {
                    bullet.setColor(Color.parseColor(sysDanmaku.fontColor));
                } else {
                    bullet.setColor(0xffffffff);
                }
            }
            // A custom spannable supplies the background through applyBackgroundSpan. Otherwise it
            // comes from the online-guide image, the button-guide image or the bgColor mask, in
            // that order.
            if (sysDanmaku.getCustomSpannableStr() != null) {
                applyBackgroundSpan(danmaku, bullet);
            } else {
                if (sysDanmaku.isOnlineGuide()) {
                    ImageDescription.Padding padding = new ImageDescription
                        .Padding(UIUtils.dip2px(-40), 0, UIUtils.dip2px(18), 0);
                    ImageDescription bgImage = bulletImageFactory
                        .createTypedNetImageDescription("http://static.example/app/barrage/danmaku_bg_online_start_guide.png", false, 0, null,
                            padding, 2);
                    loadImageDescription(bgImage, true);
                    bullet.setBackground(bgImage.imageId);
                } else if (sysDanmaku.isBtnGuideType() &&
                    sysDanmaku.btnTailImage != null) {
                    // Heights are based on 31 dp. At density 3, dpSize is 93, and with
                    // newSpeedRatio 3 the left padding is 279 - 46 = 233 px. The right padding is
                    // the negated tail width less 35 dp.
                    float dpSize;
                    if (mContext.isForbidScale()) {
                        dpSize = 31 * mDisplayer.getDensity();
                    } else {
                        dpSize = 31 * mDisplayer.getScaledDensity();
                    }
                    int scaleWidth = (int) (dpSize * newSpeedRatio);
                    int realWidth = sysDanmaku.btnTailImage.getWidth() - UIUtils.dip2px(35);
                    int scaledDP = (int) dpSize;
                    ImageDescription.Padding padding =
                        new ImageDescription.Padding(scaleWidth - scaledDP / 2, 0, -realWidth, 0);
                    ImageDescription imageDesc = bulletImageFactory
                        .createTypedNetImageDescription(
                            "https://static.example/app/barrage/dm_tags_official_bg2.png",
                            false, 0, null, padding, 2);
                    loadImageDescription(imageDesc, true);
                    bullet.setBackground(imageDesc.imageId);
                } else if (!TextUtils.isEmpty(sysDanmaku.bgColor) &&
                    !sysDanmaku.isWholeImageDanmaku()) {
                    // Items with a background color that are not whole-image get a half mask
                    // tinted with that color. They use the same left-padding rule and a fixed 30
                    // dp right padding.
                    int bkColor = Color.parseColor(sysDanmaku.bgColor);
                    float dpSize;
                    if (mContext.isForbidScale()) {
                        dpSize = 31 * mDisplayer.getDensity();
                    } else {
                        dpSize = 31 * mDisplayer.getScaledDensity();
                    }
                    float scaleWidth = (int) (dpSize * newSpeedRatio);
                    int scaledDP = (int) dpSize;
                    float realWidth = UIUtils.dip2px(30);
                    ImageDescription.Padding padding =
                        new ImageDescription.Padding(scaleWidth - scaledDP / 2, 0, realWidth, 0);
                    Bitmap originBitmap = BitmapFactory
                        .decodeResource(DanmakuContext.sAppContext.getResources(),
                            R.drawable.bg_mask_half);
                    ImageDescription backIcon = bulletImageFactory
                        .createMaskedDescription(originBitmap, null, null, bkColor,
                            padding);
                    loadImageDescription(backIcon, true);
                    bullet.setBackground(backIcon.imageId);
                }
            }
        } else if (danmaku.getEffectSpannableStr() != null) {
            applySpannableColor(danmaku, bullet, true);
        } else if (danmaku.getCustomSpannableStr() != null) {
            applySpannableColor(danmaku, bullet, false);
        } else {
            // Under preview, blocked colors, or context effect 7 for non-owner items, real items
            // are forced white while fake items keep egg or style colors. Otherwise egg color
            // comes first, then the activity style when effects are on, then the text style.
            if (isPreviewMode ||
                danmakuContext.isBlockColorsDanmaku() ||
                (danmakuContext.getSpecialEffectType() == 7 &&
                    !DanmakuUtils.isOwnerDanmaku(danmaku))) {
                if(!danmaku.isFake){
                    bullet.setColor(0xffffffff);
                } else if (!applyEggColor(danmaku, bullet, false)) {
                    TextStyle drawStyle = danmaku.getTextStyle();
                    bullet.setColor((danmaku.getActivityStyle() != null && isEffectEnabled()) ?
                            danmaku.getActivityStyle().getTextColor() : drawStyle.getTextColor());
                }
            } else {
                if (!applyEggColor(danmaku, bullet, false)) {
                    TextStyle drawStyle = danmaku.getTextStyle();
                    bullet.setColor((danmaku.getActivityStyle() != null && isEffectEnabled()) ?
                            danmaku.getActivityStyle().getTextColor() : drawStyle.getTextColor());
                }
            }
            // Bordered items get a rounded rectangle as tall as the item, with half its height as
            // radius. It uses the border colors list when non-empty, otherwise the single border
            // color, with a negative left padding of the border width.
            if (danmaku.hasBorder()) {
                ImageDescription.Padding padding =
                    new ImageDescription.Padding(-danmaku.getBorderWidth(), 0, 0, 0);
                int[] gradientColor = danmaku.getBorderColors() != null
                    && danmaku.getBorderColors().length > 0
                    ? danmaku.getBorderColors()
                    : new int[]{danmaku.getBorderColor()};
                ImageDescription image = bulletImageFactory
                    .createRoundRectDescription(danmaku.getBorderWidth(),
                        gradientColor, danmaku.getBackgroundColor(),
                        danmaku.getHeight(), danmaku.getHeight() / 2.0f,
                        padding);
                loadImageDescription(image, true);
                bullet.setBackground(image.imageId);
            }
        }
        // Second color step: it sets the stroke and may overwrite the color from the first step.
        // Real items under the same blocking conditions get a black stroke. Otherwise egg color is
        // tried first, and it is also forced when an animated effect shows without dismiss. The
        // chosen style then supplies text color, stroke and an optional gradient fill.
        if (isPreviewMode ||
            danmakuContext.isBlockColorsDanmaku() ||
            (danmakuContext.getSpecialEffectType() == 7 &&
                !DanmakuUtils.isOwnerDanmaku(danmaku)) || danmaku.isFake) {
            if(!danmaku.isFake){
                bullet.setStrokeColor(0xff000000);
            } else if (!applyEggColor(danmaku, bullet,
                    (!isVersatileDismiss && !danmakuContext.isVersatileDismiss()
                    && isAnimEffect && danmaku
                    .getShowEffectType() > 0))) {
                TextStyle drawStyle = danmaku.getTextStyle();

                if ((danmaku.getSpecialEffectType() == 0 ||
                    isAnimEffect || isVersatile || isVersatileDismiss) &&
                    danmaku.getActivityStyle() != null && isEffectEnabled()) {
                    drawStyle = danmaku.getActivityStyle();
                }
                int strokeColor = drawStyle.getStrokeColor();
                int[] gradientColor = drawStyle.getGradientColor();
                bullet.setStrokeColor(strokeColor);
                bullet.setColor(drawStyle.getTextColor());
                if (gradientColor != null && gradientColor.length > 1) {
                    TextStyle.GradientOrientation orientation = danmaku
                        .getTextStyle().getGradientOrientation();
                    ImageDescription image = bulletImageFactory
                        .createTextGradientDescription(gradientColor, orientation);
                    loadImageDescription(image, false);
                    bullet.setTextFillImage(image.imageId);
                }
            }
        } else {
            if (!applyEggColor(danmaku, bullet,
                    (!isVersatileDismiss && !danmakuContext.isVersatileDismiss()
                    && isAnimEffect && danmaku
                    .getShowEffectType() > 0))) {
                TextStyle drawStyle = danmaku.getTextStyle();

                if ((danmaku.getSpecialEffectType() == 0 ||
                    isAnimEffect || isVersatile || isVersatileDismiss) &&
                    danmaku.getActivityStyle() != null && isEffectEnabled()) {
                    drawStyle = danmaku.getActivityStyle();
                }
                int strokeColor = drawStyle.getStrokeColor();
                int[] gradientColor = drawStyle.getGradientColor();
                bullet.setStrokeColor(strokeColor);
                bullet.setColor(drawStyle.getTextColor());
                if (gradientColor != null && gradientColor.length > 1) {
                    TextStyle.GradientOrientation orientation = danmaku
                        .getTextStyle().getGradientOrientation();
                    ImageDescription image = bulletImageFactory
                        .createTextGradientDescription(gradientColor, orientation);
                    loadImageDescription(image, false);
                    bullet.setTextFillImage(image.imageId);
                }
            }
        }
        // An event hint is put in front with a space. A span from 0 to the hint length gives it
        // 0.85 size and the hint color, and background mode is cleared to 0.
        if (!TextUtils.isEmpty(danmaku.getEventHint())) {
            bullet.setContent(danmaku.getEventHint() + " " + bullet.getContent());
            int hintColor = DanmakuContext.sAppContext.getResources().getColor(R.color.color_danmaku_event_hint);
            float fontSizeScale = 0.85f;
            bullet.setFontSizeSpan(
                new FontSizeSpan(bulletEngine.getFontSize() * fontSizeScale, 0,
                    danmaku.getEventHint().length()));
            bullet.setFontColorSpan(
                new FontColorSpan(hintColor, 0, danmaku.getEventHint().length()));
            bullet.setBackgroundMode(0);
        }
        // Font size comes from the engine. Alignment is fixed at 2 and opacity at 0xff (fully
        // opaque).
        bullet.setFont(bulletEngine.getFontSize());
        bullet.setCoveredTrackNum(danmaku.coveredTrackNum);
        bullet.setAlign(2);
        bullet.setOpacity(0xff);
        // For a rhyme parent built with an owner, the bullet's danmaku is the owner, so
        // click-offset updates from shiftSpanOffsets land on the child item.
        if (owner != null && danmaku.getSubType() == 80) {
            bullet.setDanmaku(owner);
        } else {
            bullet.setDanmaku(danmaku);
        }
        // Emotion tokens are expanded last, after all spans exist, so removing a token shifts the
        // spans after it. A bullet whose content ends up empty, for example text made only of
        // tokens that were deleted, is dropped.
        if (bullet.getEmotionType() > 1) {
            formatEmotionContent(bullet, danmaku.isFake, isEmotionEnabled(danmaku));
            if (TextUtils.isEmpty(bullet.getContent())) {
                return null;
            }
        }
        // The online light is added only for online items without a full-screen effect that are
        // not deify, notice, star, system or animated, and only when no track event is active or
        // the item is a track fake.
        boolean isFullScreenEffect = danmakuContext.getFullEffectType() == 203;
        if (danmaku.isOnline() && !isFullScreenEffect && !isDeifyDm && !isNoticeDm && !isStar && !isSysDm &&
            !isAnimEffect && !isVersatile && (!isTrackEvent || isTrackFake)) {
            addOnlineLight(bullet);
        }
        boolean isAwardTextBubble = false;
        if(danmaku instanceof SystemDanmaku &&
            ((SystemDanmaku) danmaku).getBizType() == 117 ){
            isAwardTextBubble = true;
        }
        // Immediate items (unless a track event is active without a track fake), notice type 11
        // and award bubbles with biz type 117 are forced out-of-bounds.
        if ((danmaku.isImmediately && (!isTrackEvent || isTrackFake)) || isNoticeDm || isAwardTextBubble) {
            bullet.setBeOutOfBounds(true);
        }
        // These kinds get window 10 on the item. A window above 1 exempts the item from per-type
        // caps in later passes, and it also sets the time delay below to 9.
        if (isDeifyDm || isSysDm || isStar || isNoticeDm || danmaku.getSubType() == 100 ||
                danmaku.getSubType() == 60 || danmaku.isFake ||
                danmaku.getReplyType() == 2 ||
                DanmakuUtils.isStarLikeDanmaku(danmaku) ||
                danmaku.getSubType() == 98) {
            danmaku.setWindow(10);
        }
        // The layout offset is used once: a positive value is copied to the bullet and then reset
        // to 0 on the item.
        bullet.setLayoutOffset(danmaku.getLayoutOffset());
        if (danmaku.getLayoutOffset() > 0) {
            danmaku.setLayoutOffset(0);
        }
        bullet.setHovered(danmaku.isHovered());
        bullet.setStartLine(danmaku.getStartLine());
        bullet.setEndLine(danmaku.getEndLine());
        // Time delay is window - 1, so window 1 gives 0 and window 10 gives 9.
        bullet.setTimeDelay(danmaku.getWindow() - 1);
        bullet.setzIndex(danmaku.getZIndex());
        // Live items lose their effect spannable after this build, so later rebuilds through
        // refreshDanmaku or removeDanmaku take the plain-text path.
        if (danmaku.isLive) {
            danmaku.setEffectSpannableStr(null);
        }
        return bullet;
    }

    /**
     * Expands the child bullet first, with cacheEffect false, then this bullet. cacheEffect
     * becomes retainText and cacheResult becomes setResultCache. With emotions enabled, tokens
     * that have frames become images, and tokens without frames stay as text for fake items but
     * are deleted otherwise. With emotions disabled every token is deleted.
     */
    private void formatEmotionContent(RawBullet bullet, boolean cacheEffect, boolean cacheResult) {
        if (bullet.getChildBullet() != null) {
            formatEmotionContent(bullet.getChildBullet(), false, cacheResult);
        }
        if (bullet.getEmotionType() < 2) {
            return;
        }
        String originalText = bullet.getContent();
        String resultText =
            formatEmojiText(bullet, originalText, false, cacheEffect, cacheResult);
        bullet.setContent(resultText);
    }

    /**
     * Puts the animated online-light frames before the content, but only when the webp is already
     * cached.
     */
    private void addOnlineLight(RawBullet bullet) {
        String url = "http://static.example/app/barrage/dm_online_light5.webp";
        if (BitmapUtil.loadWebpSequenceFromCache(url) == null) {
            return;
        }
        List<ImageDescription> frames = bulletImageFactory.loadWebpWithSource(url,
            new ImageDescription.Padding(0, 0, 0, 0), true);
        String originalText = bullet.getContent();
        String newText = buildImageTags(frames) + originalText;
        // With shift 0 no span moves; because hasLeadEmoji is set, the item's click offset still
        // grows by 1.
        shiftSpanOffsets(bullet, 0, 0, true);
        bullet.setContent(newText);
    }

    /**
     * True when role items are blocked and this is a role item, or when star items are blocked and
     * this is a star, star-like, subtype 100 or subtype 230 item. A null context blocks nothing.
     */
    private boolean isBlockedByRole(BaseDanmaku danmaku) {
        if (danmakuContext == null) {
            return false;
        }
        return (DanmakuContentType.isRole(danmaku.contentType) &&
            danmakuContext.isBlockRoleDanmaku()) ||
            ((DanmakuContentType.isStar(danmaku.contentType) || danmaku.getSubType() == 100 ||
                DanmakuUtils.isStarLikeDanmaku(danmaku) || danmaku.getSubType() == 230) &&
                danmakuContext.isBlockStarDanmaku());
    }

    /**
     * Items treated as special are kept out of the context-wide effect and, when the context has
     * egg color, out of egg coloring. System items count only when their color cannot be changed.
     */
    private boolean isSpecialDanmaku(BaseDanmaku danmaku) {
        return danmaku.isFake ||
            (DanmakuUtils.isSystemDanmaku(danmaku) &&
                !((SystemDanmaku) danmaku).isChangeColorEnable()) ||
            DanmakuUtils.isLegendaryDanmaku(danmaku) ||
            DanmakuContentType.isStar(danmaku.contentType) ||
            DanmakuContentType.isOfficial(danmaku.contentType) ||
            danmaku.getSubType() == 1 ||
            danmaku.getSubType() == 100 || danmaku.getSubType() == 80 ||
            danmaku.getSubType() == 82;
    }

    /**
     * Notice-like kinds that preview mode drops unless fake: online light, role, emotion, mention,
     * rhyme subtypes 80, 81 and 82 (82 only when not a star), system items hidden in simple mode,
     * ranked notices, type 11 and subtype 98.
     */
    private boolean isNoticeOrLike(BaseDanmaku danmaku) {
        Object o = danmaku.getExtraData();
        boolean isNoticeRank =
            (o instanceof DanmakuExtraInfo && ((DanmakuExtraInfo) o).isNoticeDanmaku());
        return (danmaku.getSubType() == 10 ||
            DanmakuContentType.isRole(danmaku.contentType) ||
            danmaku.isEmotionType() ||
            danmaku.isMentionDanmaku() ||
            danmaku.getSubType() == 80 ||
            (danmaku.getSubType() == 82 &&
                !DanmakuContentType.isStar(danmaku.getContentType())) ||
            danmaku.getSubType() == 81 ||
            (DanmakuUtils.isSystemDanmaku(danmaku) &&
                !((SystemDanmaku) danmaku).isShowWhenSimple) ||
            isNoticeRank ||
            danmaku.getType() == 11 ||
            danmaku.getSubType() == 98);
    }

    /**
     * Returns false for null. Role items and subtype 75 get show effect type 2.
     */
    private boolean isRoleOrSpecial(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return false;
        }
        return DanmakuContentType.isRole(danmaku.contentType) ||
            danmaku.getSubType() == 75;
    }

    /**
     * In watch-room mode, online-light, rhyme, subtype 25 and mention items are not built.
     */
    private boolean isWatchRoomBlocked(BaseDanmaku danmaku) {
        return danmakuContext != null && danmaku != null && danmakuContext.isWatchRoomMode() &&
            (danmaku.getSubType() == 10 || danmaku.getSubType() == 80 ||
                danmaku.getSubType() == 25 ||
                danmaku.isMentionDanmaku());
    }

    /**
     * When waterfall items are blocked, waterfall guide items and notice items are not built.
     */
    private boolean isWaterfallNoticeBlocked(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return false;
        }
        return isWaterfallBlocked() &&
            (DanmakuUtils.isWaterFallGuideDanmaku(danmaku) ||
                (danmaku.getExtraData() instanceof DanmakuExtraInfo &&
                    ((DanmakuExtraInfo) danmaku
                        .getExtraData()).isNoticeDanmaku()));
    }

    /**
     * Encodes frames as char 2, first id, then char 4 plus id for each further frame, then char 3;
     * ids 7, 8, 9 give 2 7 4 8 4 9 3. Each frame is loaded into the engine first. A null or empty
     * list gives "".
     */
    private String buildImageTags(List<ImageDescription> frames) {
        StringBuilder builder = new StringBuilder();
        if (frames != null && frames.size() > 0) {
            builder.append(Character.toChars(2));
            for (int frameIndex = 0; frameIndex < frames.size(); frameIndex++) {
                ImageDescription frame = frames.get(frameIndex);
                loadImageDescription(frame, false);
                if (frameIndex == 0) {
                    builder.append(frame.imageId);
                } else {
                    builder.append(Character.toChars(4));
                    builder.append(frame.imageId);
                }
            }
            builder.append(Character.toChars(3));
        }
        return builder.toString();
    }

    // image reference in bullet text: char 2, image id, char 3
    private String imageTag(int imageId) {
        // Same format as a one-frame buildImageTags result, but it does not load the image, so
        // callers load it before adding the tag.
        return new StringBuffer().append(Character.toChars(2)).append(imageId).
                append(Character.toChars(3)).toString();
    }

    /**
     * Uses only the first BulletBackgroundSpan of the effect spannable, or of the custom spannable
     * when there is no effect one. Callers make sure one of the two is non-null. The source order
     * is URL, cached path, resource id, bitmap, then a rounded rectangle built from the span's
     * stroke and color.
     */
    private void applyBackgroundSpan(BaseDanmaku danmaku, RawBullet bullet) {
        SpannableString spannableText = null;
        if (danmaku.getEffectSpannableStr() != null) {
            spannableText = danmaku.getEffectSpannableStr();
        } else {
            spannableText = danmaku.getCustomSpannableStr();
        }
        BulletBackgroundSpan[] bkSpan = spannableText.getSpans(0, spannableText.length(), BulletBackgroundSpan.class);
        // A span list with no entries leaves the bullet's background unchanged.
        if (bkSpan != null && bkSpan.length > 0) {
            int bgstart = spannableText.getSpanStart(bkSpan[0]);
            int bgEnd = spannableText.getSpanEnd(bkSpan[0]);
            ImageDescription bkIcon = null;
            if (!TextUtils.isEmpty(bkSpan[0].getBgUrl())) {
                String url = bkSpan[0].getBgUrl();
                bkIcon = bulletImageFactory.createSizedNetImageDescription(url, false, 0, null,
                        bkSpan[0].getBgPadding(), 2, bkSpan[0].getDefaultImageType());
            } else if (!TextUtils.isEmpty(bkSpan[0].getBgPath())) {
                Bitmap bkBitmap = BitmapUtil.loadBitmapFromCache(bkSpan[0].getBgPath(), true);
                if (bkBitmap != null) {
                    bkIcon = bulletImageFactory.createBitmapDescription(bkBitmap, bkSpan[0].getBgPadding(), 2);
                }
            } else if (bkSpan[0].getBgResId() > 0) {
                bkIcon = bulletImageFactory.createTypedResourceDescription(DanmakuContext.sAppContext,
                        bkSpan[0].getBgResId(), bkSpan[0].getBgPadding(), 2);

            } else if (bkSpan[0].getBitmap() != null){
                bkIcon = bulletImageFactory.createKeyedBitmapDescription(bkSpan[0].getBitmap(), bkSpan[0].getBgPadding(),
                        2, bkSpan[0].getBgBitmapKey());
            } else {
                bkIcon = bulletImageFactory.createRoundRectDescription(bkSpan[0].getStrokeWidth(), bkSpan[0].getStrokeColor(),
                        bkSpan[0].getBgColor(), 60, 30, bkSpan[0].getBgPadding());
            }

            // A failed download or a missing cached bitmap leaves the background unset. On
            // success, background mode becomes 3. The span's start and end are recorded only when
            // the bullet has a special background.
            if (bkIcon != null && !bkIcon.isDownloadFail) {
                bkIcon.spliteStart = bkSpan[0].getSplitStart();
                bkIcon.spliteEnd = bkSpan[0].getSplitEnd();
                loadImageDescription(bkIcon, true);
                bullet.setBackgroundMode(3);
                bullet.setBackground(bkIcon.imageId);
                if (bullet.isHasSpecialBg()){
                    bullet.setBgStartIndex(bgstart);
                    bullet.setBgEndIndex(bgEnd);
                }
            }
        }
    }

    /**
     * Flattens a styled string into bullet text with inline image tags and visible-index spans.
     * Clickable spans are removed from a copy first, so they do not split runs. Each run between
     * CharacterStyle transitions yields animation frames, one image or a pair of images, or plain
     * text with spans. Emoji in the result become image tags.
     */
    private String convertSpannedText(SpannableString text, RawBullet bullet) {
        SpannableString spannableText = new SpannableString(text);
        DanmakuClickableSpan[] clickableSpans = spannableText.getSpans(0, spannableText.length(), DanmakuClickableSpan.class);
        if (clickableSpans  != null && clickableSpans.length > 0) {
            for (DanmakuClickableSpan span : clickableSpans) {
                spannableText.removeSpan(span);
            }
        }
        StringBuilder builder = new StringBuilder();
        // Each run runs from i to the next CharacterStyle transition. Span lookups use the same
        // range, and only the first span of each kind is used.
        for (int i = 0; i < spannableText.length(); i = spannableText.
                nextSpanTransition(i, spannableText.length(), CharacterStyle.class)) {
            BulletImageSpan[] imageSpans = spannableText.getSpans(i, spannableText
                    .nextSpanTransition(i, spannableText.length(), CharacterStyle.class), BulletImageSpan.class);
            ForegroundColorSpan[] colorSpans = spannableText.getSpans(i, spannableText
                    .nextSpanTransition(i, spannableText.length(), CharacterStyle.class), ForegroundColorSpan.class);
            RelativeSizeSpan[] sizeSpans = spannableText.getSpans(i, spannableText
                    .nextSpanTransition(i, spannableText.length(), CharacterStyle.class), RelativeSizeSpan.class);
            StyleSpan[] styleSpans = spannableText.getSpans(i, spannableText
                    .nextSpanTransition(i, spannableText.length(), CharacterStyle.class), StyleSpan.class);
            BulletAnimationSpan[] animSpans =spannableText.getSpans(i, spannableText
                    .nextSpanTransition(i, spannableText.length(), CharacterStyle.class), BulletAnimationSpan.class);
            DanmakuClickableSpan[] clickSpans = spannableText.getSpans(i, spannableText
                    .nextSpanTransition(i, spannableText.length(), CharacterStyle.class), DanmakuClickableSpan.class);
            List<ImageDescription> images = null;
            // Animation frames come from a URL, a file path or a raw resource. A URL that yields
            // no frames while a play frame above 0 is requested returns the error marker, which
            // makes buildRawBullet drop the bullet.
            if (animSpans != null && animSpans.length > 0) {
                if (!TextUtils.isEmpty(animSpans[0].getImageUrl())) {

                    images = bulletImageFactory.buildWebpFrames(animSpans[0].getImageUrl(), animSpans[0].getPadding(), true,
                            animSpans[0].getLoopCount(), animSpans[0].getPlayFrame(), animSpans[0].isTextUp(), animSpans[0].isUnClickable());
                    if (images == null && animSpans[0].getPlayFrame() > 0) {
                        return "animation_error";
                    }
                } else if (!TextUtils.isEmpty(animSpans[0].getImagePath())) {
                    images = bulletImageFactory.buildWebpFrames(animSpans[0].getImagePath(), animSpans[0].getPadding(), false,
                            animSpans[0].getLoopCount(), animSpans[0].getPlayFrame(), animSpans[0].isTextUp(), animSpans[0].isUnClickable());
                } else {
                    images = bulletImageFactory.loadRawWebpFrames(DanmakuContext.sAppContext, animSpans[0].getImageResourceID(),
                            animSpans[0].getPadding(), animSpans[0].isTextUp(), animSpans[0].isUnClickable());

                }
                builder.append(buildImageTags(images));
            } else if (imageSpans != null && imageSpans.length > 0) {
                int originBkResId = imageSpans[0].getMaskResId();
                int gradientResId = imageSpans[0].getComposeResId();
                // The top padding joins the network image's key, written as mask id + top padding
                // + compose id; mask 5, padding 3 and compose 7 give "537".
                String originBkResIdStr = "";
                if (imageSpans[0].getPadding().topPadding > 0) {
                    originBkResIdStr = String.valueOf(imageSpans[0].getPadding().topPadding);
                }
                Bitmap originBkBitmap = imageSpans[0].getBitmap();
                Bitmap gradientBitmap = imageSpans[0].getBkBitmap();
                ImageDescription image = null;
                if (!TextUtils.isEmpty(imageSpans[0].getImageUrl())) {
                    image = bulletImageFactory.createFullNetImageDescription(imageSpans[0].getImageUrl(),
                            imageSpans[0].isRound(), imageSpans[0].getStrokeWidth(),
                            imageSpans[0].getStrokeColor(), imageSpans[0].getPadding(), 2,
                            originBkResId + originBkResIdStr + gradientResId, imageSpans[0].getDefaultImageType(), imageSpans[0].getOpacity());
                } else if (originBkBitmap != null) {
                    image = bulletImageFactory.createKeyedBitmapDescription(originBkBitmap, imageSpans[0].getPadding(),
                    2, imageSpans[0].getBitmapKey());
                } else {
                    image= bulletImageFactory.createTypedResourceDescription(DanmakuContext.sAppContext,
                            imageSpans[0].getImageResourceID(), imageSpans[0].getPadding(), 2);
                }
                ImageDescription bgImage = null;
                if (gradientBitmap != null) {
                    bgImage = bulletImageFactory.createBitmapDescription(gradientBitmap, imageSpans[0].getPadding(), 2);
                }

                 // Masking and compositing with resource bitmaps happen only when the image was
                 // not already cached, and masking comes first.
                 if (originBkResId > 0 && !image.hasCached) {
                    Bitmap originBkBitmap2 = BitmapFactory.decodeResource(DanmakuContext.sAppContext.getResources(), originBkResId);
                    if (originBkBitmap2 != null) {
                        if (image.bitmap != null) {
                            image.bitmap = BitmapUtil.maskBitmap(image.bitmap, originBkBitmap2);
                        }
                    }
                }
                if (gradientResId > 0 && !image.hasCached) {
                    Bitmap gradientBitmap2 = BitmapFactory.decodeResource(DanmakuContext.sAppContext.getResources(), gradientResId);
                    if (gradientBitmap2 != null) {
                        if (image.bitmap != null) {
                            image.bitmap = BitmapUtil.composeImages(image.bitmap, gradientBitmap2, imageSpans[0].getComposeWidth(),
                                    imageSpans[0].getComposeHeight(), imageSpans[0].getSrcRect(), imageSpans[0].getDstRect());
                        }
                    }
                }

                loadImageDescription(image, false);
                // With a second bitmap, the image and that bitmap go out as one two-frame tag
                // sequence; otherwise as a single tag.
                if (bgImage == null) {
                    builder.append(imageTag(image.imageId));
                } else {
                    List<ImageDescription> imageDescriptions = new ArrayList<ImageDescription>();
                    loadImageDescription(bgImage, false);
                    imageDescriptions.add(image);
                    imageDescriptions.add(bgImage);
                    builder.append(buildImageTags(imageDescriptions));
                }
            } else {
                String text2 = spannableText.subSequence(i, spannableText.
                        nextSpanTransition(i, spannableText.length(), CharacterStyle.class)).toString();
                // Span offsets are visible characters of the normalized output so far. If that
                // holds 2 visible characters and the normalized run has 3, the color, size and
                // italic spans cover 2 to 5.
                int colorstart = visibleLength(BulletTextNormalizer.normalize(builder.toString()));
                int colorEnd = colorstart + BulletTextNormalizer.normalize(text2).length();
                if (colorSpans != null && colorSpans.length > 0) {
                    bullet.setFontColorSpan(new FontColorSpan(colorSpans[0].getForegroundColor(), colorstart, colorEnd));
                }
                if (sizeSpans != null && sizeSpans.length > 0) {
                    bullet.setFontSizeSpan(new FontSizeSpan(sizeSpans[0].getSizeChange() * bulletEngine.getFontSize(), colorstart, colorEnd));
                }
                if (styleSpans != null && styleSpans.length > 0) {
                    if (styleSpans[0].getStyle() == Typeface.ITALIC) {
                        bullet.setFontItalicSpan(new FontItalicSpan(15.0f, colorstart, colorEnd));
                    }
                }
                builder.append(spannableText.subSequence(i, spannableText
                        .nextSpanTransition(i, spannableText.length(), CharacterStyle.class)));
            }
        }
        // Emoji are replaced after spans are computed, and the tags that replace them add no
        // visible characters.
        return replaceEmojiWithImages(builder.toString());
    }

    private int visibleLength(String text) {
        // Removes every complete tag of char 2, ids joined by char 4, and char 3. "ab" plus the
        // tag for id 12 plus "c" has visible length 3.
        text = text.replaceAll("\\x02(\\d+\\x04)*\\d+\\x03", "");
        return text.length();
    }

    /**
     * Colors a spannable-built bullet. Real items under preview, blocked colors or effect 7
     * (non-owner) are white. Otherwise egg color is used, with includeBg forcing it, or else the
     * text style color. A background span is then applied. Owner items from a custom spannable
     * also get a rounded border rectangle.
     */
    private void applySpannableColor(BaseDanmaku danmaku, RawBullet bullet, boolean includeBg) {
        if (isPreviewMode ||
            danmakuContext.isBlockColorsDanmaku() ||
            (danmakuContext.getSpecialEffectType() == 7 &&
                !DanmakuUtils.isOwnerDanmaku(danmaku))  || danmaku.isFake) {
            if (!danmaku.isFake) {
                bullet.setColor(0xffffffff);
            } else if (!applyEggColor(danmaku, bullet, includeBg)) {
                int textColor = danmaku.getTextStyle().getTextColor();
                bullet.setColor(textColor);
            }
        } else {
            if (!applyEggColor(danmaku, bullet, includeBg)) {
                int textColor = danmaku.getTextStyle().getTextColor();
                bullet.setColor(textColor);
            }
        }
        applyBackgroundSpan(danmaku, bullet);
        if (DanmakuUtils.isOwnerDanmaku(danmaku) && !includeBg) {
            ImageDescription.Padding padding =
                new ImageDescription.Padding(-danmaku.getBorderWidth(), 0, 0, 0);
            ImageDescription image = bulletImageFactory
                .createRoundRectDescription(danmaku.getBorderWidth(),
                    new int[]{danmaku.getBorderColor()},
                    danmaku.getBackgroundColor(), danmaku.getHeight(),
                    danmaku.getHeight() / 2.0f, padding);
            loadImageDescription(image, true);
            bullet.setBackground(image.imageId);
        }
    }

    /**
     * Applies the context's egg colors and returns true, or returns false. It needs a context with
     * colors not blocked and an egg style. With include true and no context egg flag, any item
     * qualifies. With the egg flag set, special items are refused. With both false, it returns
     * false.
     */
    private boolean applyEggColor(BaseDanmaku danmaku, RawBullet bullet, boolean include) {
        if (danmakuContext != null && !danmakuContext.isBlockColorsDanmaku() &&
            danmakuContext.getEggColorStyle() != null) {
            if (!((include || danmakuContext.isHasEggColor()) && !(
                danmakuContext.isHasEggColor() && isSpecialDanmaku(danmaku)))) {
                return false;
            }
            int eggTextColor = danmakuContext.getEggColorStyle().getTextColor();
            int eggStrokeColor = danmakuContext.getEggColorStyle().getStrokeColor();

            int[] gradientColor = danmakuContext.getEggColorStyle().getGradientColor();
            if (gradientColor != null && gradientColor.length > 1) {
                TextStyle.GradientOrientation orientation =
                    danmakuContext.getEggColorStyle().getGradientOrientation();
                ImageDescription image = bulletImageFactory
                    .createTextGradientDescription(gradientColor, orientation);
                loadImageDescription(image, false);
                bullet.setTextFillImage(image.imageId);
            }
            bullet.setColor(eggTextColor);
            bullet.setStrokeColor(eggStrokeColor);
            return true;
        }
        return false;
    }

    /**
     * Activity decorations are blocked in preview, or when the context blocks them. A null context
     * falls back to the preview flag.
     */
    private boolean isActivityBlocked() {
        return (danmakuContext != null ? (isPreviewMode ||
            danmakuContext.isBlockActivityDanmaku()) : isPreviewMode);
    }

    /**
     * False without a context.
     */
    private boolean isWaterfallBlocked() {
        return (danmakuContext != null ? danmakuContext.isBlockWaterfallDanmaku() : false);
    }

    /**
     * Fake items and a null context are never blocked at the bottom.
     */
    private boolean isBottomBlocked(BaseDanmaku danmaku) {
        return danmakuContext != null && !danmaku.isFake ? danmakuContext.isBlockBottomDanmaku() :
            false;
    }

    /**
     * Effects need a context that enables them and does not block them, outside preview mode.
     */
    private boolean isEffectEnabled() {
        if (danmakuContext == null) {
            return false;
        }
        return danmakuContext.isEnableEffectDanmaku() &&
            !danmakuContext.isBlockEffectDanmaku() && !isPreviewMode;
    }

    /**
     * Emotions are enabled by the context, for fake items, or for subtype 10 when
     * isContextCallbackEnabled is true. A null context or item gives false.
     */
    private boolean isEmotionEnabled(BaseDanmaku danmaku) {
        if (danmakuContext != null && danmaku != null) {
            return danmakuContext.isEnableEmotion() || danmaku.isFake ||
                (danmaku.getSubType() == 10 && isContextCallbackEnabled());
        }
        return false;
    }

    /**
     * Asks the engine whether it holds this item's numeric id. A null item, an empty id or a
     * non-numeric id is checked as 0.
     */
    private boolean isEngineFiltered(BaseDanmaku danmaku) {
        long id = 0;
        try {
            if (danmaku != null) {
                if (TextUtils.isEmpty(danmaku.getDanmakuId())) {
                    id = 0;
                } else {
                    id = Long.parseLong(danmaku.getDanmakuId());
                }
            }
        } catch (Exception e) {
        }

        return bulletEngine != null ? bulletEngine.hasBullet(id) : false;
    }

    /**
     * Returns false for every input; the getter call does not change the result.
     */
    private boolean isContextCallbackEnabled() {
        if (danmakuContext != null) {
            danmakuContext.getContextCallback();
        }
        return false;
    }

    /**
     * True only with a context whose special effect type is positive while effects are enabled.
     */
    private boolean hasSpecialEffect() {
        return (danmakuContext != null ? danmakuContext.getSpecialEffectType() > 0 &&
            isEffectEnabled() ? true : false : false);
    }

    /**
     * Interactive kinds: legendary, rhyme subtypes 80 to 82, subtype 100, any reply type,
     * star-like, star, or extra info marked to show likes. Null gives false.
     */
    private boolean isInteractiveDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return false;
        }
        return DanmakuUtils.isLegendaryDanmaku(danmaku) || danmaku.getSubType() == 80 ||
            danmaku.getSubType() == 81 || danmaku.getSubType() == 82 ||
            danmaku.getSubType() == 100 || danmaku.getReplyType() > 0 ||
            DanmakuUtils.isStarLikeDanmaku(danmaku) ||
            DanmakuContentType.isStar(danmaku.contentType) ||
            (danmaku.getExtraData() instanceof DanmakuExtraInfo &&
                ((DanmakuExtraInfo) danmaku.getExtraData()).isShowLike());
    }

    /**
     * Returns false for every input, so the solicit check in updateVisibleDanmakus removes
     * nothing.
     */
    private boolean isSolicitBlocked(BaseDanmaku danmaku) {
        if (danmaku != null && !DanmakuUtils.isSolicitDanmaku(danmaku)) {
            if (danmakuContext != null) {
                danmakuContext.getContextCallback();
            }
        }
        return false;
    }

    /**
     * Fake items and a null context are never blocked at the top.
     */
    private boolean isTopBlocked(BaseDanmaku danmaku) {
        return (danmakuContext != null && !danmaku.isFake ? danmakuContext.isBlockTopDanmaku() :
            false);
    }

    /**
     * Notice items and items flagged out-of-bounds share the narrower time window in
     * updateVisibleDanmakus. Null gives false.
     */
    private boolean isNoticeOrOutOfBounds(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return false;
        }
        Object bullet = danmaku.getExtraData();
        return ((bullet instanceof DanmakuExtraInfo &&
            ((DanmakuExtraInfo) bullet).isNoticeDanmaku()) ||
            danmaku.isOutOfBounds());
    }

    /**
     * Star, official and fake items are always allowed. Others are refused under preview or the
     * matching block setting for high-quality subtypes, rhyme subtypes 81 and 82, and vote subtype
     * 200. A blocked subtype 75 also has its proposition info cleared.
     */
    private boolean isHighQualityAllowed(BaseDanmaku danmaku) {
        if (!(DanmakuContentType.isStar(danmaku.contentType) ||
            DanmakuContentType.isOfficial(danmaku.contentType) || danmaku.isFake)) {
            if (isPreviewMode ||
                danmakuContext.isBlockHighQualityDanmaku()) {
                if (danmaku.getSubType() == 75) {
                    danmaku.setPropositionInfo("");
                    return false;
                }
                if (danmaku.getSubType() == 79 ||
                    danmaku.getSubType() == 87 ||
                    danmaku.getSubType() == 88 ||
                    danmaku.getSubType() == 90 || danmaku.getSubType() == 21 ||
                    danmaku.getSubType() == 200) {
                    return false;
                }
            }
            if ((isPreviewMode || danmakuContext.isBlockRhymeDanmaku())
                && (danmaku.getSubType() == 82 || danmaku.getSubType() == 81)) {
                return false;
            }
            if ((isPreviewMode || danmakuContext.isBlockVoteDanmaku())
                && danmaku.getSubType() == 200) {
                return false;
            }
        }
        return true;
    }

    /**
     * Specially styled kinds get show effect type 0 even when effects apply: system, legendary,
     * deify, star, official, type 11, any reply type, and subtypes 80 to 82, 87, 88, 90, 98 and
     * 100.
     */
    private boolean isSpecialStyled(BaseDanmaku danmaku) {
        return DanmakuUtils.isSystemDanmaku(danmaku) ||
            DanmakuUtils.isLegendaryDanmaku(danmaku) ||
            DanmakuUtils.isDeifyDanmaku(danmaku) ||
            DanmakuContentType.isStar(danmaku.contentType) ||
            DanmakuContentType.isOfficial(danmaku.contentType) ||
            danmaku.getSubType() == 100 ||
            danmaku.getSubType() == 80 || danmaku.getSubType() == 81 ||
            danmaku.getSubType() == 87 || danmaku.getSubType() == 88 ||
            danmaku.getSubType() == 90 || danmaku.getSubType() == 82 ||
            danmaku.getType() == 11 || danmaku.getReplyType() > 0 ||
            DanmakuContentType.isStar(danmaku.contentType) && danmaku.isFake ||
            danmaku.getSubType() == 98;
    }

    /**
     * Looks the bracketed token up in the context's emotion map. It returns null when there is no
     * context or map, when the entry's file path points to a missing file, or when the webp
     * sequence cannot be loaded.
     */
    private List<ImageDescription> findEmotionImages(String text, boolean checkCache) {
        if (danmakuContext == null || text == null) {
            return null;
        }
        Map<String, DanmakuEmotionBean> emotionMap = danmakuContext.getEmotionMap();
        danmakuContext.getDownloader();
        if (emotionMap == null) {
            return null;
        }
        if (emotionMap.containsKey(text)) {
            String imagePath = emotionMap.get(text).getFilePath();
            if (!TextUtils.isEmpty(imagePath)) {
                File sourceFile = new File(imagePath);
                if (!sourceFile.exists()) {
                    return null;
                }
            }

            // The file's sequence is loaded before checkCache is tested, so that load runs even
            // when checkCache is true, but frames are returned only when checkCache is false.
            if (BitmapUtil.loadWebpSequenceFromFile(imagePath) != null && !checkCache) {
                return bulletImageFactory.loadWebpWithSource(imagePath, new ImageDescription
                    .Padding(0, 0, 0, 0), false);
            }
        }
        return null;
    }

    /**
     * True when any of the remembered pass sets holds this item's id. Null gives false.
     */
    private synchronized boolean isInRecentSets(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return false;
        }
        if (recentIdSets.size() > 0) {
            for (Set<String> recentIdSet : recentIdSets) {
                if (recentIdSet != null && recentIdSet.contains(danmaku.getDanmakuId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Turns emoji into image tags. Empty input gives "", and any exception returns the input
     * unchanged.
     */
    private String replaceEmojiWithImages(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            List<EmojiReader.Node> nodes = EmojiReader.INSTANCE.parse(content);
            if (nodes.size() == 0) {
                return content;
            }
            ImageDescription emojiImage = null;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < nodes.size(); i++) {
                EmojiReader.Node node = nodes.get(i);
                // Emoji nodes, and nodes with code points spanning several chars, become one image
                // tag when a bitmap exists or the image is cached. Such a node that cannot be
                // shown as an image is dropped from the text.
                if (node.isEmoji() || (node.getCodePoint().size() > 0 && node.getLength() > 1)) {

                    int endIndex = node.getStartIndex() + node.getLength();
                    if (endIndex <= content.length()) {
                        String emojiText = content.substring(node.getStartIndex(), endIndex);
                        emojiImage = bulletImageFactory.createEmojiDescription(emojiText);
                        if (emojiImage.bitmap != null || emojiImage.hasCached) {
                            loadImageDescription(emojiImage, false);
                            builder.append(imageTag(emojiImage.imageId));
                        }
                    }
                } else {
                    // Every other node contributes the single char at its start index.
                    builder.append(Character.toChars(content.charAt(node.getStartIndex())));
                }
            }
            return builder.toString();
        } catch (Exception e) {
        }
        return content;
    }

    private void updateEngineSettings() {
        // lineCount is the track height in dp, rounded: 72 px at density 3 gives 24. With scaled
        // density 3, frontHeight is 72 px. The spacing passed to setColumnSpacing is (height - top
        // space) / frontHeight, so 1080 px with a 60 px top space gives 14.
        int lineCount = Math.round(mDisplayer.getTrackHeight() / mDisplayer.getDensity());
        float frontHeight;
        if (mContext.isForbidScale()) {
            frontHeight = lineCount * mDisplayer.getDensity();
        } else {
            frontHeight = lineCount * mDisplayer.getScaledDensity();
        }
        bulletEngine.setLineCount(lineCount);
        bulletEngine.setRowSpacing(mContext.getTracksNums());
        bulletEngine.setFontSizeDp((int) mContext.mTextSizeDp);
        bulletEngine.setSpeedMultiplier2(mContext.getVideoSpeedMultiple() / mContext.scrollSpeedFactor);
        bulletEngine.setColumnSpacing((int) ((mDisplayer.getHeight() - BulletAppInfo.sTopSpace) / frontHeight));
        bulletEngine.setPlayerTime2(mTimer.currMillisecond);
        bulletEngine.onViewportChanged(0, 0, mDisplayer.getWidth(), mDisplayer.getHeight());
    }

    /**
     * Adds the item to the list at once, then dispatches it on the worker thread, marked
     * immediate. Its id is recorded there, so regular passes skip it until seek clears the record.
     * Must not be called after quit, which sets workerHandler to null.
     */
    public synchronized void insertImmediately(final BaseDanmaku danmaku) {
        addDanmaku(danmaku);
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                danmaku.isImmediately = true;
                dispatchBullet(danmaku);
                immediateDanmakuIds.add(danmaku.getDanmakuId());
            }
        });
    }

    /**
     * After the base class stores the item, unless caching is forbidden, the icons of the item and
     * of its parent are cached. Emotion items with emotions enabled also run the emotion lookup
     * through cacheEmotionText. A null item stops after the base call.
     */
    @Override
    public synchronized void addDanmaku(BaseDanmaku item) {
        super.addDanmaku(item);
        if (item == null) {
            return;
        }
        if (!danmakuContext.isForbidCache()) {
            item.cacheDanmakuIcons();
            if (item.getVersatileEffectType() != 0) {
                danmakuContext.getContextCallback();
            }
            if (item.getSubType() == 98) {
                danmakuContext.getContextCallback();
            }
            if (item.getParentDanmaku() != null) {
                item.getParentDanmaku().cacheDanmakuIcons();
                if (item.getParentDanmaku().getSubType() == 98) {
                    danmakuContext.getContextCallback();
                }
            }
        }
        if (isEmotionEnabled(item) && item.isEmotionType()) {
            cacheEmotionText(item);
        }
    }

    /**
     * Keeps the engine's viewport at the displayer's full width and height whenever the base
     * viewport changes.
     */
    @Override
    public void updateViewport() {
        super.updateViewport();
        bulletEngine.onViewportChanged(0, 0, mDisplayer.getWidth(), mDisplayer.getHeight());
    }

    /**
     * Schedules one update pass on the worker thread and returns null, so no counter is reported
     * to the caller.
     */
    @Override
    public DanmakuController2.DanmakuCounter prepareDraw(AbsDisplayer displayer) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                updateVisibleDanmakus();
            }
        });
        return null;
    }

    /**
     * The next pass reads this flag and clears it.
     */
    @Override
    public synchronized void setSeekFlag(boolean isSeeking) {
        this.isSeeking = isSeeking;
    }

    /**
     * Setting lastUpdateTime to the timed ticks makes the next pass start from the synced time
     * instead of the previous pass end.
     */
    @Override
    public void updateTimer(long currentTicks, long timedTicks, long realPlayTicks) {
        super.updateTimer(currentTicks, timedTicks, realPlayTicks);
        lastUpdateTime = timedTicks;
    }

    @Override
    protected boolean onConfigChanged(DanmakuContext context, DanmakuContext.DanmakuConfigTag tag,
        Object[] value) {
        // Returns true for the three tags it handles and false for all others. For text size, the
        // column spacing is computed from the displayer's track height rather than lineCount times
        // density.
        if (DanmakuContext.DanmakuConfigTag.TEXTSIZE.equals(tag)) {
            int lineCount = Math.round(mDisplayer.getTrackHeight() / mDisplayer.getDensity());
            bulletEngine.setLineCount(lineCount);
            bulletEngine.setFontSizeDp((int) mContext.mTextSizeDp);
            bulletEngine.setColumnSpacing(
                (int) ((mDisplayer.getHeight() - BulletAppInfo.sTopSpace) / mDisplayer.getTrackHeight()));
            return true;
        } else if (DanmakuContext.DanmakuConfigTag.SCROLL_SPEED_FACTOR.equals(tag)) {
            bulletEngine.setSpeedMultiplier2(mContext.getVideoSpeedMultiple() / mContext.scrollSpeedFactor);
            return true;
        } else if (DanmakuContext.DanmakuConfigTag.MAXIMUN_LINES.equals(tag)) {
            int lineCount = Math.round(mDisplayer.getTrackHeight() / mDisplayer.getDensity());
            float frontHeight;
            if (mContext.isForbidScale()) {
                frontHeight = lineCount * mDisplayer.getDensity();
            } else {
                frontHeight = lineCount * mDisplayer.getScaledDensity();
            }
            bulletEngine.setLineCount(lineCount);
            bulletEngine.setRowSpacing(mContext.getTracksNums());
            bulletEngine.setColumnSpacing(
                (int) ((mDisplayer.getHeight() - BulletAppInfo.sTopSpace) / frontHeight));
            return true;
        }
        return false;
    }

    /**
     * Drops pending work and stops the worker thread, then clears the image factory's cache keys.
     * Methods that post to workerHandler must not be called afterwards, because it is set to null.
     */
    @Override
    public void quit() {
        super.quit();
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }

        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }

        if (bulletImageFactory != null) {
            bulletImageFactory.clearCacheKeys();
        }
    }

    /**
     * Rebuilds the item on the worker thread and replaces its bullet in the engine. An item that
     * is now blocked, and so builds to null, is left unchanged.
     */
    @Override
    public synchronized void refreshDanmaku(final BaseDanmaku item) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                final RawBullet bullet = buildRawBullet(item, null);
                if (bullet == null) {
                    return;
                }
                bulletEngine.refreshBullet(bullet);
            }
        });
    }

    /**
     * Also forgets the deify ids and the recent pass history, so items can be dispatched again
     * after the list is refilled.
     */
    @Override
    public synchronized void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        super.removeAllDanmakus(isClearDanmakusOnScreen);
        deifyDanmakuIds.clear();
        recentIdSets.clear();
    }

    /**
     * The bullet to remove is built again on the worker thread from the item. If building returns
     * null, nothing is removed.
     */
    @Override
    public synchronized void removeDanmaku(final BaseDanmaku item) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                final RawBullet bullet = buildRawBullet(item, null);
                if (bullet == null) {
                    return;
                }
                bulletEngine.removeBullet(bullet);
            }
        });
    }

    /**
     * Forwards the hole bounds to the engine on the worker thread, so the call runs in order with
     * the passes.
     */
    public void updateLayoutSize(final int left, final int top, final int right,
        final float bottom) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                bulletEngine.startHole(left, top, right, bottom);
            }
        });
    }

    /**
     * Restarts the window at the seek position and clears the immediate and recent records, so
     * items near the new position can be dispatched again. Only recentIdSets is cleared under the
     * lock.
     */
    @Override
    public void seek(long msec) {
        super.seek(msec);
        lastUpdateTime = msec;
        immediateDanmakuIds.clear();
        synchronized (this) {
            recentIdSets.clear();
        }
    }
}
