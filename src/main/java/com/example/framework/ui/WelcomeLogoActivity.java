package com.example.framework.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;

import app.ui.ScreenHelper;
import com.bytedance.msdk.api.MediationAdLoader;
import com.example.framework.MainActivity;
import com.ysjfr.dmfllq.R;

import app.ads.callback.AdCallbackHandler;
import app.launch.guard.BaseActivity;
import app.launch.guard.DelayedLoader;
import app.launch.guard.DialogOwnerHolder;
import app.launch.guard.NetworkErrorDialog;
import app.launch.guard.ProgressTicker;
import app.launch.holder.HostActivityHolder;
import app.ui.listeners.CallbackDispatcher;
import app.ui.listeners.DelayedTaskRunnable;
import mediation.gdt.GdtSplashAd;

/**
 * The launcher. ProgressTicker shows the progress while the launch runs in three stages: the
 * screen's own checks (connectivity, then its own splash's load result; DialogOwnerHolder), the
 * ad SDK's start by its host (HostActivityHolder, InitTask kind 0) and the splash's event
 * callbacks (AdCallbackHandler). A failure shows the dialog of its stage and pauses the ticker.
 * At 100 the ticker proceeds to MainActivity once the screen's own loading (DelayedLoader) has
 * finished.
 */
public class WelcomeLogoActivity extends BaseActivity implements Handler.Callback, DelayedLoader.Callback {

    /** CallbackDispatcher's kind for this screen's insets listener (its default branch). */
    public static final int DEFAULT_FLAG = 6;

    public ProgressTicker progressTicker;
    public int currentProgress;
    /** Message 0 shows currentProgress. */
    public Handler uiHandler;
    public volatile boolean loadFinished;
    /** The store that installed the app; the version dialogs open the store page in it. */
    public String marketPackage;
    public FrameLayout splashContainer;
    public ProgressBar progressBar;
    public TextView progressText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_welcome_logo);
        ScreenHelper.applyStatusBar(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new CallbackDispatcher(DEFAULT_FLAG, this));
        splashContainer = findViewById(R.id.splash_container);
        progressBar = findViewById(R.id.pb_launch);
        progressText = findViewById(R.id.tv_launch_progress);
        uiHandler = new Handler(Looper.getMainLooper(), this);
        marketPackage = getPackageManager().getInstallerPackageName(getPackageName());

        progressTicker = new ProgressTicker(this);
        progressTicker.start(3000);
        new Thread(new DelayedTaskRunnable(3, new DelayedLoader(this))).start();

        if (!isOnline()) {
            new NetworkErrorDialog(new DialogOwnerHolder(this)).run();
            return;
        }
        HostActivityHolder.current = new HostActivityHolder(this);
        HostActivityHolder.current.start();
    }

    /** Loads the splash once the SDK has started; events reports its show events. */
    public final void loadSplash(AdCallbackHandler events) {
        new GdtSplashAd(new MediationAdLoader(MediationAdLoader.BIDDING_NONE, new DialogOwnerHolder(this)), events)
                .load(this, getString(R.string.gdt_splash_pos_id));
    }

    public final boolean isOnline() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public final void onLoaded() {
        loadFinished = true;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            progressBar.setProgress(currentProgress);
            progressText.setText(getString(R.string.launch_progress, currentProgress));
        }
        return true;
    }

    /** Opens the main screen and closes this one; from here on the relaunch guard is on. */
    public final void proceed() {
        if (isFinishing()) {
            return;
        }
        BaseActivity.focusGuardEnabled = true;
        BaseActivity.relaunchSuppressed = false;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        // A launch left before it ends must not open the main screen later.
        progressTicker.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
