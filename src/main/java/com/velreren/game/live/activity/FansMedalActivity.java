/*
 * Screen for viewing and setting a fan medal name. onResume asks the presenter for medal info,
 * which comes back through showMedalInfo. That method records whether the last update is at least
 * 30 days old in badgeExpired, then either fills the field or shows a hint, and leaves the form
 * editable or locked. While the user types, the text watcher checks the length and copies the name
 * into a preview label. Confirming checks the network and asks in a dialog before calling
 * presenter.updateMedalName. showNameLocked and resetName are presenter callbacks that lock the
 * form afterwards.
 */
package com.velreren.game.live.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.data.result.FansMedalData;
import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActionbarActivity;
import com.velreren.game.live.mvp.fansmedal.FansMedalPresenter;
import com.velreren.game.live.mvp.fansmedal.FansMedalView;
import com.velreren.live.push.ui.utils.NetworkUtils;
import com.velreren.live.push.ui.utils.ToastUtils;
import com.velreren.live.push.ui.widget.ConfirmDialogFragment;
import com.velreren.live.push.ui.widget.ConfirmDialogListener;

public class FansMedalActivity extends BaseActionbarActivity implements FansMedalView {
    /**
     * Also used as the fragment tag for both confirm dialogs shown by this screen.
     */
    static final String TAG = "FansMedalActivity";
    @BindView(R.id.et_fansmedal_name)
    EditText mEditTextFansMedalName;
    @BindView(R.id.txt_confirm)
    TextView mTxtConfirm;
    @BindView(R.id.txt_fans_name)
    TextView mTxtFansName;
    @BindView(R.id.txt_tip)
    TextView mTxtTip;
    /**
     * Created in onCreate; onResume and the dialog callbacks rely on it being set.
     */
    FansMedalPresenter presenter;
    /**
     * True when the last name update is 30 or more days old. It is set only in showMedalInfo and
     * stays false until medal info first arrives. The touch listener reads it, and so does the
     * choice between the editable and locked layout.
     */
    boolean badgeExpired;
    /**
     * Attached in onCreate and attached again on touch while badgeExpired. resetName detaches it,
     * as does showMedalInfo for a status other than 1, so from then on the preview and confirm
     * state no longer follow the field.
     */
    TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The length checks use the raw text, spaces included, while the preview shows the
            // trimmed text. For example, "ab" enables confirm and hides the tip, "a" shows the tip
            // and disables confirm, and "abcd" is cut to "abc" with a toast.
            if (s.toString().length() > 0) {
                if (s.toString().length() >= 2) {
                    mTxtConfirm.setEnabled(true);
                    mTxtTip.setVisibility(View.INVISIBLE);
                    // names are limited to three characters
                    if (s.toString().length() > 3) {
                        // Editing the Editable here calls afterTextChanged again with "abc", which
                        // falls in the 2 to 3 range and is not cut again.
                        s.delete(3, s.length());
                        ToastUtils.show(FansMedalActivity.this,getString(R.string.too_long_record));
                    }
                } else {
                    mTxtTip.setVisibility(View.VISIBLE);
                    mTxtConfirm.setEnabled(false);
                }
                // The preview follows every non-empty change; empty text falls back to the default
                // name below.
                mTxtFansName.setText(s.toString().trim());
            } else {
                mTxtConfirm.setEnabled(false);
                mTxtFansName.setText(getString(R.string.default_fans_name));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_medal);
        ButterKnife.bind(this);
        presenter = new FansMedalPresenter(this);
        setTitle(R.string.fans_medal);

