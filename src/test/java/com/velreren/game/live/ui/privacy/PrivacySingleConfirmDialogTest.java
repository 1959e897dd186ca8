package com.velreren.game.live.ui.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velreren.game.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 26 (privacy): the second confirmation after a refusal shows its summary and hands the
 * user's answer to its listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacySingleConfirmDialogTest {

    @Test
    public void confirmationAnswersThroughItsListener() throws Exception {
        // ButterKnife's click debouncer is static and re-armed by a post to the main looper: an
        // earlier test that ended before that post ran leaves it shut, so start from an open one.
        java.lang.reflect.Field debouncer = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debouncer.setAccessible(true);
        debouncer.setBoolean(null, true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> answers = new ArrayList<>();
        PrivacySingleConfirmDialog dialog = PrivacySingleConfirmDialog.newInstance(
                new PrivacySingleConfirmDialog.PrivacyConfirmListener() {
                    @Override
                    public void onAgree() {
                        answers.add("agree");
                    }

                    @Override
                    public void onDisagree() {
                        answers.add("disagree");
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), "privacy");
        shadowOf(Looper.getMainLooper()).idle();

        TextView summary = dialog.getView().findViewById(R.id.tv_summary);
        assertFalse(summary.getText().toString().isEmpty());
        dialog.getView().findViewById(R.id.tv_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getView().findViewById(R.id.tv_agree).performClick();
        assertEquals(List.of("disagree", "agree"), answers);
    }
}
