/*
 * Dispatches clicks on the manual service screen: 0 closes it, 1 shows a phone dialog, and any
 * other code opens the customer form. The dialog is counted the same way as the refund dialog in
 * CustomerRequestClickListener. BaseActivity.activeDialogs goes up before show and comes down
 * through DialogDismissListener, or in the catch block if show throws. Its submit button uses
 * DialogActionListener code 0, which opens the customer form and dismisses the dialog, and that
 * dismiss releases the count.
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

import com.example.framework.customer.CustomerFormActivity;
import com.example.framework.customer.ManualServiceActivity;
import com.ysjfr.dmfllq.R;

public final class ManualServiceClickListener implements View.OnClickListener {

    public final int action;

    public final ManualServiceActivity activity;

    public ManualServiceClickListener(final ManualServiceActivity manualServiceActivity, final int n) {
        this.action = n;
        this.activity = manualServiceActivity;
    }

    @Override
    public final void onClick(final View view) {
        final ManualServiceActivity activity = this.activity;
        switch (this.action) {
            default: {
                final ManualServiceActivity manualServiceActivity = activity;
                ClickTracker.track(view);
                manualServiceActivity.startActivity(new Intent(manualServiceActivity, CustomerFormActivity.class));
                return;
            }
            case 1: {
                final ManualServiceActivity manualServiceActivity2 = activity;
                ClickTracker.track(view);
                final Dialog dialog = new Dialog(manualServiceActivity2);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_manual_phone);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                // Incremented before show. The dismiss listener below balances it, including when
                // the submit button dismisses the dialog.
                BaseActivity.activeDialogs.incrementAndGet();
                dialog.findViewById(R.id.tv_submit).setOnClickListener(new DialogActionListener(0, manualServiceActivity2, dialog));
                dialog.setOnDismissListener(new DialogDismissListener(1));
                try {
                    dialog.show();
                }
                catch (final RuntimeException ex) {
                    // A failed show never leads to a dismiss, so the count taken above is released
                    // here and the error is passed on.
                    BaseActivity.onDialogClosed();
                    throw ex;
                }
                // Styling is applied after show: a transparent background, a 0.55 dim behind the
                // dialog, and full width with content height. A null window skips all of it.
                final Window window = dialog.getWindow();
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
            case 0: {
                final ManualServiceActivity manualServiceActivity3 = activity;
                ClickTracker.track(view);
                manualServiceActivity3.finish();
                return;
            }
        }
    }
}
