/*
 * ButterKnife binding for ChatFragment: the constructor finds the msg_list view in the inflated
 * layout and stores it in the fragment's list field, and unbind clears that field.
 */
package com.velreren.game.live.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.game.live.R;
import com.velreren.game.live.chat.ChatListView;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  @UiThread
  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    target.mChatListView = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'mChatListView'", ChatListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind fails here because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChatListView = null;
  }
}
