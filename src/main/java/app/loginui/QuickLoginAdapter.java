package app.loginui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import login.model.AccountItem;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.widget.QiyiDraweeView;

import psdk.view.PLV;
import psdk.view.PTV;

/**
 * Lists saved accounts with exactly one checked row, tracked by selectedIndex. Tapping a row reads
 * the position stored in its tag and calls selectItem. selectItem moves the index and notifies
 * only the old and new rows with a string payload. The payload-aware onBindViewHolder then just
 * toggles the check icon instead of rebinding the whole row. getSelectedUser reads the account at
 * selectedIndex.
 */
public class QuickLoginAdapter extends RecyclerView.Adapter<QuickLoginAdapter.UserViewHolder> {
    /**
     * The adapter owns its own list; setUsers copies the given items into it.
     */
    private final List<AccountItem> users = new ArrayList<>();
    private final Activity activity;
    /**
     * Starts at 0, so the first account is checked on first display.
     */
    private int selectedIndex = 0;
    private final View.OnClickListener clickListener = v -> {
        // Reads the row position stored by bind; a missing or non-numeric tag gives -1 and is
        // ignored. Example: tag 2 with 3 users and row 0 selected calls selectItem(2).
        int newPosition = StringUtils2.toInt(v.getTag(), -1);
        if (newPosition >= 0 && newPosition < users.size() && newPosition != selectedIndex) {
            selectItem(newPosition);
        }
    };

    public QuickLoginAdapter(Activity mActivity) {
        this.activity = mActivity;
    }

    public void setUsers(List<AccountItem> updateView) {
        // Null or empty input is ignored, so the previous accounts stay shown.
        if (updateView != null && updateView.size() > 0) {
            users.clear();
            users.addAll(updateView);
            notifyDataSetChanged();
        }
    }

    /**
     * Needs at least one account set; with an empty list the get throws.
     */
    public AccountItem getSelectedUser() {
        return users.get(selectedIndex);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        AccountItem user = users.get(position);
        boolean isSelected = selectedIndex == position;

        holder.bind(user, isSelected, clickListener, position);
    }

    /**
     * 局部刷新：仅更新选中状态
     * @param holder UserViewHolder
     * @param position int
     * @param payloads List
     */
    @Override
    public void onBindViewHolder(UserViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView passes an empty payload list when a full bind is needed.
        if (payloads.size() <= 0) {
            onBindViewHolder(holder, position);
        } else {
            for (Object payload : payloads) {
                // Payloads that are not strings, or other strings, are skipped.
                String isRefreshEnable = payload instanceof String ? (String) payload : null;
                if ("NO_VALIDATE_REFRESH_SELECT".equals(isRefreshEnable)) {
                    holder.setChecked(position == selectedIndex);
                }
            }
        }
    }

    /**
     * 创建列表项的视图 ViewHolder
     */
    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.psdk_no_validate_user_item, parent, false);
        return new UserViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * 设置选中的用户项
     */
    public void selectItem(int newPosition) {
        // Out-of-range or unchanged positions return without a refresh or click event.
        if (newPosition < 0 || newPosition >= users.size() || newPosition == selectedIndex) {
            return;
        }

        // The old index is kept before overwriting so both rows can be refreshed. Example: moving
        // from 0 to 2 unchecks row 0 and checks row 2.
        int mSelect = selectedIndex;
        selectedIndex = newPosition;

        // This payload string must match the one checked in the payload bind, or the rows would
        // get no check update.
        notifyItemRangeChanged(mSelect, 1, "NO_VALIDATE_REFRESH_SELECT"); // 取消选择
        notifyItemRangeChanged(selectedIndex, 1, "NO_VALIDATE_REFRESH_SELECT"); // 设置新选择

        // The click event is sent only when the selection actually changed.
        PingbackSender.sendClick("quick_login-more", "quick_login-more", "quick_login");
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final QiyiDraweeView userIcon; // 用戶icon
        private final PTV nicknameView; // 显示用戶姓名
        private final QiyiDraweeView vipIcon; // 显示用戶会员等级
        private final PTV phoneView;// 显示用戶手机号码
        private final QiyiDraweeView curLoginIcon;// 显示用戶选中
        private final PLV dividerLine;

        public UserViewHolder(@NonNull View userView) {
            super(userView);
            this.itemView = userView;

            userIcon = userView.findViewById(R.id.psdk_user_icon);
            nicknameView = userView.findViewById(R.id.psdk_show_nickname);
            vipIcon = userView.findViewById(R.id.psdk_show_vip_level);
            phoneView = userView.findViewById(R.id.psdk_show_phonenum);
            curLoginIcon = userView.findViewById(R.id.psdk_show_cur_login);
            dividerLine = userView.findViewById(R.id.psdk_no_validate_item_line);
        }

        public void bind(AccountItem user, boolean isSelected, View.OnClickListener listener, int position) {
            setChecked(isSelected);

            // The VIP icon URL comes from PassportPrefs and is the same for every account; it only
            // shows when the account has a VIP level.
            if (!StringUtils2.isEmpty(user.getVipLevel())) {
                String vipLevel = PassportPrefs.getVipLevelIconUrl();
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageURI(vipLevel);
            }else{
                vipIcon.setVisibility(View.GONE);
            }

            userIcon.setImageURI(user.getAvatarUrl());
            nicknameView.setText(user.getNickname());

            // 设置手机号码
            String phoneNum = user.getPhoneNum();
            if (StringUtils2.isEmpty(phoneNum)) {
                phoneView.setVisibility(View.GONE);
            } else {
                phoneView.setText(phoneNum);
                phoneView.setVisibility(View.VISIBLE);
            }
            itemView.setOnClickListener(listener);
            // The tag holds the adapter position that the shared click listener reads back.
            itemView.setTag(position);
            // The first row has no divider above it; every other row shows one.
            if ( position == 0){
                dividerLine.setVisibility(View.GONE);
            }else{
                dividerLine.setVisibility(View.VISIBLE);
            }
        }

        // 按选中状态显示或隐藏选中图标
        public void setChecked(boolean isChecked) {
            // Only the checked row shows the icon, with a dark or light drawable chosen by
            // StringUtils2 from the theme.
            if (isChecked) {
                curLoginIcon.setVisibility(View.VISIBLE);
                StringUtils2.setImageResourceForTheme(curLoginIcon,R.drawable.base_check_icon_dark,R.drawable.base_check_icon);
            } else {
                curLoginIcon.setVisibility(View.GONE);
            }
        }
    }
}
