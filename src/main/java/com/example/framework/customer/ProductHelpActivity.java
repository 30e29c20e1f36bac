/*
 * Shows the product help screen. onCreate keeps the top bar in a field, wires insets handling to
 * this activity, and then gives the exit, contact-customer and leave-message views
 * ProductHelpClickListener instances with indexes 0, 1 and 2.
 */
package com.example.framework.customer;

import app.ui.listeners.CallbackDispatcher;

import app.click.ProductHelpClickListener;

import app.launch.guard.BaseActivity;

import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;

import com.app.main.R;
import app.ui.ScreenHelper;

public class ProductHelpActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public View layoutTopBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_product_help);
        ScreenHelper.applyStatusBar(this);

        layoutTopBar = findViewById(R.id.layout_top_bar);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new CallbackDispatcher(5, this));

        // The index passed with this activity is what tells the three listeners apart.
        findViewById(R.id.exit).setOnClickListener(new ProductHelpClickListener(this, 0));
        findViewById(R.id.tv_contact_customer).setOnClickListener(new ProductHelpClickListener(this, 1));
        findViewById(R.id.tv_leave_message).setOnClickListener(new ProductHelpClickListener(this, 2));
    }

    @Override
    public final boolean shouldHideStatusBar() {
        return false;
    }

}
