// Stand-in for the GDT ad SDK's com.qq.e.ads.rewardvideo.RewardVideoAD: loadAD() reports onADLoad
// and onVideoCached (or onError(failWith) when a test set failWith); showAD() plays the placeholder
// at once: onADShow, onADExpose, onADClick (only when a test set clickWhilePlaying), onReward,
// onVideoComplete, onADClose. No network.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    /** Set by tests: every load fails with this error while it is non-null. */
    public static AdError failWith;
    /** Set by tests: the user clicks the ad while it plays. */
    public static boolean clickWhilePlaying;

    /** Price of the loaded ad; -1 (no price) unless a test sets it. */
    public int eCPM = -1;
    public String eCPMLevel;

    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            AdError error = failWith;
            if (error != null) {
                listener.onError(error);
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        handler.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            if (clickWhilePlaying) {
                listener.onADClick();
            }
            // The real SDK passes the server-side verification id as "transId".
            Map<String, Object> extra = new HashMap<>();
            extra.put("transId", "standin");
            listener.onReward(extra);
            listener.onVideoComplete();
            listener.onADClose();
        });
    }
}
