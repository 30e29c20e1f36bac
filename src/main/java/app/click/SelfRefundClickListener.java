/*
 * Dispatches self refund clicks. Code 0 closes the screen and code 1 opens manual service, both
 * after logging. Codes 2, 3 and any other code call openRefundGuide with 0, 1 and 2, and these
 * paths do not log the click.
 */
package app.click;

import android.content.Intent;
import android.view.View;

import app.launch.guard.ClickTracker;

import com.example.framework.customer.ManualServiceActivity;
import com.example.framework.customer.SelfRefundActivity;

public final class SelfRefundClickListener implements View.OnClickListener {

    public final int action;

    public final SelfRefundActivity activity;

    public SelfRefundClickListener(final SelfRefundActivity selfRefundActivity, final int n) {
        this.action = n;
        this.activity = selfRefundActivity;
    }

    @Override
    public final void onClick(final View view) {
        final SelfRefundActivity activity = this.activity;
        switch (this.action) {
            // The mapping is shifted: code 2 passes 0 and code 3 passes 1. Codes from 4 up, and
            // any negative code, pass 2.
            default: {
                activity.openRefundGuide(2);
                return;
            }
            case 3: {
                activity.openRefundGuide(1);
                return;
            }
            case 2: {
                activity.openRefundGuide(0);
                return;
            }
            case 1: {
                final SelfRefundActivity selfRefundActivity = activity;
                ClickTracker.track(view);
                selfRefundActivity.startActivity(new Intent(selfRefundActivity, ManualServiceActivity.class));
                return;
            }
            case 0: {
                final SelfRefundActivity selfRefundActivity2 = activity;
                ClickTracker.track(view);
                selfRefundActivity2.finish();
                return;
            }
        }
    }
}
