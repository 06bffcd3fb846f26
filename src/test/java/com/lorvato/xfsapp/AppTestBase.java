package com.lorvato.xfsapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvato.xfsapp.view.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs the app under Robolectric against the back-end stand-in (started once per JVM, its data
 * reloaded before each test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;
    /** The tab host (BaseActivity) opened by the last login. */
    protected static TabActivity base;

    @Before
    public void startBackend() throws Exception {
        // Runs before every test, so each test starts from freshly loaded data.
        backend = Backend.start();
    }

    /** Lets the main looper run posted work until cond holds; network calls finish on their own threads. */
    public static void waitFor(BooleanSupplier cond) {
        // Gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each round runs the work posted to the main looper, since network callbacks post
            // back to it from their own threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A short sleep lets background threads make progress between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Builds and shows the activity that {@code from} asked to start last. */
    public static Activity next(Activity from) {
        // Takes the intent off the shadow's queue, so each start is returned only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started from " + from);
        }
        try {
            // The intent must name an explicit component. The activity is then built through the
            // full Robolectric lifecycle.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app as the launcher does (the manifest's MAIN/LAUNCHER activity), the user having granted its permissions. */
    public static Activity launch() {
        // Granted up front so that no permission dialog interrupts the launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in from the launcher and returns the home screen (MainActivity, tab 0 of BaseActivity). */
    public static MainActivity login(String user, String pwd) {
        Activity login = launch();
        type(login, R.id.txt_username, user);
        type(login, R.id.txt_password, pwd);
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishing marks a successful login. A failed login times out here.
        waitFor(login::isFinishing);
        base = (TabActivity) next(login);
        // Home is the activity shown in the first tab.
        MainActivity home = (MainActivity) base.getLocalActivityManager().getCurrentActivity();
        // The condition is already true, so this only drains work the home screen posted while
        // starting.
        waitFor(() -> true);
        return home;
    }

    /** Taps a home-grid tile as the user does and returns the screen it opens. */
    public static Activity tile(MainActivity home, int gridId, int position) {
        GridView grid = home.findViewById(gridId);
        pastFastClickGuard();
        // The position is also passed as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return next(home);
    }

    /** Taps a view as the user does, past FastClickUtils' half-second guard. */
    public static void tap(View v) {
        pastFastClickGuard();
        v.performClick();
    }

    /** FastClickUtils drops a tap that follows another within half a second: a user's next tap comes later. */
    public static void pastFastClickGuard() {
        try {
            // 600ms clears the half-second window with some margin, but adds that much time to
            // every tap.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Every visible text on the screen (texts and hints), one per line, depth-first. */
    public static String screenText(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb, "");
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb, String indent) {
        // A hidden view hides its whole subtree, so its children are skipped too.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            // Empty fields show their hint in brackets, so an input's prompt still appears.
            if (text.isEmpty() && t.getHint() != null) {
                text = "[" + t.getHint() + "]";
            }
            if (!text.isEmpty()) {
                // The class name tells a button from a label or input. Indent grows by two spaces
                // per level.
                sb.append(indent).append(v.getClass().getSimpleName()).append(": ").append(text).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb, indent + "  ");
            }
        }
    }
}
