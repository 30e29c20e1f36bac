// Stand-in for the GDT ad SDK's com.qq.e.ads.interstitial2.UnifiedInterstitialAD: loadAD() reports
// onADReceive (or onNoAD(failWith) when a test set failWith); show() opens a Dialog holding the
// placeholder (onADOpened, onADExposure), a click on it reports onADClicked and closing it onADClosed.
// No network.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdPlaceholder;

public class UnifiedInterstitialAD {
    /** Set by tests: every load fails with this error while it is non-null. */
    public static AdError failWith;

    /** Price of the loaded ad; -1 (no price) unless a test sets it. */
    public int eCPM = -1;
    public String eCPMLevel;

    private final Activity activity;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdError error = failWith;
            if (error != null) {
                listener.onNoAD(error);
            } else {
                listener.onADReceive();
            }
        });
    }

    /** The placeholder is an image ad: pattern type 1 (2 would be a video). */
    public int getAdPatternType() {
        return 1;
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        TextView ad = AdPlaceholder.create(activity);
        ad.setOnClickListener(v -> listener.onADClicked());
        int size = (int) (250 * activity.getResources().getDisplayMetrics().density);
        dialog.setContentView(ad, new ViewGroup.LayoutParams(size, size));
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }
}
