/*
 * Shows a non-cancelable load-error alert on the DialogOwnerHolder's welcome activity and pauses
 * its progress ticker. Button code 4 goes to DialogActionListener with this runnable.
 */
package app.launch.guard;

import androidx.appcompat.app.AlertDialog;

import app.mine.ui.DialogActionListener;
import com.example.framework.ui.WelcomeLogoActivity;

public final class LoadErrorDialog implements Runnable {
    public final DialogOwnerHolder owner;

    public LoadErrorDialog(DialogOwnerHolder holder) { this.owner = holder; }

    @Override
    public final void run() {
        // The holder's field is already typed WelcomeLogoActivity, so no cast is needed.
        final WelcomeLogoActivity activity = owner.activity;
        new AlertDialog.Builder(activity)
                .setTitle("加载异常--2--")
                .setMessage("加载异常请稍后再试")
                .setPositiveButton("确定", new DialogActionListener(4, this))
                .setCancelable(false).create().show();
        // The ticker pause keeps the splash from advancing.
        activity.progressTicker.pause();
    }
}
