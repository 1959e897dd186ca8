/*
 * A web container whose static initializer runs once, when the class is first initialized. On API
 * 28 and above it gives WebView in this process its own data directory suffix, then registers the
 * default plugin and initializes the web plugins.
 */
package com.iqiyi.webcontainer.commonwebview;

import android.os.Build;
import android.webkit.WebView;

import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.plugin.PluginRegistry;
import com.iqiyi.webcontainer.plugin.impl.DefaultPlugin;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecore.exception.ExceptionReporter;

public class QYIndependentWebContainer extends QYWebContainer {
    private static String TAG = "QYIndependentWebContainer";

    static {
        // Android throws if a WebView was already used in the process before this call; the
        // exception is caught and reported so plugin setup still runs.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                CoreLog.log(TAG, "begin setDataDirectorySuffix "
                        + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis()));
                // Separate WebView data directory for this container
                WebView.setDataDirectorySuffix("independentwebview");
            } catch (Exception e) {
                ExceptionReporter.report("QYIndependentWebContainer", e);
            }
        }
        CoreLog.log(TAG, "end setDataDirectorySuffix "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis()));
        PluginRegistry.getInstance().register(new DefaultPlugin());
        WebPluginInitializer.getInstance().init();
    }
}
