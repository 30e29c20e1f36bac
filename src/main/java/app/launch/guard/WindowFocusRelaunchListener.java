/*
 * Focus listener attached to each tracked activity's decor view. On focus loss with the guard
 * enabled, it posts a mode-0 DelayedLaunchTask that rechecks the state before any relaunch.
 */
package app.launch.guard;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

public final class WindowFocusRelaunchListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final View decorView;
    public final Activity activity;
    public WindowFocusRelaunchListener(Activity act, View dv) {
        this.decorView = dv;
        this.activity = act;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Gaining focus never schedules anything. The 80 ms delay lets a pause land in
        // resumedStates before the task reads it.
        if (!hasFocus && BaseActivity.focusGuardEnabled) {
            decorView.postDelayed(new DelayedLaunchTask(activity, 0),
                    80L);
        }
    }
}
