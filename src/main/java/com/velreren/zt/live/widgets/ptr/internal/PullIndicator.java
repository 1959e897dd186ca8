/*
 * Holds the pull state of a PtrAbstractLayout: the current and previous offset, where positive
 * means the header is out and negative the footer, plus the header and footer heights used as
 * thresholds and whether a finger is down. setCurrentOffset is the only place the previous offset
 * changes, and the direction and threshold checks compare the two values.
 */
package com.velreren.zt.live.widgets.ptr.internal;

public class PullIndicator {

    /**
     * 当前偏移
     */
    private int currentOffset = 0;

    /**
     * 最后一个位置
     */
    private int lastOffset = 0;

    /**
     * 上一次触摸的Y坐标
     */
    private int lastMotionY = 0;

    /**
     * 关于头部
     */
    private int headerHeight = 0;

    /**
     * 关于脚部
     */
    private int footerHeight = 0;

    /**
     * 是否按住
     */
    private boolean isPressed = false;

    private int moveDelta;

    /**
     * The delta is half the finger travel since the last press or move, truncated toward zero.
     * Moving from 400 to 430 gives 15, and a 1 px move gives 0.
     */
    public final void onTouchMove(int y) {
        // computed movement delta
        float delta = (y - lastMotionY) / 2.0F;
        lastMotionY = y;

        setMoveDelta((int) delta);
    }

    public int getCurrentOffset() {
        return currentOffset;
    }

    public int getFooterHeight() {
        return footerHeight;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public int getMoveDelta() {
        return moveDelta;
    }

    public boolean isAtOffset(int offset) {
        return currentOffset == offset;
    }

    public boolean isAtTop() {
        return currentOffset == 0;
    }

    /**
     * 头部是否被拉出
     *
     * @return {@code true} 当前偏移为正，或刚从正值回到零
     */
    public boolean isHeaderPulled() {
        // PtrAbstractLayout relies on the zero case both to treat the landing step as header side
        // and to clamp zero crossings in movePull.
        return currentOffset > 0 || (currentOffset == 0 && lastOffset > 0);
    }

    /**
     * 脚部是否被拉出
     *
     * @return {@code true} 当前偏移为负，或刚从负值回到零
     */
    public boolean isFooterPulled() {
        return currentOffset < 0 || (currentOffset == 0 && lastOffset < 0);
    }

    public boolean isPressedState() {
        return isPressed;
    }

    /**
     * 处于顶部且上一次偏移为负
     */
    public boolean isMovingUpAtTop() {
        return isAtTop() && lastOffset < 0;
    }

    public boolean isStartingMove() {
        // True only for the first step away from zero.
        return lastOffset == 0 && isOffsetNonZero();
    }

    public boolean shouldLoad() {
        return lastOffset != footerHeight && isFooterReached();
    }

    public boolean shouldRefresh() {
        // True at or past the header height unless the previous offset was exactly the header
        // height, so resting there does not trigger again.
        return lastOffset != headerHeight && isHeaderReached();
    }

    public boolean isOffsetNonZero() {
        return currentOffset != 0;
    }

    public void onPress(int y) {
        // Sets the baseline for the next onTouchMove.
        isPressed = true;
        lastMotionY = y;
    }

    public void onRelease() {
        isPressed = false;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    public boolean isFooterReached() {
        // 当前偏移向负方向达到脚部高度时返回true
        return currentOffset <= -footerHeight;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    public boolean isHeaderReached() {
        // 当前偏移达到头部高度时返回true
        return currentOffset >= headerHeight;
    }

    public final void setCurrentOffset(int currentPos) {
        // The previous value feeds the direction, start-of-move and just-returned-to-zero checks.
        lastOffset = currentOffset;
        currentOffset = currentPos;
    }

    public void setFooterHeight(int footerHeight) {
        this.footerHeight = footerHeight;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    protected void setMoveDelta(int moveDelta) {
        this.moveDelta = moveDelta;
    }
}
