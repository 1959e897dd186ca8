package com.velreren.game.live.mvp.bet.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velreren.game.live.R;

/**
 * A bubble that reminds the anchor of a bet that is open. It starts hidden; show brings it up,
 * and recycleBubbleView takes it away from the screen it was added to.
 */
public class BetRemindBubbleView extends LinearLayout {
    private final View bubbleView;

    public BetRemindBubbleView(Context context) {
        this(context, null);
    }

    public BetRemindBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_bet_remind_bubble, this, true);
        bubbleView = findViewById(R.id.bet_remind_bubble);
        setVisibility(GONE);
    }

    /** The bubble itself, laid out in this LinearLayout. */
    public View getBubbleView() {
        return bubbleView;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void recycleBubbleView() {
        setVisibility(GONE);
        // one added in code for a single reminder leaves its screen; one a layout holds stays there, hidden
        if (getParent() instanceof ViewGroup && getId() == NO_ID) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
