/*
 * Page that asks the user to verify a new device by SMS to the stored phone number. onViewCreated
 * restores the area code and number from saved state or page data, binds the two buttons to this
 * class's onClick and fills the texts. The submit button resends the SMS code through the base
 * class. The appeal button sends a pingback and opens a two-option dialog.
 */
package app.verify2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.passport.switchlogin.PingbackSender;

import account.ui.helper.PBUIHelper;

import app.dialog3.PassportDialogs;

import org.velreren.android.video.ui.account.R;

import passport.phone.ui.BasePhoneSmsFragment;

import app.passport.helper.AccountGuard;

import account.UserInfoManager;

public class VerifyDevicePage extends BasePhoneSmsFragment implements View.OnClickListener
{

    private TextView appealButton;

    private TextView newDeviceMsgView;

    private TextView prompt2View;

    private TextView prompt3View;

    private void bindViews()
    {
        // submitButton is inherited and assigned here. Both buttons share this class as their
        // click listener.
        submitButton = rootView.findViewById(R.id.tv_submit);
        appealButton = rootView.findViewById(R.id.tv_submit2);
        newDeviceMsgView = rootView.findViewById(R.id.tv_newdevice_msg);
        prompt2View = rootView.findViewById(R.id.tv_prompt2);
        prompt3View = rootView.findViewById(R.id.tv_prompt3);
        submitButton.setOnClickListener(this);
        appealButton.setOnClickListener(this);
    }

    private String getAreaPhone()
    {
        // Display form of the phone, built by PBUIHelper.maskWithDefault from the area code and
        // number and shown in prompt3View.
        return PBUIHelper.maskWithDefault(areaCode, phoneNumber);
    }

    @Override
    protected int getAreaType()
    {
        return 4;
    }

    @Override
    protected int getSmsBizType()
    {
        return 12;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.psdk_verify_device;
    }

    private void restoreArguments()
    {
        Object obj = activity.getPageData();
        // Only page data that is a Bundle is read; otherwise areaCode and phoneNumber keep their
        // values.
        if (obj != null && obj instanceof Bundle)
        {
            Bundle bundle = (Bundle)obj;
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
        }
    }

    private void fillTexts()
    {
        prompt2View.setText(getString(R.string.psdk_account_verify_phone));
        // Needs restoreArguments or the saved state to have run first, since the masked phone is
        // built from areaCode and phoneNumber.
        prompt3View.setText(getAreaPhone());
        newDeviceMsgView.setText(R.string.psdk_phone_my_account_primarydevice_mustverify);
    }

    @Override
    protected String getPageTitle()
    {
        return "PhoneVerifyPhoneNum";
    }

    @Override
    protected String getPhoneInputText()
    {
        return phoneNumber;
    }

    @Override
    protected String getStatisticsPage()
    {
        // Every pingback from this page is sent with this empty page name.
        return "";
    }

   
    private void showVerifyDialog()
    {
        PassportDialogs.showChoiceDialog(activity, activity.getString(R.string.psdk_phone_my_account_verify_device_dialog_title), activity.getString(R.string.psdk_phone_my_account_verify_device_dialog_choice1), new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                // First choice: a logged-in user triggers AccountGuard.sendTransition. Otherwise a
                // pingback is sent and the client's initPage runs on this activity.
                if (AccountGuard.isLoggedIn())
                {
                    AccountGuard.sendTransition();
                    return;
                } else
                {
                    PingbackSender.sendClick("psprt_go2feedback", getStatisticsPage());
                    UserInfoManager.getClient().initPage(activity);
                    return;
                }
            }
        },
        activity.getString(R.string.psdk_phone_my_account_verify_device_dialog_choice2), new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                // The second choice only shows a confirmation message.
                PassportDialogs.showMessageDialog(activity, activity.getString(R.string.psdk_phone_my_account_verify_device_dialog_confirm), null, "");
            }
        });
    }

    public void onClick(View view)
    {
        // Dispatches by view id: tv_submit resends the SMS code, and tv_submit2 sends a pingback
        // and opens the appeal dialog.
        int id = view.getId();
        if (id == R.id.tv_submit)
        {
            resendSmsCode();
            return;
        }
        if (id == R.id.tv_submit2)
        {
            PingbackSender.sendClick("psprt_appeal", getStatisticsPage());
            showVerifyDialog();
        }
    }

    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // These keys match the ones onViewCreated reads back.
        bundle.putString("areaCode", areaCode);
        bundle.putString("phoneNumber", phoneNumber);
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        rootView = view;
        // Saved state wins over page data, so a recreated page keeps its number.
        if (bundle != null)
        {
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
        } else
        {
            restoreArguments();
        }
        // rootView must be set before bindViews, and fillTexts must follow bindViews because it
        // writes to the bound views.
        bindViews();
        fillTexts();
        onViewsReady();
    }
}
