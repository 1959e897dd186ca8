/*
 * A LinearLayout card that inflates its own layout into itself, binds one name text view through
 * ButterKnife, and shows whatever name its caller sets.
 */
package com.velreren.game.live.rainbow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.game.live.R;

public class RainbowGoMarketCard extends LinearLayout {

    @BindView(R.id.go_market_name)
    TextView mUserNameText;

    public RainbowGoMarketCard(Context context) {
        this(context, null);
    }

    public RainbowGoMarketCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every construction path inflates and binds.
     */
    public RainbowGoMarketCard(Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.rainbow_card_go_market, this);
        // Binding must come after inflation, since it finds the name view among the children just
        // attached.
        ButterKnife.bind(this);
    }

    public void setUserName(String nickname) {
        mUserNameText.setText(nickname);
    }
}
