package app.launch.guard;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Marks the screen of a clicked view busy, so that the window focus its click gives away (a new
 * screen or a dialog of the app) does not trip the relaunch guard. Focus coming back clears it.
 */
public final class ClickTracker {

    private ClickTracker() {}

    public static void track(View view) {
        Context context = view.getContext();
        // A dialog's or fragment's view may carry a wrapper around the activity.
        while (!(context instanceof BaseActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).busy = true;
        }
    }
}
