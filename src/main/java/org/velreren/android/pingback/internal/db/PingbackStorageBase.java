package org.velreren.android.pingback.internal.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import log.android.LogFacade;
import report.ErrorLogger;

/**
 * What a pingback store kept in {@link PingbackContentProvider} shares: its table's uri, the
 * cursor readers that fall back to a default, and the report of a failed database call.
 */
public abstract class PingbackStorageBase {
    protected final Context context;
    protected final Uri uri;
    /** False without a context: every call then does nothing. */
    protected final boolean enabled;

    protected PingbackStorageBase(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        this.enabled = this.context != null;
        this.uri = Uri.parse("content://" + PingbackContentProvider.AUTHORITY + "/" + getTableName());
    }

    protected abstract String getTableName();

    protected void reportFailure(Throwable error, String key, Object detail) {
        ErrorLogger.report(key, error);
        LogFacade.debug(key, "failed on: ", detail);
    }

    protected static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (RuntimeException ignored) {
            }
        }
    }

    protected static byte[] getBlob(Cursor cursor, int index) {
        return index < 0 || cursor.isNull(index) ? null : cursor.getBlob(index);
    }

    protected static long getLong(Cursor cursor, int index, long fallback) {
        return index < 0 || cursor.isNull(index) ? fallback : cursor.getLong(index);
    }

    protected static int getInt(Cursor cursor, int index, int fallback) {
        return index < 0 || cursor.isNull(index) ? fallback : cursor.getInt(index);
    }

    protected static String getString(Cursor cursor, int index, String fallback) {
        return index < 0 || cursor.isNull(index) ? fallback : cursor.getString(index);
    }
}
