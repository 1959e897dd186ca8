/*
 * Shows the available third-party login choices as pages of icons in a ViewPager, with a row of
 * page-indicator dots, and starts the chosen login when an icon is tapped. A caller must call
 * setInitDatas once the view exists. That call stores the fragment, auth listener and pingback
 * tag, fills pageItems from the login option list, builds the dots and refreshes the adapter.
 * Swiping re-styles the dots through selectPoint. Tapping an icon reaches onIconClick, which
 * checks the click throttle and protocol consent, possibly through a dialog, before loginByType
 * sends a pingback and dispatches to the matching login route.
 */
package com.iqiyi.pui.lite;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import app.lite.LiteUpSmsVerifyFragment;
import app.lite.OtherLoginHelper;
import app.lite.PhonePwdLoginFragment;
import app.lite.QrLoginFragment;

import app.dialog3.PassportDialogs;

import app.loginui.IconPagerAdapter;

import account.ui.helper.PBUIHelper;

import app.passport.retry.UserSession;

import colors.ColorScheme;
import colors.ThemeManager;

import app.lite.BaseLiteFragment;
import login.dispatch.RequestThrottle;
import login.dispatch.XiaomiLoginHandler;

import com.iqiyi.passportsdk.thirdparty.ThirdPartyAuthListener;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import psdk.view.PCheckBox;

import java.util.ArrayList;
import java.util.List;

public class LiteOwvView extends RelativeLayout implements IconPagerAdapter.OnPageIconClickListener {
    private LiteAccountActivity activity;
    private ViewPager viewPager;
    /**
     * Maps a page index to the login type keys shown on that page. The same SparseArray instance
     * is handed to pagerAdapter in initView, so buildPages fills it in place and then notifies the
     * adapter.
     */
    private SparseArray<List<String>> pageItems;
    private IconPagerAdapter pagerAdapter;
    /**
     * Holds one dot view per page, in page order; selectPoint indexes it by ViewPager position.
     */
    private List<View> pointViews;
    private GradientDrawable selectedDrawable;
    private GradientDrawable normalDrawable;
    /**
     * Pixel sizes are converted once from dp: the selected dot is 7dp wide and the others 3dp, all
     * are 3dp tall and spaced 3dp apart.
     */
    private final int cornerRadius = StringUtils2.dpToPx(2.0f);
    private final int selectedPointWidth = StringUtils2.dpToPx(7.0f);
    private final int normalPointWidth = StringUtils2.dpToPx(3.0f);
    private final int pointHeight = StringUtils2.dpToPx(3.0f);
    private final int pointMargin = StringUtils2.dpToPx(3.0f);
    /**
     * Holds login type keys such as PSDK_WECHAT, filled by OtherLoginHelper.addLoginOptions and
     * then split across pages.
     */
    private final List<String> thirdPartyTypes = new ArrayList<>();
    private ThirdPartyAuthListener thirdPartyHelper;
    private BaseLiteFragment initData;
    private String pageTag;

    public LiteOwvView(Context context) {
        this(context, null);
    }

    public LiteOwvView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initView runs once per instance; the context must be a
     * LiteAccountActivity or the cast in initView throws ClassCastException.
     */
    public LiteOwvView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setInitDatas(BaseLiteFragment fragment, ThirdPartyAuthListener helper, String tag) {
        setInitDatas(fragment, helper, 0, tag);
    }

    /**
     * pageType selects one key to drop from the list: 1 removes PSDK_WECHAT, 2 PSDK_QQ and 4
     * PSDK_SINA. Any other value, such as the 0 passed by the three-argument overload, keeps them
     * all. The fields are set before buildPages because the click handlers reached later read
     * them.
     */
    public void setInitDatas(BaseLiteFragment fragment, ThirdPartyAuthListener helper, int pageType, String tag) {
        thirdPartyHelper = helper;
        initData = fragment;
        pageTag = tag;
        buildPages(pageType);
    }

