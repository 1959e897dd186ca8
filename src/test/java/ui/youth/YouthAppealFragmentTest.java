package ui.youth;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;

import account.UserInfoManager;

/**
 * Job 21 (youth-mode appeal): the passport's youth appeal action (50) opens the appeal page for
 * the signed-in user; its identity page (51) sends the user's name and ID tail to be verified.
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
        PhoneAccountActivity activity = openAsSignedInUser(50);
        assertTrue(String.valueOf(activity.getCurrentPage()), activity.getCurrentPage() instanceof YouthAppealFragment);
    }

    /** The identity page (action 51) takes the name and the last 8 characters of the ID and sends them for verification. */
    @Test
    public void theIdentityPageSendsTheLastEightCharactersOfTheId() {
        PhoneAccountActivity activity = openAsSignedInUser(51);
        View page = activity.getCurrentPage().getView();
        ((EditText) page.findViewById(R.id.psdk_et_realname)).setText("张三丰");
        ((EditText) page.findViewById(R.id.psdk_et_phone_num)).setText("1234567X");
        page.findViewById(R.id.psdk_tv_next).performClick();
        assertNull(ShadowToast.getLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static PhoneAccountActivity openAsSignedInUser(int action) {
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
        intent.putExtra("actionid", action);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
