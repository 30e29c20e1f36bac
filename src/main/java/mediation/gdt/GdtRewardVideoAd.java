package mediation.gdt;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.Bridge;
import com.bytedance.msdk.api.MediationAd;
import com.bytedance.msdk.api.MediationAdLoader;
import com.bytedance.msdk.api.RewardSlot;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * The GDT reward video for the mediation host. Its RewardVideoAD reports to GdtAdAdapter kind 3,
 * which sends the result and the cache event through loader and the ad's events, with adSlot's
 * reward, to adBridge.
 */
public class GdtRewardVideoAd extends MediationAd {

    final MediationAdLoader loader;

    final Bridge adBridge;

    final RewardSlot adSlot;

    RewardVideoAD rewardVideoAd;

    public GdtRewardVideoAd(MediationAdLoader loader, Bridge adBridge, RewardSlot adSlot) {
        this.loader = loader;
        this.adBridge = adBridge;
        this.adSlot = adSlot;
    }

    public void load(Context context, String posId) {
        rewardVideoAd = new RewardVideoAD(context, posId, new GdtAdAdapter(3, this));
        rewardVideoAd.loadAD();
    }

    /** Plays the ad once loader has reported success. */
    public void show(Activity activity) {
        rewardVideoAd.showAD(activity);
    }
}
