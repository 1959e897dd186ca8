/*
 * Runs UpdatePresenterImpl against the local BackendStandIn, whose latest-release entry is set per
 * test. A recording UpdateView keeps each update-mark value and each prompt's url in arrival
 * order. This lets a test assert both the values and how many arrived. The presenter's requests
 * answer on another thread, so each check polls the main looper until its list is non-empty.
 */
package update;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 27 (app update): the settings screen asks the update API (common/init) whether a newer
 * release is out and shows the new-version mark; a user-started check shows the update prompt
 * with the release's url.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdatePresenterImplTest {
    private final BackendStandIn backend = new BackendStandIn();

    /**
     * Only setUpdateVisible and showUpdateDialog record anything. The other view calls are
     * accepted and ignored, so the tests cannot see them.
     */
    private static class SettingsView implements UpdateView {
        final List<Boolean> marks = new ArrayList<>();
        final List<String> prompts = new ArrayList<>();

        @Override
        public void hideLoading() {
        }

        @Override
        public void showUpdateDialog(String msg, String targetVersion, String url, boolean forced) {
            prompts.add(url);
        }

        @Override
        public void setUpdateVisible(boolean visible) {
            marks.add(visible);
        }

        @Override
        public void setProgress(float progress) {
        }

        @Override
        public void dismissDialog() {
        }

        @Override
        public void showMessage(String message) {
        }
    }

    @Before
    public void setUp() throws Exception {
        backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Runs the main looper until the view got an answer (the request runs on the IO scheduler). */
    private static void await(List<?> answers) throws InterruptedException {
        // Polls at most 200 times at 25 ms, about 5 seconds. If no answer arrives in that time, it
        // returns anyway and the caller's assertEquals fails on the empty list.
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anOptionalReleaseShowsTheMarkAndThePromptGivesItsUrl() throws Exception {
        // The 5.2.0 entry with its url is what both checks below read.
        backend.setLatestApp(1, "5.2.0", "http://download.example/live-5.2.0.apk", "new");
        SettingsView view = new SettingsView();
        UpdatePresenterImpl presenter = new UpdatePresenterImpl(RuntimeEnvironment.getApplication(), view);

        presenter.checkHasUpdate(RuntimeEnvironment.getApplication());
        await(view.marks);
        // Exactly one mark, true. A second visibility call would also fail this assertion.
        assertEquals(List.of(true), view.marks);

        presenter.checkUpdateWithPrompt(RuntimeEnvironment.getApplication(), true);
        await(view.prompts);
        // The prompt receives the entry's url unchanged.
        assertEquals(List.of("http://download.example/live-5.2.0.apk"), view.prompts);
    }

    @Test
    public void noReleaseHidesTheMark() throws Exception {
        // With this 5.1.0 entry and an empty url, a single false mark is expected.
        backend.setLatestApp(0, "5.1.0", "", "");
        SettingsView view = new SettingsView();

        new UpdatePresenterImpl(RuntimeEnvironment.getApplication(), view)
                .checkHasUpdate(RuntimeEnvironment.getApplication());
        await(view.marks);
        assertEquals(List.of(false), view.marks);
    }
}
