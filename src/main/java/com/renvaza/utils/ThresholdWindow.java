/*
 * Turns numbers into an on/off flag with hysteresis: reaching the upper threshold sets it, enough
 * readings below the lower one clear it, and values in between leave it as it is.
 */
package com.renvaza.utils;

public class ThresholdWindow {

    private int threshold_high;       // 滑窗阈值上限
    private int threshold_low;        // 滑窗阈值下限

    private long threshold_window_size;  // 当连续低于下限的数达到滑窗值时, 取消激活状态
    private long low_count;        // 当前滑窗下, 当前连续低于下限的计数
    private boolean active;         // 是否激活

    public ThresholdWindow(int threshold_low, int threshold_high, long threshold_window_size) {
        this.threshold_low = threshold_low;
        this.threshold_high = threshold_high;
        this.threshold_window_size = threshold_window_size;
        this.low_count = 0;
        this.active = false;
    }

    // 是否激活
    public int getActive(int number) {
        // Example with low 10, high 20 and window 3: 25 returns 1, then 5, 15, 5, 5 return 1, 1,
        // 1, 0, because the middle 15 neither resets nor adds to the low count.
        if (number >= this.threshold_high) {
            this.active = true;
            this.low_count = 0;

        } else if (number < this.threshold_low) {
            this.low_count += 1;
            // Equality is checked right after incrementing, so a window of 0 or less is never hit
            // and the flag is not cleared.
            if (this.low_count == this.threshold_window_size) {
                this.active = false;
                this.low_count = 0;
            }
        } else {
            // 在中间区间时, 维持激活状态
        }
        return this.active?1:0;
    }
}
