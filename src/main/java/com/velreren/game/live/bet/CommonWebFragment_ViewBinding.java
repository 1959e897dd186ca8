/*
 * Looks up three views of a CommonWebFragment layout by id and stores them in the fragment's
 * fields, then clears those fields on unbind. The constructor runs once against the inflated root
 * view. unbind may run only once, because a second call finds the stored fragment null and throws.
 */
package com.velreren.game.live.bet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class CommonWebFragment_ViewBinding implements Unbinder {
    /**
     * Held only so unbind knows which fragment to clear; it is null once unbind has run.
     */
    private CommonWebFragment fragment;

    public CommonWebFragment_ViewBinding(CommonWebFragment source, View target) {
        this.fragment = source;
        source.mRltMainContainer = Utils.findRequiredViewAsType(target, R.id.rlt_main_container, "field 'mRltMainContainer'", LinearLayout.class);
        source.mLayoutActionBar = Utils.findRequiredView(target, R.id.layout_action_bar, "field 'mLayoutActionBar'");
        source.mFLContainer = Utils.findRequiredViewAsType(target, R.id.fl_container, "field 'mFLContainer'", FrameLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        CommonWebFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        target.mRltMainContainer = null;
        target.mLayoutActionBar = null;
        target.mFLContainer = null;
    }
}
