package com.iqiyi.webcontainer.utils;

import android.view.View;

/** Where a popup goes to sit centred above its anchor, as the x and y for showAtLocation(TOP). */
public class ViewLocationUtils {
    public static int[] calculatePopupLocation(View anchor, View popup) {
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        int x = anchorLocation[0] + (anchor.getWidth() - popup.getMeasuredWidth()) / 2;
        int y = anchorLocation[1] - popup.getMeasuredHeight();
        return new int[]{x, y};
    }
}
