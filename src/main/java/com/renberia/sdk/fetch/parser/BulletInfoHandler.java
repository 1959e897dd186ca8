/*
 * Fills one danmaku from the child elements of a single bulletInfo XML element during a SAX parse.
 * Each child's text arrives in onElementEnd, is parsed and stored on the danmaku. Names not
 * matched there go to applyExtraField, which stores them on a DanmakuExtraInfo attached to the
 * danmaku. Type and version checks mark the danmaku as filtered, and version rejections are
 * counted in a map shared with the parser. When bulletInfo itself ends, an unfiltered danmaku is
 * handed to the parent handler, and this handler pops itself off the stack.
 */
package com.renberia.sdk.fetch.parser;

import android.text.TextUtils;
import android.util.Pair;

import com.velreren.danmaku.contract.contants.DanmakuContentType;
import com.velreren.danmaku.danmaku.custom.DanmakuZVersion;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuExtraInfo;
import com.velreren.danmaku.danmaku.util.DanmakuUtils;
import com.velreren.danmaku.utils.DebugUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.xml.handler.ElementHandler;
import app.xml.handler.HandlerStack;

public class BulletInfoHandler extends ElementHandler<QiyiDanmakuParser.DanmakuXmlHandler> {
	private final static String TAG = "a";
	private BaseDanmaku danmaku;
	/**
	 * Map owned by the parser and shared with every handler it creates; this class only increments
	 * its versionFilter entry.
	 */
	private HashMap<String, Integer> filteredCounts;
	private static final List<Pair<String, String>> ENTITY_PAIRS = new ArrayList<>();
	static {
		// "&amp;" is replaced first, so a double-escaped "&amp;lt;" ends up as "<". The patterns
		// are used as regexes, which works only because none of them contains a regex
		// metacharacter.
		ENTITY_PAIRS.add(new Pair<String, String>("&amp;", "&"));
		ENTITY_PAIRS.add(new Pair<String, String>("&quot;", "\""));
		ENTITY_PAIRS.add(new Pair<String, String>("&gt;", ">"));
		ENTITY_PAIRS.add(new Pair<String, String>("&lt;", "<"));
	}

	public BulletInfoHandler(HandlerStack stack, QiyiDanmakuParser.DanmakuXmlHandler parent, BaseDanmaku danmaku, HashMap<String, Integer> filteredCounts) {
		super(stack, parent);
		this.danmaku = danmaku;
		this.filteredCounts = filteredCounts;
	}
	/**
	 * Applies the pairs in list order and skips replaceAll when a pattern is absent, so text with
	 * no entities comes back unchanged.
	 */
	private String unescapeEntities(String raw) {
		for(Pair<String, String> pair : ENTITY_PAIRS) {
			if(raw.contains(pair.first)) {
				raw = raw.replaceAll(pair.first, pair.second);
			}
		}

		return raw;
	}

	/**
	 * Creates and attaches a DanmakuExtraInfo on first use, so even an element name matched by no
	 * case leaves the danmaku with an extra-info object. Boolean fields are true only for the
	 * exact text "true". Numeric fields go straight to parseInt or parseLong, which throw on empty
	 * or non-numeric text.
	 */
	private void applyExtraField(String name, StringBuffer chars) {
		DanmakuExtraInfo extraInfo = (DanmakuExtraInfo) danmaku.getExtraData();
		if (extraInfo == null) {
			extraInfo = new DanmakuExtraInfo();
			danmaku.setExtraData(extraInfo);
		}

		switch(name) {
			case "src":
				extraInfo.setSrc(Integer.parseInt(chars.toString()));
				break;
			case "dissCount":
				extraInfo.setDissCount(Integer.parseInt(chars.toString()));
				break;
			case "plusCount":
				extraInfo.setPlusCount(Integer.parseInt(chars.toString()));
				break;
			case "isFirstWaterFall":
				extraInfo.setFirstWaterFall("true".equals(chars.toString()));
				break;
			case "isShowLike":
				extraInfo.setShowLike("true".equals(chars.toString()));
				break;
			case "spoiler":
				extraInfo.setIsSpoiler("true".equals(chars.toString()));
				break;
			case "halfScreenShow":
				extraInfo.setHalfScreenShow(Integer.parseInt(chars.toString()));
				break;
			case "gagResources":
				extraInfo.setPunchlineRes(chars.toString());
				break;
			case "gagEventId":
				extraInfo.setPunchlineEventId(Long.parseLong(chars.toString()));
				break;
			case "isShowLikeTest":
				// Empty text keeps the earlier value instead of forcing false.
				if(!TextUtils.isEmpty(chars.toString())) {
					extraInfo.setShowLikeTest("true".equals(chars.toString()));
				}
				break;
			case "scoreLevel":
				extraInfo.setScoreLevel(Integer.parseInt(chars.toString()));
				break;
		}

		danmaku.setExtraData(extraInfo);
	}

