/*
 * Wraps a native beauty-filter instance and a face-detection library behind a key/value settings
 * API and a per-frame GL pipeline. setIntParam, setStringParam and updateCameraState store values
 * or forward them to the native handle. initializeGL must run before processFrame, which opens the
 * detector and the accelerometer on its first GL-ready call. It then passes each texture through
 * optional landmark drawing, a pre pass, the native filter, a slimming transform, stickers and a
 * post pass. DetectionCallback writes faceCount, faceBuffer and detectJson for those steps, and an
 * accelerometer listener keeps rotation and screenOrientation current. unInitializeGL releases GL
 * objects, and destroy releases the detector, sensor, native instance and listener worker.
 */
package com.velreren.qybeautyfilter;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.util.Log;

import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.iig.shai.detect.DetectionManager;
import com.iqiyi.iig.shai.detect.IDetectionCallBack;
import com.iqiyi.iig.shai.detect.bean.DetectionConfig;

import filter.ImageFilter;
import filter.LandmarkDrawer;
import filter.TransformFilter;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interface definition of FilterManager, encapsulate faceDetection, humanAction, autoBeauty and commonFilter
 */
public class FilterManager {
    /**
     * Prefix of every log line here; DetectionCallback imports it too.
     */
    static final String TAG = "FilterManager";

    /* log level thresholds, see LOG_LEVEL_KEY */
    static final int LOG_VERBOSE = 2;
    /**
     * Thresholds are tested as logLevel <= threshold, so a lower logLevel prints more; the default
     * of 7 passes only the LOG_FATAL checks.
     */
    static final int LOG_INFO = 4;
    static final int LOG_WARNING = 5;
    static final int LOG_ERROR = 6;
    static final int LOG_FATAL = 7;

    /**
     * Keys for setIntParam; each key has its own branch there.
     */
    public enum FilterManager_IntKeyType {
        /**
         * LOG_LEVEL_KEY key's mapping value have following meaning:\n
         *     1: ALL     -output all logs,\n
         *     2: VERBOSE -output all logs with TAG of VERBOSE, DEBUG, INFO, WARN, ERROR, FATAL\n
         *     3: DEBUG   -output all logs with TAG of DEBUG, INFO, WARN, ERROR, FATAL\n
         *     4: INFO    -output all logs with TAG of INFO, WARN, ERROR, FATAL\n
         *     5: WARN    -output all logs with TAG of WARN, ERROR, FATAL\n
         *     6: ERROR   -output all logs with TAG of ERROR, FATAL\n
         *     7: FATAL   -output all logs with TAG of FATAL\n
         *     8: NONE    -disable logging\n
         * Default value is 7\n\n
         */
        LOG_LEVEL_KEY,
        /**
         * Enable or disable drawing landmark on input\n
         * value 0 means disable, other values mean enable, Default value is 0\n\n
         */
        LANDMARK_ENABLE_KEY,
        /**
         * Set pictures loaded scale.\n
         * range of this option is 1 - 10, default is 4.\n\n
         */
        DETECTION_FACE_SCALE_KEY,
        /**
         * Enable smooth skin,increase it can make skin more smooth\n\n
         */
        SMOOTH_SKIN_LEVEL_KEY,
        /**
         * Whiten skin,increase it can make skin more white\n\n
         */
        WHITEN_LEVEL_KEY,
        /**
         * Controls the intensity of the filter\n\n
         */
        FILTER_INTENSITY_KEY,
        /**
         * Controls the intensity of the slimming effect in the range of 0-100, the default is 0
         */
        SLIMMING_LEVEL_KEY,
        /**
         * Big reshape feature, these reshape features support non zero value\n
         * RESHAPE_SLIM_FACE_KEY          slim face\n
         * RESHAPE_CUT_FACE_KEY           cut face\n
         * RESHAPE_BIG_EYE_LEVEL_KEY      big eye\n
         * RESHAPE_SLANT_CANTHUS_KEY      slant canthus\n
         * RESHAPE_NARROW_NOSE_KEY        narrow nose\n
         * RESHAPE_LENGTHEN_NOSE_KEY      lengthen nose\n
         * RESHAPE_STRETCH_CHIN_KEY       stretch chin\n
         * RESHAPE_STRETCH_FOREHEAD_KEY   stretch forehead\n
         * RESHAPE_STRETCH_MOUTH_KEY      stretch mouth\n\n
         */
        RESHAPE_SLIM_FACE_KEY,
        RESHAPE_CUT_FACE_KEY,
        RESHAPE_BIG_EYE_LEVEL_KEY,
        RESHAPE_SLANT_CANTHUS_KEY,
        RESHAPE_NARROW_NOSE_KEY,
        RESHAPE_LENGTHEN_NOSE_KEY,
        RESHAPE_STRETCH_CHIN_KEY,
        RESHAPE_STRETCH_FOREHEAD_KEY,
        RESHAPE_STRETCH_MOUTH_KEY,
    }


    /**
     * Read from the detection library once, when the class is initialized.
     */
    public static final String SDK_VERSION = DetectionManager.getSDKVersion();

    /**
     * Keys for setStringParam; the two detection keys are read only when processFrame first opens
     * the detector, so they must be set before that.
     */
    public enum FilterManager_StringKeyType {
        /** The value of this key is String, this value used to set directory of models used in face detection\n\n */
        DETECTION_RES_DIR_KEY,

        /** set detection lib path\n\n */
        DETECTION_LIB_PATH,

