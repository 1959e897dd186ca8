package ui.youth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.iqiyi.passportsdk.PassportInit;
import com.iqiyi.passportsdk.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.android.video.ui.account.PhoneAccountActivity;

import account.UserInfoManager;

/**
 * Job 21 (youth-mode appeal): the passport's youth appeal action (50) opens the appeal page for
 * the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YouthAppealFragmentTest {

    @After
    public void logOut() {
        UserInfoManager.saveUserInfo(new UserInfo());
    }

    @Test
    public void theYouthAppealActionOpensTheAppealPage() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoManager.init(app);
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        PassportInit.init(app);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId("1009");
        response.cookie_qencry = "cookie-1009";
        UserInfo user = new UserInfo();
        user.setLoginResponse(response);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfoManager.saveUserInfo(user);

        Intent intent = new Intent(app, PhoneAccountActivity.class);
        intent.putExtra("actionid", 50);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(activity.getCurrentPage()), activity.getCurrentPage() instanceof YouthAppealFragment);
    }
}
