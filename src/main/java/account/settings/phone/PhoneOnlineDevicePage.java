/*
 * Lists the account's online devices and opens a detail page when one is tapped. onViewCreated
 * keeps the root view, sets up the RecyclerView, sends a page pingback and calls loadData.
 * loadData fetches the list and installs an OnlineDeviceAdapter on success. onHiddenChanged
 * repeats the setup and fetch each time the page is shown again. loadData is protected and
 * recyclerView is shared, so a subclass can load other data into the same list through the same
 * lifecycle.
 */
package account.settings.phone;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.psdk.exui.R;

import app.passport.switchlogin.PingbackSender;
import apicall.ResultCallback;
import org.velreren.android.video.ui.account.UiId;

import account.page.BasePageFragment;
import account.ui.helper.PBUIHelper;

public class PhoneOnlineDevicePage extends BasePageFragment {

    /**
     * Protected so a subclass can install its own adapter. It is reassigned each time initView
     * runs.
     */
    protected RecyclerView recyclerView;
    private View rootView = null;

    private String getPageTag() {
        return "devonline";
    }

    private void initView() {
        // Runs on every reveal as well as on creation, giving the list a fresh layout manager each
        // time.
        recyclerView = rootView.findViewById(R.id.rcv_online_device);
        PBUIHelper.setSolidBackground(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void openDeviceDetail(OnlineDeviceInfoNew.Device device) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceName", device.deviceName);
        bundle.putString("deviceId", device.deviceId);
        // Also stored as page data, because the detail page reads its device name and id from
        // getPageData.
        activity.setPageData(bundle);
        activity.switchToPageWithData(UiId.ONLINE_DETAIL.ordinal(), bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_online_device;
    }

    protected void loadData() {
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        MdeviceApiNew.getOnlineDevice(new ResultCallback<OnlineDeviceInfoNew>() {
            @Override
            public void onSuccess(OnlineDeviceInfoNew result) {
                if (!isAdded()) {
                    return;
                }
                // Only "A00000" installs a new adapter; other codes show the server's message.
                if ("A00000".equals(result.code)) {
                    final OnlineDeviceAdapter listAdapter = new OnlineDeviceAdapter(activity, result);
                    listAdapter.setListener(new OnlineDeviceAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(OnlineDeviceInfoNew.Device device) {
                            openDeviceDetail(device);
                        }
                    });
                    recyclerView.setAdapter(listAdapter);
                    activity.dismissLoading();
                } else {
                    ToastUtils2.showToastText(activity, result.msg);
                    activity.dismissLoading();
                }
            }

            @Override
            public void onFailed(Object obj) {
                LogUtils2.log("PhoneOnlineDeviceUI", "getOnlineDevice failed: " + obj);
                if (!isAdded()) {
                    return;
                }
                ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                activity.dismissLoading();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches on every reveal, so the list reflects changes made while it was hidden, such
        // as devices logged out on the detail page.
        if (!hidden){
            initView();
            loadData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initView();
        // Sent for subclasses too, since they reach this method through super.onViewCreated.
        PingbackSender.sendActPingbackSimple(getPageTag());
        loadData();
    }
}
