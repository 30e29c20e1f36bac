/*
 * Handles three kinds of click on the feedback screen, chosen by action code. Code 0 checks and
 * submits the form, code 1 logs the click and closes the activity, and any other value hides the
 * full-size preview image. Submitting only shows a toast and clears the two inputs; nothing is
 * sent from this method.
 */
package app.mine.ui;

import android.view.View;
import android.widget.Toast;

import com.example.framework.mine.FeedBackActivity;

import app.launch.guard.ClickTracker;

public final class FeedBackClickListener implements View.OnClickListener {
	public final int action;
	public final FeedBackActivity activity;

	public FeedBackClickListener(FeedBackActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (action) {
			case 0: {
				ClickTracker.track(view);
				FeedBackActivity activity = this.activity;
				String content = activity.contentInput.getText().toString();
				String phone = activity.phoneInput.getText().toString();
				// Content is checked before the phone, so only the first empty field is reported.
				// On success both fields are emptied.
				if (content.isEmpty()) {
					Toast.makeText(activity, "\u8bf7\u586b\u5199\u53cd\u9988\u5185\u5bb9", Toast.LENGTH_SHORT).show();
				} else if (phone.isEmpty()) {
					Toast.makeText(activity, "\u8bf7\u586b\u5199\u8054\u7cfb\u7535\u8bdd", Toast.LENGTH_SHORT).show();
				} else {
					// The third argument 0 equals Toast.LENGTH_SHORT.
					Toast.makeText(activity,
							"\u63d0\u4ea4\u6210\u529f\uff01\u6211\u4eec\u9884\u8ba1\u5c06\u57283\u4e2a\u5de5\u4f5c\u65e5\u5185\u4e0e\u60a8\u53d6\u5f97\u8054\u7cfb",
							0).show();
					activity.contentInput.setText("");
					activity.phoneInput.setText("");
				}
				return;
			}
			case 1:
				ClickTracker.track(view);
				this.activity.finish();
				return;
			default:
				// Reached for every code other than 0 and 1, and unlike them it logs no click.
				this.activity.previewImage.setVisibility(View.GONE);
				return;
		}
	}
}
