/*
 * Shows and changes the rolling-play setting: an on/off switch plus a choice between two types,
 * newest (0) and hot (1). onCreate shows a starting on/off state from the intent and asks the
 * presenter to load the current status, and the presenter then drives the screen through the
 * RollingPlayView callbacks. User actions are forwarded to the presenter, and the stored state
 * changes only when it calls back. The rollingPlayOn and rollingType fields hold the last reported
 * state and decide whether the type rows are selectable.
 */
package com.velreren.game.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.velreren.data.remote.api.WithdrawApi;
import com.velreren.data.result.RollingPlayStatus;
import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActionbarActivity;
import com.velreren.game.live.mvp.rollingplay.RollingPlayPresenter;
import com.velreren.game.live.mvp.rollingplay.RollingPlayPresenterImpl;
import com.velreren.game.live.mvp.rollingplay.RollingPlayView;
import com.velreren.game.live.ui.dialog.LoadingDialog;
import com.velreren.live.push.ui.utils.ToastUtils;
import com.velreren.live.push.ui.widget.TipDialogFragment;

public class RollingPlayActivity extends BaseActionbarActivity
        implements RollingPlayView {
    /**
     * Tag for both tip dialogs shown through the fragment manager.
     */
    private static final String TAG = "RollingPlayActivity";

    @BindView(R.id.switch_rolling_play)
    CheckBox mSwitchRollingPlay;
    @BindView(R.id.layout_newest)
    View mLayoutNewest;
    @BindView(R.id.layout_hot)
    View mLayoutHot;
    @BindView(R.id.textview_hot_switch)
    TextView mTextViewHotSwitch;
    @BindView(R.id.textview_hot_prompt)
    TextView mTextViewHotPrompt;
    @BindView(R.id.textview_newest_switch)
    TextView mTextViewNewestSwitch;
    @BindView(R.id.textview_newest_prompt)
    TextView mTextViewNewestPrompt;

    private RollingPlayPresenter presenter;

    /**
     * Last on/off state reported to the screen; the switch listener compares against it to tell
     * user changes from programmatic ones.
     */
    private boolean rollingPlayOn;

    /**
     * Last type reported; it is kept while the switch is off, so the selection comes back when
     * rolling play is turned on again.
     */
    private int rollingType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rolling_play);
        ButterKnife.bind(this);
        setTitle(R.string.title_rolling_play);
        presenter = new RollingPlayPresenterImpl(new WithdrawApi(), this);
        loadRollingStatus();
    }

    private void loadRollingStatus() {
        // Any positive value counts as on; a missing extra gives 0, so the screen starts off until
        // the presenter reports the status.
        int status = getIntent().getIntExtra("rolling_play_status", 0);
        updateRollingPlaySwitch(status > 0);
        presenter.loadRollingPlayStatus();
    }

    @OnCheckedChanged(R.id.switch_rolling_play)
    void switchRollingPlay(CompoundButton buttonView, boolean isChecked) {
        // Ignore changes made programmatically to match the current state
        if (rollingPlayOn == isChecked) {
            return;
        }
        // Until the presenter calls updateRollingPlaySwitch, rollingPlayOn keeps its old value
        // even though the checkbox already shows the new one.
        presenter.setRollingPlayEnabled(isChecked);
    }

    @OnClick(R.id.layout_newest)
    void setNewestRollingPlay() {
        // 0 selects newest; the row only responds while rolling play is on, because
        // updateRollingPlayType sets its clickability.
        presenter.setRollingPlayType(0);
    }

    @OnClick(R.id.layout_hot)
    void setHotRollingPlay() {
        presenter.setRollingPlayType(1);
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        ToastUtils.show(this, errorMessage);
    }

    @Override
    public void setLoadingIndicator(boolean show) {
        if (show) {
            LoadingDialog.showLoading(this);
        } else {
            LoadingDialog.dismissLoading();
        }
    }

    @Override
    public void showRollingPlayStatus(RollingPlayStatus rollStatus) {
        // The switch is updated first, so the type that follows is applied under the new on/off
        // state; updateRollingPlaySwitch also reapplies the previous type in between.
        updateRollingPlaySwitch(rollStatus.getStatus());
        updateRollingPlayType(rollStatus.getType());
    }

    @Override
    public void updateRollingPlaySwitch(boolean rollingPlayOn) {
        // The field must be set before setChecked, because setChecked fires switchRollingPlay, and
        // that listener returns early only when the field already matches.
        this.rollingPlayOn = rollingPlayOn;
        mSwitchRollingPlay.setChecked(rollingPlayOn);

        if (rollingPlayOn) {
            mTextViewHotSwitch.setTextColor(ContextCompat.getColor(this, R.color.text_color_62));
            mTextViewHotPrompt.setTextColor(ContextCompat.getColor(this, R.color.text_color_62_op60));
            mTextViewNewestSwitch.setTextColor(ContextCompat.getColor(this, R.color.text_color_62));
            mTextViewNewestPrompt.setTextColor(ContextCompat.getColor(this, R.color.text_color_62_op60));
        } else {
            mTextViewHotSwitch.setTextColor(ContextCompat.getColor(this, R.color.text_color_undefined));
            mTextViewHotPrompt.setTextColor(ContextCompat.getColor(this, R.color.text_color_undefined));
            mTextViewNewestSwitch.setTextColor(ContextCompat.getColor(this, R.color.text_color_undefined));
            mTextViewNewestPrompt.setTextColor(ContextCompat.getColor(this, R.color.text_color_undefined));
        }
        // Reapplies the stored type so that selection and clickability follow the new on/off
        // state.
        updateRollingPlayType(rollingType);
    }

    @Override
    public void showSwitchResult(boolean openOrClosed) {
        if (openOrClosed) {
            ToastUtils.show(this, R.string.open_success);
        } else {
            ToastUtils.show(this, R.string.close_success);
        }
    }

    @Override
    public void showTipDialog(String errorMessage, String url) {
        // This overload passes the url to the tip dialog; the one below passes null, and both use
        // the same title.
        TipDialogFragment.Companion.newInstance(getString(R.string.pending_apply_wait),
                errorMessage, url, null, false).show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void showTipDialog(String errorMessage) {
        TipDialogFragment.Companion.newInstance(getString(R.string.pending_apply_wait),
                errorMessage, null, null, false).show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void updateRollingPlayType(int type) {
        this.rollingType = type;
        // With rolling play on and type 1, only the hot title is selected and both rows accept
        // taps; with it off, neither title is selected and neither row responds, while rollingType
        // still holds 1.
        if (rollingPlayOn) {
            mTextViewNewestSwitch.setSelected(type == 0);
            mTextViewHotSwitch.setSelected(type == 1);
            mLayoutNewest.setClickable(true);
            mLayoutHot.setClickable(true);
        } else {
            mTextViewNewestSwitch.setSelected(false);
            mTextViewHotSwitch.setSelected(false);
            mLayoutNewest.setClickable(false);
            mLayoutHot.setClickable(false);
        }
    }
}
