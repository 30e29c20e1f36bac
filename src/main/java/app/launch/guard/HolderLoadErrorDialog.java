/*
 * Shows a non-cancelable load-error alert on the HostActivityHolder's welcome activity, then
 * pauses that activity's progress ticker. The positive button carries listener code 8 and this
 * runnable.
 */
package app.launch.guard;

import androidx.appcompat.app.AlertDialog;

import app.launch.holder.HostActivityHolder;
import app.mine.ui.DialogActionListener;
import com.example.framework.ui.WelcomeLogoActivity;

public final class HolderLoadErrorDialog implements Runnable {
    public final HostActivityHolder owner;

    public HolderLoadErrorDialog(HostActivityHolder holder) { this.owner = holder; }

    @Override
    public final void run() {
        // holder.activity must be a WelcomeLogoActivity, or this cast throws before any dialog
        // appears.
        final WelcomeLogoActivity activity = (WelcomeLogoActivity) owner.activity;
        new AlertDialog.Builder(activity)
                .setTitle("加载异常--2--")
                .setMessage("加载异常请稍后再试")
                .setPositiveButton("确定", new DialogActionListener(8, this))
                .setCancelable(false).create().show();
        // Pausing after show() halts the splash progress while the user reads the alert.
        activity.progressTicker.pause();
    }
}
