/*
 * Handles a tab card tap and its close button: mode 0 opens the tab in the tabs activity, and any
 * other mode closes it. Closing reloads the tab list from storage, removes the tab and saves the
 * list. If the closed tab was current, the current-tab id moves on, and then the activity
 * refreshes.
 */
package app.browser.history;

import android.content.SharedPreferences;
import android.view.View;

import com.example.framework.browser.TabsActivity;

import java.util.List;

import app.ads.callback.AdCallbackHandler;
import util.ListUtil;

/** 标签卡片和关闭按钮点击事件。 */
public final class TabItemClickListener implements View.OnClickListener {
    public final int mode;
    public final BrowserTab tab;
    public final TabAdapter adapter;

    public TabItemClickListener(TabAdapter adapter, BrowserTab tab, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.tab = tab;
    }

    @Override
    public final void onClick(View view) {
        BrowserTab tab = this.tab;
        TabAdapter adapter = this.adapter;
        switch (this.mode) {
            default:
                AdCallbackHandler host = adapter.host;
                // The adapter's host holds the tabs activity as its target, and the cast fails if
                // the adapter was built with another host.
                final TabsActivity activity = (TabsActivity)host.target;
                List tabs = BrowserStore.loadTabs(activity);
                long tabId = tab.tabId;
                // Works on a freshly loaded list, so the adapter's own list is not changed here.
                tabs.removeIf(new RecordIdPredicate(tabId));
                BrowserStore.saveTabs(activity, tabs);
                SharedPreferences preferences = BrowserStore.prefs(activity).preferences;
                // This key literal matches BrowserStore's current-tab key, and -1 comes back when
                // no id is stored.
                long currentId = preferences.getLong("browser_current_tab", -1L);
                if (currentId == tabId) {
                    // 关闭的是当前标签时切换到最后一个标签，没有则置为 -1
                    long nextId;
                    if (tabs.isEmpty()) {
                        nextId = -1L;
                    } else {
                        BrowserTab lastTab = (BrowserTab)ListUtil.getFromEnd(tabs, 1);
                        nextId = lastTab.tabId;
                    }

                    BrowserStore.saveCurrentTab(activity, nextId);
                }

                activity.refreshTabs();
                return;

            case 0:
                AdCallbackHandler callbackHost = adapter.host;
                TabsActivity tabsActivity = (TabsActivity)callbackHost.target;
                tabsActivity.openTab(tab);
                return;
        }
    }
}
