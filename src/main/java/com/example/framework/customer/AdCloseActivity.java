/*
 * Runs the ad-switch settings screen. onCreate inflates the layout, looks up the top bar, switch
 * and thumb views, and then wires insets handling and three click listeners that each get this
 * activity and an index from 0 to 2. setSwitchState keeps the switch's selected state and its
 * thumb position in step, so code that changes the switch should go through it rather than touch
 * either view alone.
 */
package com.example.framework.customer;

import app.ui.listeners.CallbackDispatcher;

import app.launch.guard.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;

import com.app.main.R;
import app.ui.ScreenHelper;

import app.click.AdCloseClickListener;

public class AdCloseActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public View layoutTopBar;
    public FrameLayout layoutAdSwitch;
    public View viewAdSwitchThumb;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_ad_close);
        ScreenHelper.applyStatusBar(this);

        layoutAdSwitch = findViewById(R.id.layout_ad_switch);
        viewAdSwitchThumb = findViewById(R.id.view_ad_switch_thumb);
        layoutTopBar = findViewById(R.id.layout_top_bar);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new CallbackDispatcher(1, this));
        // The switch and thumb views must be looked up before this call, because setSwitchState
        // uses both. The switch starts on, with the thumb placed at once rather than animated.
        setSwitchState(true, false);

        findViewById(R.id.exit).setOnClickListener(new AdCloseClickListener(this, 0));
        findViewById(R.id.tv_leave_message).setOnClickListener(new AdCloseClickListener(this, 1));
        layoutAdSwitch.setOnClickListener(new AdCloseClickListener(this, 2));
    }

    public final void setSwitchState(boolean isOn, boolean animate) {
        layoutAdSwitch.setSelected(isOn);
        // The thumb moves 20dp to the right when the switch is on
        float targetTranslation = isOn ? getResources().getDisplayMetrics().density * 20f : 0f;
        // With animate set, the thumb slides over 150 ms. Otherwise it jumps straight to its
        // place, which suits the first layout before the user has touched anything.
        if (animate) {
            viewAdSwitchThumb.animate()
                    .translationX(targetTranslation)
                    .setDuration(150L)
                    .start();
        } else {
            viewAdSwitchThumb.setTranslationX(targetTranslation);
        }
    }
}
