/*
 * Starts a BackendStandIn before each test to answer the app's HTTP calls, then walks from
 * AnchorMemberActivity to IncomeActivity and SettlementRecordsActivity. Data is added to
 * backend.anchorSettings before the screen that requests it opens. The answers arrive off the main
 * thread, so the test repeatedly drains the main looper for up to 15 seconds until the text or the
 * list fills. Activities started by clicks are taken from the shadow's next started intent and
 * built explicitly.
 */
package com.velreren.game.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velreren.data.result.live.AnchorMember;
import com.velreren.game.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.BackendStandIn;

/**
 * Job 33 (anchor member income): the member screen shows the anchor's treasure and leads to the
 * anchor's income and settlement records, which come from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnchorMemberActivityTest {
    private final BackendStandIn backend = new BackendStandIn();

    @Before
    public void start() throws Exception {
        backend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Measuring with spec 0 (unspecified) and laying out into a 1000 by 2000 box makes the
     * RecyclerView create its rows, so findViewHolderForAdapterPosition can return them.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void memberLeadsToSettlementRecords() throws Exception {
        // One settlement of 12.5 for anchor "77"; the records screen is later expected to show it
        // as "￥12.5" with the passed status.
        backend.anchorSettings.addSettlement("77", 12.5, 1_700_000_000_000L, 1);
        AnchorMember member = new Gson().fromJson(
                "{\"anchorId\":\"77\",\"anchorNickName\":\"Anchor\",\"treasure\":3.0}", AnchorMember.class);
        AnchorMemberActivity activity = Robolectric.buildActivity(AnchorMemberActivity.class,
                AnchorMemberActivity.createIntent(RuntimeEnvironment.getApplication(), member)).setup().get();
        // The treasure 3.0 from the member JSON is expected to be shown as "3".
        assertEquals("3", ((TextView) activity.findViewById(R.id.text_view_total_treasure)).getText().toString());

        RecyclerView rows = laidOut(activity.findViewById(R.id.recyclerView));
        // Two rows: income at position 0, settlement records at position 1.
        assertEquals(2, rows.getAdapter().getItemCount());

        // The income row: the anchor's gift treasure and wallet, less what was withdrawn.
        backend.anchorSettings.addIncome("77", 30, 50);
        // The income was added just before this click, so the request made by IncomeActivity finds
        // it.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView incomeText = income.findViewById(R.id.text_view_income);
        long until = System.currentTimeMillis() + 15_000;
        // The loop ends as soon as text appears and fails once the 15-second deadline passes.
        while (incomeText.getText().length() == 0) {
            assertTrue("no income", System.currentTimeMillis() < until);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The expected values come from the seeded data: 30 and 50 from addIncome, and 37.5 is 50
        // less the 12.5 settlement.
        assertEquals(income.getString(R.string.income_summary, "30", "30", "37.5", "50"), incomeText.getText().toString());

        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The click is expected to target SettlementRecordsActivity; the test then builds that
        // activity itself.
        assertEquals(SettlementRecordsActivity.class.getName(), next.getComponent().getClassName());

        SettlementRecordsActivity records = Robolectric.buildActivity(SettlementRecordsActivity.class, next).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        long deadline = System.currentTimeMillis() + 15_000;
        while (list.getAdapter().getItemCount() == 0) {
            assertTrue("no records", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The list must be laid out before the first row's view holder exists.
        RecyclerView.ViewHolder row = laidOut(list).findViewHolderForAdapterPosition(0);
        assertEquals("￥12.5", ((TextView) row.itemView.findViewById(R.id.text_withdraw_record_money)).getText().toString());
        assertEquals(records.getString(R.string.withdraw_status_passed),
                ((TextView) row.itemView.findViewById(R.id.text_withdraw_record_status)).getText().toString());
    }
}
