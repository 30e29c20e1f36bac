/*
 * Shows a refund guide with three tabs for bank card, WeChat and Alipay, and one image showing the
 * selected channel's guide. onCreate builds the tab array, gives each tab a listener carrying its
 * position, and selects the channel from the "refund_channel" extra. selectChannel is the one
 * place that keeps tab selection and the image in step.
 */
package com.example.framework.customer;

import app.ui.listeners.ClickListener;

import app.click.RefundGuideClickListener;

import app.ui.listeners.InsetsListener;

import app.launch.guard.BaseActivity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;

import com.app.main.R;
import app.ui.ScreenHelper;

public class RefundGuideActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * The order here must match the tabs array, because selectChannel uses one index for both.
     */
    public final int[] guideImages = new int[]{
            R.mipmap.refund_guide_bank_card,
            R.mipmap.refund_guide_wechat,
            R.mipmap.refund_guide_alipay
    };

    public ImageView refundGuideImage;
    public TextView[] tabs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_refund_guide);
        ScreenHelper.applyStatusBar(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(6));
        refundGuideImage = findViewById(R.id.iv_refund_guide);
        tabs = new TextView[]{
                findViewById(R.id.tv_tab_bank),
                findViewById(R.id.tv_tab_wechat),
                findViewById(R.id.tv_tab_alipay)
        };

        findViewById(R.id.exit).setOnClickListener(new RefundGuideClickListener(this, 0));
        for (int i = 0; i < tabs.length; i++) {
            int guideIndex = i;
            // Each tab's listener gets its own position, 0 to 2, in the same order as guideImages.
            tabs[i].setOnClickListener(new ClickListener(this, guideIndex, 1));
        }
        findViewById(R.id.tv_contact_customer).setOnClickListener(new RefundGuideClickListener(this, 1));

        // A missing extra defaults to 0, so the bank card guide shows first.
        selectChannel(getIntent().getIntExtra("refund_channel", 0));
    }

    @Override
    public final boolean shouldHideStatusBar() {
        return false;
    }

    public final void selectChannel(int channelIndex) {
        // Out-of-range input falls back to 0 rather than failing. For example, 5 or -1 selects the
        // bank tab and image.
        if (channelIndex < 0 || channelIndex >= tabs.length) {
            channelIndex = 0;
        }
        // Exactly one tab ends up selected and all others are cleared.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == channelIndex);
        }
        refundGuideImage.setImageResource(guideImages[channelIndex]);
    }
}
