/*
 * Ignores dialog button presses; any dismissal is left to the dialog itself.
 */
package app.mine.ui;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {}
}
