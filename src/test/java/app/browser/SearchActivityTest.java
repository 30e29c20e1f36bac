/*
 * Tests SearchActivity opened for tab 9. A search sent by button or keyboard action opens
 * WebSearchActivity on that tab and rewrites the stored tab. The history grid can then be reopened
 * from, reordered, pruned item by item in manage mode and cleared. The steps share the stored tab
 * and history, so each check depends on the ones before it.
 */
package app.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import app.browser.history.BrowserStore;
import app.browser.history.BrowserTab;

import com.example.framework.WebSearchActivity;
import com.example.framework.browser.SearchActivity;
import com.ysjfr.dmfllq.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Opens the screen with tab_id 9. assertOpened then expects the started WebSearchActivity to
     * carry the same id under browser_tab_id.
     */
    private SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class).putExtra("tab_id", 9L)).setup().get();
    }

    private void assertOpened(SearchActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9L, next.getLongExtra("browser_tab_id", -1));
    }

    @Test
    public void searchesKeepsHistoryAndManagesIt() {
        // Tab 9 starts as a home tab with no URL and there is no history yet, so the history area
        // shows its empty view.
        BrowserTab home = new BrowserTab(9, "home", "");
        home.home = true;
        BrowserStore.saveTabs(app, new ArrayList<>(List.of(home)));
        SearchActivity activity = open();
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());

        // A blank query starts nothing. " kotlin " is trimmed and sent as a search URL into tab 9,
        // which then stops being a home tab.
        activity.searchInput.setText("   ");
        activity.findViewById(R.id.btn_search).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.searchInput.setText(" kotlin ");
        activity.findViewById(R.id.btn_search).performClick();
        assertOpened(activity);
        BrowserTab tab = BrowserStore.findTab(app, 9);
        assertEquals("https://www.baidu.com/s?wd=kotlin", tab.url);
        assertFalse(tab.home);
        // A host-like query sent through the keyboard search action is recorded too, and history
        // lists the newest first.
        activity.searchInput.setText("qq.com");
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertOpened(activity);
        assertEquals(List.of("qq.com", "kotlin"), BrowserStore.loadHistory(app));

        // A fresh screen rebuilds the grid from stored history. Tapping the second entry, kotlin,
        // searches it again and moves it to the front.
        activity = open();
        assertEquals(2, activity.historyGrid.getChildCount());
        activity.historyGrid.getChildAt(1).performClick();
        assertOpened(activity);
        assertEquals(List.of("kotlin", "qq.com"), BrowserStore.loadHistory(app));

        // Manage mode relabels the button to the done text and shows clear and the divider. Each
        // grid item's second child is its delete control, so tapping it on the first item removes
        // kotlin only.
        activity.manageButton.performClick();
        assertEquals(activity.getString(R.string.browser_done), activity.manageButton.getText().toString());
        assertEquals(View.VISIBLE, activity.clearButton.getVisibility());
        assertEquals(View.VISIBLE, activity.dividerView.getVisibility());
        ViewGroup first = (ViewGroup) activity.historyGrid.getChildAt(0);
        first.getChildAt(1).performClick();
        assertEquals(List.of("qq.com"), BrowserStore.loadHistory(app));
        assertEquals(1, activity.historyGrid.getChildCount());

        // Clear empties the history and shows the empty view; tapping manage again leaves manage
        // mode and restores its label.
        activity.clearButton.performClick();
        assertEquals(0, BrowserStore.loadHistory(app).size());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        activity.manageButton.performClick();
        assertEquals(activity.getString(R.string.browser_manage), activity.manageButton.getText().toString());
    }
}
