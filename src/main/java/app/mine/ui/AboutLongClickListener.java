/*
 * Shows, on long press, a notice made of a fixed text prefix followed by the installed version
 * code.
 */
package app.mine.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.example.framework.mine.AboutActivity;

import tools.Notifier;

public final class AboutLongClickListener implements View.OnLongClickListener {
	public final AboutActivity activity;

	public AboutLongClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View view) {
		Context context = this.activity;
		try {
			Notifier.show("oppo" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
			// Both paths return false, so the long press is never reported as consumed; a failed
			// package lookup only prints the trace.
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
}
