package org.velreren.basecore.widget.ptr.internal;

/**
 * This class is light-weight, it indicates some useful info and save some info
 */
public class PtrIndicator {
    /**
     * Static, so one positive value applies to every indicator. While it is not positive, getRatio
     * uses the five-step table.
     */
    private static float fixedRatio = -1;

    /**
     * the offset needed to set to the current position
     */
    private int offset;
    private int unsetPosition = -3000;

    /**
     * Height of header layout
     */
    private float headerHeight = 0;

    /**
     * Header height / 5 because 5 level currently
     */
    private float stepSize = headerHeight / 5;
    /**
     * Height to reach for refresh
     */
    private int refreshHeight = 0;
    private int loadMoreHeight = 0;

    /**
     * Current position
     */
    private int currentPosition = 0;
    /**
     * Last position to check if reach line callback should be called multiple times.
     */
    private int lastPosition = 0;
    /**
     * Last handled position
     */
    private int movePosition = 0;
    private boolean refreshing;
    private boolean keepHeader;
    /**
     * Whether a finger is on the layout, from its down to its up or cancel.
     */
    private boolean inTouch;

    public void markRefreshing() {
        this.refreshing = true;
    }

    public void setHeaderHeight(float headerHeight) {
        this.headerHeight = headerHeight;
        // stepSize has to follow the header height. For example, a height of 300 gives steps of
        // 60.
        this.stepSize = headerHeight / 5;
    }

    public void setLoadMoreHeight(int loadMoreHeight) {
        this.loadMoreHeight = loadMoreHeight;
    }

    public void setRefreshHeight(int refreshHeight) {
        this.refreshHeight = refreshHeight;
    }

    protected void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * offset is an absolute position. Only the change since the previous call is used, damped by
     * the current ratio. For example, with movePosition 100, offset 160, currentPosition 130 and
     * stepSize 60, the ratio is 2 and the stored offset is 30. movePosition must be seeded first,
     * or the first move counts from zero.
     */
    public final void onMove(int offset) {
        final int change = offset - movePosition;
        movePosition = offset;

        // The int cast truncates toward zero. A 1px change at ratio 1.5 gives 0.
        int mappedChange = (int) (change / getRatio());
        setOffset(mappedChange);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public float getHeaderHeight() {
        return headerHeight;
    }

    public int getUnsetPosition() {
        return unsetPosition;
    }

    public int getLoadMoreHeight() {
        return loadMoreHeight;
    }

    public int getRefreshHeight() {
        return refreshHeight;
    }

    public int getOffset() {
        return offset;
    }


    /**
     * Resistance grows with distance from the start. With stepSize 60: below 60 the ratio is 1,
     * below 120 it is 1.5, below 180 it is 2, below 240 it is 3, and beyond that 4. With a header
     * height of 0, every position gets 4.
     */
    public final float getRatio() {
        if (fixedRatio > 0) {
            return fixedRatio;
        }
        //5 level for pull refresh
        if (Math.abs(currentPosition) < stepSize) {
            return 1f;
        }

        if (Math.abs(currentPosition) < 2 * stepSize) {
            return 1.5f;
        }

        if (Math.abs(currentPosition) < 3 * stepSize) {
            return 2f;
        }

        if (Math.abs(currentPosition) < 4 * stepSize) {
            return 3f;
        }

        return 4f;
    }


    public boolean isAtPosition(int position) {
        return this.currentPosition == position;
    }

    public boolean isAtStart() {
        return this.currentPosition == 0;
    }

    public boolean isOverHeader() {
        // Still true on the frame the content returns to zero from a pull-down, and always true
        // while keepHeader is set.
        return this.currentPosition > 0 || (this.currentPosition == 0 && lastPosition > 0) || keepHeader;
    }


    /**
     * Whether the content is moved below the start position
     *
     * @return true if the current or the last position is negative
     */
    public boolean isUnderHeader() {
        return this.currentPosition < 0 || (this.currentPosition == 0 && lastPosition < 0);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isMovingUpFromStart() {
        return isAtStart() && lastPosition < 0;
    }

    public boolean isJustMoved() {
        return this.lastPosition == 0 && hasMoved();
    }

    public boolean isEnterLoadMore() {
        return lastPosition != loadMoreHeight && isOverLoadMoreHeight();
    }

    public boolean isEnterRefresh() {
        return lastPosition != refreshHeight && isOverRefreshHeight();
    }

    public boolean hasMoved() {
        return currentPosition != 0;
    }

    public void clearRefreshing() {
        refreshing = false;
    }

    /**
     * Whether the content is pulled up by at least the load more height
     */
    public boolean isOverLoadMoreHeight() {
        return this.currentPosition <= -loadMoreHeight;
    }

    /**
     * Whether the refresh height is reached
     */
    public boolean isOverRefreshHeight() {
        return this.currentPosition >= refreshHeight;
    }

    public void initPosition(int currentPos) {
        // Only a zero movePosition is seeded, so repeated calls within a gesture keep the first
        // base. resetMovePosition allows seeding again.
        if (this.movePosition == 0) {
            this.movePosition = currentPos;
        }
    }

    /**
     * keepHeader, the heights and unsetPosition are not touched, so they survive a reset.
     */
    public void reset() {
        offset = 0;
        lastPosition = 0;
        currentPosition = 0;
        movePosition = 0;
        refreshing = false;
    }

    public void resetMovePosition() {
        movePosition = 0;
    }

    public void onFingerDown() {
        inTouch = true;
    }

    public void onFingerUp() {
        inTouch = false;
    }

    public boolean isInTouch() {
        return inTouch;
    }

    public void setKeepHeader(boolean keepHeader) {
        this.keepHeader = keepHeader;
    }

    public final void updatePosition(int to) {

        // lastPosition must be captured before the overwrite. The "== 0 && lastPosition" checks
        // rely on it to spot the frame where the position reaches zero.
        this.lastPosition = this.currentPosition;
        this.currentPosition = to;

    }
}
