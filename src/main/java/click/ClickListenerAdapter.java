package click;

import android.app.Activity;
import android.view.View;

import app.launch.guard.ClickTracker;

import com.example.framework.WebActivity;
import com.example.framework.customer.CustomerActivity;

/**
 * Close control of the single-page screens: kind 2 closes WebActivity and any other kind closes
 * CustomerActivity (kind 3).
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
        switch (this.kind) {
            case 2: {
                final WebActivity webActivity = (WebActivity) this.activity;
                ClickTracker.track(view);
                webActivity.finish();
                return;
            }
            default: {
                final CustomerActivity customerActivity = (CustomerActivity) this.activity;
                ClickTracker.track(view);
                customerActivity.finish();
                return;
            }
        }
    }
}
