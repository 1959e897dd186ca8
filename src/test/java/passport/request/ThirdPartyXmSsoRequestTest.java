package passport.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import auth.scan.LoginSession;

/**
 * Job 6 (Xiaomi login): the passport's answer to xm_sso goes back to the caller as code and
 * message; a success leaves its auth cookie in the login session, and a new-device answer
 * (P00801 phone, P00803 email) leaves the token to verify the device with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdPartyXmSsoRequestTest {

    @Test
    public void theAnswerCodesFillTheLoginSession() throws Exception {
        ThirdPartyXmSsoRequest request = new ThirdPartyXmSsoRequest();
        LoginSession session = LoginSession.getInstance();

        UserInfo.LoginResponse ok = request.parse(new JSONObject(
                "{\"code\":\"A00000\",\"msg\":\"ok\",\"data\":{\"authcookie\":\"cookie-1\"}}"));
        assertEquals("A00000", ok.code);
        assertEquals("ok", ok.msg);
        assertNull(ok.cookie_qencry);
        assertEquals("cookie-1", session.getLoginResponse().cookie_qencry);

        UserInfo.LoginResponse newPhone = request.parse(new JSONObject("{\"code\":\"P00801\",\"msg\":\"verify\","
                + "\"data\":{\"token\":\"t-1\",\"phone\":\"138****0000\",\"area_code\":\"86\"}}"));
        assertEquals("P00801", newPhone.code);
        assertEquals("t-1", session.getToken());
        assertTrue(session.isNeedUpFlag());
        assertEquals("138****0000", session.getNewDevicePhone());
        assertEquals("86", session.getNewDeviceArea());

        request.parse(new JSONObject("{\"code\":\"P00803\",\"data\":{\"token\":\"t-2\",\"email\":\"a@b.example\"}}"));
        assertEquals("t-2", session.getToken());
        assertEquals("a@b.example", session.getMsgTextValue());

        assertNull(request.parse(null).code);
    }
}
