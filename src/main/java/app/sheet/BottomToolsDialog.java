package app.sheet;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The browser's tools sheet: a Material bottom sheet whose content view the caller sets.
 */
public class BottomToolsDialog extends BottomSheetDialog {

    public BottomToolsDialog(Context context) {
        super(context);
    }
}
