/*
 * Walks WebSearchActivity through stored tab 7. It loads the tab's page, takes typed addresses and
 * searches, follows WebView navigation and progress, and records visits and bookmarks. It also
 * saves the page icon, runs the tools sheet actions and keeps the stored tab in step on pause and
 * on going home. The WebView is a shadow, so page events are fired by hand through the captured
 * WebViewClient and WebChromeClient. Each step reads the same stored tab, history and bookmarks
 * that earlier steps changed.
 */
package app.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.browser.history.BrowserStore;
import app.browser.history.BrowserTab;
import app.sheet.BottomToolsDialog;

import com.example.framework.MainActivity;
import com.example.framework.WebSearchActivity;
import com.example.framework.browser.BookmarksHistoryActivity;
import com.example.framework.browser.TabsActivity;
import com.ysjfr.dmfllq.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebSearchActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Opens the tools sheet and checks that the favourite label reflects whether the current page
     * is bookmarked. It returns the sheet so the caller can tap an action.
     */
    private Dialog openTools(WebSearchActivity activity, String expectedLabel) {
        activity.findViewById(R.id.btn_web_tools).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomToolsDialog && sheet.isShowing());
        assertEquals(expectedLabel, ((TextView) sheet.findViewById(R.id.tv_tool_favorite)).getText().toString());
        return sheet;
    }

    private String nextStarted(WebSearchActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void browsesTheStoredTab() {
        BrowserStore.saveTabs(app, new ArrayList<>(List.of(new BrowserTab(7, "x", "file:///sdcard/a.html"))));
        ActivityController<WebSearchActivity> controller = Robolectric.buildActivity(WebSearchActivity.class,
                new Intent(app, WebSearchActivity.class).putExtra("browser_tab_id", 7L)).setup();
        WebSearchActivity activity = controller.get();
        ShadowWebView web = shadowOf(activity.webView);
        WebViewClient client = web.getWebViewClient();
        WebChromeClient chrome = web.getWebChromeClient();
        assertEquals("https://m.baidu.com/", web.getLastLoadedUrl());
        assertEquals("https://m.baidu.com/", BrowserStore.findTab(app, 7).url);

        activity.addressField.setText("hello world");
        activity.findViewById(R.id.btn_go).performClick();
        assertEquals("https://www.baidu.com/s?wd=hello%20world", web.getLastLoadedUrl());
        activity.addressField.setText("news.qq.com");
        activity.addressField.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://news.qq.com", web.getLastLoadedUrl());

        // Back and forward follow the WebView's own history and are refreshed when a page starts.
        // With two entries pushed and the second one current, back is enabled and forward is not.
        assertFalse(activity.backButton.isEnabled());
        web.pushEntryToHistory("https://a.com/");
        web.pushEntryToHistory("https://news.qq.com");
        client.onPageStarted(activity.webView, "https://news.qq.com", null);
        assertTrue(activity.backButton.isEnabled());
        assertFalse(activity.forwardButton.isEnabled());
        // The progress bar shows while loading and hides at 100.
        chrome.onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        chrome.onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // On finish the address bar shows the URL without its scheme, the tab stores the URL, and
        // the page becomes the newest visit.
        client.onPageFinished(activity.webView, "https://news.qq.com");
        assertEquals("news.qq.com", activity.addressField.getText().toString());
        assertEquals("https://news.qq.com", BrowserStore.findTab(app, 7).url);
        assertEquals("https://news.qq.com", BrowserStore.loadEntries(app, "browser_visit_history").get(0).url);

        // Favourite closes the sheet and stores the page as a bookmark. The icon that arrives
        // later is written to a file, and its path goes into the tab, the bookmark and the visit
        // alike.
        Dialog sheet = openTools(activity, "收藏");
        sheet.findViewById(R.id.tool_favorite).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("https://news.qq.com", BrowserStore.loadEntries(app, "browser_bookmarks").get(0).url);
        chrome.onReceivedIcon(activity.webView, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        String icon = BrowserStore.findTab(app, 7).thumbnailPath;
        assertTrue(new File(icon).exists());
        assertEquals(icon, BrowserStore.loadEntries(app, "browser_bookmarks").get(0).imagePath);
        assertEquals(icon, BrowserStore.loadEntries(app, "browser_visit_history").get(0).imagePath);
        // With the page bookmarked, the label shows the remove text and a tap removes the
        // bookmark. Refresh reloads once, and history opens BookmarksHistoryActivity.
        openTools(activity, "取消收藏").findViewById(R.id.tool_favorite).performClick();
        assertEquals(0, BrowserStore.loadEntries(app, "browser_bookmarks").size());
        openTools(activity, "收藏").findViewById(R.id.tool_refresh).performClick();
        assertEquals(1, web.getReloadInvocations());
        openTools(activity, "收藏").findViewById(R.id.tool_history).performClick();
        assertEquals(BookmarksHistoryActivity.class.getName(), nextStarted(activity));

        // Pausing saves the WebView's current URL into the tab, here a page loaded directly with
        // no finish callback.
        activity.webView.loadUrl("https://b.com/");
        controller.pause();
        assertEquals("https://b.com/", BrowserStore.findTab(app, 7).url);
        controller.resume();
        // Back goes back inside the page history because the WebView has one. Home turns the tab
        // back into an empty home tab, starts MainActivity and finishes.
        activity.findViewById(R.id.btn_web_tabs).performClick();
        assertEquals(TabsActivity.class.getName(), nextStarted(activity));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        activity.findViewById(R.id.btn_web_home).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        BrowserTab tab = BrowserStore.findTab(app, 7);
        assertTrue(tab.home && tab.url.isEmpty() && activity.isFinishing());
    }
}
