/*
 * Binds RollingPlayActivity's views and handlers. The constructor finds each required view in
 * source, checks its type, stores it in the activity's field and attaches the listeners that call
 * the activity's methods. The three views that carry listeners are also kept here, so unbind can
 * take the listeners off. unbind clears the activity's fields and those listeners, and it may run
 * only once.
 */
package com.velreren.game.live.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

/**
 * The view binding that ButterKnife.bind looks up for RollingPlayActivity: its views, the switch's
 * check listener and the two rows' click listeners.
 */
public class RollingPlayActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, which is how a second unbind is detected.
   */
  private RollingPlayActivity target;

  private View switchView;

  private View newestView;

  private View hotView;

  @UiThread
  public RollingPlayActivity_ViewBinding(final RollingPlayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in source; the description names the field and
    // the method for that error.
    view = Utils.findRequiredView(source, R.id.switch_rolling_play, "field 'mSwitchRollingPlay' and method 'switchRollingPlay'");
    // castView fails unless the view is a CheckBox, so the switch's listener below always gets a
    // CompoundButton.
    target.mSwitchRollingPlay = Utils.castView(view, R.id.switch_rolling_play, "field 'mSwitchRollingPlay'", CheckBox.class);
    // Kept only so that unbind can remove the check listener.
    switchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.switchRollingPlay(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_newest, "field 'mLayoutNewest' and method 'setNewestRollingPlay'");
    target.mLayoutNewest = view;
    newestView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the first one, so a quick double tap runs setNewestRollingPlay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNewestRollingPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_hot, "field 'mLayoutHot' and method 'setHotRollingPlay'");
    target.mLayoutHot = view;
    hotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHotRollingPlay();
      }
    });
    // These text views get no listener, so only the activity's fields point to them and unbind
    // just clears those.
    target.mTextViewHotSwitch = Utils.findRequiredViewAsType(source, R.id.textview_hot_switch, "field 'mTextViewHotSwitch'", TextView.class);
    target.mTextViewHotPrompt = Utils.findRequiredViewAsType(source, R.id.textview_hot_prompt, "field 'mTextViewHotPrompt'", TextView.class);
    target.mTextViewNewestSwitch = Utils.findRequiredViewAsType(source, R.id.textview_newest_switch, "field 'mTextViewNewestSwitch'", TextView.class);
    target.mTextViewNewestPrompt = Utils.findRequiredViewAsType(source, R.id.textview_newest_prompt, "field 'mTextViewNewestPrompt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RollingPlayActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the activity's fields, so the check above catches any later call.
    this.target = null;

    target.mSwitchRollingPlay = null;
    target.mLayoutNewest = null;
    target.mLayoutHot = null;
    target.mTextViewHotSwitch = null;
    target.mTextViewHotPrompt = null;
    target.mTextViewNewestSwitch = null;
    target.mTextViewNewestPrompt = null;

    ((CompoundButton) switchView).setOnCheckedChangeListener(null);
    switchView = null;
    // Removing the click listeners drops the handlers that refer to the activity, so the views no
    // longer call into it.
    newestView.setOnClickListener(null);
    newestView = null;
    hotView.setOnClickListener(null);
    hotView = null;
  }
}
