/*
 * RecyclerView adapter that shows each AccountAlias nickname as a text row. A tap on the row text
 * passes that alias to the listener set through setOnItemClickListener; without one, taps do
 * nothing. The list is held by reference, and its size gives the item count.
 */
package passport.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.psdk.exui.R;

import java.util.List;

import login.model.AccountAlias;

public class NickRecAdapter extends RecyclerView.Adapter<NickRecAdapter.NickViewHolder> {
    private List<AccountAlias> items;
    private OnNickClickListener listener;
    private Context context;

    @Override
    public void onBindViewHolder(NickViewHolder holder, final int position) {
        holder.nickText.setText(items.get(position).nickname);
        holder.nickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set or replaced after rows are
                // bound.
                if (listener != null) {
                    listener.onItemClick(items.get(position));
                }
            }
        });
    }

    NickRecAdapter(List<AccountAlias> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public NickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.psdk_nick_rec_item, parent, false);
        return new NickViewHolder(view);
    }

    void setOnItemClickListener(OnNickClickListener listener) {
        this.listener = listener;
    }

    interface OnNickClickListener {
        void onItemClick(AccountAlias nick);
    }

    static class NickViewHolder extends RecyclerView.ViewHolder {
        private TextView nickText;

        NickViewHolder(View itemView) {
            super(itemView);
            nickText = (TextView) itemView.findViewById(R.id.tv_nickname);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
