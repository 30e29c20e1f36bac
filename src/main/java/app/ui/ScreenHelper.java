package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.bytedance.msdk.api.Bridge;
import com.bytedance.msdk.api.MediationAd;
import com.bytedance.msdk.api.MediationAdLoader;
import com.bytedance.msdk.api.MediationBannerLoader;
import com.ysjfr.dmfllq.R;

import app.launch.guard.BaseActivity;
import mediation.gdt.GdtBannerAd;
import mediation.gdt.GdtInterstitialAd;

/**
 * Screen helpers every screen calls: the status bar choice, the banner ad and the interstitial ad.
 */
public final class ScreenHelper {

    private ScreenHelper() {
    }

    /**
     * Hides the status bar (a swipe shows it for a moment) when the activity's
     * shouldHideStatusBar() says so, and shows it otherwise.
     */
    public static void applyStatusBar(Activity activity) {
        boolean hide = activity instanceof BaseActivity && ((BaseActivity) activity).shouldHideStatusBar();
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (hide) {
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.statusBars());
        } else {
            controller.show(WindowInsetsCompat.Type.statusBars());
        }
    }

    /**
     * Loads a banner and puts its view into frame when it arrives; on failure the frame is left
     * empty.
     */
    public static void loadBanner(Context context, Activity activity, FrameLayout frame) {
        MediationAdLoader loader = new MediationAdLoader(MediationAdLoader.BIDDING_NONE, new MediationAdLoader.Listener() {
            @Override
            public void onAdSuccess(MediationAd ad, Bridge bridge) {
                frame.removeAllViews();
                frame.addView(((GdtBannerAd) ad).bannerView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            @Override
            public void onAdFailed(int code, String message) {
                frame.removeAllViews();
            }
        });
        new GdtBannerAd(new MediationBannerLoader(loader), null)
                .load(activity, context.getString(R.string.gdt_banner_pos_id));
    }

    /** Loads an interstitial and shows it as soon as it arrives, unless the activity is finishing. */
    public static void showInterstitial(Activity activity) {
        MediationAdLoader loader = new MediationAdLoader(MediationAdLoader.BIDDING_NONE, new MediationAdLoader.Listener() {
            @Override
            public void onAdSuccess(MediationAd ad, Bridge bridge) {
                if (!activity.isFinishing()) {
                    // The ad's own window takes the focus: not a reason for the relaunch guard.
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).busy = true;
                    }
                    ((GdtInterstitialAd) ad).show();
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                // No interstitial this time: the screen goes on without one.
            }
        });
        new GdtInterstitialAd(loader, null).load(activity, activity.getString(R.string.gdt_interstitial_pos_id));
    }
}
