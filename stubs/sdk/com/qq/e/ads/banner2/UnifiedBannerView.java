// Stand-in for the GDT ad SDK's com.qq.e.ads.banner2.UnifiedBannerView: loadAD() fills the view with
// a placeholder and reports onADReceive, or onNoAD(failWith) when a test set failWith. Clicking
// the placeholder reports onADClicked. No network.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdPlaceholder;

public class UnifiedBannerView extends FrameLayout {
    /** Set by tests: every load fails with this error while it is non-null. */
    public static AdError failWith;

    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdError error = failWith;
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            TextView ad = AdPlaceholder.create(getContext());
            ad.setOnClickListener(v -> listener.onADClicked());
            removeAllViews();
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            listener.onADReceive();
        });
    }

    /** The stand-in takes part in no auction, so it has no price: -1, as GDT reports then. */
    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return null;
    }
}
