/*
 * Handles taps on one stored search query: mode 0 deletes the query from the history, and any
 * other mode searches it again. A new search copies the query into the input and moves it to the
 * front of the history. It then updates and selects the current tab and opens the results page
 * with that tab id.
 */
package app.browser.history;

import android.content.Intent;
import android.view.View;

import com.example.framework.WebSearchActivity;
import com.example.framework.browser.SearchActivity;

import java.util.List;

/** 搜索历史条目和删除按钮点击事件。 */
public final class SearchSuggestionClickListener implements View.OnClickListener {
    public final int mode;
    public final String query;
    public final SearchActivity activity;

    public SearchSuggestionClickListener(SearchActivity activity, String query, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.query = query;
    }

    @Override
    public final void onClick(View view) {
        String query = this.query;
        SearchActivity activity = this.activity;
        switch (this.mode) {
            default:
                activity.searchInput.setText(query);
                BrowserStore.addHistory(activity, query);
                BrowserTab tab = activity.updateCurrentTab(query);
                BrowserStore.saveCurrentTab(activity, tab.tabId);
                Intent intent = new Intent(activity, WebSearchActivity.class);
                long tabId = tab.tabId;
                intent.putExtra("browser_tab_id", tabId);
                activity.startActivity(intent);
                return;

            case 0:
                List history = BrowserStore.loadHistory(activity);
                // Entries written by addHistory are unique, so removing the first match removes
                // the query. The key literal must match BrowserStore's history key.
                history.remove(query);
                BrowserStore.prefs(activity).putString(BrowserStore.gson.toJson(history), "browser_history");
                activity.refreshHistory();
                return;
        }
    }
}
