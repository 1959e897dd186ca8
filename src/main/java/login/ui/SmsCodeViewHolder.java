/*
 * Manages a six-box SMS code entry in which each EditText holds one digit and currentIndex counts
 * the filled boxes. Input passes a filter that rejects non-digits, and a six-character paste keeps
 * its last five digits in pasteBuffer. After each one-character gain, the text watcher advances
 * the index, moves focus and feeds the next queued digit into the next box, calling onSubmit when
 * the sixth box fills. A deletion steps the index back and re-enables that box's underline, and
 * unlockHandler clears the locked state that the delete key checks.
 */
package login.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.StringUtils2;
import app.ui.FontSizeHelper;

import java.util.ArrayList;

import org.velreren.android.video.ui.account.R;

/**
 * 验证码输入管理，自动跳转到下一位
 */
public class SmsCodeViewHolder {
	private SmsVerifyListener listener;
	/**
	 * Both lists are filled in box order, 0 to 5, and currentIndex indexes them in parallel.
	 */
	public ArrayList<EditText> codeBlocks;
	public ArrayList<View> codeLines;
	/**当前是第几个*/
	public int currentIndex;
	public TextView phoneText;
	public TextView verifyCodeButton;
	/**
	 * While true, the delete key only sends the unlock message and clears no box; unlockHandler
	 * sets it back to false.
	 */
	public boolean inputLocked = false;
	/** 用来临时存储粘帖的验证码 */
	public String pendingCode;
	/**
	 * Holds the digits after the first of a six-digit paste until afterTextChanged moves them into
	 * pendingCode.
	 */
	private String pasteBuffer = "";


