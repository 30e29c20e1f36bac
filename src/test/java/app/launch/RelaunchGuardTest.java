package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.framework.manage.MyApplication;
import com.example.framework.ui.MotionlessWelcomeActivity;
import com.example.framework.ui.WelcomeLogoActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.launch.guard.BaseActivity;
import app.launch.guard.ClickTracker;

/** The relaunch guard for tracked activities and for the app's screens, and the quiet splash. */
@RunWith(RobolectricTestRunner.class)
public class RelaunchGuardTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** An app activity that is not a BaseActivity, as ActivityLifecycleTracker tracks. */
    public static class PlainActivity extends Activity {
    }

    /** A screen of the app (a BaseActivity). */
    public static class Screen extends BaseActivity {
    }

    @Before
    public void setUp() {
        BaseActivity.focusGuardEnabled = true;
        BaseActivity.relaunchSuppressed = false;
    }

    @After
    public void tearDown() {
        BaseActivity.focusGuardEnabled = false;
        BaseActivity.relaunchSuppressed = false;
        BaseActivity.activeDialogs.set(0);
        BaseActivity.suppressUntil = 0;
        MyApplication.initialStatus = 0;
        MyApplication.adSdkStarted = false;
    }

    /** Takes focus from the activity and returns what it started 100 ms later, if anything. */
    private static Intent loseFocus(ActivityController<PlainActivity> controller) {
        controller.windowFocusChanged(true).windowFocusChanged(false);
        idle(100);
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void trackedActivityLosingFocusStartsQuietSplashUnlessBlocked() {
        ActivityController<PlainActivity> controller = Robolectric.buildActivity(PlainActivity.class).setup();
        assertTrue(BaseActivity.trackedActivities.containsKey(controller.get()));

        BaseActivity.activeDialogs.incrementAndGet();
        assertNull("a counted dialog is open", loseFocus(controller));
        BaseActivity.onDialogClosed();

        BaseActivity.suppressUntil = System.currentTimeMillis() + 60_000L;
        assertNull("suppressed", loseFocus(controller));
        BaseActivity.suppressUntil = 0;

        MyApplication.initialStatus = 2;
        assertNull("initialStatus is not 0", loseFocus(controller));
        MyApplication.initialStatus = 0;

        Intent started = loseFocus(controller);
        assertEquals(MotionlessWelcomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Paused (no longer resumed), a focus loss does nothing.
        controller.pause();
        assertNull(loseFocus(controller));
    }

    @Test
    public void screenLosingFocusRelaunchesWelcomeUnlessItsOwnClickLeads() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();

        // A tracked click (its own navigation) keeps the focus loss quiet; focus back clears it.
        ClickTracker.track(screen.findViewById(android.R.id.content));
        controller.windowFocusChanged(false);
        idle(100);
        assertNull(shadowOf(screen).getNextStartedActivity());
        controller.windowFocusChanged(true);
        idle(100);
        assertFalse(screen.busy);

        controller.windowFocusChanged(false);
        idle(100);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(WelcomeLogoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(screen.isFinishing());
        // prepareRelaunch: the guard stays off until the new launch goes on.
        assertFalse(BaseActivity.focusGuardEnabled);
    }

    @Test
    public void quietSplashWaitsForSdkStartAndForItsOwnResume() {
        MyApplication.adSdkStarted = false;
        ActivityController<MotionlessWelcomeActivity> controller =
                Robolectric.buildActivity(MotionlessWelcomeActivity.class).setup();
        idle(2000);
        assertFalse(controller.get().isFinishing());
        assertTrue("no second relaunch while it is up", BaseActivity.relaunchSuppressed);

        controller.pause();
        MyApplication.adSdkStarted = true;
        idle(1000);
        assertFalse("waits while paused", controller.get().isFinishing());

        controller.resume();
        idle(200);
        assertTrue(controller.get().isFinishing());
    }
}
