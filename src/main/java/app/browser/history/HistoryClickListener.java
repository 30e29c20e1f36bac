/*
 * Handles the buttons of BookmarksHistoryActivity, with one listener per button chosen by the
 * action code. The codes cover closing, switching between the bookmark and history lists, toggling
 * edit mode, select-all, renaming one bookmark, clearing history and deleting selected entries.
 * Paths that change stored data write through BrowserStore and then call loadRecords, so the list
 * is rebuilt from storage. Switching tabs also leaves edit mode first.
 */
package app.browser.history;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.framework.browser.BookmarksHistoryActivity;
import com.ysjfr.dmfllq.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class HistoryClickListener implements View.OnClickListener {
    /**
     * 0 closes, 1 shows bookmarks, 2 shows history, 3 toggles edit mode, 4 toggles select-all, 5
     * renames, 6 clears history, and any other value deletes the selection.
     */
    public final int action;
    public final BookmarksHistoryActivity activity;

    public HistoryClickListener(BookmarksHistoryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BookmarksHistoryActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.finish();
                return;
            case 1:
                // The switch happens only when the other list is showing, which avoids a reload
                // when the current tab is tapped again.
                if (activity.showHistory) {
                    activity.showHistory = false;
                    activity.setEditMode(false);
                    activity.loadRecords();
                    return;
                }
                return;
            case 2:
                if (!activity.showHistory) {
                    activity.showHistory = true;
                    activity.setEditMode(false);
                    activity.loadRecords();
                    return;
                }
                return;
            case 3:
                activity.setEditMode(!activity.editMode);
                return;
            case 4:
                HashSet<Long> selection = activity.adapter.selectedIds;
                int size = selection.size();
                HistoryAdapter historyAdapter = activity.adapter;
                // The selection count is compared against the stored list for the current tab, not
                // the adapter rows. If the counts match, the selection is cleared; otherwise every
                // record id in the adapter is added.
                List<BrowserRecord> records = activity.showHistory ? BrowserStore.loadEntries(activity, "browser_visit_history") : BrowserStore.loadEntries(activity, "browser_bookmarks");
                if (size == records.size()) {
                    historyAdapter.selectedIds.clear();
                    historyAdapter.notifyDataSetChanged();
                    ((BookmarksHistoryActivity) historyAdapter.host.target).updateSelectAllText();
                    return;
                } else {
                    // Header rows have a null record and are skipped.
                    for (RecordItem recordItem : historyAdapter.items) {
                        BrowserRecord record = recordItem.record;
                        if (record != null) {
                            historyAdapter.selectedIds.add(record.recordId);
                        }
                    }
                    historyAdapter.notifyDataSetChanged();
                    ((BookmarksHistoryActivity) historyAdapter.host.target).updateSelectAllText();
                    return;
                }
            case 5:
                HistoryAdapter bookmarkAdapter = activity.adapter;
                HashSet<Long> selectedIds = bookmarkAdapter.selectedIds;
                BrowserRecord selected = null;
                // Rename needs exactly one selected id. Zero or several ids leave selected null
                // and show a prompt to pick one bookmark.
                if (selectedIds.size() == 1) {
                    long id = selectedIds.iterator().next().longValue();
                    Iterator<RecordItem> it = bookmarkAdapter.items.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        BrowserRecord candidate = it.next().record;
                        if (candidate != null && candidate.recordId == id) {
                            selected = candidate;
                            break;
                        }
                    }
                }
                if (selected == null) {
                    Toast.makeText(activity, "请选择一条收藏", Toast.LENGTH_SHORT).show();
                    return;
                }
                EditText input = new EditText(activity);
                input.setText(selected.title);
                input.setSelectAllOnFocus(true);
                // The busy flag is set before the dialog shows. The cancel button has no listener,
                // so only OK reaches RenameBookmarkListener.
                activity.busy = true;
                new AlertDialog.Builder(activity).setTitle(R.string.browser_rename).setView(input).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new RenameBookmarkListener(activity, input, selected)).show();
                return;
            case 6:
                // Clearing history writes an empty list whichever tab is showing, then reloads.
                BrowserStore.saveEntries(activity, "browser_visit_history", new ArrayList());
                activity.loadRecords();
                return;
            default:
                HistoryAdapter deleteAdapter = activity.adapter;
                // The ids are copied into a list before filtering. An empty selection stops with a
                // prompt and touches no storage.
                ArrayList<Long> ids = new ArrayList(deleteAdapter.selectedIds);
                if (ids.isEmpty()) {
                    Toast.makeText(activity, "请选择要删除的记录", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Deletion loads the full stored list for the current tab, removes entries
                // matching the selected ids and saves the remainder back.
                if (activity.showHistory) {
                    List<BrowserRecord> history = BrowserStore.loadEntries(activity, "browser_visit_history");
                    history.removeIf(new IdInListFilter(ids, 1));
                    BrowserStore.saveEntries(activity, "browser_visit_history", history);
                } else {
                    List<BrowserRecord> bookmarks = BrowserStore.loadEntries(activity, "browser_bookmarks");
                    bookmarks.removeIf(new IdInListFilter(ids, 0));
                    BrowserStore.saveEntries(activity, "browser_bookmarks", bookmarks);
                }
                activity.loadRecords();
                return;
        }
    }
}
