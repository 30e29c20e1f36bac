/*
 * Opens a URL in WebActivity when an agreement row is tapped. Before that it logs the click and
 * sets a global flag on MyApplication: openingProtocol when isProtocol is true, otherwise
 * openingPrivacy.
 */
package app.mine.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.framework.WebActivity;
import com.example.framework.manage.MyApplication;

import app.launch.guard.ClickTracker;

public final class AgreementClickListener implements View.OnClickListener {
	public final MineFragment fragment;
	public final boolean isProtocol;
	public final String url;

	public AgreementClickListener(MineFragment fragment, boolean isProtocol, String url) {
		this.fragment = fragment;
		this.isProtocol = isProtocol;
		this.url = url;
	}

	@Override
	public final void onClick(View view) {
		ClickTracker.track(view);
		if (isProtocol) {
			MyApplication.openingProtocol = true;
		} else {
			MyApplication.openingPrivacy = true;
		}
		Fragment fragment;
		// The flag is set before startActivity runs, so it is already true when the web screen is
		// launched.
		Intent intent = new Intent((fragment = this.fragment).getActivity(), WebActivity.class);
		intent.putExtra("ScanResult", url);
		fragment.startActivity(intent);
	}
}
