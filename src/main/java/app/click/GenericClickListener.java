package app.click;

import android.app.Dialog;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.input.ActionPanel;
import app.input.PasswordToggleHolder;
import app.input.SearchBoxHolder;
import app.launch.guard.ClickTracker;

import com.example.framework.scan.BarcodeScanActivity;
import com.example.framework.scan.ProductDetailsActivity;
import com.google.android.material.datepicker.p_2;

/**
 * The type of target depends on the action code, and a mismatched pair fails with
 * ClassCastException on click. 0 dismisses a Dialog, 1 and 2 finish activities, 4 clears a search
 * box and 5 delegates to ActionPanel. Any other code toggles password visibility.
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
            default: {
                final PasswordToggleHolder obj = (PasswordToggleHolder)target;
                final TextView field = obj.passwordField;
                // With a null field the click does nothing, and refresh is not called.
                if (field != null) {
                    // The cursor is read before the transformation changes so it can be restored.
                    // A value of -1 means no selection and is not restored.
                    final int selectionEnd = field.getSelectionEnd();
                    final TextView currentField = obj.passwordField;
                    if (currentField != null && currentField.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        obj.passwordField.setTransformationMethod(null);
                    }
                    else {
                        obj.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        obj.passwordField.setSelection(selectionEnd);
                    }
                    obj.refresh();
                    break;
                }
                break;
            }
            case 5: {
                ((ActionPanel)target).handleClick();
                return;
            }
            case 4: {
                final SearchBoxHolder searchBoxHolder = (SearchBoxHolder)target;
                final EditText input = searchBoxHolder.editText;
                // With no EditText nothing happens. A null Editable skips only the clear, and
                // refresh still runs.
                if (input != null) {
                    final Editable text = input.getText();
                    if (text != null) {
                        text.clear();
                    }
                    searchBoxHolder.refresh();
                    break;
                }
                break;
            }
            case 3: {
                ((p_2)target).a();
                throw null;
            }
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
                // Dismissing also fires the dialog's dismiss listener, if one is set.
                ClickTracker.track(view);
                ((Dialog)target).dismiss();
                return;
            }
        }
    }
}
