/*
 * Shows a non-cancelable "upgrading" alert on the HostActivityHolder's welcome activity, then
 * pauses its progress ticker. The button carries listener code 11 with this runnable.
 */
package app.launch.guard;

import androidx.appcompat.app.AlertDialog;

import app.launch.holder.HostActivityHolder;
import app.mine.ui.DialogActionListener;
import com.example.framework.ui.WelcomeLogoActivity;

public final class HolderUpgradeDialog implements Runnable {
    public final HostActivityHolder owner;

    public HolderUpgradeDialog(HostActivityHolder holder) { this.owner = holder; }

    @Override
    public final void run() {
        // If the holder's activity is not a WelcomeLogoActivity, this throws ClassCastException.
        final WelcomeLogoActivity activity = (WelcomeLogoActivity) owner.activity;
        new AlertDialog.Builder(activity)
                .setTitle("软件升级中.....")
                .setMessage("为了给您带来更优的使用体验，我们正在升级服务，请您稍后再试")
                .setPositiveButton("确定", new DialogActionListener(11, this))
                .setCancelable(false).create().show();
        // The ticker pause keeps the splash from advancing behind the modal dialog.
        activity.progressTicker.pause();
    }
}
