/*
 * Parses an XML danmaku stream with SAX into a Danmakus collection, and records a state code and a
 * summary log. parse feeds the data source's stream to a DanmakuXmlHandler. That handler pushes a
 * BulletInfoHandler for each bulletInfo element and forwards other element events to whatever
 * handler current() returns. Each finished danmaku comes back through addDanmaku, which copies it
 * into a factory-made danmaku, drops unsupported types, and indexes it by id. After the document
 * ends, resolveParents links replies to their parents and removes the attached parents from the
 * list.
 */
package com.renberia.sdk.fetch.parser;

import android.text.TextUtils;

import com.velreren.danmaku.contract.contants.DanmakuContentType;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuExtraInfo;
import com.velreren.danmaku.danmaku.model.DanmakuIterator;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.SimpleDanmaku;
import com.velreren.danmaku.danmaku.model.android.Danmakus;
import com.velreren.danmaku.danmaku.parser.BaseDanmakuParser;
import com.velreren.danmaku.danmaku.parser.DanmakuSource;
import com.velreren.danmaku.danmaku.util.DanmakuLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.xml.handler.HandlerStack;

import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * XML 弹幕解析器
 */
public class QiyiDanmakuParser extends BaseDanmakuParser {
    /**
     * Filter counts keyed by reason: content-type strings from copyDanmaku and versionFilter from
     * BulletInfoHandler.
     */
    private HashMap<String, Integer> mFilteredNumMap = new HashMap();

    static {
        // XMLReaderFactory.createXMLReader reads this system property to pick the SAX driver
        // class, so it has to be set before parse runs; the static block sets it at class load.
        System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
    }

