/*
 * Routes clicks on the ad-close screen by an action code fixed at construction. Code 0 logs the
 * click and closes the screen, and code 1 logs it and opens the feedback screen. Any other code
 * flips the ad switch and does not log the click.
 */
package app.click;

import android.content.Intent;
import android.view.View;

import app.launch.guard.ClickTracker;

import com.example.framework.customer.AdCloseActivity;
import com.example.framework.mine.FeedBackActivity;

public final class AdCloseClickListener implements View.OnClickListener {

    public final int action;

    public final AdCloseActivity activity;

    public AdCloseClickListener(final AdCloseActivity adCloseActivity, final int n) {
        this.action = n;
        this.activity = adCloseActivity;
    }

    @Override
    public final void onClick(final View view) {
        final AdCloseActivity activity = this.activity;
        // Any code other than 0 or 1 falls to default, so an unexpected value toggles the switch
        // instead of failing.
        switch (this.action) {
            case 0: {
                final AdCloseActivity adCloseActivity = activity;
                ClickTracker.track(view);
                adCloseActivity.finish();
                return;
            }
            case 1: {
                ClickTracker.track(view);
                activity.startActivity(new Intent(activity, FeedBackActivity.class));
                return;
            }
            default: {
                final AdCloseActivity adCloseActivity2 = activity;
                // XOR with true negates the layout's current selected state, so a selected switch
                // is turned off and an unselected one on; true is always passed as the second
                // argument.
                adCloseActivity2.setSwitchState(adCloseActivity2.layoutAdSwitch.isSelected() ^ true, true);
                return;
            }
        }
    }
}
