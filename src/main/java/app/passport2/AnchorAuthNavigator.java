/*
 * Login host that hands out a no-op action handler and a permission-toast callback, and launches a
 * web page activity in two situations: page initialization and restoring saved state. Both
 * situations go through openWebPage, which builds the intent from the application context, adds
 * FLAG_ACTIVITY_NEW_TASK and starts it. The other host methods are empty or return constants:
 * isEnabled is true, while isPageVisible, isUpdating and handleIntentExtras are false.
 */
package app.passport2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.login.LoginHost;
import app.request.AppContextHolder;

import com.velreren.game.live.activity.AnchorAuthWebActivity;

public class AnchorAuthNavigator implements LoginHost {

    private final PermissionToastCallback permissionCallback = new PermissionToastCallback();
    private final NoOpPassportHandler passportHandler = new NoOpPassportHandler();

    @Override
    public LoginActions getLoginActions() {
        return passportHandler;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public LoginCallback getLoginCallback() {
        return permissionCallback;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void startPage(Activity page, String title, int pageID) {

    }

    @Override
    public void handleResultCode(int resultCode) {

    }

    @Override
    public void closePage(Activity page) {

    }

    @Override
    public void initPage(Activity page) {
        // Every initPage call opens the same support page with a fixed title; the page argument
        // plays no part, since the launch uses the application context.
        openWebPage("在线客服", "http://support.example/mobile/app.html", false);
    }

    @Override
    public void openUrl(Activity page, String url) {

    }

    @Override
    public boolean isPageVisible() {
        return false;
    }

    @Override
    public void restoreState(Bundle state) {
        // A null bundle, a missing or empty action, or an action other than the two below opens
        // nothing.
        if (state != null) {
            String action = state.getString("action");
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "webview":
                        // Title and url come from the bundle, so either is null when its key is
                        // absent.
                        openWebPage(state.getString("title"), state.getString("url"), true);
                        break;
                    case "transition":
                        // The transition case opens a fixed address with a null title.
                        openWebPage(null, "http://m.portal.example/m5/security/transition.html?isHideNav=1&f=VERIFYID", false);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public boolean isUpdating() {
        return false;
    }

    @Override
    public boolean handleIntentExtras(Bundle bundle) {
        return false;
    }

    private void openWebPage(String title, String url, boolean isRootPage) {
        Intent i = AnchorAuthWebActivity.createAuthWebIntent(AppContextHolder.getAppContext(), url, title);
        // Android requires this flag when startActivity is called on a non-Activity context such
        // as the application context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getAppContext().startActivity(i);
    }

}
