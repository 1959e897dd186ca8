/*
 * Serializable holder pairing a list of PlayerSplendidSegmentItem entries with a show-window flag
 * kept as a String rather than a boolean. Both start null and change only through the plain
 * accessors.
 */
package org.teldetix.video.mode;

import java.io.Serializable;
import java.util.List;

public class PlayerDots implements Serializable
{
    private List<PlayerSplendidSegmentItem> mSegmentItemList;

    private String isShowSplendidCutWindow;

    public List<PlayerSplendidSegmentItem> getSegmentItemList() {
        return mSegmentItemList;
    }

    public void setSegmentItemList(
        List<PlayerSplendidSegmentItem> mSegmentItemList) {
        this.mSegmentItemList = mSegmentItemList;
    }

    public String getIsShowSplendidCutWindow() {
        return isShowSplendidCutWindow;
    }

    public void setIsShowSplendidCutWindow(String isShowSplendidCutWindow) {
        this.isShowSplendidCutWindow = isShowSplendidCutWindow;
    }
}