        /** The value of this key is String, this value used to set filter model path\n\n */
        FILTER_PATH_KEY,

        /** The value of this key is String, this value used to set white lut image path\n\n */
        WHITEN_LUT_PATH_KEY,

        /** The value of this key is String, this value used to set sticker config directory path\n\n */
        STICKER_PATH_KEY,
    }

    /**
     * Each constant carries the integer reshape type, 0 through 8, that SetReshapeLevelNative and
     * GetReshapeLevelNative receive.
     */
    private enum FaceReshapeType {
        kSlimFace(0),
        kCutFace(1),
        kEnlargeEye(2),
        kSlantCanthus(3),
        kNarrowNose(4),
        kLengthenNose(5),
        kStretchChin(6),
        kStretchForehead(7),
        kStretchMouth(8);

        private final int level;
        FaceReshapeType(int level) {
            this.level = level;
        }

        /**
         * Returns an array of all nine types; hasReshapeLevels walks it.
         */
        public static FaceReshapeType[] copyValues() {
            return FaceReshapeType.values().clone();
        }
    }


    /* java/c++ interaction related */
    private long nativeHandle = 0;
    /**
     * Every native call below except this creator and SetLogLevelNative takes the handle returned
     * here; 0 means no live instance.
     */
    private static native long CreateFilterManagerInstanceNative();

    private static native void DestroyFilterManagerInstanceNative(long nativeHandle);
    private static native void InitializeGLNative(long nativeHandle, int width, int height);
    private static native void OnOutputSizeChangedNative(long nativeHandle, int width, int height);
    /**
     * Returns the output texture id as a long; processFrame narrows it to int.
     */
    private static native long ProcessFrameNative(long nativeHandle, long textureId, int width, int height);
    private static native void UnInitializeGLNative(long nativeHandle);
    private static native void UpdateHumanActionNative(long nativeHandle, String detectJson);

    private static native void SetLogLevelNative(int level);

    private static native void SetFilterNative(long nativeHandle, String FilterPath);
    private static native void SetFilterIntensityNative(long nativeHandle, int intensity);
    private static native int GetFilterIntensityNative(long nativeHandle);
    private static native void SetSmoothSkinLevelNative(long nativeHandle, int level);
    private static native int GetSmoothSkinLevelNative(long nativeHandle);
    private static native void SetWhitenLevelNative(long nativeHandle, int level);
    private static native int GetWhitenlevelNative(long nativeHandle);
    private static native void SetWhitenLutPathNative(long nativeHandle, String path);


    private static native void SetReshapeLevelNative(long nativeHandle, int type, int level);
    private static native int GetReshapeLevelNative(long nativeHandle, int type);

    /**
     * Called with null to stop the current sticker or with a config JSON to load one; processFrame
     * parses the returned string for a sticker_action id.
     */
    private static native String StickerChangeNative(long nativeHandle, final String zipPath);
    private static native long StickerProcessFrameNative(long nativeHandle, long textureId, String detectJson, int width, int height, int orientation);



    /**
     * Size that detection results are normalized against: the camera data size, swapped to
     * portrait when the view is taller than wide. It is recomputed on each processFrame call and
     * read by DetectionCallback.
     */
    int frameWidth;

    int frameHeight;

    private SensorManager sensorManager;

    /**
     * Held weakly so this manager does not keep the Context reachable; it is dereferenced only
     * when the detector opens.
     */
    private WeakReference<Context> contextRef;



    /**
     * Display orientation in degrees from updateCameraState; processFrame maps it to 0..3 codes
     * for detection and stickers.
     */
    private int displayOrientation;

    private int cameraOrientation;

    private int cameraId;

    /**
     * Timing counters, updated only when logLevel <= LOG_INFO and averaged every 300 frames.
     */
    private int frameCounter;

    private long faceDetectTimeSum;

    private long processTimeSum;

    private long stickerTimeSum;

    private String detectLibPath;

    private String stickerPath;

    /**
     * Set when the slimming level or device rotation changes; processFrame rebuilds slimmingMatrix
     * on the next frame and clears the flag.
     */
    private boolean matrixDirty;

    /**
     * Lets processFrame log the GL-uninitialized error once per stretch of skipped frames.
     */
    private boolean glWarningPending;

    /**
     * Whether the detector and accelerometer have been opened; destroy clears it.
     */
    private boolean detectInitialized;

    /**
     * Asks processFrame to load or stop the sticker on the GL thread.
     */
    private boolean stickerChanged;

    private boolean landmarkEnabled;

    /**
     * Set by resumeValues so that processFrame re-sends filterPath after GL is re-initialized.
     */
    private boolean filterPathPending;

    /**
     * Gates the whole pipeline in processFrame; set at the end of initializeGL and cleared by
     * unInitializeGL.
     */
    private boolean glInitialized;

    /**
     * Package-private so that DetectionCallback can check it.
     */
    int logLevel;

    private String detectResDir;

    private String unusedPath;

    private LandmarkDrawer landmarkFilter;

    private ImageFilter preFilter;

    private ImageFilter postFilter;

    private String filterPath;

    private String whitenLutPath;

    private int slimmingLevel;

    /**
     * Sixteen floats refilled in place; indices 0 and 5 scale x and y, and 12 and 13 hold the
     * offsets.
     */
    private float[] slimmingMatrix;

    private TransformFilter transformFilter;

    /**
     * View size from initializeGL; its aspect decides the frame swap and which axis slimming
     * stretches.
     */
    private int viewWidth;

