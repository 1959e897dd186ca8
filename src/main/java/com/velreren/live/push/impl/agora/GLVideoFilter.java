/*
 * Wraps the native beauty FilterManager in a single shared instance that applies skin,
 * face-reshape, sticker and lookup-filter settings to camera texture frames. create stores the
 * context and rebuilds the manager with model, library and whitening-table paths. The setters only
 * store levels and paths in fields, and processBeauty pushes all of them to the manager on every
 * frame. On its first call processBeauty sets up GL, then for each frame it transforms the texture
 * through AgoraImageHelper and runs processFrame. release tears down the manager and helper,
 * reports through the callback and drops the singleton.
 */
package com.velreren.live.push.impl.agora;

import android.content.Context;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.velreren.live.push.beauty.BeautyInitializer;
import com.velreren.live.push.log.LogUtils;
import com.velreren.qybeautyfilter.FilterManager;
import com.velreren.qybeautyfilter.FrameResultListener;

import io.agora.base.VideoFrame;
import io.agora.base.internal.video.RendererCommon;

public class GLVideoFilter {

    private static final String TAG = "GLVideoFilter";

    private FilterManager mFilterManager;
    private int mFilteredWidth;
    private int mFilteredHeight;

    private String mStickerZipPath;
    private String mFilterAdjusterName;
    private int mFilterAdjusterLevel;
    private String currentFilter = "";

    /**
     * Static, so every create overwrites it and releaseInternal clears it; createFilterManager
     * dereferences it, so create must run before any rebuild.
     */
    private static Context appContext;
    private static GLVideoFilter filterInstance;
    private AgoraImageHelper agoraImageHelper;


    /**
     * All levels start at 0 and are sent unchecked to the manager on every processed frame.
     */
    private int mMopiLevel = 0;
    private int mWhitenLevel = 0;
    private int mThinFaceLevel = 0;
    private int mLargeEyeLevel = 0;
    private int mNarrowFaceLevel = 0;
    private int mThinNoseLevel = 0;
    private int mLengthenChinLevel = 0;
    private int mLengthenForeheadLevel = 0;
    private int mRotateCanthusLevel = 0;
    private int mSlimmingLevel = 0;

    private GLActionCallback glActionCallback = null;

    static {
        // A load failure is only printed, so the class still loads.
        try {
            System.loadLibrary("videoar_render");
            System.loadLibrary("beauty_filter");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }


    /**
     * Instances come only from create.
     */
    private GLVideoFilter() {
    }


    public interface GLActionCallback {
        void onSuccess();

        void onFailure(String message);
    }

    /**
     * glGetError returns and clears one pending error flag; for example GL_INVALID_OPERATION gives
     * the message "processFrame: glError 0x502".
     */
    private void checkGlError(String op) {
        final int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            LogUtils.e(TAG, msg);
            throw new RuntimeException(msg);
        }
    }


    /**
     * Reuses an existing instance with its stored levels, but always replaces its FilterManager
     * using the new context.
     */
    public static GLVideoFilter create(Context context) {
        appContext = context;
        if (null == filterInstance) {
            filterInstance = new GLVideoFilter();
        }
        filterInstance.createFilterManager();
        return filterInstance;
    }

    private final Matrix finalMatrix = new Matrix();
    private final Matrix mPrebuildDisplayMatrix = new Matrix();
    /**
     * Pre-operations apply to a point in reverse order: shift by -0.5, rotate 180, flip y, shift
     * back, which mirrors x about the center; (0.2, 0.3) becomes (-0.3, -0.2), then (0.3, 0.2),
     * then (0.3, -0.2), then (0.8, 0.3).
     */
    private void initPrebuildMatrix() {
        mPrebuildDisplayMatrix.reset();
        mPrebuildDisplayMatrix.preTranslate(0.5f, 0.5f);
        mPrebuildDisplayMatrix.preScale(1f, -1f);
        mPrebuildDisplayMatrix.preRotate(180.0f);
        mPrebuildDisplayMatrix.preTranslate(-0.5f, -0.5f);
    }

