/*
 * Holds process-wide static caches for bullet decoration images: bubble image descriptions,
 * grouped bubble lists (globally and per channel id), animated WebP sequences with their id maps,
 * and a set of cached keys. Callers read and fill the public collections directly. The clear
 * methods and the per-channel check lock on the class, while the other checks read without a lock.
 * Bubbles count as ready only when all four bubble addresses are in the native bitmap cache.
 */
package com.velreren.danmaku.bullet;

import android.graphics.Bitmap;
import android.util.Pair;

import com.velreren.danmaku.bullet.animation.WebpSequence;
import com.velreren.danmaku.danmaku.util.BitmapUtil;
import com.velreren.danmaku.danmaku.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BulletImageCache {
    public static Bitmap sharedBitmapOne;
    public static Bitmap sharedBitmapTwo;
    public static int sharedIntOne;
    public static int sharedIntTwo;

    /**
     * Treated as ready only once it holds at least three groups (see hasGroups).
     */
    public static final List<List<ImageDescription>> groupedBubbles = new ArrayList<>();
    public static final List<ImageDescription> bubbleList = new ArrayList<>();

    public static final List<WebpSequence> webpSequences = new ArrayList<>();
    public static final List<WebpSequence> webpSequenceBackup = new ArrayList<>();
    public static final HashMap<Integer, Integer> sequenceIdMap = new HashMap<>();
    public static final HashMap<Integer, Integer> frameIdMap = new HashMap<>();

    public static final Map<Integer, List<List<ImageDescription>>> groupsById = new HashMap<Integer,
            List<List<ImageDescription>>>();
    public static final Map<Integer, List<String>> keysById = new HashMap<Integer, List<String>>();
    public static final Set<String> cachedKeys = new HashSet<>();

    private static final String POPUP_DIR = "http://cdn.example/app/barrage/";
    private static final String BUBBLE_BG_IMG_NAME = "bubble_bg2.png";
    private static final String WHITE_BUBBLE_IMG_NAME = "white_bubble2.png";
    private static final String PINK_BUBBLE_IMG_NAME = "pink_bubble2.png";
    private static final String HEART_BUBBLE_IMG_NAME = "heart_bubble2.png";

    /**
     * Resets the four WebP sequence collections in one step under the class lock, for any code
     * that also locks on the class.
     */
    public static synchronized void clearSequenceCaches() {
        webpSequences.clear();
        webpSequenceBackup.clear();
        sequenceIdMap.clear();
        frameIdMap.clear();
    }

    public static synchronized void clearGroupCaches() {
        groupsById.clear();
        keysById.clear();
        cachedKeys.clear();
    }

    /**
     * Builds a new list on each call, pairing each bubble address with an id from -1 to -4.
     * loadBubbleImages copies these ids into its descriptions, so they stay apart from the
     * factory's ids of 1 and up.
     */
    public static List<Pair<String, Integer>> getBubblePairs() {
        List<Pair<String, Integer>> pairList = new ArrayList<Pair<String, Integer>>();
        pairList.add(new Pair<String, Integer>(POPUP_DIR + BUBBLE_BG_IMG_NAME, -1));
        pairList.add(new Pair<String, Integer>(POPUP_DIR + WHITE_BUBBLE_IMG_NAME, -2));
        pairList.add(new Pair<String, Integer>(POPUP_DIR + PINK_BUBBLE_IMG_NAME, -3));
        pairList.add(new Pair<String, Integer>(POPUP_DIR + HEART_BUBBLE_IMG_NAME, -4));
        return pairList;
    }

    public static boolean hasBubbles() {
        return bubbleList.size() > 0;
    }

    /**
     * True only when all four bubble addresses are in the native cache; the order of the checks
     * does not change the result.
     */
    public static boolean isBubbleCached() {
        final List<Pair<String, Integer>> pairList = BulletImageCache.getBubblePairs();
        boolean isBubbleCached = BitmapUtil.isNativeCached(pairList.get(0).first)
                && BitmapUtil.isNativeCached(pairList.get(2).first)
                && BitmapUtil.isNativeCached(pairList.get(3).first)
                && BitmapUtil.isNativeCached(pairList.get(1).first);
        return isBubbleCached;
    }

    public static boolean hasGroups() {
        return groupedBubbles.size() >= 3;
    }

    /**
     * Gives true only when the channel has an entry listing at least three groups; an empty map or
     * a missing channel gives false.
     */
    public static synchronized boolean hasGroup(int channelId) {
        if (!CollectionUtils.isEmpty(groupsById) && groupsById.containsKey(channelId)) {
            return !groupsById.containsKey(channelId) || groupsById.get(channelId).size() >= 3;
        }
        return false;
    }
}
