/*
 * Starts the welcome screen under Robolectric with one launch stage made to fail, and checks the
 * dialog that follows: its title, that progressTicker is paused, and that its positive button
 * finishes the activity. Failures are staged through shared static state: a null active network,
 * GDTAdSdk.startError for the SDK start, and SplashAD.failWith for the splash. tearDown resets the
 * two hooks so later tests launch normally. Where the button opens the store, checkActivities
 * makes that start fail so the fallback toast can be checked.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.framework.manage.MyApplication;
import com.example.framework.ui.WelcomeLogoActivity;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Launch failures: each shows its stage's dialog, pauses the ticker, and its button acts. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFailureTest {

    /**
     * The hooks are static and outlive a test, so they are cleared after each one.
     */
    @After
    public void tearDown() {
        GDTAdSdk.startError = null;
        SplashAD.failWith = null;
    }

    private static String title(Dialog dialog) {
        // The title is read from its view because AlertDialog has no getter for it.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void offlineLaunchShowsNetworkDialogAndItsButtonCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Reset first so the later assertFalse shows this launch did not start the SDK.
        MyApplication.adSdkStarted = false;

        WelcomeLogoActivity activity = Robolectric.buildActivity(WelcomeLogoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络异常", title(dialog));
        assertTrue(activity.progressTicker.paused);
        // Offline, the SDK is not started.
        assertFalse(MyApplication.adSdkStarted);

        // The positive button must finish the activity once the click's posted work runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedSdkStartShowsVersionDialogWhoseStoreFallbackToastsAndCloses() {
        // The SDK start throws this exception, which leads to the version dialog.
        GDTAdSdk.startError = new IllegalStateException("app id refused");
        // No store answers market:// here, so starting it throws.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        WelcomeLogoActivity activity = Robolectric.buildActivity(WelcomeLogoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("版本异常", title(dialog));
        assertTrue(activity.progressTicker.paused);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The failed store start falls back to a long toast, and the activity still finishes.
        assertEquals("请手动前往应用商店更新", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashThatCannotShowReachesTheChainedDialogWhoseButtonCloses() {
        // A splash error with code 4004 leads to the dialog titled with four dots.
        SplashAD.failWith = new AdError(4004, "container not visible");

        WelcomeLogoActivity activity = Robolectric.buildActivity(WelcomeLogoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("软件升级中....", title(dialog));
        assertTrue(activity.progressTicker.paused);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashLoadFailuresShowTheWelcomeDialogsWhoseButtonsAct() {
        // Code 4003 leads to the same version dialog as a refused SDK start, and its button takes
        // the same store fallback.
        SplashAD.failWith = new AdError(4003, "placement refused");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WelcomeLogoActivity activity = Robolectric.buildActivity(WelcomeLogoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("版本异常", title(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请手动前往应用商店更新", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // A second launch in the same test with code 5004; its title has three dots, unlike the
        // four for 4004.
        SplashAD.failWith = new AdError(5004, "no ad");
        activity = Robolectric.buildActivity(WelcomeLogoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("软件升级中...", title(dialog));
        assertTrue(activity.progressTicker.paused);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
