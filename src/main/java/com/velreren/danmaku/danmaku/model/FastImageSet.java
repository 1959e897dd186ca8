package com.velreren.danmaku.danmaku.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a fast-send system danmaku, one for each choice it offers.
 */
public class FastImageSet {
    private final List<String> mImageUrls = new ArrayList<>();

    public List<String> getImageUrls() {
        return mImageUrls;
    }
}
