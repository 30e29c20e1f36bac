/*
 * Tests TabsActivity over three stored tabs: a home tab and two page tabs, with tab 2 current.
 * Card backgrounds mark the current tab, and closing the current tab moves the stored current id
 * to the next tab. Tapping a page card opens WebSearchActivity, while a home card opens
 * MainActivity. New tab appends a home tab and opens it, and delete removes every tab.
 */
package app.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.history.BrowserStore;
import app.browser.history.BrowserTab;

import com.example.framework.MainActivity;
import com.example.framework.WebSearchActivity;
import com.example.framework.browser.TabsActivity;
import com.ysjfr.dmfllq.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabsActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Lays the RecyclerView out at 720x720 first, so the layout manager has card views to return
     * by adapter position.
     */
    private View card(TabsActivity activity, int position) {
        RecyclerView list = activity.tabsList;
        int size = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 720, 720);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Reads the stored current tab id straight from preferences; -1 means none is stored.
     */
    private long currentTab() {
        return BrowserStore.prefs(app).preferences.getLong("browser_current_tab", -1);
    }

    @Test
    public void opensClosesAddsAndClearsTabs() {
        BrowserTab home = new BrowserTab(1, "home", "");
        home.home = true;
        BrowserStore.saveTabs(app, new ArrayList<>(List.of(home,
                new BrowserTab(2, "A", "https://a.com/"), new BrowserTab(3, "B", "https://b.com/"))));
        BrowserStore.saveCurrentTab(app, 2);
        TabsActivity activity = Robolectric.buildActivity(TabsActivity.class,
                new Intent(app, TabsActivity.class).putExtra("current_tab_id", 2L)).setup().get();
        assertEquals(R.drawable.bg_tab_card_selected, shadowOf(card(activity, 1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_tab_card, shadowOf(card(activity, 2).getBackground()).getCreatedFromResId());

        // Closing tab 2, the current tab, leaves two tabs and makes tab 3 current; tab 3 now sits
        // at position 1.
        card(activity, 1).findViewById(R.id.btn_close_tab).performClick();
        assertEquals(2, BrowserStore.loadTabs(app).size());
        assertEquals(3, currentTab());

        // Opening a page tab starts WebSearchActivity with its id and finishes the tab list.
        // Position 0, the home tab, instead starts MainActivity and becomes current.
        card(activity, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3L, next.getLongExtra("browser_tab_id", -1));
        assertTrue(activity.isFinishing());
        card(activity, 0).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, currentTab());

        // The new tab is appended as a home tab, becomes current and opens MainActivity.
        activity.findViewById(R.id.btn_new_tab).performClick();
        List<BrowserTab> tabs = BrowserStore.loadTabs(app);
        assertEquals(3, tabs.size());
        assertTrue(tabs.get(2).home);
        assertEquals(tabs.get(2).tabId, currentTab());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Deleting all tabs resets the stored current id to -1 and shows the empty view.
        activity.findViewById(R.id.btn_delete_tabs).performClick();
        assertEquals(0, BrowserStore.loadTabs(app).size());
        assertEquals(-1, currentTab());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }
}
