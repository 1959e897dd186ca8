/*
 * Runs a half-screen avatar picker page, with AvatarPicker doing the actual picking. The fragment
 * acts as the picker's view: it forwards option clicks and activity results to it, and receives
 * showSaving, hideSaving and onTipShown with the resulting icon URL. The from code decides where
 * both back navigation and a finished pick lead: 1000 opens the full edit page, 1002 the single
 * avatar page, and any other value exits. It is kept in saved state so it survives recreation.
 */
package app.editinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.psdk.exui.R;

import app.lite.BaseLiteFragment;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import passport.edit.AvatarPicker;
import passport.profile.EditNickSignView;
import account.UserSession;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class PhotoSelectUi extends BaseLiteFragment implements EditNickSignView {

    /**
     * Read from the arguments on first creation and from saved state afterwards. dispatchFrom
     * reads it on every exit path.
     */
    private int from;
    private View rootView;
    private ImageView closeButton;
    private ImageView backButton;
    private TextView imagesLeftView;
    private TextView imagesRightView;
    private TextView titleView;

    /**
     * Created in createContentView2 from the inflated root, so it exists only after the view is
     * built. onActivityResult dereferences it.
     */
    private AvatarPicker picker;

    /**
     * Hides the regular title and shows the centred one with fixed guide text. The null check lets
     * a layout without the centred title simply show none.
     */
    private void updateTitle() {
        rootView.findViewById(R.id.psdk_half_info_title).setVisibility(View.GONE);

        TextView titleView = rootView.findViewById(R.id.psdk_half_info_title_middle);
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.psdk_change_info_guide_icon_title_new);
        }

    }

    /**
     * Shared by the back button, the close button and the back key. When the icon hidden pref is
     * set the target gets null; otherwise it gets the session's avatar URL.
     */
    private void onBackClicked() {
        dispatchFrom(from, PassportPrefs.isIconHidden() ? null :
                UserSession.getAvatarUrl());
    }

    /**
     * Routes on the code: 1000 goes to the full edit page and 1002 to the single avatar page, both
     * with iconUrl. Any other code, such as 0 from missing arguments, just exits.
     */
    private void dispatchFrom(int from, String iconUrl) {
        switch (from) {
            case 1000: {
                LiteEditInfoUI.launch(activity, iconUrl);
                break;
            }
            case 1002: {
                SingleAvatarUi.show(activity, iconUrl);
                break;
            }
            default: {
                exitPage();
                break;
            }
        }
    }

    /**
     * The same key is used by onCreate and onSaveInstanceState, so fresh and restored instances
     * read one value.
     */
    public static PhotoSelectUi newInstance(int from) {
        Bundle bundle = new Bundle();
        bundle.putInt("LitePhotoSelectUI_FROM", from);
        PhotoSelectUi ui = new PhotoSelectUi();
        ui.setArguments(bundle);
        return ui;
    }

    public static void show(LiteAccountActivity liteAccountActivity, int from) {
        newInstance(from).showInActivity(liteAccountActivity, "LitePhotoSelectUI");
    }

    /**
     * Empty EditNickSignView callbacks. This page acts only on the saving callbacks and
     * onTipShown.
     */
    @Override
    public void onInputChanged(String input) {

    }

    @Override
    public void updateSaveState() {

    }

    @Override
    public void onSaveResult(String result) {

    }

    @Override
    protected void onBackKeyPressed() {
        onBackClicked();

    }

    @Override
    public void showSaving() {
        // Paired with hideSaving, which dismisses the same activity loading message.
        activity.showLoadingMessage(getString(R.string.psdk_tips_saving));
    }

    @Override
    public View createContentView2(Bundle savedInstanceState) {
        rootView = createContentView();
        updateTitle();

        // The picker is given this fragment in two roles, the inflated root, and the saved-state
        // bundle. It must be built after createContentView has returned rootView.
        picker = new AvatarPicker(activity, this, this, rootView,
                savedInstanceState);

        closeButton = rootView.findViewById(R.id.psdk_half_info_close);
        StringUtils2.setDarkLightImage(closeButton, R.drawable.psdk_base_close_42_icon_dark,
                R.drawable.psdk_base_close_42_icon);

        backButton = rootView.findViewById(R.id.psdk_half_info_back);
        backButton.setVisibility(View.VISIBLE);
        StringUtils2.setDarkLightImage(backButton, org.velreren.android.video.ui.account.R.drawable.psdk_back_42_icon_dark,
                org.velreren.android.video.ui.account.R.drawable.psdk_back_42_icon);

        imagesLeftView = rootView.findViewById(R.id.psdk_half_info_images_left);
        imagesRightView = rootView.findViewById(R.id.psdk_half_info_images_right);

        titleView = rootView.findViewById(R.id.psdk_half_info_title);
        // An optional "title" extra on the activity intent replaces the title text, but only when
        // it is non-empty.
        String title = StringUtils2.getStringExtra(activity.getIntent(), "title");

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClicked();
                PingbackSender.sendClick("psprt_icon_back", "psprt_embed_icon_upload");
            }
        });

        imagesLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both option views share this handling and pass their own view id to the picker.
                // Only the pingback name differs between them.
                picker.onPermissionClick(view.getId());
                PingbackSender.sendClick("psprt_photo", "psprt_embed_icon_upload");
            }
        });

        imagesRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picker.onPermissionClick(view.getId());
                PingbackSender.sendClick("psprt_album", "psprt_embed_icon_upload");
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClicked();
                PingbackSender.sendClick("psprt_close", "psprt_embed_icon_upload");
            }
        });

        PingbackSender.sendPageShow("psprt_embed_icon_upload");

        return wrapView(rootView);
    }

    @Override
    public void hideSaving() {
        activity.dismissLoading();
    }

    /**
     * Picks the landscape or portrait layout by the activity's orientation, inflated without a
     * parent.
     */
    protected View createContentView() {
        LiteAccountActivity mActivity = activity;
        return View.inflate(mActivity, mActivity.isLandscape() ?
                R.layout.psdk_half_info_pic_select_land :
                R.layout.psdk_half_info_pic_select, null);
    }

    @Override
    public void onTipShown(final String iconUrl) {
        // The icon hidden pref is cleared before navigating, so a later back press from another
        // page passes the real avatar rather than null.
        PassportPrefs.setIconHidden(false);
        // runOnUiThread keeps the navigation on the main thread whichever thread delivers this
        // callback.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dispatchFrom(from, iconUrl);
            }
        });
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the picker, which is set only once createContentView2 has
        // run.
        picker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the code comes from the arguments. After recreation the saved state
        // wins; for example, a page shown with 1002 and then rotated restores 1002.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                from = bundle.getInt("LitePhotoSelectUI_FROM");
            }
            return;
        }
        from = savedInstanceState.getInt("LitePhotoSelectUI_FROM");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores from under the argument key so onCreate can restore it after recreation.
        outState.putInt("LitePhotoSelectUI_FROM", from);
    }
}
