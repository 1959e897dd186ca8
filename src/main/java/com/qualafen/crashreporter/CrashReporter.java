package com.qualafen.crashreporter;

import android.util.Log;

import com.qualafen.crashreporter.annotation.ReportConfig;
import com.qualafen.crashreporter.bean.FlutterErrorStatistics;
import com.qualafen.crashreporter.core.report.ReportQueue;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * The crash reporter's front: a report bean goes, as the query of a GET, to the address that its
 * ReportConfig names, through the ReportQueue.
 */
public final class CrashReporter {
    private static final String TAG = "CrashReporter";
    private static final CrashReporter INSTANCE = new CrashReporter();

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    /** A Dart-side error: its message and its stack trace, reported as a Flutter error bean. */
    public void reportFlutterError(String message, String stackTrace) {
        post(new FlutterErrorStatistics(UUID.randomUUID().toString(), message, "0", "flutter",
                stackTrace, "", ""));
    }

    void post(final Object bean) {
        final String url = buildUrl(bean);
        if (url == null) {
            return;
        }
        ReportQueue.getInstance().add(url);
    }

    /** The bean's address and each of its non-null fields as a query parameter; null without ReportConfig. */
    public static String buildUrl(Object bean) {
        ReportConfig config = bean.getClass().getAnnotation(ReportConfig.class);
        if (config == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(config.requestUrl());
        char sep = config.requestUrl().indexOf('?') < 0 ? '?' : '&';
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(bean);
                if (value != null) {
                    sb.append(sep).append(field.getName()).append('=')
                            .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                    sep = '&';
                }
            } catch (IllegalAccessException | UnsupportedEncodingException e) {
                Log.w(TAG, "field skipped: " + field.getName());
            }
        }
        return sb.toString();
    }
}
