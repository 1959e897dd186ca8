/*
 * Shows a half-screen prompt with the user's current name and avatar, offering either to keep them
 * or to go on to edit them. The static show methods build the fragment through newInstance, which
 * packs a source code and an optional image URL into the arguments. onCreate reads those arguments
 * back into the fields that createContentView2 and the click handlers use. Keeping the current
 * profile through confirm, close or the back key runs checkPublishRestriction and then leaves the
 * page. The improve button opens either a nickname-only page or the full edit page. Each action
 * sends a click pingback tagged with this page.
 */
package app.editinfo;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.psdk.exui.R;

import app.lite.BaseLiteFragment;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import auth.scan.LoginSession;
import account.UserInfoManager;
import account.UserSession;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import psdk.view.PDV;

public class InfoDefaultUi extends BaseLiteFragment {

    private PDV avatarView;
    private TextView defaultTextView;
    private TextView confirmButton;
    private TextView betterButton;
    private ImageView closeButton;
    private View rootView;

    /**
     * Image URL from the arguments. When it is non-empty it takes precedence over the account
     * avatar, and it is also handed on to the full edit page.
     */
    private String imageUrl;
    /**
     * Source code from the arguments. Only the value 201 is tested. It stays 0 when there are no
     * arguments.
     */
    private int from;

    /**
     * Shows the reminder toast only when all of these hold: remember-me is on, the login came
     * through phone, and at least one of the nickname or icon hidden prefs is set. Otherwise it
     * does nothing. Every leave path calls it, so the reminder appears however the user exits.
     */
    private void checkPublishRestriction() {
        if (LoginSession.getInstance().isRememberMe()) {
            boolean nickHidden = PassportPrefs.isNickHidden();
            boolean iconHidden = PassportPrefs.isIconHidden();
            if (LoginSession.getInstance().isLoginByPhone() &&
                    (nickHidden || iconHidden)) {
                ToastUtils2.showToast(UserInfoManager.getContext(),
                        R.string.psdk_modify_nickname_and_icon_can_publish);
            }
        }
    }

    /**
     * The layout is chosen from the activity's orientation at inflation time. It is inflated
     * without a parent, and createContentView2 passes it to wrapView.
     */
    private View createContentView() {
        LiteAccountActivity mActivity = activity;
        return View.inflate(mActivity, mActivity.isLandscape() ?
                R.layout.psdk_half_info_avater_nickname_default_land :
                R.layout.psdk_half_info_avater_nickname_default, null);
    }

    /**
     * The argument keys here must match the ones onCreate reads.
     */
    public static InfoDefaultUi newInstance(int from, String url) {
        InfoDefaultUi ui = new InfoDefaultUi();

        Bundle bundle = new Bundle();
        bundle.putInt("KEY_FROM", from);
        bundle.putString("KEY_IMG_URL", url);
        ui.setArguments(bundle);
        return ui;
    }

    public static void show(LiteAccountActivity liteAccountActivity, int from) {
        show(liteAccountActivity, from, null);
    }

    /**
     * url may be null; the two-argument show passes null.
     */
    public static void show(LiteAccountActivity liteAccountActivity, int from, String url) {
        newInstance(from, url).showInActivity(liteAccountActivity, "LiteInfoDefaultUI");
    }

    @Override
    protected void onBackKeyPressed() {
        checkPublishRestriction();
        exitPage();

    }

    @Override
    public View createContentView2(Bundle savedInstanceState) {
        rootView = createContentView();

        closeButton = rootView.findViewById(R.id.psdk_half_info_close);
        StringUtils2.setDarkLightImage(closeButton, R.drawable.psdk_base_close_42_icon_dark,
                R.drawable.psdk_base_close_42_icon);

        avatarView = rootView.findViewById(R.id.psdk_half_info_avatar);
        defaultTextView = rootView.findViewById(R.id.psdk_half_info_text_default);
        // The default text is a format string filled with the session's user name.
        defaultTextView.setText(activity.getString(R.string.psdk_half_info_text_default,
                UserSession.getUserName()));

        confirmButton = rootView.findViewById(R.id.psdk_half_info_confirm);
        betterButton = rootView.findViewById(R.id.psdk_half_info_better);

        // Avatar order: the passed URL first, then the session avatar. If both are empty, the view
        // keeps whatever image the layout gives it.
        if (!TextUtils.isEmpty(imageUrl)) {
            avatarView.setImageURI(Uri.parse(imageUrl));
        } else {
            String iconUrl = UserSession.getAvatarUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                avatarView.setImageURI(Uri.parse(iconUrl));
            }
        }


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPublishRestriction();
                exitPage();
                PingbackSender.sendClick("psprt_nkic_leave", "psprt_embed_nkic_close");
            }
        });

        betterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only from == 201 goes to the nickname page. Any other value, including 0 when no
                // arguments were set, opens the full edit page with imageUrl, which may be null.
                if (from == 201) {
                    SingleNicknameFragment.show(activity);
                } else {
                    LiteEditInfoUI.launch(activity, imageUrl);
                }
                PingbackSender.sendClick("psprt_nkic_reback", "psprt_embed_nkic_close");
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPublishRestriction();
                exitPage();
                PingbackSender.sendClick("psprt_close", "psprt_embed_nkic_close");
            }
        });

        PingbackSender.sendPageShow("psprt_embed_nkic_close");

        return wrapView(rootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, from stays 0 and imageUrl stays null, which sends the improve button
        // to the full edit page.
        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getInt("KEY_FROM");
            imageUrl = bundle.getString("KEY_IMG_URL");
        }
    }

}
