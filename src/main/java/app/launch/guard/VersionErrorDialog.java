/*
 * Shows a non-cancelable version-error alert suggesting an app-store update and pauses the welcome
 * activity's progress ticker. The button passes code 3 and this runnable.
 */
package app.launch.guard;

import androidx.appcompat.app.AlertDialog;

import app.mine.ui.DialogActionListener;
import com.example.framework.ui.WelcomeLogoActivity;

public final class VersionErrorDialog implements Runnable {
    public final DialogOwnerHolder owner;

    public VersionErrorDialog(DialogOwnerHolder holder) { this.owner = holder; }

    @Override
    public final void run() {
        final WelcomeLogoActivity activity = owner.activity;
        new AlertDialog.Builder(activity)
                .setTitle("版本异常")
                .setMessage("请尝试前往应用商店升级应用版本后重试！")
                .setPositiveButton("确定", new DialogActionListener(3, this))
                .setCancelable(false).create().show();
        // The pause leaves progress unchanged, so a later stop reports the value reached here.
        activity.progressTicker.pause();
    }
}
