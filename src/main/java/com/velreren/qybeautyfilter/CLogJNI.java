package com.velreren.qybeautyfilter;

import android.util.Log;

/**
 * The beauty filter's log sink. Levels as FilterManager passes them: 1 info, 3 warning,
 * 4 error, 6 fatal; anything else is written as debug.
 */
final class CLogJNI {
    private static final String TAG = "QYBeautyFilter";

    private CLogJNI() {
    }

    static void Log(int level, String msg) {
        switch (level) {
            case 1:
                Log.i(TAG, msg);
                break;
            case 3:
                Log.w(TAG, msg);
                break;
            case 4:
                Log.e(TAG, msg);
                break;
            case 6:
                Log.wtf(TAG, msg);
                break;
            default:
                Log.d(TAG, msg);
                break;
        }
    }
}
