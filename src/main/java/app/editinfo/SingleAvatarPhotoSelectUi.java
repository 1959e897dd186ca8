/*
 * Runs a half-screen avatar picker page in the same way as PhotoSelectUi, but with AvatarPicker2
 * and an extra single-page flag. Option clicks and activity results go to the picker. The picker
 * reports back through showSaving, hideSaving and onTipShown with the chosen icon value. The from
 * code routes every exit: 100 opens the full edit page, 102 reopens SingleAvatarUi with the value
 * and the flag, and any other code exits. Both the code and the flag are kept in saved state, so a
 * recreated page routes the same way. Unlike PhotoSelectUi, it never touches the icon hidden pref.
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
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import passport.edit.AvatarPicker2;
import passport.profile.EditNickSignView;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class SingleAvatarPhotoSelectUi extends BaseLiteFragment implements EditNickSignView {

    /**
     * Read from the arguments first and from saved state after recreation. Only 100 and 102 are
     * routed specially.
     */
    private int from;
    private View rootView;
    private ImageView closeButton;
    private ImageView backButton;
    private TextView imagesLeftView;
    private TextView imagesRightView;
    private TextView titleView;
    /**
     * Carried unchanged from SingleAvatarUi and back to it through case 102, so that page keeps
     * its single-page behaviour after the round trip.
     */
    private boolean singleAvatarPage;

    /**
     * Built in createContentView2, so it is non-null only after the view exists. onActivityResult
     * forwards to it.
     */
    private AvatarPicker2 picker;

    /**
     * Hides the plain title and shows the centred one with the default guide text. The centred
     * view is optional in the layout.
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
     * For code 102, SingleAvatarUi receives iconUrl as its local image path. A null or empty value
     * there shows the upload placeholder, because that page tests it with TextUtils.isEmpty.
     */
    private void dispatchFrom(int from, String iconUrl) {
        switch (from) {
            case 100: {
                LiteEditInfoUI.launch(activity, iconUrl);
                break;
            }
            case 102: {
                SingleAvatarUi.show(activity, iconUrl, singleAvatarPage);
                break;
            }
            default: {
                exitPage();
                break;
            }
        }
    }

    /**
     * Both keys are read back in onCreate and written again in onSaveInstanceState.
     */
    public static SingleAvatarPhotoSelectUi newInstance(int from, boolean showSingle) {
        Bundle bundle = new Bundle();
        bundle.putInt("LitePhotoSelectUI_FROM", from);
        bundle.putBoolean("from_single_avatar_show_page", showSingle);
        SingleAvatarPhotoSelectUi ui = new SingleAvatarPhotoSelectUi();
        ui.setArguments(bundle);
        return ui;
    }

    public static void show(LiteAccountActivity liteAccountActivity, int from, boolean showSingle) {
        newInstance(from, showSingle).showInActivity(liteAccountActivity, "LitePhotoSelectUI");
    }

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
        // The back key routes with null. With code 102 it reopens SingleAvatarUi with no image.
        dispatchFrom(from, null);
    }

    @Override
    public void showSaving() {
        activity.showLoadingMessage(getString(R.string.psdk_tips_saving));
    }

    @Override
    public View createContentView2(Bundle savedInstanceState) {
        rootView = createContentView();
        updateTitle();

        // The picker gets this fragment in two roles, the inflated root, and the saved-state
        // bundle. It must be built after inflation.
        picker = new AvatarPicker2(activity, this, this, rootView,
                savedInstanceState);

        closeButton = rootView.findViewById(R.id.psdk_half_info_close);
        StringUtils2.setDarkLightImage(closeButton, R.drawable.psdk_base_close_42_icon_dark,
                R.drawable.psdk_base_close_42_icon);

        backButton = rootView.findViewById(R.id.psdk_half_info_back);
        StringUtils2.setDarkLightImage(backButton, org.velreren.android.video.ui.account.R.drawable.psdk_back_42_icon_dark,
                org.velreren.android.video.ui.account.R.drawable.psdk_back_42_icon);
        imagesLeftView = rootView.findViewById(R.id.psdk_half_info_images_left);
        imagesRightView = rootView.findViewById(R.id.psdk_half_info_images_right);

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button passes an empty string, while the back key and close pass null.
                // Both count as empty on the SingleAvatarUi side.
                dispatchFrom(from, "");
                PingbackSender.sendClick("psprt_icon_back", "psprt_embed_icon_upload");
            }
        });

        titleView = rootView.findViewById(R.id.psdk_half_info_title);
        // An optional "title" extra on the activity intent replaces the title text only when it is
        // non-empty.
        String title = StringUtils2.getStringExtra(activity.getIntent(), "title");

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        imagesLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both option views share this handler and pass their own view id to the picker.
                // Only the pingback name differs.
                picker.onImageClick(view.getId());
                PingbackSender.sendClick("psprt_photo", "psprt_embed_icon_upload");
            }
        });

        imagesRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picker.onImageClick(view.getId());
                PingbackSender.sendClick("psprt_album", "psprt_embed_icon_upload");
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchFrom(from, null);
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
     * Uses the same picture-select layouts as PhotoSelectUi, chosen by orientation.
     */
    protected View createContentView() {
        LiteAccountActivity mActivity = activity;
        return View.inflate(mActivity, mActivity.isLandscape() ?
                R.layout.psdk_half_info_pic_select_land :
                R.layout.psdk_half_info_pic_select, null);
    }

    @Override
    public void onTipShown(final String iconUrl) {
        // Navigation is posted to the UI thread because this callback may arrive on another
        // thread. With code 102, the value becomes the preview path on SingleAvatarUi.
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
        // Results reach the picker only once createContentView2 has assigned it.
        picker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First creation reads the arguments. After recreation the saved state is used instead, so
        // both from and singleAvatarPage survive, for example, a rotation.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                from = bundle.getInt("LitePhotoSelectUI_FROM");
                singleAvatarPage = bundle.getBoolean("from_single_avatar_show_page");
            }
            return;
        }
        from = savedInstanceState.getInt("LitePhotoSelectUI_FROM");
        singleAvatarPage = savedInstanceState.getBoolean("from_single_avatar_show_page");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("LitePhotoSelectUI_FROM", from);
        outState.putBoolean("from_single_avatar_show_page", singleAvatarPage);
    }
}
