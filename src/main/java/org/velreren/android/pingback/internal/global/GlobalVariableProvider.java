package org.velreren.android.pingback.internal.global;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Shares the pingback session (device id, start time, sequence) of the main process with the
 * app's other processes: the main process saves it here ("save") and the others load it ("load")
 * and watch the uri for changes.
 */
public class GlobalVariableProvider extends ContentProvider {
    private static Bundle session;

    public static Uri getUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".pingback.global");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        synchronized (GlobalVariableProvider.class) {
            if ("save".equals(method)) {
                session = extras;
                if (getContext() != null) {
                    getContext().getContentResolver().notifyChange(getUri(getContext()), null);
                }
                return null;
            }
            return "load".equals(method) ? session : null;
        }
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

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
