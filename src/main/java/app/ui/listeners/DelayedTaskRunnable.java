package app.ui.listeners;

import app.launch.guard.DelayedLoader;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.example.framework.MainActivity;
import com.example.framework.customer.CustomerRequestActivity;
import com.example.framework.manage.MyApplication;
import com.example.framework.ui.MotionlessWelcomeActivity;
import com.google.android.material.carousel.CarouselLayoutManager;

import app.home.HomeFragment;

/**
 * Each kind expects a specific target type. A mismatched pair throws ClassCastException when the
 * task runs, not when it is created.
 */
public final class DelayedTaskRunnable implements Runnable {

    public DelayedTaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                // The target here is the TabSetupRunnable that committed the fragment, not the
                // activity itself.
                MainActivity mainActivity = ((TabSetupRunnable) obj).activity;
                if (mainActivity.pendingCustomerRequest) {
                    // The flag is cleared before starting, so a later run does not open the
                    // request screen a second time.
                    mainActivity.pendingCustomerRequest = false;
                    mainActivity.startActivity(new Intent(mainActivity, CustomerRequestActivity.class));
                    return;
                }
                return;
            case 1:
                HomeFragment homeFragment = (HomeFragment) obj;
                // locating is reset even when the fragment is detached. The toast needs a context,
                // so it appears only while the fragment is added.
                homeFragment.locating = false;
                if (homeFragment.isAdded()) {
                    Toast.makeText(homeFragment.requireContext(), "\u5b9a\u4f4d\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 2:
                MotionlessWelcomeActivity motionlessWelcomeActivity = (MotionlessWelcomeActivity) obj;
                // This advances only when not paused and MyApplication.adSdkStarted is set. Otherwise
                // it re-posts waitTask, polling every 200 ms until both hold.
                if (!motionlessWelcomeActivity.paused && MyApplication.adSdkStarted) {
                    motionlessWelcomeActivity.goNext();
                    return;
                }
                Handler handler = motionlessWelcomeActivity.handler;
                Runnable runnable = motionlessWelcomeActivity.waitTask;
                handler.postDelayed(runnable, 200L);
                return;
            case 3:
                DelayedLoader delayedLoader = (DelayedLoader) obj;
                // A null target throws here, before the sleep.
                delayedLoader.getClass();
                try {
                    // This blocks the running thread for 800 ms. An interrupt ends the wait early,
                    // and onLoaded still fires.
                    Thread.sleep(800L);
                } catch (InterruptedException unused) {
                }
                delayedLoader.callback.onLoaded();
                return;
            case 7:
                ((CarouselLayoutManager) obj).requestLayout();
                return;
            case 11:
                View view = (View) obj;
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
        }
    }

    public final int kind;

    public final Object target;
}
