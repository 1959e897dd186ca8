/*
 * Shows a centred, dimmed dialog that lists the accounts in a MultiAccountResult, so the user can
 * pick one to sign in with or dismiss the prompt. The caller must hand over the data and callback
 * through setAccountData before the dialog starts, because onStart reads them to fill the tip text
 * and build one clickable row per account. Picking a row shows a loading message, stores the
 * chosen account in LoginSession and asks the AccountCallback to select its uid. The cancel and
 * no-longer-remind buttons close the dialog and notify the close listener, and dismissal hides the
 * host's loading message when a PBActivity host is attached.
 */
package account.multiaccount;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import java.util.List;

import colors.ColorScheme;
import colors.ThemeManager;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import psdk.view.PLL;
import psdk.view.PLV;
import psdk.view.PRL;

import auth.scan.LoginSession;

import z2.AccountCallback;
import multiaccount.MultiAccountResult;
public class MultiAccountDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set only when the host is a PBActivity; row clicks and dismissal use it.
     */
    private PBActivity activity;
    private View rootView;
    private TextView tipText;
    private PLL accountListLayout;

    private MultiAccountResult accountInfo;
    private View.OnClickListener closeListener;
    private AccountCallback accountCallback;

    /**
     * Guards populateAccounts, so a fragment restart that runs onStart again does not append the
     * rows a second time.
     */
    private boolean listBuilt = false;

    /**
     * Dismisses first, then notifies the optional close listener, passing null as the clicked
     * view.
     */
    private void onCloseClick() {
        dismiss();
        if (closeListener != null) {
            closeListener.onClick(null);
        }
    }

    /**
     * Fills the tip text once. For a non-empty list it adds a 1px divider followed by a row for
     * each account; a null or empty list leaves only the tip. Each row is a PRL that carries its
     * AccountInfo as its tag, and onClick relies on that to tell rows apart from buttons.
     */
    private void populateAccounts() {
        if (listBuilt) {
            return;
        }
        listBuilt = true;
        tipText.setText(accountInfo.msg);

        List<MultiAccountResult.AccountInfo> accounts = accountInfo.accounts;
        if (accounts == null || accounts.isEmpty()) {
            return;
        }

        // Padding separates the name from its trailing mark icon, margin is the row's left and
        // right inset, and height is the fixed row height, all converted from dp.
        final int padding = StringUtils2.dp2px(10f);
        final int margin = StringUtils2.dp2px(16f);
        final int height = StringUtils2.dp2px(45f);

        ThemeManager manager = ThemeManager.getInstance();
        ColorScheme scheme = manager.getColorScheme();
        for (MultiAccountResult.AccountInfo account : accountInfo.accounts) {
            // line
            PLV lineView = new PLV(activity);
            lineView.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            // item layout
            PRL layout = new PRL(activity);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            layout.setLayoutParams(layoutParams);
            layout.setOnClickListener(this);
            layout.setTag(account);

            // item name
            RelativeLayout.LayoutParams nameParams =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            TextView accountName = new TextView(activity);
            accountName.setLayoutParams(nameParams);
            accountName.setText(account.name);
            accountName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
            accountName.setTextColor(StringUtils2.parseColor(scheme.textPrimary));
            accountName.setSingleLine();
            // Middle ellipsizing keeps both ends of a long name visible on a single line.
            accountName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            accountName.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.psdk_multi_account_mark, 0);
            accountName.setCompoundDrawablePadding(padding);
            layout.addView(accountName);

            accountListLayout.addView(lineView);
            accountListLayout.addView(layout);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PBActivity) {
            activity = (PBActivity) context;
        }
    }

    @Override
    public void onClick(View view) {
        // Only account rows are PRL instances, so their tag is always an AccountInfo. The account
        // is stored in LoginSession before selection so that later steps, such as the switch
        // success toast and SMS verification, can read its name and phone.
        if (view instanceof PRL) {
            activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
            MultiAccountResult.AccountInfo account = (MultiAccountResult.AccountInfo) view.getTag();
            LoginSession.getInstance().setAccountInfo(account);
            accountCallback.selectAccount(account.uid);
            return;
        }
        // Both buttons close the dialog. No-longer-remind also turns off the reminder through the
        // callback, and each button sends its own pingback with the page name.
        if (view != null) {
            int viewId = view.getId();
            if (viewId == R.id.tv_cancel || viewId == R.id.tv_no_longer_remind) {
                onCloseClick();
                if (viewId == R.id.tv_no_longer_remind) {
                    accountCallback.disableRemind();
                    PingbackSender.sendActPingbackWithSeat("Multi_account_noremind", "Passport", getPageName());
                } else {
                    PingbackSender.sendActPingbackWithSeat("Multi_account_cancel", "Passport", getPageName());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.psdk_multi_account, container);

        // Removes the title bar, makes the window background transparent and dims the content
        // behind at 30%.
        if (getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getAttributes().dimAmount = 0.3f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        // Outside touches are ignored. The back key goes through onCloseClick, so the close
        // listener also hears about back presses, and returning true consumes the key.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog()
                .setOnKeyListener(
                        new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(
                                    DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    onCloseClick();
                                    return true;
                                }
                                return false;
                            }
                        });
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the loading message shown by a row click, however the dialog goes away.
        if (activity != null) {
            activity.dismissLoading();
        }
    }

    private String getPageName() {
        return "Multi_account_page";
    }

    @Override
    public void onStart() {
        // Views are looked up again on every start, but rows are built only once because of
        // listBuilt. The page pingback is sent on every start.
        PingbackSender.sendActPingbackSimple(getPageName());
        initView();
        populateAccounts();
        super.onStart();
    }

    private void initView() {
        TextView cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        TextView noRemindView = (TextView) rootView.findViewById(R.id.tv_no_longer_remind);
        tipText = (TextView) rootView.findViewById(R.id.tv_multi_account_tip);
        accountListLayout = (PLL) rootView.findViewById(R.id.pl_multi_account);
        cancelView.setOnClickListener(this);
        noRemindView.setOnClickListener(this);
    }

    /**
     * Must be called before the dialog starts: populateAccounts dereferences info, and onClick
     * uses the callback.
     */
    public void setAccountData(AccountCallback callback, MultiAccountResult info) {
        accountCallback = callback;
        accountInfo = info;
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }
}
