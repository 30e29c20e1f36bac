package app.sheet;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.launch.guard.BaseActivity;

/**
 * The browser's tools sheet: a Material bottom sheet whose content view the caller sets. While it
 * shows it is counted in BaseActivity.activeDialogs, so the focus it takes does not trip the
 * relaunch guard.
 */
public class BottomToolsDialog extends BottomSheetDialog {

    public BottomToolsDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        if (!isShowing()) {
            BaseActivity.activeDialogs.incrementAndGet();
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            BaseActivity.onDialogClosed();
        }
        super.dismiss();
    }
}
