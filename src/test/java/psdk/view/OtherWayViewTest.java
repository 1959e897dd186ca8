package psdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.iqiyi.passportsdk.PassportInit;
import com.iqiyi.pui.login.third.WbAuthActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;

import account.UserInfoManager;
import app.sns.login.SnsWebLoginFragment;
import app.util.DisplayUtils;
import standin.BackendStandIn;

/**
 * Job 6 (third-party login): the password page's Weibo button, once the protocol is ticked, opens
 * the passport's Weibo web login when the Weibo app is missing, and hands over to the Weibo SDK's
 * authorization (WbAuthActivity) when it is installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtherWayViewTest {

    private final BackendStandIn backend = new BackendStandIn();
    private final List<ActivityController<PhoneAccountActivity>> pages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend.start();
        Application app = RuntimeEnvironment.getApplication();
        UserInfoManager.init(app);
        DisplayUtils.init(app);
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        PassportInit.init(app);
    }

    @After
    public void tearDown() {
        // Closing the pages ends the login session (the ticked protocol with it).
        for (ActivityController<PhoneAccountActivity> page : pages) {
            page.pause().stop().destroy();
        }
        backend.stop();
    }

    @Test
    public void theWeiboButtonOpensTheWebLoginOrTheWeiboApp() {
        PhoneAccountActivity page = openPasswordPage();
        tapWeibo(page);
        assertTrue(String.valueOf(page.getCurrentPage()), page.getCurrentPage() instanceof SnsWebLoginFragment);
        String url = shadowOf((WebView) page.getCurrentPage().getView().findViewById(R.id.thirdpartyWebView)).getLastLoadedUrl();
        assertTrue(url, url.contains("type=2"));

        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        page = openPasswordPage();
        tapWeibo(page);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WbAuthActivity.class.getName(), next.getComponent().getClassName());
    }

    private PhoneAccountActivity openPasswordPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", 24);
        pages.add(Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup());
        shadowOf(Looper.getMainLooper()).idle();
        return pages.get(pages.size() - 1).get();
    }

    private static void tapWeibo(PhoneAccountActivity page) {
        View root = page.getCurrentPage().getView();
        ((CheckBox) root.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        // OtherWayView tags each way's icon with its type; 3 is Weibo.
        root.findViewById(R.id.other_way_view).findViewWithTag(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
