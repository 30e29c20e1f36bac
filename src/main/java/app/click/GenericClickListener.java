/*
 * Logs the click through ClickTracker and then closes its target. CustomerRequestClickListener
 * uses code 0 as the refund dialog's close button. A code outside 0 to 2 matches no case, so that
 * click is ignored and not logged.
 */
package app.click;

import android.app.Dialog;
import android.view.View;

import app.launch.guard.ClickTracker;

import com.example.framework.scan.BarcodeScanActivity;
import com.example.framework.scan.ProductDetailsActivity;

/**
 * The type of target depends on the action code, and a mismatched pair fails with
 * ClassCastException on click. 0 dismisses a Dialog, 1 and 2 finish activities.
 */
public final class GenericClickListener implements View.OnClickListener {

    public final int action;

    public final Object target;

    public GenericClickListener(final int n, final Object o) {
        this.action = n;
        this.target = o;
    }

    @Override
    public final void onClick(final View view) {
        final Object target = this.target;
        switch (this.action) {
            // The switch tests only the action code, and the cast happens inside the case. A wrong
            // target type therefore fails only when that button is pressed.
            case 2: {
                final ProductDetailsActivity productDetailsActivity = (ProductDetailsActivity)target;
                ClickTracker.track(view);
                productDetailsActivity.finish();
                return;
            }
            case 1: {
                final BarcodeScanActivity barcodeScanActivity = (BarcodeScanActivity)target;
                ClickTracker.track(view);
                barcodeScanActivity.finish();
                return;
            }
            case 0: {
                ClickTracker.track(view);
                ((Dialog)target).dismiss();
                return;
            }
        }
    }
}
