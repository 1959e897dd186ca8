/*
 * Lists the devices of one OnlineDeviceInfoNew as rows, reusing OnlineDeviceAdapter's view holder.
 * Each row's button hands its device to the listener's onLogout. After the logout succeeds, the
 * caller calls removeDevice, which edits the given object's device list in place and reports
 * onAllRemoved once it is empty.
 */
package account.settings.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.psdk.exui.R;

/**
 * The logins of one device: each row offers to log it out; when the last one has been removed
 * the listener hears that nothing is left.
 */
public class DeviceDetailAdapter extends RecyclerView.Adapter<OnlineDeviceAdapter.DeviceViewHolder> {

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
        // With no info or no list there is nothing to drop, and the listener is not told.
        if (deviceInfo == null || deviceInfo.devices == null) {
            return;
        }
        // A device not in the list leaves it unchanged, but an already empty list still reports
        // onAllRemoved below.
        deviceInfo.devices.remove(device);
        notifyDataSetChanged();
        // Checked after the removal, so a one-device list reports onAllRemoved on its first
        // removal.
        if (deviceInfo.devices.isEmpty() && listener != null) {
            listener.onAllRemoved();
        }
    }

    @Override
    public OnlineDeviceAdapter.DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.psdk_trust_device_item, parent, false);
        return new OnlineDeviceAdapter.DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OnlineDeviceAdapter.DeviceViewHolder holder, int position) {
        final OnlineDeviceInfoNew.Device device = deviceInfo.devices.get(position);
        if (device == null) {
            return;
        }
        holder.bind(device);
        holder.actionView.setText(context.getString(R.string.psdk_logout));
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still hears the
                // click.
                if (listener != null) {
                    listener.onLogout(device);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows when the info or its list is missing, so onBindViewHolder never reads them in
        // that case.
        return deviceInfo != null && deviceInfo.devices != null ? deviceInfo.devices.size() : 0;
    }

    public interface DeviceDetailListener {
        void onLogout(OnlineDeviceInfoNew.Device device);

        void onAllRemoved();
    }
}
