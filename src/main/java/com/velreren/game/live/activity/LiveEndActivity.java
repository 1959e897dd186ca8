/*
 * Shows the figures of a live that has ended, passed as a serialized StopLiveData extra, in four
 * rows that share one layout. Each row gets a title string and a formatted value, and the back
 * button closes the screen.
 */
package com.velreren.game.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velreren.data.result.live.StopLiveData;
import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActivity;
import com.velreren.live.push.ui.utils.TimeUtils;
import com.velreren.live.push.ui.utils.Utils;

/** The figures of a live that just ended (key_data): its length, watchers, new fans and income. */
public class LiveEndActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pu_activity_live_end);
        StopLiveData data = (StopLiveData) getIntent().getSerializableExtra("key_data");
        // Without the extra, the rows keep what the layout shows, and the back button still works.
        if (data != null) {
            // The duration comes in ms and shows as h:m:s.
            setItem(R.id.live_duration, R.string.pu_duration, TimeUtils.secToTime(data.getDurationTime() / 1000L));
            setItem(R.id.peak_popularity, R.string.live_end_watchers, String.valueOf(data.getWitnessNumber()));
            setItem(R.id.increased_follower_count, R.string.pu_increased_follower_count,
                    String.valueOf(data.getNewFansNumber()));
            // The income goes through Utils.formatBigDouble, not plain String.valueOf as the
            // counts do.
            setItem(R.id.increased_income, R.string.pu_increased__income, Utils.formatBigDouble(data.getNewWallet()));
        }
        findViewById(R.id.back_to_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each row is one included layout with its own title and content children, so they are looked
     * up inside the row, where the same ids are used by every row.
     */
    private void setItem(int itemId, int titleId, String content) {
        View item = findViewById(itemId);
        ((TextView) item.findViewById(R.id.title)).setText(titleId);
        ((TextView) item.findViewById(R.id.content)).setText(content);
    }
}