        // Starts disabled; only the watcher enables it, once the field holds at least two
        // characters.
        mTxtConfirm.setEnabled(false);
        mEditTextFansMedalName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done with an empty field shows a toast and submits nothing. Any other text goes
                // to onClickConfirm whatever its length. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mEditTextFansMedalName.getText().toString().length() == 0) {
                        ToastUtils.show(FansMedalActivity.this,getString(R.string.display_fail_fansname));
                    }else{
                        onClickConfirm();
                    }
                    return true;
                }
                return false;
            }
        });

        // When the name may change again, the first touch restores editable colours, removes the
        // reset icon and re-attaches the watcher. It returns false so the EditText still handles
        // the touch itself (focus, cursor).
        mEditTextFansMedalName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (badgeExpired) {
                    mEditTextFansMedalName.addTextChangedListener(nameWatcher);
                    if (mEditTextFansMedalName.getText().toString().length() < 2) {
                        mTxtTip.setVisibility(View.VISIBLE);
                    }
                    mEditTextFansMedalName.setTextColor(ContextCompat.getColor(FansMedalActivity.this, R.color.name_editable));
                    mEditTextFansMedalName.setCompoundDrawables(null, null, null, null);
                }

                return false;
            }
        });
        mEditTextFansMedalName.addTextChangedListener(nameWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen refreshes the state through
        // showMedalInfo.
        presenter.loadMedalInfo();
    }

    @OnClick(R.id.txt_confirm)
    void onClickConfirm() {
        // When offline, it shows a toast, disables confirm and opens no dialog. The button stays
        // disabled until the watcher enables it again on a later edit.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this,getString(R.string.no_network));
            mTxtConfirm.setEnabled(false);
            return;
        }
        ConfirmDialogFragment.Companion.newInstance(getString(R.string.warm_wish), getString(R.string.confirm_name_on_online_or_not),getString(R.string.fisrt_setting_confirm), new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // Reads the field when the user confirms, not when the dialog opens.
                presenter.updateMedalName(mEditTextFansMedalName.getText().toString());
            }
            @Override
            public void onCancel() {
            }
        }).show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(this,msg);
    }

    @Override
    public void showNameLocked() {
        ToastUtils.show(this, getString(R.string.setting_fans_name_complete));
        mTxtTip.setVisibility(View.VISIBLE);
        mTxtTip.setText(getString(R.string.re_modify_tips));
        mTxtConfirm.setVisibility(View.GONE);
        mEditTextFansMedalName.setFocusable(false);
        mEditTextFansMedalName.setTextColor(ContextCompat.getColor(this, R.color.name_not_editable));
        getTitleBar().hideRightButton();
    }

    @Override
    public void resetName() {
        mTxtTip.setVisibility(View.VISIBLE);
        mTxtTip.setText(getString(R.string.re_modify_tips));
        mTxtConfirm.setVisibility(View.GONE);
        mEditTextFansMedalName.setCompoundDrawables(null, null, null, null);
        mEditTextFansMedalName.setFocusable(false);
        mEditTextFansMedalName.removeTextChangedListener(nameWatcher);
        mEditTextFansMedalName.setText("");
        mEditTextFansMedalName.setHint(getString(R.string.fansname_hint_tips));
        mTxtFansName.setText(getString(R.string.default_fans_name));
        getTitleBar().hideRightButton();
    }

    @Override
    public void showMedalInfo(FansMedalData data) {
        // Null data leaves the current screen unchanged.
        if (data == null) {
            return;
        }
        // the name may be changed again once 30 days have passed since the last update
        badgeExpired = (System.currentTimeMillis() - data.getBadgeUpdateTime()) / (1000 * 60 * 60 * 24) >= 30;
        // Status 1 shows the stored name; when badgeExpired is also true it adds the title-bar
        // reset action and a reset icon inside the field. Any other status shows the hint and
        // detaches the watcher.
        if (data.getBadgeStatus() == 1) {
            if (badgeExpired) {
                getTitleBar().setRightButtonText(getString(R.string.fisrt_setting_for_name));
                getTitleBar().setRightButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmDialogFragment.Companion.newInstance(getString(R.string.warm_wish), getString(R.string.confirm_name_on_online_or_not), getString(R.string.e_button_reset), new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                presenter.resetMedalName();
                            }
                            @Override
                            public void onCancel() {
                            }
                        }).show(getSupportFragmentManager(), TAG);
                    }
                });
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // drawable's own size.
                Drawable drawable = getResources().getDrawable(R.drawable.ic_reset);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mEditTextFansMedalName.setCompoundDrawables(null, null, drawable, null);
            }

            // If the watcher is attached, this setText runs it, which updates the preview and the
            // confirm state.
            mEditTextFansMedalName.setText(data.getBadgeName());
        } else {
            mEditTextFansMedalName.setCompoundDrawables(null, null, null, null);
            mEditTextFansMedalName.removeTextChangedListener(nameWatcher);
            mEditTextFansMedalName.setHint(getString(R.string.fansname_hint_tips));
        }
        // Applies to either status: an expired badge leaves the field editable but keeps confirm
        // off until the user types.
        if (badgeExpired) {
            mEditTextFansMedalName.setTextColor(ContextCompat.getColor(this, R.color.name_editable));
            mTxtConfirm.setEnabled(false);
        } else {
            // Not expired gives the locked layout, the same as showNameLocked but without the
            // toast or hiding the title-bar button.
            mEditTextFansMedalName.setCompoundDrawables(null, null, null, null);
            mTxtTip.setVisibility(View.VISIBLE);
            mTxtTip.setText(getString(R.string.re_modify_tips));
            mTxtConfirm.setVisibility(View.GONE);
            mEditTextFansMedalName.setFocusable(false);
            mEditTextFansMedalName.setTextColor(ContextCompat.getColor(this, R.color.name_not_editable));
        }
    }
}
