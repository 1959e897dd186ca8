/*
 * Screen for binding or changing the bank card used for withdrawals. A caller opens it with
 * createIntent, which carries a WithdrawInfo. onCreate fills the form from that info and locks or
 * unlocks it according to the card's editable flag. Tapping confirm runs the local checks, then
 * shows a confirm dialog, and only the dialog's confirm sends the fields to the presenter. The
 * presenter reports back through the BankCardView callbacks. onCardBound returns the updated info
 * as RESULT_OK, while the back key returns RESULT_CANCELED.
 */
package com.velreren.game.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.data.remote.api.WithdrawApi;
import com.velreren.data.result.live.WithdrawInfo;
import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActionbarActivity;
import com.velreren.game.live.mvp.bankcard.BankCardPresenter;
import com.velreren.game.live.mvp.bankcard.BankCardPresenterImpl;
import com.velreren.game.live.mvp.bankcard.BankCardView;
import com.velreren.live.push.ui.utils.ToastUtils;
import com.velreren.live.push.ui.widget.ConfirmDialogFragment;
import com.velreren.live.push.ui.widget.ConfirmDialogListener;

public class BindCardActivity extends BaseActionbarActivity implements BankCardView {

    @BindView(R.id.text_tips)
    TextView mTextTips;
    @BindView(R.id.text_view_card_holder)
    TextView mTextViewCardHolder;
    @BindView(R.id.edit_text_card_number)
    EditText mEditTextCardNumber;
    @BindView(R.id.edit_text_bank_address)
    EditText mEditTextBankAddress;
    @BindView(R.id.edit_text_bank_branch_address)
    EditText mEditTextBankBranchAddress;
    @BindView(R.id.text_view_confirm)
    TextView mTextViewConfirm;
    @BindView(R.id.text_view_disable_hint)
    TextView mTextViewDisableHint;

    /**
     * This is the deserialized copy from the launching intent. onCardBound updates it and sends it
     * back as the result.
     */
    private WithdrawInfo withdrawInfo;
    private BankCardPresenter presenter;

