package app.launch.task;

import android.os.SystemClock;

import com.example.framework.manage.MyApplication;
import com.example.framework.ui.WelcomeLogoActivity;
import com.qq.e.comm.managers.GDTAdSdk;

import java.io.IOException;

import app.ads.callback.AdCallbackHandler;
import app.launch.guard.HolderLoadErrorDialog;
import app.launch.guard.HolderNetworkErrorDialog;
import app.launch.guard.HolderUpgradeDialog;
import app.launch.guard.HolderVersionErrorDialog;
import app.launch.guard.ProgressTicker;
import app.launch.holder.HostActivityHolder;

/**
 * Kind 0 (target HostActivityHolder) receives the ad SDK's start result for the welcome screen.
 * Kind 3 (target ProgressTicker) is the ticker's tick, run on the main looper.
 */
public final class InitTask implements Runnable, GDTAdSdk.OnStartListener {
    public final int kind;
    public final Object target;

    public InitTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Progress is the elapsed time over the duration. Each tick shows it through the activity and
     * comes again after the interval; at 100 the ticker completes.
     */
    @Override
    public final void run() {
        ProgressTicker ticker = (ProgressTicker) target;
        if (!ticker.running || ticker.paused || ticker.stopped) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - ticker.startTime;
        ticker.progress = (int) Math.min(100L, elapsed * 100L / ticker.duration);
        if (ticker.progress >= 100) {
            ticker.complete(100);
            return;
        }
        ticker.activity.currentProgress = ticker.progress;
        ticker.activity.uiHandler.obtainMessage(0).sendToTarget();
        ticker.handler.postDelayed(this, ticker.interval);
    }

    @Override
    public final void onStartSuccess() {
        MyApplication.adSdkStarted = true;
        WelcomeLogoActivity activity = (WelcomeLogoActivity) ((HostActivityHolder) target).activity;
        if (!activity.isFinishing()) {
            activity.loadSplash(new AdCallbackHandler(0, this));
        }
    }

    /**
     * Offline shows the network dialog. Otherwise the exception tells the failure: the SDK refusing
     * this build's configuration (IllegalStateException) is a version error, an I/O failure a load
     * error, anything else the service being upgraded.
     */
    @Override
    public final void onStartFailed(Exception e) {
        HostActivityHolder holder = (HostActivityHolder) target;
        WelcomeLogoActivity activity = (WelcomeLogoActivity) holder.activity;
        if (activity.isFinishing()) {
            return;
        }
        if (!activity.isOnline()) {
            new HolderNetworkErrorDialog(holder).run();
        } else if (e instanceof IllegalStateException) {
            new HolderVersionErrorDialog(holder).run();
        } else if (e instanceof IOException) {
            new HolderLoadErrorDialog(holder).run();
        } else {
            new HolderUpgradeDialog(holder).run();
        }
    }
}
