/*
 * Carries one bullet's data: content ID, text, timing, colors, track layout, click result and
 * per-character style spans. Most fields are set through setters and read back through getters; a
 * few are public and are accessed directly. A bullet may own one child bullet, which BulletCache
 * registers under its own ID and which receives font size changes from its parent. The danmaku
 * object attached by setDanmaku is what BulletCache passes to its listener when it is a
 * BaseDanmaku.
 */
package com.velreren.danmaku.bullet;

import java.util.ArrayList;
import java.util.List;

/**
 * 原子弹幕，承载弹幕数据的基础对象
 */

public class RawBullet {
    /**
     * 动画类型 移动弹幕
     */
    public static final int TYPE_MOVE_BULLET = 0;
    /**
     * 动画类型 时间弹幕
     */
    public static final int TYPE_TIME_BULLET = 1;

    /**
     * 对齐方式 居左
     */
    public static final int ALIGN_LEFT = 1;
    /**
     * 对齐方式 居中
     */
    public static final int ALIGN_CENTER = 2;
    /**
     * 对齐方式 居右
     */
    public static final int ALIGN_RIGHT = 4;

    /**背景模式 左右均衡*/
    public static final int BACK_MODE_SPACING = 0;
    /**背景模式 左不均衡*/
    public static final int BACK_MODE_LEFTNOSPACING = 1;
    /**背景模式 右不均衡*/
    public static final int BACK_MODE_RIGHTNOSPACING = 2;

    /**弹幕被过滤的情况是否存在,true表示过滤*/
    private boolean beFiltered;

    /**弹幕是否越界,true表示越界*/
    private boolean beOutOfBounds;

    /**点击的item序号*/
    private int position;

    /**是否悬浮，是：true*/
    private boolean isHovered;

    /**
     * Public field with no accessor methods, unlike most state in this class.
     */
    public boolean isSeek;

    /**
     * 内容 ID
     */
    private long contentId;


    /**
     * 动画类型
     */
    private int animationType;

    /**
     * 内容类型
     */
    private int contentType;

    /**
     * 文本内容
     */
    private String content;

    /**
     * 移动弹幕可见时间
     */
    private int showTime;

    /**
     * 悬停时间
     */
    private int hoverTime;

    /**
     * 布局偏移
     */
    private int layoutOffset;

    /**
     * 存活时间
     */
    private int lifeTime;

    /**
     * 延迟时间
     */
    private int timeDelay;

    /**
     * 弹幕类型
     */
    private int type;

    /**
     * 字体大小
     */
    private float font;

    /**
     * 字体颜色
     */
    private int color;

    /**
     * 描边颜色
     */
    private int strokeColor;

    /**
     * 背景
     */
    private int background;

    /**
     * 文字填充图片
     */
    private int textFillImage;

    /**
     * 层级
     */
    private int zIndex;

    /**
     * 透明度
     */
    private int opacity;

    /**
     * 弹幕的 X 轴速率
     */
    private float speedX;

    /**
     * 起始行
     */
    private int startLine;

    /**
     * 结束行
     */
    private int endLine;

    /**
     * 点击结果
     */
    private String clickResult;

    /**
     * 文字内容截断索引
     */
    public int dismissIndex = -1;

    /**
     * 文字内容截断数
     */
    public int dismissCount = 0;


    /**
     * 弹幕占据轨道数
     */
    private int coveredTrackNum = 1;

    /**
     * 背景模式
     */
    private int backgroundMode;


    /**
     * span 结构,描述文本颜色样式
     */
    private ArrayList<FontColorSpan> fontColorSpanList = new ArrayList<>();

    /**
     * span 结构,描述文本大小样式
     */
    private ArrayList<FontSizeSpan> fontSizeSpanList = new ArrayList<>();

    /**
     * span 结构,描述文本倾斜样式
     */
    private ArrayList<FontItalicSpan> fontItalicSpanList = new ArrayList<>();

    /**
     * 字符span的背景起始位置
     */
    public int bgStartIndex;

    /**
     * 字符span的背景结束位置
     */
    public int bgEndIndex;
    /**
     * Public, like bgStartIndex and bgEndIndex; isHasSpecialBg and setHasSpecialBg read and write
     * the same field.
     */
    public boolean isHasSpecialBg;

    /**
     * Optional nested bullet. setFont copies the font size into it, and BulletCache.addBullet
     * stores it under its own content ID.
     */
    private RawBullet childBullet;
    /**
     * Typed as Object. BulletCache uses it only when it is a BaseDanmaku.
     */
    private Object danmaku;
    /**
     * 表情索引
     */
    private int emotionType;

    /**
     * Leaves the defaults: dismissIndex -1, dismissCount 0, coveredTrackNum 1, empty span lists,
     * and zero, false or null everywhere else.
     */
    public RawBullet() {
    }

    public int getAlign() {
        return align;
    }

    public int getAnimationType() {
        return animationType;
    }

    public int getBackground() {
        return background;
    }

    public int getBackgroundMode() {
        return backgroundMode;
    }

    public int getBgEndIndex() {
        return bgEndIndex;
    }

    public int getBgStartIndex() {
        return bgStartIndex;
    }

    public RawBullet getChildBullet() {
        return childBullet;
    }

    /**
     * Filled in by BulletCache.setClickResult together with position.
     */
    public String getClickResult() {
        return clickResult;
    }

    public int getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    /**
     * BulletCache keys bullets by String.valueOf of this value.
     */
    public long getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public int getCoveredTrackNum() {
        return coveredTrackNum;
    }

