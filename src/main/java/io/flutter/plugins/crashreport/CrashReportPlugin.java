/*
 * Carries crash reports from Dart to the native CrashReporter over a method channel. Both
 * registration paths, the static registerWith and the embedding's onAttachedToEngine, create the
 * channel and make this plugin its handler. onDetachedFromEngine removes the handler and drops the
 * channel. Only "postFlutterCrashData" is acted on: module, userInfo.message and stackTrace are
 * read from the argument map and sent on as one Flutter error.
 */
package io.flutter.plugins.crashreport;

import android.content.Context;

import com.qualafen.crashreporter.CrashReporter;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

public class CrashReportPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {
    /**
     * Set on attach and cleared on detach. Detach dereferences it, so attach must have run first.
     */
    private MethodChannel methodChannel;

    /**
     * Plugin registration.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        final CrashReportPlugin instance = new CrashReportPlugin();
        instance.onAttachedToEngine(registrar.context(), registrar.messenger());
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        onAttachedToEngine(binding.getApplicationContext(), binding.getFlutterEngine().getDartExecutor());
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        methodChannel.setMethodCallHandler(null);
        methodChannel = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("postFlutterCrashData")) {
            Map<String, Object> data      = call.arguments();
            String              module    = (String) data.get("module");
            Map<String, Object> userInfo  = (Map<String, Object>) data.get("userInfo");
            // A missing userInfo or message gives "". For example, module "ui" with no message
            // reports "ui-".
            String              message   = userInfo != null && userInfo.get("message") != null ? (String) userInfo.get("message") : "";
            String              stacktrace = (String) data.get("stackTrace");
            CrashReporter.getInstance().reportFlutterError(module + "-" + message, stacktrace);
        }
    }

    private void onAttachedToEngine(Context applicationContext, BinaryMessenger messenger) {
        // The Dart side reaches this handler only through this exact channel name.
        methodChannel = new MethodChannel(messenger, "plugins.velreren.com/crash_report");
        methodChannel.setMethodCallHandler(this);
    }
}
