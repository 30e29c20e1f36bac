package app.launch.guard;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.example.framework.manage.MyApplication;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of every screen. Its static part is the relaunch guard's state, shared with
 * ActivityLifecycleTracker (the activities that are not BaseActivity) and the launch tasks. Each
 * screen posts a DelayedWindowAction for its own window events: focus back clears busy and
 * FLAG_SECURE, leaving (focus lost, pause) sets FLAG_SECURE, and a focus loss while resumed,
 * not busy and not blocked relaunches the welcome screen.
 */
public class BaseActivity extends AppCompatActivity {

    /** On once the launch has gone on to the main screen; a relaunch turns it off again. */
    public static boolean focusGuardEnabled;
    /** Resumed state of each tracked activity (TRUE between resume and pause). */
    public static final Map<Activity, Boolean> resumedStates = new WeakHashMap<>();
    /** Tracked activities, each given one focus listener. */
    public static final Map<Activity, Boolean> trackedActivities = new WeakHashMap<>();
    public static int trackedCount;
    /** True while a relaunch (welcome screen or quiet splash) is under way. */
    public static boolean relaunchSuppressed;
    /** System.currentTimeMillis() before which no relaunch happens. */
    public static long suppressUntil;
    /** Dialogs open now that must not count as leaving the app. */
    public static final AtomicInteger activeDialogs = new AtomicInteger();

    /** Set by ClickTracker when a click of this screen opens something of the app itself. */
    public boolean busy;

    public static void onDialogClosed() {
        activeDialogs.decrementAndGet();
    }

    public static boolean isLaunchBlocked() {
        return activeDialogs.get() > 0 || System.currentTimeMillis() < suppressUntil;
    }

    /** Called before the welcome screen is started again: the guard stays off until it goes on. */
    public static void prepareRelaunch() {
        focusGuardEnabled = false;
        relaunchSuppressed = true;
    }

    /** Whether the status bar is hidden on this screen (ScreenHelper.applyStatusBar). */
    public boolean shouldHideStatusBar() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().post(new DelayedWindowAction(this, 0));
            getWindow().getDecorView().post(new DelayedWindowAction(this, 1));
            return;
        }
        getWindow().getDecorView().post(new DelayedWindowAction(this, 4));
        // Checked 80 ms later, as for the tracked activities: leaving the screen pauses it first.
        getWindow().getDecorView().postDelayed(this::relaunchIfCovered, 80L);
    }

    private void relaunchIfCovered() {
        if (focusGuardEnabled && !relaunchSuppressed && MyApplication.initialStatus == 0 && !busy
                && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) && !isLaunchBlocked()) {
            new DelayedWindowAction(this, 2).run();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().getDecorView().post(new DelayedWindowAction(this, 3));
    }
}
