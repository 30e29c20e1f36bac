/*
 * Shows the manual service screen: it keeps the top bar for insets handling and gives the exit,
 * phone service and online service views listeners with indexes 0 to 2.
 */
package com.example.framework.customer;

import app.ui.listeners.CallbackDispatcher;

import app.click.ManualServiceClickListener;

import app.launch.guard.BaseActivity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;

import com.app.main.R;
import app.ui.ScreenHelper;

public class ManualServiceActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public FrameLayout layoutTopBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_manual_service);
        ScreenHelper.applyStatusBar(this);

        layoutTopBar = findViewById(R.id.layout_top_bar);
        // The insets dispatcher gets this activity with selector 4, so it can reach layoutTopBar.
        // That makes the field assignment above a required step before this line.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new CallbackDispatcher(4, this));

        findViewById(R.id.exit).setOnClickListener(new ManualServiceClickListener(this, 0));
        findViewById(R.id.layout_phone_service).setOnClickListener(new ManualServiceClickListener(this, 1));
        findViewById(R.id.layout_online_service).setOnClickListener(new ManualServiceClickListener(this, 2));
    }

    @Override
    public final boolean shouldHideStatusBar() {
        return false;
    }
}
