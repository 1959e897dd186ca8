/*
 * Connects PrivacyProtocolFragment to its inflated layout. The constructor looks up three views by
 * id and stores them in the fragment's fields. It then attaches debounced click listeners that
 * call the fragment's disagree, agree and back handlers. The clicked views are kept in this object
 * so that unbind can detach their listeners and clear the fragment's fields; a second unbind
 * throws.
 */
package com.velreren.game.live.ui.privacy;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class PrivacyProtocolFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private PrivacyProtocolFragment target;

  private View viewPrivacyDisagree;

  private View viewPrivacyAgree;

  private View viewPrivacyBack;

  public PrivacyProtocolFragment_ViewBinding(final PrivacyProtocolFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has the wrong type, so a
    // layout change fails here and not later with a null field.
    target.wvPrivacyProtectionContent = Utils.findRequiredViewAsType(source, R.id.wv_privacy_protection_content, "field 'wvPrivacyProtectionContent'", WebView.class);
    target.mLlPrivacyBack = Utils.findRequiredViewAsType(source, R.id.ll_privacy_back, "field 'mLlPrivacyBack'", LinearLayout.class);
    target.mLlPrivacyProtection = Utils.findRequiredViewAsType(source, R.id.ll_privacy_protection, "field 'mLlPrivacyProtection'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_privacy_disagree, "method 'onPrivacyDisagree'");
    viewPrivacyDisagree = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a double tap cannot run the agree handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyDisagree();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_agree, "method 'onPrivacyAgree'");
    viewPrivacyAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyAgree();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_privacy_back, "method 'onPrivacyBack'");
    viewPrivacyBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyBack();
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyProtocolFragment target = this.target;
    // Cleared first so that a second call fails fast instead of reaching the already-nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvPrivacyProtectionContent = null;
    target.mLlPrivacyBack = null;
    target.mLlPrivacyProtection = null;

    viewPrivacyDisagree.setOnClickListener(null);
    viewPrivacyDisagree = null;
    viewPrivacyAgree.setOnClickListener(null);
    viewPrivacyAgree = null;
    viewPrivacyBack.setOnClickListener(null);
    viewPrivacyBack = null;
  }
}
