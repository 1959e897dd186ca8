/*
 * Copies a source's id, type, load type, tag and bitmap reference into public fields readable
 * outside the package; the Bitmap object itself is shared, not copied.
 */
package com.iqiyi.animplayer.mix;

import android.graphics.Bitmap;

public class SrcSnapshot {

    public String srcId;
    public Src.SrcType srcType;
    public Src.LoadType loadType;
    public String srcTag;

    public Bitmap bitmap;

    public SrcSnapshot(Src src) {
        this.srcId = src.srcId;
        this.srcType = src.srcType;
        this.loadType = src.loadType;
        this.srcTag = src.srcTag;
        this.bitmap = src.bitmap;
    }

}
