/*
 * Keeps the live-push camera's beauty settings (skin and face-shape levels, a colour filter, a
 * sticker) in memory and forwards each change to the camera display taken from
 * CameraRecordManager. init() must run first: it loads the stored setting model, keeps its effect
 * and filter models, pushes every level to the camera, lets the subclass apply the filter, and
 * re-applies the current sticker. Later calls update one model value and then the camera,
 * saveBeautySetting writes the models back through the injected data source, and the selected
 * sticker and tab indexes are static, so all instances share them.
 */
package com.velreren.live.push.ui.beauty;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.live.push.ICameraStreaming;
import com.velreren.live.push.beauty.BeautifyFilterWrapper;
import com.velreren.live.push.beauty.BeautyEffectModel;
import com.velreren.live.push.beauty.BeautyFilterModel;
import com.velreren.live.push.beauty.BeautySettingModel;
import com.velreren.live.push.beauty.CameraFilterItem;
import com.velreren.live.push.ui.beauty.sticker.gesture.GestureStickerManager;
import com.velreren.live.push.ui.camera.CameraRecordManager;
import com.velreren.live.push.ui.pref.UserPreferenceFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BeautifyManager {
    protected static final String TAG = "BeautifyManager";
    /**
     * Category constants for the beauty panel; nothing in this class reads them.
     */
    public static final int TYPE_BEAUTY = 0, TYPE_FILTER = 1, TYPE_STICKER = 2;
    private IBeautyDataSource mBeautifyDataSource;//美颜数据接口
    private String mStickerZipPath = null;
    /**
     * Static, so the selection outlives any one manager; only reset2DefaultIndex or
     * setSelectStickerIndex changes it.
     */
    private static int selectStickIndex = 0;
    private static int selectTabIndex = 0;
    /**
     * Both models stay null until init() or setEffectData/setFilterData assigns them, so every
     * getter and setter that reads them needs one of those calls first.
     */
    private BeautyEffectModel beautyEffectModel;
    private BeautyFilterModel beautyFilterModel;
    /**
     * Resolved once, when the instance is built, so later camera changes in CameraRecordManager
     * are not picked up by this manager.
     */
    ICameraStreaming mCameraDisplay = CameraRecordManager.INSTANCE.getCameraDisplay();

    public BeautifyManager(IBeautyDataSource beautifyDataSource) {
        mBeautifyDataSource = beautifyDataSource;
    }

    /**
     * 应用单个美颜效果
     */
    private void applySingleEffect(int index, int value) {
        // Index 0 is the reset entry and 1 to 9 map to single effects; other indexes do nothing.
        // setBeautyEffectLevel passes the same index to the model's setLevel first, so model and
        // camera stay in step.
        switch (index) {
            case 0:
                //恢复默认值
                beautyEffectModel.resetAll();
                // Pushes fixed defaults (smoothing 40, lighten 50, all shape levels 0) straight to
                // the camera, without going through the model setters.
                applyDefaultBeauty();
                break;
            case 1:
                applyMoPi(value);
                break;
            case 2:
                applyLighten(value);
                break;
            case 3:
                applyLargeEye(value);
                break;
            case 4:
                applyThinFace(value);
                break;
            case 5:
                applyVFace(value);
                break;
            case 6:
                applyThinNose(value);
                break;
            case 7:
                applyJaw(value);
                break;
            case 8:
                applyForehead(value);
                break;
            case 9:
                applyThinBody(value);
                break;
        }
    }

    /**
     * Clears both shared selections to 0 and then tears down gesture stickers and the camera's
     * sticker, so the next panel starts with nothing selected.
     */
    public static void reset2DefaultIndex() {
        selectStickIndex = 0;
        selectTabIndex = 0;
        GestureStickerManager.INSTANCE.onDestroy();
        CameraRecordManager.INSTANCE.resetSticker();
    }

    /**
     * 应用所有美颜效果
     */
    public void applyAllEffect(BeautyEffectModel beautyEffectModel) {
        //美颜数据
        setMoPiLevel(beautyEffectModel.getMoPiLevel());
        // Each setter writes into the field beautyEffectModel, not the argument, so the values are
        // copied into the held model; when init() passes the field itself, the writes land on the
        // same object.
        setLightenLevel(beautyEffectModel.getLightenLevel());
        //点睛效果
        setLargeEyeLevel(beautyEffectModel.getLargeEyeLevel());
        setThinFaceLevel(beautyEffectModel.getThinFaceLevel());
        setThinNoseLevel(beautyEffectModel.getThinNoseLevel());
        setVFaceLevel(beautyEffectModel.getVFaceLevel());
        setForeheadLevel(beautyEffectModel.getForeheadLevel());
        setThinBodyLevel(beautyEffectModel.getThinBodyLevel());
        setJawLevel(beautyEffectModel.getJawLevel());
    }

    /**
     * Subclasses decide how the filter model reaches the camera; init, setBeautyFilterLevel,
     * setBeautyFilterType and setCameraFilter all end with this call.
     */
    public abstract void applyFilterModel(BeautyFilterModel beautyFilterModel);

    void applyDefaultBeauty() {
        mCameraDisplay.setMoPiLevel(40);
        mCameraDisplay.setLightenLevel(50);
        mCameraDisplay.setThinFaceLevel(0);
        mCameraDisplay.setLargeEyeLevel(0);
        mCameraDisplay.applyJaw(0);
        mCameraDisplay.applyThinNose(0);
        mCameraDisplay.applyVFace(0);
        mCameraDisplay.applyForehead(0);
        mCameraDisplay.applyThinBody(0);
    }

    /**
     * 应用额头
     */
    public void applyForehead(int value) {
        mCameraDisplay.applyForehead(value);
    }

    /**
     * 应用下巴
     */
    public void applyJaw(int value) {
        mCameraDisplay.applyJaw(value);
    }

    /**
     * 应用大眼
     */
    public void applyLargeEye(int value) {
        mCameraDisplay.setLargeEyeLevel(value);
    }

    /**
     * 应用美白
     */
    public void applyLighten(int value) {
        mCameraDisplay.setLightenLevel(value);
    }

    /**
     * 应用磨皮
     */
    public void applyMoPi(int value) {
        mCameraDisplay.setMoPiLevel(value);
    }

    /**
     * 应用贴纸
     */
    public void applySticker(String pathZip) {
        mCameraDisplay.applySticker(pathZip);
    }

    /**
     * 应用身形
     */
    public void applyThinBody(int value) {
        mCameraDisplay.applyThinBody(value);
    }

    /**
     * 应用瘦脸
     */
    public void applyThinFace(int value) {
        mCameraDisplay.setThinFaceLevel(value);
    }

    /**
     * 应用瘦鼻
     */
    public void applyThinNose(int value) {
        mCameraDisplay.applyThinNose(value);
    }

    /**
     * 应用v脸
     */
    public void applyVFace(int value) {
        mCameraDisplay.applyVFace(value);

    }

    public Map<String, Integer> getBeautifyLevelValueMap(Context context) {
        List<CameraFilterItem> cameraBeautyItems = BeautifyFilterWrapper.getCameraBeautyItems(context);
        Map<String, Integer> mBeautifyLevelMap = new HashMap<>(cameraBeautyItems.size());
        // Starts at 1 to skip position 0, the reset entry. For example, with 10 beauty items the
        // map gets 9 entries, each keyed by an item's English name and holding getLevel(1) through
        // getLevel(9).
        for (int i = 1; i < cameraBeautyItems.size(); i++) {
            mBeautifyLevelMap.put(cameraBeautyItems.get(i).getEnName(), beautyEffectModel.getLevel(i));
        }
        return mBeautifyLevelMap;
    }

    public int getBeautyEffectLevel(int position) {
        return beautyEffectModel.getLevel(position);
    }

    public BeautyEffectModel getBeautyEffectModel() {
        return beautyEffectModel;
    }

    public int getBeautyFilterLevel() {
        return beautyFilterModel.getFilterLevel();
    }

    public BeautyFilterModel getBeautyFilterModel() {
        return beautyFilterModel;
    }

    public String getFilterEnName(Context context) {
        // The stored filter index is used as a list position, so it must fall within the filter
        // item list.
        return BeautifyFilterWrapper.getCameraFilterItems(context).get(beautyFilterModel.getFilterIndex()).getEnName();
    }

    public int getFilterLevel() {
        return beautyFilterModel.getFilterLevel();
    }

    public int getLightenLevel() {
        return beautyEffectModel.getLightenLevel();
    }

    public int getMoPiLevel() {
        return beautyEffectModel.getMoPiLevel();
    }

    public int getSelectBeautyIndex() {
        // Defaults to 0 when nothing has been stored.
        return UserPreferenceFactory.INSTANCE.get("pref_pu_select_beauty_index", 0);
    }

    public void setSelectFilterIndex(int index) {
        UserPreferenceFactory.INSTANCE.set("pref_pu_camera_filter_index", index);
    }

    public int getSelectFilterIndex() {
        // Defaults to 1 when nothing has been stored, unlike the beauty index, which defaults to
        // 0.
        return UserPreferenceFactory.INSTANCE.get("pref_pu_camera_filter_index", 1);
    }

    public int getSelectStickerIndex() {
        return selectStickIndex;
    }

    public int getSelectTabIndex() {
        return selectTabIndex;
    }

    public String getSelectedStickerPath() {
        return mStickerZipPath;
    }

    //初始化美颜信息
    public void init() {
        // Reads from a new BeautyDataSource, not the injected mBeautifyDataSource that
        // saveBeautySetting and setFilterValue write to.
        BeautySettingModel beautySettingModel = new BeautyDataSource().getLocalBeautySettingModel();
        // The fields are assigned before applyAllEffect because its setters write into the field;
        // called with a null field, they would throw.
        beautyEffectModel = beautySettingModel.getBeautyEffectModel();
        beautyFilterModel = beautySettingModel.getBeautyFilterModel();
        applyAllEffect(beautyEffectModel);
        applyFilterModel(beautyFilterModel);
        // Runs last and also records the path, so onResume can apply the same sticker again.
        setSticker(CameraRecordManager.INSTANCE.getSelectStickPath());
    }

    public boolean isEffectSettingDefault() {
        // Compares against the values applyDefaultBeauty pushes: smoothing 40, lighten 50, and 0
        // for the seven shape levels; any other value returns false at once.
        if (beautyEffectModel.getMoPiLevel() != 40) {
            return false;
        }
        if (beautyEffectModel.getLightenLevel() != 50) {
            return false;
        }
        if (beautyEffectModel.getLargeEyeLevel() != 0) {
            return false;
        }
        if (beautyEffectModel.getThinFaceLevel() != 0) {
            return false;
        }
        if (beautyEffectModel.getThinNoseLevel() != 0) {
            return false;
        }
        if (beautyEffectModel.getVFaceLevel() != 0) {
            return false;
        }
        if (beautyEffectModel.getForeheadLevel() != 0) {
            return false;
        }
        if (beautyEffectModel.getThinBodyLevel() != 0) {
            return false;
        }
        if (beautyEffectModel.getJawLevel() != 0) {
            return false;
        }
        return true;
    }

    public void onResume() {
        // TextUtils.isEmpty covers both null and "", so a cleared sticker is not re-applied on
        // resume.
        if (!TextUtils.isEmpty(mStickerZipPath)) {
            applySticker(mStickerZipPath);
        }
    }

    public void saveBeautySetting() {
        // Writes the overall beautify level and the nine individual levels, then the filter index
        // and level, each under its own preference key.
        mBeautifyDataSource.setBeautifyData("pref_pu_beautify_level", beautyEffectModel.getBeautifyLevel());
        mBeautifyDataSource.setBeautifyData("pref_pu_ppq_mopi_level", beautyEffectModel.getMoPiLevel());
        mBeautifyDataSource.setBeautifyData("pref_pu_ppq_lighten_level", beautyEffectModel.getLightenLevel());
        mBeautifyDataSource.setBeautifyData("pref_pu_ppq_large_eye_level", beautyEffectModel.getLargeEyeLevel());
        mBeautifyDataSource.setBeautifyData("pref_pu_ppq_thin_face_level", beautyEffectModel.getThinFaceLevel());
        mBeautifyDataSource.setBeautifyData("pref_pu_ppq_thin_nose_level", beautyEffectModel.getThinNoseLevel());
        mBeautifyDataSource.setBeautifyData("pref_pu_ppq_v_face_level", beautyEffectModel.getVFaceLevel());
        mBeautifyDataSource.setBeautifyData("pref_pu_ppq_forehead_level", beautyEffectModel.getForeheadLevel());
        mBeautifyDataSource.setBeautifyData("pref_pu_ppq_thin_body_level", beautyEffectModel.getThinBodyLevel());
        mBeautifyDataSource.setBeautifyData("pref_pu_ppq_jaw_level", beautyEffectModel.getJawLevel());

        mBeautifyDataSource.setBeautifyData("pref_pu_camera_filter_index", beautyFilterModel.getFilterIndex());
        mBeautifyDataSource.setBeautifyData("pref_pu_camera_filter_level", beautyFilterModel.getFilterLevel());
    }

    /**
     * Stores the value in the model by position, then applies it; index 0 resets the model and the
     * camera instead of storing a level.
     */
    public void setBeautyEffectLevel(int index, int value) {
        beautyEffectModel.setLevel(index, value);
        applySingleEffect(index, value);
    }

    public void setBeautyFilterLevel(int index, int level) {
        // Both values are set before the subclass applies the model, so it sees the new index and
        // level together.
        beautyFilterModel.setFilterIndex(index);
        beautyFilterModel.setFilterLevel(level);
        applyFilterModel(beautyFilterModel);
    }

    public void setBeautyFilterType(int type) {
        // Only the index changes, so the new filter keeps the current strength level.
        beautyFilterModel.setFilterIndex(type);
        applyFilterModel(beautyFilterModel);
    }

    public void setCameraFilter(BeautyFilterModel beautyFilterModel) {
        // Persists and applies the given model but does not replace the held beautyFilterModel, so
        // getters still report the previous filter.
        setFilterValue("pref_pu_camera_filter_index", beautyFilterModel.getFilterIndex());
        setFilterValue("pref_pu_camera_filter_level", beautyFilterModel.getFilterLevel());
        applyFilterModel(beautyFilterModel);
    }

    public void setEffectData(BeautyEffectModel beautyEffectModel) {
        // Replaces the held model without touching the camera; call applyAllEffect to push its
        // values.
        this.beautyEffectModel = beautyEffectModel;
    }

    public void setFilterData(BeautyFilterModel beautyFilterModel) {
        // Replaces the held filter model without applying it; applyFilterModel must follow for the
        // camera to change.
        this.beautyFilterModel = beautyFilterModel;
    }

    protected void setFilterValue(String key, int value) {
        // Writes go through the injected data source, the same one saveBeautySetting uses.
        mBeautifyDataSource.setBeautifyData(key, value);
    }

    /**
     * 调整额头
     */
    public void setForeheadLevel(int forehead) {
        beautyEffectModel.setForeheadLevel(forehead);
        applyForehead(forehead);
    }

    /**
     * 调整下巴
     */
    public void setJawLevel(int jaw) {
        beautyEffectModel.setJawLevel(jaw);
        applyJaw(jaw);
    }

    /**
     * 调整大眼
     */
    public void setLargeEyeLevel(int largeEye) {
        beautyEffectModel.setLargeEyeLevel(largeEye);
        applyLargeEye(largeEye);
    }

    /**
     * 调整美白
     */
    public void setLightenLevel(int lighten) {
        beautyEffectModel.setLightenLevel(lighten);
        applyLighten(lighten);
    }

    /**
     * 调整磨皮
     */
    public void setMoPiLevel(int moPi) {
        // Each of these setters updates the model before the camera, so a failing camera call
        // still leaves the model holding the new value.
        beautyEffectModel.setMoPiLevel(moPi);
        applyMoPi(moPi);
    }

    public void setSelectBeautyIndex(int index) {
        UserPreferenceFactory.INSTANCE.set("pref_pu_select_beauty_index", index);
    }

    public void setSelectStickerIndex(int index) {
        // Writes the static field, so every manager instance sees this selection.
        selectStickIndex = index;
    }

    public void setSelectTabIndex(int index) {
        selectTabIndex = index;
    }

    public void setSticker(String pathZip) {
        // The path is stored and applied even when null or empty; onResume then skips re-applying
        // it.
        mStickerZipPath = pathZip;
        applySticker(pathZip);
    }

    /**
     * 调整身形
     */
    public void setThinBodyLevel(int thinBody) {
        beautyEffectModel.setThinBodyLevel(thinBody);
        applyThinBody(thinBody);
    }

    /**
     * 调整瘦脸
     */
    public void setThinFaceLevel(int thinFace) {
        beautyEffectModel.setThinFaceLevel(thinFace);
        applyThinFace(thinFace);
    }

    /**
     * 调整瘦鼻
     */
    public void setThinNoseLevel(int thinNose) {
        beautyEffectModel.setThinNoseLevel(thinNose);
        applyThinNose(thinNose);
    }

    /**
     * 调整v脸
     */
    public void setVFaceLevel(int vFace) {
        beautyEffectModel.setVFaceLevel(vFace);
        applyVFace(vFace);
    }

}
