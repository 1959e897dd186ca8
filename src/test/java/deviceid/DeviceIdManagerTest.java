package deviceid;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.context.QyContext;

import java.lang.reflect.Field;

import app.device2.QyIdUtils;
import app.identity.IqidStore;
import baseutils.SpUtils;
import config.PrivacyApi;
import config.PrivacyDelegate;
import util.digest.Md5Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The install id (qyid) that every request and pingback carries (QyContext.getQiyiId): after the
 * privacy terms it is the MD5 of the usable device ids with their mask and a checksum digit, and
 * it stays the same for the install; before them it is a time-based id kept apart, so that the
 * real one is still made later.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdManagerTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        QyContext.bindAppContext(context);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        PrivacyApi.refreshCache(context);
        newProcess();
    }

    @After
    public void tearDown() {
        PrivacyApi.setPrivacyDelegate(null);
    }

    @Test
    public void licensedQyidIsTheHashOfTheAndroidIdAndStaysForTheInstall() throws Exception {
        String qyid = QyContext.getQiyiId(context);

        String hash = Md5Utils.md5("0_0_a1b2c3d4e5f60718");
        assertEquals(hash + "110" + checksum(hash), qyid);
        assertEquals(qyid, SpUtils.getString(context, "qyid_v1"));

        // A new process on a device whose android id changed keeps the stored id.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "ffff0000ffff0000");
        PrivacyApi.refreshCache(context);
        newProcess();
        assertEquals(qyid, QyContext.getQiyiId(context));
    }

    @Test
    public void beforeThePrivacyTermsTheIdIsTimeBasedAndKeptApart() throws Exception {
        unlicensed();
        String fake = QyContext.getQiyiId(context);

        assertTrue(fake, fake.matches("[0-9a-f]{32}0xf[0-9a-f]"));
        assertEquals(checksum(fake.substring(0, 32)), fake.substring(35));
        assertEquals(fake, QyContext.getQiyiId(context));
        assertEquals(fake, IqidStore.getFakeQyid(context));
        assertEquals("", SpUtils.getString(context, "qyid_v1"));
        newProcess();
        assertEquals(fake, QyContext.getQiyiId(context));

        // Once the terms are accepted the real id is made.
        PrivacyApi.setPrivacyDelegate(null);
        assertNotEquals(fake, QyContext.getQiyiId(context));
    }

    /** The weighted sum (2, 7, 1) of the characters, as 15 less its remainder by 16 in hex. */
    private static String checksum(String hash) {
        int[] weights = {2, 7, 1};
        long sum = 0;
        for (int i = 0; i < hash.length(); i++) {
            sum += hash.charAt(i) * weights[i % 3];
        }
        return Integer.toHexString((int) (15 - sum % 16));
    }

    private void unlicensed() {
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
    }

    /** The ids kept in memory go, as in a new process; the stored ones stay. */
    private static void newProcess() throws Exception {
        set(DeviceIdManager.class, "deviceInfoCache", null);
        set(DeviceIdManager.class, "instance", null);
        set(DeviceIdManager.class, "nightState", -1);
        set(DeviceIdManager.class, "cachedQyId", "");
        set(QyIdUtils.class, "cachedQiyiId", "");
        set(QyIdUtils.class, "refreshed", false);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