	/**
	 * Called once per closing tag inside a bulletInfo, with that element's collected text.
	 * Unguarded numeric cases throw NumberFormatException on bad text, which leaves the SAX parse
	 * and ends it in the parser's generic exception branch.
	 */
	@Override
	public void onElementEnd(String name, StringBuffer chars) {
		switch(name) {
			case "contentType":
				// An unsupported content type sets the type filter; the danmaku is still filled
				// in, but it is dropped when bulletInfo ends.
				danmaku.contentType = Integer.parseInt(chars.toString());
				danmaku.isTypeFilter = !DanmakuContentType.isSupportedDanmaku(danmaku.contentType);
				if(danmaku.isTypeFilter) {
					DebugUtils.i(TAG, " type filtered, danmaku:%s", danmaku);
				}
				break;
			case "subType":
				danmaku.setSubType(Integer.parseInt(chars.toString()));
				break;
			case "content":
				// The same unescaped string is stored as both original and display text, and the
				// emoji check runs on it.
				String content = unescapeEntities(chars.toString());
				danmaku.setOriginalText(content);
				danmaku.text = content;
				danmaku.setContainsEmoji(DanmakuUtils.isContainEmoji(danmaku.text));
				break;
			case "showTime":
				// The source value is in seconds and is stored in milliseconds, for example "12"
				// becomes 12000.
				danmaku.setTime(Long.parseLong(chars.toString()) * 1L * 1000);
				break;
			case "likeCount":
				danmaku.setLikeCount(Integer.parseInt(chars.toString()));
				break;
			case "contentId":
				danmaku.setDanmakuId(unescapeEntities(chars.toString()));
				break;
			case "mentionedTitle":
				danmaku.setMentionedTitle(unescapeEntities(chars.toString()));
				break;
			case "mentionedTvid":
				danmaku.setMentionedTvid(unescapeEntities(chars.toString()));
				break;
			case "votePicture":
				danmaku.setVotePicture(chars.toString());
				break;
			case "rhymeHits":
				// Empty text is skipped here and in the other guarded cases, so those fields keep
				// their defaults instead of failing in parseInt.
				if(!TextUtils.isEmpty(chars.toString())) {
					danmaku.rhymeHits = chars.toString();
				}
				break;
			case "emotionType":
				if(!TextUtils.isEmpty(chars.toString())) {
					danmaku.emotionType = Integer.parseInt(chars.toString());
				}
				break;
			case "specialEffectType":
				if(!TextUtils.isEmpty(chars.toString())) {
					danmaku.specialEffectType = Integer.parseInt(chars.toString());
				}
				break;
			case "uid":
				danmaku.setUserId(chars.toString());
				break;
			case "anchorId":
				danmaku.anchorId = chars.toString();
				break;
			case "name":
				danmaku.setAvatarName(chars.toString());
				break;
			case "picL":
				danmaku.setAvatarPic(chars.toString());
				break;
			case "avatarId":
				danmaku.avatarId = Integer.parseInt(chars.toString());
				break;
			case "senderAvatar":
				danmaku.setSenderAvatar(chars.toString());
				break;
			case "avatarVipLevel":
				danmaku.setAvatarVipLevel(Integer.parseInt(chars.toString()));
				break;
			case "nameColor":
				danmaku.setNameColor(chars.toString());
				break;
			case "variableEffectId":
				if(!TextUtils.isEmpty(chars.toString())) {
					danmaku.setVersatileEffectType(Integer.parseInt(chars.toString()));
				}
				break;
			case "desc":
				danmaku.setUserDescription(chars.toString());
				break;
			case "starPicture":
				danmaku.setStarReplyPicture(chars.toString());
				break;
			case "GPhone":
				// Each rejected danmaku adds one to versionFilter, starting at 1 when the key is
				// absent. The map is the parser's filtered map, so this count appears in its log.
				if(!DanmakuZVersion.isSupported(chars.toString())) {
					danmaku.isVersionFilter = true;
					DebugUtils.i(TAG, " version filtered, danmaku:%s", danmaku);

					int filteredNum = 1;
					if(filteredCounts.containsKey("versionFilter")) {
						filteredNum = filteredCounts.get("versionFilter") + 1;
					}
					filteredCounts.put("versionFilter", filteredNum);
				}
				break;
			case "color":
				// The color is hex without alpha, and OR-ing with 0xFF000000 forces full opacity,
				// so "ff0000" becomes 0xFFFF0000. The shadow color is then set to a fixed value
				// whatever the input.
				danmaku.setTextStyle(textstyle.TextStyleManager.getInstance().getTextStyle(0xFF000000 | Integer.parseInt(chars.toString(), 16)));
				danmaku.textShadowColor = 0x99000000;
				break;
			case "starNickname":
				danmaku.setStarName(chars.toString());
				break;
			case "grossType":
				danmaku.setGrossType(chars.toString());
				break;
			case "parentId":
				danmaku.setParentId(unescapeEntities(chars.toString()));
				break;
			case "icon":
				danmaku.setStarPic(chars.toString());
				break;
			case "legendaryWord":
				if (!TextUtils.isEmpty(chars.toString())) {
					danmaku.setLegendaryWord(chars.toString());
				}
				break;
			case "legendaryEvent":
				if (!TextUtils.isEmpty(chars.toString())) {
					danmaku.setLegendaryEvent(Integer.parseInt(chars.toString()));
				}
				break;
			// Both filter flags come from earlier child elements of this bulletInfo. Popping the
			// handler afterwards sends later events back to the stack, which pushes a new handler
			// at the next bulletInfo.
			case "bulletInfo":
				// 过滤版本和弹幕类型
				if(!danmaku.isVersionFilter && !danmaku.isTypeFilter) {
					QiyiDanmakuParser.DanmakuXmlHandler handler = getHandler();
					handler.addDanmaku(danmaku);
				}
				// 跳过
				getHandlerStack().pop();
				break;
			default:
				// Every other element name is treated as an extra-info field.
				applyExtraField(name, chars);
		}
	}
}
