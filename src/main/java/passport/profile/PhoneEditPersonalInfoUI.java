/*
 * Builds the profile editing page: avatar, nickname, signature, gender, birthday and location,
 * plus importing the profile from WeChat or QQ. When the view is created, the page wires its views
 * and listeners and fills them from the cached user. loadUserInfo then fetches the login response
 * and the city list, and only after both does it fill the fields, the location row and the
 * progress bar. Gender, birthday and location edits go through saveInfo, which sends only the
 * changed value. On success the matching PassportPrefs hidden flag is cleared, the cached UserInfo
 * is updated, and the six-step completion bar is recomputed from those flags.
 */
package passport.profile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.passportsdk.AvatarUtils;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.PassportDeviceChecker;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.psdk.exui.R;

import java.util.Calendar;

import app.dialog.DialogHelper;
import app.dialog3.PassportDialogs;
import app.dialog3.RegisterSuccessDialog;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import account.page.BasePageFragment;
import auth.scan.LoginManager;
import auth.scan.LoginSession;
import colors.ColorScheme;
import colors.ThemeManager;
import com.iqiyi.pui.login.LoginWayChecker;
import login.model.CityItem;
import login.model.ProvinceItem;
import apicall.ResultCallback;
import passport.auth.PassportCallback2;
import loading.LoadingDrawable.DialogResultListener;
import api.AccountApi;
import account.UserInfoManager;
import account.UserSession;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.router.ActivityRouter;

import psdk.view.PDV;
import psdk.view.PLL;
import psdk.view.PTV;

/**
 * Also handles callbacks from the nickname/signature editor (EditNickSignView), the birthday popup
 * and the city picker. The activity field used throughout is cast and assigned in onAttach.
 */
public class PhoneEditPersonalInfoUI extends BasePageFragment implements View.OnClickListener, EditNickSignView, DatePickerPopup.DatePickerResultListener, CityPickerPopup.OnConfirmListener
{
    /**
     * Set true in onViewCreated and reset by the end of every updateProgressBar run, so only the
     * first recompute can hide the top guide view when all six steps are complete.
     */
    private boolean guideEnabled;
    /**
     * Created on the first tap of the location row and reused afterwards, so the picker keeps its
     * state between openings.
     */
    private CityPickerPopup cityPicker;
    /**
     * Rebuilt by showBirthdayPicker on each birthday-row tap and after each load, so it always
     * starts from the date currently shown in birthdayView.
     */
    private DatePickerPopup birthdayPicker;
    /**
     * Owns the avatar flow: it draws into avatarView, opens the import menu, receives forwarded
     * activity results and saved state, and clears its temporary file in onDestroyView.
     */
    private ProfileEditHolder avatarHelper;

    /**
     * Set in onViewCreated; every view lookup in this class goes through it, so it must not be
     * used before that call.
     */
    private View rootView = null;

    /**
     * These four views are written only by updateProgressBar.
     */
    private PLL topProcessLayout;
    private ProgressBar progressBar;
    private ImageView progressDivider;
    private PTV progressText;

    private Calendar calendar;
    private TextView nicknameView;
    private TextView signView;
    private TextView genderView;
    private TextView birthdayView;
    private TextView cityView;
    private TextView auditingTip; // 审核中小tip
    /**
     * Visible only while the icon hidden flag is set; userTracker hides it once a changed icon
     * arrives and the flag is cleared.
     */
    private PDV defaultAvatarView;
    private PDV avatarView;

    // 装饰品相关
    private PDV pendantIcon;
    /**
     * True only when the config pendant switch equals "1"; refreshPendantIcon shows the pendant
     * image only when this is true.
     */
    private boolean pendantEnabled;

    /**
     * Created lazily by showGenderPopup, which binds its radios, cancel and OK views to this
     * fragment's onClick.
     */
    private SexPopupWindow genderPopup;
    private InputMethodManager inputMethodManager;
    /**
     * Read from the page data Bundle, default false. When true, the event source becomes
     * "set_pwd", the signature row is hidden, a RegisterSuccessDialog is shown, extra click events
     * are sent, and applyLoginResponse leaves gender and birthday unfilled.
     */
    private boolean isBaseLine;
    /**
     * Holds the last response applied by loadUserInfo; onTipShown writes the new icon string into
     * it.
     */
    private UserInfo.LoginResponse loginResponse;

    /** 昵称标识 **/
    private String nicknameFlagValue;
    /** 头像标识 **/
    private String iconFlagValue;
    /**
     * Each flag is "0" when the matching PassportPrefs hidden flag is set and "1" otherwise. They
     * are computed only in loadFlags, so later edits do not change the value attached to tracking
     * events.
     */
    private String signFlag;
    private String genderFlag;
    private String birthdayFlag;
    private String cityFlag;
    /**
     * Nickname from the last applied response; onInputChanged compares the editor text against it.
     */
    private String uname;

    /**
     * Reacts to current-user changes for icon and pendant updates; stopped in onDestroyView.
     */
    private UserTracker userTracker;
    private View signLayout;

    /**
     * Confirm action of the city picker. It reads the static ProvinceItem.currentProvince and
     * CityItem.currentCity selections and shows a toast instead of saving when either is null.
     */
    private View.OnClickListener citySelectListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(ProvinceItem.currentProvince == null)
            {
                ToastUtils2.showToast(activity, R.string.psdk_editinfo_select_province);
                return;
            }

            if(CityItem.currentCity == null)
            {
                ToastUtils2.showToast(activity, R.string.psdk_editinfo_select_city);
                return;
            }

