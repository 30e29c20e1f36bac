package mediation.gdt;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.Bridge;
import com.bytedance.msdk.api.MediationAd;
import com.bytedance.msdk.api.MediationAdLoader;
import com.qq.e.ads.splash.SplashAD;

/**
 * The GDT splash for the mediation host. Its SplashAD reports to GdtAdAdapter kind 1 (the splash
 * branch), which sends the result through loader and the ad's events to mGMAd.
 */
public class GdtSplashAd extends MediationAd {

    final MediationAdLoader loader;

    final Bridge mGMAd;

    SplashAD splashAd;

    public GdtSplashAd(MediationAdLoader loader, Bridge mGMAd) {
        this.loader = loader;
        this.mGMAd = mGMAd;
    }

    public void load(Context context, String posId) {
        splashAd = new SplashAD(context, posId, new GdtAdAdapter(1, this));
        splashAd.fetchAdOnly();
    }

    /** Shows the ad in container once loader has reported success. */
    public void show(ViewGroup container) {
        splashAd.showAd(container);
    }
}