    private int viewHeight;

    /**
     * Detection face scale, 1..10 with a default of 4; sent to the detector when it opens or when
     * changed afterwards.
     */
    private int faceScale;

    private int cameraDataWidth;

    private int cameraDataHeight;

    /**
     * Number of faces in the last detection result, written by DetectionCallback; landmark drawing
     * needs it above 0.
     */
    int faceCount;

    int lastFaceCount;

    private Object faceBufferLock;

    /**
     * Landmark vertices in GL clip space, two floats per point, replaced as a whole by
     * DetectionCallback.
     */
    float[] faceBuffer;

    private Object faceResultLock;

    float[] faceResult;

    private Object pointsLock;

    /**
     * Last raw detection JSON, forwarded to the native human-action update, sticker rendering and
     * the frame listener.
     */
    String detectJson;

    private IDetectionCallBack detectionCallback;

    /**
     * Landmark pixels with y measured from the bottom; starts sized for one face and is grown by
     * DetectionCallback.
     */
    float[] facePoints;

    /**
     * Device rotation 0..3 from the accelerometer; it feeds the slimming axis and the sticker
     * orientation.
     */
    private int rotation;

    private int lastRotation;

    private float valueX;

    private float valueY;

    private float valueZ;

    /**
     * Orientation code 0..3 derived from tilt and camera data; sent as "orientation" in the
     * detection JSON.
     */
    private int screenOrientation;

    /**
     * Only its orientation is written here, copied from cameraOrientation after the detection JSON
     * is built, so the JSON carries the value stored on the previous frame.
     */
    private Camera.CameraInfo cameraInfo;

    private SensorEventListener sensorListener;

    /**
     * Created by setFrameListener and shut down by destroy; null means nothing is dispatched.
     */
    private CallbackDispatcher frameListener;

