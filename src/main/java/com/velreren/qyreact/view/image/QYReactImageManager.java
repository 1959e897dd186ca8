/*
 * Extends React Native's image view manager so that it creates QYReactImageView and adds props for
 * indicator rotation, nine-patch backgrounds, blur, a bitmap size limit and pingback fields. The
 * src prop is intercepted: a single blob: URI is read through BlobModule and turned into a base64
 * data: URL before it reaches the base manager. Any other source passes through unchanged.
 */
package com.velreren.qyreact.view.image;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.blob.BlobModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.image.ReactImageManager;
import com.facebook.react.views.image.ReactImageView;
import com.velreren.baselib.utils.color.ColorUtil;
import com.velreren.qyreact.utils.RnLogger;

import java.util.HashMap;
import java.util.Map;

import org.velreren.basecore.exception.ExceptionReporter;

/**
 * 自定义ImageManager
 */
@ReactModule(name = "QYRNImageView")
public class QYReactImageManager extends ReactImageManager {

    @Override
    public ReactImageView createViewInstance(ThemedReactContext context) {
        // The view gets the manager's controller builder and caller context, which it keeps for
        // its own blur and size-limit requests.
        return new QYReactImageView(context, getDraweeControllerBuilder(), getCallerContext());
    }

    /**
     * 是否取消旋转
     * @param imageView
     * @param isDisableRotate
     */
    @ReactProp(name="isDisableRotate")
    public void disbaleRotate(QYReactImageView imageView, boolean isDisableRotate){
        // Typed as QYReactImageView; createViewInstance always creates that class.
        imageView.setDisableRotate(isDisableRotate);
    }

    @ReactProp(name="ninePatchImage")
    public void ninePatchImage(QYReactImageView imageView, String imageName) {
        // Empty names are ignored, so clearing the prop keeps the earlier background.
        if (TextUtils.isEmpty(imageName)) return;
        imageView.setNinePatchImage(imageName);
    }

    /**
     * 设置图片模糊类型，目前只有一个cinema类型
     * @param imageView
     * @param blurType
     */
    @ReactProp(name = "blurMode")
    public void blurMode(QYReactImageView imageView, String blurType) {
        // Only "cinema" has an effect; any other value, null included, leaves the blur unchanged.
        // The preset is radius 20, scale 0.1 and black tint at alpha 0.15.
        if ("cinema".equals(blurType)) {
            WritableMap params = new WritableNativeMap();
            params.putInt("radius", 20);
            params.putDouble("scale", 0.1);
            params.putInt("tintColor", ColorUtil.withAlpha(0.15f, Color.BLACK));
            imageView.setBlurParams(params);
        }
    }

    @ReactProp(name = "blur")
    public void blurMode(QYReactImageView imageView, ReadableMap params){
        // The map is applied only when it has all three keys; otherwise it is ignored and earlier
        // params stay.
        if(params != null && params.hasKey("radius") && params.hasKey("scale") && params.hasKey("tintColor")){
            imageView.setBlurParams(params);
        }
    }

    @Override
    @ReactProp(name = "src")
    public void setSource(ReactImageView view, ReadableArray sources) {
        // The do-while(false) lets each failed check break out to the single fallback that passes
        // the sources on unchanged.
        do {
            // Only single-entry arrays are considered; arrays with several sources pass through.
            if (sources == null || sources.size() != 1) {
                break;
            }

            ReadableMap source = sources.getMap(0);
            String url = source.getString("uri");

            // Only URIs starting with "blob:" are rewritten.
            if (TextUtils.isEmpty(url) || !url.startsWith("blob:")) {
                break;
            }

            // Everything after the first colon is the blob id, so "blob:abc123" gives "abc123".
            String blobId = url.substring(url.indexOf(":") + 1);
            String dataUrl = readAsDataURL(view, blobId);
            // An unresolvable blob falls back to the original source.
            if (TextUtils.isEmpty(dataUrl)) {
                break;
            }

            // The new source carries only uri, so other keys in the original source map are not
            // passed on.
            WritableArray newSources = new WritableNativeArray();
            WritableNativeMap newSource = new WritableNativeMap();
            newSource.putString("uri", dataUrl);
            newSources.pushMap(newSource);

            super.setSource(view, newSources);

            return;
        } while (false);

        super.setSource(view, sources);
    }

    @ReactProp(name = "maxBitmapSize")
    public void setMaxBitmapSize(QYReactImageView view, int size) {
        // Non-positive sizes are ignored, keeping the earlier limit.
        if (size > 0) {
            view.setMaxBitmapSize(size);
        }
    }

    @ReactProp(name = "pbDic")
    public void setPbDic(QYReactImageView view, ReadableMap pbDic) {
        if (pbDic != null) {
            // The uri is set first because setPingbackInfoExpand uses it as the key and to fill a
            // missing url.
            if (pbDic.hasKey("uri")) {
                view.setUriString(pbDic.getString("uri"));
            }
            Map<String, String> stringPbDic = new HashMap<>();
            ReadableMapKeySetIterator iterator = pbDic.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                // Every value is read as a string, and all keys, uri included, are copied.
                stringPbDic.put(key, pbDic.getString(key));
            }
            view.setPingbackInfoExpand(stringPbDic);
        }
    }

    @Override
    public String getName() {
        return "QYRNImageView";
    }

    private BlobModule getBlobModule(ReactImageView view) {
        // The cast requires the view's context to be a ReactContext.
        return ((ReactContext) view.getContext()).getNativeModule(BlobModule.class);
    }

    private String readAsDataURL(ReactImageView view, String blobId) {
        BlobModule blobModule = getBlobModule(view);
        // Offset 0 and size -1 read the whole blob; null means it could not be resolved.
        byte[] bytes = blobModule.resolve(blobId, 0, -1);
        if (bytes == null) {
            return null;
        }
        try {
            String data = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // The MIME type is always application/octet-stream, whatever the blob holds.
            return "data:" + "application/octet-stream" + ";base64," + data;
        } catch (AssertionError error) {
            ExceptionReporter.report(error);
            RnLogger.logError("readAsDataURL fail", error);
            return null;
        }
    }
}