	public SmsCodeViewHolder(View view, SmsVerifyListener listener){
		this.listener = listener;
		codeBlocks = new ArrayList<>();
		codeLines = new ArrayList<>();
		currentIndex = 0;
		codeBlocks.add((EditText) view.findViewById(R.id.enter_pwd_block1));
		codeBlocks.add((EditText) view.findViewById(R.id.enter_pwd_block2));
		codeBlocks.add((EditText) view.findViewById(R.id.enter_pwd_block3));
		codeBlocks.add((EditText) view.findViewById(R.id.enter_pwd_block4));
		codeBlocks.add((EditText) view.findViewById(R.id.enter_pwd_block5));
		codeBlocks.add((EditText) view.findViewById(R.id.enter_pwd_block6));
		codeLines.add((View) view.findViewById(R.id.vcode_line1));
		codeLines.add((View) view.findViewById(R.id.vcode_line2));
		codeLines.add((View) view.findViewById(R.id.vcode_line3));
		codeLines.add((View) view.findViewById(R.id.vcode_line4));
		codeLines.add((View) view.findViewById(R.id.vcode_line5));
		codeLines.add((View) view.findViewById(R.id.vcode_line6));
		for(EditText block : codeBlocks){
			block.addTextChangedListener(new CodeTextWatcher());
			block.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean isFocus) {
					if(isFocus){
						// Gaining focus asks for the keyboard on the box at currentIndex, not
						// necessarily the box that got focus.
						SmsCodeViewHolder.this.listener.onShowKeyboard(getCurrentBlock());
					}
				}
			});
			// Key-down is ignored and all handling is on key-up. Delete is consumed by returning
			// true; digits are appended by hand and then reported as unhandled.
			block.setKeyListener(new KeyListener() {
						@Override
						public int getInputType() {return InputType.TYPE_CLASS_NUMBER;}
						@Override
						public boolean onKeyDown(View view, Editable editable, int i, KeyEvent keyEvent) {return false;}
						@Override
						public boolean onKeyUp(View view, Editable editable, int i, KeyEvent keyEvent) {
							if (i == KeyEvent.KEYCODE_DEL) {
								if(inputLocked){
									//删除时为了重新输入
									unlockHandler.sendEmptyMessage(0);
								}else if(currentIndex != 0) {
									// Clears the last filled box, at currentIndex - 1; the watcher
									// sees a one-character loss and moves the index back.
									codeBlocks.get(currentIndex -1).setText(null);
								}
								return true;
							}else if(i >= KeyEvent.KEYCODE_0 && i <= KeyEvent.KEYCODE_9) {
								//数字键直接输入
								getCurrentBlock().getText().append("" + (i - KeyEvent.KEYCODE_0));
							}
							return false;
						}
						@Override
						public boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {return false;}
						@Override
						public void clearMetaKeyState(View view, Editable editable, int i) {}
			});
			block.setFilters(new InputFilter[] {
					new InputFilter() {
						//复制粘帖
						@Override
						public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
							// Any non-digit rejects the whole insertion by returning an empty
							// string. Returning null keeps the source as it is, and the
							// one-character LengthFilter then trims it.
							for (int i = start; i < end; i++) {
								if (!Character.isDigit(source.charAt(i))){
									return "";
								}
							}
							// Only an insertion of exactly six characters counts as a pasted code.
							// For example, 123456 keeps 23456 here, while the length filter leaves
							// 1 in the box.
							if(end == 6){
								// 暂存粘贴内容中第一位之后的数字
								pasteBuffer = String.valueOf(source.subSequence(1, end));
							}
							return null;
						}
					},
					new InputFilter.LengthFilter(1)
			});
		}
		// Tapping the code row also opens the keyboard on the current box.
		view.findViewById(R.id.enter_pwd_edits).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SmsCodeViewHolder.this.listener.onShowKeyboard(getCurrentBlock());
			}
		});
		phoneText = (TextView) view.findViewById(R.id.tv_sms_phone);
		verifyCodeButton = view.findViewById(R.id.tv_verify_code);
		verifyCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SmsCodeViewHolder.this.listener.onResend();
			}
		});
	}

	public EditText getCurrentBlock(){
		// After the sixth digit currentIndex is 6, so the last box is returned instead of reading
		// past the list.
		if(currentIndex > 5){
			return codeBlocks.get(currentIndex - 1);
		}else{
			return codeBlocks.get(currentIndex);
		}
	}

	/**
	 * Puts the first character into the current box and queues the rest in pendingCode. Setting
	 * the text fires the watcher, which fills the following boxes; for example, 482913 writes 4
	 * and queues 82913. An empty string throws at charAt(0).
	 */
	public void fillCode(String parseCode){
		PassportLogger.logInfo("SmsCodeViewHolder--> ", "the parse date is : " + parseCode);
		char code = parseCode.charAt(0);
		if(parseCode.length() > 1){
			pendingCode = parseCode.substring(1);
		}
		EditText currentBlock = getCurrentBlock();
		currentBlock.setText(String.valueOf(code));
		currentBlock.setSelection(currentBlock.getText().length());
	}

	public Runnable unlockRunnable = new Runnable() {
		@Override
		public void run() {
			unlockHandler.sendEmptyMessage(0);
		}
	};

	public Handler unlockHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				// Drops any pending unlockRunnable, so an unlock already done by the delete key is
				// not repeated later.
				this.removeCallbacks(unlockRunnable);
				for(View block : codeLines){
					// Every underline goes back to enabled and unselected before input is
					// unlocked.
					block.setEnabled(true);
					block.setSelected(false);
				}
				inputLocked = false;
				return;
			}
			super.handleMessage(msg);
		}
	};

	private class CodeTextWatcher implements TextWatcher{
		/**
		 * beforeTextChanged records the replaced and inserted lengths. A net gain of one counts as
		 * typing and a net loss of one as a deletion; any other change, such as replacing a digit
		 * with a digit, moves nothing.
		 */
		int oldLength;
		int newLength;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			newLength = after;
			oldLength = count;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each text change calls the listener's onCancel only when font adjustment is enabled.
			if(FontSizeHelper.isFontAdjustEnabled() && SmsCodeViewHolder.this.listener != null){
				SmsCodeViewHolder.this.listener.onCancel();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(newLength == oldLength + 1){
				//输入
				codeLines.get(currentIndex).setEnabled(false);
				if(currentIndex == 5){
					//最后一位自动验证
					SmsCodeViewHolder.this.listener.onSubmit();
					currentIndex++;//设置已字符长度
					return;
				}
				currentIndex++;
				getCurrentBlock().requestFocus();
				// A buffered paste moves into pendingCode only right after the first box fills,
				// only when it holds exactly five digits, and only when nothing is already queued.
				if(pendingCode == null && !StringUtils2.isEmpty(pasteBuffer) && currentIndex == 1 && pasteBuffer.length() == 5){
					// 第一位之后的粘贴内容依次自动输入
					pendingCode = pasteBuffer;
					pasteBuffer = "";
				}
				if(pendingCode != null && pendingCode.length() > 0){
					char code = pendingCode.charAt(0);
					if(pendingCode.length() > 1){
						pendingCode = pendingCode.substring(1);
					}else{
						pendingCode = null;
					}
					// Setting the next box's text re-enters this watcher, which advances again
					// until pendingCode is null. For example, with 23 queued after the first box,
					// the second box gets 2 and the third gets 3.
					getCurrentBlock().setText(String.valueOf(code));
				}
			}else if(newLength == oldLength -1) {
				//输入有变
				if(currentIndex != 0){
					// The index never drops below 0; its underline is re-enabled and focus returns
					// to that box.
					currentIndex--;
				}
				codeLines.get(currentIndex).setEnabled(true);
				getCurrentBlock().requestFocus();
			}
		}
	}
}
