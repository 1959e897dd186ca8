/*
 * Drives PhoneAccountActivity under Robolectric against a BackendStandIn that is started, given
 * one account and signed in before each test. Each test opens a page through the actionid extra,
 * then walks it by clicks and typed text. Answers need real time to arrive, so every step that
 * sends a request is followed by awaitRequest, which mixes short sleeps with advancing the main
 * looper. Where a flow may take several rounds, loops with a round limit poll for its end state.
 * tearDown signs out and stops the backend after each test.
 */
package account.settings.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.google.gson.JsonObject;
import com.iqiyi.passportsdk.PassportClient;
import com.iqiyi.passportsdk.PassportInit;
import com.iqiyi.passportsdk.model.UserInfo;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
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
import org.velreren.video.module.FingerprintModuleRegister;

import account.UserInfoManager;
import account.UserSession;
import app.password.ModifyPwdApplyPage;
import app.verify.PhoneVerifyCodeUi;
import passport.phonebind.PhoneChangeVerifyUI;
import standin.BackendStandIn;

/**
 * Job 19 (account security): for a signed-in user the passport's account page (action -2) is the
 * account settings page, showing whose account it is; its device page (action 14) leads to the
 * list of the devices signed in to the account, and each device's row to its details; its
 * change-phone page (action 19) takes the new number and, a code sent, asks for it: the code
 * typed, the account's phone is the new one; its password row changes the password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneAccountSettingsFragmentTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own backend object, started
     * in setUp and stopped in tearDown.
     */
    private final BackendStandIn backend = new BackendStandIn();

    @Before
    public void setUp() throws Exception {
        backend.start();
        // This is the account every test works on; the display name given here is what the
        // settings page is expected to show.
        backend.addAccount("13800000008", "secret-8", "anchor eight");
        Application app = RuntimeEnvironment.getApplication();
        UserInfoManager.init(app);
        // Test mode is set before Fresco.initialize, since Fresco's start goes through SoLoader.
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        PassportInit.init(app);
        // Copies the backend's uid and authcookie into a saved LOGIN user, so the pages send the
        // backend's own cookie; the name is set locally.
        JsonObject data = backend.signIn("13800000008");
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId(data.get("uid").getAsString());
        response.cookie_qencry = data.get("authcookie").getAsString();
        response.uname = "anchor eight";
        UserInfo user = new UserInfo();
        user.setLoginResponse(response);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfoManager.saveUserInfo(user);
    }

    @After
    public void tearDown() throws Exception {
        // The page's own loads (the bind info) answer while still signed in, not in a later test.
        awaitRequest();
        // Saving an empty UserInfo signs the app out, so the static session does not carry into
        // the next test.
        UserInfoManager.saveUserInfo(new UserInfo());
        backend.stop();
    }

    @Test
    public void theAccountPageOfASignedInUserIsItsSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        // Action -2 opens the account page, which for a signed-in user should be the settings
        // fragment.
        intent.putExtra("actionid", -2);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        // Runs the fragment work the activity posted during setup, so that getCurrentPage returns
        // the page it installed.
        shadowOf(Looper.getMainLooper()).idle();
        // The current page is the failure message, so a wrong page shows up under its own class
        // name.
        assertTrue(String.valueOf(activity.getCurrentPage()), activity.getCurrentPage() instanceof PhoneAccountSettingsFragment);
        TextView name = activity.getCurrentPage().getView().findViewById(R.id.tv_username);
        assertEquals("anchor eight", name.getText().toString());
    }

    @Test
    public void theDevicePageListsEachDeviceSignedInToTheAccount() throws Exception {
        // This second sign-in, added to the one in setUp, is why the device list below is expected
        // to count two devices.
        backend.signIn("13800000008");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", 14);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        // Waits for the device page's own request before checking which page is shown.
        awaitRequest();
        assertTrue(String.valueOf(activity.getCurrentPage()), activity.getCurrentPage() instanceof PrimaryDeviceFragment);
        activity.getCurrentPage().getView().findViewById(R.id.tv_online_device).performClick();
        awaitRequest();
        assertTrue(String.valueOf(activity.getCurrentPage()), activity.getCurrentPage() instanceof PhoneOnlineDevicePage);
        RecyclerView devices = activity.getCurrentPage().getView().findViewById(R.id.rcv_online_device);
        assertEquals(2, devices.getAdapter().getItemCount());
        // In the list, the first device reads Android and has no delete action.
        View row = firstRow(devices);
        assertEquals("Android", ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_delete).getVisibility());
        // Clicking the row opens its details page, where the same device gets an action labelled
        // with psdk_logout.
        row.performClick();
        awaitRequest();
        assertTrue(String.valueOf(activity.getCurrentPage()), activity.getCurrentPage() instanceof PhoneOnlineDetailPage);
        row = firstRow(activity.getCurrentPage().getView().findViewById(R.id.rcv_online_device));
        assertEquals("Android", ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(activity.getString(R.string.psdk_logout), ((TextView) row.findViewById(R.id.tv_delete)).getText().toString());
    }

    @Test
    public void theBoundPhoneChangesWithTheSmsCodeSentForIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", 19);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        awaitRequest();
        assertTrue(String.valueOf(activity.getCurrentPage()), activity.getCurrentPage() instanceof PhoneChangeVerifyUI);
        View page = activity.getCurrentPage().getView();
        ((EditText) page.findViewById(R.id.et_phone)).setText("13900000019");
        // Submitting the new number should make the backend record exactly one SMS and move the
        // flow on to the code page.
        page.findViewById(R.id.tv_submit).performClick();
        awaitRequest();
        assertEquals(1, backend.smsSent().size());
        assertTrue(String.valueOf(activity.getCurrentPage()), activity.getCurrentPage() instanceof PhoneVerifyCodeUi);
        page = activity.getCurrentPage().getView();
        // The code comes from the backend's SMS record and must have at least six characters, or
        // substring throws.
        String code = backend.smsSent().get(0).get("code");
        // Each block takes one character, so for a code 123456 block 1 gets 1 and block 6 gets 6.
        int[] blocks = {R.id.enter_pwd_block1, R.id.enter_pwd_block2, R.id.enter_pwd_block3, R.id.enter_pwd_block4, R.id.enter_pwd_block5, R.id.enter_pwd_block6};
        for (int i = 0; i < 6; i++) {
            ((EditText) page.findViewById(blocks[i])).setText(code.substring(i, i + 1));
        }
        // Polls for up to 20 awaitRequest rounds, about 10 s of sleep, until the session's phone
        // is the new number, since no single round is known to finish the change.
        for (int i = 0; i < 20 && !"13900000019".equals(UserSession.getPhone()); i++) {
            awaitRequest();
        }
        // A fresh sign-in shows that the backend stored the new phone; the next assertion shows
        // that the local session took it as well.
        assertEquals("13900000019", backend.signIn("13800000008").get("phone").getAsString());
        assertEquals("13900000019", UserSession.getPhone());
        page = activity.getCurrentPage().getView().findViewById(R.id.bind_phone_layout);
        // The row masks the middle digits: 13900000019 shows as 139****0019, keeping the first
        // three and the last four.
        assertEquals("139****0019", ((TextView) page.findViewById(R.id.psdk_item_row_right_title)).getText().toString());
    }

    /**
     * The password row leads through the backend's security check to the new password; two that
     * differ get the page's error, and the backend then signs the account in with the new one.
     */
    @Test
    public void thePasswordRowChangesThePasswordAfterTheSecurityCheck() throws Exception {
        // The device's fingerprint goes with the check, as the app's start registers it.
        FingerprintModuleRegister.registerFingerprintModule(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", -2);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The password row starts the backend's security check. Its inspection button shows only
        // after the check's requests have answered, so the loop allows up to 100 rounds, about 50
        // s of sleep.
        activity.getCurrentPage().getView().findViewById(R.id.ll_user_pwd).performClick();
        for (int i = 0; i < 100 && !isShown(activity, R.id.tv_inspect_btn1); i++) {
            awaitRequest();
        }
        // Passing the check should open the new-password page.
        activity.getCurrentPage().getView().findViewById(R.id.tv_inspect_btn1).performClick();
        awaitRequest();
        assertTrue(String.valueOf(activity.getCurrentPage()), activity.getCurrentPage() instanceof ModifyPwdApplyPage);
        View page = activity.getCurrentPage().getView();
        ((EditText) page.findViewById(R.id.et_passwd)).setText("newSecret88");
        ((EditText) page.findViewById(R.id.et_passwd2)).setText("newSecret89");
        // The two passwords differ, so the page refuses them with a dialog, shown without waiting
        // for any request; it is dismissed before the second try.
        page.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) page.findViewById(R.id.et_passwd2)).setText("newSecret88");
        // With both fields matching, the change goes to the backend, and success is reported by
        // the psdk_modify_pwd_apply_success toast.
        page.findViewById(R.id.tv_submit).performClick();
        awaitRequest();
        assertEquals(activity.getString(R.string.psdk_modify_pwd_apply_success), ShadowToast.getTextOfLatestToast());
        // Signs out locally and then logs in with the new password; a login within 20 rounds shows
        // that the backend took the change.
        UserInfoManager.saveUserInfo(new UserInfo());
        PassportClient.loginWithPassword("13800000008", "newSecret88", "86", null);
        for (int i = 0; i < 20 && !UserInfoManager.isLoggedIn(); i++) {
            awaitRequest();
        }
        assertTrue(UserInfoManager.isLoggedIn());
    }

    /**
     * Returns false while the current page has no view yet or lacks the id. isShown also requires
     * the view and its ancestors to be visible, so the polling loop waits until the button is
     * actually on screen.
     */
    private static boolean isShown(PhoneAccountActivity activity, int id) {
        View page = activity.getCurrentPage().getView();
        return page != null && page.findViewById(id) != null && page.findViewById(id).isShown();
    }

    /**
     * RecyclerView creates its rows during layout, so measuring and laying it out at 1080 by 1920
     * here makes the first row exist before it is read.
     */
    private static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    /**
     * Each of the 20 rounds sleeps 25 ms of real time so answers can arrive, then advances the
     * main looper's clock by 100 ms so their callbacks and any delayed UI work run. One call
     * sleeps about 0.5 s and moves the looper clock 2 s.
     */
    private static void awaitRequest() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
