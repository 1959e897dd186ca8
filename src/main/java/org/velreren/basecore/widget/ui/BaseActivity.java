/*
 * Base activity that applies the dark-theme setting on creation and again on every configuration
 * change the activity handles itself. Every finish plays a slide-out animation, and getResources
 * falls back to ResourcesUtils if the framework returns null. onResume and onPause only call the
 * superclass.
 */
package org.velreren.basecore.widget.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.velreren.basecore.qyactivity.R;
import org.velreren.context.theme.DarkThemeChecker;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DarkThemeChecker.applyTheme(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after finish so the animation pair applies to this activity's closing transition.
        overridePendingTransition(R.anim.slide_in_front_global, R.anim.slide_out_right_global);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources == null) {
            resources = com.velreren.baselib.utils.app.ResourcesUtils.getResources(this);
        }
        return resources;   
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DarkThemeChecker.applyTheme(this);
    }
}
