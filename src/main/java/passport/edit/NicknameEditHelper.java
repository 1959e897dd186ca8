/*
 * Sets up the nickname EditText so that input longer than 32 length units is rejected, and updates
 * its hint, clear icon and counter view on each change while forwarding the text to the presenter.
 * The four public view fields must be assigned before initInput is called. The watcher null-checks
 * only hintView, so clearIcon and countView must be set. The editable flag is only stored here and
 * read back by its getter.
 */
package passport.edit;

import com.iqiyi.psdk.exui.R;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PassportTextUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import app.passport.switchlogin.StringUtils2;

import passport.profile.EditNickSignView;

import org.velreren.android.video.ui.account.base.PBActivity;

public class NicknameEditHelper {
    public EditText nicknameInput;
    public TextView hintView;
    public ImageView clearIcon;
    public TextView countView;

    private PBActivity activity;
    private EditNickSignView presenter;
    private boolean editable;

    public NicknameEditHelper(PBActivity activity, EditNickSignView presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public void initInput() {
        nicknameInput.addTextChangedListener(new NicknameTextWatcher());
        nicknameInput.setFilters(new InputFilter[]{new NicknameLengthFilter()});
        nicknameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // Places the cursor after any text already in the field.
        nicknameInput.setSelection(nicknameInput.getText().length());
    }

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Length is measured with PassportTextUtils.getLength, not String.length. The whole target
     * text is counted, including any range being replaced. For example, with a target of 30 and an
     * insertion of 3, the total is 33, which is over 32, so "" is returned and nothing is
     * inserted. A null return accepts the source unchanged.
     */
    private static class NicknameLengthFilter implements InputFilter {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned target, int dstart, int dend) {
            String destText = String.valueOf(target);
            String sourceText = String.valueOf(source);

            int destLen = PassportTextUtils.getLength(destText);
            int sourceLen = PassportTextUtils.getLength(sourceText);
            if (destLen + sourceLen > 32) {
                return "";
            }
            return null;
        }
    }

    private class NicknameTextWatcher implements TextWatcher {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Runs after every edit and forwards the text to the presenter first. Empty text hides the
         * clear icon and shows a count of 0 in the hint colour. Otherwise the count shows the
         * formatted length and turns red with a toast once the measured length passes 32.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = String.valueOf(s);

            presenter.onInputChanged(text);

            if (hintView != null) {
                hintView.setVisibility(View.INVISIBLE);
            }

            if (TextUtils.isEmpty(s)) {
                clearIcon.setVisibility(View.INVISIBLE);

                countView.setVisibility(View.VISIBLE);
                countView.setText(activity.getString(R.string.psdk_half_info_edit_num_count, 0));
                countView.setTextColor(activity.getResources().getColor(R.color.psdk_text_hint_color));
            } else {
                clearIcon.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
                if (PassportTextUtils.getLength(text) > 32) {
                    countView.setTextColor(StringUtils2.parseColor("#d0021b"));
                    ToastUtils2.showToast(activity, R.string.psdk_half_info_nickname_within_number);
                } else {
                    countView.setTextColor(activity.getResources().getColor(R.color.psdk_text_hint_color));
                }

                countView.setText(activity.getString(R.string.psdk_half_info_edit_num_count,
                        StringUtils2.formatCount(PassportTextUtils.getLength(text))));
            }
        }
    }
}
