/*
 * Dispatches product help clicks by action code, logging each one through ClickTracker first. Code
 * 0 closes the screen, 1 opens manual service, and any other code opens the customer form. This
 * default and ManualServiceClickListener's default both lead to the same CustomerFormActivity.
 */
package app.click;

import android.content.Intent;
import android.view.View;

import app.launch.guard.ClickTracker;

import com.example.framework.customer.CustomerFormActivity;
import com.example.framework.customer.ManualServiceActivity;
import com.example.framework.customer.ProductHelpActivity;

public final class ProductHelpClickListener implements View.OnClickListener {

    public final int action;

    public final ProductHelpActivity activity;

    public ProductHelpClickListener(final ProductHelpActivity productHelpActivity, final int n) {
        this.action = n;
        this.activity = productHelpActivity;
    }

    @Override
    public final void onClick(final View view) {
        final ProductHelpActivity activity = this.activity;
        switch (this.action) {
            // Every code other than 0 and 1 lands here, so an unexpected code still opens the
            // customer form instead of failing.
            default: {
                final ProductHelpActivity productHelpActivity = activity;
                ClickTracker.track(view);
                productHelpActivity.startActivity(new Intent(productHelpActivity, CustomerFormActivity.class));
                return;
            }
            case 1: {
                final ProductHelpActivity productHelpActivity2 = activity;
                ClickTracker.track(view);
                productHelpActivity2.startActivity(new Intent(productHelpActivity2, ManualServiceActivity.class));
                return;
            }
            case 0: {
                final ProductHelpActivity productHelpActivity3 = activity;
                ClickTracker.track(view);
                productHelpActivity3.finish();
                return;
            }
        }
    }
}
