/*
 * Describes one source: its id, kind, load type, tag, decoded bitmap and GL texture id, plus text,
 * colour, size and fit mode. SrcRegistry keeps sources in a map keyed by string.
 */
package com.iqiyi.animplayer.mix;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Src {

    enum SrcType {
        UNKNOWN,
        IMG,
        TXT
    }

    enum LoadType {
        UNKNOWN,
        NET,
        LOCAL
    }

    enum FitType {
        FIT_XY,
        CENTER_FULL
    }

    String srcId;
    SrcType srcType;
    LoadType loadType;
    String srcTag;

    Bitmap bitmap;

    /**
     * SrcRenderer.draw binds this to texture unit 0.
     */
    int textureId;

    public String txt;
    public int color;
    public int width;
    public int height;

    FitType fitType;

    @Override
    public String toString() {
        return "Src(srcId = '" + srcId + "', srcType = " + srcType + ", loadType = " + loadType + ", srcTag = '" + srcTag + "', bitmap = " + bitmap + ", txt = '" + txt + "')";
    }

    static class SrcRegistry {
        HashMap<String,Src> srcMap;
    }
}