    /**
     * Sets defaults, builds the GL helper objects without initializing them, and creates the
     * native instance; all GL work waits for initializeGL.
     */
    public FilterManager(Context ctx) {
        nativeHandle = 0;
        matrixDirty = false;
        glWarningPending = true;
        detectInitialized = false;
        stickerChanged = false;
        landmarkEnabled = false;
        landmarkFilter = null;
        preFilter = null;
        postFilter = null;
        filterPathPending = false;
        glInitialized = false;
        detectResDir = null;
        unusedPath = null;
        filterPath = null;
        whitenLutPath = null;
        logLevel = 7;
        slimmingLevel = 0;
        slimmingMatrix = new float[16];
        transformFilter = null;
        viewWidth = 720;
        viewHeight = 1280;
        faceScale = 4;
        cameraDataWidth = 1280;
        cameraDataHeight = 720;
        faceCount = 0;
        lastFaceCount = 0;
        faceBufferLock = new Object();
        faceBuffer = null;
        faceResultLock = new Object();
        faceResult = null;
        pointsLock = new Object();
        detectJson = null;
        detectionCallback = null;
        facePoints = new float[212];
        rotation = 0;
        lastRotation = 0;
        valueX = 0.0f;
        valueY = 0.0f;
        valueZ = 0.0f;
        screenOrientation = 0;
        cameraInfo = new Camera.CameraInfo();
        // Stores raw acceleration for the detection JSON and derives rotation and
        // screenOrientation from it.
        sensorListener = new SensorEventListener() {
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    float x = event.values[0];
                    float y = event.values[1];
                    float z = event.values[2];
                    valueX = x;
                    valueY = y;
                    valueZ = z;

                    int temp = 0;
                    // Tilt counts only past 6 on x or y, and the larger axis picks the direction;
                    // otherwise temp stays 0. For example, x -8 and y 2 give temp 2.
                    if (Math.abs(x) > 6.0f || Math.abs(y) > 6.0f) {
                        if (Math.abs(x) > Math.abs(y)) {
                            temp = (x>0) ? 0 : 2;
                        } else {
                            temp = (y>0) ? 1 : 3;
                        }
                    }
                    // Shifts temp by three: 0 becomes 3, 1 becomes 0, 2 becomes 1 and 3 becomes 2,
                    // so temp 2 above gives rotation 1.
                    int rotation = (3 + temp) % 4;
                    FilterManager.this.rotation = rotation;
                    // Only a change marks the matrix dirty, so the slimming matrix is rebuilt when
                    // the device turns rather than on every reading.
                    if (FilterManager.this.rotation != FilterManager.this.lastRotation) {
                        FilterManager.this.lastRotation = FilterManager.this.rotation;
                        FilterManager.this.matrixDirty = true;
                    }

                    int screenOrientation;
                    // For a camera whose facing is not 1 (CAMERA_FACING_FRONT), temp values 0 and
                    // 2 trade places.
                    if (FilterManager.this.cameraInfo.facing != 1 && temp == 0) {
                        screenOrientation = 2;
                    } else if (FilterManager.this.cameraInfo.facing != 1 && temp == 2) {
                        screenOrientation = 0;
                    } else {
                        screenOrientation = temp;
                    }
                    // XOR 2 swaps 0 with 2 and 1 with 3: with camera orientation 90,
                    // screenOrientation 0 becomes 2, and with 270, 1 becomes 3.
                    if ((FilterManager.this.cameraInfo.orientation == 270 && (screenOrientation % 2) == 1) || (FilterManager.this.cameraInfo.orientation == 90 && (screenOrientation % 2) == 0)) {
                        screenOrientation = (screenOrientation ^ 2);
                    }

                    if (FilterManager.this.screenOrientation != screenOrientation) {
                        FilterManager.this.screenOrientation = screenOrientation;
                    }
                }
            }
        };
        frameListener = null;
        this.contextRef = new WeakReference<Context>(ctx);
        this.landmarkFilter = new LandmarkDrawer();

        // Both passes use the same shaders, copying the texture with its vertical texture
        // coordinate inverted.
        this.preFilter = new ImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = vec2(inputTextureCoordinate.x, 1.0 - inputTextureCoordinate.y);\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        this.postFilter = new ImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = vec2(inputTextureCoordinate.x, 1.0 - inputTextureCoordinate.y);\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        this.transformFilter = new TransformFilter();

        // Stays non-zero until destroy; initializeGL refuses to run when it is 0.
        nativeHandle = CreateFilterManagerInstanceNative();
        CLogJNI.Log(1, TAG + " create FilterManager instance:" + nativeHandle);
    }

    /**
     * Clamps the level to 0..100 (150 becomes 100), stores it and marks the matrix dirty; the
     * matrix itself is built on the next processFrame.
     */
    private void applySlimmingLevel(int level) {
        if (level > 100) {
            level = 100;
        } else if (level < 0) {
            level = 0;
        }
        slimmingLevel = level;
        matrixDirty = true;
        if (logLevel <= LOG_INFO) {
            CLogJNI.Log(1, TAG + " setSlimmingLevel:" + slimmingLevel);
        }
    }

    /**
     * Forwards the level unchanged to the native instance under the type's integer id; no range
     * check happens here.
     */
    private void setReshapeLevel(FaceReshapeType type, int level) {
        if (logLevel <= LOG_INFO) {
            CLogJNI.Log(1, TAG + " setReshapeLevel type:" + type.level + " level:" + level);
        }

        SetReshapeLevelNative(nativeHandle, type.level, level);
    }

    /**
     * Decides whether processFrame runs detection. It returns true when a sticker path is set;
     * otherwise it asks the native instance for each reshape type and returns true at the first
     * level above 0.
     */
    private boolean hasReshapeLevels() {
        boolean reshapeLevelsExist = false;
        if (stickerPath != null && stickerPath.length() > 0) {
            reshapeLevelsExist = true;
        } else {
            for (int index = 0; index < FaceReshapeType.copyValues().length; ++index) {
                if (GetReshapeLevelNative(nativeHandle, FaceReshapeType.copyValues()[index].level) > 0) {
                    reshapeLevelsExist = true;
                    break;
                }
            }
        }
        return reshapeLevelsExist;
    }


    /**
     * Re-arms state after GL is (re)initialized: the sticker and filter are re-applied on the next
     * frame, and a non-zero slimming level marks the matrix dirty again.
     */
    private void resumeValues() {
        if (logLevel <= LOG_INFO) {
            CLogJNI.Log(1, TAG + " ResumeSetValue begin");
        }
        if (stickerPath != null && stickerPath.length() > 0) {
            stickerChanged = true;
        }
        if (logLevel <= LOG_INFO) {
            CLogJNI.Log(1, TAG + " mCurFilterPath:" + filterPath);
        }
        if (filterPath != null && filterPath.length() > 0) {
            filterPathPending = true;
        }
        if (slimmingLevel != 0) {
            applySlimmingLevel(slimmingLevel);
        }

        if (logLevel <= LOG_INFO) {
            CLogJNI.Log(1, TAG + " ResumeSetValue end");
        }
    }


    /**
     * initialize openGL thread, after this, can execute processFrame method
     * @param width the width of the surfaceView used to display
     * @param height the height of the surfaceView used to display
     */
    public void initializeGL(int width, int height) {
        if (logLevel <= LOG_INFO) {
            CLogJNI.Log(1, TAG + " initializeGL begin width:" + width + " height:" + height + " glInitFlag:" + glInitialized);
        }
        // A bad size or a destroyed instance returns before anything is set, so processFrame keeps
        // passing frames through.
        if (width <= 0 || height <= 0) {
            if (logLevel <= LOG_ERROR)
                CLogJNI.Log(4, TAG + " invalid width and height");
            return;
        }
        if (nativeHandle == 0) {
            if (logLevel <= LOG_ERROR)
                CLogJNI.Log(4, TAG + " instance have been disposed, shoudn't use it anymore");
            return;
        }

        // Native GL setup comes first; resumeValues only sets flags that processFrame later acts
        // on.
        InitializeGLNative(nativeHandle, width, height);

        resumeValues();

        // The stored view size later decides the portrait swap and the slimming axis.
        viewWidth = width;
        viewHeight = height;
        if (landmarkFilter != null) {
            landmarkFilter.init();
            landmarkFilter.setSize(width, height);
        }

        if (preFilter != null) {
            preFilter.init();
            preFilter.setSize(width, height);
        }
        if (postFilter != null) {
            postFilter.init();
            postFilter.setSize(width, height);
        }
        if (transformFilter != null) {
            transformFilter.init();
            transformFilter.setSize(width, height);
        }

        // Set last, so processFrame starts the pipeline only after every helper is sized.
        glInitialized = true;

        if (logLevel <= LOG_INFO) {
            CLogJNI.Log(1, TAG + " initializeGL end");
        }
    }

    /**
     * process a video frame
     * @param textureId input texture id of frame to be processed
     * @param image image of frame to be processed
     * @return processed texture id of the input frame, no need to do any processing on returned data.
     * all gl operations are done in-place in FilterManager
     */
    public int processFrame(long textureId, byte[] image) {
        // Texture ids are narrowed to int; before GL is ready, the input id is returned unchanged.
        int textureId32 = (int) textureId;

        if(!glInitialized){
            if(glWarningPending == true){
                if (logLevel <= LOG_ERROR)
                    CLogJNI.Log(4, TAG + " processFrame with GL uninited");
                glWarningPending = false;
            }
            return textureId32;
        }
        // Re-arms the warning so that a later uninitialized stretch logs again.
        glWarningPending = true;

        // The first GL-ready frame opens the detector in this order: library config, log level,
        // library, context, model dir, features, enable, face scale and callback, then the
        // accelerometer.
        if (!detectInitialized) {
            String resDir = detectResDir;
            String libPath = detectLibPath;
            Context ctx;
            ctx = contextRef.get();

            if (logLevel <= LOG_INFO) {
                CLogJNI.Log(1, TAG + " initFaceDetectModule begin modelDir:" + resDir);
            }

            // The library config takes the form {"files":[{"name":...,"path":detectLibPath}]}; a
            // JSON error leaves it partly built and is only printed.
            JSONObject root = new JSONObject();
            JSONArray files = new JSONArray();
            JSONObject file = new JSONObject();
            try {
                file.put("name", "qyar_human_analysis");
                file.put("path", libPath);
                files.put(file);
                root.put("files", files);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Set<DetectionFeature> handler = new HashSet<DetectionFeature>();
            handler.add(DetectionFeature.QYAR_HUMAN_FACE_BASE);
            DetectionManager.getInstance().setLogLevel(logLevel);
            DetectionManager.getInstance().initLibrary(root.toString());
            DetectionManager.getInstance().Open(ctx);
            DetectionManager.getInstance().setModelDir(resDir);
            DetectionManager.getInstance().setDetectionFeatures(handler);
            DetectionManager.getInstance().enable(true);

            DetectionConfig config = new DetectionConfig();
            config.faceScale = faceScale;
            DetectionManager.getInstance().setDetectionConfig(config);

            detectionCallback = new DetectionCallback(this);
            DetectionManager.getInstance().registerCallback(detectionCallback);

            // A sensor failure is logged and ignored; rotation and screenOrientation then stay 0.
            try {
                if (sensorManager == null) {
                    sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
                }
                sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
                if (logLevel <= LOG_INFO) {
                    CLogJNI.Log(1, TAG + " OpenSensor ok");
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (logLevel <= LOG_ERROR) {
                    CLogJNI.Log(4, TAG + " OpenSensor failed");
                }
            }
            // Set even if the sensor failed, so this block runs once until destroy clears the
            // flag.
            detectInitialized = true;

            if (logLevel <= LOG_INFO) {
                CLogJNI.Log(1, TAG + " initFaceDetectModule end");
            }
        }

        // A 1280x720 camera in a 720x1280 view gives a 720x1280 detection frame.
        frameWidth  = cameraDataWidth;
        frameHeight = cameraDataHeight;
        if (viewWidth < viewHeight) {
            int temp = frameWidth;
            frameWidth = frameHeight;
            frameHeight = temp;
        }

        int orientation;
        // Adding 270 maps 0 degrees to 0, 90 to 1 (the default), 180 to 2 and 270 to 3; any other
        // value also lands on 1.
        switch ((displayOrientation + 270) % 360) {
            case 90:
                orientation = 2;
                break;
            case 180:
                orientation = 3;
                break;
            case 270:
                orientation = 0;
                break;
            default:
                orientation = 1;
        }

        // The detection parameters use the raw camera size rather than the swapped frame size, and
        // "front" is 1 when cameraId equals CAMERA_FACING_FRONT.
        String json = "{\"w\":" + cameraDataWidth + ", " +
                "\"h\":" + cameraDataHeight + ", " +
                "\"orientation\":" + screenOrientation + ", " +
                "\"sensorX\":" + valueX + ", " +
                "\"sensorY\":" + valueY + ", " +
                "\"sensorZ\":" + valueZ + ", " +
                "\"displayOrientation\":" + orientation + ", " +
                "\"camera_orientation\":" + cameraInfo.orientation + ", " +
                "\"front\":" + ((cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) ? 1 : 0) + "}";
        cameraInfo.orientation = cameraOrientation;


        if (logLevel <= LOG_VERBOSE) {
            Log.v(TAG + " ", "detect json parameter:" + json);
        }

        long detectTime = 0;
        // Detection runs only when a sticker or reshape needs it. Whatever detectJson holds after
        // Detect returns, possibly from an earlier frame, goes to the native human-action update.
        if (hasReshapeLevels()) {
            long t0 = SystemClock.elapsedRealtime();
            DetectionManager.getInstance().Detect(image, json);
            detectTime = SystemClock.elapsedRealtime() - t0;
            String humanAction = detectJson;
            if (humanAction != null) {
                UpdateHumanActionNative(nativeHandle, humanAction);
            }
        }
        // The span from t1 to t2 times landmark drawing, the pre pass and the native filter.
        long t1 = SystemClock.elapsedRealtime();


        int currentTexId = textureId32;


        // Landmarks are drawn only when enabled and when the last result had faces.
        if (landmarkFilter != null && landmarkEnabled) {
            if (faceCount > 0 && faceBuffer != null) {
                landmarkFilter.setVertices(faceBuffer);
                currentTexId = landmarkFilter.renderTexture(currentTexId);
            }
        }


        // Re-sends the stored filter path on the GL thread after resumeValues flagged it.
        if (filterPathPending) {

            setStringParam(FilterManager_StringKeyType.FILTER_PATH_KEY, filterPath);
            filterPathPending = false;
        }

        if (preFilter != null) {
            currentTexId = preFilter.renderTexture(currentTexId);
        }
        // The native filter is given the detection frame size, matching DetectionCallback's
        // normalization.
        currentTexId = (int)ProcessFrameNative(nativeHandle, currentTexId, frameWidth, frameHeight);
        long t2 = SystemClock.elapsedRealtime();


        if (transformFilter != null) {
            if (matrixDirty) {
                float[] matrix = slimmingMatrix;
                if (matrixDirty) {
                    Arrays.fill(matrix, 0.0f);
                    float delta =
                            slimmingLevel * 2 * 0.0004f + 1.0f;
                    float offset =
                            slimmingLevel * 0.0004f;
                    matrix[15] = 1.0f;
                    matrix[10] = 1.0f;
                    // A portrait view at rotation 0 or 2, or a landscape view at 1 or 3, stretches
                    // y (indices 5 and 13); the other cases stretch x (indices 0 and 12).
                    if (((rotation == 0 || rotation == 2) && viewWidth < viewHeight)
                            || ((rotation == 1 || rotation == 3) && viewWidth > viewHeight)) {
                        matrix[5] = delta;
                        matrix[13] = offset;
                        matrix[0] = 1.0f;
                    } else {
                        matrix[0] = delta;
                        matrix[12] = offset;
                        matrix[5] = 1.0f;
                    }
                    matrixDirty = false;
                }
                // The matrix is handed over only when rebuilt; otherwise the filter keeps the one
                // set last.
                transformFilter.setTransformMatrix(slimmingMatrix);
            }

            currentTexId = transformFilter.renderTexture(currentTexId);
        }

        // A null or empty path stops stickers. Otherwise the current sticker is stopped, the zip
        // config is loaded, and the reply's sticker_action (0 when absent) is passed to
        // changeDetectAction.
        if (stickerChanged) {
            stickerChanged = false;
            if (stickerPath == null || stickerPath == "") {
                StickerChangeNative(nativeHandle, null);
                if (logLevel <= LOG_INFO) {
                    CLogJNI.Log(1, TAG + " Sticker stop by null path");
                }
            } else {
                long sticker_id = 0;
                String config_json = "{ \"zip_path\":\"" + stickerPath + "\" }";

                StickerChangeNative(nativeHandle, null);
                String test = StickerChangeNative(nativeHandle, config_json);
                if (logLevel <= LOG_INFO) {
                    CLogJNI.Log(1, TAG + " Sticker change to path:" + stickerPath + " test:" + test);
                }
                try {
                    JSONObject json_ret = new JSONObject(test);
                    sticker_id = json_ret.optLong("sticker_action", 0L);
                    DetectionManager.getInstance().changeDetectAction(sticker_id);
                    if (logLevel <= LOG_INFO) {
                        CLogJNI.Log(1, TAG + " dt_change_detect_action with ret value : " + test);
                    }
                } catch (Exception e) {
                    // A reply that fails to parse is only printed; the sticker stays loaded.
                    e.printStackTrace();
                }

            }
        }

        long t3 = SystemClock.elapsedRealtime();
        if (stickerPath != null && stickerPath != "") {
            // displayOrientation/90 maps 0 to 1, 2 to 3, 3 to 2 and anything else to 0, then
            // rotation is added mod 4. For example, 0 degrees with rotation 3 gives 0.
            int dependedOrientation = displayOrientation / 90;
            switch (dependedOrientation){
                case 0:
                    dependedOrientation = 1;
                    break;
                case 2:
                    dependedOrientation = 3;
                    break;
                case 3:
                    dependedOrientation = 2;
                    break;
                default:
                    dependedOrientation = 0;
            }
            dependedOrientation = dependedOrientation + rotation;
            dependedOrientation = dependedOrientation % 4;


            // Stickers render on every frame while a path is set, using detectJson and the
            // detection frame size.
            int targetTextureId = (int)StickerProcessFrameNative(nativeHandle, currentTexId, detectJson, frameWidth, frameHeight, dependedOrientation);

            currentTexId = targetTextureId;
        }
        // The post pass always runs last, and its output is the returned texture.
        currentTexId = postFilter.renderTexture(currentTexId);
        long t4 = SystemClock.elapsedRealtime();

        // Reads frameListener once; a dispatcher without a listener posts nothing. Otherwise the
        // current detectJson is handed to its worker instead of being delivered on this thread.
        CallbackDispatcher dispatcher = frameListener;
        if (dispatcher != null) {
            String result = detectJson;
            if (dispatcher.listener != null) {
                dispatcher.worker.post(new CallbackDispatcher.DispatchTask(dispatcher, result));
            }
        }

        // Statistics are collected only at info logging; every 300 frames the averages are logged
        // and the sums reset, so 4500 ms of detection gives 15.0.
        if (logLevel <= LOG_INFO) {
            ++this.frameCounter;
            faceDetectTimeSum += detectTime;
            this.processTimeSum += t2 - t1;
            stickerTimeSum += t4 - t3;
            if ((frameCounter % 300) == 0) {
                int frames = frameCounter;
                long detectSum = faceDetectTimeSum;
                long procSum = processTimeSum;
                long stickerSum = stickerTimeSum;
                frameCounter = 0;
                faceDetectTimeSum = 0l;
                processTimeSum = 0l;
                stickerTimeSum = 0l;
                CLogJNI.Log(1, TAG + " faceDetectAvgTime:" + (float) detectSum * 1.0f / frames + " procTime:" + (float) procSum * 1.0f / frames + " stickerTime:" + (float) stickerSum * 1.0f / frames);
            }
        }

        return currentTexId;
    }

    /**
     * The first call creates the dispatcher and starts its worker; later calls only swap the
     * listener, and a null listener stops dispatch.
     */
    public void setFrameListener(final FrameResultListener listener) {
        if (frameListener == null) {
            frameListener = new CallbackDispatcher();
            frameListener.worker.start();
        }
        frameListener.listener = listener;
    }

    /**
     * Set a int attribute for FilterManager, use FilterManager_IntKeyType to get the key\n
     * NOTE: some options should be set before initializeGL method\n
     * @param key FilterManager_IntKeyType use have set
     * @param val the value corresponding to the key(FilterManager_IntKeyType)
     */
    public void setIntParam(FilterManager_IntKeyType key, int val) {
        // Int keys either store state on the Java side or go straight to the native instance.
        switch (key) {
            case DETECTION_FACE_SCALE_KEY:
                // A scale outside 1..10 is logged and ignored. A valid scale is stored for the
                // next open and, if the detector is already open, sent at once in a fresh config.
                if(val <= 0 || val > 10) {
                    if (logLevel <= LOG_ERROR) {
                        CLogJNI.Log(4, TAG + " setDetectionFaceScale out of range[1, 10]:" + val);
                    }
                    break;
                }
                if (logLevel <= LOG_INFO) {
                    CLogJNI.Log(1, TAG + " setDetectionFaceScale:" + val);
                }
                faceScale = val;
                if (detectInitialized) {
                    DetectionConfig config = new DetectionConfig();
                    config.faceScale = val;
                    DetectionManager.getInstance().setDetectionConfig(config);
                }
                break;
            case FILTER_INTENSITY_KEY:
                if (logLevel <= LOG_INFO) {
                    CLogJNI.Log(1, TAG + " setFilterIntensity intensity:" + val);
                }
                SetFilterIntensityNative(nativeHandle, val);
                break;
            case LANDMARK_ENABLE_KEY:
                if (logLevel <= LOG_INFO) {
                    CLogJNI.Log(1, TAG + " setLandmarkEnable:" + val);
                }
                // Any non-zero value enables landmark drawing in processFrame.
                landmarkEnabled = (val != 0);
                break;
            case LOG_LEVEL_KEY:
                // Stored before logging so the message below obeys the new level; also forwarded
                // to the detector and the native library.
                logLevel = val;
                if (logLevel <= LOG_INFO) {
                    CLogJNI.Log(1, TAG + " setLogLevel:" + val);
                }
                DetectionManager.getInstance().setLogLevel(val);
                SetLogLevelNative(val);
                break;
            case WHITEN_LEVEL_KEY:
                if (logLevel <= LOG_INFO) {
                    CLogJNI.Log(1, TAG + " setWhitenLevel level:" + val);
                }
                SetWhitenLevelNative(nativeHandle, val);
                break;
            case SMOOTH_SKIN_LEVEL_KEY:
                if (logLevel <= LOG_INFO) {
                    CLogJNI.Log(1, TAG + " setSmoothSkinLevel level:" + val);
                }
                SetSmoothSkinLevelNative(nativeHandle, val);
                break;

            // Slimming is applied in Java by the transform pass, not by the native instance.
            case SLIMMING_LEVEL_KEY:
                applySlimmingLevel(val);
                break;
            // Each reshape key maps to its FaceReshapeType and is sent straight to the native
            // instance.
            case RESHAPE_CUT_FACE_KEY:
                setReshapeLevel(FaceReshapeType.kCutFace, val);
                break;
            case RESHAPE_SLIM_FACE_KEY:
                setReshapeLevel(FaceReshapeType.kSlimFace, val);
                break;
            case RESHAPE_BIG_EYE_LEVEL_KEY:
                setReshapeLevel(FaceReshapeType.kEnlargeEye, val);
                break;
            case RESHAPE_SLANT_CANTHUS_KEY:
                setReshapeLevel(FaceReshapeType.kSlantCanthus, val);
                break;
            case RESHAPE_NARROW_NOSE_KEY:
                setReshapeLevel(FaceReshapeType.kNarrowNose, val);
                break;
            case RESHAPE_LENGTHEN_NOSE_KEY:
                setReshapeLevel(FaceReshapeType.kLengthenNose, val);
                break;
            case RESHAPE_STRETCH_CHIN_KEY:
                setReshapeLevel(FaceReshapeType.kStretchChin, val);
                break;
            case RESHAPE_STRETCH_FOREHEAD_KEY:
                setReshapeLevel(FaceReshapeType.kStretchForehead, val);
                break;
            case RESHAPE_STRETCH_MOUTH_KEY:
                setReshapeLevel(FaceReshapeType.kStretchMouth, val);
                break;
            default:
                if (logLevel <= LOG_WARNING) {
                    CLogJNI.Log(3, TAG + " can't find FilterManager_IntKeyType key:" + key);
                }
                break;
        }
    }

    /**
     * Set a string attribute for FilterManager, use FilterManager_StringKeyType to get the key
     * NOTE: some options should be set before initializeGL method\n
     *
     * @param key FilterManager_StringKeyType use have set
     * @param val the value corresponding to the key(FilterManager_StringKeyType)
     */
    public void setStringParam(FilterManager_StringKeyType key, String val) {

        switch (key) {
            // The detection paths are read only when processFrame opens the detector.
            case DETECTION_RES_DIR_KEY:
                if (logLevel <= LOG_INFO) {
                    CLogJNI.Log(1, TAG + " setDectionResDir resDir:" + val);
                }
                detectResDir = val;
                break;
            case DETECTION_LIB_PATH:
                if (logLevel <= LOG_INFO) {
                    CLogJNI.Log(1, TAG + " setDectionLibPath libPath:" + val);
                }
                detectLibPath = val;
                break;
            case FILTER_PATH_KEY:
                if (logLevel <= LOG_INFO) {
                    CLogJNI.Log(1, TAG + " setFilter name:" +  val);
                }
                // Kept so that resumeValues can re-apply it after GL is re-initialized.
                filterPath = val;
                SetFilterNative(nativeHandle, val);
                break;
            case WHITEN_LUT_PATH_KEY:
                if (logLevel <= LOG_INFO) {
                    CLogJNI.Log(1, TAG + " setWhitenLutPath imagePath:" + val);
                }
                whitenLutPath = val;
                SetWhitenLutPathNative(nativeHandle, val);
                break;
            case STICKER_PATH_KEY:
                // Compared by reference: a new path marks the sticker for reload on the next
                // frame, and a null path then stops it.
                if (stickerPath != val) {
                    stickerPath = val;
                    stickerChanged = true;
                }
                if (logLevel <= LOG_INFO) {
                    CLogJNI.Log(1, TAG + " setSticker newPath:" + val);
                }
                break;
            default:
                if (logLevel <= LOG_WARNING) {
                    CLogJNI.Log(3, TAG + " can't find FilterManager_StringKeyType key:" + key);
                }
                break;
        }
    }


    /**
     * unInitialize openGL thread, after this call, processFrame can't be called
     */
    public void unInitializeGL(){
        if (logLevel <= LOG_INFO) {
            CLogJNI.Log(1, TAG + " unInitializeGL begin, glInitFlag:" + glInitialized);
        }
        // Releases only when initialized. The detector and accelerometer stay open, and
        // processFrame passes frames through until initializeGL runs again.
        if(glInitialized){
            UnInitializeGLNative(nativeHandle);

            if (preFilter != null) {
                preFilter.destroy();
            }
            if (postFilter != null) {
                postFilter.destroy();
            }
            if (transformFilter != null) {
                transformFilter.destroy();
            }
            if (landmarkFilter != null) {
                landmarkFilter.destroy();
            }
            glInitialized = false;

            if (logLevel <= LOG_INFO) {
                CLogJNI.Log(1, TAG + " unInitializeGL end");
            }
        }
    }

    public void updateCameraState(int cam_id, int cam_orientation, int cam_display_orientation, int cam_data_width, int cam_data_height) {
        if (logLevel <= LOG_INFO) {
            CLogJNI.Log(1, TAG + " updateCameraState cam_id:" + cam_id + " cam_orientation:" + cam_orientation  + " cam_display_orientation:" + cam_display_orientation + " cam_data_width:" + cam_data_width + " cam_data_height:" + cam_data_height);
        }
        // These values are only stored; processFrame reads them on the next frame.
        displayOrientation = cam_display_orientation;
        cameraOrientation = cam_orientation;
        cameraId = cam_id;

        cameraDataWidth  = cam_data_width;
        cameraDataHeight = cam_data_height;

    }

    /**
     * Destroy instance directly
     * NOTE: Destroy instance only after initializeGL and unInitializeGL method return\n
     */
    public void destroy() {
        CLogJNI.Log(1, TAG + " destroy FilterManager instance:" + nativeHandle + " begin");

        // The detector, sensor, native instance and listener worker are released only while the
        // handle is non-zero, so a second call just keeps the handle at 0.
        if (nativeHandle != 0) {
            if (logLevel <= LOG_INFO) {
                CLogJNI.Log(1, TAG + " releaseFaceDetectModule bein");
            }
            detectInitialized = false;
            try {
                if (sensorManager != null) {
                    sensorManager.unregisterListener(sensorListener);
                }
                if (logLevel <= LOG_INFO) {
                    CLogJNI.Log(1, TAG + " CloseSensor ok");
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (logLevel <= LOG_WARNING) {
                    CLogJNI.Log(3, TAG + " CloseSensor failed");
                }
            }
            sensorManager = null;
            DetectionManager.getInstance().unregisterCallback(detectionCallback);
            DetectionManager.getInstance().Close();
            detectionCallback = null;
            if (logLevel <= LOG_INFO) {
                CLogJNI.Log(1, TAG + " releaseFaceDetectModule end");
            }

            // The native instance is destroyed after detection is released, and the handle is
            // zeroed below.
            DestroyFilterManagerInstanceNative(nativeHandle);


            if (frameListener != null) {
                // Stops the dispatcher's worker and drops the listener so nothing more is posted.
                frameListener.worker.quit();
                frameListener.listener = null;
            }
            frameListener = null;
        }
        nativeHandle = 0;
    }
}
