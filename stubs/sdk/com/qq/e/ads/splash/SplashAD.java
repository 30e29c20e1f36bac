// Stand-in for the GDT ad SDK's com.qq.e.ads.splash.SplashAD: fetchAdOnly() reports onADLoaded with
// an expiry expiresInMillis ahead on the elapsedRealtime clock (or onNoAD(failWith) when a test set
// failWith); showAd() puts the placeholder into the container, counts down DURATION_MS with
// onADTick each second and then reports onADDismissed. A click on the placeholder reports
// onADClicked. No network.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdPlaceholder;

public class SplashAD {
    /** Set by tests: every fetch fails with this error while it is non-null. */
    public static AdError failWith;
    /** Set by tests: how long a fetched ad stays valid (default 30 minutes). */
    public static long expiresInMillis = 30 * 60 * 1000L;

    private static final long DURATION_MS = 3000L;

    /** Price of the fetched ad; -1 (no price) unless a test sets it. */
    public int eCPM = -1;
    public String eCPMLevel;

    private final Context context;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(() -> {
            AdError error = failWith;
            if (error != null) {
                listener.onNoAD(error);
            } else {
                listener.onADLoaded(SystemClock.elapsedRealtime() + expiresInMillis);
            }
        });
    }

    public void showAd(ViewGroup container) {
        TextView ad = AdPlaceholder.create(context);
        ad.setOnClickListener(v -> listener.onADClicked());
        container.removeAllViews();
        container.addView(ad, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        for (long left = DURATION_MS; left > 0; left -= 1000L) {
            long millisUntilFinished = left;
            handler.postDelayed(() -> listener.onADTick(millisUntilFinished), DURATION_MS - left);
        }
        handler.postDelayed(listener::onADDismissed, DURATION_MS);
    }
}
