/*
 * Releases one dialog count in BaseActivity when a dialog is dismissed. Both cases call
 * onDialogClosed, so the action code does not change the result.
 */
package app.click;

import android.content.DialogInterface;

import app.launch.guard.BaseActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final int action;

    public DialogDismissListener(final int n) {
        this.action = n;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        switch (this.action) {
            default: {
                BaseActivity.onDialogClosed();
                return;
            }
            case 0: {
                BaseActivity.onDialogClosed();
                return;
            }
        }
    }
}
