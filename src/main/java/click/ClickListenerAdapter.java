package click;

import android.app.Activity;
import android.view.View;

import app.launch.guard.ClickTracker;

/**
 * Close control of the single-page screens: WebActivity passes kind 2 and CustomerActivity kind 3.
 * Either way the click closes the screen.
 */
public final class ClickListenerAdapter implements View.OnClickListener {

    public final int kind;

    public final Activity activity;

    public ClickListenerAdapter(final int n, final Activity activity) {
        this.kind = n;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        ClickTracker.track(view);
        activity.finish();
    }
}
