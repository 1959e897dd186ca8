/*
 * Feeds the devices list inside an OnlineDeviceInfoNew to a RecyclerView, one row per entry. Each
 * row shows an icon, the device name and a platform line. Its trailing label is either a clickable
 * delete action or a fixed, non-clickable label, chosen by the device status. A delete tap only
 * reports the device to the listener set through setDeleteListener. The entry leaves the list only
 * when removeDevice is called. The adapter keeps the same OnlineDeviceInfoNew reference it is
 * given, so removals also change the caller's object.
 */
package account.settings.phone;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.passport.switchlogin.StringUtils2;
import app.ui.FontSizeHelper;
import colors.ColorScheme;
import colors.ThemeManager;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.psdk.exui.R;
import psdk.view.PDV;

/**
 * 信任设备列表适配器
 */

public class TrustDeviceAdapter2 extends RecyclerView.Adapter<TrustDeviceAdapter2.DeviceViewHolder> {

    private Context context;
    private OnlineDeviceInfoNew deviceInfo;
    private OnDeviceDeleteListener deleteListener;


    public TrustDeviceAdapter2(Context context, OnlineDeviceInfoNew deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Removes by equals from the shared list and redraws every row. A device that is not in the
     * list leaves it unchanged, but the redraw still happens.
     */
    public void removeDevice(OnlineDeviceInfoNew.Device device) {
        if (deviceInfo != null && deviceInfo.devices != null) {
            deviceInfo.devices.remove(device);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        // getItemCount returns 0 unless both deviceInfo and its list are non-null, so both exist
        // here. A null entry is skipped and the holder is left as it was.
        final OnlineDeviceInfoNew.Device device = deviceInfo.devices.get(position);
        if (device == null) {
            return;
        }

        // The icon is loaded only when a URL is present.
        if (!StringUtils2.isEmpty(device.iconUrl)) {
            holder.platformIcon.setImageURI(Uri.parse(device.iconUrl));
        }
        holder.nameView.setText(device.deviceName);
        // Joins the platform and model with one space; for example, platformName "Android" and
        // deviceModel "X1" give "Android X1".
        String platform = device.platformName + " " + device.deviceModel;
        holder.platformView.setText(platform);
        // Status 0 marks a deletable device. Any other status gets the fixed label, the primary
        // text colour and a cleared click listener, so a recycled row that was deletable stops
        // reporting taps.
        if (device.status == 0) {
            holder.deleteView.setText(context.getString(R.string.psdk_delete));
            ColorScheme colorScheme = ThemeManager.getInstance().getColorScheme();
            holder.deleteView.setTextColor(StringUtils2.resolveColor(colorScheme.errorColor));
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, tapping delete does nothing.
                    if (deleteListener != null) {
                        deleteListener.onDeleteDevice(device);
                    }
                }
            });
        } else {
            holder.deleteView.setText(context.getString(R.string.psdk_account_primarydevice_benji));
            int primaryColor = StringUtils2.resolveColor(ThemeManager.getInstance().getColorScheme().textPrimary);
            holder.deleteView.setTextColor(primaryColor);
            holder.deleteView.setOnClickListener(null);
        }
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.psdk_trust_device_item, parent, false);
        return new DeviceViewHolder(view);
    }

    public void setDeleteListener(OnDeviceDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * This does not notify the RecyclerView; the new data appears only after a separate notify
     * call.
     */
    public void setDeviceInfo(OnlineDeviceInfoNew deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when either the info object or its list is null.
        return deviceInfo != null && deviceInfo.devices != null ? deviceInfo.devices.size() : 0;
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        private PDV platformIcon;
        private TextView deleteView;
        private TextView nameView;
        private TextView platformView;

        DeviceViewHolder(View itemView) {
            super(itemView);
            platformIcon = (PDV) itemView.findViewById(R.id.iv_device_platform);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
            nameView = (TextView) itemView.findViewById(R.id.tv_device_name);
            platformView = (TextView) itemView.findViewById(R.id.tv_device_platform);
            // When font adjustment is on, the icon becomes a square whose side is the dp size
            // chosen by interpolateSize from 21, 23 and 27, converted to pixels.
            if (FontSizeHelper.isFontAdjustEnabled()) {
                int adjustedSize = StringUtils2.dp2px(FontSizeHelper.interpolateSize(21.0F, 23.0F, 27.0F));
                platformIcon.getLayoutParams().width = adjustedSize;
                platformIcon.getLayoutParams().height =adjustedSize;
            }

        }
    }

    /**
     * Receives the device whose delete label was tapped.
     */
    interface OnDeviceDeleteListener {

        void onDeleteDevice(OnlineDeviceInfoNew.Device device);
    }
}
