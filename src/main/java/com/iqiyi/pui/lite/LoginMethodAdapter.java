/*
 * Renders login-method entries as three kinds of cells: a text button for SMS or password login,
 * an icon for a third-party or app login, and a "more" button. updateItems replaces the backing
 * list. getItemViewType reads each item's viewType, and onCreateViewHolder picks the layout from
 * it. Each holder's bind stores the item's type string as the tag of the clickable view and
 * attaches the adapter's shared clickListener. On a tap, that tag goes to the
 * OnPageIconClickListener given at construction, so the type string is the only data that reaches
 * the callback.
 */
package com.iqiyi.pui.lite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.loginui.IconPagerAdapter.OnPageIconClickListener;
import account.ui.helper.PBUIHelper;
import app.passport.switchlogin.StringUtils2;

import psdk.view.PDV;
import psdk.view.PRL;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.R;

public class LoginMethodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter: updateItems copies the entries in, so a caller's list can change later
     * without affecting the rows.
     */
    private final List<LoginMethodItem> items = new ArrayList<>();
    private final Context context;
    /**
     * Receives the type string of the tapped entry, called only through clickListener.
     */
    private final OnPageIconClickListener callback;

    public LoginMethodAdapter(Context context, OnPageIconClickListener callback) {

        this.context = context;
        this.callback = callback;
    }

    public void updateItems(List<LoginMethodItem> items) {
        // A null or empty list is ignored and the old entries stay shown, so this method cannot
        // clear the list.
        if (items == null || items.size() <= 0) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        // Refreshes every row, since old and new entries are not compared.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position yields -1, which onCreateViewHolder treats like any value other
        // than 0 or 2, giving an icon cell.
        if (position >= 0 && position < items.size()) {
            return items.get(position).viewType;
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type, and every holder gets the
        // same clickListener, so all taps reach one callback.
        if (holder instanceof SmsPwdViewHolder) {
            ((SmsPwdViewHolder) holder).bind(this.items.get(position), clickListener);
        } else if (holder instanceof ThirdLoginImgViewHolder) {
            ((ThirdLoginImgViewHolder) holder).bind(this.items.get(position), clickListener);
        } else if (holder instanceof ThirdLoginMoreViewHolder) {
            ((ThirdLoginMoreViewHolder) holder).bind(this.items.get(position), clickListener);
        }
    }

    // View type 0: SMS/password entry, 2: "more" entry, anything else: third-party icon
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new SmsPwdViewHolder(LayoutInflater.from(context).inflate(R.layout.other_login_sms_pwd_layout, parent, false));
        } else if (viewType == 2) {
            return new ThirdLoginMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.other_login_third_more_layout, parent, false));
        }
        return new ThirdLoginImgViewHolder(LayoutInflater.from(context).inflate(R.layout.other_login_third_img_layout, parent, false));
    }

    /**
     * Text cell whose label and click tag both come from the item's type.
     */
    public static class SmsPwdViewHolder extends RecyclerView.ViewHolder {

        private final TextView loginTextView;
        private final PRL loginLayout;

        public SmsPwdViewHolder(@NonNull View itemView) {
            super(itemView);
            loginTextView = itemView.findViewById(R.id.other_lite_pwd_sms_login_tv);
            loginLayout = itemView.findViewById(R.id.other_lite_pwd_sms_login_layout);
        }

        /**
         * A null item leaves a recycled view with its previous tag and listener.
         */
        public void bind(LoginMethodItem item, View.OnClickListener clickListener) {
            if (item == null) {
                return;
            }
            // clickListener reads this tag and forwards it to the callback, so only a String tag
            // makes the tap do anything.
            loginLayout.setTag(item.type);
            loginLayout.setOnClickListener(clickListener);
            // Only the exact type "LITE_PWD_OTHER" gets the password-login label; any other type,
            // including null, shows the SMS-login label.
            if ("LITE_PWD_OTHER".equals(item.type)) {
                loginTextView.setText("密码登录");
            } else {
                loginTextView.setText("短信登录");
            }
        }
    }

    /**
     * Single-icon cell for provider, fingerprint, QR or other-app login entries.
     */
    public static class ThirdLoginImgViewHolder extends RecyclerView.ViewHolder {

        private final PDV logoView;

        public ThirdLoginImgViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.other_lite_third_login_iv);
        }

        private void bindLogo(@NonNull PDV logoView, String type) {
            // Known provider types choose a dark, light and green drawable triple, and any other
            // string is treated as an app package name. The type must not be null, because a
            // switch on a null String throws NullPointerException.
            switch (type) {
                case "PSDK_QQ":
                    loadIcon(logoView, R.drawable.qq_other_login_dark, R.drawable.qq_other_login_light, R.drawable.psdk_lite_share_login_qq);
                    break;
                case "PSDK_WECHAT":
                    loadIcon(logoView, R.drawable.weixin_other_login_dark, R.drawable.weixin_other_login_light, R.drawable.psdk_lite_share_login_wx);
                    break;
                case "PSDK_SINA":
                    loadIcon(logoView, R.drawable.weibo_other_login_dark, R.drawable.weibo_other_login_lght, R.drawable.psdk_lite_share_login_sina);
                    break;
                case "PSDK_BAIDU":
                    loadIcon(logoView, R.drawable.baidu_other_login_dark, R.drawable.baidu_other_login_light, R.drawable.psdk_lite_share_login_baidu);
                    break;
                case "PSDK_XIAOMI":
                    loadIcon(logoView, R.drawable.xiaomi_other_login_dark, R.drawable.xiaomi_other_login_light, R.drawable.psdk_lite_login_xiaomi);
                    break;
                case "PSDK_FINGER":
                    loadIcon(logoView, R.drawable.finger_other_login_dark, R.drawable.finger_other_login_light, R.drawable.finger_other_login_green);
                    break;
                case "PSDK_QR":
                    loadIcon(logoView, R.drawable.psdk_lite_share_login_qr_dark, R.drawable.psdk_lite_share_login_qr_light, R.drawable.psdk_lite_share_login_qr_green);
                    break;
                default:
                    setPackageIcon(type, logoView);
                    break;
            }
        }

        // The green icon is used in phone login mode; otherwise the dark/light pair is applied to the logo view
        @SuppressLint("ResourceType")
        private void loadIcon(ImageView imageView, @DrawableRes int darkIcon,
                              @DrawableRes int lightIcon, @DrawableRes int greenIcon) {
            // With a null view nothing is set.
            if (imageView == null) {
                return;
            }
            if (PBUIHelper.isPhoneLoginMode()) {
                imageView.setImageResource(greenIcon);
            } else {
                StringUtils2.setDarkLightImage(logoView, darkIcon, lightIcon);
            }
        }

        /**
         * Maps a package name to a fixed icon, with no dark, light or phone-mode variant. An
         * unlisted name sets nothing, so a recycled view keeps its earlier image.
         */
        private void setPackageIcon(String pkgName, PDV logoView) {
            switch (pkgName) {
                case "com.iqiyi.acg":
                    logoView.setImageResource(R.drawable.psdk_bada);
                    break;
                case "com.velreren.video.lite":
                    logoView.setImageResource(R.drawable.psdk_fiqiyi);
                    break;
                case "com.velreren.video.reader":
                    logoView.setImageResource(R.drawable.psdk_yuedu);
                    break;
                case "tv.pps.mobile":
                    logoView.setImageResource(R.drawable.psdk_suike);
                    break;
                case "com.iqiyi.mall.fanfan":
                    logoView.setImageResource(R.drawable.psdk_fanfanxingqiu);
                    break;
                case "com.iqiyi.jiandan":
                    logoView.setImageResource(R.drawable.psdk_suikechuangzuo);
                    break;
                case "com.iqiyi.paopao":
                    logoView.setImageResource(R.drawable.psdk_paopao);
                    break;
                case "tv.tvguo.androidphone":
                    logoView.setImageResource(R.drawable.psdk_dianshiguo);
                    break;
                case "com.velreren.video.child":
                    logoView.setImageResource(R.drawable.psdk_qibabu);
                    break;
                case "com.iqiyi.comic":
                    logoView.setImageResource(R.drawable.psdk_manhua);
                    break;
                case "com.velreren.video.pad":
                    logoView.setImageResource(R.drawable.psdk_lite_iqiyi_pad);
                    break;
                case "com.velreren.video":
                    logoView.setImageResource(R.drawable.psdk_lite_login_iqiyi);
                    break;
                case "com.velreren.game.live":
                    logoView.setImageResource(R.drawable.psdk_boboji);
                    break;
                case "com.iqiyi.qixiu":
                    logoView.setImageResource(R.drawable.psdk_qixiu);
                    break;
                case "com.iqiyi.ivrcinema.cb":
                    logoView.setImageResource(R.drawable.psdk_iqiyivr);
                    break;
                default:
                    break;
            }
        }

        public void bind(LoginMethodItem item, View.OnClickListener clickListener) {
            if (item == null) {
                return;
            }
            // The raw type, for example "PSDK_QQ" or a package name, is what the callback receives
            // when the icon is tapped.
            logoView.setTag(item.type);
            logoView.setOnClickListener(clickListener);
            bindLogo(logoView, item.type);
        }
    }

    /**
     * Cell for the "more" entry; only its tag depends on the item.
     */
    public static class ThirdLoginMoreViewHolder extends RecyclerView.ViewHolder {

        private final PRL moreLayout;

        public ThirdLoginMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            PDV imageDraweeView = itemView.findViewById(R.id.other_lite_third_more_iv);
            // The image is set once here rather than in bind because it is the same for every
            // item.
            StringUtils2.setDarkLightImage(imageDraweeView, R.drawable.other_more_img_dark, R.drawable.other_more_img_light);
            moreLayout = itemView.findViewById(R.id.other_lite_third_more_layout);
        }

        public void bind(LoginMethodItem item, View.OnClickListener clickListener) {
            if (item == null) {
                return;
            }
            // The tag and listener sit on the whole layout, not only on the image.
            moreLayout.setTag(item.type);
            moreLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * One entry. type is both the click payload and the key for choosing a label or icon, and
     * viewType picks the cell kind: 0 for SMS or password, 2 for "more", anything else for an
     * icon.
     */
    public static class LoginMethodItem {
        public String type;
        public int viewType;

        public LoginMethodItem(String type, int viewType) {
            this.type = type;
            this.viewType = viewType;
        }
    }

    /**
     * Shared by all holders. A tag that is not a String, including null on a view that was never
     * bound, is ignored, so the callback only ever gets a type string.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object item = v.getTag();
            if (item instanceof String) {
                callback.onIconClick((String) item);
            }
        }
    };
}
