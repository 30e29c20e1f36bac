/*
 * Handles the two choices in the refund dialog shown by CustomerRequestClickListener: code 0 goes
 * to self refund, and any other code goes to manual service. Both log the click and set
 * BaseActivity.suppressUntil to 1.5 seconds from now. They then dismiss the dialog and start the
 * next screen.
 */
package app.click;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.launch.guard.BaseActivity;
import app.launch.guard.ClickTracker;

import com.example.framework.customer.CustomerRequestActivity;
import com.example.framework.customer.ManualServiceActivity;
import com.example.framework.customer.SelfRefundActivity;

public final class RefundChoiceClickListener implements View.OnClickListener {

    public final int action;

    public final CustomerRequestActivity activity;

    public final Dialog dialog;

    public RefundChoiceClickListener(final CustomerRequestActivity activity, final Dialog dialog, final int n) {
        this.action = n;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            default: {
                final Context context = this.activity;
                ClickTracker.track(view);
                // suppressUntil holds an absolute time in milliseconds, so a click at time t
                // stores t + 1500. It is set before the dismiss and before the activity start.
                BaseActivity.suppressUntil = System.currentTimeMillis() + 1500L;
                this.dialog.dismiss();
                context.startActivity(new Intent(context, ManualServiceActivity.class));
                return;
            }
            case 0: {
                final Context context2 = this.activity;
                ClickTracker.track(view);
                BaseActivity.suppressUntil = System.currentTimeMillis() + 1500L;
                this.dialog.dismiss();
                context2.startActivity(new Intent(context2, SelfRefundActivity.class));
                return;
            }
        }
    }
}