    private void releaseInternal() throws Exception {
        LogUtils.e(TAG, "------releaseInternal-------");
        if (null != mFilterManager) {
            // GL resources are released before the manager object is destroyed.
            mFilterManager.unInitializeGL();
            mFilterManager.destroy();
            mFilterManager = null;

        }
        if (null != agoraImageHelper) {
            agoraImageHelper.release();
        }
        appContext = null;
        isInitialized = false;
        currentFilter = "";
        if (glActionCallback != null) {
            glActionCallback.onSuccess();
        }
        // The next create builds a fresh object, so all levels reset to 0 and the paths to null.
        filterInstance = null;

    }

    public void createFilterManager() {
        // Any previous manager is torn down first, so repeated create calls keep a single live
        // manager.
        if (null != mFilterManager) {
            mFilterManager.unInitializeGL();
            mFilterManager.destroy();
            mFilterManager = null;
        }
        mFilterManager = new FilterManager(appContext);
        String modelPath = "libqyar_human_analysis.so";
        String nativeLibraryPath = appContext
            .getApplicationContext().getApplicationInfo().nativeLibraryDir;
        // For example "<nativeLibraryDir>/libqyar_human_analysis.so".
        String libPath = nativeLibraryPath + "/" + modelPath;
        // Drops the last character of the model path; an empty path makes subSequence(0, -1)
        // throw.
        String MODEL_PATH = BeautyInitializer.Companion.getMODEL_PATH().subSequence(0,
            BeautyInitializer.Companion.getMODEL_PATH().length() - 1).toString();
        mFilterManager.setStringParam(FilterManager.FilterManager_StringKeyType.DETECTION_RES_DIR_KEY,
            MODEL_PATH);
        mFilterManager.setStringParam(FilterManager.FilterManager_StringKeyType.DETECTION_LIB_PATH, libPath);
        mFilterManager.setStringParam(FilterManager.FilterManager_StringKeyType.WHITEN_LUT_PATH_KEY,
            BeautyInitializer.Companion.getFILTER_PATH() + "lut_whiten.png");
        mFilterManager.setIntParam(FilterManager.FilterManager_IntKeyType.LOG_LEVEL_KEY, 3);
    }

    /**
     * Set on the first processBeauty call and reset only by releaseInternal.
     */
    private boolean isInitialized = false;

    public String getFilter() {
        return currentFilter;
    }

