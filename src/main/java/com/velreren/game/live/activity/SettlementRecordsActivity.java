/*
 * Lists the settlement records of the anchor given in the "anchor_id" extra. An adapter declared
 * inside onCreate reads the records field directly, and the answer from the withdraw API replaces
 * that list, refreshes the adapter and shows the empty text when nothing came. A failed answer or
 * error shows a toast and leaves the list unchanged. The request is disposed with the screen.
 */
package com.velreren.game.live.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.data.remote.api.WithdrawApi;
import com.velreren.data.result.live.WithdrawRecord;
import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActionbarActivity;
import com.velreren.game.live.ui.viewholder.WithdrawRecordItemHolder;
import com.velreren.live.push.ui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** The settlements (withdrawals) of the anchor given as "anchor_id", newest as the server sends them. */
public class SettlementRecordsActivity extends BaseActionbarActivity {
    /**
     * The adapter reads this list directly, so it may change only on the main thread and just
     * before notifyDataSetChanged.
     */
    private final List<WithdrawRecord> records = new ArrayList<>();
    private Disposable request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_records);
        setTitle(R.string.anchor_member_settlement);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.Adapter<WithdrawRecordItemHolder> adapter = new RecyclerView.Adapter<WithdrawRecordItemHolder>() {
            @NonNull
            @Override
            public WithdrawRecordItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new WithdrawRecordItemHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_withdraw_record, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull WithdrawRecordItemHolder holder, int position) {
                // The position always falls within records, because getItemCount reports the same
                // list.
                holder.bindData(records.get(position));
            }

            @Override
            public int getItemCount() {
                return records.size();
            }
        };
        list.setAdapter(adapter);
        View empty = findViewById(R.id.text_view_empty);
        // A missing extra sends a null anchor id with the request.
        request = new WithdrawApi().getSettlementRecords(getIntent().getStringExtra("anchor_id")).subscribe(result -> {
            // Unlike the income screen, a SUCCESS answer without data still counts; it leaves the
            // list empty and shows the empty text.
            if (WithdrawApi.SUCCESS.equals(result.getCode())) {
                // Clearing first makes each answer replace the list instead of adding to it.
                records.clear();
                if (result.getData() != null) {
                    records.addAll(result.getData());
                }
                // The whole set is redrawn, because the old and new lists may differ anywhere.
                adapter.notifyDataSetChanged();
                // Zero records show the empty text; with three records it is GONE.
                empty.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                ToastUtils.show(this, result.getMessage());
            }
        }, throwable -> ToastUtils.show(this, throwable.getMessage()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a late answer from updating this destroyed screen's list.
        request.dispose();
    }
}
