/*
 * One frame's placement of a source (source rect, destination rect, rotation), with lists of these
 * grouped under int keys.
 */
package com.iqiyi.animplayer.mix;

import android.util.SparseArray;

import animutil.Rect;

import java.util.ArrayList;

class FrameInfo {
    String srcId;
    Rect srcRect;
    Rect dstRect;
    int rotation;

    static class FrameGroup {
        ArrayList<FrameInfo> frames;
    }

    static class FrameGroupMap {
        SparseArray<FrameGroup> groups;
    }
}
