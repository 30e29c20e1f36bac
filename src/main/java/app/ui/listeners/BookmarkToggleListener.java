package app.ui.listeners;

import app.browser.history.BrowserStore;
import app.browser.history.BrowserTab;
import app.browser.history.UrlMatchFilter;

import android.text.TextUtils;
import android.view.View;

import com.example.framework.WebSearchActivity;

import java.util.List;

import app.sheet.BottomToolsDialog;

/**
 * bookmarked is the state read when the dialog opened. A click acts on that state and always
 * dismisses the dialog.
 */
public final class BookmarkToggleListener implements View.OnClickListener {

    public BookmarkToggleListener(WebSearchActivity webSearchActivity, boolean z, BottomToolsDialog bottomToolsDialog) {
        this.activity = webSearchActivity;
        this.bookmarked = z;
        this.dialog = bottomToolsDialog;
    }


    @Override
    public final void onClick(View view) {
        WebSearchActivity webSearchActivity = this.activity;
        if (this.bookmarked) {
            String str = webSearchActivity.currentTab.url;
            List loadEntries = BrowserStore.loadEntries(webSearchActivity, "browser_bookmarks");
            // Every entry the filter matches against the URL is removed.
            loadEntries.removeIf(new UrlMatchFilter(1, str));
            BrowserStore.saveEntries(webSearchActivity, "browser_bookmarks", loadEntries);
        } else {
            BrowserTab browserTab = webSearchActivity.currentTab;
            // Home tabs and empty URLs are never added, but the dialog still closes.
            if (browserTab != null && !browserTab.home && !TextUtils.isEmpty(browserTab.url)) {
                List loadEntries2 = BrowserStore.loadEntries(webSearchActivity, "browser_bookmarks");
                // Matching entries are removed before the add, so a re-add moves the bookmark to
                // the front instead of duplicating it.
                loadEntries2.removeIf(new UrlMatchFilter(0, browserTab));
                loadEntries2.add(0, BrowserStore.toHistoryEntry(browserTab));
                BrowserStore.saveEntries(webSearchActivity, "browser_bookmarks", loadEntries2);
            }
        }
        this.dialog.dismiss();
    }

    public final WebSearchActivity activity;

    public final boolean bookmarked;

    public final BottomToolsDialog dialog;
}
