package app.launch.guard;

import com.bytedance.msdk.api.Bridge;
import com.bytedance.msdk.api.MediationAd;
import com.bytedance.msdk.api.MediationAdLoader;
import com.example.framework.ui.WelcomeLogoActivity;

import mediation.gdt.GdtSplashAd;

/**
 * Holds the welcome screen for the dialogs of its own checks (NetworkErrorDialog, UpgradeDialog,
 * VersionErrorDialog, LoadErrorDialog), and receives the load result of its own splash.
 */
public final class DialogOwnerHolder implements MediationAdLoader.Listener {
    public final WelcomeLogoActivity activity;

    public DialogOwnerHolder(WelcomeLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdSuccess(MediationAd ad, Bridge bridge) {
        if (!activity.isFinishing()) {
            ((GdtSplashAd) ad).show(activity.splashContainer);
        }
    }

    /**
     * Offline is the network dialog; 4003 (the ad placement of this build is refused) a version
     * error; 5004 and 80001 (no ad to serve) the service being upgraded; any other code a load
     * error.
     */
    @Override
    public final void onAdFailed(int code, String message) {
        if (activity.isFinishing()) {
            return;
        }
        if (!activity.isOnline()) {
            new NetworkErrorDialog(this).run();
        } else if (code == 4003) {
            new VersionErrorDialog(this).run();
        } else if (code == 5004 || code == 80001) {
            new UpgradeDialog(this).run();
        } else {
            new LoadErrorDialog(this).run();
        }
    }
}
