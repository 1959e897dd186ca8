/*
 * Two tests write ANDROID_ID into the secure settings, refresh PrivacyApi's cache, install a
 * PrivacyDelegate with a fixed isPermitted answer, and read the id through
 * PrivacyApi.getAndroidId. With permission the id is read in the process itself. Without it, a
 * QiyiApiProvider is registered under the package name plus ".privacy.provider" and must return
 * the same value. tearDown clears the delegate.
 */
package config;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.velreren.baselib.privacy.provider.QiyiApiProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Jobs 1 and 26 (privacy): device identifiers are read in the process the privacy delegate
 * permits, and any other process gets them from QiyiApiProvider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyApiTest {
    private Context context;

    /**
     * The delegate returns -1 for every interval level, claims to be licensed and returns the
     * given context; only the isPermitted answer differs between the tests.
     */
    private static void install(final Context context, final boolean permitted) {
        PrivacyApi.setPrivacyDelegate(new PrivacyDelegate() {
            @Override
            public long getIntervalTime(int intervalLevel) {
                return -1;
            }

            @Override
            public boolean isPermitted(Context c) {
                return permitted;
            }

            @Override
            public boolean isLicensed() {
                return true;
            }

            @Override
            public Context getContext() {
                return context;
            }
        });
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Called after the id is written, so any cache it fills holds the new value.
        PrivacyApi.refreshCache(context);
    }

    @After
    public void tearDown() {
        // The delegate is static state on PrivacyApi, so it is cleared after each test.
        PrivacyApi.setPrivacyDelegate(null);
    }

    @Test
    public void permittedProcessReadsTheIdItself() {
        install(context, true);
        assertEquals("a1b2c3", PrivacyApi.getAndroidId(context));
    }

    @Test
    public void otherProcessGetsTheIdThroughTheProvider() {
        // The provider is registered before permission is denied, under the authority the lookup
        // uses; otherwise the denied read would have nothing to query.
        Robolectric.setupContentProvider(QiyiApiProvider.class, context.getPackageName() + ".privacy.provider");
        install(context, false);
        assertEquals("a1b2c3", PrivacyApi.getAndroidId(context));
    }
}
