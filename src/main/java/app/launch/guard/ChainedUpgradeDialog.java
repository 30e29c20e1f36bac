/*
 * Shows a non-cancelable "upgrading" alert on the welcome screen and pauses its progress ticker.
 * The activity is reached through the handler's InitTask and HostActivityHolder chain, and button
 * code 10 is passed with this runnable.
 */
package app.launch.guard;

import androidx.appcompat.app.AlertDialog;

import app.launch.holder.HostActivityHolder;
import app.ads.callback.AdCallbackHandler;
import app.mine.ui.DialogActionListener;
import app.launch.task.InitTask;
import com.example.framework.ui.WelcomeLogoActivity;

public final class ChainedUpgradeDialog implements Runnable {
    public final AdCallbackHandler owner;

    public ChainedUpgradeDialog(AdCallbackHandler handler) { this.owner = handler; }

    @Override
    public final void run() {
        // The casts throw ClassCastException unless the chain is InitTask, then
        // HostActivityHolder, then WelcomeLogoActivity.
        final WelcomeLogoActivity activity = (WelcomeLogoActivity) ((HostActivityHolder) ((InitTask) owner.target).target).activity;
        new AlertDialog.Builder(activity)
                .setTitle("软件升级中....")
                .setMessage("为了给您带来更优的使用体验，我们正在升级服务，请您稍后再试")
                .setPositiveButton("确定", new DialogActionListener(10, this))
                .setCancelable(false).create().show();
        activity.progressTicker.pause();
    }
}
