package com.velreren.game.live;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import standin.BackendStandIn;

/**
 * Starts the program as Android would: Robolectric creates the manifest's Application, as
 * DeviceLiveApplication, which sets what a device gives (the native library directory, a network
 * with internet) before the app's onCreate; then this runner asks the package manager for the launcher
 * activity (ACTION_MAIN, CATEGORY_LAUNCHER), starts it with that intent and runs the main looper;
 * then it prints the visible views of each window (the activity and the dialogs over it): class,
 * id name and text. The backend's stand-in (standin.BackendStandIn) answers the
 * app's HTTP calls on this machine while it runs. Run: mvn -o -q test -Dtest=StartApp
 * -Dsurefire.failIfNoSpecifiedTests=false (not matched by surefire's default *Test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceLiveApplication.class)
public class StartApp {

    private static final BackendStandIn backend = new BackendStandIn();

    /** Before the Application is made, so that its first calls already reach the stand-in. */
    @BeforeClass
    public static void startBackend() throws Exception {
        System.out.println("== backend: " + backend.start());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        String name = found.get(0).activityInfo.name;
        System.out.println("== launcher: " + name);
        launch.setClassName(app, name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(name);
        Robolectric.buildActivity(launcher, launch).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (View window : windows()) {
            System.out.println("== window: " + ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).getTitle());
            print(window, "  ");
        }
    }

    /** The root views of the window manager in the order they were added: the activity and the dialogs shown with it. */
    @SuppressWarnings("unchecked")
    static List<View> windows() throws Exception {
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        return (List<View>) views.get(WindowManagerGlobal.getInstance());
    }

    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }
}
