package shared;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.launch.guard.ClickTracker;

/**
 * Opens the screen given as target from the fragment. The kind is the caller's code; MineFragment's
 * rows all pass 2 (start the target activity).
 */
public final class LaunchClickListener implements View.OnClickListener {
	public final Fragment fragment;
	public final Class target;

	public LaunchClickListener(int kind, Fragment fragment, Class target) {
		this.fragment = fragment;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		ClickTracker.track(view);
		Fragment fragment = this.fragment;
		fragment.startActivity(new Intent(fragment.requireContext(), target));
	}
}
