/*
 * Holds, in static fields, the file paths that the beautify pipeline needs: model, licence, two
 * test stickers and the LUT filter images. Callers set these paths, and the getters return them,
 * so all state is shared process-wide. getCurLutFilter maps a filter position to a stored LUT path
 * by matching the file name in lutPicNames. getCameraFilterItems and getCameraBeautyItems build
 * fresh UI option lists on each call.
 */
package com.velreren.live.push.beauty;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.live.push.R;

import java.util.ArrayList;
import java.util.List;

public class BeautifyFilterWrapper {
    private static final String TAG = "BeautifyFilterWrapper";
    private static String senseMeModelPath; // SenseMe模型路径
    private static String senseMeLicPath; // SenseMe序列号路径

    private static String whitenPicPath;//美白测试贴纸路径
    private static String thinFacePicPath;//拉伸测试贴纸路径

    /**
     * Null until setLutPicPaths runs; getCurLutFilter iterates it and needs it set.
     */
    private static String[] lutPicPaths;//滤镜贴纸路径
    /**
     * Nine LUT file names; the array index is the filter position used by getCurLutFilter.
     */
    private static final String[] lutPicNames = {"original_lut.png", "qingchun_lut.png", "wuyu_lut.png",
            "yuzhou_lut.png", "nianhua_lut.png", "hongrun_lut.png",
            "chulian_lut.png", "shuinen_lut.png", "B2_lut.png"};
    /**
     * Static, so one index is shared by every instance. It is only read by getCurLutPicName and
     * only reset by the constructor.
     */
    private static int curLutPathId = 0;


    /**
     * Creating any instance resets the shared LUT index to 0 for all users.
     */
    public BeautifyFilterWrapper() {
        curLutPathId = 0;
    }

    public static String getSenseMeLicPath() {
        return senseMeLicPath;
    }

    public static void setSenseMeLicPath(String senseMeLicPath) {
        BeautifyFilterWrapper.senseMeLicPath = senseMeLicPath;
    }

    public static String getSenseMeModelPath() {
        return senseMeModelPath;
    }

    public static void setSenseMeModelPath(String senseMeModelPath) {
        BeautifyFilterWrapper.senseMeModelPath = senseMeModelPath;
    }

    public static String getWhitenPicPath() {
        return whitenPicPath;
    }

    public static void setWhitenPicPath(String whitenPicPath) {
        BeautifyFilterWrapper.whitenPicPath = whitenPicPath;
    }

    public static String getThinFacePicPath() {
        return thinFacePicPath;
    }

    public static void setThinFacePicPath(String thinFacePicPath) {
        BeautifyFilterWrapper.thinFacePicPath = thinFacePicPath;
    }

    /**
     * Returns the stored array itself, so element changes by the caller affect this class.
     */
    public static String[] getLutPicPaths() {
        return lutPicPaths;
    }

    public static void setLutPicPaths(String[] lutPicPaths) {
        BeautifyFilterWrapper.lutPicPaths = lutPicPaths;
    }

    /**
     * Also returns the array itself: the field is final, but its elements can still be changed
     * through this reference.
     */
    public static String[] getPicNames() {
        return lutPicNames;
    }

    /**
     * position must be 0 to 8, or indexing lutPicNames throws. The first stored path containing
     * the name wins: position 1 returns a path such as ".../qingchun_lut.png".
     */
    public static String getCurLutFilter(int position) {
        String lutPath = "";
        for (String item : lutPicPaths) {
            if (item.contains(lutPicNames[position])) {
                lutPath = item;
                break;
            }
        }

        // With no match, the fallback is the bare name "original_lut.png", not a full path.
        if (TextUtils.isEmpty(lutPath)) {
            lutPath = lutPicNames[0];
        }
        return lutPath;
    }

    public static String getCurLutPicName() {
        // Drops the last four characters, ".png", so "original_lut.png" becomes "original_lut".
        return lutPicNames[curLutPathId].substring(0, lutPicNames[curLutPathId].length() - 4);
    }

    /**
     * The nine entries follow the order of lutPicNames. The keys at index 3 and 8 ("gongting",
     * "heibai") differ from the LUT file names there.
     */
    public static List<CameraFilterItem> getCameraFilterItems(Context context) {
        List<CameraFilterItem> filterItems = new ArrayList<>();
        filterItems.add(new CameraFilterItem(context.getString(R.string.pu_camera_filter_null), "original", R.drawable.pu_ic_filter_original));
        filterItems.add(new CameraFilterItem(context.getString(R.string.pu_camera_filter_qingchun), "qingchun", R.drawable.pu_ic_filter_qingchun));
        filterItems.add(new CameraFilterItem(context.getString(R.string.pu_camera_filter_wuyu), "wuyu", R.drawable.pu_ic_filter_wuyu));
        filterItems.add(new CameraFilterItem(context.getString(R.string.pu_camera_filter_yuzhou), "gongting", R.drawable.pu_ic_filter_yuzhou));
        filterItems.add(new CameraFilterItem(context.getString(R.string.pu_camera_filter_nianhua), "nianhua", R.drawable.pu_ic_filter_nianhua));
        filterItems.add(new CameraFilterItem(context.getString(R.string.pu_camera_filter_hongrun), "hongrun", R.drawable.pu_ic_filter_hongrun));
        filterItems.add(new CameraFilterItem(context.getString(R.string.pu_camera_filter_chulian), "chulian", R.drawable.pu_ic_filter_chulian));
        filterItems.add(new CameraFilterItem(context.getString(R.string.pu_camera_filter_shuinen), "shuinen", R.drawable.pu_ic_filter_shuinen));
        filterItems.add(new CameraFilterItem(context.getString(R.string.pu_camera_filter_b2), "heibai", R.drawable.pu_ic_filter_blackwhite));
        return filterItems;
    }

    public static List<CameraFilterItem> getCameraBeautyItems(Context context) {
        List<CameraFilterItem> beauties = new ArrayList<>();
        // The explicit indices 0 to 9 are added in order, so this builds the same ten-item list as
        // plain appends.
        beauties.add(0, new CameraFilterItem(context.getString(R.string.beautify_default), "plastic_none", R.drawable.ic_beauty_default));
        beauties.add(1, new CameraFilterItem(context.getString(R.string.beautify_mopi), "plastic_smooth", R.drawable.ic_beauty_mopi));
        beauties.add(2, new CameraFilterItem(context.getString(R.string.beautify_white), "plastic_whiten", R.drawable.ic_beauty_whiten));
        beauties.add(3, new CameraFilterItem(context.getString(R.string.beautify_lighten), "plastic_enlargeEye", R.drawable.ic_beauty_large_eye));
        beauties.add(4, new CameraFilterItem(context.getString(R.string.beautify_thinface), "plastic_thinFace", R.drawable.ic_beauty_thin_face));
        beauties.add(5, new CameraFilterItem(context.getString(R.string.beautify_v_face), "plastic_narrowFace", R.drawable.ic_beauty_v_face));
        beauties.add(6, new CameraFilterItem(context.getString(R.string.beautify_thin_nose), "plastic_liftNose", R.drawable.ic_beauty_thin_nose));
        beauties.add(7, new CameraFilterItem(context.getString(R.string.beautify_jaw), "plastic_liftChin", R.drawable.ic_beauty_jaw));
        beauties.add(8, new CameraFilterItem(context.getString(R.string.beautify_forehead), "plastic_liftForehead", R.drawable.ic_beauty_forehead));
        beauties.add(9, new CameraFilterItem(context.getString(R.string.beautify_thin_body), "plastic_slimming", R.drawable.ic_beauty_thin_body));
        return beauties;
    }

}
