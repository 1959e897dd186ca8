/*
 * Connects a PersonalActivity to its layout: six views found by id are stored in the activity's
 * fields. Two more views get click listeners that call the activity's logout and
 * openUnregisterPage methods. The two clickable views are kept in this object so that unbind can
 * remove their listeners as well as null the fields. Binding happens once in the constructor;
 * unbind reverses it and throws if called a second time.
 */
package com.velreren.game.live.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class PersonalActivity_ViewBinding implements Unbinder {
    private PersonalActivity activity;
    private View logoutView;
    private View unregisterView;

    /**
     * Each lookup throws if its id is missing from source, naming the field or method in the
     * message.
     */
    public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
        this.activity = target;
        target.mImageAvatar = Utils.findRequiredViewAsType(source, R.id.id_image_avatar, "field 'mImageAvatar'", ImageView.class);
        target.mTextAlias = Utils.findRequiredViewAsType(source, R.id.id_text_alias, "field 'mTextAlias'", TextView.class);
        target.mTextAliasId = Utils.findRequiredViewAsType(source, R.id.id_text_alias_uid, "field 'mTextAliasId'", TextView.class);
        target.mTextPhone = Utils.findRequiredViewAsType(source, R.id.id_text_mobile_number, "field 'mTextPhone'", TextView.class);
        target.mTextMail = Utils.findRequiredViewAsType(source, R.id.id_text_mail, "field 'mTextMail'", TextView.class);
        target.mTextTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTextTips'", TextView.class);
        View logoutButton = Utils.findRequiredView(source, R.id.id_logout, "method 'logout'");
        this.logoutView = logoutButton;
        // The debouncing listener ignores further clicks that arrive before the first one has been
        // handled, so a quick double tap calls logout only once.
        logoutButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.logout();
            }
        });
        View view = Utils.findRequiredView(source, R.id.unregister, "method 'openUnregisterPage'");
        this.unregisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.openUnregisterPage();
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PersonalActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        target.mImageAvatar = null;
        target.mTextAlias = null;
        target.mTextAliasId = null;
        target.mTextPhone = null;
        target.mTextMail = null;
        target.mTextTips = null;
        // Listeners are detached before the references are dropped, because the anonymous
        // listeners hold the activity and would otherwise keep it reachable from the views.
        this.logoutView.setOnClickListener(null);
        this.logoutView = null;
        this.unregisterView.setOnClickListener(null);
        this.unregisterView = null;
    }
}
