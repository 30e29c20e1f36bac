/*
 * Keeps shared static state in BaseActivity for activities that are not BaseActivity subclasses.
 * Resume and pause write a per-activity flag into resumedStates. The first resume of each such
 * instance also adds it to trackedActivities, increments trackedCount and attaches a window-focus
 * listener. Destroy removes the activity from both maps and keeps the count from going below zero.
 * DelayedLaunchTask later reads resumedStates to decide whether a relaunch is still due.
 */
package app.launch.guard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
        // Only activities outside BaseActivity get the TRUE flag. BaseActivity subclasses never
        // get an entry here, so DelayedLaunchTask mode 0 always skips them.
        if (activity != null) {
            if (!(activity instanceof BaseActivity)) {
                BaseActivity.resumedStates.put(activity, Boolean.TRUE);
            }
        }
        if (activity != null) {
            if (activity instanceof BaseActivity) return;

            // onActivityResumed runs on every resume. The containsKey check means the count grows
            // and a listener is added only once per activity instance.
            if (!BaseActivity.trackedActivities.containsKey(activity)) {
                BaseActivity.trackedActivities.put(activity, Boolean.TRUE);
                BaseActivity.trackedCount++;

                View dv;
                // With no window the activity is still counted but gets no focus listener, so
                // focus loss never triggers a relaunch for it.
                if (activity.getWindow() != null) {
                    dv = activity.getWindow().getDecorView();
                } else {
                    dv = null;
                }
                if (dv != null) {
                    dv.getViewTreeObserver().addOnWindowFocusChangeListener(
                            new WindowFocusRelaunchListener(activity, dv)
                    );
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity != null) {
            if (!(activity instanceof BaseActivity)) {
                // A pending mode-0 DelayedLaunchTask that runs after this pause sees FALSE and
                // does not relaunch.
                BaseActivity.resumedStates.put(activity, Boolean.FALSE);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null) {
            // The count drops only when the activity had actually been tracked, and never below
            // zero.
            if (BaseActivity.trackedActivities.remove(activity) != null) {
                if (BaseActivity.trackedCount > 0) {
                    BaseActivity.trackedCount--;
                }
            }
        }
        // This runs for every destroyed activity, BaseActivity subclasses included, so a stale
        // resumed flag cannot outlive its activity.
        BaseActivity.resumedStates.remove(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle sis) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
