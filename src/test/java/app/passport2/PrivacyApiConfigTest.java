package app.passport2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.request.AppContextHolder;
import config.PrivacyApi;
import org.velreren.context.QyContext;
import prefs.PrefUtil;

/**
 * Job 1 (privacy consent on first start): the privacy-guarded device APIs stay closed until the
 * consent time that the privacy dialog stores is there, and open from then on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyApiConfigTest {

    @Test
    public void privacyApisOpenOnlyAfterTheConsentIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        QyContext.bindAppContext(app);
        PrivacyApiConfig.privacyChecked = false;
        PrivacyApiConfig.initPrivacyApi();

        assertFalse(PrivacyApi.isLicensed());

        PrefUtil.putLong(app, "prefer_privacy_update_time", System.currentTimeMillis(), true);

        assertTrue(PrivacyApi.isLicensed());
        assertTrue(PrivacyApiConfig.privacyChecked);
    }
}
