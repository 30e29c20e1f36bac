/*
 * Shows a non-cancelable "device not supported" alert on the given welcome activity and pauses its
 * progress ticker. The button carries listener code 12 with this runnable.
 */
package app.launch.guard;

import androidx.appcompat.app.AlertDialog;

import app.mine.ui.DialogActionListener;
import com.example.framework.ui.WelcomeLogoActivity;

public final class UnsupportedDeviceDialog implements Runnable {
    public final WelcomeLogoActivity activity;

    public UnsupportedDeviceDialog(WelcomeLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The activity is the one passed to the constructor, and no holder lookup or cast is
        // involved.
        WelcomeLogoActivity activity = this.activity;
        new AlertDialog.Builder(activity)
                .setTitle("加载异常")
                .setMessage("该设备暂不支持，请更换设备后使用")
                .setPositiveButton("确定", new DialogActionListener(12, this))
                .setCancelable(false).create().show();
        // Pausing halts the splash progress while the alert blocks the screen.
        activity.progressTicker.pause();
    }
}
