/*
 * Binds the dialog's views and click handlers to the fields and methods of ChatUserDialogFragment.
 * The constructor looks up each required view by id, assigns the fields, and attaches debouncing
 * click listeners that call closeDlg, banSendMsg24h and adminManage. The clickable views are kept
 * so that unbind can detach their listeners and clear every bound field exactly once.
 */
package com.velreren.game.live.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velreren.game.live.R;

/**
 * The three View fields hold the clickable views only so that unbind can remove their listeners.
 */
public class ChatUserDialogFragment_ViewBinding implements Unbinder {
  private ChatUserDialogFragment target;

  private View adminManageView;

  private View closeView;

  private View banSendMsgView;

  public ChatUserDialogFragment_ViewBinding(final ChatUserDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mTextNickname = Utils.findRequiredViewAsType(source, R.id.textNickname, "field 'mTextNickname'", TextView.class);
    target.mBivAvatar = Utils.findRequiredViewAsType(source, R.id.bivAvatar, "field 'mBivAvatar'", RoundedImageView.class);
    target.mLLBanManage = Utils.findRequiredViewAsType(source, R.id.llBanManage, "field 'mLLBanManage'", LinearLayout.class);
    target.mLLAdminManage = Utils.findRequiredViewAsType(source, R.id.llAdminManage, "field 'mLLAdminManage'", LinearLayout.class);
    // txtAdminManage is both a field and a click target, so it is found once as a plain View and
    // then cast for the field. The same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.txtAdminManage, "field 'mTxtAdminManage' and method 'adminManage'");
    target.mTxtAdminManage = Utils.castView(view, R.id.txtAdminManage, "field 'mTxtAdminManage'", TextView.class);
    adminManageView = view;
    // DebouncingOnClickListener filters out rapid repeated taps, so one tap produces one call into
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.adminManage();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'closeDlg'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDlg();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtBanSendMsg24h, "method 'banSendMsg24h'");
    banSendMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.banSendMsg24h();
      }
    });
  }

  @Override
  public void unbind() {
    ChatUserDialogFragment target = this.target;
    // A second unbind throws, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextNickname = null;
    target.mBivAvatar = null;
    target.mLLBanManage = null;
    target.mLLAdminManage = null;
    target.mTxtAdminManage = null;

    // The listeners reference the fragment through the captured target, so removing them releases
    // the fragment from the views.
    adminManageView.setOnClickListener(null);
    adminManageView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    banSendMsgView.setOnClickListener(null);
    banSendMsgView = null;
  }
}
