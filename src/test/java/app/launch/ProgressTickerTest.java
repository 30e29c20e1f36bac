package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.framework.MainActivity;
import com.example.framework.manage.MyApplication;
import com.example.framework.ui.WelcomeLogoActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.launch.guard.BaseActivity;
import app.launch.guard.ProgressTicker;

/** ProgressTicker's start, pause, stop and completion rules on the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTickerTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @After
    public void tearDown() {
        MyApplication.initialStatus = 0;
        BaseActivity.focusGuardEnabled = false;
    }

    /**
     * A created welcome screen whose own loading has ended, then marked not loaded. It is not made
     * visible, so no drawn frame moves the clock: only idle() does.
     */
    private static WelcomeLogoActivity notLoaded() throws InterruptedException {
        WelcomeLogoActivity activity = Robolectric.buildActivity(WelcomeLogoActivity.class).create().get();
        for (int i = 0; i < 300 && !activity.loadFinished; i++) {
            Thread.sleep(10);
        }
        assertTrue(activity.loadFinished);
        activity.loadFinished = false;
        return activity;
    }

    private static boolean proceeded(WelcomeLogoActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())
                && activity.isFinishing();
    }

    @Test
    public void completionRetriesUntilLoadedThenProceeds() throws Exception {
        WelcomeLogoActivity activity = notLoaded();
        ProgressTicker ticker = activity.progressTicker;
        ticker.start(1000);
        idle(500);
        assertTrue(ticker.progress >= 45 && ticker.progress <= 55);

        // At 100 without the loading done: stopped, restarted 50 ms later from 0.
        idle(600);
        assertFalse(proceeded(activity));
        assertTrue(ticker.running);
        assertTrue(ticker.progress < 10);

        activity.loadFinished = true;
        idle(1100);
        assertTrue(proceeded(activity));
    }

    @Test
    public void initialStatusTwoProceedsWithoutLoading() throws Exception {
        WelcomeLogoActivity activity = notLoaded();
        MyApplication.initialStatus = 2;
        activity.progressTicker.start(300);
        idle(400);
        assertTrue(proceeded(activity));
    }

    @Test
    public void pauseHoldsAndStopDeliversProgressOnce() throws Exception {
        WelcomeLogoActivity activity = notLoaded();
        ProgressTicker ticker = activity.progressTicker;
        ticker.start(1000);
        idle(300);
        ticker.pause();
        int held = ticker.progress;
        idle(2000);
        assertEquals(held, ticker.progress);
        // uiHandler's message 0 has shown it.
        assertEquals(held + "%", activity.progressText.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A paused ticker still stops (it is running); a second stop posts nothing more.
        ticker.stop();
        activity.currentProgress = -1;
        idle(50);
        assertEquals(held, activity.currentProgress);
        activity.currentProgress = -1;
        ticker.stop();
        idle(50);
        assertEquals(-1, activity.currentProgress);
        assertFalse(ticker.running);

        // Pause and stop do nothing on a ticker that is not running.
        ticker.pause();
        assertFalse(ticker.paused);
    }
}
