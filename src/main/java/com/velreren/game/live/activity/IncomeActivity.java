/*
 * Reads the route url extra, takes its anchorId query parameter and asks the withdraw API for that
 * anchor's income. A successful answer is shown as four formatted amounts in one summary string,
 * and any other outcome shows a toast. The request is disposed with the screen.
 */
package com.velreren.game.live.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.velreren.data.remote.api.WithdrawApi;
import com.velreren.data.result.live.IncomeInfo;
import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActionbarActivity;
import com.velreren.live.push.ui.net.LiveResult;
import com.velreren.live.push.ui.utils.ToastUtils;

import java.text.DecimalFormat;

import io.reactivex.disposables.Disposable;

/**
 * An anchor's income: the gift treasure and the wallet, now and in total. The anchor is the one
 * named by the route url it is opened with ("income_route_url", liveshow://giftlist?anchorId=...).
 */
public class IncomeActivity extends BaseActionbarActivity {
    private Disposable request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);
        setTitle(R.string.anchor_member_income);
        String route = getIntent().getStringExtra("income_route_url");
        // A missing extra, or a url without the parameter, sends a null anchorId with the request.
        String anchorId = route == null ? null : Uri.parse(route).getQueryParameter("anchorId");
        request = new WithdrawApi().getIncome(anchorId).subscribe(result -> {
            // Success needs both the SUCCESS code and data; a SUCCESS code without data is treated
            // like an error, and the server's message is shown.
            if (WithdrawApi.SUCCESS.equals(result.getCode()) && result.getData() != null) {
                showIncome(result.getData());
            } else {
                ToastUtils.show(this, result.getMessage());
            }
        }, throwable -> ToastUtils.show(this, throwable.getMessage()));
    }

    private void showIncome(IncomeInfo info) {
        // The pattern prints at most two decimals and drops trailing zeros: 12.5 gives "12.5",
        // 3.456 gives "3.46" and 7.0 gives "7".
        DecimalFormat df = new DecimalFormat("#.##");
        ((TextView) findViewById(R.id.text_view_income)).setText(getString(R.string.income_summary,
                df.format(info.getTreasure()), df.format(info.getTotalTreasure()),
                df.format(info.getWallet()), df.format(info.getTotalWallet())));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a late answer from touching the views or the context of a destroyed
        // screen.
        request.dispose();
    }
}
