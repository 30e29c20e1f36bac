/*
 * Seeds visit history, bookmarks and one tab through BrowserStore, then opens
 * BookmarksHistoryActivity on its history view for tab 5 and drives it through its views. It
 * checks day grouping, opening a record into the tab, selecting and deleting in edit mode, and
 * clearing. On the bookmarks tab it checks the toasts for an empty selection, select-all toggling
 * and renaming. Every check reads the stored lists back through BrowserStore, so the steps run in
 * order on shared stored state and each depends on what the earlier ones left.
 */
package app.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.browser.history.BrowserRecord;
import app.browser.history.BrowserStore;
import app.browser.history.BrowserTab;
import app.browser.history.HistoryAdapter;

import com.example.framework.WebSearchActivity;
import com.example.framework.browser.BookmarksHistoryActivity;
import com.ysjfr.dmfllq.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarksHistoryActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static BrowserRecord record(long id, String title, long time) {
        BrowserRecord record = new BrowserRecord();
        record.recordId = id;
        record.title = title;
        record.url = "https://" + title + ".com/";
        record.timestamp = time;
        return record;
    }

    /**
     * The list is measured and laid out at 720x720 before the lookup, so that the layout manager
     * has attached row views it can return by adapter position.
     */
    private View row(BookmarksHistoryActivity activity, int position) {
        int size = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);
        activity.recordsList.measure(size, size);
        activity.recordsList.layout(0, 0, 720, 720);
        return activity.recordsList.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Taps rename, types the name into the latest alert dialog's view and confirms. It then idles
     * the main looper so that whatever the confirm queued on the main thread has run before the
     * caller reads the store.
     */
    private void rename(BookmarksHistoryActivity activity, String name) {
        activity.renameButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsEditsAndOpensRecords() {
        long now = System.currentTimeMillis();
        // Noon of the previous calendar day: a fixed 24 hours back is off by one around DST changes.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 12);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        // Visits are saved newest first: today, noon yesterday, and five days back (5 × 86,400,000
        // ms). That makes three sections, each a header followed by one record, so headers sit at
        // positions 0, 2 and 4 and records at 1, 3 and 5.
        BrowserStore.saveEntries(app, "browser_visit_history", new ArrayList<>(List.of(record(11, "today", now),
                record(12, "yesterday", yesterday.getTimeInMillis()), record(13, "older", now - 5 * 86_400_000L))));
        BrowserStore.saveEntries(app, "browser_bookmarks", new ArrayList<>(List.of(record(21, "one", now),
                record(22, "two", now))));
        // Tab 5 is the id passed as browser_tab_id; opening a record must write its URL into this
        // stored tab.
        BrowserStore.saveTabs(app, new ArrayList<>(List.of(new BrowserTab(5, "t", "https://t.com/"))));
        BookmarksHistoryActivity activity = Robolectric.buildActivity(BookmarksHistoryActivity.class,
                new Intent(app, BookmarksHistoryActivity.class).putExtra("show_history", true)
                        .putExtra("browser_tab_id", 5L)).setup().get();
        HistoryAdapter adapter = activity.adapter;
        // The first two headers are the fixed labels for today and yesterday. Older days get a
        // date label, checked only against the digit pattern yyyy-MM-dd.
        assertEquals("今天", adapter.items.get(0).sectionTitle);
        assertEquals("昨天", adapter.items.get(2).sectionTitle);
        assertTrue(adapter.items.get(4).sectionTitle.matches("\\d{4}-\\d{2}-\\d{2}"));

        row(activity, 3).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5L, next.getLongExtra("browser_tab_id", -1));
        assertEquals("https://yesterday.com/", BrowserStore.findTab(app, 5).url);

        // In edit mode each row shows its check mark. Tapping row 1, the today record, selects it,
        // and delete leaves two visits with the yesterday record (id 12) now first.
        activity.editButton.performClick();
        assertEquals(View.VISIBLE, activity.editActionsLayout.getVisibility());
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.iv_record_check).getVisibility());
        row(activity, 1).performClick();
        activity.findViewById(R.id.btn_delete).performClick();
        List<BrowserRecord> visits = BrowserStore.loadEntries(app, "browser_visit_history");
        assertEquals(2, visits.size());
        assertEquals(12, visits.get(0).recordId);
        // Clear empties the stored history, and the screen switches to its empty view.
        activity.clearRecordsButton.performClick();
        assertEquals(0, BrowserStore.loadEntries(app, "browser_visit_history").size());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());

        // On the bookmarks tab with nothing selected, rename and delete each answer with a toast
        // asking for a selection.
        activity.bookmarksTab.performClick();
        activity.editButton.performClick();
        activity.renameButton.performClick();
        assertEquals("请选择一条收藏", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_delete).performClick();
        assertEquals("请选择要删除的记录", ShadowToast.getTextOfLatestToast());
        // Select all flips its own label to the cancel-all text, and a second tap flips it back,
        // so no bookmark is selected when the rename step starts.
        activity.selectAllButton.performClick();
        assertEquals(activity.getString(R.string.browser_cancel_all), activity.selectAllButton.getText().toString());
        activity.selectAllButton.performClick();
        assertEquals(activity.getString(R.string.browser_select_all), activity.selectAllButton.getText().toString());

        // The bookmarks list has no section headers here, so row 1 is the bookmark stored at index
        // 1, "two". A blank name leaves its title unchanged, while "Renamed" is stored.
        row(activity, 1).performClick();
        rename(activity, "  ");
        assertEquals("two", BrowserStore.loadEntries(app, "browser_bookmarks").get(1).title);
        rename(activity, "Renamed");
        assertEquals("Renamed", BrowserStore.loadEntries(app, "browser_bookmarks").get(1).title);
    }
}
