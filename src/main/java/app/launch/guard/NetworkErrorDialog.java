/*
 * Shows a non-cancelable network-error alert on the DialogOwnerHolder's welcome activity and
 * pauses its progress ticker. The button passes code 2 and this runnable to DialogActionListener.
 */
package app.launch.guard;

import androidx.appcompat.app.AlertDialog;

import app.mine.ui.DialogActionListener;
import com.example.framework.ui.WelcomeLogoActivity;

public final class NetworkErrorDialog implements Runnable {
    public final DialogOwnerHolder owner;

    public NetworkErrorDialog(DialogOwnerHolder holder) { this.owner = holder; }

    @Override
    public final void run() {
        final WelcomeLogoActivity activity = owner.activity;
        new AlertDialog.Builder(activity)
                .setTitle("网络异常")
                .setMessage("为了正常使用应用功能，请您检查网络后重新打开软件。")
                .setPositiveButton("确定", new DialogActionListener(2, this))
                .setCancelable(false).create().show();
        // This is a no-op if the ticker is not running or is already paused or stopped.
        activity.progressTicker.pause();
    }
}
