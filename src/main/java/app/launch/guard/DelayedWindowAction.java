/*
 * Runnable that applies one action to a BaseActivity's window or state, chosen by actionCode. Code
 * 0 clears busy. Codes 3 and 4 set FLAG_SECURE. Code 1 and every unlisted code clear it. Code 2
 * restarts the app at WelcomeLogoActivity.
 */
package app.launch.guard;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import com.example.framework.ui.WelcomeLogoActivity;

public final class DelayedWindowAction implements Runnable {
    public final int actionCode;
    public final BaseActivity host;
    public DelayedWindowAction(BaseActivity activity, int code) {
        this.actionCode = code;
        this.host = activity;
    }

    @Override
    public void run() {
        switch (this.actionCode) {
            case 0:
                // Code 0 only resets the host's busy flag and leaves the window untouched.
                this.host.busy = false;
                break;
            case 1:
                this.host.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                break;
            case 2:
                // The relaunch is skipped if launch is blocked or the host is finishing or
                // destroyed, because starting from a dying activity is avoided.
                if (!BaseActivity.isLaunchBlocked()) {
                    final Activity ctx = this.host;
                    if (ctx.isFinishing() || ctx.isDestroyed()) break;
                    // prepareRelaunch runs before the new activity starts, so any state it sets is
                    // already in place when the welcome screen launches.
                    BaseActivity.prepareRelaunch();
                    Intent intent = new Intent(ctx, WelcomeLogoActivity.class);
                    // NEW_TASK together with CLEAR_TASK makes WelcomeLogoActivity the root of a
                    // cleared task. finishAffinity then finishes this activity and the ones below
                    // it that share its affinity.
                    intent.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    );
                    ctx.startActivity(intent);
                    ctx.finishAffinity();
                }
                break;
            case 3:
                // Passing FLAG_SECURE as both the value and the mask sets only that bit and leaves
                // the other window flags unchanged.
                this.host.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE
                );
                break;
            case 4:
                this.host.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE
                );
                break;
            default:
                // Unknown codes fall through to clearing FLAG_SECURE, the same as code 1.
                this.host.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                break;
        }
    }
}
