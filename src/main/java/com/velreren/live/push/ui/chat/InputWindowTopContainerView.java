/*
 * Input row inside the chat input dialog: an edit text capped at 30 characters and a send button
 * that is enabled only while there is text. Sending, by button or by the keyboard's send action,
 * passes the text and the chat id to a ChatPresenter. The presenter reports back through the
 * ChatContract.View methods, and a successful send hides the keyboard. Call setChatId before
 * sending, or the chat id stays 0.
 */
package com.velreren.live.push.ui.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.live.push.ui.R;
import com.velreren.live.push.ui.chat.data.GiftRankTopBean;
import com.velreren.live.push.ui.chat.datasource.ChatDataSource;
import com.velreren.live.push.ui.utils.ToastUtils;

import java.util.List;

/**
 * 输入框上面的视图.
 */

public class InputWindowTopContainerView extends LinearLayout implements View.OnClickListener, ChatContract.View {

    //字数限制
    private static final int WORD_LIMIT = 30;

    /**
     * Time of the last over-limit toast, used to show it at most once every 2000 ms while the user
     * keeps typing past the limit.
     */
    private long mLastToastTime = 0L;

    protected EditText mEditText;

    protected TextView mSendBtn;

    protected TextWatcher mTextWatcher = new TextWatcher() {
        private int selectionStart, selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = mEditText.getSelectionStart();
            selectionEnd = mEditText.getSelectionEnd();
            if (s.length() > WORD_LIMIT) {
                if (System.currentTimeMillis() - mLastToastTime > 2000) {
                    mLastToastTime = System.currentTimeMillis();
                    ToastUtils.INSTANCE.showToast(getContext(), String.format(getContext().getString(R.string.pu_word_limit), String.valueOf(WORD_LIMIT)));
                }
                // Removes the excess characters just before the cursor. Example: pasting at the
                // end so the text reaches 33 characters with the cursor at 33 gives delete(33 - 33
                // + 30, 33), which cuts the text back to 30.
                s.delete(selectionStart - s.length() + WORD_LIMIT, selectionEnd);
                mEditText.setSelection(selectionStart);
            }
            // Runs after every edit, so the send button tracks the text: disabled when empty,
            // enabled otherwise.
            mSendBtn.setEnabled(s.length() > 0 ? true : false);
        }
    };

    protected TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // The keyboard's send action reuses the button's click path, so both send in the
                // same way.
                onClick(mSendBtn);
                return true;
            }
            return false;
        }
    };

    private long chatId;

    private ChatPresenter mChatPresenter;

    public InputWindowTopContainerView(Context context) {
        this(context, null);
    }

    public InputWindowTopContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputWindowTopContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Delete keys are handed straight to the edit text; all other keys follow normal view
        // dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            return mEditText.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean editTextDispatchKeyEvent(KeyEvent event) {
        return mEditText.dispatchKeyEvent(event);
    }

    public void hideKeyBoard() {
        if (mEditText == null || getContext() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    mEditText.getWindowToken(), 0);
        }
    }

    public void showKeyBoard() {
        if (mEditText == null || getContext() == null) {
            return;
        }
        // Focus is requested both normally and as if from touch, so the edit text is focused when
        // the input method is asked to show. SHOW_IMPLICIT marks the request as not explicitly
        // made by the user.
        mEditText.setFocusable(true);
        mEditText.requestFocus();
        mEditText.requestFocusFromTouch();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void setOnEditTextTouchListener(View.OnTouchListener listener) {
        if (mEditText != null) {
            mEditText.setOnTouchListener(listener);
        }
    }

    /**
     * This view shows no loading state or gift rank data, so these callbacks do nothing.
     */
    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showMessage(String message) {
        ToastUtils.INSTANCE.showToast(getContext(), message);
    }

    @Override
    public void onSendChatSuccess() {
        hideKeyBoard();
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pu_view_input_window, this, true);
        mEditText = (EditText) findViewById(R.id.chat_edit_text);
        mSendBtn = (TextView) findViewById(R.id.chat_send_btn);
        mSendBtn.setOnClickListener(this);
        mEditText.setCursorVisible(true);
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.setImeActionLabel(getContext().getString(R.string.pu_send_chat), EditorInfo.IME_ACTION_SEND);
        mEditText.setOnEditorActionListener(mOnEditorActionListener);
        mEditText.setHint(context.getString(R.string.pu_chat_lint));
        // The presenter gets this view as its callback target, so its results arrive through
        // showMessage and onSendChatSuccess.
        mChatPresenter = new ChatPresenter(new ChatDataSource(getContext()), this);
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mSendBtn.getId()) {
            // Only the send button is handled; the text is taken as it stands at the moment of the
            // click.
            sendMessage(mEditText.getText().toString());
        }
    }

    public void sendMessage(String message) {
        mChatPresenter.sendChat(chatId, message);
    }

    @Override
    public void onGiftRankTopLoaded(List<GiftRankTopBean> tops) {

    }
}
