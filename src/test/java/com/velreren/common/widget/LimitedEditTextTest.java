package com.velreren.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 33 (next live time): the live's title is typed into a LimitedEditText, which drops symbols
 * and emoji as they are typed, keeps the cursor after what was typed, and holds at most 100
 * characters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LimitedEditTextTest {

    @Test
    public void typedSymbolsAreDroppedAndTheCursorStaysAfterTheTypedText() {
        Application app = RuntimeEnvironment.getApplication();
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        LimitedEditText title = new LimitedEditText(app);

        title.setText("ab");
        title.setSelection(2);
        title.getText().insert(2, "#c");
        assertEquals("abc", title.getText().toString());
        assertEquals(3, title.getSelectionStart());

        title.setSelection(1);
        title.getText().insert(1, "\uD83D\uDE00x");
        assertEquals("axbc", title.getText().toString());
        assertEquals(2, title.getSelectionStart());

        StringBuilder longTitle = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            longTitle.append('t');
        }
        title.setText(longTitle);
        assertEquals(100, title.getText().length());
    }
}
