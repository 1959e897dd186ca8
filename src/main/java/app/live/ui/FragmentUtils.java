package app.live.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {

    /**
     * 添加Fragment
     *
     * @param activity FragmentManager
     * @param fragment Fragment
     */
    public static void addFragment(FragmentManager activity, Fragment fragment, int containerViewId) {
        FragmentTransaction transaction = activity.beginTransaction();
        transaction.add(containerViewId, fragment);
        transaction.commit();
    }

    /**
     * 移除Fragment
     *
     * @param activity FragmentManager
     * @param fragment Fragment
     */
    public static void removeFragment(FragmentManager activity, Fragment fragment) {
        FragmentTransaction transaction = activity.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }

    /**
     * 切换Fragment
     *
     * @param activity FragmentManager
     * @param fragment Fragment
     */
    public static void replaceFragment(FragmentManager activity, Fragment fragment, int containerViewId) {
        FragmentTransaction transaction = activity.beginTransaction();
        // Replace removes every fragment currently in the container before adding this one.
        transaction.replace(containerViewId, fragment);
        transaction.commit();
    }

    /**
     * Same replace, but commits with the state-loss-allowing variant, for use after the host has
     * saved its state.
     */
    public static void replaceFragmentAllowingStateLoss(FragmentManager activity, Fragment fragment, int containerViewId) {
        FragmentTransaction transaction = activity.beginTransaction();
        transaction.replace(containerViewId, fragment);
        // Differs from the other methods in this commit call: the replace runs at once, so the
        // fragment's views are there when the caller fills them (MainActivity's programme strip).
        transaction.commitNowAllowingStateLoss();
    }

    /** Whether a fragment or dialog may still be shown on the activity: it is neither finishing nor destroyed. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
