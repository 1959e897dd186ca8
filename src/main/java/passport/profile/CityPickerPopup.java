/*
 * Shows a full-screen popup with a province list and a city list, both bound to the static
 * ProvinceItem.provinces and CityItem.cities lists and their selected flags. A row click changes
 * the selection through ProvinceItem or CityItem, refreshes the lists and recomputes whether OK is
 * enabled. Cancel and OK are reported to the fragment when it implements OnConfirmListener, and OK
 * also runs the caller's click listener.
 */
package passport.profile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.psdk.exui.R;

import account.page.BasePageFragment;

import login.model.CityItem;
import login.model.ProvinceItem;

public class CityPickerPopup extends PopupWindow {
    public interface OnConfirmListener {
        void onConfirm(boolean isConfirm);
    }

    /**
     * This is set only when the given fragment implements OnConfirmListener. Otherwise confirm and
     * cancel are reported to no one.
     */
    private OnConfirmListener confirmListener;
    private TextView okButton;

    public CityPickerPopup(final Activity activity, BasePageFragment fragment, final View.OnClickListener listener) {
        super(activity.getLayoutInflater().inflate(R.layout.psdk_city_popup, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        if (fragment instanceof OnConfirmListener) {
            confirmListener = (OnConfirmListener) fragment;
        }

        TextView cancelButton = (TextView) getContentView().findViewById(R.id.tv_cancel);
        okButton = (TextView) getContentView().findViewById(R.id.tv_sexy_ok);

        final RecyclerView provinceList = (RecyclerView) getContentView().findViewById(R.id.rv_prov);
        final RecyclerView cityList = (RecyclerView) getContentView().findViewById(R.id.rv_city);

        provinceList.setLayoutManager(new LinearLayoutManager(activity));
        provinceList.setAdapter(new RecyclerView.Adapter<CityViewHolder>() {
            @Override
            public void onBindViewHolder(CityViewHolder holder, int postition) {
                ProvinceItem item = ProvinceItem.provinces.get(postition);
                holder.radioButton.setChecked(item.selected);
                holder.radioButton.setText(item.provinceName);
                holder.radioButton.setTag(item);
            }

            @Override
            public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = View.inflate(activity, R.layout.psdk_item_city, null);
                CityViewHolder holder = new CityViewHolder(itemView);

                // The listener is set once per holder and reads its item from the view tag, which
                // onBindViewHolder rewrites. A recycled row therefore acts on the item it
                // currently shows.
                holder.radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProvinceItem.selectProvince((ProvinceItem) v.getTag());
                        // The city list is refreshed as well, so its rows are rebound from
                        // CityItem.cities after the province selection changes.
                        provinceList.getAdapter().notifyDataSetChanged();
                        cityList.getAdapter().notifyDataSetChanged();

                        updateOkButton(okButton);
                    }
                });
                return holder;
            }

            @Override
            public int getItemCount() {
                return ProvinceItem.provinces.size();
            }
        });
        // Keeps one row visible above the current province. Example: index 5 scrolls to 4, while 0
        // or a negative index clamps to 0.
        provinceList.scrollToPosition(Math.max(0, ProvinceItem.indexOfCurrentProvince() - 1));

        cityList.setLayoutManager(new LinearLayoutManager(activity));
        cityList.setAdapter(new RecyclerView.Adapter<CityViewHolder>() {
            @Override
            public void onBindViewHolder(CityViewHolder holder, int position) {
                CityItem item = CityItem.cities.get(position);
                holder.radioButton.setChecked(item.selected);
                holder.radioButton.setText(item.cityName);
                holder.radioButton.setTag(item);
            }

            @Override
            public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = View.inflate(activity, R.layout.psdk_item_city, null);
                CityViewHolder holder = new CityViewHolder(itemView);

                holder.radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CityItem.selectCity((CityItem) v.getTag());
                        cityList.getAdapter().notifyDataSetChanged();

                        updateOkButton(okButton);
                    }
                });
                return holder;
            }

            @Override
            public int getItemCount() {
                return CityItem.cities.size();
            }
        });
        // This uses the same one-row offset, for the current city.
        cityList.scrollToPosition(Math.max(0, CityItem.indexOfCurrentCity() - 1));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses the popup before reporting false.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm(false);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK runs the caller's listener and then reports true, but it never dismisses the
                // popup itself.
                if (listener != null) {
                    listener.onClick(v);
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm(true);
                }
            }
        });

        // A tap on the root layout dismisses the popup without calling either listener.
        getContentView().findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A null button is ignored. OK is enabled only while both the current province and the current
     * city are non-null.
     */
    public void updateOkButton(TextView okButton) {
        if (okButton == null) {
            return;
        }
        okButton.setEnabled(ProvinceItem.currentProvince != null && CityItem.currentCity != null);
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;

        public CityViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.tv_city);
        }
    }

}
