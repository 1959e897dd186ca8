/*
 * A fragment dialog that logs the user out and shows a message taken from its arguments. Its
 * buttons either close it or open a sale link or a VIP page, and pingbacks are sent along the way.
 * onCreateView reads the arguments and picks the layout. initView runs on every onResume: it fills
 * the views, performs the logout and wires the clicks. msgType picks the page tag, and types 1 and
 * 2 on a compact device use the new style, with texts and images from PhoneConfig. show commits
 * with state loss allowed, and onDismiss forwards to an optional listener.
 */
package app.dialog3;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.LogUtils2;

import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import app.passport.retry.UserSession;
import account.ui.helper.PBUIHelper;
import app.login3.PhoneConfig;
import account.UserInfoManager;

import java.lang.ref.WeakReference;

import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.imageloader.ImageLoader;

import psdk.view.PTV;

public class OfflineDialog extends DialogFragment {

    /**
     * Held weakly so the dialog does not keep the activity alive; get() may return null once the
     * activity is collected.
     */
    private WeakReference<Activity> activityRef;
    private String message;
    private String highlightText;
    private String subMessage;
    private String linkUrl;
    /**
     * Read from msg_type. A value of 1 gives the devmain tag and sale block, any other value gives
     * the devover ones, and 2 also sets logout type 11.
     */
    private int msgType;


    private View rootView;
    /**
     * Optional; onDismiss calls it with rootView as its argument.
     */
    private View.OnClickListener dismissListener;

    public OfflineDialog(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    private String getPageTag() {
        return msgType == 1 ? "offline-devmain" : "offline-devover";
    }

    /**
     * Hands an action/url bundle to the user info client's restoreState; the url is link_url,
     * which is null when that argument was absent.
     */
    private void openWebView(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "webview");
        bundle.putString("url", url);
        UserInfoManager.getClient().restoreState(bundle);
    }

    /**
     * Re-checks the device on each call, and the layout picked in onCreateView and the branch
     * taken in initView both depend on it agreeing.
     */
    private boolean isNewStyle() {
        return (msgType == 1 || msgType == 2) && PBUIHelper.isCompactDevice();
    }

    private void initView() {
        TextView leftTv = rootView.findViewById(R.id.tv_left);
        TextView rightTv = rootView.findViewById(R.id.tv_right);
        TextView originPriceTv = rootView.findViewById(R.id.tv_origin_price);
        TextView contentTv = rootView.findViewById(R.id.tv_text);
        TextView topTv = rootView.findViewById(R.id.v_top);
        LinearLayout linearLayout = rootView.findViewById(R.id.psdk_dialog_two_layout);
        RelativeLayout relativeLayout = rootView.findViewById(R.id.psdk_dialog_only_layout);

        // An empty message closes the dialog before the logout, the click wiring and the page-show
        // pingback.
        if (StringUtils2.isEmpty(message)) {
            dismiss();
            return;
        }

        // Runs each time initView does, which is on each resume, before any view is filled.
        app.passport.retry.LoginManager.getInstance().logoutImpl(true, UserInfo.USER_STATUS.LOGOUT, 1);

        // New style: single-button layout with PhoneConfig texts, where the bubble shows only when
        // text3 is non-empty.
        if (isNewStyle()) {
            linearLayout.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);

            contentTv.setText(PhoneConfig.text1);
            originPriceTv.setVisibility(View.GONE);

            PTV onlyJumpTv = rootView.findViewById(R.id.tv_only_jump);
            TextView vipBubbleTv = rootView.findViewById(R.id.psdk_dialog_vip_bubble);
            onlyJumpTv.setText(PhoneConfig.text2);

            if (!StringUtils2.isEmpty(PhoneConfig.text3)) {
                vipBubbleTv.setText(PhoneConfig.text3);
                vipBubbleTv.setVisibility(View.VISIBLE);
            } else {
                vipBubbleTv.setVisibility(View.GONE);
            }

            ImageView closeIv = rootView.findViewById(R.id.psdk_bottom_close_iv);
            closeIv.setVisibility(View.VISIBLE);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            ImageView closeIv = rootView.findViewById(R.id.psdk_bottom_close_iv);
            closeIv.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);

