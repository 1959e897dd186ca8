/*
 * A suggestion strip for a phone or user-name field. Given the typed text, it looks up matching
 * entries in PhoneLoginHistory and offers up to two of them as tappable texts, with a divider
 * between them. The owner must call setUserNameEnter with the input field and pass each text
 * change to updateSuggestions. Tapping a suggestion hides the strip and writes the chosen text
 * into that field. The strip starts hidden and hides itself whenever there is nothing to offer.
 */
package psdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.passport.switchlogin.StringUtils2;

import app.ui.PhoneLoginHistory;

import java.lang.ref.WeakReference;
import java.util.List;

import org.velreren.android.video.ui.account.R;

public class PSRL extends PLL {
    private PTV firstNameTv;
    private PTV secondNameTv;
    private PLV suggestLine;
    /**
     * Held weakly so the strip does not keep the input field alive; once the reference is cleared,
     * a tap only hides the strip.
     */
    private WeakReference<EditText> userNameInput;

    public PSRL(Context context) {
        super(context);
        initView(context);
    }

    public PSRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PSRL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void applySuggestion(String name) {
        // The strip is hidden first, so a tap closes it even when the field is gone or the text is
        // blank.
        setVisibility(GONE);
        if (userNameInput == null || userNameInput.get() == null) {
            return;
        }
        if (!StringUtils2.isBlank(name)) {
            EditText et = userNameInput.get();
            et.setText(name);
            // Moves the cursor to the end of the inserted text, for example to index 11 for an
            // 11-character number.
            et.setSelection(name.length());
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.psdk_username_support_layout, this);

        firstNameTv = (PTV) this.findViewById(R.id.psdk_username_support_name1);
        secondNameTv = (PTV) this.findViewById(R.id.psdk_username_support_name2);
        // One listener class serves both slots; it reads the clicked view's own text, so it needs
        // no index.
        firstNameTv.setOnClickListener(new SuggestionClickListener());
        secondNameTv.setOnClickListener(new SuggestionClickListener());
        suggestLine = (PLV) this.findViewById(R.id.psdk_username_support_line);
        setVisibility(GONE);
    }

    private void setTextViewText(TextView tv, String text) {
        if (tv == null) {
            return;
        }
        tv.setVisibility(VISIBLE);
        tv.setText(text);
    }

    private void setViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }

        view.setVisibility(visibility);
    }

    public void setUserNameEnter(EditText userNameInput) {
        this.userNameInput = new WeakReference<>(userNameInput);
    }

    public void updateSuggestions(String etPhoneStr) {
        List<String> phoneHistory = PhoneLoginHistory.getInstance().getMatchingPhones(etPhoneStr);
        String nameOne = "";
        // Nothing is shown for blank input or an empty match list. getMatchingPhones must return a
        // non-null list, since size() is called on it without a check.
        if (phoneHistory.size() > 0 && !StringUtils2.isBlank(etPhoneStr)) {

            nameOne = phoneHistory.get(0);
            String nameTwo = "";
            if (phoneHistory.size() >= 2) {
                nameTwo = phoneHistory.get(1);
            }

            if (etPhoneStr.equals(nameOne) || etPhoneStr.equals(nameTwo)) {
                //if user writes full user name or we found exactly that name, don't show alternatives
                setVisibility(GONE);
                return;
            }

            // If both matches are blank, the history gave only empty entries, so there is nothing
            // to offer.
            if (StringUtils2.isBlank(nameOne) && StringUtils2.isBlank(nameTwo)) {
                setVisibility(GONE);
                return;
            }

            // Each slot is filled or hidden on its own, so a single match shows one text. A slot
            // hidden by an earlier call becomes visible again through setTextViewText.
            setVisibility(VISIBLE);
            if (!StringUtils2.isBlank(nameOne)) {
                setTextViewText(firstNameTv, nameOne);
            } else {
                setViewVisibility(firstNameTv, View.GONE);
            }

            if (!StringUtils2.isBlank(nameTwo)) {
                setTextViewText(secondNameTv, nameTwo);
            } else {
                setViewVisibility(secondNameTv, View.GONE);
            }

            //only show line when two names are not blank
            if (!StringUtils2.isBlank(nameOne) && !StringUtils2.isBlank(nameTwo)) {
                setViewVisibility(suggestLine, VISIBLE);
            } else {
                setViewVisibility(suggestLine, View.GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    private class SuggestionClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (v instanceof TextView) {
                String userName = ((TextView) v).getText().toString();
                applySuggestion(userName);
            }
        }
    }
}