            // Does nothing unless the picker is showing; it is dismissed before the stored and
            // selected values are compared and before saveInfo is called.
            if(cityPicker != null && cityPicker.isShowing())
            {
                cityPicker.dismiss();
                UserInfo currentUser = UserInfoManager.getCurrentUser();
                // 数据库存的省市
                final String city = currentUser.getLoginResponse().city;
                final String province = currentUser.getLoginResponse().province;
                // 当前的省市
                final String cProvinceName = ProvinceItem.currentProvince.provinceId;
                final String cCity = CityItem.currentCity.cityName;

                // The selected province id is compared with the stored province, and the selected
                // city name with the stored city. When both match, no request is sent.
                if (TextUtils.equals(cCity, city) && TextUtils.equals(cProvinceName, province))
                {
                    return;
                }
                // An unchanged half is sent as an empty string so only the changed half is
                // uploaded. For example, stored "P1"/"C1" and selected "P1"/"C2" sends province ""
                // and city "C2".
                String tempProvince = cProvinceName;
                String tempCity = cCity;
                if (tempCity.equals(city))
                {
                    tempCity = "";
                }
                if (cProvinceName.equals(province))
                {
                    tempProvince = "";
                }

                // Final copies let the callback know which halves were actually sent, so it writes
                // back only those.
                final String sendProvince = tempProvince;
                final String sendCity = tempCity;

                // 只上传有改动的资料
                saveInfo("", "", tempProvince, tempCity, new ResultCallback<String>()
                {
                    @Override
                    public void onSuccess(String data)
                    {
                        // The save result can arrive after the fragment has left its activity;
                        // refreshCity would otherwise touch views of a detached page.
                        if (!isAdded())
                        {
                            return;
                        }

                        // 保存成功后删除省市引导标识
                        PassportPrefs.setProvinceHidden(false);
                        PassportPrefs.setCityHidden(false);
                        refreshCity();

                        // Only non-empty sent values are copied into the cached user, so an
                        // unchanged half keeps its stored value. Callers pass type 0 for the
                        // nickname editor and type 1 for the signature editor.
                        UserInfo newInfo = UserInfoManager.getCurrentUser();
                        if (!StringUtils2.isEmpty(sendProvince))
                        {
                            newInfo.getLoginResponse().province = sendProvince;
                        }
                        if (!StringUtils2.isEmpty(sendCity))
                        {
                            newInfo.getLoginResponse().city = sendCity;
                        }
                        UserInfoManager.saveCurrentUser(newInfo);
                    }

                    @Override
                    public void onFailed(Object data){ }
                });
            }
        }
    };

    //显示完善信息弹框
    private void showEditDialog(int type, String name)
    {
        // No dialog is created on a finishing activity, because showing one there would fail.
        if (activity.isFinishing())
        {
            return;
        }

        EditNickSignDialog phoneEditSelfIntroUI = new EditNickSignDialog(activity, com.iqiyi.psdk.exui.R.style.psdk_Theme_dialog, type, name);
        // Whether or not the edit was saved, dismissal re-reads the cached user into the nickname
        // and signature views and recomputes the progress bar.
        phoneEditSelfIntroUI.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                LogUtils2.log("PhoneEditPersonalInfoUI", "nick or selfintro dismiss");
                refreshUserInfo();
                updateProgressBar();
            }
        });
        phoneEditSelfIntroUI.show();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must be a PhoneAccountActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (PhoneAccountActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Order matters: the helper needs rootView, initViews must run before initClickListeners
        // and initData (which use views it finds), and loadUserInfo runs last because it completes
        // asynchronously.
        super.onViewCreated(view, savedInstanceState);
        // Paired with setVerifiedFlag(false) in onDestroyView.
        LoginSession.getInstance().setVerifiedFlag(true);
        // Enabled before any updateProgressBar run so the first recompute may hide the top guide.
        setGuideEnabled(true);
        rootView = view;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isBaseLine stays false unless the page data is a Bundle carrying the "isBaseLine" key.
        Object data = activity.getPageData();
        if(data instanceof Bundle)
        {
            isBaseLine = ((Bundle) data).getBoolean("isBaseLine", false);
        }
        avatarHelper = new ProfileEditHolder(activity,this, this, rootView, savedInstanceState);
        defaultAvatarView = (PDV) rootView.findViewById(R.id.psdk_avatar_default);
        // The default avatar is shown only while the icon hidden flag is set.
        defaultAvatarView.setVisibility(PassportPrefs.isIconHidden() ? View.VISIBLE : View.GONE);
        avatarView = (PDV) rootView.findViewById(R.id.iv_avatar);
        // The helper draws into this fragment's avatar view. It has to be assigned before
        // resetState.
        avatarHelper.avatarView = avatarView;
        avatarHelper.resetState();
        initViews();
        initClickListeners();
        initData();
        loadUserInfo();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Runs after initViews so config-disabled rows stay hidden whatever the data load later
        // writes into them.
        hideUnsupportedItems();

        initUserTracker();
        PingbackSender.sendPageShow("edit_data");
    }

    /**
     * 按配置隐藏不可编辑的头像、昵称、性别、生日及签名项
     */
    private void hideUnsupportedItems()
    {
        if (!UserInfoManager.getConfig().isAvatarEditable())
        {
            rootView.findViewById(R.id.avatar_layout).setVisibility(View.GONE);
        }

        if (!UserInfoManager.getConfig().isNicknameEditable())
        {
            rootView.findViewById(R.id.nickname_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_nickname).setVisibility(View.GONE);
        }

        if (!UserInfoManager.getConfig().isGenderEditable())
        {
            rootView.findViewById(R.id.sex_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_gender).setVisibility(View.GONE);
        }

        if (!UserInfoManager.getConfig().isBirthdayEditable())
        {
            rootView.findViewById(R.id.birth_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_birthday).setVisibility(View.GONE);
        }

        if (!UserInfoManager.getConfig().isSignEditable())
        {
            rootView.findViewById(R.id.sign_layout).setVisibility(View.GONE);
        }
    }

    private void initViews()
    {
        topProcessLayout = (PLL) rootView.findViewById(R.id.psdk_top_process_layout);
        nicknameView = (TextView)rootView.findViewById(R.id.tv_nickname);
        signView = (TextView)rootView.findViewById(R.id.et_sign);
        genderView = (TextView)rootView.findViewById(R.id.tv_sex);
        birthdayView = (TextView)rootView.findViewById(R.id.tv_birth);
        cityView = (TextView)rootView.findViewById(R.id.tv_city);
        progressBar = (ProgressBar)rootView.findViewById(R.id.tv_progress_bar);
        progressDivider = (ImageView)rootView.findViewById(R.id.iv_progress_bar_div);
        progressText = (PTV)rootView.findViewById(R.id.tv_progress);
        auditingTip = (TextView) rootView.findViewById(R.id.psdk_tv_is_auditing);
        TextView uidView = (TextView)rootView.findViewById(R.id.tv_uid);
        signLayout = rootView.findViewById(R.id.sign_layout);

        // The UID label fills the format string with UserSession.getUserId().
        uidView.setText(String.format(getString(R.string.psdk_edit_info_uid), UserSession.getUserId()));

        // The WeChat and QQ import rows get the themed rounded background and this fragment as
        // click listener. They are then hidden unless LoginWayChecker allows them:
        // isWechatSwitchShown for WeChat, isQqLoginOnly for QQ.
        LinearLayout wechatLayout = (LinearLayout)rootView.findViewById(R.id.psdk_info_from_wx_ll);
        applyRoundBackground(wechatLayout);
        wechatLayout.setOnClickListener(this);

        if(!LoginWayChecker.isWechatSwitchShown(activity))
        {
            wechatLayout.setVisibility(View.GONE);
        }

        LinearLayout qqLayout = (LinearLayout)rootView.findViewById(R.id.psdk_half_from_qq_ll);
        applyRoundBackground(qqLayout);
        qqLayout.setOnClickListener(this);

        if(!LoginWayChecker.isQqLoginOnly(activity))
        {
            qqLayout.setVisibility(View.GONE);
        }

        setupTopBar();

        // 初始化按钮
        PDV pendant = (PDV) rootView.findViewById(R.id.psdk_pendant_entrance);

        pendant.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openPendantRouter();
            }
        });

        // INVISIBLE rather than GONE keeps the pendant entry's space in the layout when the switch
        // is off.
        pendantEnabled = "1".equals(UserInfoManager.getConfig().getPendantSwitch());
        pendant.setVisibility(pendantEnabled ? View.VISIBLE :  View.INVISIBLE);

        pendantIcon = (PDV) rootView.findViewById(R.id.psdk_pendant_icon_img);

        // Must run after pendantEnabled and pendantIcon are set, since refreshPendantIcon reads
        // both.
        refreshPendantIcon();
    }

    private void refreshProgress()
    {
        updateProgressBar();
    }

    private String getEventSource()
    {
        // Tracking events use "set_pwd" on the baseline flow and "personaldata_modify" otherwise.
        return isBaseLine ? "set_pwd" : "personaldata_modify";
    }

    private void hideKeyboard()
    {
        // Posted to the view's queue so the keyboard is hidden after the current event finishes;
        // skipped when the input method manager is missing or inactive.
        rootView.post(new Runnable()
        {
            @Override
            public void run(){
                if(inputMethodManager != null){
                    if(inputMethodManager.isActive())
                        inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    /**
     * Only builds the popup, and callers must show it. Text with three dash-separated parts is
     * parsed as year, month and day, and the month is reduced by one because DatePicker months
     * start at 0, so "07" becomes 6. Empty text, or any other part count, falls back to the
     * default date.
     */
    private void showBirthdayPicker()
    {
        String birthday = birthdayView.getText().toString();
        if(!StringUtils2.isEmpty(birthday))
        {
            String[] date = birthday.split("-");

            if(date.length == 3)
            {
                int year = StringUtils2.parseInt(date[0]);
                int month = StringUtils2.parseInt(date[1]);
                int day = StringUtils2.parseInt(date[2]);
                birthdayPicker = new DatePickerPopup(this.activity, this, birthdaySetListener, year, month -1, day);
            }
            else{
                showDefaultBirthdayPicker();
            }
        }else{
            showDefaultBirthdayPicker();
        }
    }

    /**
     * Receives the date from the birthday popup and rejects dates after today. The year is
     * compared first, then the month within the current year, then the day within the current
     * month; each rejection shows its own toast and saves nothing.
     */
    DatePickerDialog.OnDateSetListener birthdaySetListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            Calendar current = Calendar.getInstance();
            if(year > current.get(Calendar.YEAR))
            {
                ToastUtils2.showToastText(activity, activity.getString(R.string.psdk_half_info_year_cant_set_future));
                return;
            }
            else if(year == current.get(Calendar.YEAR))
            {
                if(monthOfYear > current.get(Calendar.MONTH))
                {
                    ToastUtils2.showToastText(activity, activity.getString(R.string.psdk_half_info_month_cant_set_future));
                    return;
                }
                else if(monthOfYear == current.get(Calendar.MONTH) && dayOfMonth > current.get(Calendar.DAY_OF_MONTH))
                {
                    ToastUtils2.showToastText(activity, activity.getString(R.string.psdk_half_info_day_cant_set_future));
                    return;
                }
            }

            String monthOfYearStr;
            String dayStr;
            // monthOfYear is zero-based, so indexes 0 to 8 become "01" to "09" and 9 becomes "10".
            // Days 1 to 9 also get a leading zero, giving text such as Y-03-07.
            if(monthOfYear < 9)
                monthOfYearStr = "0" + (monthOfYear + 1);
            else
                monthOfYearStr = (monthOfYear + 1) + "";
            if(dayOfMonth <= 9)
                dayStr = "0" + dayOfMonth;
            else
                dayStr = dayOfMonth +"";
            final String dateText = year + "-" + monthOfYearStr + "-" + dayStr;

            // The stored birthday is kept as a timestamp string. Picking the date already stored
            // is detected by string comparison and sends no request.
            final long timestamp = EditInfoUtils.convertDateToTimestamp(dateText);

            final UserInfo user = UserInfoManager.getCurrentUser();
            String birth = user.getLoginResponse().birthday;
            if(String.valueOf(timestamp).equals(birth))
            {
                PassportLogger.logInfo("PhoneEditPersonalInfoUI", "birth is equal, so return");
                return;
            }

            // 只上传有改动的资料
            saveInfo("", String.valueOf(timestamp), "", "", new ResultCallback<String>()
            {
                @Override
                public void onSuccess(String data)
                {
                    // The hidden flag is cleared before updateProgressBar so the new count
                    // includes the birthday; the timestamp is then written into the cached user.
                    PassportPrefs.setBirthdayHidden(false);
                    birthdayView.setText(dateText);
                    setTextColorByState(birthdayView, false);
                    updateProgressBar();
                    // 更新UserInfo中的生日
                    UserInfo currentUser = UserInfoManager.getCurrentUser();
                    currentUser.getLoginResponse().birthday =  String.valueOf(timestamp);
                    UserInfoManager.saveCurrentUser(currentUser);
                }

                @Override
                public void onFailed(Object data){ }
            });
        }
    };

    private void updateAuditingTip()
    {
        if(auditingTip != null)
        {
            // The "under review" tip follows the PassportPrefs icon-auditing flag, which
            // onTipShown sets after an avatar upload.
            auditingTip.setVisibility(PassportPrefs.isIconAuditing() ? View.VISIBLE : View.GONE);
        }
    }

    private void showDefaultBirthdayPicker()
    {
        // Default date when no usable birthday text exists: year 1995, zero-based month 0, day 1.
        birthdayPicker = new DatePickerPopup(this.activity, this, birthdaySetListener, 1995, 0, 1);
    }

    /**
     * Called only from loadUserInfo's applyResponse, so the flags reflect PassportPrefs at load
     * time.
     */
    private void loadFlags()
    {
        // 设置标识
        iconFlagValue = PassportPrefs.isIconHidden() ? "0" : "1";
        nicknameFlagValue = PassportPrefs.isNickHidden() ? "0" : "1";
        signFlag = PassportPrefs.isSelfIntroHidden() ? "0" : "1";
        genderFlag = PassportPrefs.isGenderHidden() ? "0" : "1";
        birthdayFlag = PassportPrefs.isBirthdayHidden() ? "0" : "1";
        cityFlag = PassportPrefs.isCityHidden() ? "0" : "1";
    }

    private void setupTopBar()
    {
        // The back button belongs to the activity, so its listener is re-applied in
        // onHiddenChanged whenever this page becomes visible again.
        ImageView backTopTextView = ((PhoneAccountActivity)activity).getLeftLogoView();
        backTopTextView.setVisibility(View.VISIBLE);
        backTopTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                PingbackSender.sendActPingbackWithSeat("back", "top_navigation_bar", "profile_edit");
                hideKeyboard();
                goBack();
            }
        });
    }

    private void initUserTracker()
    {
        // Compares old and new users only when both have a login response. A changed icon sends a
        // save event and hides the default avatar unless the icon hidden flag is still set; a
        // changed pendant string refreshes the pendant image.
        userTracker = new UserTracker()
        {
            @Override
            protected void onCurrentUserChanged(UserInfo oldUser, UserInfo newUser)
            {
                if(oldUser.getLoginResponse() != null && newUser.getLoginResponse() != null)
                {
                    String oldIcon = oldUser.getLoginResponse().icon;
                    String newIcon = newUser.getLoginResponse().icon;
                    if(!StringUtils2.isEqual(oldIcon, newIcon)){
                        // 发送上报
                        PingbackSender.sendActPingbackWithBlock("save_icon_suc", "", "profile_edit", iconFlagValue);

                        if(!PassportPrefs.isIconHidden()){
                            defaultAvatarView.setVisibility(View.GONE);
                        }
                    }

                    String oldPendantInfo = oldUser.getLoginResponse().pendantInfo;
                    String newPendantInfo = newUser.getLoginResponse().pendantInfo;
                    if(!StringUtils2.isEqual(oldPendantInfo, newPendantInfo)){
                        refreshPendantIcon();
                    }
                }
            }
        };
    }

    private boolean isGuideEnabled()
    {
        return guideEnabled;
    }

    private void editIfAllowed(String name)
    {
        // Opens the type 0 editor prefilled with name only when the current time is strictly after
        // the next-update time stored under key 2; otherwise a daily-limit toast is shown.
        long now = System.currentTimeMillis();
        long limit = PassportPrefs.getUpdateNextTime(2);
        if(now > limit)
        {
            showEditDialog(0, name);
        }else{
            ToastUtils2.showToast(activity, R.string.psdk_update_already_per_day_limit);
        }
    }

    private void openPendantRouter()
    {
        // Builds the router request as JSON with biz_id, an empty biz_plugin and a nested
        // biz_params object holding biz_sub_id. A JSONException is only logged, so the tap then
        // does nothing.
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("biz_id", 100);
            jsonObject.put("biz_plugin", "");

            JSONObject inner = new JSONObject();
            inner.put("biz_sub_id", 444);
            JsonUtils.put(jsonObject, "biz_params", inner);

            ActivityRouter.getInstance().start(activity, jsonObject.toString());
        }catch(JSONException e){
            LogUtils2.log("PhoneEditPersonalInfoUI", e.getMessage());
        }
    }

    private void saveGender(final int gender)
    {
        // The popup is dismissed first, even when nothing is saved.
        if(genderPopup != null)
        {
            genderPopup.dismiss();
        }

        final UserInfo user = UserInfoManager.getCurrentUser();
        String sex = user.getLoginResponse().gender;
        // The stored gender is a string, so gender 1 against a stored "1" returns without a
        // request.
        if(String.valueOf(gender).equals(sex))
        {
            return;
        }

        // 只上传有改动的资料
        saveInfo(String.valueOf(gender), "", "", "", new ResultCallback<String>()
        {
            @Override
            public void onSuccess(String data)
            {
                String genderStr = "";
                // Per this switch, 0 maps to the female label and 1 to the male label; any other
                // value leaves the label unchanged but still clears the flag and updates the
                // cache.
                switch(gender)
                {
                    case 0:
                        genderStr = getString(R.string.psdk_edit_info_female);
                        break;
                    case 1:
                        genderStr = getString(R.string.psdk_edit_info_male);
                        break;
                }
                if(!StringUtils2.isEmpty(genderStr))
                {
                    genderView.setText(genderStr);
                    setTextColorByState(genderView, false);
                }
                PassportPrefs.setGenderHidden(false);
                updateProgressBar();
                // 更新UserInfo中的性别信息
                UserInfo currentUser = UserInfoManager.getCurrentUser();
                currentUser.getLoginResponse().gender = String.valueOf(gender);
                UserInfoManager.saveCurrentUser(currentUser);
            }

            @Override
            public void onFailed(Object data){ }
        });
    }

    private void changeAvatar()
    {
        if(!isAdded())
        {
            return;
        }

        // With verify status 1 the import menu opens directly. Otherwise clearAccount runs behind
        // a loading message and the status is checked again afterwards.
        if (PassportDeviceChecker.getVerifyStatus() == 1)
        {
            startVerification();
        }
        else
        {
            activity.showLoadingMessage(this.getString(R.string.psdk_loading_wait));
            LoginManager.getInstance().clearAccount(new PassportCallback2()
            {
                @Override
                public void onTimeout()
                {
                    // Each clearAccount callback checks isAdded first, because it may arrive after
                    // the page has been removed.
                    if(!isAdded())
                    {
                        return;
                    }

                    activity.dismissLoading();
                    PingbackSender.sendClick("psprt_timeout", getEventSource());
                    ToastUtils2.showToastText(activity, getString(R.string.psdk_net_err));
                }

                @Override
                public void onError(String code, String message)
                {
                    if(!isAdded())
                    {
                        return;
                    }

                    activity.dismissLoading();
                    LoginErrorHandler.sendErrorCode(getEventSource(), code);

                    // Error code "A00101" gets a confirm dialog with the frequent-operation text;
                    // any other code shows the server message as a toast.
                    if("A00101".equals(code))
                    {
                        PassportDialogs.showConfirmDialog(activity, getString(R.string.psdk_frequent_operation_tip),
                                getString(R.string.psdk_frequent_operation_try_later), getString(R.string.psdk_btn_OK), null, null, false);
                    }
                    else
                    {
                        ToastUtils2.showToastText(activity, message);
                    }
                }

                @Override
                public void onSuccess()
                {
                    if(!isAdded())
                    {
                        return;
                    }

                    activity.dismissLoading();
                    // After the call, status 1 opens the import menu and status 0 offers the phone
                    // verification page. Any other status only dismisses the loading dialog.
                    int deviceStatus = PassportDeviceChecker.getVerifyStatus();
                    if(deviceStatus == 1)
                    {
                        startVerification();
                    }
                    else if(deviceStatus == 0)
                    {
                        PassportDialogs.showConfirmDialog(activity, getString(R.string.psdk_verification_phone_entrance_title),
                                getString(R.string.psdk_verify_phone_by_law), getString(R.string.psdk_phone_my_account_cancel),
                                getString(R.string.psdk_please_verify_phone), new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // These session values are set before switching pages so the
                                // verification page starts in the expected state.
                                LoginSession.getInstance().setAuthState(true, 2);
                                LoginSession.getInstance().setSmsEnabled(false);
                                LoginSession.getInstance().setInsecure(false);
                                activity.switchToPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
                            }
                        }, true);
                    }
                }
            });
        }
    }

    private void onAvatarClicked()
    {
        if(isBaseLine)
        {
            // The extra icon click event is sent only on the baseline flow; changeAvatar runs in
            // both cases.
            PingbackSender.sendClick("psprt_icon", getEventSource());
        }
        changeAvatar();
    }

    @Override
    public void showSaving()
    {
        // Loading shown while the helper uploads the avatar; hideSaving dismisses it.
        activity.showLoading(R.string.psdk_tips_upload_avator_going);
    }

    @Override
    public void hideSaving()
    {
        activity.dismissLoading();
    }

    @Override
    public void onSaveResult(String result) { }

    /**
     * Tracking only; the birthday itself is saved by birthdaySetListener.
     */
    @Override
    public void onDateResult(boolean isOK)
    {
        if(isOK)
        {
            PingbackSender.sendActPingbackWithBlock("save_birth", "embed_birth", "profile_edit", birthdayFlag);
        }
        else
        {
            PingbackSender.sendActPingbackWithBlock("back", "embed_birth", "profile_edit", birthdayFlag);
        }
    }

    @Override
    public void onTipShown(String icon)
    {
        if(isBaseLine)
        {
            PingbackSender.sendClick("psprt_icon_ok", getEventSource());
        }

        // The new icon string goes into the loaded response. The icon flag is cleared and the
        // auditing tip turned on, but the progress bar is not recomputed here.
        if(loginResponse != null)
        {
            loginResponse.icon = icon;
        }
        PassportPrefs.setIconHidden(false);
        PassportPrefs.setIconAuditing(true); // 设置标识审核中的小tip appear
        updateAuditingTip();
    }

    @Override
    public void onCancel()
    {
        if(isBaseLine)
        {
            PingbackSender.sendClick("psprt_icon_cncl", getEventSource());
        }
    }

    /**
     * Tracking only; the location itself is saved by citySelectListener.
     */
    @Override
    public void onConfirm(boolean isOK)
    {
        if(isOK)
        {
            PingbackSender.sendActPingbackWithBlock("save_pos", "embed_pos", "profile_edit", cityFlag);
        }
        else
        {
            PingbackSender.sendActPingbackWithBlock("back", "embed_pos", "profile_edit", cityFlag);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered to avatarHelper once it exists.
        if(avatarHelper != null)
        {
            avatarHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches taps for rows bound by bindClick, the location row bound in refreshCity, the
        // gender popup controls and the two import rows. Rate-limited edits use separate
        // PassportPrefs keys: 1 for the avatar, 0 for the nickname and 2 for the signature. An
        // edit is allowed only when the current time is strictly after the stored time.
        int id = v.getId();
        if(id == R.id.psdk_ll_avatar_real)
        {
            long now = System.currentTimeMillis();
            long limit = PassportPrefs.getUpdateNextTime(1);
            if(now > limit)
            {
                PingbackSender.sendActPingbackWithBlock("change_headportrait", "change_headportrait", "edit_data", iconFlagValue);
                hideKeyboard();
                onAvatarClicked();
            }else{
                ToastUtils2.showToast(activity, R.string.psdk_update_already_per_day_limit);
            }
        }
        else if(id == R.id.sex_layout)
        {
            if(isBaseLine)
            {
                PingbackSender.sendClick("register_profile_xzxb", "register_profile");
            }
            PingbackSender.sendActPingbackWithBlock("psprt_gend", "psprt_gend", "profile_edit", genderFlag);
            hideKeyboard();
            showGenderPopup();
        }
        else if(id == R.id.birth_layout)
        {
            if(isBaseLine)
            {
                PingbackSender.sendClick("register_profile_xzsr", "register_profile");
            }
            PingbackSender.sendActPingbackWithBlock("psprt_birth", "psprt_birth", "profile_edit", birthdayFlag);
            hideKeyboard();
            // showBirthdayPicker assigns birthdayPicker on every branch, so it is non-null when
            // showAtLocation is called on the next line.
            showBirthdayPicker();
            birthdayPicker.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
        else if(id == R.id.city_layout)
        {
            PingbackSender.sendActPingbackWithBlock("psprt_pos", "psprt_pos", "profile_edit", cityFlag);
            hideKeyboard();
            // The picker is created on first use and reused on later taps.
            if(cityPicker == null){
                cityPicker = new CityPickerPopup(activity, this, citySelectListener);
            }
            cityPicker.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
        else if(id == R.id.tv_cancel)
        {
            PingbackSender.sendActPingbackWithBlock("back", "embed_gend", "profile_edit", genderFlag);
            if(genderPopup != null)
            {
                genderPopup.dismiss();
            }
        }
        else if(id == R.id.tv_sexy_ok)
        {
            PingbackSender.sendActPingbackWithBlock("save_gend", "embed_gend", "profile_edit", genderFlag);
            // This listener is only attached inside showGenderPopup, so genderPopup exists here. A
            // checked girl radio gives 0 and anything else gives 1.
            int gender = genderPopup.getGirlRadio().isChecked() ? 0 : 1;
            saveGender(gender);
        }
        else if(id == R.id.phoneEmptyLayout)
        {
            // The retry tap on the empty-state layout reloads the user info from the start.
            loadUserInfo();
        }
        else if(id == R.id.psdk_info_from_wx_ll)
        {
            PingbackSender.sendActPingbackWithSeat("ins_from_wechat", "ins_from_ext", "profile_edit");
            bindWechat();
        }
        else if(id == R.id.psdk_half_from_qq_ll)
        {
            PingbackSender.sendActPingbackWithSeat("ins_from_qq", "ins_from_ext", "profile_edit");
            bindQq();
        }
        else if(id == R.id.sign_layout)
        {
            PingbackSender.sendActPingbackWithBlock("psprt_sign", "psprt_sign", "profile_edit", signFlag);
            long now = System.currentTimeMillis();
            long limit = PassportPrefs.getUpdateNextTime(2);
            if(now > limit)
            {
                showEditDialog(1, "");
            }else{
                ToastUtils2.showToast(activity, R.string.psdk_update_already_per_day_limit);
            }
        }
        else if(id == R.id.nickname_layout)
        {
            PingbackSender.sendActPingbackWithBlock("psprt_nkname", "psprt_nkname", "profile_edit", nicknameFlagValue);
            long now = System.currentTimeMillis();
            long limit = PassportPrefs.getUpdateNextTime(0);
            if(now > limit)
            {
                showEditDialog(0, "");
            }else{
                ToastUtils2.showToast(activity, R.string.psdk_update_already_per_day_limit);
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Undoes the flag set in onViewCreated. The fields used below are assigned in
        // onViewCreated, so this relies on that call having run.
        LoginSession.getInstance().setVerifiedFlag(false);
        inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        avatarHelper.clearTempFile();

        userTracker.stopTracking();
    }

    private void showGenderPopup()
    {
        if(genderPopup == null)
        {
            genderPopup = new SexPopupWindow(activity);
            genderPopup.getBoyRadio().setOnClickListener(this);
            genderPopup.getGirlRadio().setOnClickListener(this);
            genderPopup.getCancelView().setOnClickListener(this);
            genderPopup.getOkView().setOnClickListener(this);
        }
        // determine sex
        String sex = genderView.getText().toString();
        if(getString(R.string.psdk_edit_info_male).equals(sex))
        {
            genderPopup.getBoyRadio().setChecked(true);
        }
        else
        {
            genderPopup.getGirlRadio().setChecked(true);
        }
        genderPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // When the page is shown again, avatar, nickname and signature are re-read from the cached
        // user. An empty signature sets the self-intro hidden flag, so the progress bar stops
        // counting it.
        if(!hidden && isAdded())
        {
            setupTopBar();
            UserInfo.LoginResponse userInfo = UserInfoManager.getCurrentUser().getLoginResponse();
            if(avatarHelper != null)
            {
                avatarHelper.setAvatarUrl(userInfo.icon);
            }
            if(!PassportPrefs.isNickHidden())
            {
                nicknameView.setText(userInfo.uname);
            }
            signView.setText(userInfo.self_intro);
            if(TextUtils.isEmpty(userInfo.self_intro))
            {
                PassportPrefs.setSelfIntroHidden(true);
            }
            updateProgressBar();
        }
    }

    private void onSaveFailed(Object data)
    {
        // A non-empty String from the failure replaces the default save-failed message; other data
        // types keep the default.
        String message = activity.getString(R.string.psdk_half_info_save_failed);
        if (data instanceof String)
        {
            String errMsg = (String)data;
            if(!(StringUtils2.isEmpty(errMsg)))
            {
                message = errMsg;
            }
        }

        // When the failure dialog changes state, the session's device name is read, then cleared,
        // and passed to editIfAllowed as the prefilled text.
        activity.updateLoadingDialog(false, message, new DialogResultListener()
        {
            @Override
            public void onStateChanged(int requestCode, int resultCode, boolean isCancel)
            {
                String nickname = LoginSession.getInstance().getDeviceName();
                LoginSession.getInstance().setDeviceName("");
                editIfAllowed(nickname);
            }
        });
    }

    private void bindQq()
    {
        // The loading dialog is shown before the import; onSaveFailed or onBindSuccess later
        // replaces it with a result dialog.
        activity.showLoadingDialog("", false);

        com.iqiyi.passportsdk.ThirdPartyLogin.importQqInfo(new Callback<String>()
        {
            @Override
            public void onFail(Object data)
            {
                onSaveFailed(data);
            }

            @Override
            public void onSuccess(String data)
            {
                onBindSuccess();
            }
        });
    }

    private void bindWechat()
    {
        // Same flow as bindQq, but importing WeChat data.
        activity.showLoadingDialog("", false);

        com.iqiyi.passportsdk.ThirdPartyLogin.importWechatInfo(new Callback<String>()
        {
            @Override
            public void onFail(Object data)
            {
                onSaveFailed(data);
            }

            @Override
            public void onSuccess(String data)
            {
                onBindSuccess();
            }
        });
    }

    private void onBindSuccess()
    {
        // After the import, avatar and nickname are refreshed from the cached user and progress is
        // recomputed from the prefs flags.
        activity.updateLoadingDialog(true, activity.getString(R.string.psdk_half_info_save_success), null);
        // 刷新UI
        UserInfo userInfo = UserInfoManager.getCurrentUser();
        String icon = userInfo.getLoginResponse().icon;
        String unmae = userInfo.getLoginResponse().uname;
        avatarView.setImageURI(Uri.parse(icon));
        if(!PassportPrefs.isNickHidden())
        {
            nicknameView.setText(unmae);
        }
        updateProgressBar();
    }

    /**
     * Sends one profile update with empty nickname and last arguments; callers pass "" for every
     * field they leave unchanged. The callback is never called when the fragment is no longer
     * added. On success it runs only after the loading dialog reports a state with the flag set
     * and resultCode 2.
     */
    private void saveInfo(final String gender, final String birth, final String province, final String city, final ResultCallback<String> callback)
    {
        activity.showLoadingDialog(getString(R.string.psdk_tips_saving), false);
        AccountApi.updateUserInfo("", gender, birth, province, city, "", new ResultCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                if(isAdded())
                {
                    if (!TextUtils.isEmpty(result) && "success".equals(result))
                    {
                        activity.updateLoadingDialog(true, activity.getString(R.string.psdk_half_info_save_success), new DialogResultListener()
                        {
                            @Override
                            public void onStateChanged(int i, int resultCode, boolean b)
                            {
                                if (b && resultCode == 2)
                                {
                                    if (callback != null)
                                    {
                                        callback.onSuccess(null);
                                    }
                                }
                            }
                        });
                    }
                    else
                    {
                        // For results starting "P00181", the text after the first '#' is shown.
                        // For "P00181#msg" the dialog gets "msg"; with no '#', indexOf returns -1
                        // and the whole result is used.
                        if(result.startsWith("P00181"))
                        {
                            final int index = result.indexOf('#');
                            activity.dismissLoading();
                            DialogHelper.showSignInFailedSilently(activity, result.substring(index + 1), new DialogInterface.OnDismissListener()
                            {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface)
                                {
                                    if(callback != null)
                                    {
                                        callback.onFailed(null);
                                    }
                                }
                            });
                        }
                        else
                        {
                            // Any other non-success result is shown as the failure message, or the
                            // default text when empty, and the callback fails at once.
                            String message = StringUtils2.isEmpty(result) ? activity.getString(R.string.psdk_half_info_save_failed) : result;
                            activity.updateLoadingDialog(false, message, null);
                            if(callback != null)
                            {
                                callback.onFailed(null);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(Object data)
            {
                if(isAdded()){
                    activity.updateLoadingDialog(false, getString(R.string.psdk_tips_network_fail_and_try), new DialogResultListener()
                    {
                        @Override
                        public void onStateChanged(int requestCode, int resultCode, boolean isCancel)
                        {
                            // On a network failure the callback fails only when the dialog reports
                            // a cancel with resultCode 2.
                            if(isCancel && resultCode == 2)
                            {
                                if(callback != null)
                                {
                                    callback.onFailed(null);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private void applyRoundBackground(View view)
    {
        // Gives the view a themed button color with an 8 dp corner radius.
        ColorScheme colors = ThemeManager.getInstance().getColorScheme();
        // 圆角按钮
        GradientDrawable background = new GradientDrawable();
        background.setColor(StringUtils2.parseColor(colors.buttonColor));
        background.setCornerRadius(StringUtils2.dp2px(8.0f));
        view.setBackground(background);
    }

    private void setEmptyState(boolean isEmpty)
    {
        // Switches between the retry layout and the edit scroll view; exactly one of them is
        // visible.
        if(isEmpty)
        {
            rootView.findViewById(R.id.phoneEmptyLayout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.sv_edit_info).setVisibility(View.GONE);
        }else {
            rootView.findViewById(R.id.phoneEmptyLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.sv_edit_info).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.psdk_edit_personal_info;
    }

    /**
     * 刷新装饰品
     */
    private void refreshPendantIcon()
    {
        if(pendantIcon == null)
        {
            return;
        }

        // The pendant image is shown only when the switch is on and AvatarUtils returns a
        // non-empty URL; otherwise it is removed from the layout.
        String pendantInfo = AvatarUtils.getPendantUrl();

        if(pendantEnabled && !StringUtils2.isEmpty(pendantInfo))
        {
            pendantIcon.setImageURI(pendantInfo);
            pendantIcon.setVisibility(View.VISIBLE);
        }else{
            pendantIcon.setVisibility(View.GONE);
        }
    }

    private void startVerification()
    {
        // Opens the avatar helper's import menu.
        avatarHelper.showImportMenuAction();
    }

    private void refreshCity()
    {
        View cityDiv = rootView.findViewById(R.id.city_layout);
        View cityDivLine = rootView.findViewById(R.id.line_city);

        // With either static list empty the location row and its divider are hidden. Its click
        // listener is attached only in the non-empty branch, so the picker cannot open without
        // data.
        if(ProvinceItem.provinces.isEmpty() || CityItem.citiesByProvince.isEmpty())
        {
            // 没有获取到城市列表,隐藏城市
            cityDiv.setVisibility(View.GONE);
            cityDivLine.setVisibility(View.GONE);
        }else
        {
            cityDiv.setVisibility(View.VISIBLE);
            cityDiv.setOnClickListener(this);
            cityDivLine.setVisibility(View.VISIBLE);
            if(ProvinceItem.currentProvince != null && CityItem.currentCity != null)
            {
                // 比如北京,北京都显示北京
                if(TextUtils.equals(ProvinceItem.currentProvince.provinceName, CityItem.currentCity.cityCode))
                {
                    cityView.setText(CityItem.currentCity.cityCode);
                }
                else
                {
                    String cityText = ProvinceItem.currentProvince.provinceName + " " + CityItem.currentCity.cityCode;
                    cityView.setText(cityText);
                }
            }else{
                cityView.setText(null);
            }
        }
        updateProgressBar();
    }

    private void refreshUserInfo()
    {
        UserInfo userInfo = UserInfoManager.getCurrentUser();
        // Returns without changes when there is no cached user or login response, or when the
        // fragment is not added.
        if(userInfo == null || userInfo.getLoginResponse() == null || !isAdded())
        {
            return;
        }

        String unmae = userInfo.getLoginResponse().uname;
        String sign = userInfo.getLoginResponse().self_intro;
        // The nickname is written only when its hidden flag is clear; the signature is always
        // written, even when empty.
        if(!PassportPrefs.isNickHidden())
        {
            nicknameView.setText(unmae);
        }
        signView.setText(sign);
    }

    private void goBack()
    {
        if(!isAdded())
        {
            return;
        }

        // Leaves through the activity's page stack rather than finishing the activity.
        activity.onBackPressedPage();
    }

    private void updateProgressBar()
    {
        // Runs before any view update because the progress views and activity resources need an
        // attached fragment.
        if(!isAdded())
        {
            return;
        }

        int completeCount = 0;

        // 头像
        if(!PassportPrefs.isIconHidden())
        {
            completeCount++;
        }

        // 昵称
        if(!PassportPrefs.isNickHidden())
        {
            completeCount++;
        }

        // 生日
        if(!PassportPrefs.isBirthdayHidden())
        {
            completeCount++;
        }

        // 所在地
        if(!PassportPrefs.isCityHidden() && !PassportPrefs.isProvinceHidden())
        {
            completeCount++;
        }

        // 性别
        if(!PassportPrefs.isGenderHidden())
        {
            completeCount++;
        }
        // 个人介绍
        if(!PassportPrefs.isSelfIntroHidden())
        {
            completeCount++;
        }

        // Six steps in all. For example, with avatar, nickname and gender complete and the rest
        // hidden, the count is 3: the normal drawable shows 3 of 6 with the "cur_process" text.
        progressBar.setMax(6);

        topProcessLayout.setVisibility(View.VISIBLE);
        progressDivider.setVisibility(View.VISIBLE);

        // A count of 0 hides the bar and shows the zero-progress text instead of an empty bar.
        if(completeCount == 0)
        {
            progressBar.setVisibility(View.GONE);
            progressText.setTextColor(activity.getResources().getColor(R.color.psdk_progress_text_color));
            progressText.setText(activity.getString(R.string.psdk_edit_info_zero));
        }
        else if(completeCount == 6)
        {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.psdk_editinfo_progress_bg_green));
            progressBar.setProgress(completeCount);

            ColorScheme colors = ThemeManager.getInstance().getColorScheme();
            progressText.setTextColor(StringUtils2.parseColor(colors.progressActive));
            progressText.setText(activity.getString(R.string.psdk_editinfo_cur_process, completeCount));
            // The top guide is hidden only when the guide is still enabled, which is true only on
            // the first run after onViewCreated.
            if(isGuideEnabled())
            {
                rootView.findViewById(R.id.psdk_ll_top_guide).setVisibility(View.GONE);
            }
        }
        else
        {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.psdk_editinfo_progress_bg));
            progressBar.setProgress(completeCount);
            progressText.setTextColor(activity.getResources().getColor(R.color.psdk_progress_text_color));
            progressText.setText(activity.getString(R.string.psdk_editinfo_cur_process, completeCount));
        }

        setGuideEnabled(false);
    }

    private void applyLoginResponse(UserInfo.LoginResponse response)
    {
        // Switches from the empty state to the content view and dismisses the loading dialog
        // before filling fields.
        setEmptyState(false);
        activity.dismissLoading();
        if(response != null)
        {
            avatarHelper.setAvatarUrl(response.icon);

            if(!PassportPrefs.isNickHidden())
            {
                nicknameView.setText(response.uname);
            }

            if(!PassportPrefs.isSelfIntroHidden())
            {
                signView.setText(response.self_intro);
            }

            if(!isBaseLine)
            {
                // Gender text comes from EditInfoUtils and the birthday from seconds formatted as
                // a date. Each is written, and recolored as filled, only when the result is
                // non-empty.
                String genderStr = EditInfoUtils.getGenderText(activity, response.gender);
                if(!StringUtils2.isEmpty(genderStr))
                {
                    genderView.setText(genderStr);
                    setTextColorByState(genderView, false);
                }

                String date = EditInfoUtils.formatSecondsToDate(response.birthday);
                if(!StringUtils2.isEmpty(date))
                {
                    birthdayView.setText(date);
                    setTextColorByState(birthdayView, false);
                }
            }

            uname = response.uname;

            // The passport module's user, requested with PassportExBean 302, gets the response's
            // icon and nickname and is saved as the current user.
            UserInfo user = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(302));

            if(user != null && user.getLoginResponse() != null)
            {
                user.getLoginResponse().icon = response.icon;
                user.getLoginResponse().uname = response.uname;
                UserInfo.LoginResponse loginResponse = user.getLoginResponse();
                loginResponse.uname = response.uname;
                loginResponse.icon = response.icon;
                user.setLoginResponse(loginResponse);
                UserInfoManager.saveCurrentUser(user);

                // Rebuilds the birthday popup from the birthday text filled in above.
                showBirthdayPicker();
            }
        }
        updateAuditingTip();
    }

    private void loadUserInfo()
    {
        activity.showLoadingMessage(activity.getString(R.string.psdk_phone_loading_data_waiting));
        // Requests the login response through the passport module, then fetches the city list.
        // Both city-list outcomes apply the response, so location data is optional and the page
        // still loads without it.
        ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(204), new Callback<UserInfo.LoginResponse>()
        {
            @Override
            public void onSuccess(final UserInfo.LoginResponse response)
            {
                AccountApi.getCityList(new ResultCallback<JSONObject>()
                {
                    @Override
                    public void onSuccess(JSONObject data)
                    {
                        // Province and city lists are parsed only from non-null data; otherwise
                        // the static lists keep whatever they already held.
                        if (data != null)
                        {
                            ProvinceItem.parseProvinces(data);
                            CityItem.parseCities(data);
                        }

                        applyResponse(response);
                    }

                    @Override
                    public void onFailed(Object data)
                    {
                        applyResponse(response);
                    }

                    private void applyResponse(UserInfo.LoginResponse response)
                    {
                        // Flags are loaded before applying the response so the tracking events
                        // sent below carry them. A null response leaves the page unfilled.
                        loginResponse = response;
                        loadFlags();
                        if(loginResponse != null)
                        {
                            applyLoginResponse(loginResponse);

                            // The static selections are synced with the login data before
                            // refreshCity reads them to build the location label.
                            ProvinceItem.syncProvinceWithLogin();
                            CityItem.syncCityWithLogin();
                            refreshCity();

                            updateProgressBar();
                            sendTrackingStatus();
                        }
                    }
                });
            }

            @Override
            public void onFail(Object data)
            {
                // On failure the retry layout replaces the content, as long as the fragment is
                // still added.
                if(!isAdded())
                {
                    return;
                }
                activity.dismissLoading();
                setEmptyState(true);
            }
        });
    }

    private void sendTrackingStatus()
    {
        // Sends one block-show event per field with that field's "0"/"1" flag.
        LoginErrorHandler.sendBlockShow("psprt_icon", "profile_edit", iconFlagValue);
        LoginErrorHandler.sendBlockShow("psprt_nkname", "profile_edit", nicknameFlagValue);
        LoginErrorHandler.sendBlockShow("psprt_sign", "profile_edit", signFlag);
        LoginErrorHandler.sendBlockShow("psprt_gend", "profile_edit", genderFlag);
        LoginErrorHandler.sendBlockShow("psprt_birth", "profile_edit", birthdayFlag);
        LoginErrorHandler.sendBlockShow("psprt_pos", "profile_edit", cityFlag);
    }

    private void setGuideEnabled(boolean guideEnabled)
    {
        this.guideEnabled = guideEnabled;
    }

    private void bindClick(int resId)
    {
        // Skips ids missing from the layout, so a layout without one of the rows does not throw.
        if(rootView != null && rootView.findViewById(resId) != null)
        {
            rootView.findViewById(resId).setOnClickListener(this);
        }
    }

    private void setTextColorByState(TextView textView, boolean isHint)
    {
        ColorScheme colors = ThemeManager.getInstance().getColorScheme();
        if(textView != null)
        {
            // isHint picks the theme hint color; otherwise the primary text color, used for filled
            // values.
            textView.setTextColor(StringUtils2.parseColor(isHint ? colors.textHint : colors.textPrimary));
        }
    }

    @Override
    public void onInputChanged(String txt)
    {
        // A non-blank nickname that differs from the loaded one goes through updateSaveState; any
        // other text goes through refreshProgress. Both paths end in updateProgressBar.
        if (uname != null && !uname.equals(txt) && EditInfoUtils.isNotBlank(txt))
        {
            updateSaveState();
            return;
        }

        refreshProgress();
    }

    @Override
    public void updateSaveState()
    {
        updateProgressBar();
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event)
    {
        // While any popup is showing, the back key is consumed so the page stays open; the popup
        // itself is not dismissed here.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(avatarHelper != null && avatarHelper.popupMenu != null && avatarHelper.popupMenu.isShowing())
            {
                return true;
            }

            if(genderPopup != null && genderPopup.isShowing())
            {
                return true;
            }

            if(birthdayPicker != null && birthdayPicker.isShowing())
            {
                return true;
            }

            if(cityPicker != null && cityPicker.isShowing())
            {
                return true;
            }
        }

        return super.handleKeyEvent(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the avatar helper's state with the fragment; the same savedInstanceState is passed
        // to the helper's constructor in onViewCreated.
        avatarHelper.saveState(outState);
    }

    private void initData()
    {
        calendar = Calendar.getInstance();
        // The baseline flow hides the signature row, shows the registration success dialog and
        // sends its page event; other flows report through LoginErrorHandler.
        if(isBaseLine)
        {
            signLayout.setVisibility(View.GONE);
            new RegisterSuccessDialog(activity).show();
            PingbackSender.sendPageShow(getEventSource());
        }else{
            LoginErrorHandler.sendPageShow(getEventSource());
        }
        PingbackSender.sendPageShow("profile_edit");
        // Fills the nickname and signature from the cached user before the network load completes.
        refreshUserInfo();
    }

    /**
     * Binds the click rows that are always present; the location row is bound in refreshCity and
     * the import rows in initViews.
     */
    public void initClickListeners()
    {
        bindClick(R.id.psdk_ll_avatar_real);
        bindClick(R.id.sex_layout);
        bindClick(R.id.birth_layout);
        bindClick(R.id.phoneEmptyLayout);
        bindClick(R.id.nickname_layout);
        bindClick(R.id.sign_layout);
    }
}
