/*
 * Opens BookmarksHistoryActivity from a record card. It passes show_history false for action 0 and
 * true for any other action, after logging the click against the fragment's root view rather than
 * the tapped card.
 */
package app.mine.ui;

import android.content.Intent;
import android.view.View;

import com.example.framework.browser.BookmarksHistoryActivity;

import app.launch.guard.ClickTracker;

public final class RecordCardClickListener implements View.OnClickListener {
	public final int action;
	public final MineFragment fragment;

	public RecordCardClickListener(MineFragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		switch (action) {
			case 0: {
				MineFragment fragment = this.fragment;
				ClickTracker.track(fragment.rootView);
				Intent intent = new Intent(fragment.requireContext(), BookmarksHistoryActivity.class);
				intent.putExtra("show_history", false);
				fragment.startActivity(intent);
				return;
			}
			// Every non-zero action, not just 1, opens the history list.
			default: {
				MineFragment fragment = this.fragment;
				ClickTracker.track(fragment.rootView);
				Intent intent = new Intent(fragment.requireContext(), BookmarksHistoryActivity.class);
				intent.putExtra("show_history", true);
				fragment.startActivity(intent);
				return;
			}
		}
	}
}
