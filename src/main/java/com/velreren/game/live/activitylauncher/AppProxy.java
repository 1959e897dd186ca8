package com.velreren.game.live.activitylauncher;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

/**
 * Starts an activity for a result from any code that holds an Activity, and hands the result to
 * a callback: a headless fragment added to the activity receives onActivityResult.
 */
public final class AppProxy {

    private static final String TAG = "activity_launcher";
    private static final int REQUEST_CODE = 0x4c41;

    private final Activity activity;

    private AppProxy(Activity activity) {
        this.activity = activity;
    }

    public static AppProxy with(Activity activity) {
        return new AppProxy(activity);
    }

    /** Starts the intent; the callback gets the result code and data once the started activity ends. */
    public void startForResult(Intent intent, ResultCallback callback) {
        FragmentManager manager = activity.getFragmentManager();
        LauncherFragment fragment = (LauncherFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new LauncherFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        fragment.callback = callback;
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    public interface ResultCallback {
        void onResult(int resultCode, Intent intent);
    }

    /** The headless fragment that holds the pending callback. */
    public static class LauncherFragment extends Fragment {
        ResultCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE && callback != null) {
                ResultCallback pending = callback;
                callback = null;
                pending.onResult(resultCode, data);
            }
        }
    }
}
