package app.ui.listeners;

import android.widget.LinearLayout;

import com.example.framework.MainActivity;
import com.ysjfr.dmfllq.R;

import app.home.HomeFragment;
import app.mine.ui.MineFragment;

/**
 * kind 0 wires the tab bar, 1 shows HomeFragment, and any other value shows MineFragment. Both
 * fragment kinds replace main_frame.
 */
public final class TabSetupRunnable implements Runnable {

    public TabSetupRunnable(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }


    @Override
    public final void run() {
        int i = 0;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                // Array order fixes the tab indices: 0 is home and 1 is mine. Each click listener
                // receives its index.
                mainActivity.tabViews = new LinearLayout[]{(LinearLayout) mainActivity.findViewById(R.id.tab_home), (LinearLayout) mainActivity.findViewById(R.id.tab_mine)};
                while (true) {
                    LinearLayout[] linearLayoutArr = mainActivity.tabViews;
                    if (i >= linearLayoutArr.length) {
                        // Tab 0 is selected only after every listener is attached.
                        mainActivity.selectTab(MainActivity.TAB_HOME, true);
                        return;
                    } else {
                        linearLayoutArr[i].setOnClickListener(new ClickListener(mainActivity, i, 0));
                        i++;
                    }
                }
            case 1:
                mainActivity.getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new HomeFragment())
                        .runOnCommit(new DelayedTaskRunnable(0, this)).commit();
                return;
            default:
                mainActivity.getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new MineFragment()).commit();
                return;
        }
    }

    public final int kind;

    public final MainActivity activity;
}
