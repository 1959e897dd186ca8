/*
 * A single Robolectric test of the React host. QYReactSampleActivity is launched with a bundle
 * path naming an asset that is not there, and findText searches the decor view tree for the
 * load-failure string. A ReactPage is then built from HostParamsParcel values, and the test checks
 * its bundle file, its developer-support flag and its package list. It also checks the
 * view-manager names created by ReactModules.getPackage().
 */
package com.velreren.qyreact.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.velreren.qyreact.R;
import com.velreren.qyreact.modules.ReactModules;
import com.velreren.qyreact.sample.QYReactSampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 38 (React Native pages): a page whose bundle is missing shows its error page instead of
 * starting React; the host of a business runs its bundle file with React's package and the app's
 * own (tab layout, image, ... views).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReactPageHostTest {

    @Test
    public void missingBundleShowsErrorPageAndHostCarriesAppPackage() {
        // where the device keeps the app's native libraries (React's SoLoader looks there)
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QYReactSampleActivity.class)
                .putExtra("bizId", "gamelive")
                .putExtra("bundlepath", "assets://gamelive_missing.bundle")
                .putExtra("mainComponentName", "rn_gamelive");
        // Only create() runs, not start or resume, so the error page must already be in place once
        // onCreate returns.
        QYReactSampleActivity activity = Robolectric.buildActivity(QYReactSampleActivity.class, intent).create().get();
        String failText = activity.getString(R.string.rn_phone_loading_data_fail);
        // The error text may sit anywhere in the hierarchy, hence the recursive search from the
        // decor view.
        assertNotNull(findText(activity.getWindow().getDecorView(), failText));

        HostParamsParcel params = new HostParamsBuilder().setBizId("gamelive")
                .setBundlePath("file:///data/rn/gamelive/index.android.js").setComponentName("rn_gamelive").build();
        ReactPage page = new ReactPage(RuntimeEnvironment.getApplication(), params);
        assertEquals("/data/rn/gamelive/index.android.js", page.getJSBundleFile());
        assertFalse(page.getUseDeveloperSupport());
        List<ReactPackage> packages = page.getPackages();
        // React's own package must be first, while the app's package may be at any later position.
        assertTrue(packages.get(0) instanceof MainReactPackage);
        // contains compares by equals, so this holds when getPackage() returns a package equal to
        // the one the page holds.
        assertTrue(packages.contains(ReactModules.getPackage()));
        List<String> views = new ArrayList<>();
        // View managers are created against a fresh ReactApplicationContext just to read their
        // names.
        for (ViewManager manager : ReactModules.getPackage().createViewManagers(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()))) {
            views.add(manager.getName());
        }
        // containsAll allows the package to register other managers beyond these four.
        assertTrue(views.containsAll(java.util.Arrays.asList("TabLayout", "Tab", "QYRNImageView", "QYScrollView")));
    }

    /**
     * Depth-first, pre-order search that returns the first TextView whose text equals the given
     * string character for character (contentEquals also accepts spanned text), or null when none
     * matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
