/*
 * Holds one file path. fromPath is the only way to create a source; it accepts null, which
 * TileImageView shows as no image.
 */
package com.velreren.common.widget.title;

/**
 * A picture file for TileImageView.
 */
public class TileImageSource {
    private final String mPath;

    private TileImageSource(String path) {
        mPath = path;
    }

    public static TileImageSource fromPath(String path) {
        return new TileImageSource(path);
    }

    public String getPath() {
        return mPath;
    }
}
