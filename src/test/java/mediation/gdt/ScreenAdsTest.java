/*
 * Starts the app's screens under Robolectric and checks the banner and interstitial they load
 * through the GDT SDK classes. The banner and interstitial loads post their results to the main
 * looper, so each screen is idled before its views are inspected.
 */
package mediation.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.framework.MainActivity;
import com.example.framework.browser.TabsActivity;
import com.example.framework.manage.MyApplication;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ysjfr.dmfllq.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Banner (ScreenHelper.loadBanner) and interstitial (ScreenHelper.showInterstitial) as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAdsTest {

    /**
     * failWith is static, so it is cleared here so that a failing banner does not leak into other
     * tests.
     */
    @After
    public void resetStandIns() {
        UnifiedBannerView.failWith = null;
    }

    @Test
    public void bannerFillsTheScreensAdFrameAndLeavesItEmptyOnFailure() {
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A loaded banner is the frame's only child, and the placeholder TextView reading AD is
        // its first child.
        FrameLayout frame = tabs.findViewById(R.id.layout_ad);
        assertEquals(1, frame.getChildCount());
        ViewGroup banner = (ViewGroup) frame.getChildAt(0);
        assertEquals("AD", ((TextView) banner.getChildAt(0)).getText().toString());

        // While failWith is set, every banner load fails, so the second screen's frame must get no
        // child.
        UnifiedBannerView.failWith = new AdError(5004, "no ad");
        TabsActivity failed = Robolectric.buildActivity(TabsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((FrameLayout) failed.findViewById(R.id.layout_ad)).getChildCount());
    }

    @Test
    public void interstitialIsShownOnATabSwitchButNotOnTheFirstTab() {
        // initialStatus is static app state, so the old value is kept and restored in finally even
        // when an assertion fails.
        int status = MyApplication.initialStatus;
        try {
            MyApplication.initialStatus = 0;
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The first tab is selected with force, which skips the interstitial.
            assertNull(ShadowDialog.getLatestDialog());

            // A click on another tab is the switch that shows the interstitial dialog.
            main.findViewById(R.id.tab_mine).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The dialog's content frame holds the view given to setContentView, here the AD
            // placeholder.
            ViewGroup content = dialog.findViewById(android.R.id.content);
            assertEquals("AD", ((TextView) content.getChildAt(0)).getText().toString());
        } finally {
            MyApplication.initialStatus = status;
        }
    }}
