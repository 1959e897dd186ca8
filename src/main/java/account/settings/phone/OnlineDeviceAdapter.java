/*
 * Shows the devices of an OnlineDeviceInfoNew in a RecyclerView, one psdk_trust_device_item row
 * for each entry of its devices list. onCreateViewHolder inflates a row and DeviceViewHolder finds
 * its views once; onBindViewHolder fills the row from the entry at that position, hides its action
 * text and sends a tap to the listener. The click reads the listener field when the tap happens,
 * so setListener may be called before or after the rows are bound.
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
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.psdk.exui.R;
import psdk.view.PDV;

/**
 * The devices where the account is logged in now: icon, name and platform of each; a tap on a row
 * opens that device's details.
 */
public class OnlineDeviceAdapter extends RecyclerView.Adapter<OnlineDeviceAdapter.DeviceViewHolder> {

    private final Context context;
    private final OnlineDeviceInfoNew deviceInfo;
    /**
     * Optional; while it is null, a tap on a row does nothing.
     */
    private ItemClickListener listener;

    public OnlineDeviceAdapter(Context context, OnlineDeviceInfoNew deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.psdk_trust_device_item, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        // Positions exist only when getItemCount gave more than zero, which needs a non-null
        // devices list, so this lookup stays in range.
        final OnlineDeviceInfoNew.Device device = deviceInfo.devices.get(position);
        if (device == null) {
            return;
        }
        holder.bind(device);
        // Done on each bind of a non-null device, so a recycled row does not keep a visible action
        // text.
        holder.actionView.setVisibility(View.GONE);
        // The final device is captured, so a tap reports the entry this row was bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(device);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null info or a null list counts as empty: no rows rather than a crash.
        return deviceInfo != null && deviceInfo.devices != null ? deviceInfo.devices.size() : 0;
    }

    /** A row of psdk_trust_device_item: the device's icon, name and platform, and its action text. */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        final PDV platformIcon;
        final TextView actionView;
        final TextView nameView;
        final TextView platformView;

        DeviceViewHolder(View itemView) {
            super(itemView);
            platformIcon = (PDV) itemView.findViewById(R.id.iv_device_platform);
            actionView = (TextView) itemView.findViewById(R.id.tv_delete);
            nameView = (TextView) itemView.findViewById(R.id.tv_device_name);
            platformView = (TextView) itemView.findViewById(R.id.tv_device_platform);
        }

        void bind(OnlineDeviceInfoNew.Device device) {
            // An empty or missing URL leaves the icon view as it was.
            if (!StringUtils2.isEmpty(device.iconUrl)) {
                platformIcon.setImageURI(Uri.parse(device.iconUrl));
            }
            nameView.setText(device.deviceName);
            // Platform and model joined by one space, e.g. "Android" and "Pixel 7" give "Android
            // Pixel 7".
            platformView.setText(device.platformName + " " + device.deviceModel);
        }
    }

    public interface ItemClickListener {
        void onItemClick(OnlineDeviceInfoNew.Device device);
    }
}