    /**
     * Returns "empty" when the list is null or has no items, or when building the JSON throws. For
     * three danmakus with content types 0, 0 and 1, the result holds size 3, the first and last
     * items' times, "0":2 and "1":1. It also holds a filtered object when any filter counts were
     * recorded.
     */
    public String getDanmakuParserLog() {
        int mFilteredSize = 0;
        if (mDanmakus == null) {
            mFilteredSize = 0;
        } else {
            mFilteredSize = mDanmakus.size();
        }

        if (mFilteredSize > 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                long startTime = mDanmakus.first() == null ? 0 : mDanmakus.first().getTime();
                long endTime = mDanmakus.last() == null ? 0 : mDanmakus.last().getTime();
                DanmakuIterator iterator = mDanmakus.iterator();
                jsonObject.put("size", mFilteredSize);
                jsonObject.put("startTime", startTime);
                jsonObject.put("endTime", endTime);
                while (iterator.hasNext()) {
                    BaseDanmaku danmaku = iterator.next();
                    String typeKey = danmaku.contentType + "";
                    // optInt with a default of 0 makes the first danmaku of a type count as 1.
                    jsonObject.put(typeKey, jsonObject.optInt(typeKey, 0) + 1);
                }
                if (mFilteredNumMap != null && mFilteredNumMap.size() > 0) {
                    JSONObject filtered = new JSONObject();
                    Iterator<String> keyIterator = mFilteredNumMap.keySet().iterator();
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        filtered.put(key, mFilteredNumMap.get(key));
                    }
                    jsonObject.put("filtered", filtered);
                }
                return jsonObject.toString();
            } catch (Exception e) {
            }
        }
        return "empty";
    }

    /**
     * Returns an empty collection when there is no data source or the parse throws; only a
     * successful parse replaces mDanmakus. mParseStateCode becomes 1000 on success, and 1100, 1102
     * or 1103 for a SAX, I/O or any other exception respectively.
     */
    @Override
    public IDanmakus parse() {
        IDanmakus result = new Danmakus();
        if (mDataSource != null) {
            DanmakuSource source = (StreamDanmakuLoader) mDataSource;
            try {
                XMLReader xr = XMLReaderFactory.createXMLReader();
                DanmakuXmlHandler handler = new DanmakuXmlHandler();
                xr.setContentHandler(handler);
                InputSource inputSource = new InputSource((InputStream) source.getDataStream());
                xr.parse(inputSource);
                // Parents are resolved only after the whole document is read, because a reply can
                // come before its parent in the stream.
                mDanmakus = handler.resolveParents();
                mParseStateCode = 1000;
                DanmakuLogger.d("[danmaku][load]", "parse end,danmakus:%s", getDanmakuParserLog());
                result = mDanmakus;
            } catch (SAXException e) {
                mParseStateCode = 1100;
                DanmakuLogger.d("[danmaku][load]", "parse SAXException code:%d;msg:%s", 1100, e.getMessage());
            } catch (IOException e) {
                mParseStateCode = 1102;
                DanmakuLogger.d("[danmaku][load]", "parse IOException code:%d;msg:%s", 1102, e.getMessage());
            } catch (Exception e) {
                mParseStateCode = 1103;
                DanmakuLogger.d("[danmaku][load]", "parse Exception code:%d;msg:%s", 1103, e.getMessage());
            }
        }
        return result;
    }

    /**
     * Stack-based SAX handler that owns the danmaku list and the id index for one parse; parse
     * creates a new one on each call.
     */
    public class DanmakuXmlHandler extends HandlerStack {

        private IDanmakus danmakus = new Danmakus();
        /**
         * Holds accepted copies by danmaku id; a later danmaku with the same id replaces the
         * earlier entry, and resolveParents clears the map when it finishes.
         */
        private Map<String/*danamakuId*/, BaseDanmaku> pendingById = new HashMap<>();
        /**
         * Sequence number given to each copy that passes copyDanmaku, in arrival order, including
         * copies later dropped for having no duration.
         */
        private int index = 0;

        /**
         * Returns null for null input, or for an unsupported content type after counting it under
         * its type string. Otherwise it builds a new danmaku of the matching library type and
         * copies fields one by one, so a field is carried over only if a line here copies it.
         */
        private BaseDanmaku copyDanmaku(BaseDanmaku source) {
            if (source == null) {
                return null;
            }

            BaseDanmaku danmaku = null;
            int contentType = source.getContentType();

            /* 不支持的类型按类型计数后丢弃 */
            if (!DanmakuContentType.isSupportedDanmaku(contentType)) {
                String filteredNumKey = source.getContentType() + "";
                int filteredNum = 1;
                if (mFilteredNumMap.containsKey(filteredNumKey)) {
                    filteredNum = mFilteredNumMap.get(filteredNumKey) + 1;
                }
                mFilteredNumMap.put(filteredNumKey, filteredNum);
                return null;
            }
            int matchedLibType = DanmakuContentType.getMatchedLibType(contentType);
            // The factory picks the concrete class from the library type that matches the content
            // type, so a copy's class can differ from the SimpleDanmaku it was parsed into.
            danmaku = mContext.mDanmakuFactory.createDanmaku(matchedLibType, mContext);
            danmaku.setContentType(source.getContentType());
            danmaku.setEmotionType(source.getEmotionType());
            danmaku.setSpecialEffectType(source.getSpecialEffectType());
            danmaku.setVersatileEffectType(source.getVersatileEffectType());
            danmaku.setRhymeHits(source.getRhymeHits());
            danmaku.setAvatarName(source.getAvatarName());
            danmaku.setAvatarPic(source.getAvatarPic());
            danmaku.setAvatarId(source.getAvatarId());
            danmaku.setStarPic(source.getStarPic());
            danmaku.setOriginalText(source.getOriginalText());
            danmaku.setTime(source.getTime());
            danmaku.text = source.text;
            danmaku.anchorId = source.anchorId;
            danmaku.setTextStyle(source.getTextStyle());
            danmaku.textShadowColor = source.textShadowColor;
            danmaku.setDanmakuId(source.getDanmakuId());
            danmaku.setUserId(source.getUserId());
            danmaku.setSenderAvatar(source.getSenderAvatar());
            danmaku.setLikeCount(source.getLikeCount());
            danmaku.setContainsEmoji(source.isContainsEmoji());

            danmaku.setParentId(source.getParentId());

            danmaku.setMentionedTitle(source.getMentionedTitle());
            danmaku.setMentionedTvid(source.getMentionedTvid());
            danmaku.setSubType(source.getSubType());
            danmaku.setAvatarVipLevel(source.getAvatarVipLevel());
            danmaku.setNameColor(source.getNameColor());
            danmaku.setUserDescription(source.getUserDescription());
            danmaku.setVotePicture(source.getVotePicture());
            danmaku.setStarReplyPicture(source.getStarReplyPicture());
            danmaku.setStarName(source.getStarName());
            danmaku.setGrossType(source.getGrossType());

            danmaku.setLegendaryWord(source.getLegendaryWord());
            danmaku.setLegendaryEvent(source.getLegendaryEvent());

            // Content type 11 gets a fixed background and right padding. Subtype 60 gets a
            // background only when a text style is set, and a score of 1 either way.
            if (source.contentType == 11) {
                danmaku.setBackground(0x66000000, 0, 0x66000000);
                danmaku.setRightPadding(20);
            }

            if (danmaku.getSubType() == 60) {
                if (danmaku.getTextStyle() != null) {
                    danmaku.setBackground(0xFFFFFFFF, 2, 0x55000000);
                }
                danmaku.setScore(1);
            }

            // 出界弹幕，优先弹
            if (danmaku.isOutOfBounds()) {
                danmaku.setScore(1);
            }

            // 额外数据
            danmaku.setExtraData(source.getExtraData());

            return danmaku;
        }

        /**
         * 增加弹幕
         */
        public void addDanmaku(BaseDanmaku danmaku) {
            // Receives each unfiltered danmaku from BulletInfoHandler and works on the copy, not
            // the parsed object. Text is never left null, and only copies with a non-null duration
            // get the timer and flags and enter both the list and the id index.
            danmaku = copyDanmaku(danmaku);
            if (danmaku == null) {
                return;
            }
            if (danmaku.getExtraData() instanceof DanmakuExtraInfo) {
                DanmakuExtraInfo extra = (DanmakuExtraInfo) danmaku.getExtraData();
                if (extra.isFirstWaterFall()) {
                    BaseDanmaku noticeDanmaku = getNoticeDanmaku();
                    // The notice is timed 500 ms ahead of the danmaku, for example at 11500 for
                    // one shown at 12000. It is added before the duration check, so it stays even
                    // if the danmaku is not kept.
                    noticeDanmaku.setTime(danmaku.getTime() - 500);
                    danmakus.addItem(noticeDanmaku);
                }
            }
            danmaku.index = this.index++;
            if (danmaku.text == null) {
                danmaku.text = "";
            }
            // The minimum text size is 16 times the display density, for example 48 px at density
            // 3; larger sizes are left as they are.
            float minSize = mDispDensity * 16f;
            if (danmaku.getTextSizePX() < minSize) {
                danmaku.textSizePX = minSize;
            }
            if (danmaku.duration != null) {
                danmaku.setTimer(mTimer);
                danmaku.flags = mContext.mGlobalFlagValues;
                danmakus.addItem(danmaku);
                pendingById.put(danmaku.getDanmakuId(), danmaku);
            }
        }

        /**
         * Forwards end events to the handler that current() returns unless that is this stack
         * itself, so a bulletInfo end reaches its BulletInfoHandler, which pops itself.
         */
        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            DefaultHandler handler = current();
            if (handler != this) {
                handler.endElement(uri, localName, qName);
            }
        }

        /**
         * Links each danmaku that names a parentId to the indexed danmaku with that id; a child
         * whose parent is not indexed stays unlinked. A parent with no child takes the first
         * candidate, but a subtype-80 parent accepts only a subtype-81 child with more than 5
         * likes. A parent that already has a child switches to a later candidate with strictly
         * more likes, again only subtype 81 for subtype-80 parents. For example, children with 7,
         * 9 and 3 likes under a subtype-80 parent end with the 9-like child attached.
         */
        public IDanmakus resolveParents() {
            DanmakuIterator iterator = danmakus.iterator();
            List<BaseDanmaku> rm = new ArrayList<>();
            while (iterator.hasNext()) {
                BaseDanmaku danmaku = iterator.next();
                if (!TextUtils.isEmpty(danmaku.getParentId())) {
                    BaseDanmaku parent = pendingById.get(danmaku.getParentId());
                    if (parent != null) {
                        if (TextUtils.isEmpty(parent.getChildId())) {

                            // 挂载逻辑
                            if (parent.getSubType() == 80) {
                                // 父弹幕子类型为80时，子弹幕需为81且点赞数大于5才挂载
                                if (danmaku.getLikeCount() > 5 && danmaku.getSubType() == 81) {
                                    danmaku.setParentDanmaku(parent);
                                    parent.setChildId(danmaku.getDanmakuId());
                                    rm.add(parent);
                                }
                            } else {
                                danmaku.setParentDanmaku(parent);
                                parent.setChildId(danmaku.getDanmakuId());
                                rm.add(parent);
                            }
                        } else {
                            // The current child is found by its id, and if that id is not in the
                            // index, no replacement happens.
                            BaseDanmaku preChild = pendingById.get(parent.getChildId());
                            if (parent.getSubType() == 80) {
                                // 父弹幕子类型为80时，已挂载的子弹幕点赞数更少则重新挂载
                                if (preChild != null && danmaku.getSubType() == 81 && preChild.getLikeCount() < danmaku.getLikeCount()) {
                                    danmaku.setParentDanmaku(parent);
                                    preChild.setParentDanmaku(null);
                                    parent.setChildId(danmaku.getDanmakuId());
                                }
                            } else {
                                if (preChild != null && preChild.getLikeCount() < danmaku.getLikeCount()) {
                                    danmaku.setParentDanmaku(parent);
                                    preChild.setParentDanmaku(null);
                                    parent.setChildId(danmaku.getDanmakuId());
                                }
                            }
                        }
                    }
                }
            }

            // Removal waits until iteration ends so the list is not changed while its iterator is
            // in use. Parents are collected only when they get their first child, so a replaced
            // child leaves its parent still removed.
            for (BaseDanmaku it : rm) {
                if (it != null) {
                    danmakus.removeItem(it);
                }
            }
            // Clearing the index means a later call finds no parents, so links are resolved only
            // once for this parse.
            pendingById.clear();

            return danmakus;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            // Each bulletInfo start pushes a new handler holding an empty SimpleDanmaku and the
            // shared filter map; this start event itself is not forwarded.
            if (qName.equals("bulletInfo")) {

                push(new BulletInfoHandler(this, this, new SimpleDanmaku(""), mFilteredNumMap));

                return;
            }
            // Other start events go to the current handler, and outside any bulletInfo, where the
            // current handler is this stack, they are ignored.
            DefaultHandler handler = current();
            if (handler != this) {
                handler.startElement(uri, localName, qName, attributes);
            }
        }
    }
}
