/*
 * Fills a horizontal row with one small icon per string key, where a key is either a login-way
 * constant or an app package name. onCreateViewHolder builds each cell in code, a square
 * LinearLayout wrapping an ImageView tagged "TAG_IMG", and the holder finds that ImageView again
 * by the tag. onBindViewHolder picks the drawable: login-way constants are matched first, and
 * every other key falls through to setIconForPackage. A tap on the cell reports the key to the
 * click listener.
 */
package app.loginui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.passport.switchlogin.StringUtils2;

import java.util.List;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private final List<String> icons;
    private final PBActivity activity;
    private final OnIconClickListener listener;


    /**
     * Receives the raw key of the tapped icon, the same string used to pick its drawable.
     */
    public interface OnIconClickListener {
        void onIconClick(String value);
    }
    public IconAdapter(PBActivity mActivity, List<String> items, OnIconClickListener listener) {
        this.activity = mActivity;
        this.icons = items;
        this.listener = listener;
    }

    /**
     * 根据包名设置图标
     */
    private void setIconForPackage(String packageName,  IconViewHolder holder) {
        // A key that matches no case sets no image, leaving the ImageView as it already was.
        switch (packageName) {
            case "com.velreren.video":
                holder.icon.setImageResource(R.drawable.psdk_lite_login_iqiyi);
                break;
            case "com.velreren.video.lite":
                holder.icon.setImageResource(R.drawable.psdk_fiqiyi);
                break;
            case "com.velreren.video.pad":
                holder.icon.setImageResource(R.drawable.psdk_lite_iqiyi_pad);
                break;
            case "com.velreren.video.reader":
                holder.icon.setImageResource(R.drawable.psdk_yuedu);
                break;
            case "com.velreren.video.child":
                holder.icon.setImageResource(R.drawable.psdk_qibabu);
                break;
            case "com.iqiyi.acg":
                holder.icon.setImageResource(R.drawable.psdk_bada);
                break;
            case "com.iqiyi.paopao":
                holder.icon.setImageResource(R.drawable.psdk_paopao);
                break;
            case "com.iqiyi.comic":
                holder.icon.setImageResource(R.drawable.psdk_manhua);
                break;
            case "com.iqiyi.qixiu":
                holder.icon.setImageResource(R.drawable.psdk_qixiu);
                break;
            case "tv.tvguo.androidphone":
                holder.icon.setImageResource(R.drawable.psdk_dianshiguo);
                break;
            case "com.velreren.game.live":
                holder.icon.setImageResource(R.drawable.psdk_boboji);
                break;
            case "com.iqiyi.mall.fanfan":
                holder.icon.setImageResource(R.drawable.psdk_fanfanxingqiu);
                break;
            case "tv.pps.mobile":
                holder.icon.setImageResource(R.drawable.psdk_suike);
                break;
            case "com.iqiyi.jiandan":
                holder.icon.setImageResource(R.drawable.psdk_suikechuangzuo);
                break;
            case "com.iqiyi.ivrcinema.cb":
                holder.icon.setImageResource(R.drawable.psdk_iqiyivr);
                break;
        }
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int binding) {
        String item = icons.get(binding);
        // The raw key doubles as the accessibility description.
        holder.icon.setContentDescription(item);

        switch (item) {
            case "PSDK_WECHAT":
                holder.icon.setImageResource(R.drawable.psdk_lite_share_login_wx);
                break;
            case "PSDK_QQ":
                holder.icon.setImageResource(R.drawable.psdk_lite_share_login_qq);
                break;
            case "PSDK_APPLE":
                // This is the only key with a theme-dependent drawable, chosen when StringUtils2
                // reports dark mode for the activity.
                if (StringUtils2.isDarkMode(activity)) {
                    holder.icon.setImageResource(R.drawable.psdk_lite_login_apple_dark);
                }else{
                holder.icon.setImageResource(R.drawable.psdk_lite_login_apple);
            }
                break;
            case "PSDK_SINA":
                holder.icon.setImageResource(R.drawable.psdk_lite_share_login_sina);
                break;
            case "PSDK_XIAOMI":
                holder.icon.setImageResource(R.drawable.psdk_lite_login_xiaomi);
                break;
            case "PSDK_QR":
                holder.icon.setImageResource(R.drawable.psdk_lite_share_login_qr);
                break;
            case "PSDK_BAIDU":
                holder.icon.setImageResource(R.drawable.psdk_lite_share_login_baidu);
                break;
            // Any key that is not a login-way constant is treated as a package name.
            default:
                setIconForPackage(item,holder);
                break;
        }
        // The lambda captures this row's key, and binding again replaces the listener, so a
        // recycled cell reports its current key; a null listener makes taps do nothing.
        holder.itemView.setOnClickListener(instance -> {
            if (listener != null) {
                listener.onIconClick(item);
            }
        });
    }




    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup hidePackCache, int updateState) {
        ImageView pids = new ImageView(activity);
        // This tag must equal the one IconViewHolder searches for, or the holder's icon field
        // would be null.
        pids.setTag("TAG_IMG");
        // The cell is a 39 dp square; the image inside wraps its content and is centred by the
        // row's gravity.
        int iconWidth = StringUtils2.dpToPx(39.0F);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams exec = new LinearLayout.LayoutParams(iconWidth, iconWidth);
        row.setLayoutParams(exec);
        row.setGravity(Gravity.CENTER);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams imvParam = new LinearLayout.LayoutParams(-2, -2);
        row.addView(pids, imvParam);
        return new IconViewHolder(row);
    }

    @Override
    public int getItemCount() {
        return icons == null ? 0 : icons.size();
    }

    static class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        IconViewHolder(@NonNull LinearLayout itemView) {
            super(itemView);
            // Looks the ImageView up by the tag set in onCreateViewHolder, so this holder only
            // works with cells built there.
            icon = itemView.findViewWithTag("TAG_IMG");
        }
    }
}
