/*
 * Shows a non-cancelable "upgrading" alert on the DialogOwnerHolder's welcome activity and pauses
 * its progress ticker. Button code 5 goes to DialogActionListener with this runnable.
 */
package app.launch.guard;

import androidx.appcompat.app.AlertDialog;

import app.mine.ui.DialogActionListener;
import com.example.framework.ui.WelcomeLogoActivity;

public final class UpgradeDialog implements Runnable {
    public final DialogOwnerHolder owner;

    public UpgradeDialog(DialogOwnerHolder holder) { this.owner = holder; }

    @Override
    public final void run() {
        final WelcomeLogoActivity activity = owner.activity;
        new AlertDialog.Builder(activity)
                .setTitle("软件升级中...")
                .setMessage("为了给您带来更优的使用体验，我们正在升级服务，请您稍后再试")
                .setPositiveButton("确定", new DialogActionListener(5, this))
                .setCancelable(false).create().show();
        // The pause is ignored unless the ticker is running, not paused and not stopped.
        activity.progressTicker.pause();
    }
}
