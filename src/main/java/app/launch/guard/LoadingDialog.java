package app.launch.guard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import com.ysjfr.dmfllq.R;

/**
 * A small "loading" dialog. While it shows it is counted in BaseActivity.activeDialogs, so the
 * focus it takes does not trip the relaunch guard.
 */
public final class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog create(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(dialog);
        return dialog;
    }

    @Override
    public final void show() {
        if (!isShowing()) {
            BaseActivity.activeDialogs.incrementAndGet();
        }
        super.show();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        BaseActivity.onDialogClosed();
    }
}
