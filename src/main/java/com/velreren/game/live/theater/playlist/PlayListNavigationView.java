/*
 * A 44dp-high bar that inflates its own layout and, through setState, switches between three
 * mutually exclusive panels: default, sync and delete. Its four buttons (return, add, sync and
 * delete) forward clicks to a single PlaylistNavigationListener. setCallBack has to be called
 * before any button is clicked, because the listeners call callback without a null check.
 */
package com.velreren.game.live.theater.playlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import util.DensityUtil;
import com.velreren.game.live.R;

public class PlayListNavigationView extends RelativeLayout {
    /**
     * Values understood by setState.
     */
    public static final int STATE_DEFAULT_UI = 0;
    public static final int STATE_SYNC_UI = 1;
    public static final int STATE_DELETE_UI = 2;

    View syncLayout;
    View deleteLayout;
    View defaultView;
    View returnButton;
    View syncButton;
    View addButton;
    View deleteButton;

    /**
     * Set by setCallBack and null until then.
     */
    PlaylistNavigationListener callback;

    private Context context;

    public PlayListNavigationView(Context context) {
        this(context, null);
    }

    public PlayListNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors chain here, so context is saved and the views are inflated whichever
     * constructor the layout inflater or code uses.
     */
    public PlayListNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // DensityUtil converts the 44dp height to pixels. The inflate call attaches the layout to
        // this view, so the findViewById calls below search the inflated children.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(44)));
        LayoutInflater.from(context).inflate(R.layout.view_navigation_playlist, this, true);

        syncLayout = findViewById(R.id.layout_sync);
        deleteLayout = findViewById(R.id.layout_delete);
        defaultView = findViewById(R.id.playlist_default_view);

        returnButton = findViewById(R.id.playlist_return_btn);
        addButton = findViewById(R.id.playlist_editor_add);
        syncButton = findViewById(R.id.playlist_sync);
        deleteButton = findViewById(R.id.playlist_delete);

        returnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFinishRequested();
            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAddRequested();
            }
        });
        syncButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSyncRequested();
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDeleteRequested();
            }
        });
    }

    public void setCallBack(PlaylistNavigationListener callback) {
        this.callback = callback;
    }

    /**
     * Each known state shows exactly one of syncLayout, deleteLayout and defaultView and hides the
     * other two; for example, STATE_SYNC_UI (1) shows only syncLayout. Any other value leaves
     * visibility unchanged.
     */
    public void setState(int state) {
        switch (state) {
            case STATE_DEFAULT_UI :
                syncLayout.setVisibility(GONE);
                deleteLayout.setVisibility(GONE);
                defaultView.setVisibility(VISIBLE);
                break;
            case STATE_SYNC_UI :
                syncLayout.setVisibility(VISIBLE);
                deleteLayout.setVisibility(GONE);
                defaultView.setVisibility(GONE);
                break;
            case STATE_DELETE_UI :
                syncLayout.setVisibility(GONE);
                deleteLayout.setVisibility(VISIBLE);
                defaultView.setVisibility(GONE);
                break;
        }

    }
}
