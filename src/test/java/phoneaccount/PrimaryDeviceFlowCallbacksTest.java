package phoneaccount;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.iqiyi.passportsdk.PassportInit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import account.UserInfoManager;
import app.account.bridge.AccountDelegator;
import app.passport.switchlogin.PassportPrefs;
import login.dispatch.BizCodeMapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 19 (primary device): once the passport has started, its account pages reach the primary
 * device steps through AccountDelegator; the passport's answer 121 leads to the primary-device
 * verification (19) while the passport offers the primary device, else to the plain one (20).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrimaryDeviceFlowCallbacksTest {

    @Test
    public void theBizCode121LeadsToThePrimaryDeviceVerifyWhileItIsOffered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoManager.init(app);
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        PassportInit.init(app);

        assertTrue(AccountDelegator.instance instanceof PrimaryDeviceFlowCallbacks);
        assertEquals(19, BizCodeMapper.mapBizCode(new JSONObject(), "121", 0));

        PassportPrefs.setOpenMasterDevice(app, false);
        assertEquals(20, BizCodeMapper.mapBizCode(new JSONObject(), "121", 0));
    }
}
