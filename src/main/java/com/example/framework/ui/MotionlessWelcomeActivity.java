package com.example.framework.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.EdgeToEdge;

import app.ui.ScreenHelper;
import com.ysjfr.dmfllq.R;

import app.launch.guard.BaseActivity;
import app.ui.listeners.DelayedTaskRunnable;

/**
 * The quiet splash the relaunch guard starts over an activity that lost focus. waitTask
 * (DelayedTaskRunnable kind 2) polls every 200 ms until the screen is not paused and the ad SDK
 * has started (MyApplication.adSdkStarted); goNext() then returns the user to where they were. No other
 * relaunch starts while it is up.
 */
public class MotionlessWelcomeActivity extends BaseActivity {

    public boolean paused;
    public Handler handler;
    public Runnable waitTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_motionless_welcome);
        ScreenHelper.applyStatusBar(this);
        BaseActivity.relaunchSuppressed = true;
        handler = new Handler(Looper.getMainLooper());
        waitTask = new DelayedTaskRunnable(2, this);
        handler.post(waitTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    public final void goNext() {
        finish();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(waitTask);
        BaseActivity.relaunchSuppressed = false;
        super.onDestroy();
    }
}
