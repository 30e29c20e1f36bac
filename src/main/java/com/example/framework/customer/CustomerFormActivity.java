/*
 * Shows the customer form screen with a feedback-type radio group and a phone input. onCreate
 * looks up these views and the top bar, wires insets handling, and attaches listeners to the exit
 * and confirm buttons with indexes 0 and 1. PHONE_PATTERN is the public phone-format rule exposed
 * alongside those fields.
 */
package com.example.framework.customer;

import app.ui.listeners.CallbackDispatcher;

import app.launch.guard.BaseActivity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;

import com.app.main.R;
import app.ui.ScreenHelper;

import java.util.regex.Pattern;

import app.click.CustomerFormClickListener;

public class CustomerFormActivity extends BaseActivity {

    /**
     * The pattern accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits.
     * "15" followed by nine digits matches; a string starting "12", or one with 10 digits, does
     * not.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    public RadioGroup feedbackTypeGroup;
    public EditText phoneInput;
    public FrameLayout layoutTopBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_customer_form);
        ScreenHelper.applyStatusBar(this);

        feedbackTypeGroup = findViewById(R.id.rg_feedback_type);
        phoneInput = findViewById(R.id.et_customer_phone);
        layoutTopBar = findViewById(R.id.layout_top_bar);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new CallbackDispatcher(2, this));

        findViewById(R.id.exit).setOnClickListener(new CustomerFormClickListener(this, 0));
        findViewById(R.id.tv_customer_confirm).setOnClickListener(new CustomerFormClickListener(this, 1));
    }

    @Override
    public final boolean shouldHideStatusBar() {
        return false;
    }
}
