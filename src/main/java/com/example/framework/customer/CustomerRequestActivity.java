/*
 * Shows the customer request menu. It has three entry rows for ad closing, refunds and products,
 * plus an exit button. onCreate keeps the top bar and the three rows in fields, wires insets
 * handling, and registers a back-press callback bound to this activity's lifecycle. Each clickable
 * view then gets a CustomerRequestClickListener with its own index from 0 to 3.
 */
package com.example.framework.customer;

import app.ui.listeners.CallbackDispatcher;
import app.ui.listeners.BackPressHandler;

import app.click.CustomerRequestClickListener;

import app.launch.guard.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;

import com.app.main.R;
import app.ui.ScreenHelper;

public class CustomerRequestActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public FrameLayout layoutTopBar;
    public View layoutAdClose;
    public View layoutRefund;
    public View layoutProduct;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_customer_request);
        ScreenHelper.applyStatusBar(this);

        layoutTopBar = findViewById(R.id.layout_top_bar);
        layoutAdClose = findViewById(R.id.layout_ad_close);
        layoutRefund = findViewById(R.id.layout_refund);
        layoutProduct = findViewById(R.id.layout_product);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new CallbackDispatcher(3, this));
        // Passing this activity as the lifecycle owner means the callback is only active while the
        // activity is started and is removed on destroy.
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 1));

        findViewById(R.id.exit).setOnClickListener(new CustomerRequestClickListener(this, 0));
        layoutAdClose.setOnClickListener(new CustomerRequestClickListener(this, 1));
        layoutRefund.setOnClickListener(new CustomerRequestClickListener(this, 2));
        layoutProduct.setOnClickListener(new CustomerRequestClickListener(this, 3));
    }

    @Override
    public final boolean shouldHideStatusBar() {
        return false;
    }
}