    private void buildPages(int pageType) {
        OtherLoginHelper.addLoginOptions(activity, thirdPartyTypes);
        switch (pageType) {
            case 1:
                thirdPartyTypes.remove("PSDK_WECHAT");
                break;
            case 2:
                thirdPartyTypes.remove("PSDK_QQ");
                break;
            case 4:
                thirdPartyTypes.remove("PSDK_SINA");
                break;
        }
        int size = thirdPartyTypes.size();
        // Up to five types fit on page 0, which holds the thirdPartyTypes list itself rather than
        // a copy.
        if (size <= 5) {
            pageItems.append(0, thirdPartyTypes);
        } else {
            // split the login types into pages of at most five icons
            for (int i = 0; i <= size / 5; i++) {
                // Full pages take five items and the last page takes the remainder: with 12 types
                // the loop runs i = 0..2, giving pages of items 0-4, 5-9 and 10-11.
                if (size >= (i + 1) * 5) {
                    List<String> strings = new ArrayList<>(5);
                    // Items are copied out of subList, which is only a view backed by
                    // thirdPartyTypes.
                    strings.addAll(thirdPartyTypes.subList(i * 5, (i + 1) * 5));
                    pageItems.put(i, strings);
                } else {
                    List<String> strings = new ArrayList<>(size % 5);
                    strings.addAll(thirdPartyTypes.subList(i * 5, size));
                    pageItems.put(i, strings);
                }
            }
        }
        // The dots are built only after pageItems is filled, because their count is
        // pageItems.size().
        addPointViews(activity);
        pagerAdapter.notifyDataSetChanged();
    }

