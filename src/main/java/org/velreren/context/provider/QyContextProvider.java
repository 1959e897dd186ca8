package org.velreren.context.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.velreren.context.monitor.AppStatusMonitor;

/**
 * Lets the app's other processes hand state to the main process: an update of "appstatus" gives
 * a process's activity count to AppStatusMonitor.
 */
public class QyContextProvider extends ContentProvider {

    static final String PATH_APP_STATUS = "appstatus";

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".qycontext";
    }

    public static Uri buildUri(Context context, String path) {
        return Uri.parse("content://" + getAuthority(context) + "/" + path);
    }

    @Override
    public boolean onCreate() {
        // Nothing to prepare: the provider keeps no state of its own.
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only the last path segment is checked, so any path ending in appstatus matches; null
        // values fall through to the exception.
        if (PATH_APP_STATUS.equals(uri.getLastPathSegment()) && values != null) {
            AppStatusMonitor.getInstance().updateProcessActivity(getContext(), values);
            return 1;
        }
        throw new IllegalArgumentException("Unknown uri: " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
