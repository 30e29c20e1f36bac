package mediation.gdt;

import android.app.Activity;

import com.bytedance.msdk.api.Bridge;
import com.bytedance.msdk.api.MediationAd;
import com.bytedance.msdk.api.MediationAdLoader;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * The GDT interstitial for the mediation host. Its UnifiedInterstitialAD reports to GdtAdAdapter
 * kind 2, which sends the result through loader and the ad's events to mGMAd.
 */
public class GdtInterstitialAd extends MediationAd {

    final MediationAdLoader loader;

    final Bridge mGMAd;

    UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialAd(MediationAdLoader loader, Bridge mGMAd) {
        this.loader = loader;
        this.mGMAd = mGMAd;
    }

    public void load(Activity activity, String posId) {
        interstitialAd = new UnifiedInterstitialAD(activity, posId, new GdtAdAdapter(2, this));
        interstitialAd.loadAD();
    }

    /** Shows the ad once loader has reported success. */
    public void show() {
        interstitialAd.show();
    }
}
