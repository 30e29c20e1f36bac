package app.launch.holder;

import android.app.Activity;

import com.bytedance.msdk.api.MediationInitConfig;
import com.example.framework.manage.MyApplication;
import com.ysjfr.dmfllq.R;

import app.launch.task.InitTask;
import mediation.gdt.GdtInitializer;

/**
 * The SDK host of one welcome screen: it starts the ad SDK for it, and InitTask kind 0 receives the
 * result (the Holder* dialogs on failure, the splash on success).
 */
public final class HostActivityHolder {
    /** The last welcome screen's holder, which MainActivity tells of its permission results. */
    public static HostActivityHolder current;

    public final Activity activity;

    public HostActivityHolder(Activity activity) {
        this.activity = activity;
    }

    public final void start() {
        new GdtInitializer(new MediationInitConfig(activity.getString(R.string.gdt_app_id), null))
                .start(activity, new InitTask(0, this));
    }

    /**
     * MainActivity's location and camera permission results: a start that has not succeeded yet
     * is tried again, as the SDK reads what the permissions allow.
     */
    public final void onPermissionResult() {
        if (!MyApplication.adSdkStarted) {
            start();
        }
    }
}