            // Wraps every occurrence of highlightText in a font tag and renders the result as
            // HTML, so "Save 50%" with highlight "50%" shows 50% in #ff5533; highlightText must be
            // non-null, because String.replace throws on a null target.
            String display = message.replace(highlightText, "<font color='#ff5533'>" + highlightText + "</font>");
            contentTv.setText(Html.fromHtml(display));
            originPriceTv.setVisibility(View.VISIBLE);
            // Draws subMessage with a strike-through line.
            originPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originPriceTv.setText(subMessage);
        }

        ImageView topImg = rootView.findViewById(R.id.container);
        String imageUrlLocal = StringUtils2.getLocalFilePath("device_offline_dialog_header.png");
        LogUtils2.debug("OfflineDialog--->", "local top image Url is : " + imageUrlLocal);

        if (isNewStyle() && !StringUtils2.isEmpty(PhoneConfig.pic1)) {
            topImg.setTag(PhoneConfig.pic1);
            ImageLoader.loadImage(topImg);
        } else if (!StringUtils2.isEmpty(imageUrlLocal)) {
            topTv.setText("");
            Uri fileUri = Uri.parse("file://" + imageUrlLocal);
            topImg.setImageURI(fileUri);
        }
        leftTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sale click: sends the click pingback with the type-specific block, opens
                // linkUrl, then closes the dialog.
                String block = msgType == 1 ? "offline-devmain-sale" : "offline-devover-sale";
                PingbackSender.sendClick(block, "Passport", getPageTag());
                openWebView(linkUrl);
                dismiss();
            }
        });
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The referenced activity may already be gone, and get() then passes null to
                // openVipPage.
                if (activityRef != null) {
                    PhoneConfig.openVipPage(activityRef.get(), getPageTag(), "text2_rseat");
                    PingbackSender.sendPingbackWithBlock("20", getPageTag(), PhoneConfig.block, "text2_rseat", "56", PhoneConfig.fc);
                }
                dismiss();
            }
        });

        // The page-show pingback is sent on every resume, not once per dialog.
        if (msgType == 2) {
            UserSession.getInstance().setLogoutType(11);
        }
        PingbackSender.sendPageShow(getPageTag());
    }

    public void setDismissListener(View.OnClickListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            message = bundle.getString("msg");
            highlightText = bundle.getString("msg_highlight");
            subMessage = bundle.getString("sub_msg");
            linkUrl = bundle.getString("link_url");
            msgType = bundle.getInt("msg_type");

        }
        // The layout must provide the views that the matching initView branch looks up, such as
        // tv_only_jump for the new style.
        int layoutRes = isNewStyle() ? org.velreren.android.video.ui.account.R.layout.psdk_dialog_offline_new : org.velreren.android.video.ui.account.R.layout.psdk_dialog_offline;
        rootView = inflater.inflate(layoutRes, container, false);
        // requestFeature has to run before the dialog's content is set, which DialogFragment does
        // after onCreateView returns.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        // The new style sends two show pingbacks, 36 and 21, when the view is created, in addition
        // to the page-show sent from initView.
        if (isNewStyle()) {
            PingbackSender.sendPingbackWithBlock("36", getPageTag(), PhoneConfig.block, PhoneConfig.rseat, "56", PhoneConfig.fc);
            PingbackSender.sendPingbackWithBlock("21", getPageTag(), PhoneConfig.block, "", "56", PhoneConfig.fc);
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the fragment's own dismiss handling, and rootView is null if the
        // dialog is dismissed before onCreateView.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onClick(rootView);
        }
    }

    @Override
    public void onResume() {
        // initView runs before super.onResume on every resume, so the logout, the listeners and
        // the page-show pingback repeat each time.
        initView();
        super.onResume();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
