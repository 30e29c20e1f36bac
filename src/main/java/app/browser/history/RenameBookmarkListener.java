/*
 * Applies the rename dialog's OK action: it trims the typed title, writes it onto the matching
 * stored bookmark and reloads the list.
 */
package app.browser.history;

import android.content.DialogInterface;
import android.widget.EditText;

import com.example.framework.browser.BookmarksHistoryActivity;

import java.util.List;

public final class RenameBookmarkListener implements DialogInterface.OnClickListener {
    public final BookmarksHistoryActivity activity;
    public final EditText input;
    public final BrowserRecord record;

    public RenameBookmarkListener(BookmarksHistoryActivity activity, EditText input, BrowserRecord record) {
        this.activity = activity;
        this.input = input;
        this.record = record;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BookmarksHistoryActivity activity = this.activity;
        EditText input = this.input;
        BrowserRecord record = this.record;
        String title = input.getText().toString().trim();
        // A blank title changes nothing. The entry is matched by id in the list loaded from
        // storage rather than edited through the dialog's record. With no match, the list is saved
        // unchanged.
        if (!title.isEmpty()) {
            long id = record.recordId;
            List<BrowserRecord> records = BrowserStore.loadEntries(activity, "browser_bookmarks");
            for (BrowserRecord item : records) {
                if (item.recordId == id) {
                    item.title = title;
                    break;
                }
            }
            BrowserStore.saveEntries(activity, "browser_bookmarks", records);
            activity.loadRecords();
        }
    }
}
