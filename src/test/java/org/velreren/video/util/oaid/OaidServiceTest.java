/*
 * Tests the OAID path against a known OAID record that is written into IqidStore before each test.
 * The first test installs a PrivacyDelegate that refuses everything, under which QyContext.getOaid
 * answers an empty string, then removes the delegate and gets the stored OAID back. The second
 * test starts OaidService, binds to it through its AIDL stub, and checks that both the binder's
 * answer and the store still hold the known OAID. tearDown clears the delegate so that a refusing
 * one cannot leak into later tests.
 */
package org.velreren.video.util.oaid;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.context.QyContext;

import app.identity.IqidStore;
import config.PrivacyApi;
import config.PrivacyDelegate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The OAID that the app's requests carry (QyContext.getOaid): the one read last, kept in the id
 * store, and none before the privacy terms; the OAID service keeps a known OAID when the device
 * then answers none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OaidServiceTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Binding first gives QyContext the application context that the later getOaid calls run
        // with.
        QyContext.bindAppContext(context);
        OaidInfo known = new OaidInfo();
        known.oaid = "5f1e2d3c-0000-4a4a-9b9b-1234567890ab";
        // The current time and this context's environment info make the saved record describe this
        // device now. It is stored in its toString form, which the second test parses back as
        // JSON.
        known.timestamp = System.currentTimeMillis();
        known.envInfo = OaidInfo.getEnvInfo(context);
        IqidStore.saveOemOaidInfo(context, known.toString());
    }

    @After
    public void tearDown() {
        PrivacyApi.setPrivacyDelegate(null);
    }

    @Test
    public void theKeptOaidIsGivenOnlyAfterThePrivacyTerms() {
        // The delegate refuses on every question: isPermitted and isLicensed are false, and
        // getIntervalTime returns -1.
        PrivacyApi.setPrivacyDelegate(new PrivacyDelegate() {
            @Override
            public long getIntervalTime(int intervalLevel) {
                return -1;
            }

            @Override
            public boolean isPermitted(Context c) {
                return false;
            }

            @Override
            public boolean isLicensed() {
                return false;
            }

            @Override
            public Context getContext() {
                return context;
            }
        });
        assertEquals("", QyContext.getOaid(context));

        // Null removes the delegate. The same call then yields the stored OAID, which shows the
        // empty answer came from the refusal and not from an empty store.
        PrivacyApi.setPrivacyDelegate(null);
        assertEquals("5f1e2d3c-0000-4a4a-9b9b-1234567890ab", QyContext.getOaid(context));
    }

    @Test
    public void aDeviceThatAnswersNoOaidKeepsTheKnownOne() throws Exception {
        OaidService service = Robolectric.buildService(OaidService.class).create().get();
        // Idling the main looper runs whatever work onCreate posted, before the binder is asked.
        shadowOf(Looper.getMainLooper()).idle();
        // asInterface turns the IBinder from onBind into the OaidRemoteService interface, so
        // getOaid can be called directly.
        OaidRemoteService binder = OaidRemoteService.Stub.asInterface(service.onBind(new Intent(context, OaidService.class)));

        assertEquals("5f1e2d3c-0000-4a4a-9b9b-1234567890ab", binder.getOaid());
        JSONObject stored = new JSONObject(IqidStore.getOemOaidInfo(context));
        assertEquals("5f1e2d3c-0000-4a4a-9b9b-1234567890ab", stored.getString("oaid"));
        // onDestroy is called by hand because the service was built through a controller and
        // nothing else tears it down.
        service.onDestroy();
    }
}
