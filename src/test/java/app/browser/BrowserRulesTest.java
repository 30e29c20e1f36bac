/*
 * Checks BrowserStore's rules under Robolectric. It covers how typed text becomes a URL and when
 * two URLs count as equal, and how search history is trimmed, kept unique, ordered newest first
 * and capped at 20. It also covers how a tab is replaced in place or appended, and how finished
 * pages in WebSearchActivity enter the visit history, which is capped at 300.
 */
package app.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.browser.history.BrowserRecord;
import app.browser.history.BrowserStore;
import app.browser.history.BrowserTab;

import com.example.framework.WebSearchActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void normalizeUrlAndSameUrl() {
        assertEquals("http://a.com/x", BrowserStore.normalizeUrl(" http://a.com/x "));
        assertEquals("https://news.qq.com", BrowserStore.normalizeUrl("news.qq.com"));
        assertEquals("https://www.baidu.com/s?wd=hello%20world", BrowserStore.normalizeUrl("hello world"));
        assertEquals("https://m.baidu.com/", BrowserStore.normalizeUrl("  "));
        // Equality ignores the scheme's case and a trailing slash, but not a different path.
        assertTrue(BrowserStore.sameUrl("https://a.com/", "HTTPS://a.com"));
        assertFalse(BrowserStore.sameUrl("https://a.com/b", "https://a.com/"));
    }

    @Test
    public void searchHistoryIsTrimmedUniqueNewestFirstAndCapped() {
        // Twenty-one queries, q0 to q20, overflow the cap of 20, so q0, the oldest, is dropped.
        // Re-adding " q5 " trims it and moves it to the front instead of duplicating it, and the
        // blank query is not stored.
        for (int i = 0; i < 21; i++) {
            BrowserStore.addHistory(app, "q" + i);
        }
        BrowserStore.addHistory(app, " q5 ");
        BrowserStore.addHistory(app, "   ");
        List<String> history = BrowserStore.loadHistory(app);
        assertEquals(20, history.size());
        assertEquals(List.of("q5", "q20", "q19"), history.subList(0, 3));
        assertEquals(1, Collections.frequency(history, "q5"));
        assertFalse(history.contains("q0"));
    }

    @Test
    public void upsertTabReplacesInPlaceOrAppends() {
        // Tab 1 is replaced where it stands, and the new tab 3 goes to the end, so the ids read 1,
        // 2, 3.
        BrowserStore.saveTabs(app, new ArrayList<>(List.of(new BrowserTab(1, "A", "https://a.com"),
                new BrowserTab(2, "B", "https://b.com"))));
        BrowserStore.upsertTab(app, new BrowserTab(1, "A2", "https://a2.com"));
        BrowserStore.upsertTab(app, new BrowserTab(3, "C", "https://c.com"));
        List<BrowserTab> tabs = BrowserStore.loadTabs(app);
        assertEquals(3, tabs.size());
        assertEquals("A2", tabs.get(0).title);
        assertEquals(2, tabs.get(1).tabId);
        assertEquals(3, tabs.get(2).tabId);
    }

    @Test
    public void finishedPagesAreCappedAt300AndNotRepeatedWithin5s() {
        // The history is seeded after setup, so it holds exactly the 300 old entries when the
        // client callbacks are driven by hand.
        WebSearchActivity activity = Robolectric.buildActivity(WebSearchActivity.class,
                new Intent(app, WebSearchActivity.class).putExtra("ScanResult", "https://a.com/")).setup().get();
        List<BrowserRecord> seeded = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            seeded.add(BrowserStore.toHistoryEntry(new BrowserTab(i, "old", "https://old.com/" + i)));
        }
        BrowserStore.saveEntries(app, "browser_visit_history", seeded);
        WebView web = activity.webView;
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The first finish puts a.com in front, and 301 entries are trimmed to 300: old.com/299
        // drops off and old.com/298 becomes last. The second call, the same page without the slash
        // within 5 seconds, counts as the same URL and adds nothing.
        client.onPageFinished(web, "https://a.com/");
        client.onPageFinished(web, "https://a.com");
        List<BrowserRecord> visits = BrowserStore.loadEntries(app, "browser_visit_history");
        assertEquals(300, visits.size());
        assertEquals("https://a.com/", visits.get(0).url);
        assertEquals("https://old.com/0", visits.get(1).url);
        assertEquals("https://old.com/298", visits.get(299).url);

        // Backdating the newest entry by 6000 ms puts it outside the 5-second window. The next
        // finish of the same URL therefore adds a fresh entry in front of the old one instead of
        // being skipped.
        visits.get(0).timestamp -= 6000;
        BrowserStore.saveEntries(app, "browser_visit_history", visits);
        client.onPageFinished(web, "https://a.com/");
        visits = BrowserStore.loadEntries(app, "browser_visit_history");
        assertEquals("https://a.com/", visits.get(1).url);
        assertEquals("https://old.com/0", visits.get(2).url);
    }
}
