package mediation.gdt;

import android.app.Activity;

import com.bytedance.msdk.api.Bridge;
import com.bytedance.msdk.api.MediationAd;
import com.bytedance.msdk.api.MediationBannerLoader;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * The GDT banner for the mediation host. Its UnifiedBannerView reports to GdtAdAdapter kind 0,
 * which sends the first result through bannerLoader's loader and the ad's events to mGMAd.
 */
public class GdtBannerAd extends MediationAd {

    final MediationBannerLoader bannerLoader;

    final Bridge mGMAd;

    boolean callbackSent;

    public UnifiedBannerView bannerView;

    public GdtBannerAd(MediationBannerLoader bannerLoader, Bridge mGMAd) {
        this.bannerLoader = bannerLoader;
        this.mGMAd = mGMAd;
    }

    public void load(Activity activity, String posId) {
        bannerView = new UnifiedBannerView(activity, posId, new GdtAdAdapter(0, this));
        bannerView.loadAD();
    }
}
