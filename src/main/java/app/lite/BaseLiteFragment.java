/*
 * Adds shared actions for lite login pages on top of login.ui.BaseLiteFragment: closing the page
 * and firing LoginSession's success callback, and fingerprint login checks and entry points that
 * stop early when checkRegionValid fails.
 */
package app.lite;

import auth.scan.LoginSession;
import auth.scan.SuccessCallback;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.login.finger.FingerLoginHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

public abstract class BaseLiteFragment extends login.ui.BaseLiteFragment {

    /**
     * The page is closed before the callback runs; with no callback set it only closes.
     */
    public void completeAndCallback() {
        exitPage();
        SuccessCallback callback = LoginSession.getInstance().getSuccessCallback();
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public boolean canUseFingerprint() {
        return FingerLoginHelper.matchFingerLogin(activity);
    }

    public void enableFingerprint(PBActivity bindActivity) {
        if (!checkRegionValid()) {
            return;
        }
        FingerLoginHelper.showFingerLoginIfNeeded(bindActivity, true);
    }

    /**
     * Unlike enableFingerprint, a failed region check here shows a network error toast instead of
     * returning silently.
     */
    public void openFingerprintSetup(PBActivity bindActivity) {
        if (!checkRegionValid()) {
            ToastUtils2.showToast(activity, R.string.psdk_net_err);
            return;
        }

        FingerLoginHelper.showFingerLoginWithDefaults(bindActivity, true, true);
    }

}
