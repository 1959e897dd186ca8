/*
 * Edits a live-room announcement and returns it to the caller. createIntent passes the current
 * text in, and onValidated hands the edited text back under the same "input_text" key with
 * RESULT_OK. A text watcher strips invalid XML characters, caps the length at 250 and keeps the
 * counter and save button in step. Saving sends the text to the presenter for validation, and only
 * its onValidated callback closes the screen. Pressing back with unsaved changes asks first.
 */
package com.velreren.game.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActionbarActivity;
import com.velreren.live.push.ui.net.datasource.LiveDataSource;
import com.velreren.live.push.ui.widget.SimpleConfirmDialog;

import app.live.ui.ToastUtils2;
import app.util.XmlCharFilter;

import live.validate.TitleValidateContract;
import live.validate.TitleValidatePresenter;
import live.validate.ValidationView;

public class EditAnnouncementActivity extends BaseActionbarActivity implements ValidationView {

    EditText inputEditText;
    TextView inputCountView;
    TextView saveView;
    private TitleValidateContract presenter;
    /**
     * Baseline for the unsaved-change check. initInput replaces a null or empty extra with "", so
     * it is never null once onCreate has run and onBackPressed can call equals on it.
     */
    private String initialText;

    private void initInput() {
        initialText = getIntent().getStringExtra("input_text");
        if (TextUtils.isEmpty(initialText)) {
            initialText = "";
        } else {
            // This runs after the watcher is attached, so the preset text is filtered and the
            // counter and save button update. With empty input the watcher never fires, and both
            // keep their layout state.
            inputEditText.setText(initialText);
            inputEditText.setSelection(inputEditText.getText().length());
        }
    }

    private void showNeedSaveDialog() {
        // Cancel discards the edits by finishing. Ok reuses save, so leaving still waits for the
        // presenter to call onValidated.
        SimpleConfirmDialog.Companion.newInstance(getString(R.string.save), getString(R.string.cancel),
                getString(R.string.need_save_announcenment), new SimpleConfirmDialog.OnConfirmListener() {
                    @Override
                    public void cancel() {
                        finish();
                    }

                    @Override
                    public void ok() {
                        save();
                    }
                }).show(getSupportFragmentManager(), "save dialog");
    }

    public static Intent createIntent(Context context, String text) {
        Intent intent = new Intent(context, EditAnnouncementActivity.class);
        intent.putExtra("input_text", text);
        return intent;
    }

    @Override
    public void onBackPressed() {
        if (initialText.equals(inputEditText.getText().toString())) {
            super.onBackPressed();
        } else {
            showNeedSaveDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_edit_announcement);
        inputEditText = findViewById(R.id.edit_text_input);
        inputCountView = findViewById(R.id.text_view_input_count);
        saveView = findViewById(R.id.text_view_save);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String input = s.toString();
                final int cursorPos = inputEditText.getSelectionStart();
                final String filteredInput = XmlCharFilter.filterInvalidXmlChars(input);
                if (input.equals(filteredInput)) {
                    // Over-length text is trimmed in place. delete re-enters this watcher, and
                    // that nested pass updates the counter, so the return skips a stale count. For
                    // example, pasting up to 260 characters trims the text to 250 and the counter
                    // shows 250.
                    if (s.length() > 250) {
                        s.delete(250, s.length());
                        return;
                    }
                    //未发生变更
                } else {
                    //发生了变更
                    final int newPos = Math.max(0, cursorPos + filteredInput.length() - input.length());
                    inputEditText.setText(filteredInput);
                    inputEditText.setSelection(Math.min(newPos, filteredInput.length()));
                }
                int len = filteredInput.length();
                inputCountView.setText(String.valueOf(len));
                // Save is only possible while the filtered text is non-empty.
                if (len > 0) {
                    //有内容
                    saveView.setEnabled(true);

                } else {
                    //无内容
                    saveView.setEnabled(false);
                }
            }
        });
        setTitle(R.string.live_announcement);
        presenter = new TitleValidatePresenter(new LiveDataSource(), this);
        initInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unSubscribe();
    }

    @Override
    public void onValidated() {
        Intent data = new Intent();
        data.putExtra("input_text", inputEditText.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils2.showToastMessage(this, message);
    }

    void save() {
        // Does not finish by itself; the screen closes only when the presenter calls onValidated.
        presenter.validateTitle(inputEditText.getText().toString());
    }
}
