/*
 * Base fragment for the lite account pages hosted by a LiteAccountActivity. onAttach takes the
 * host and its third-party presenter, onCreate registers the fragment as the host's config helper,
 * and onCreateView hands the whole view to the subclass's createContentView2. showInActivity swaps
 * the fragment into the host's container. It uses a short fade unless the host reports a page
 * change, and finishes the host when nothing could be shown and no fragment is left. Back-key
 * handling runs the subclass hook first and then reports a cancel keyed by getActionType, which
 * getPageAction also maps through ModeMapper.
 */
package login.ui;

import android.content.Context;
import android.os.Bundle;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import account.ui.helper.ModeMapper;
import app.passport.retry.UserSession;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyAuthListener;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import psdk.view.PCheckBox;
import psdk.view.PLL;
import account.UserInfoManager;

public abstract class BaseLiteFragment extends Fragment {
    /**
     * Set in onAttach only when the host context is a LiteAccountActivity, so under any other host
     * it stays null.
     */
    protected LiteAccountActivity activity;
    protected ThirdPartyAuthListener thirdPartyHelper;

    protected PLL getPLLayout() {
        return null;
    }

    /**
     * Both hooks default to null; a page with a protocol check box overrides this so
     * saveProtocolState can read it.
     */
    protected PCheckBox getProtocolCheckBox() {
    	return null;
    }

    protected boolean checkRegionValid() {
        return StringUtils2.isRegionValid(UserInfoManager.getAppConfig().getRegion());
    }

    protected abstract void onBackKeyPressed();

    /**
     * Finishes the host without the session exit call that exitPage makes; does nothing if the
     * fragment never got a LiteAccountActivity host.
     */
    public void closeActivity() {
        PBActivity baseActivity = activity;
        if (baseActivity != null) {
            baseActivity.finish();
        }
    }

    public void exitPage() {
        // The session hears about the exit before the finishing check, so it runs even when the
        // host is gone or already finishing.
        UserSession.getInstance().onExitLogin();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.finish();
    }

    public void onPageShown() {
    }

    protected View wrapView(View view2) {
        return view2;
    }

    public void showInActivity(LiteAccountActivity newActivity, String tag){
        // If the host says the login page has not changed, the page fades in over 150 ms after a
        // 50 ms delay and fades out over 150 ms. Otherwise the current config helper's exit
        // transition is cleared, so the outgoing page leaves without animation.
        if(!newActivity.isLoginPageChanged(tag)){
            Fade transitionEnter = new Fade(Fade.IN);
            Fade transitionExit = new Fade(Fade.OUT);
            transitionEnter.setDuration(150);
            transitionEnter.setStartDelay(50);
            transitionExit.setDuration(150);
            setEnterTransition(transitionEnter);
            setExitTransition(transitionExit);
        }else if(newActivity.getConfigHelper() != null){
            newActivity.getConfigHelper().setExitTransition(null);
        }
        FragmentManager fragmentManager = newActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Prefers the layout's psdk_container view and falls back to the host's own container
        // view.
        View viewPL = newActivity.findViewById(R.id.psdk_container);
        if(viewPL == null){
            viewPL = newActivity.getContainerView();
        }

        try{
                // The replace happens only into a visible container of a host that is not
                // finishing. commitAllowingStateLoss lets it run even after the host has saved its
                // state, and updatePageState then records the tag as the current page.
                if (viewPL != null && viewPL.getVisibility() == View.VISIBLE && !newActivity.isFinishing()) {
                    fragmentTransaction.replace(viewPL.getId(), (Fragment) this, tag);
                    fragmentTransaction.commitAllowingStateLoss();
                    newActivity.updatePageState(tag);
                } else {
                    // With nowhere to show the page and no fragment left, the host would stay
                    // empty, so it is finished.
                    if(fragmentManager.getFragments().size() <= 0){
                        newActivity.finish();
                    }
                    PassportLogger.logInfo("[Passport_SDK] : ", "fragment not show because view is null : " + tag);
                }
        }catch(Exception e){
            // Same rule when the transaction throws, but finish is skipped if the host is already
            // finishing.
            if(fragmentManager.getFragments().size() <= 0 && !newActivity.isFinishing()){
                newActivity.finish();
            }
            PassportLogger.logInfo("[Passport_SDK] : ", " : fragment not show because catch exception : " + tag);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof LiteAccountActivity) {
            activity = (LiteAccountActivity)context;
            thirdPartyHelper = activity.getThirdpartyPresenter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs activity from onAttach, so this fragment must be hosted by a LiteAccountActivity.
        activity.setConfigHelper(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)    { 
        // The inflater and container are ignored; the subclass builds the whole view from the
        // saved state alone.
        return createContentView2(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public abstract View createContentView2(Bundle savedInstanceState);

    protected void saveProtocolIfNeeded() {
        // Writes the check box state only while the session reports it as not yet saved.
        if (!UserSession.getInstance().isProtocolSaved()) {
            saveProtocolState();
        }
    }

    protected void saveProtocolState() {
        // Pages whose getProtocolCheckBox returns null leave the session untouched.
        if (getProtocolCheckBox() != null) {
            UserSession.getInstance().setProtocolChecked(getProtocolCheckBox().isChecked());
        }
    }

    /** The page's own step when the user closes the login; none of the lite pages takes one. */
    public void onCloseClick() {
    }

    public void handleBackKey() {
        onBackKeyPressed();
        // The cancel is reported after the page's own back handling, tagged with the action type
        // appended; for example, the default action 0 gives onClickBackKey0.
        PingbackStats.onLoginCancel("onClickBackKey" + getActionType());
    }

    /**
     * Pages override this; the back-key cancel tag and getPageAction both derive from it.
     */
    protected int getActionType() {
        return 0;
    }

    protected int getPageAction() {
        return ModeMapper.mapModeToValue(getActionType());
    }
}
