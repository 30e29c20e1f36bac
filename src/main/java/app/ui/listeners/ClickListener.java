package app.ui.listeners;

import android.view.View;

import com.example.framework.MainActivity;
import com.example.framework.customer.RefundGuideActivity;

import app.home.HomeFragment;

/**
 * kind picks the target type: 0 is a MainActivity tab, 1 is a RefundGuideActivity channel, and any
 * other value is a HomeFragment channel.
 */
public final class ClickListener implements View.OnClickListener {

    /**
     * Arguments come as target, position, kind, which differs from the order the fields are
     * assigned.
     */
    public ClickListener(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }


    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((MainActivity) this.target).selectTab(this.position, false);
                return;
            case 1:
                ((RefundGuideActivity) this.target).selectChannel(this.position);
                return;
            default:
                ((HomeFragment) this.target).selectChannel(this.position);
                return;
        }
    }

    public final int kind;

    public final Object target;

    public final int position;
}