    /**
     * Packs the info as a Serializable extra under "info", the same key that onCreate reads and
     * onCardBound writes back.
     */
    public static Intent createIntent(Context context, WithdrawInfo info) {
        Intent intent = new Intent(context, BindCardActivity.class);
        intent.putExtra("info", info);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.withdraw_bindcard));
        setContentView(R.layout.activity_bind_card);
        // Binding must follow setContentView so the @BindView fields resolve against the inflated
        // layout. showTips and showWithdrawInfo both use those fields.
        ButterKnife.bind(this);
        showTips();
        presenter = new BankCardPresenterImpl(new WithdrawApi(), this);
        withdrawInfo = (WithdrawInfo) getIntent().getSerializableExtra("info");
        // Without info, the confirm button keeps its layout state and the card number watcher is
        // never attached.
        if (withdrawInfo != null) {
            showWithdrawInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is always assigned in onCreate, so it is set by the time this runs.
        presenter.release();
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default back handling finishes the activity, so the caller
        // learns that no card was bound.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast. First the
     * card number must be 16 to 19 characters after trimming, then the bank name and branch must
     * not be blank, and only then is the 200-character limit checked. For example, a 15-character
     * number is rejected first even when both bank fields are empty.
     */
    @OnClick(R.id.text_view_confirm)
    void bindCard() {
        if (!isValidCardNumber(mEditTextCardNumber.getText().toString())) {
            ToastUtils.show(this, R.string.bank_card_format_incorrect);
            return;
        }
        if (!isFilled(mEditTextBankAddress.getText().toString())) {
            ToastUtils.show(this, R.string.bank_name_not_filled);
            return;
        }
        if (!isFilled(mEditTextBankBranchAddress.getText().toString())) {
            ToastUtils.show(this, R.string.bank_branch_not_filled);
            return;
        }
        // The limit counts untrimmed text, so a 199-character bank name with two trailing spaces
        // (201) is refused.
        if (mEditTextBankAddress.getText().toString().length() <= 200 &&
        		mEditTextBankBranchAddress.getText().toString().length() <= 200) {
            showBankConfirm();
        } else {
            ToastUtils.show(this, R.string.bankaddress_to_long);
        }
    }

    private void showTips() {
        if (mTextTips != null) {
            // Renders the string resource as HTML, so markup inside it shows as styled text.
            mTextTips.setText(Html.fromHtml(getString(R.string.bank_card_tips)));
        }
    }

    /**
     * Sends the raw, untrimmed field texts to the presenter. Outcomes come back through the
     * BankCardView methods onCardBound and showError.
     */
    final void submitCardInfo() {
        String cardNumber = mEditTextCardNumber.getText().toString();
        String bankAddress = mEditTextBankAddress.getText().toString();
        String bankBranchAddress = mEditTextBankBranchAddress.getText().toString();

        presenter.bindCard(cardNumber, bankAddress, bankBranchAddress);
    }

    /**
     * Only the dialog's confirm submits. Cancel does nothing and leaves the form as it is for more
     * editing.
     */
    private void showBankConfirm() {
        ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.Companion.newInstance(getString(R.string.bankcard_confirm), getString(R.string.bankcard_compile), new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                submitCardInfo();
            }

            @Override
            public void onCancel() {

            }
        });
        dialogFragment.show(getSupportFragmentManager(), "bankCard");
    }

    private void showWithdrawInfo() {
        mTextViewCardHolder.setText(withdrawInfo.getRealName());
        mEditTextCardNumber.setText(withdrawInfo.getCardNumber());
        mEditTextBankAddress.setText(withdrawInfo.getBankAddress());
        mEditTextBankBranchAddress.setText(withdrawInfo.getBankBranchName());
        // Places the cursor after the prefilled card number.
        mEditTextCardNumber.setSelection(mEditTextCardNumber.getText().length());

        // When the card is editable, the confirm button starts disabled and the watcher enables it
        // once the number reaches 16 characters. Otherwise the button is hidden and the server's
        // reason is shown in its place.
        if (withdrawInfo.isCardEditable()) {
            mTextViewConfirm.setVisibility(View.VISIBLE);
            mTextViewConfirm.setEnabled(false);
            mTextViewDisableHint.setVisibility(View.GONE);
            mEditTextCardNumber.addTextChangedListener(cardNumberWatcher);
        } else {
            mTextViewConfirm.setVisibility(View.GONE);
            mTextViewDisableHint.setVisibility(View.VISIBLE);
            mTextViewDisableHint.setText(withdrawInfo.getEditDisableReason());
        }

        // All three fields follow the same flag. Each enabled field calls requestFocus, so the
        // last one, the branch field, ends up focused.
        setEditState(mEditTextCardNumber, withdrawInfo.isCardEditable());
        setEditState(mEditTextBankAddress, withdrawInfo.isCardEditable());
        setEditState(mEditTextBankBranchAddress, withdrawInfo.isCardEditable());
    }

    /**
     * Disabling removes focusability and clears the hint, so a locked, prefilled field shows as
     * grey text. Enabling restores focus and uses the darker colour.
     */
    private void setEditState(EditText editText, boolean enable) {
        editText.setFocusableInTouchMode(enable);
        editText.setFocusable(enable);
        if (enable) {
            editText.requestFocus();
            editText.setTextColor(ContextCompat.getColor(this, R.color.black_36));
        } else {
            editText.setTextColor(ContextCompat.getColor(this, R.color.grey_66));
            editText.setHint("");
        }
    }

    /**
     * Copies the submitted card number and bank name into the info and returns it as RESULT_OK
     * under the "info" key, then closes the screen.
     */
    @Override
    public void onCardBound(String cardNumber, String bankAddress) {
        withdrawInfo.setCardNumber(cardNumber);
        withdrawInfo.setBankAddress(bankAddress);

        Intent result = new Intent();
        result.putExtra("info", withdrawInfo);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void showError(String errorMessage) {
        ToastUtils.showMessage(this, errorMessage);
    }

    /**
     * Accepts a trimmed length of 16 to 19 characters and does not check for digits. A
     * 16-character value with surrounding spaces passes, while 15 characters fail.
     */
    private boolean isValidCardNumber(String number) {
        boolean result = false;
        if (TextUtils.isEmpty(number)) {
            result = false;
        } else {
            String cardNo = number.trim();
            if (cardNo.length() >= 16 && cardNo.length() <= 19) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns true only for text with at least one non-whitespace character, so "   " fails.
     */
    private boolean isFilled(String content) {
        return !TextUtils.isEmpty(content) && content.trim().length() > 0;
    }

    /**
     * This watcher is attached only for editable cards and counts untrimmed length. At 16 or more
     * characters it enables confirm, and it cuts anything past 19, so pasting 21 characters keeps
     * the first 19. The delete fires this callback again, which then sees 19 and leaves the button
     * enabled.
     */
    private TextWatcher cardNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() >= 16) {
                mTextViewConfirm.setEnabled(true);
                if (s.toString().length() > 19) {
                    s.delete(19, s.length());
                }
            } else {
                mTextViewConfirm.setEnabled(false);
            }
        }
    };
}
