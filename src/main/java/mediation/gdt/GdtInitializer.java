package mediation.gdt;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.MediationInitConfig;
import com.qq.e.ads.dfa.GDTApkManager;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * Starts the GDT SDK for the mediation host with initConfig's app id. The SDK's install dialog
 * reports to GdtAdAdapter kind 4, which passes the button position to initConfig's initCallback.
 */
public class GdtInitializer {

    final MediationInitConfig initConfig;

    public GdtInitializer(MediationInitConfig initConfig) {
        this.initConfig = initConfig;
    }

    public void start(Context context, GDTAdSdk.OnStartListener listener) {
        GDTAdSdk.initWithoutStart(context.getApplicationContext(), initConfig.appId);
        GDTAdSdk.start(listener);
    }

    /** Offers to install the app an ad downloaded; returns the kind of dialog shown. */
    public int showInstallDialog(Activity activity) {
        return GDTApkManager.getInstance().showOpenOrInstallAppDialog(activity, new GdtAdAdapter(4, this));
    }
}
