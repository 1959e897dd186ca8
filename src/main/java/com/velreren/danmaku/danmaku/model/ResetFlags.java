package com.velreren.danmaku.danmaku.model;

/**
 * Counters shared by every danmaku of one context: a danmaku's own stamps are valid while they
 * match, so bumping a counter resets the filter, measure or visibility state of all of them.
 */
public class ResetFlags {
    public int filterResetFlag;
    public int measureResetFlag;
    public int visibleResetFlag;
    public int syncTimeOffsetResetFlag;
    public int firstShownFlag;
    public boolean showRoleHead;

    public void updateFilterFlag() {
        filterResetFlag++;
    }

    public void updateMeasureFlag() {
        measureResetFlag++;
    }

    public void updateVisibleFlag() {
        visibleResetFlag++;
    }

    public void updateSyncOffsetTimeFlag() {
        syncTimeOffsetResetFlag++;
    }
}
