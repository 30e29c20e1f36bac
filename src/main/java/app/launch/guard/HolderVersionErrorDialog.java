/*
 * Shows a non-cancelable version-error alert asking the user to update from the app store, and
 * pauses the welcome activity's progress ticker. The button passes code 7 and this runnable.
 */
package app.launch.guard;

import androidx.appcompat.app.AlertDialog;

import app.launch.holder.HostActivityHolder;
import app.mine.ui.DialogActionListener;
import com.example.framework.ui.WelcomeLogoActivity;

public final class HolderVersionErrorDialog implements Runnable {
    public final HostActivityHolder owner;

    public HolderVersionErrorDialog(HostActivityHolder holder) { this.owner = holder; }

    @Override
    public final void run() {
        // The cast requires the holder's activity to be a WelcomeLogoActivity.
        final WelcomeLogoActivity activity = (WelcomeLogoActivity) owner.activity;
        new AlertDialog.Builder(activity)
                .setTitle("版本异常")
                .setMessage("请尝试前往应用商店升级应用版本后重试！")
                .setPositiveButton("确定", new DialogActionListener(7, this))
                .setCancelable(false).create().show();
        // The pause takes effect only if the ticker is running and not already paused or stopped.
        activity.progressTicker.pause();
    }
}
