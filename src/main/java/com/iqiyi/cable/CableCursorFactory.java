/*
 * Carries a binder inside a cursor: create stores it in the extras under KEY_BINDER, and binderOf
 * reads it back, or answers null when the cursor or its extras are missing.
 */
package com.iqiyi.cable;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;

/**
 * The answer of CableProvider: an empty cursor whose extras carry the process's bridge binder.
 */
final class CableCursorFactory {

    static final String KEY_BINDER = "cable_binder";

    private CableCursorFactory() {
    }

    static Cursor create(IBinder binder) {
        final Bundle extras = new Bundle();
        extras.putBinder(KEY_BINDER, binder);
        // getExtras is overridden to return that bundle; the cursor itself has one column and no
        // rows.
        return new MatrixCursor(new String[] {"cable"}) {
            @Override
            public Bundle getExtras() {
                return extras;
            }
        };
    }

    static IBinder binderOf(Cursor cursor) {
        if (cursor == null || cursor.getExtras() == null) {
            return null;
        }
        return cursor.getExtras().getBinder(KEY_BINDER);
    }
}
