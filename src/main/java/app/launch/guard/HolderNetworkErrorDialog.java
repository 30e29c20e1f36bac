/*
 * Shows a non-cancelable network-error alert on the HostActivityHolder's welcome activity and
 * pauses its progress ticker. The button passes code 6 and this runnable to DialogActionListener.
 */
package app.launch.guard;

import androidx.appcompat.app.AlertDialog;

import app.launch.holder.HostActivityHolder;
import app.mine.ui.DialogActionListener;
import com.example.framework.ui.WelcomeLogoActivity;

public final class HolderNetworkErrorDialog implements Runnable {
    public final HostActivityHolder owner;

    public HolderNetworkErrorDialog(HostActivityHolder holder) { this.owner = holder; }

    @Override
    public final void run() {
        // The cast requires the holder's activity to be a WelcomeLogoActivity.
        final WelcomeLogoActivity activity = (WelcomeLogoActivity) owner.activity;
        new AlertDialog.Builder(activity)
                .setTitle("网络异常")
                .setMessage("为了正常使用应用功能，请您检查网络后重新打开软件。")
                .setPositiveButton("确定", new DialogActionListener(6, this))
                .setCancelable(false).create().show();
        // Pausing the ticker stops pending progress ticks until it is started again or stopped.
        activity.progressTicker.pause();
    }
}
