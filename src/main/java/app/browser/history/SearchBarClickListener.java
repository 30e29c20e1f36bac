/*
 * Handles the search page's buttons, with the action chosen by the mode fixed at construction.
 * Mode 0 closes the page, 1 submits the typed query, 2 clears the search history, and any other
 * value toggles history management mode. Submitting and clearing both change the stored history.
 * After that the activity either opens the results page or refreshes its list.
 */
package app.browser.history;

import android.content.Intent;
import android.view.View;

import com.example.framework.WebSearchActivity;
import com.example.framework.browser.SearchActivity;
import com.ysjfr.dmfllq.R;

import storage.PrefsStore;

/** 搜索页按钮点击事件。 */
public final class SearchBarClickListener implements View.OnClickListener {
    public final int mode;
    public final SearchActivity activity;

    public SearchBarClickListener(SearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SearchActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.finish();
                return;
            case 1: {
                // Blank input does nothing. Otherwise the query is recorded and the current tab is
                // updated with it and made current. That tab's id is then passed to the results
                // page.
                String query = activity.searchInput.getText().toString().trim();
                if (!query.isEmpty()) {
                    BrowserStore.addHistory(activity, query);
                    BrowserTab tab = activity.updateCurrentTab(query);
                    BrowserStore.saveCurrentTab(activity, tab.tabId);
                    Intent intent = new Intent(activity, WebSearchActivity.class);
                    intent.putExtra("browser_tab_id", tab.tabId);
                    activity.startActivity(intent);
                }
                return;
            }
            // Writes an empty JSON array under the same key BrowserStore uses for history, so
            // loadHistory then returns an empty list; the key literal must stay equal to that key.
            case 2:
                // 清空搜索历史
                PrefsStore.getInstance(activity.getApplicationContext()).putString("[]", "browser_history");
                activity.refreshHistory();
                return;
            default: {
                // 切换管理模式
                boolean managing = activity.manageMode;
                // The label is chosen from the new state: entering manage mode shows done and
                // leaving it shows manage. The clear button and divider are visible only while
                // managing.
                activity.manageMode = !managing;
                activity.manageButton.setText(!managing ? R.string.browser_done : R.string.browser_manage);
                activity.clearButton.setVisibility(activity.manageMode ? View.VISIBLE : View.GONE);
                activity.dividerView.setVisibility(activity.manageMode ? View.VISIBLE : View.GONE);
                activity.refreshHistory();
                return;
            }
        }
    }
}
