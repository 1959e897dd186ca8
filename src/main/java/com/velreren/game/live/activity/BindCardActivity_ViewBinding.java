/*
 * Connects BindCardActivity's annotated fields and its confirm click to the inflated layout. The
 * constructor looks up each view in source by id and fails if a required view is missing or has
 * the wrong type. Clicks on the confirm view go to bindCard. unbind reverses this by clearing
 * every field and the click listener, and calling it a second time throws.
 */
package com.velreren.game.live.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class BindCardActivity_ViewBinding implements Unbinder {
    private BindCardActivity target;

    /**
     * The confirm view is kept apart from target.mTextViewConfirm so unbind can still detach its
     * listener after the target's fields are nulled.
     */
    private View confirmView;

    public BindCardActivity_ViewBinding(final BindCardActivity target, View source) {
        this.target = target;

        View view;
        target.mTextTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'mTextTips'", TextView.class);
        target.mTextViewCardHolder = Utils.findRequiredViewAsType(source, R.id.text_view_card_holder, "field 'mTextViewCardHolder'", TextView.class);
        target.mEditTextCardNumber = Utils.findRequiredViewAsType(source, R.id.edit_text_card_number, "field 'mEditTextCardNumber'", EditText.class);
        target.mEditTextBankAddress = Utils.findRequiredViewAsType(source, R.id.edit_text_bank_address, "field 'mEditTextBankAddress'", EditText.class);
        target.mEditTextBankBranchAddress = Utils.findRequiredViewAsType(source, R.id.edit_text_bank_branch_address, "field 'mEditTextBankBranchAddress'", EditText.class);
        // The confirm view is found once and used for both the field and the click hook. The
        // description string names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.text_view_confirm, "field 'mTextViewConfirm' and method 'bindCard'");
        target.mTextViewConfirm = Utils.castView(view, R.id.text_view_confirm, "field 'mTextViewConfirm'", TextView.class);
        confirmView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // fast double tap does not call bindCard twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindCard();
            }
        });
        target.mTextViewDisableHint = Utils.findRequiredViewAsType(source, R.id.text_view_disable_hint, "field 'mTextViewDisableHint'", TextView.class);
    }

    @Override
    public void unbind() {
        BindCardActivity target = this.target;
        // target also serves as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextTips = null;
        target.mTextViewCardHolder = null;
        target.mEditTextCardNumber = null;
        target.mEditTextBankAddress = null;
        target.mEditTextBankBranchAddress = null;
        target.mTextViewConfirm = null;
        target.mTextViewDisableHint = null;

        confirmView.setOnClickListener(null);
        confirmView = null;

    }
}