    /**
     * Returns -1 when there is no manager, the image is null or empty, or processFrame leaves a GL
     * error; otherwise returns processFrame's result.
     */
    public int processBeauty(byte[] image, int textureId, int previewWidth,
        int previewHeight, int cameraRotation, int cameraId, Matrix matrix) {
        // 分辨率变化时更新滤镜分辨率

        if (mFilteredWidth != previewWidth || mFilteredHeight != previewHeight) {
            LogUtils.i(TAG, "processBeauty >>> mFilteredWidth:%d,mFilteredHeight:%d, frameWidth:%d,frameHeight:%d",
                mFilteredWidth, mFilteredHeight, previewWidth, previewHeight);
            setFilterResolution(previewWidth, previewHeight);
        }

        if (!isInitialized) {
            if (mFilterManager != null) {
                setFilterResolution(previewWidth, previewHeight);
                mFilterManager.initializeGL(mFilteredWidth, mFilteredHeight);
                mFilterManager.updateCameraState(cameraId, cameraRotation, cameraRotation, previewWidth,
                    previewHeight);
            }
            initPrebuildMatrix();
            isInitialized = true;
        }

        // Checked after initialization, so the first frame still sets the init flag and builds the
        // prebuilt matrix even when it returns -1.
        if (mFilterManager == null || image == null || image.length < 1) {
            return -1;
        }



        if (agoraImageHelper == null) {
            agoraImageHelper = new AgoraImageHelper();
        }

        // The matrix is copied into finalMatrix, so the caller's matrix is never modified.
        finalMatrix.set(matrix);
        // Only a rotation of 270 gets the horizontal mirror; 0, 90 and 180 use the caller's matrix
        // as is.
        if (cameraRotation == 270) {
            finalMatrix.preConcat(mPrebuildDisplayMatrix);
        }

        // Produces the 16-element OpenGL form of the 3x3 Android matrix.
        float[] texMatrix = RendererCommon.convertMatrixFromAndroidGraphicsMatrix(finalMatrix);

        int texId = agoraImageHelper.transformTexture(textureId, VideoFrame.TextureBuffer.Type.RGB,
            previewWidth, previewHeight, texMatrix);

        // Camera state is sent again on every frame, so a camera or rotation change takes effect
        // on the next frame.
        mFilterManager.updateCameraState(cameraId, cameraRotation, 0, previewWidth, previewHeight);

        // No change detection: every stored setting, including sticker and filter paths that may
        // still be null, is sent on each frame.
        mFilterManager.setIntParam(FilterManager.FilterManager_IntKeyType.SMOOTH_SKIN_LEVEL_KEY,
            mMopiLevel);
        mFilterManager.setIntParam(FilterManager.FilterManager_IntKeyType.WHITEN_LEVEL_KEY, mWhitenLevel);
        mFilterManager.setIntParam(FilterManager.FilterManager_IntKeyType.RESHAPE_BIG_EYE_LEVEL_KEY,
            mLargeEyeLevel);
        mFilterManager.setIntParam(FilterManager.FilterManager_IntKeyType.RESHAPE_SLIM_FACE_KEY, mThinFaceLevel);
        mFilterManager.setIntParam(FilterManager.FilterManager_IntKeyType.RESHAPE_CUT_FACE_KEY,
            mNarrowFaceLevel);
        mFilterManager.setIntParam(FilterManager.FilterManager_IntKeyType.RESHAPE_NARROW_NOSE_KEY,
            mThinNoseLevel);
        mFilterManager.setIntParam(FilterManager.FilterManager_IntKeyType.RESHAPE_STRETCH_CHIN_KEY,
            mLengthenChinLevel);
        mFilterManager.setIntParam(FilterManager.FilterManager_IntKeyType.RESHAPE_STRETCH_FOREHEAD_KEY,
            mLengthenForeheadLevel);
        mFilterManager.setIntParam(FilterManager.FilterManager_IntKeyType.RESHAPE_SLANT_CANTHUS_KEY,
            mRotateCanthusLevel);
        mFilterManager.setIntParam(FilterManager.FilterManager_IntKeyType.SLIMMING_LEVEL_KEY,
            mSlimmingLevel);
        mFilterManager.setStringParam(FilterManager.FilterManager_StringKeyType.STICKER_PATH_KEY,
            mStickerZipPath);

        mFilterManager.setStringParam(FilterManager.FilterManager_StringKeyType.FILTER_PATH_KEY,
            mFilterAdjusterName);
        mFilterManager.setIntParam(FilterManager.FilterManager_IntKeyType.FILTER_INTENSITY_KEY,
            mFilterAdjusterLevel);

        int result = mFilterManager.processFrame(texId, image);





        // GL Error
        try {
            checkGlError("processFrame");
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
            return -1;
        }


        return result;
    }

    /**
     * The callback is stored first so that releaseInternal can call onSuccess; any exception is
     * discarded, and onFailure is never called by this class.
     */
    public void release(GLActionCallback callback) {
        glActionCallback = callback;
        try {
            releaseInternal();
        } catch (Exception e) {
        }

    }

    /**
     * Only stored for getFilter and not sent to the manager; the lookup filter is chosen by
     * setFilterAdjusterName.
     */
    public void setFilter(String filter) {
        currentFilter = filter;
        LogUtils.i(TAG, "filter:" + currentFilter);
    }

