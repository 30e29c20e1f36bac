/*
 * Dispatches refund guide clicks after logging each one through ClickTracker. Code 0 closes the
 * screen, and any other code opens manual service, the same screen the self refund and refund
 * choice listeners can reach.
 */
package app.click;

import android.content.Intent;
import android.view.View;

import app.launch.guard.ClickTracker;

import com.example.framework.customer.ManualServiceActivity;
import com.example.framework.customer.RefundGuideActivity;

public final class RefundGuideClickListener implements View.OnClickListener {

    public final int action;

    public final RefundGuideActivity activity;

    public RefundGuideClickListener(final RefundGuideActivity refundGuideActivity, final int n) {
        this.action = n;
        this.activity = refundGuideActivity;
    }

    @Override
    public final void onClick(final View view) {
        final RefundGuideActivity activity = this.activity;
        switch (this.action) {
            // Default covers every code except 0, so only 0 closes the screen and every other
            // value opens manual service.
            default: {
                final RefundGuideActivity refundGuideActivity = activity;
                ClickTracker.track(view);
                refundGuideActivity.startActivity(new Intent(refundGuideActivity, ManualServiceActivity.class));
                return;
            }
            case 0: {
                final RefundGuideActivity refundGuideActivity2 = activity;
                ClickTracker.track(view);
                refundGuideActivity2.finish();
                return;
            }
        }
    }
}
