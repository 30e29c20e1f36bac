/*
 * Shows the self-refund menu, with rows for bank card, WeChat and Alipay refunds plus exit and
 * contact-customer buttons, each given a listener with an index from 0 to 4. openRefundGuide is
 * the route into RefundGuideActivity: it first passes the matching row to ClickTracker.track, then
 * starts the guide with the channel index as the "refund_channel" extra.
 */
package com.example.framework.customer;

import app.click.SelfRefundClickListener;

import app.launch.guard.BaseActivity;
import app.launch.guard.ClickTracker;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;

import com.app.main.R;
import app.ui.ScreenHelper;

import app.ui.listeners.InsetsListener;

public class SelfRefundActivity extends BaseActivity {

    public LinearLayout layoutBankRefund;
    public LinearLayout layoutWechatRefund;
    public LinearLayout layoutAlipayRefund;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_self_refund);
        ScreenHelper.applyStatusBar(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(7));
        layoutBankRefund = findViewById(R.id.layout_bank_refund);
        layoutWechatRefund = findViewById(R.id.layout_wechat_refund);
        layoutAlipayRefund = findViewById(R.id.layout_alipay_refund);

        findViewById(R.id.exit).setOnClickListener(new SelfRefundClickListener(this, 0));
        findViewById(R.id.tv_contact_customer).setOnClickListener(new SelfRefundClickListener(this, 1));
        layoutBankRefund.setOnClickListener(new SelfRefundClickListener(this, 2));
        layoutWechatRefund.setOnClickListener(new SelfRefundClickListener(this, 3));
        layoutAlipayRefund.setOnClickListener(new SelfRefundClickListener(this, 4));
    }

    @Override
    public final boolean shouldHideStatusBar() {
        return false;
    }

    public final void openRefundGuide(int channelIndex) {
        // Any index other than 0 or 1 passes the alipay layout to track.
        ClickTracker.track(channelIndex == 0 ? layoutBankRefund : channelIndex == 1 ? layoutWechatRefund : layoutAlipayRefund);
        // The index is passed on unchanged. For example, openRefundGuide(5) tracks the Alipay row,
        // but RefundGuideActivity clamps 5 to 0 and shows the bank card guide.
        startActivity(new Intent(this, RefundGuideActivity.class)
                .putExtra("refund_channel", channelIndex));
    }
}
