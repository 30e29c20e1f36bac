package app.ads.callback;

import android.util.SparseArray;

import com.bytedance.msdk.api.Bridge;
import com.example.framework.ui.WelcomeLogoActivity;

import app.launch.guard.ChainedNetworkErrorDialog;
import app.launch.guard.ChainedUpgradeDialog;
import app.launch.guard.UnsupportedDeviceDialog;
import app.launch.holder.HostActivityHolder;
import app.launch.task.InitTask;

/**
 * Holds target for its kind. Kind 0 is the launch splash's event bridge (target: the InitTask that
 * started the SDK); kinds 6 and 7 hold BookmarksHistoryActivity and TabsActivity for their
 * adapters.
 */
public final class AdCallbackHandler implements Bridge {
    public final int kind;
    public final Object target;

    public AdCallbackHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Event 1017 is a splash that could not be shown (8014: 4004 container not visible, 4005
     * container under 400dp): offline it is the network dialog, 4005 means this device's screen
     * cannot hold the splash, anything else the service being upgraded. Other events need nothing
     * here; the ticker takes the launch on.
     */
    @Override
    public final Object apply(SparseArray<Object> values) {
        if ((Integer) values.get(Bridge.KEY_EVENT) != 1017) {
            return null;
        }
        WelcomeLogoActivity activity = (WelcomeLogoActivity) ((HostActivityHolder) ((InitTask) target).target).activity;
        if (activity.isFinishing()) {
            return null;
        }
        if (!activity.isOnline()) {
            new ChainedNetworkErrorDialog(this).run();
        } else if (Integer.valueOf(4005).equals(values.get(8014))) {
            new UnsupportedDeviceDialog(activity).run();
        } else {
            new ChainedUpgradeDialog(this).run();
        }
        return null;
    }
}
