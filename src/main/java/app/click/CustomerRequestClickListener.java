/*
 * Dispatches clicks on the customer request screen by action code: 0 closes it, 1 opens the
 * ad-close screen, 2 shows a refund-choice dialog, and any other code opens product help. Before
 * closing, code 0 moves a pending MyApplication.errorStatus into initialStatus and resets
 * errorStatus to -2. The dialog path keeps BaseActivity.activeDialogs balanced: it adds one before
 * showing, and either the dismiss listener or the failure path removes it through onDialogClosed.
 * The dialog's two choice buttons go to RefundChoiceClickListener, and its close button dismisses
 * it through GenericClickListener code 0.
 */
package app.click;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.launch.guard.BaseActivity;
import app.launch.guard.ClickTracker;

import com.example.framework.customer.AdCloseActivity;
import com.example.framework.customer.CustomerRequestActivity;
import com.example.framework.customer.ProductHelpActivity;
import com.example.framework.manage.MyApplication;
import com.ysjfr.dmfllq.R;

public final class CustomerRequestClickListener implements View.OnClickListener {

    public final int action;

    public final CustomerRequestActivity activity;

    public CustomerRequestClickListener(final CustomerRequestActivity customerRequestActivity, final int n) {
        this.action = n;
        this.activity = customerRequestActivity;
    }

    @Override
    public final void onClick(final View view) {
        final CustomerRequestActivity activity = this.activity;
        switch (this.action) {
            default: {
                final CustomerRequestActivity customerRequestActivity = activity;
                ClickTracker.track(view);
                customerRequestActivity.startActivity(new Intent(customerRequestActivity, ProductHelpActivity.class));
                return;
            }
            case 0: {
                ClickTracker.track(view);
                final int errorStatus = MyApplication.errorStatus;
                // -2 means nothing is pending, so initialStatus stays as it is. -1 maps to 2, and
                // any other value is copied unchanged. For example, errorStatus 5 sets
                // initialStatus to 5 and errorStatus -1 sets it to 2. Either way errorStatus
                // becomes -2, so a second close changes nothing.
                if (errorStatus != -2) {
                    MyApplication.initialStatus = ((errorStatus != -1) ? errorStatus : 2);
                    MyApplication.errorStatus = -2;
                }
                activity.finish();
                return;
            }
            case 1: {
                final CustomerRequestActivity customerRequestActivity2 = activity;
                ClickTracker.track(view);
                customerRequestActivity2.startActivity(new Intent(customerRequestActivity2, AdCloseActivity.class));
                return;
            }
            case 2: {
                final CustomerRequestActivity customerRequestActivity3 = activity;
                ClickTracker.track(view);
                final Dialog dialog = new Dialog(customerRequestActivity3);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_refund_notice);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                // Incremented before show. The dismiss listener set below or the catch block
                // decrements it, so each dialog is counted once.
                BaseActivity.activeDialogs.incrementAndGet();
                dialog.findViewById(R.id.tv_refund_self).setOnClickListener(new RefundChoiceClickListener(customerRequestActivity3, dialog, 0));
                dialog.findViewById(R.id.tv_refund_customer).setOnClickListener(new RefundChoiceClickListener(customerRequestActivity3, dialog, 1));
                dialog.findViewById(R.id.tv_refund_close).setOnClickListener(new GenericClickListener(0, dialog));
                // Runs whenever the dialog is dismissed, whether by a choice button, the close
                // button, back or an outside touch, and releases the count taken above.
                dialog.setOnDismissListener(new DialogDismissListener(0));
                try {
                    dialog.show();
                }
                catch (final RuntimeException ex) {
                    // A show that throws is never followed by a dismiss, so the count is released
                    // here before the exception is rethrown.
                    BaseActivity.onDialogClosed();
                    throw ex;
                }
                // Window styling is applied after show: a transparent background,
                // FLAG_DIM_BEHIND at 0.55 dim, and full width by content height.
                final Window window = dialog.getWindow();
                // getWindow can return null, and then the dialog keeps its default styling.
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    final WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.dimAmount = 0.55f;
                    window.setAttributes(attributes);
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                return;
            }
        }
    }
}
