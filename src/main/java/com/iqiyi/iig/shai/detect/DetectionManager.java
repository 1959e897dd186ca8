/*
 * Wraps a native human-analysis library behind a Java API. It loads the shared library, opens a
 * native detection handle, configures detection features and model directories, runs frame or
 * bitmap detection, and passes results to registered callbacks. Nearly every public method first
 * calls ensureLibraryLoaded and returns early when the library is unavailable. Configuration goes
 * to native code as JSON strings through runCommand, which drops commands while no native handle
 * exists. The expected order is: load the library, Open, set the model dir and features, enable,
 * then detect. Fetched results also drive periodic quality-of-service reporting.
 */
package com.iqiyi.iig.shai.detect;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.iig.shai.detect.bean.DetectionConfig;
import com.iqiyi.iig.shai.detect.bean.HumanDetectResult;
import com.iqiyi.iig.shai.report.ReportInfo;
import com.iqiyi.iig.shai.util.ContextPathUtil;
import com.iqiyi.iig.shai.util.LogUtil;
import com.iqiyi.iig.shai.util.VersionInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetectionManager {
    /**
     * Eagerly built shared instance returned by the deprecated getInstance; the public constructor
     * still allows separate instances, each with its own state.
     */
    private static final DetectionManager instance = new DetectionManager();
    private static final String FACE_LIB_NAME = "qyar_human_analysis";
    private DetectionModule detectionModule;
    /**
     * libraryLoaded records whether the native library is usable; libraryLoadAttempted stops
     * ensureLibraryLoaded from trying the default library again after any earlier attempt,
     * including a failed initLibrary.
     */
    private boolean libraryLoaded = false;
    private boolean libraryLoadAttempted = false;
    /**
     * Starts true so detectNative refuses frames until Open succeeds; Close sets it back to true.
     */
    private boolean closed = true;
    private Context context;
    /**
     * Weak references, so registering does not keep a callback alive; entries whose referent was
     * collected are skipped on notify and do not block Close.
     */
    List<WeakReference<IDetectionCallBack>> callbacks;
    /**
     * Current detection features; their values are OR-ed into the flag word sent to native code.
     */
    Set<DetectionFeature> features;
    /**
     * Empty until setModelDir accepts an existing directory; initFeatures refuses to run while it
     * is empty.
     */
    String modelDir = "";
    private String logTag = "QYAR";
    /**
     * qosInterval and qosCounter together throttle reportQos to one native QoS query per 15
     * non-empty fetched results.
     */
    final int qosInterval = 15;
    int qosCounter = 0;


    /**
     * @deprecated 废弃方法
     */
    @Deprecated
    public static DetectionManager getInstance() {
        return instance;
    }

    public static String getSDKVersion() {
        return VersionInfo.VERSION;
    }

    /**
     * Only creates the Java peer; its native handle stays zero and no library is loaded until
     * initLibrary, ensureLibraryLoaded or Open runs.
     */
    public DetectionManager() {
        detectionModule = new DetectionModule();
        callbacks = new ArrayList<>();
        features = new HashSet<>();
        Log.e(logTag, "human sdk version = " + getSDKVersion());
    }

    /**
     * 初始化库so
     * jsonStr为空时按loadLibrary来加载
     * <p>
     * 不然按json中files的path逐个加载
     * </p>
     *
     * @param jsonStr 依赖库路径json
     * @return 初始化成功或失败
     */
    public boolean initLibrary(String jsonStr) {
        Log.d(logTag, "DetectionManager initLibrary: " + jsonStr);
        // A call after an earlier success is a no-op that still returns true, whatever JSON it is
        // given.
        if (libraryLoaded) {
            Log.e(logTag, "has init libraray");
            return true;
        }
        // Set before loading, so a failure here also stops ensureLibraryLoaded from trying the
        // default library name later.
        libraryLoadAttempted = true;
        try {
            if (null != jsonStr && !jsonStr.isEmpty()) {
                // load specified libraries
                JSONObject json = new JSONObject(jsonStr);
                // Expects an object with a files array; a missing key or malformed JSON throws, is
                // caught below, and makes the call return false.
                JSONArray libs = json.getJSONArray("files");
                JSONObject lib;
                for (int i = 0; i < libs.length(); i++) {
                    lib = libs.getJSONObject(i);
                    if (lib.has("path") && lib.has("name")) {
                        Log.i(logTag, "Try load " + lib.getString("name") + ": " + lib.getString("path"));
                    }
                    // Entries without a path are skipped silently, and name is only used for
                    // logging; libraries are loaded in array order.
                    if (lib.has("path")) {
                        System.load(lib.getString("path"));
                    }
                }
                libraryLoaded = true;
                Log.d(logTag, "initLibrary succeed");
            } else {
                System.loadLibrary(FACE_LIB_NAME);
                libraryLoaded = true;
                Log.d(logTag, "initLibrary succeed with loadLibrary");
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Log.e(logTag, "initLibrary false");
        libraryLoaded = false;
        return false;
    }

    public boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    /**
     * 打开相关检测模块。 主动的入口
     *
     * @param context 启动的必要条件
     */
    public boolean Open(Context context) {
        if (context == null) {
            LogUtil.LogE("QYAR", "DetectionManager Open ctx isn ull");
            return false;
        }
        // ensureLibraryLoaded returns true when the library is not available, so this exits on
        // failure without storing the context.
        if (ensureLibraryLoaded()) {
            return false;
        }
        this.context = context;
        // openNative skips creation when a handle already exists, so a second Open reuses it; the
        // plugin load and report setup below still run on every call.
        openNative(context);
        loadDetectPlugin();
        ReportInfo.getInstance().init(context);
        ReportInfo.setUserId("");
        ReportInfo.setAppId("");
        // Cleared last, so detection is accepted only after the native handle and plugin are set
        // up.
        closed = false;
        return true;
    }

    /**
     * 设置License文件
     *
     * @param filePath License路径
     * @return 成功或失败
     */
    public boolean checkLicence(String filePath) {
        LogUtil.LogD(logTag, "filePath = " + filePath);
        if (filePath == null || filePath.isEmpty()) {
            LogUtil.LogE(logTag, "checkLicence is null ");
            return false;
        }
        File file = new File(filePath);
        // Rejects directories and unreadable files before involving native code.
        if (!file.isFile() || !file.canRead()) {
            LogUtil.LogE(logTag, "checkLicence file is not valid ");
            return false;
        }
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("licence", filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The native reply is ignored, so true only means the path was valid and the command was
        // passed on; before Open, runCommand does not forward it.
        runCommand("dt_init_licence", jsonobj.toString());
        return true;
    }

    /**
     * 关闭相关检测模块
     * 仍有未解注册的回调时不关闭
     */
    public void Close() {
        if (ensureLibraryLoaded()) {
            return;
        }
        // 还有回调没unregister,那么不关闭
        if (null != callbacks && callbacks.size() > 0) {
            // Only live references block closing; a callback that has already been garbage
            // collected no longer counts.
            for (int i = 0; i < callbacks.size(); i++) {
                if (null != callbacks.get(i).get()) {
                    Log.e("QYAR", "still has callback, so stop close");
                    return;
                }
            }
        }
        Log.e("QYAR", "close sucess");
        // closed is set even when there was no native handle to release.
        releaseNative();
        closed = true;
    }

    /**
     * @return 检测native模块对象
     */
    public DetectionModule getDetectionModule() {
        return detectionModule;
    }

    /**
     * 是否接收到Close的关闭命令
     *
     * @return 是否关闭
     */
    public boolean isHasClosed() {
        return closed;
    }

    /**
     * 入口方法，配置检测内容
     *
     * @param features 置检测内容
     * @return 成功或失败
     */
    public boolean setDetectionFeatures(Set<DetectionFeature> features) {
        if (ensureLibraryLoaded()) {
            return false;
        }
        // The old contents are cleared, then the caller's set itself is stored by reference, so
        // later changes through either side show up in both; a null argument leaves an empty set.
        this.features.clear();
        if (features != null) {
            this.features = features;
        }
        // Fails unless setModelDir has succeeded and the resulting set is non-empty.
        return initFeatures();
    }

    /**
     * 获取当前检测内容
     *
     * @return 当前检测内容
     */
    public Set<DetectionFeature> getFeature() {
        return features;
    }


    /**
     * 加入检测内容支持并初始化
     */
    public boolean addDetectFeatures(DetectionFeature feature) {
        if (ensureLibraryLoaded()) {
            return false;
        }
        return addDetectFeatures(feature, true);
    }

    public boolean addDetectFeatures(DetectionFeature feature, boolean enable) {
        if (ensureLibraryLoaded()) {
            return false;
        }
        // A feature already present is ignored and true is returned without reinitialising; with
        // enable false the feature is only recorded for a later initFeatures or model creation.
        if (!features.contains(feature)) {
            features.add(feature);
            if (enable) {
                return initFeatures();
            }
        }
        return true;
    }

    /**
     * 注册检测回调方法
     *
     * @param callBack 回调方法
     */
    public void registerCallback(IDetectionCallBack callBack) {
        if (ensureLibraryLoaded()) {
            return;
        }
        // A callback already held by a live entry (compared with equals) is not added twice.
        for (int i = 0; i < callbacks.size(); i++) {
            // 相等不加入
            if (callbacks.get(i).get() != null && callbacks.get(i).get().equals(callBack)) {
                return;
            }
        }
        WeakReference<IDetectionCallBack> weakReference = new WeakReference<>(callBack);
        callbacks.add(weakReference);
    }

    /**
     * 解注册检测回调方法
     * 调用Close前调用，否则不会关闭
     *
     * @param callBack 回调方法
     */
    public void unregisterCallback(IDetectionCallBack callBack) {
        if (ensureLibraryLoaded()) {
            return;
        }
        for (int i = 0; i < callbacks.size(); i++) {
            if (callbacks.get(i).get() != null && callbacks.get(i).get().equals(callBack)) {
                callbacks.remove(callbacks.get(i));
            }
        }
    }

    /**
     * 实时检测方法，检测成功后通知已注册的回调
     *
     * @param data     检测的数据
     * @param jsonPara 检测参数json
     * @return 是否调用检测成功
     */
    public boolean Detect(byte[] data, String jsonPara) {
        if (ensureLibraryLoaded()) {
            return false;
        }
        // Returns false without native work while closed; on success the result is fetched once
        // and pushed to every live callback, so callers read results there rather than from the
        // return value.
        boolean ret = detectNative(data, jsonPara);
        if (ret) {
            notifyCallbacks();
        }
        return ret;
    }

    /**
     * 实时检测方法，data中为检测的数据
     *
     * @param data   原始数据为YUV NV21
     * @param width  检测原始数据的宽度
     * @param height 检测原始数据的高度
     * @return 是否调用检测成功
     * @see #Open
     * @see #Close 在不接收数据情况下，调用关闭方法
     */
    public boolean detect(byte[] data, boolean highLight, boolean isFlip, int width, int height,
                          boolean
                                  blocking) {
        if (ensureLibraryLoaded()) {
            return false;
        }
        // Packs size, highlight, flip and blocking into the JSON parameter string that
        // detectNative passes to native code.
        String jsonPara = DetectionFeatureUtils.buildDetectParams(width, height, highLight, isFlip, blocking);
        boolean ret = detectNative(data, jsonPara);
        if (ret) {
            notifyCallbacks();
        }
        return ret;
    }

    /**
     * 同步检测并直接返回结果
     *
     * @param data       原始数据
     * @param parameters 检测参数json
     * @return 返回结果（包含人脸，人体等信息）
     */
    public String detectSync(byte[] data, String parameters) {
        if (ensureLibraryLoaded()) {
            return "{}";
        }
        // Gives "{}" when the library is missing, the manager is closed or native detection fails;
        // otherwise the native result string, which also counts toward QoS reporting.
        boolean ret = detectNative(data, parameters);
        if (ret) {
            String result = fetchDetectResult();
            return result;
        } else {
            return "{}";
        }

    }

    /**
     * 调用检测结果
     *
     * @return 检测结果，json形式
     * @see ParseDetectResult
     */
    private String fetchDetectResult() {
        // Without a native handle no result can exist, so an empty JSON object is returned.
        if (detectionModule.getNativeObject() == 0) {
            Log.e("QYAR", "commad= callNativeGetDetectResult");
            return "{}";
        }
        String ret = detectionModule.nativeGetDetectResult();
        // 获取结果后，通知上报开始。
        if (ret != null && !ret.isEmpty()) {
            // Only non-empty results advance the QoS counter, so frames without output trigger no
            // reports.
            reportQos();
        }
        return ret;
    }


    /**
     * 配置检测方式
     *
     * @param mode 配置检测方式
     */
    public boolean setDetectionMode(DetectionMode mode) {
        // A null mode is rejected; the native reply is only logged, so true means the command was
        // built and handed to runCommand.
        if (null == mode) {
            return false;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("mode", mode.value);
        } catch (Exception e) {
            Log.e("QYAR", "setDetectionMode exception ");
            e.printStackTrace();
            return false;
        }
        // 代表mode参数
        String ret = runCommand("dt_set_detectmode", json.toString());
        LogUtil.LogI(logTag, "dt_set_detectmode with retvalue :" + ret);
        return true;
    }

    /**
     * 配置检测内容
     *
     * @param config 置检测内容
     */
    public boolean setDetectionConfig(DetectionConfig config) {
        if (null == config) {
            return false;
        }
        Log.e("QYAR", "mini face scale = " + config.faceScale);
        JSONObject json = new JSONObject();
        try {
            // Sends the minimum face scale and the number of faces to track together in one
            // dt_set_detectconfig command.
            json.put("face_scale", config.faceScale);
            json.put("track_faceNum", config.faceTrackNum);
        } catch (Exception e) {
            Log.e("QYAR", "setDetectionConfig exception ");
            e.printStackTrace();
            return false;
        }
        String ret = runCommand("dt_set_detectconfig", json.toString());
        LogUtil.LogI(logTag, "dt_set_detectconfig with retvalue :" + ret);
        return true;
    }

    /**
     * 根据FeatureFlag重新配置检测内容并开启检测
     *
     * @param featureFlag 根据FeatureFlag配置新的检测内容
     * @return 是否成功
     * @see #setDetectionFeatures
     */
    public String changeDetectAction(long featureFlag) {
        if (ensureLibraryLoaded()) {
            return "";
        }
        JSONObject json = new JSONObject();
        // Replaces the whole feature set with the one decoded from the bit flags, then enables
        // detection asynchronously even if initialisation failed; the outcome comes back as
        // {"ret": true|false}.
        features = DetectionFeatureUtils.fromFlags(featureFlag);
        boolean ret = initFeatures();
        enable(true);
        try {
            json.put("ret", ret);
        } catch (Exception e) {

        }
        return json.toString();
    }

    public String enable(boolean enabled) {
        if (ensureLibraryLoaded()) {
            return "";
        }
        // Defaults to asynchronous mode.
        return enable(enabled, true);
    }

    public String enable(boolean enabled, boolean isAsync) {
        if (ensureLibraryLoaded()) {
            return "";
        }
        LogUtil.LogI(logTag, "dt_enable call: " + enabled);
        JSONObject tLicenceJson = new JSONObject();
        try {
            // Booleans travel as 1 or 0; the native reply string is returned unchanged.
            tLicenceJson.put("enable", enabled ? 1 : 0);
            // 是否异步
            tLicenceJson.put("isAsync", isAsync ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ret = runCommand("dt_enable_detection", tLicenceJson.toString());
        LogUtil.LogI(logTag, "dt_enable with retvalue :" + ret);
        return ret;
    }

    /**
     * 创建小模型
     *
     * @param context 必要参数
     * @param buffer  buffer
     * @param feature FeatureFlag配置新的检测内容
     * @param level   log级别
     * @param clear   是否清空操作
     * @return 是否成功
     */
    public boolean createSingleFeaturesByBuffer(Context context,
                                                ByteBuffer buffer,
                                                DetectionFeature feature, int level, boolean clear) {
        if (context == null || buffer == null || feature == null) {
            return false;
        }
        if (ensureLibraryLoaded()) {
            return false;
        }
        // 是否清空已有检测内容
        if (clear) {
            // With clear true the new model becomes the only feature; with false it is added to
            // those already set.
            features.clear();
        }
        // 设置打印等级
        setLogLevel(level);
        // 添加检测内容，暂不初始化
        addDetectFeatures(feature, false);

        // The feature was added with enable false, so no dt_init_features is sent and modelDir is
        // not needed; the report covers the whole updated set.
        ReportInfo.setAppId(ContextPathUtil.getAppId(this.context));
        ReportInfo.getInstance().reportFeatures(features, "", true);

        JSONObject json = new JSONObject();
        try {
            json.put("features", feature.value);
            // features carries only this model's value while featuresTotal is the OR of the whole
            // set; if values 2 and 8 were already present and this one is 1, the total is 11.
            json.put("featuresTotal", currentFeatureFlags());
        } catch (Exception e) {
            Log.e("QYAR", "createSingleFeaturesByBuffer exception ");
            return false;
        }
        boolean ret = createModelBufferNative(buffer, json.toString());
        if (!ret) {
            Log.e("QYAR", "createModelWithBuffer fail");
        }
        return ret;
    }

    /**
     * 创建小模型
     *
     * @param context 必要参数
     * @param buffer  buffer
     * @param feature FeatureFlag配置新的检测内容
     * @param level   log级别
     * @return 是否成功
     */
    public boolean createSingleFeaturesByBuffer(Context context, ByteBuffer buffer, DetectionFeature feature, int level) {
        // Convenience form that clears existing features first.
        return createSingleFeaturesByBuffer(context, buffer, feature, level, true);
    }

    /**
     * 添加小模型（子模型文件夹）
     *
     * @param subModelPath 子模型的文件夹路径
     * @param features     添加的检测内容
     * @return 是否添加成功
     */
    public boolean addSubModelPath(String subModelPath, Set<DetectionFeature> features) {
        // setModelDir both validates the path and replaces modelDir, so a later initFeatures reads
        // from this sub-model folder.
        if (!setModelDir(subModelPath) || features == null || features.size() == 0) {// 路径不存在或者内容为空
            LogUtil.LogE("QYAR", "addSubModelPath is not exist path = " + subModelPath);
            return false;
        }
        this.features.addAll(features);
        // The set gains the features before the native call and keeps them if it fails; the flag
        // sent covers only the features passed here.
        return addModelPathNative(subModelPath, combineFeatureFlags(features));
    }

    /**
     * 添加小模型（内存buffer）
     *
     * @param context 必要参数
     * @param buffer  mode数据读取buffer
     * @param data    添加检测内容
     * @return 是否添加成功
     */
    public boolean addSubModelBuffer(Context context, ByteBuffer buffer, DetectionFeature data) {
        if (context == null || buffer == null || data == null) {
            return false;
        }
        if (ensureLibraryLoaded()) {
            return false;
        }

        // Added before the native call and kept even if the native load fails.
        features.add(data);
        // 将模型添加进入c++中
        boolean ret = addModelBufferNative(buffer, data.value);
        if (!ret) {
            Log.e("QYAR", "addSubModelBuffer fail");
        }
        return ret;
    }

    /**
     * 检测bitmap数据
     *
     * @param bitmap     bitmap
     * @param time       time
     * @param hightLight hightLight
     * @param isFlip     isFlip
     * @return 结果
     */
    public HumanDetectResult detectImage(Bitmap bitmap, int time, boolean hightLight, boolean isFlip) {


        HumanDetectResult result = new HumanDetectResult();
        if (bitmap == null || ensureLibraryLoaded()) {
            Log.e("QYAR", "detectImage bitmap = null");
            return result;
        }
        // 次数
        int count = time >= 1 ? time : 1;
        String
                jsonConfigPara =
                DetectionFeatureUtils.buildDetectParams(bitmap.getWidth(), bitmap.getHeight(), hightLight,
                        isFlip, true);
        // 定义缓冲区
        ByteBuffer buffer =
                ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
        // 复制缓冲区的数据
        bitmap.copyPixelsToBuffer(buffer);
        // 复制byte[]
        byte[] byteValue = buffer.array();
        if (byteValue != null) {
            for (int i = 0; i < count; i++) {
                // Runs through the shared instance from getInstance with blocking parameters; a
                // null or empty parsed result leads to another try, and the first non-empty one
                // ends the loop.
                String resultStr = (getInstance().detectSync(byteValue, jsonConfigPara));
                result = ParseDetectResult.getHuamDetectResult(resultStr);
                if (result == null) {
                    continue;
                }
                if (result.isEmpty()) {
                    continue;
                }
                if (!result.isEmpty()) {
                    break;
                }
            }
        } else {
            Log.e("QYAR", "detectImage byteValue = null");
        }
        return result;
    }


    /**
     * OR of all current feature values; an empty set gives 0, and features with values 1 and 4
     * would give 5.
     */
    private int currentFeatureFlags() {
        int flags = 0;
        if (this.features != null && this.features.size() > 0) {
            for (DetectionFeature feature : this.features) {
                flags |= feature.value;
            }
        }
        return flags;
    }

    /**
     * Same OR as currentFeatureFlags, but over a set passed in.
     */
    private int combineFeatureFlags(Set<DetectionFeature> features) {
        int flags = 0;
        if (features != null && features.size() > 0) {
            for (DetectionFeature feature : features) {
                flags |= feature.value;
            }
        }
        return flags;
    }

    private boolean initFeatures() {
        // Both a model directory and at least one feature are needed before anything is reported
        // or sent.
        if (this.modelDir.isEmpty() || this.features.isEmpty()) {
            Log.e("QYAR", "mModelDir = " + modelDir + "  mFeatures size = " + this.features.size());
            return false;
        }

        // Reports the feature list before native initialisation is requested.
        ReportInfo.setAppId(ContextPathUtil.getAppId(this.context));
        ReportInfo.getInstance().reportFeatures(this.features, "", true);

        JSONObject json = new JSONObject();
        try {
            json.put("features", currentFeatureFlags());
            json.put("model_dir", this.modelDir);
        } catch (Exception e) {
            Log.e("QYAR", "initSdk exception ");
            e.printStackTrace();
            return false;
        }
        String ret = runCommand("dt_init_features", json.toString());
        LogUtil.LogI(logTag, "dt_init_features with retvalue :" + ret);
        // True only means the command was handed to runCommand; the native reply is only logged.
        return true;
    }

    public boolean setModelDir(String modelDir) {
        // Also fails when the native library is unavailable.
        if (modelDir == null || modelDir.isEmpty() || ensureLibraryLoaded()) {
            Log.e("QYAR", "modir is null");
            return false;
        }
        File file = new File(modelDir);
        // A file path or a missing path is rejected, and modelDir keeps its old value.
        if (!file.isDirectory() || !file.exists()) {
            Log.e("QYAR", "modir is not correct modeldir=" + modelDir);
            return false;
        }
        this.modelDir = modelDir;
        return true;
    }

    private void notifyCallbacks() {
        // Nothing is delivered for a null or empty result; each live callback receives the same
        // string in registration order, on the calling thread.
        String result = fetchDetectResult();
        if (result == null || result.isEmpty()) {
            return;
        }
        for (int i = 0; i < callbacks.size(); i++) {
            IDetectionCallBack callback = callbacks.get(i).get();
            if (callback != null) {
                callback.OnDetect(result);
            }
        }
    }

    /**
     * Returns true without using status or touching native state.
     */
    public boolean start(boolean status) {
        return true;
    }

    private String runCommand(String command, String jsonPara) {
        // Before Open, commands are not forwarded, and callers get this fixed message instead of a
        // native reply.
        if (detectionModule.getNativeObject() == 0) {
            Log.e("QYAR", "commad=" + command + "  jsonpara = " + jsonPara);
            return "not open the detection ";
        }
        String json = detectionModule.nativeCommand(command, jsonPara);
        return json;
    }

    public void setLogLevel(int logLevel) {
        if (ensureLibraryLoaded()) {
            return;
        }
        // 防止外部等级设置过高
        if (logLevel > 6) {
            logLevel = 6;
        }
        // 防止外部等级设置过低
        if (logLevel < 2) {
            logLevel = 2;
        }
        // 设置日志当前等级
        LogUtil.setLogLevel(logLevel);
        JSONObject json = new JSONObject();
        try {
            json.put("loglevel", logLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 设置底层log等级
        runCommand("dt_set_loglevel", json.toString());
    }

    /**
     * Called from Open right after the native handle is created, with an empty JSON object as
     * parameters.
     */
    private String loadDetectPlugin() {
        LogUtil.LogI(logTag, "dt_loadDetectPlugin call");
        JSONObject tLicenceJson = new JSONObject();
        String ret = runCommand("dt_load_detection", tLicenceJson.toString());
        LogUtil.LogI(logTag, "dt_loadDetectPlugin with retvalue :" + ret);
        return ret;
    }

    // 设置体态动作配置文件
    public String setBodyActionConfigFile(String actionPath) {
        LogUtil.LogE("QYAR", "setBodyActionConfigFile file = " + actionPath);
        // Empty paths and missing or unreadable files return "ret == error", any exception returns
        // "error", and otherwise the native reply is returned.
        if (TextUtils.isEmpty(actionPath)) {
            LogUtil.LogE("QYAR", "setBodyActionConfigFile is null");
            return "ret == error";
        }
        try {
            File file = new File(actionPath);
            if (!file.canRead() || !file.exists()) {
                LogUtil.LogE("QYAR", "setBodyActionConfigFile exist ?" + file.exists() + "  can read?" + file.canRead());
                return "ret == error";
            }
            JSONObject json = new JSONObject();
            json.put("path", actionPath);
            String ret = detectionModule.nativeCommand("dt_set_bodyaction_config", json.toString());
            return ret;
        } catch (Exception e) {
            return "error";
        }
    }

    /**
     * 清除检测结果对应的缓存
     *
     * @return 总是返回true
     */
    public boolean clearCache() {
        // The native reply is only logged; true is returned even when no handle exists.
        JSONObject tLicenceJson = new JSONObject();
        String ret = runCommand("dt_clear_cache", tLicenceJson.toString());
        LogUtil.LogI(logTag, "dt_clear_cache with retvalue :" + ret);
        return true;
    }

    /**
     * 获取Qos信息，默认15帧数进行一次
     */
    private void reportQos() {
        // The counter starts at 0, so the first fetched result reports; it then resets to 1 and
        // counts up, reporting again on reaching 15, giving reports on results 1, 16, 31 and so
        // on.
        if (qosCounter % qosInterval != 0) {
            qosCounter++;
            return;
        }
        qosCounter = 1;
        JSONObject tLicenceJson = new JSONObject();
        String ret = runCommand("dt_getqos", tLicenceJson.toString());
        //按照每15次来上报。
        try {
            // Expects a JSON array of objects with key and value; unknown keys are skipped, and
            // any parse failure, such as on the not-open message, is ignored.
            JSONArray array = new JSONArray(ret);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemObj = array.getJSONObject(i);
                    int key = itemObj.optInt("key", 0);
                    DetectionFeature feature = DetectionFeatureUtils.fromKey(key);
                    if (null != feature) {
                        ReportInfo.getInstance().reportDetection(feature, itemObj.optInt("value", -1));
                    }
                }
            }
        } catch (Exception e) {

        }
        LogUtil.LogV(logTag, "getProcessTime with retvalue :" + ret);
    }

    private void openNative(Context context) {
        // Creates the native handle only once; a non-zero handle means it is already open.
        if (detectionModule.getNativeObject() != 0) {
            return;
        }
        detectionModule.nativeOpen(context);
    }

    private void releaseNative() {
        if (detectionModule.getNativeObject() != 0) {
            detectionModule.nativeClose();
        }
    }

    private boolean detectNative(byte[] data, String jsonPara) {
        // closed covers both the never-opened state and the state after Close.
        if (closed) {
            LogUtil.LogE("qyar", "detecgtion has closed");
            return false;
        }
        return detectionModule.nativeDetect(data, jsonPara);
    }

    private boolean ensureLibraryLoaded() {
        // Tries the default library only if nothing was attempted yet; after that the cached
        // outcome is used. Returns true when the library is unavailable.
        if (!libraryLoadAttempted && !libraryLoaded) {
            libraryLoadAttempted = true;
            try {
                System.loadLibrary(FACE_LIB_NAME);
                libraryLoaded = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return !libraryLoaded;
    }

    private boolean addModelPathNative(String subModelPath, int flag) {
        // Each of these native helpers refuses to run without a native handle and returns false.
        if (detectionModule.getNativeObject() == 0) {
            Log.e("QYAR", "detection module == null commad= callNativeAddSubModelPath");
            return false;
        }
        return detectionModule.nativeAddSubModelPath(subModelPath, flag);
    }

    private boolean addModelBufferNative(ByteBuffer buffer, int flag) {
        if (detectionModule.getNativeObject() == 0) {
            Log.e("QYAR", "detection module == null commad= callNativeAddSubModelBuffer");
            return false;
        }
        return detectionModule.nativeAddSubModelBuffer(buffer, flag);
    }

    private boolean createModelBufferNative(ByteBuffer buffer, String jsonPara) {
        if (detectionModule.getNativeObject() == 0) {
            Log.e("QYAR", "commad= callNativeqyCreateModelWithBuffer");
            return false;
        }
        return detectionModule.qyCreateModelWithBuffer(buffer, jsonPara);
    }


}
