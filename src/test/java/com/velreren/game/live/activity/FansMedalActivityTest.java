/*
 * Runs the fans-medal naming flow against a local backend that is started before and stopped after
 * the test. The activity loads the medal info, and the name field takes a typed name. Confirmation
 * goes through a dialog. The backend's anchor settings must then hold the name, while the screen
 * hides the confirm button and makes the field unfocusable. waitFor polls by idling the main
 * looper between short sleeps, because replies come back asynchronously and anything they post to
 * the main looper must get to run.
 */
package com.velreren.game.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velreren.game.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.BooleanSupplier;

import standin.BackendStandIn;

/**
 * Job 32 (fans medal naming): a name typed and confirmed is set on the server, and the screen
 * then locks it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FansMedalActivityTest {
    /**
     * A new backend for each test instance; start() and stop() bracket every test, and the final
     * assertions read what the activity stored in its anchorSettings.
     */
    private final BackendStandIn backend = new BackendStandIn();

    @Before
    public void start() throws Exception {
        backend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Example: a condition that turns true after about 300 ms passes after roughly 15 rounds of
     * idle plus a 20 ms sleep; one still false after 15 000 ms fails with "timed out waiting for"
     * and the label.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void confirmedNameIsSetAndLocked() throws Exception {
        // ButterKnife's click debouncer is static and re-armed by a post to the main looper: an
        // earlier test that ended before that post ran leaves it shut, so start from an open one.
        java.lang.reflect.Field debouncer = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debouncer.setAccessible(true);
        // null as the target because the field is static.
        debouncer.setBoolean(null, true);
        FansMedalActivity activity = Robolectric.buildActivity(FansMedalActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.et_fansmedal_name);
        TextView confirm = activity.findViewById(R.id.txt_confirm);
        TextView preview = activity.findViewById(R.id.txt_fans_name);

        // the medal info loads first; a name that may be changed turns editable on a touch
        waitFor("the medal info", () -> name.getHint() != null);
        // MotionEvent.obtain(downTime 0, eventTime 0, ACTION_DOWN, x 1, y 1, metaState 0): only a
        // down event is dispatched, and no up event follows.
        name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        name.setText("星");
        // A one-character name leaves confirm disabled, while the three-character name enables it
        // and is echoed in the preview, so the rule rejects at least a single character.
        assertTrue(!confirm.isEnabled());
        name.setText("星光团");
        assertTrue(confirm.isEnabled());
        assertEquals("星光团", preview.getText().toString());

        // Gives the active network the INTERNET capability before the click, so any connectivity
        // check on the confirm path sees a connected device.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a DialogFragment registered under FansMedalActivity.TAG; its
        // positive button sends the name on.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FansMedalActivity.TAG);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The request completes asynchronously, so the test first waits for the backend to record
        // badgeName and then waits separately for the screen to hide confirm.
        waitFor("the name to be set", () -> backend.anchorSettings.medal().has("badgeName"));
        assertEquals("星光团", backend.anchorSettings.medal().get("badgeName").getAsString());
        waitFor("the name to lock", () -> confirm.getVisibility() == View.GONE);
        assertTrue(!name.isFocusable());
    }
}
