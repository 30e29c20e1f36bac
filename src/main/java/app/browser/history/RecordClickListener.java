/*
 * Responds to a tap on a record row. Outside selection mode, it reuses the activity's current tab
 * or creates one for the record's url, copies the record into the tab, saves it as current and
 * opens it in WebSearchActivity. In selection mode, it toggles the record's id in the adapter's
 * selection and redraws that row.
 */
package app.browser.history;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.callback.AdCallbackHandler;

import com.example.framework.WebSearchActivity;
import com.example.framework.browser.BookmarksHistoryActivity;

import java.util.HashSet;

public final class RecordClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final BrowserRecord record;
    public final boolean checked;
    public final RecyclerView.ViewHolder holder;

    public RecordClickListener(HistoryAdapter historyAdapter, BrowserRecord browserRecord, boolean checked, RecyclerView.ViewHolder viewHolder) {
        this.adapter = historyAdapter;
        this.record = browserRecord;
        this.checked = checked;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        HistoryAdapter adapter = this.adapter;
        boolean selectionMode = adapter.selectionMode;
        BrowserRecord record = this.record;
        AdCallbackHandler handler = adapter.host;
        if (!selectionMode) {
            BookmarksHistoryActivity bha = (BookmarksHistoryActivity) handler.target;
            // If no tab exists for browserTabId, a new tab is created; its fields are overwritten
            // either way.
            BrowserTab tab = BrowserStore.findTab(bha, bha.browserTabId);
            if (tab == null) {
                tab = BrowserStore.addTab(bha, record.url);
            }
            tab.title = record.title;
            tab.url = record.url;
            tab.home = false;
            tab.thumbnailPath = record.imagePath;

            // 同步更新标签信息并记录新的最近标签
            BrowserStore.upsertTab(bha, tab);

            long l = tab.tabId;
            // The tab is persisted before the activity starts, so WebSearchActivity can load it by
            // the id passed in browser_tab_id.
            BrowserStore.saveCurrentTab(bha, l);
            Intent intent = new Intent(bha, WebSearchActivity.class);
            intent.putExtra("browser_tab_id", l);
            bha.startActivity(intent);
        } else {
            HashSet<Long> hashSet = adapter.selectedIds;
            // checked reflects the row as last bound, so the toggle inverts what the user saw.
            if (checked) {
                hashSet.remove(record.recordId);
            } else {
                hashSet.add(record.recordId);
            }
            // The position is read at click time rather than captured at bind, so it stays correct
            // after rows move.
            adapter.notifyItemChanged(holder.getBindingAdapterPosition());
            ((BookmarksHistoryActivity) handler.target).updateSelectAllText();
        }
    }
}
