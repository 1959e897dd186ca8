/*
 * Connects AdminManagementActivity's fields and its add-admin click to the inflated layout. The
 * constructor looks up the name input, the add button, the empty-list tip, the list header and the
 * admin RecyclerView by id, and fails if any is missing or has the wrong type. Clicks on the add
 * button go to addAdmin. unbind clears all of these and the listener, and a second call throws.
 */
package com.velreren.game.live.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class AdminManagementActivity_ViewBinding implements Unbinder {
    private AdminManagementActivity target;

    /**
     * The add button is held here so unbind can detach its listener after the target's fields are
     * cleared.
     */
    private View addAdminView;

    public AdminManagementActivity_ViewBinding(final AdminManagementActivity target,
            View source) {
        this.target = target;

        View view;
        target.mEditTextAdminName = Utils.findRequiredViewAsType(source, R.id.edit_text_user_name,
                "field 'mEditTextAdminName'", EditText.class);
        // The add button is looked up once for both the field and the click hook. The description
        // string names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.txt_add_admin, "field 'mTxtAddAdmin' and method 'addAdmin'");
        target.mTxtAddAdmin = Utils.castView(view, R.id.txt_add_admin, "field 'mTxtAddAdmin'", TextView.class);
        addAdminView = view;
        // Repeated clicks in quick succession are dropped, so a fast double tap does not call
        // addAdmin twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addAdmin();
            }
        });
        target.mTvAdminEmpty = Utils.findRequiredViewAsType(source, R.id.text_view_empty_tip, "field 'mTvAdminEmpty'", TextView.class);
        target.mLayoutAdminListHead = Utils.findRequiredViewAsType(source, R.id.layout_admin_list_header, "field 'mLayoutAdminListHead'", LinearLayout.class);
        target.mRecyclerViewAdmins = Utils.findRequiredViewAsType(source, R.id.recycler_view_admins, "field 'mRecyclerViewAdmins'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AdminManagementActivity target = this.target;
        // A null target means the bindings were already cleared by an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditTextAdminName = null;
        target.mTxtAddAdmin = null;
        target.mTvAdminEmpty = null;
        target.mLayoutAdminListHead = null;
        target.mRecyclerViewAdmins = null;

        // Detaching the listener drops the anonymous class's reference to the activity, and that
        // reference stays with the view otherwise.
        addAdminView.setOnClickListener(null);
        addAdminView = null;

    }
}