    public void setFilterAdjusterName(String name) {
        // Swaps the last extension for ".zip", e.g. "warm.v2.png" becomes "warm.v2.zip"; a name
        // with no dot throws StringIndexOutOfBoundsException.
        mFilterAdjusterName = name.substring(0, name.lastIndexOf(".")) + ".zip";
        LogUtils.i(TAG, "滤镜 setFilterAdjusterName name:%s", mFilterAdjusterName);
    }

    public void setFilterAdjusterlevel(int level) {
        mFilterAdjusterLevel = level;
        LogUtils.i(TAG, "滤镜 filter adjuster level:" + mFilterAdjusterLevel);
    }

    /**
     * Only stores the size; processBeauty compares it against each frame and passes it to
     * initializeGL.
     */
    public void setFilterResolution(int filterWidth, int filterHeight) {
        LogUtils.i(TAG, "setFilterResolution, filterWidth:%d,filterHeight:%d", filterWidth, filterHeight);
        mFilteredWidth = filterWidth;
        mFilteredHeight = filterHeight;
    }

    public void setLargeEyeLevel(int level) {
        mLargeEyeLevel = level;
        LogUtils.i(TAG, "大眼 large eye level:" + mLargeEyeLevel);
    }

    public void setLengthenChinLevel(int level) {
        mLengthenChinLevel = level;
        LogUtils.i(TAG, "下巴 length then chin level:" + mLengthenChinLevel);
    }

    public void setLengthenForeheadLevel(int level) {
        mLengthenForeheadLevel = level;
        LogUtils.i(TAG, "额头 length then forehead level:" + mLengthenForeheadLevel);
    }

    /**
     * Feeds WHITEN_LEVEL_KEY.
     */
    public void setLightenLevel(int level) {
        mWhitenLevel = level;
        LogUtils.i(TAG, "美白 white level:" + mWhitenLevel);
    }

    public void setMopiLevel(int level) {
        mMopiLevel = level;
        LogUtils.i(TAG, "磨皮 mopi level:" + mMopiLevel);
    }

    public void setNarrowFaceLevel(int level) {
        mNarrowFaceLevel = level;
        LogUtils.i(TAG, "V脸 narrow face level:" + mNarrowFaceLevel);
    }

    public void setRotateCanthusLevel(int level) {
        mRotateCanthusLevel = level;
        LogUtils.i(TAG, "rotate canthus level:" + mRotateCanthusLevel);
    }

    /**
     * Feeds SLIMMING_LEVEL_KEY, separate from the face-reshape keys.
     */
    public void setSlimmingFaceLevel(int level) {
        mSlimmingLevel = level;
        LogUtils.i(TAG, "瘦身 slimming level:" + mSlimmingLevel);
    }

    public void setStickerListener(FrameResultListener stickerListener) {
        // Ignored when no manager exists, e.g. after release.
        if (null != mFilterManager) {
            mFilterManager.setFrameListener(stickerListener);
        }
    }

    public void setStickerZipPath(String stickerZipPath) {
        LogUtils.i(TAG, "贴纸 Sticker Zip Path:" + stickerZipPath);
        mStickerZipPath = stickerZipPath;
    }

    /**
     * Feeds RESHAPE_SLIM_FACE_KEY, while setNarrowFaceLevel feeds RESHAPE_CUT_FACE_KEY.
     */
    public void setThinFaceLevel(int level) {
        mThinFaceLevel = level;
        LogUtils.i(TAG, "瘦脸 thin face level:" + mThinFaceLevel);
    }

    public void setThinNoseLevel(int level) {
        mThinNoseLevel = level;
        LogUtils.i(TAG, "瘦鼻 thin nose level:" + mThinNoseLevel);
    }

    private String mVdWidgetPath = "";

    public void setVirtualDresserFilter(String path, boolean isAr) {
        LogUtils.i(TAG, "VD Res Path:" + path);
        mVdWidgetPath = path;
        // With a non-empty path, a live manager and isAr true, the stored path is reset to ""; for
        // example ("x.zip", false) keeps "x.zip".
        if (!TextUtils.isEmpty(mVdWidgetPath) && mFilterManager != null && isAr) {
            mVdWidgetPath = "";
        }

    }

}
