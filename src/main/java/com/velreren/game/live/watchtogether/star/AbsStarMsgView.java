/*
 * Base row view for one host message. The constructor inflates the subclass's layout into itself
 * and then lets the subclass look up its child views. bind stores the message, sets padding from
 * the pop flag and hands the data to the subclass to draw. Changing the pop flag rebinds the
 * stored message so padding and content stay in step, and a helper opens a zoomable image dialog
 * over the hosting activity.
 */
package com.velreren.game.live.watchtogether.star;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.velreren.game.live.ui.dialog.ZoomableImageDialog;

import com.velreren.live.push.ui.utils.ActivityUtils;

import util.DensityUtil;

public abstract class AbsStarMsgView extends RelativeLayout {
    protected HostMsgData.HostMsg mStarMsgData = null;
    private boolean isPop = false;

    public AbsStarMsgView(Context context) {
        this(context, null);
    }

    public AbsStarMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsStarMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // onLayoutId and onViewInit run inside this constructor, before the subclass's own field
        // initializers have run, so overrides must not rely on subclass instance fields.
        inflate(getContext(), onLayoutId(), this);
        setClipChildren(false);
        setClipToPadding(false);
        onViewInit(this);
    }

    protected abstract int onLayoutId();

    protected abstract void onViewInit(View rootView);

    public final void bind(HostMsgData.HostMsg data) {
        mStarMsgData = data;
        int paddingRightLeft = DensityUtil.dpToPx(15.0F);
        int paddingBottom = DensityUtil.dpToPx(10.0F);

        if (isPop) {
            setPadding(0, 0, 0, 0);
        } else {
            // setPadding takes left, top, right, bottom, so the normal layout gets 10dp on the
            // left, 15dp on top and right, and none at the bottom; pop mode drops all padding.
            setPadding(paddingBottom, paddingRightLeft, paddingRightLeft, 0);
        }
        onViewUpdate(data);
    }

    protected boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isPop() {
        return isPop;
    }

    /**
     * With no message bound yet, the new flag only takes effect on the next bind call.
     */
    public void setPop(boolean pop) {
        isPop = pop;
        if (mStarMsgData != null) {
            bind(mStarMsgData);
        }
    }

    protected abstract void onViewUpdate(HostMsgData.HostMsg data);


    /**
     * A null or empty URL, or a context that resolves to no FragmentActivity, shows nothing; the
     * dialog gets the current orientation from isLandscape.
     */
    protected void showImageDialog(String url, boolean cornerShow) {
        if (!TextUtils.isEmpty(url)) {
            FragmentActivity activity = ActivityUtils.scanForActivity(getContext());
            if (activity != null) {
                ZoomableImageDialog dialog = ZoomableImageDialog.newInstance(url, isLandscape(), cornerShow);
                dialog.show(activity.getSupportFragmentManager(), "zoomable_drawee_view");
            }
        }
    }
}
