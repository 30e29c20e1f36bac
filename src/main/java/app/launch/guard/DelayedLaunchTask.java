/*
 * Runnable with two modes around relaunching the splash. Mode 0 is posted 80 ms after a tracked
 * activity loses focus. It rechecks the guard flag, the global state and whether the activity is
 * still resumed and alive, and if all hold it posts mode 1 to the UI thread. Mode 1 rechecks the
 * state and starts MotionlessWelcomeActivity in a new task.
 */
package app.launch.guard;

import android.app.Activity;
import android.content.Intent;

import com.example.framework.manage.MyApplication;
import com.example.framework.ui.MotionlessWelcomeActivity;

public final class DelayedLaunchTask implements Runnable {
    /**
     * Any value other than 0 takes the mode-1 branch.
     */
    public final int mode; // 0=前台检查, 1=闪屏跳转
    public final Activity activity;
    public DelayedLaunchTask(Activity activity, int m) {
        this.mode = m;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                // The global conditions are checked first. If the guard is off, initialStatus is
                // not 0 or launch is blocked, nothing further happens.
                if (!BaseActivity.focusGuardEnabled
                        || MyApplication.initialStatus != 0
                        || BaseActivity.isLaunchBlocked()) {
                    break;
                }
                // resumedStates.get returns null for an activity that was never tracked or was
                // already destroyed, and FALSE after a pause. Both fail the TRUE test, so only an
                // activity still resumed after the 80 ms delay qualifies.
                if (Boolean.TRUE.equals(BaseActivity.resumedStates.get(this.activity))
                        && !this.activity.isFinishing()
                        && !this.activity.isDestroyed()
                        && !this.activity.isFinishing()
                        && !this.activity.isDestroyed()
                        && !BaseActivity.relaunchSuppressed
                        && !BaseActivity.isLaunchBlocked()) {
                    // The launch goes through a fresh task on the UI thread rather than happening
                    // here.
                    activity.runOnUiThread(new DelayedLaunchTask(this.activity, 1));
                }
                break;
            default:
                // Mode 1 runs later than mode 0, so initialStatus and the launch block are checked
                // again before starting anything.
                if (MyApplication.initialStatus != 0 || BaseActivity.isLaunchBlocked()) {
                    break;
                }
                final Activity target = this.activity;
                if (target.isFinishing() || target.isDestroyed()) {
                    break;
                }
                Intent intent = new Intent(target, MotionlessWelcomeActivity.class);
                // FLAG_ACTIVITY_NEW_TASK places the welcome activity in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                target.startActivity(intent);
                break;
        }
    }
}
