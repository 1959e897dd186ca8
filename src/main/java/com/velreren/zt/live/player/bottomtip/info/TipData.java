/*
 * A custom tip holding plain text and a duration; its content inflates the shared tip layout and
 * fills it with that text.
 */
package com.velreren.zt.live.player.bottomtip.info;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.bottomtip.content.BottomTipContent;

/** A text tip that the player's config brings, shown once when the movie starts. */
public class TipData extends TipInfo {
    private final String text;
    /**
     * In ms, as TipInfo gives it; zero or less keeps the tip until it is hidden, since
     * TipController posts the hide only for a positive duration.
     */
    private final long duration;

    public TipData(String text, long duration) {
        this.text = text;
        this.duration = duration;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getType() {
        return TYPE_CUSTOM;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public BottomTipContent getContent() {
        // A new content is made on each call; it reads the text from this tip, not from the tip
        // argument, and takes its context from the parent container.
        return new BottomTipContent() {
            @Override
            public View createView(ViewGroup parent, TipInfo tip) {
                TextView view = (TextView) View.inflate(parent.getContext(), R.layout.player_tip_text, null);
                view.setText(text);
                return view;
            }
        };
    }
}