    private void initView(Context context) {
        activity = (LiteAccountActivity) context;
        viewPager = new ViewPager(context);
        pageItems = new SparseArray<>();
        // The adapter gets this view as its icon-click listener, which routes taps to onIconClick.
        pagerAdapter = new IconPagerAdapter(activity, pageItems, this);
        viewPager.setAdapter(pagerAdapter);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(viewPager, layoutParams);
        pointViews = new ArrayList<>();
        initSelectedDrawable();
        initNormalDrawable();
        // Only page selection is handled: it keeps the highlighted dot in step with the visible
        // page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initSelectedDrawable() {
        int startColor;
        int endColor;
        // The selected-dot gradient comes from the current theme's gradientStart and gradientEnd
        // strings, with built-in fallback colours when either is empty.
        ColorScheme currentScheme = ThemeManager.getInstance().getColorScheme();
        if (!StringUtils2.isEmpty(currentScheme.gradientStart)) {
            startColor = StringUtils2.parseColor(currentScheme.gradientStart);
        } else {
            startColor = 0xff00cc36;
        }
        if (!StringUtils2.isEmpty(currentScheme.gradientEnd)) {
            endColor = StringUtils2.parseColor(currentScheme.gradientEnd);
        } else {
            endColor = 0xff16e09d;
        }
        selectedDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{startColor, endColor});
        selectedDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        selectedDrawable.setCornerRadius(cornerRadius);
    }

    private void initNormalDrawable() {
        // Unselected dots use one flat colour, drawn as a two-stop gradient of the same value so
        // they share the selected dot's shape and corner radius.
        normalDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{0xffd8d8d8, 0xffd8d8d8});
        normalDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        normalDrawable.setCornerRadius(cornerRadius);
    }

    /**
     * Puts all dots in one horizontal row pinned bottom-centre over the pager. The shared
     * wrap-content params are replaced per dot by selectPoint(0) at the end, which sets the real
     * sizes and highlights the first page.
     */
    private void addPointViews(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(CENTER_HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < pageItems.size(); i++) {
            View view = new View(context);
            pointViews.add(view);
            linearLayout.addView(view, pointParams);
        }
        addView(linearLayout);
        selectPoint(0);
    }

    /**
     * With no dots there is nothing to style, and a single page hides its only dot. Otherwise the
     * dot at position gets the wide params and selected gradient, and every other dot gets the
     * narrow grey ones. For example, position 1 of 3 makes dot 1 7dp wide and dots 0 and 2 3dp
     * wide.
     */
    private void selectPoint(int position) {
        int size = pointViews.size();
        if (size == 0) {
            PassportLogger.logInfo("LiteOwvView-->", "point view is null ,so return");
            return;
        }
        if (1 == size) {
            pointViews.get(0).setVisibility(View.INVISIBLE);
            PassportLogger.logInfo("LiteOwvView-->", "point view size is 1  ,so invisible");
            return;
        }
        for (int i = 0; i < size; i++) {
            View view = pointViews.get(i);
            if (position == i) {
                view.setLayoutParams(selectedPointParams(i));
                setPointBackground(view, getSelectedDrawable());
            } else {
                view.setLayoutParams(normalPointParams(i));
                setPointBackground(view, getNormalDrawable());
            }
        }
    }

    private void setPointBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    private GradientDrawable getNormalDrawable() {
        return normalDrawable;
    }

    private GradientDrawable getSelectedDrawable() {
        return selectedDrawable;
    }

    private LinearLayout.LayoutParams normalPointParams(int i) {
        LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(normalPointWidth, pointHeight);
        // Every dot but the first gets a left margin, so the gaps sit only between dots.
        if (i != 0) {
            pointParams.leftMargin = pointMargin;
        }
        return pointParams;
    }

    private LinearLayout.LayoutParams selectedPointParams(int i) {
        LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(selectedPointWidth, pointHeight);
        if (i != 0) {
            pointParams.leftMargin = pointMargin;
        }
        return pointParams;
    }

    private void loginPhonePwd() {
        PingbackSender.sendActPingbackWithSeat("pssdkhf-ph-other", "Passport", pageTag);
        PhonePwdLoginFragment.start(activity);
    }

    /**
     * Depending on StringUtils2.shouldOpenSinaPage, this either opens account page 39 and closes
     * the activity, or hands off to the auth listener's onPrepare.
     */
    public void loginSina() {
        PingbackSender.sendActPingbackWithSeat("pssdkhf-ph-sina", "Passport", pageTag);
        if (StringUtils2.shouldOpenSinaPage(activity)) {
            PBUIHelper.launchAccountPage(activity, 39);
            activity.finish();
        } else {
            thirdPartyHelper.onPrepare(activity);
        }
    }

    public void loginWeixin() {
        PingbackSender.sendActPingbackWithSeat("pssdkhf-ph-wx", "Passport", pageTag);
        // The auth listener drives this flow through onActivityReady; loginQq uses onStart on the
        // same listener.
        thirdPartyHelper.onActivityReady(activity);
    }

    public void loginQq() {
        PingbackSender.sendActPingbackWithSeat("pssdkhf-ph-qq", "Passport", pageTag);
        thirdPartyHelper.onStart(activity);
    }

    private void loginXiaomi() {
        // Offline taps show a network toast and return before any pingback is sent or login is
        // started.
        if (!StringUtils2.isNetworkAvailable(activity)) {
            ToastUtils2.showToast(activity, R.string.psdk_toast_account_vip_net_failure);
            return;
        }
        PingbackSender.sendActPingbackWithSeat("pssdkhf-otxm", "Passport", pageTag);
        new XiaomiLoginHandler(activity).startXiaomiLogin();
    }

    private void loginQr() {
        PingbackSender.sendActPingbackWithSeat("pssdkhf-ph-other", "Passport", pageTag);
        QrLoginFragment.start(activity);
    }

    private void loginApple() {
        // Uses the same offline guard as loginXiaomi; when online it opens account page 52 and
        // closes this activity.
        if (!StringUtils2.isNetworkAvailable(activity)) {
            ToastUtils2.showToast(activity, R.string.psdk_toast_account_vip_net_failure);
            return;
        }
        PingbackSender.sendActPingbackWithSeat("pssdkhf-ph-other", "Passport", pageTag);
        PBUIHelper.launchAccountPage(activity, 52);
        activity.finish();
    }

    private void loginBaidu() {
        PingbackSender.sendActPingbackWithSeat("pssdkhf-ph-bd", "Passport", pageTag);
        // UserSession is disabled before account page 6 is launched and this activity finishes.
        UserSession.getInstance().setEnabled(false);
        PBUIHelper.launchAccountPage(activity, 6);
        activity.finish();
    }

    @Override
    public void onIconClick(final String iconType) {
        // Rapid repeat taps are dropped here, before any consent state is touched.
        if (RequestThrottle.isThrottled()) {
            LogUtils2.logInfo("LiteOwvView-->", "click so fast, so return");
            return;
        }
        // Taps from LiteUpSmsVerifyFragment set the consent flag outright, so that path never
        // shows the dialog.
        if (initData instanceof LiteUpSmsVerifyFragment) {
            UserSession.getInstance().setVip(true);
        }
        // Otherwise the fragment's protocol checkbox is recorded through saveProtocolCheck. The
        // flag is read again afterwards, so whatever that call stores decides whether the dialog
        // appears.
        if (!UserSession.getInstance().isVip()) {
            OtherLoginHelper.saveProtocolCheck(OtherLoginHelper.getFragmentView(initData));
        }
        // the protocol has to be accepted before any login starts
        if (!UserSession.getInstance().isVip()) {
            showProtocolDialog(iconType);
        } else {
            loginByType(iconType);
        }
    }

    private void showProtocolDialog(final String iconType) {
        PassportDialogs.showPrivacyAgreementDialog(
                activity,
                activity.getString(R.string.psdk_default_protocol),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first listener leaves consent unset and only nudges the user, with a
                        // toast on the fragment's checkbox view, a pingback and a shake of the
                        // fragment's layout.
                        ToastUtils2.showProtocolToast(activity, OtherLoginHelper.getFragmentView(initData), R.string.psdk_not_select_protocol_info);
                        PingbackSender.sendActPingbackWithSeat("", "pssdkhf-xy", pageTag);
                        PBUIHelper.shakeView(OtherLoginHelper.getFragmentPLL(initData));
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second listener ticks the checkbox if it is a PCheckBox. It then
                        // sets the consent flag, so later taps skip the dialog, and resumes the
                        // login that was tapped.
                        View view = OtherLoginHelper.getFragmentView(initData);
                        if (view instanceof PCheckBox) {
                            ((PCheckBox) view).setChecked(true);
                        }
                        UserSession.getInstance().setVip(true);
                        loginByType(iconType);
                    }
                },
                pageTag,
                R.string.psdk_lite_login_protocol_dialog_agree
        );
    }

    /**
     * Clears the stored re-login SNS type first, then dispatches on the icon key. Unknown keys
     * fall through to a click pingback and OtherLoginHelper.loginByCaller, so caller-defined types
     * need no case here.
     */
    public void loginByType(String iconType) {
        PassportPrefs.setReSnsLoginType("");
        switch (iconType) {
            case "PSDK_WECHAT":
                loginWeixin();
                break;
            case "PSDK_QQ":
                loginQq();
                break;
            case "PSDK_PHONE_PWD":
                loginPhonePwd();
                break;
            case "PSDK_SINA":
                loginSina();
                break;
            case "PSDK_XIAOMI":
                loginXiaomi();
                break;
            case "PSDK_QR":
                loginQr();
                break;
            case "PSDK_APPLE":
                loginApple();
                break;
            case "PSDK_BAIDU":
                loginBaidu();
                break;
            default:
                PingbackSender.sendClick("iqauth_btn", "iqauth", pageTag);
                OtherLoginHelper.loginByCaller(iconType, activity);
                break;
        }
    }
}
