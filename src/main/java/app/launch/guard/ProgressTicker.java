/*
 * Drives the splash progress on the main looper. start resets state, records startTime and posts
 * an InitTask tick. pause removes the pending tick but keeps progress. stop removes the tick and
 * posts a DelayedPostTask carrying the final progress. complete publishes progress to the activity
 * and either proceeds or restarts after 50 ms. The running, paused and stopped flags gate which
 * transitions take effect.
 */
package app.launch.guard;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.example.framework.manage.MyApplication;
import com.example.framework.ui.WelcomeLogoActivity;

import app.launch.task.InitTask;

public final class ProgressTicker {

    public final WelcomeLogoActivity activity; // 持有Activity引用
    public InitTask tickTask;
    public final Handler handler;
    /**
     * Progress reached in the current run, reset to 0 by start.
     */
    public int progress;
    public boolean running;
    /**
     * paused is set only by pause and cleared by start and stop, so a paused ticker can still be
     * stopped.
     */
    public boolean paused;
    public boolean stopped;

    /**
     * Run length in ms, defaulting to 3000 and replaced on each start call.
     */
    public int duration;
    public final int interval;
    public long startTime;
    public ProgressTicker(WelcomeLogoActivity activity) {
        this.progress = 0;
        this.running = false;
        this.paused = false;
        this.stopped = false;
        // All ticks and posts go through the main looper, so the state fields are touched from
        // that thread.
        this.handler = new Handler(Looper.getMainLooper());

        this.activity = activity;

        this.duration = 3000;
        this.interval = 10;
        this.startTime = 0;
    }

    public final void stop() {
        // stop is a no-op before start and when called twice, so only one final DelayedPostTask is
        // posted per run.
        if (stopped || !running) {
            return;
        }
        stopped = true;
        running = false;
        paused = false;

        if (handler != null && tickTask != null) {
            handler.removeCallbacks(tickTask);
            // Clearing tickTask makes the next start build a fresh InitTask.
            tickTask = null;
        }
        // The value is captured before posting, so the posted task carries the progress as it
        // stood at stop time.
        final int finalProgress = progress;
        handler.post(new DelayedPostTask(this, finalProgress, 0));
    }

    public final void pause() {
        // pause works only from a running, unpaused and unstopped state. It leaves running true
        // and keeps tickTask.
        if (!running || paused || stopped) {
            return;
        }
        paused = true;

        if (handler != null && tickTask != null) {
            handler.removeCallbacks(tickTask);
        }

        final int pausedProgress = progress;

        try {
            System.out.println("Progress paused: " + pausedProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void start(int duration) {
        // Restarting while running stops the old run first, which also posts that run's final
        // DelayedPostTask.
        if (running) {
            stop();
        }

        this.duration = duration;
        progress = 0;
        running = true;
        paused = false;
        stopped = false;
        // The looper's clock, on which the ticks are posted, so progress follows the ticks.
        startTime = SystemClock.uptimeMillis();

        // This removes a tick still queued, such as one left behind by pause, which keeps
        // tickTask, so two ticks never run at once.
        if (this.tickTask != null) {
            handler.removeCallbacks(this.tickTask);
        }
        // InitTask code 3 wraps this ticker as the per-tick step.
        this.tickTask = new InitTask(3, this);
        handler.post(this.tickTask);
    }

    public final void complete(int finalDuration) {
        // The value is stored on the activity before message 0 is sent, so the UI handler reads
        // the new value.
        activity.currentProgress = finalDuration;
        activity.uiHandler.obtainMessage(0).sendToTarget();

        // The splash proceeds once initialStatus is 2 or loading has finished. Otherwise it
        // retries. For example, with duration 3000 the ticker stops, and 50 ms later a
        // DelayedPostTask with 3000 and code 1 runs.
        if (MyApplication.initialStatus == 2 || activity.loadFinished) {
            activity.proceed();
        } else {
            // Not ready yet: stop and restart the ticker with the same duration
            final ProgressTicker ticker = activity.progressTicker;
            final int duration = ticker.duration;
            // If the ticker is already stopped, stop does nothing, but the delayed retry is still
            // posted.
            ticker.stop();
            ticker.handler.postDelayed(new DelayedPostTask(ticker, duration, 1), 50L);
        }
    }

}
