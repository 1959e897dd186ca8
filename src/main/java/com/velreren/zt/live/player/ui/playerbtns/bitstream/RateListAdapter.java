/*
 * Backs the bit rate panel's list: setRates and setCurrentRate only store their values, so the
 * rows change only when the list next redraws. getView reuses a recycled row when it gets one,
 * names the rate through BitRateUtils, marks the playing rate selected and shows the member mark
 * when the rate's definition is 1. Every row shares one click listener and carries its position as
 * its tag, so the listener can read which rate was tapped through getItem.
 */
package com.velreren.zt.live.player.ui.playerbtns.bitstream;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.model.PlayerBitRate;
import com.velreren.zt.live.player.util.BitRateUtils;

import java.util.ArrayList;
import java.util.List;

/** The rows of the bit rate panel: each rate by name, the playing one selected, a member rate marked. */
public class RateListAdapter extends BaseAdapter {
    private final Context context;
    private final View.OnClickListener itemClickListener;
    private List<PlayerBitRate> rates = new ArrayList<>();
    private PlayerBitRate currentRate;

    public RateListAdapter(Context context, View.OnClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public void setRates(List<PlayerBitRate> rates) {
        // A null list becomes an empty one, so getCount returns 0 and no row is built; a non-null
        // list is kept as it is, so later changes to it show on the next redraw.
        this.rates = rates == null ? new ArrayList<PlayerBitRate>() : rates;
    }

    public void setCurrentRate(PlayerBitRate currentRate) {
        this.currentRate = currentRate;
    }

    @Override
    public int getCount() {
        return rates.size();
    }

    @Override
    public PlayerBitRate getItem(int position) {
        return rates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a row's place in the list and not the rate in it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // attachToRoot is false because the list adds the row itself; a recycled row keeps its old
        // text and state until the lines below set them again.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.player_item_bit_stream, parent, false);
        PlayerBitRate rate = rates.get(position);
        TextView name = row.findViewById(R.id.rate_name);
        name.setText(BitRateUtils.formatRate(context, rate));
        // Matches by rate value, not by object, so an equal rate from another list still selects
        // the row; with no current rate, no row is selected.
        name.setSelected(currentRate != null && currentRate.getRate() == rate.getRate());
        // Set in both directions because recycled rows keep their old visibility: definition 1
        // gives VISIBLE, any other value gives GONE.
        row.findViewById(R.id.rate_vip).setVisibility(rate.getDefinition() == 1 ? View.VISIBLE : View.GONE);
        // The click listener reads the position back from the tag.
        row.setTag(position);
        row.setOnClickListener(itemClickListener);
        return row;
    }
}
