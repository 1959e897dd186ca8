/*
 * Mutable holder for one click action: a type code meant to match the four TYPE_ constants, a tag
 * id, a name, a webp string, and select and animation flags, all set through plain setters.
 */
package com.velreren.danmaku.danmaku.model;

public class ClickAction {
    public static final int TYPE_DISS = 2;
    public static final int TYPE_LIKE = 1;
    public static final int TYPE_OTHERS = 4;
    public static final int TYPE_REPORT = 3;
    private String actionName;
    private int actionType;
    private boolean mIsNeedAnim = false;
    private boolean mIsSelect = false;
    private int tagId;
    private String webp;

    /**
     * Never returns null: an unset or null name reads as an empty string, so callers can use the
     * result without a null check.
     */
    public String getActionName() {
        if (this.actionName == null) {
            return "";
        }
        return this.actionName;
    }

    public int getActionType() {
        return this.actionType;
    }

    public int getTagId() {
        return this.tagId;
    }

    /**
     * Same null-to-empty rule as the action name.
     */
    public String getWebp() {
        if (this.webp == null) {
            return "";
        }
        return this.webp;
    }

    public boolean isNeedAnim() {
        return this.mIsNeedAnim;
    }

    public boolean isSelect() {
        return this.mIsSelect;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setNeedAnim(boolean needAnim) {
        this.mIsNeedAnim = needAnim;
    }

    public void setSelect(boolean select) {
        this.mIsSelect = select;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setWebp(String webp) {
        this.webp = webp;
    }
}
