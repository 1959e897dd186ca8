/*
 * An auto-complete text field that rebuilds its drop-down after every edit. The text watcher hands
 * the new text to updateSuggestions, which splits it at the first "@" and offers each listed
 * domain that begins with what follows. Threshold 1 lets the list open from the first character.
 */
package psdk.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The email field of the passport pages: once the user has typed the name and "@", it offers the
 * common mail domains to complete the address.
 */
public class EAC extends AppCompatAutoCompleteTextView {

    private static final String[] DOMAINS = {
            "qq.com", "163.com", "126.com", "sina.com", "sohu.com", "gmail.com", "hotmail.com", "outlook.com"
    };

    public EAC(Context context) {
        super(context);
        init();
    }

    public EAC(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EAC(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSuggestions(s.toString());
            }
        });
    }

    private void updateSuggestions(String text) {
        int at = text.indexOf('@');
        List<String> items = new ArrayList<>();
        // at > 0 requires a name before the "@"; text with no "@", or with "@" first, leaves the
        // list empty.
        if (at > 0) {
            String name = text.substring(0, at);
            String typed = text.substring(at + 1);
            for (String domain : DOMAINS) {
                if (domain.startsWith(typed) && !domain.equals(typed)) {
                    items.add(name + "@" + domain);
                }
            }
        }
        // A new adapter replaces the old one on every edit, so the list always fits the current
        // text and is empty when nothing matches.
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, items));
    }
}
