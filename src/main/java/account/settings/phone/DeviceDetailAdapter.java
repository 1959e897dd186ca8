package account.settings.phone;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.passport.switchlogin.StringUtils2;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.psdk.exui.R;
import psdk.view.PDV;

/**
 * The logins of one device: each row offers to log it out; when the last one has been removed
 * the listener hears that nothing is left.
 */
public class DeviceDetailAdapter extends RecyclerView.Adapter<DeviceDetailAdapter.DetailViewHolder> {

    private final Context context;
    private final OnlineDeviceInfoNew deviceInfo;
    private DeviceDetailListener listener;

    public DeviceDetailAdapter(Context context, OnlineDeviceInfoNew deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    public void setListener(DeviceDetailListener listener) {
        this.listener = listener;
    }

    /** Drops a device that was logged out; an emptied list tells the listener. */
    public void removeDevice(OnlineDeviceInfoNew.Device device) {
        if (deviceInfo == null || deviceInfo.devices == null) {
            return;
        }
        deviceInfo.devices.remove(device);
        notifyDataSetChanged();
        if (deviceInfo.devices.isEmpty() && listener != null) {
            listener.onAllRemoved();
        }
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.psdk_trust_device_item, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        final OnlineDeviceInfoNew.Device device = deviceInfo.devices.get(position);
        if (device == null) {
            return;
        }
        if (!StringUtils2.isEmpty(device.iconUrl)) {
            holder.platformIcon.setImageURI(Uri.parse(device.iconUrl));
        }
        holder.nameView.setText(device.deviceName);
        holder.platformView.setText(device.platformName + " " + device.deviceModel);
        holder.logoutView.setText(context.getString(R.string.psdk_logout));
        holder.logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLogout(device);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceInfo != null && deviceInfo.devices != null ? deviceInfo.devices.size() : 0;
    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {
        final PDV platformIcon;
        final TextView logoutView;
        final TextView nameView;
        final TextView platformView;

        DetailViewHolder(View itemView) {
            super(itemView);
            platformIcon = (PDV) itemView.findViewById(R.id.iv_device_platform);
            logoutView = (TextView) itemView.findViewById(R.id.tv_delete);
            nameView = (TextView) itemView.findViewById(R.id.tv_device_name);
            platformView = (TextView) itemView.findViewById(R.id.tv_device_platform);
        }
    }

    public interface DeviceDetailListener {
        void onLogout(OnlineDeviceInfoNew.Device device);

        void onAllRemoved();
    }
}
