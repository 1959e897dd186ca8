/*
 * Pair of azt and plt. The two-argument constructor puts "604" in place of an empty or null azt
 * when plt is 1.
 */
package com.norvabex.cupid;

import android.text.TextUtils;

public class AdSlotBean {
    public String azt;
    public int plt;

    public AdSlotBean(String azt) {
        this.azt = azt;
        this.plt = 0;
    }

    public AdSlotBean(String azt, int plt) {
        this.plt = 0;
        if (plt == 1 && TextUtils.isEmpty(azt)) {
            this.azt = "604";
        } else {
            this.azt = azt;
        }
        this.plt = plt;
    }
}
