/*
 * Exercises SignChecker's static checks with three packages installed into Robolectric's package
 * manager, each with its own signature bytes. One test changes the caller lists step by step, so
 * each assertion depends on all the calls made before it.
 */
package app.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import account.UserInfoManager;

/**
 * Job 2 (one-key login through a partner app, interflow): a calling app is trusted only when it
 * is a registered caller or on the login list and its installed signature's MD5 matches; game
 * callers are trusted for games alone; a caller list from the server keeps the game callers; the
 * allow-all switch lets any app through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignCheckerTest {

    /**
     * Installs pkg with a single signature built from cert and returns the MD5 hex of that
     * signature's bytes, which is the form the caller lists hold.
     */
    private String install(Application app, String pkg, byte[] cert) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        Signature signature = new Signature(cert);
        info.signatures = new Signature[]{signature};
        shadowOf(app.getPackageManager()).installPackage(info);
        return CipherUtil.md5Hex(signature.toByteArray());
    }

    @Test
    public void onlyListedAppsWithTheirOwnSignatureAreTrusted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoManager.init(app);
        String partnerSign = install(app, "com.partner.app", new byte[]{1, 2, 3});
        String gameSign = install(app, "com.partner.game", new byte[]{4, 5, 6});
        String listSign = install(app, "com.partner.list", new byte[]{7, 8, 9});

        SignChecker.addCaller("com.partner.app", partnerSign, false);
        assertTrue(SignChecker.checkCallerSign(app, "com.partner.app"));
        assertFalse(SignChecker.isTrustedGameCaller(app, "com.partner.app"));

        // Registering the game package with the partner's MD5 fails both checks, because its
        // installed signature differs. Registering it again with its own MD5 then makes it a
        // trusted game caller.
        SignChecker.addCaller("com.partner.game", partnerSign, true);
        assertFalse("another app's signature", SignChecker.checkCallerSign(app, "com.partner.game"));
        assertFalse(SignChecker.isTrustedGameCaller(app, "com.partner.game"));
        SignChecker.addCaller("com.partner.game", gameSign, true);
        assertTrue(SignChecker.isTrustedGameCaller(app, "com.partner.game"));

        // A listed caller that is not installed has no signature to compare, so it is refused.
        SignChecker.addCaller("com.partner.gone", partnerSign, false);
        assertFalse("not installed", SignChecker.checkCallerSign(app, "com.partner.gone"));

        // The list package is not a registered caller and not yet on the login list; loadAuthList
        // then adds it to the login list.
        assertFalse(SignChecker.isPackageAuthorized(app, "com.partner.list"));
        SignChecker.loadAuthList(new JSONArray("[{\"pkgName\":\"com.partner.list\",\"apkSign\":\"" + listSign + "\"}]"));
        assertTrue(SignChecker.isAuthorizedByList(app, "com.partner.list"));
        assertTrue(SignChecker.isPackageAuthorized(app, "com.partner.list"));

        // The server's list replaces the registered non-game callers, so the partner app is
        // dropped while the game caller remains.
        SignChecker.saveAuthorizedCallers(new JSONArray("[{\"pkgName\":\"com.partner.list\",\"apkSign\":\"" + listSign + "\"}]"));
        assertFalse("dropped by the server's list", SignChecker.checkCallerSign(app, "com.partner.app"));
        assertTrue("game callers stay", SignChecker.checkCallerSign(app, "com.partner.game"));
        assertTrue(SignChecker.checkCallerSign(app, "com.partner.list"));

        // The allow-all switch is static, so the finally block turns it off even when the
        // assertion fails, which keeps it from reaching other tests.
        SignChecker.setAllowAll(true);
        try {
            assertTrue(SignChecker.checkCallerSign(app, "com.anyone"));
        } finally {
            SignChecker.setAllowAll(false);
        }
        assertFalse(SignChecker.checkCallerSign(app, "com.anyone"));
    }
}
