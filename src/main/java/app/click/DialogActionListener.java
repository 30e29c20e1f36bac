/*
 * Handles two unrelated clicks, and the action code decides the types of owner and value. Code 0
 * expects a ManualServiceActivity and a Dialog: it logs the click, opens the customer form, then
 * dismisses the dialog. Any other code expects a HomeFragment and a query string and does not log
 * the click. It records the string in history and points the fragment's current tab at it,
 * creating a home tab if none is found. It then saves that tab as current and opens the web search
 * screen with the tab id.
 */
package app.click;

import app.browser.history.BrowserStore;
import app.browser.history.BrowserTab;
import app.home.HomeFragment;
import app.launch.guard.ClickTracker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.framework.WebSearchActivity;
import com.example.framework.customer.CustomerFormActivity;
import com.example.framework.customer.ManualServiceActivity;

public final class DialogActionListener implements View.OnClickListener {

    public final int action;

    /**
     * Both fields are cast on each click: HomeFragment and String for the default case,
     * ManualServiceActivity and Dialog for 0. A mismatched pair throws ClassCastException.
     */
    public final Object owner;

    public final Object value;

    public DialogActionListener(final int action, final Object owner, final Object value) {
        this.action = action;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onClick(final View view) {
        final Object value = this.value;
        final Object owner = this.owner;
        switch (this.action) {
            default: {
                final HomeFragment homeFragment = (HomeFragment)owner;
                final Context context = homeFragment.requireContext();
                final String str = (String)value;
                BrowserStore.addHistory(context, str);
                BrowserTab tab = BrowserStore.findTab(homeFragment.requireContext(), homeFragment.currentTabId);
                // When currentTabId matches no stored tab, a new home tab is added and its id
                // becomes the fragment's current id.
                if (tab == null) {
                    tab = BrowserStore.addHomeTab(homeFragment.requireContext());
                    homeFragment.currentTabId = tab.tabId;
                }
                // The raw text is kept as the title, while the url gets the normalized form. home
                // is cleared before the tab is stored.
                tab.title = str;
                tab.url = BrowserStore.normalizeUrl(str);
                tab.home = false;
                BrowserStore.upsertTab(homeFragment.requireContext(), tab);
                // The tab is stored and marked current before the activity starts, so it already
                // holds the new url when browser_tab_id is sent.
                BrowserStore.saveCurrentTab(homeFragment.requireContext(), tab.tabId);
                final Intent intent = new Intent(homeFragment.requireContext(), WebSearchActivity.class);
                intent.putExtra("browser_tab_id", tab.tabId);
                homeFragment.startActivity(intent);
                return;
            }
            case 0: {
                final ManualServiceActivity manualServiceActivity = (ManualServiceActivity)owner;
                ClickTracker.track(view);
                manualServiceActivity.startActivity(new Intent(manualServiceActivity, CustomerFormActivity.class));
                ((Dialog)value).dismiss();
                return;
            }
        }
    }
}
