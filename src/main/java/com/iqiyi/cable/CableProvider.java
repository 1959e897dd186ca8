/*
 * Content provider that exposes the Cable bridge: query returns a cursor built by
 * CableCursorFactory over CableBridge.getBridge(), ignoring the URI and all query arguments.
 * getUri maps a process name to the content URI for that process, and creating the provider
 * initialises Cable with its context. getType, insert, delete and update are unsupported and throw
 * UnsupportedOperationException. The thirty empty subclasses P0 to P29 share all behaviour and
 * only supply distinct class names.
 */
package com.iqiyi.cable;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import annotation.KeepAnnotation;
import cableutil.ProcessUtils;

@SuppressLint("Registered")
public class CableProvider extends ContentProvider {

    private static final String CONTENT_URI_SUB = "content://%s.cable.%s/bridge";
    private static final String CONTENT_URI_MAIN = "content://%s.cable/bridge";

    /**
     * Takes the part after the last colon of a process name: "app:push" gives "push", and a name
     * without a colon is kept whole.
     */
    private static String getSimpleProcessNameAlias(String processName) {
        String alias = processName;
        if (processName.contains(":")) {
            alias = processName.substring(processName.lastIndexOf(":") + 1);
        }
        if (alias.contains("\\.")) {
            alias = alias.replaceAll("\\.", "_");
        }
        return alias;
    }

    /**
     * The main process maps to authority <package>.cable with path bridge, while other processes
     * get <package>.cable.<alias>. For example, package p with process p:remote gives authority
     * p.cable.remote. A process name ending in a colon yields an empty alias and so falls back to
     * the main URI.
     */
    public static Uri getUri(String processName) {
        String alias;
        if (ProcessUtils.isMainProcess(Cable.getContext(), processName)) {
            alias = null;
        } else {
            alias = getSimpleProcessNameAlias(processName);
        }
        String packageName = Cable.getContext().getPackageName();
        if (TextUtils.isEmpty(alias)) {
            return Uri.parse(String.format(CONTENT_URI_MAIN, packageName));
        }
        return Uri.parse(String.format(CONTENT_URI_SUB, packageName, alias));
    }

    @Override
    public boolean onCreate() {
        Cable.initWithContext(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return CableCursorFactory.create(CableBridge.getBridge());
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Each Pn subclass is an identical provider under its own class name, so up to thirty
     * providers with this behaviour can be declared side by side.
     */
    @KeepAnnotation
    public static class P0 extends CableProvider {}

    @KeepAnnotation
    public static class P1 extends CableProvider {}

    @KeepAnnotation
    public static class P2 extends CableProvider {}

    @KeepAnnotation
    public static class P3 extends CableProvider {}

    @KeepAnnotation
    public static class P4 extends CableProvider {}

    @KeepAnnotation
    public static class P5 extends CableProvider {}

    @KeepAnnotation
    public static class P6 extends CableProvider {}

    @KeepAnnotation
    public static class P7 extends CableProvider {}

    @KeepAnnotation
    public static class P8 extends CableProvider {}

    @KeepAnnotation
    public static class P9 extends CableProvider {}

    @KeepAnnotation
    public static class P10 extends CableProvider {}

    @KeepAnnotation
    public static class P11 extends CableProvider {}

    @KeepAnnotation
    public static class P12 extends CableProvider {}

    @KeepAnnotation
    public static class P13 extends CableProvider {}

    @KeepAnnotation
    public static class P14 extends CableProvider {}

    @KeepAnnotation
    public static class P15 extends CableProvider {}

    @KeepAnnotation
    public static class P16 extends CableProvider {}

    @KeepAnnotation
    public static class P17 extends CableProvider {}

    @KeepAnnotation
    public static class P18 extends CableProvider {}

    @KeepAnnotation
    public static class P19 extends CableProvider {}

    @KeepAnnotation
    public static class P20 extends CableProvider {}

    @KeepAnnotation
    public static class P21 extends CableProvider {}

    @KeepAnnotation
    public static class P22 extends CableProvider {}

    @KeepAnnotation
    public static class P23 extends CableProvider {}

    @KeepAnnotation
    public static class P24 extends CableProvider {}

    @KeepAnnotation
    public static class P25 extends CableProvider {}

    @KeepAnnotation
    public static class P26 extends CableProvider {}

    @KeepAnnotation
    public static class P27 extends CableProvider {}

    @KeepAnnotation
    public static class P28 extends CableProvider {}

    @KeepAnnotation
    public static class P29 extends CableProvider {}
}