    public Object getDanmaku() {
        return danmaku;
    }

    public int getDismissCount() {
        return dismissCount;
    }

    public int getDismissIndex() {
        return dismissIndex;
    }

    public int getEmotionType() {
        return emotionType;
    }

    public float getFont() {
        return font;
    }

    /**
     * Returns the live list rather than a copy, so callers that add or clear entries change this
     * bullet.
     */
    public List<FontColorSpan> getFontColorSpan() {
        return fontColorSpanList;
    }

    public List<FontItalicSpan> getFontItalicSpan() {
        return fontItalicSpanList;
    }

    public List<FontSizeSpan> getFontSizeSpan() {
        return fontSizeSpanList;
    }

    public int getHoverTime() {
        return hoverTime;
    }

    public int getLifeTime() {
        return lifeTime;
    }

    public int getOpacity() {
        return opacity;
    }

    /**
     * After a click, BulletCache.setClickResult stores the clicked item index here.
     */
    public int getPosition() {
        return position;
    }

    public int getShowTime() {
        return showTime;
    }

    /**
     * The align and spacing fields are declared between the getters and setters, and both default
     * to 0.
     */
    public int getSpacing() {
        return spacing;
    }

    public float getSpeedX() {
        return speedX;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getTextFillImage() {
        return textFillImage;
    }

    public int getTimeDelay() {
        return timeDelay;
    }

    public int getType() {
        return type;
    }

    public boolean isBeFiltered() {
        return beFiltered;
    }

    public boolean isBeOutOfBounds() {
        return beOutOfBounds;
    }

    public boolean isHasSpecialBg() {
        return isHasSpecialBg;
    }

    /**
     * 对齐方式
     */
    private int align;
    /**
     * 间距
     */
    private int spacing;

    public void setAlign(int align) {
        this.align = align;
    }

    /**
     * Values of 10000 or above are dropped and the previous type is kept; for example, 10000 on a
     * new bullet leaves TYPE_MOVE_BULLET (0).
     */
    public void setAnimationType(int animationType) {
        //忽略超出范围的类型
        if(animationType >= 10000) return;
        this.animationType = animationType;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setBackgroundMode(int backgroundmode) {
        this.backgroundMode = backgroundmode;
    }

    public void setBeFiltered(boolean beFiltered) {
        this.beFiltered = beFiltered;
    }

    public void setBeOutOfBounds(boolean beOutOfBounds) {
        this.beOutOfBounds = beOutOfBounds;
    }

    public void setBgEndIndex(int bgSpanEndIndex) {
        this.bgEndIndex = bgSpanEndIndex;
    }

    public void setBgStartIndex(int bgSpanStartIndex) {
        this.bgStartIndex = bgSpanStartIndex;
    }

    /**
     * The child does not receive a font set earlier; only later setFont calls reach it.
     */
    public void setChildBullet(RawBullet childBullet) {
        this.childBullet = childBullet;
    }

    public void setClickResult(String clickResult) {
        this.clickResult = clickResult;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(long id) {
        this.contentId = id;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCoveredTrackNum(int coveredTrackNum) {
        this.coveredTrackNum = coveredTrackNum;
    }

    public void setDanmaku(Object danmaku) {
        this.danmaku = danmaku;
    }

    public void setDismissCount(int dismissCount) {
        this.dismissCount = dismissCount;
    }

    /**
     * dismissIndex and dismissCount are public, so they can also change without going through
     * these setters.
     */
    public void setDismissIndex(int dismissIndex) {
        this.dismissIndex = dismissIndex;
    }

    public void setEmotionType(int emotionType) {
        this.emotionType = emotionType;
    }

    public void setEndLine(int endLine) {
        this.endLine = endLine;
    }

    /**
     * Reaches one level only: the child's own child is not updated, because the field is written
     * directly instead of through setFont.
     */
    public void setFont(float font) {
        this.font = font;
        if (childBullet != null) {
            childBullet.font = font;
        }
    }

    /**
     * Despite the set prefix, each call appends a span, so the same span passed twice is stored
     * twice; the same holds for the italic and size variants.
     */
    public void setFontColorSpan(FontColorSpan span) {
        this.fontColorSpanList.add(span);
    }

    public void setFontItalicSpan(FontItalicSpan span) {
        this.fontItalicSpanList.add(span);
    }

    public void setFontSizeSpan(FontSizeSpan span) {
        this.fontSizeSpanList.add(span);
    }

    public void setHasSpecialBg(boolean hasSpecialBg) {
        isHasSpecialBg = hasSpecialBg;
    }

    public void setHoverTime(int pauseTime) {
        this.hoverTime = pauseTime;
    }

    public void setHovered(boolean hovered) {
        isHovered = hovered;
    }

    public void setLayoutOffset(int layoutOffset) {
        this.layoutOffset = layoutOffset;
    }

    public void setLifeTime(int lifeTime) {
        this.lifeTime = lifeTime;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setSpeedX(float speed) {
        this.speedX = speed;
    }

    public void setStartLine(int startLine) {
        this.startLine = startLine;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setTextFillImage(int textFillImage) {
        this.textFillImage = textFillImage;
    }

    public void setTimeDelay(int interval) {
        this.timeDelay = interval;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setzIndex(int index) {
        this.zIndex = index;
    }

    /**
     * Sets only the ID and click position; all other fields take the same defaults as the
     * no-argument constructor.
     */
    public RawBullet(long id, int position) {
        this.contentId = id;
        this.position = position;
    }
}
