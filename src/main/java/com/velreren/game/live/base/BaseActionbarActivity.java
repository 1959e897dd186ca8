package com.velreren.game.live.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.game.live.R;

/**
 * A screen under the app's own title bar: a back button and the title. The content set with
 * setContentView goes below the bar; setTitle writes the bar's title.
 */
public abstract class BaseActionbarActivity extends BaseActivity {

    private View rootView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.layout_action_bar_activity, null);
        titleView = rootView.findViewById(R.id.tv_action_bar_title);
        rootView.findViewById(R.id.iv_action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private View wrap(View content) {
        ViewGroup body = rootView.findViewById(R.id.activity_body);
        body.removeAllViews();
        if (content != null) {
            body.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return rootView;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(wrap(getLayoutInflater().inflate(layoutResID, null)));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrap(view));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrap(view), params);
    }

    /** The title bar, whose right side holds an optional text button. */
    public ActionBarView getActionBarView() {
        return new ActionBarView((TextView) rootView.findViewById(R.id.tv_action_bar_right));
    }

    /** The same bar, under the name that the fan-medal screen uses. */
    public ActionBarView getTitleBar() {
        return getActionBarView();
    }

    public static class ActionBarView {
        private final TextView rightText;

        ActionBarView(TextView rightText) {
            this.rightText = rightText;
        }

        /** Shows the text on the right of the bar. */
        public void setRightText(CharSequence text) {
            rightText.setText(text);
            rightText.setVisibility(View.VISIBLE);
        }

        public void setRightClickListener(View.OnClickListener listener) {
            rightText.setOnClickListener(listener);
        }

        public void setRightButtonText(CharSequence text) {
            setRightText(text);
        }

        public void setRightButtonClickListener(View.OnClickListener listener) {
            setRightClickListener(listener);
        }

        public void hideRightButton() {
            rightText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
