/*
 * Handles the tab page toolbar: mode 0 closes the page, and mode 1 creates a home tab and opens
 * it, with addHomeTab storing it and making it current. Any other mode removes every tab. It
 * writes an empty list, sets the current tab to -1 for none and refreshes the activity.
 */
package app.browser.history;

import android.view.View;

import com.example.framework.browser.TabsActivity;

import java.util.ArrayList;

/** 标签页整体工具栏按钮点击事件。 */
public final class TabsToolbarClickListener implements View.OnClickListener {
    public final int mode;
    public final TabsActivity activity;

    public TabsToolbarClickListener(TabsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TabsActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                BrowserTab tab = BrowserStore.addHomeTab(activity);
                activity.openTab(tab);
                return;
            default:
                ArrayList tabs = new ArrayList();
                BrowserStore.saveTabs(activity, tabs);
                long noTab = -1L;
                BrowserStore.saveCurrentTab(activity, noTab);
                activity.refreshTabs();
        }
    }
}
