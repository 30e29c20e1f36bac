/*
 * Shows a non-cancelable network-error alert on the welcome screen, then pauses its progress
 * ticker so the splash stops advancing while the alert is up. The activity is reached through the
 * handler's InitTask target and that task's HostActivityHolder.
 */
package app.launch.guard;

import androidx.appcompat.app.AlertDialog;

import app.launch.holder.HostActivityHolder;
import app.ads.callback.AdCallbackHandler;
import app.mine.ui.DialogActionListener;
import app.launch.task.InitTask;
import com.example.framework.ui.WelcomeLogoActivity;

public final class ChainedNetworkErrorDialog implements Runnable {
    public final AdCallbackHandler owner;

    public ChainedNetworkErrorDialog(AdCallbackHandler handler) { this.owner = handler; }

    @Override
    public final void run() {
        // These casts require owner.target to be an InitTask whose target is a HostActivityHolder
        // holding a WelcomeLogoActivity. Any other type throws ClassCastException here, before any
        // dialog is shown.
        final WelcomeLogoActivity activity = (WelcomeLogoActivity) ((HostActivityHolder) ((InitTask) owner.target).target).activity;
        new AlertDialog.Builder(activity)
                .setTitle("网络异常")
                .setMessage("为了正常使用应用功能，请您检查网络后重新打开软件。")
                .setPositiveButton("确定", new DialogActionListener(9, this))
                .setCancelable(false).create().show();
        // The ticker is paused only after show(), and this runs on whatever thread executes run().
        activity.progressTicker.pause();
    }
}
